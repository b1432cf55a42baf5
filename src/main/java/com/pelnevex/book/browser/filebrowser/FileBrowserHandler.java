/*
 * Main-thread handler that turns numeric messages from FileBrowser's background jobs and listeners
 * into UI work: showing a loaded file list, reloading, swapping the list adapter, padding
 * popup-menu labels and showing a toast. ListLoadRunnable posts 7040 with the file array,
 * listeners and tasks post 7030 to reload, and RenameTask posts 7020 after a rename.
 */
package com.pelnevex.book.browser.filebrowser;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.pelnevex.book.R;
import com.pelnevex.book.browser.iconifiedText.FileItemAdapter;
import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

final class FileBrowserHandler extends Handler {

    /**
     * 'FileBrowser' instance.
     */
    final FileBrowser browser;

    /**
     * Constructor.
     * @param instance 'FileBrowser' instance.
     */
    FileBrowserHandler(FileBrowser instance) {
        super();
        this.browser = instance;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 7040:
                // Loading has finished, so busy is cleared before the list is rebuilt;
                // ItemClickListener ignores taps while busy is true.
                this.browser.busy = false;
                
                // msg.obj must be a File[]; ListLoadRunnable sends an empty array rather than null
                // when listing fails.
                FileBrowser.showFiles(this.browser, (File[])msg.obj);
                this.browser.updatePathLabel();
                FileBrowser.resetListDivider(this.browser);

                ListView listView = (ListView)this.browser.findViewById(R.id.lv1);
                listView.setSelection(listView.getSelectedItemPosition());
                break;

            case 7030:
                // Search mode reloads from the storage root; otherwise the current folder is
                // listed again.
                this.browser.navigateTo(this.browser.searchMode ? new File(StoragePaths.getRootPath()) : this.browser.currentDir);
                break;

            case 7060:
                // The instanceof test already rejects null, and any object that is not a
                // FileItemAdapter is ignored.
                if ((msg.obj != null) && (msg.obj instanceof FileItemAdapter)) {
                    ((ListView)this.browser.findViewById(R.id.lv1)).setAdapter((FileItemAdapter)msg.obj);
                }
                break;

            case 7050: // Update popup menu.
                for (int index = 0; index < this.browser.popupMenu.getItemCount(); ++ index) {
                    // Every menu label gets the same four paddings, 10, 7, 30 and 7 dp, each
                    // converted to pixels.
                    this.browser.popupMenu.setLabelPadding(index, ViewUtils.dipToPx(10.0F), ViewUtils.dipToPx(7.0F), ViewUtils.dipToPx(30.0F), ViewUtils.dipToPx(7.0F));
                }
                break;

            case 7020:
                ToastUtil.showToast(2131361970);
                break;

            default:
                break;
        }
    }
}

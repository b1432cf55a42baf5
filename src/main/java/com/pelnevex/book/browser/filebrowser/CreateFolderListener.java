/*
 * Click handler for a folder-creation dialog. It reads the typed name and rejects a blank name, or
 * a name with a double quote, an asterisk or a leading space, with a toast. Otherwise it makes a
 * directory of that name under the browser's currentDir. If an entry of that name already exists
 * it shows a toast and stops; otherwise it calls navigateTo on currentDir.
 */
package com.pelnevex.book.browser.filebrowser;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pelnevex.book.common.ToastUtil;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

import java.io.File;

final class CreateFolderListener implements DialogInterface.OnClickListener {
    final FileBrowser browser;
    private final EditText editText;
    
    CreateFolderListener(final FileBrowser browser, final EditText editText) {
        this.browser = browser;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The keyboard is hidden before any check, so it closes even when the name is rejected.
        ViewUtils.hideKeyboard(editText);

        String filename = editText.getText().toString();
    
        if (filename.trim().equals("")) {
            ToastUtil.showToast(browser.getString(2131361968));
        } else if (filename.contains("\"")
                || filename.contains("*")
                || filename.startsWith(" ")) 
        {
            ToastUtil.showToast(browser.getString(2131361971));
        } else {
            if (filename.length() > 50) {
                ToastUtil.showToast(browser.getString(2131361972));
            }
    
            // Typing "books" while currentDir is "/sdcard" gives "/sdcard/books".
            String newname = browser.currentDir + "/" + filename;
            File newFolder = new File(newname);
    
            try {
                if (!newFolder.exists()) {
                    newFolder.mkdir();
                } else {
                    if (newFolder.isDirectory()) {
                        ToastUtil.showToast(browser.getString(2131362144));
                    } else {
                        ToastUtil.showToast(browser.getString(2131362143));
                    }
    
                    return; // don't navigate to folder
                }
            } catch (Exception e) {
                // A failure in the file checks is only logged, and navigateTo below still runs.
                Logger.logError(e);
            }
    
            browser.navigateTo(browser.currentDir);
        }
    }
}

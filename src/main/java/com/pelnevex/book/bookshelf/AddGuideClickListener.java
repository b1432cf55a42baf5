package com.pelnevex.book.bookshelf;

import android.content.Intent;
import android.view.View;

import com.pelnevex.book.R;
import com.pelnevex.book.StatisticsHelper;
import com.pelnevex.book.browser.filebrowser.FileBrowser;
import com.pelnevex.book.home.ShuCheng;
import com.pelnevex.miniserver.ServerLauncher;

final class AddGuideClickListener implements View.OnClickListener {
    /**
     * The command and data handling class, hosting this click listener.
     */
    final BookShelfAddGuide host;

    /**
     * Creates the add guide click listening to handle the user actions.
     * @param host
     *            tells which object we are binding this listener to.
     */
    AddGuideClickListener(BookShelfAddGuide host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        // Each guide button logs its own statistics event before acting; clicks on other view ids
        // are ignored.
        switch (v.getId()) {
        case R.id.add_guide_phone_book_button:
            StatisticsHelper.logEvent(host.activity, 10034,
                "无书籍引导_逛逛书城"
            );
            // This button only hides the menu; it does not start anything.
            ShuCheng.requestMenuHide();
            break;
        case R.id.add_guide_wifi_transfer_button:
            StatisticsHelper.logEvent(host.activity, 10035,
                "无书籍引导_WIFI传输"
            );
            ServerLauncher.getInstance().launch(host.activity, null, -1);
            break;
        case R.id.add_guide_file_browser_button:
        	StatisticsHelper.logEvent(host.activity, 10036,
                "无书籍引导_本地书籍"
            );
            // The file browser is opened with FromAddbook set to true.
            Intent intent = new Intent(host.activity, FileBrowser.class);
            intent.putExtra("FromAddbook", true); 
            host.activity.startActivity(intent);
            break;
        }
    }
}

package com.pelnevex.book.download;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.common.ServiceManager;

/**
 * Shows one download's progress (extra "download_data"): it hands the download to
 * DownloadManagerService and follows it until it ends, with buttons to pause it or to drop its
 * record. It closes when the download finishes, fails or is removed.
 */
public class DownloadPanel extends BaseActivity {

    DownloadData downloadData;
    DownloadService service;
    final PanelDownloadListener clientStub = new PanelDownloadListener(this);
    ProgressBar progressBar;
    TextView percentText;
    private PanelServiceConnection connection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_panel);
        downloadData = getIntent().getParcelableExtra("download_data");
        if (downloadData == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.name_label)).setText(downloadData.getVersion());
        progressBar = (ProgressBar) findViewById(R.id.downloadprogress);
        progressBar.setMax(1000);
        percentText = (TextView) findViewById(R.id.progresstext);
        PanelClickListener listener = new PanelClickListener(this);
        findViewById(R.id.exit_button).setOnClickListener(listener);
        findViewById(R.id.download_button).setOnClickListener(listener);
        connection = new PanelServiceConnection(this);
        ServiceManager.getInstance().startAndBindService(getApplicationContext(), DownloadManagerService.class,
                connection);
    }

    @Override
    protected void onDestroy() {
        if (connection != null) {
            ServiceManager.getInstance().unbindService(getApplicationContext(), DownloadManagerService.class,
                    connection, false);
            connection = null;
        }
        super.onDestroy();
    }
}

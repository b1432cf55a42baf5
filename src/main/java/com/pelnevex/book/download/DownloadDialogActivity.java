/*
 * Shows the end-of-download dialog that DownloadData.onDownloadFinished starts when no screen is
 * in front, reading the record from the code_download_data extra. The message comes from
 * NetworkState, using the record's name and type. The yes and no buttons go to
 * DownloadConfirmClickListener and DismissClickListener, and onStart schedules a message to
 * DialogHandler. Both the opening and closing transitions are turned off.
 */
package com.pelnevex.book.download;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevex.book.BaseActivity;
import com.pelnevex.book.R;
import com.pelnevex.book.browser.filebrowser.FileBrowserHelper;

public class DownloadDialogActivity extends BaseActivity {
	BaseActivity activity;
	DownloadData downloadData;//download info
	FileBrowserHelper fileBrowser;
	private TextView messageView;
	Button positiveButton;
	private Button negativeButton;
	/**
	 * Created with this activity; onStart posts message 1000 to it 200 ms after each start.
	 */
	private Handler handler = new DialogHandler(this);
	
	private View.OnClickListener positiveListener = new DownloadConfirmClickListener(this);	
	private View.OnClickListener negativeListener = new DismissClickListener(this);
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130903173);

		activity = this;
		// This is null when the extra is missing; the else branch below then shows a fallback text
		// and a toast, and the buttons are wired either way.
		downloadData = getIntent().getParcelableExtra("code_download_data");
		fileBrowser = FileBrowserHelper.create(activity);
		
		messageView   = (TextView) findViewById(R.id.message_content);
		if (downloadData != null) {
			messageView.setText(NetworkState.getDownloadMessage(downloadData.getVersion(), downloadData.getDownloadedCount()));
		} else {
			messageView.setText(2131362079);
			Toast.makeText(this, 2131362079, Toast.LENGTH_SHORT).show();
		}
		
		positiveButton = (Button) findViewById(R.id.btn_yes_download_end);
		positiveButton.setOnClickListener(positiveListener);
		
		negativeButton = (Button) findViewById(R.id.btn_no_download_end);
		negativeButton.setOnClickListener(negativeListener);
	}
	
	@Override
	protected void onStart() {
	    super.onStart();
	    handler.sendEmptyMessageDelayed(1000, 200L);
	}
    
    @Override
    protected void enterAnimation() {
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void exitAnimation() {
        overridePendingTransition(0, 0);
    }
}

/*
 * Settings button handler. When bits 8 to 15 of the play mode are zero, it tries to open the
 * com.snda.tts.service config activity. It then switches the panel to its settings layout and
 * seeds the speed seek bar from the stored speed. Nothing happens without an activity.
 */
package com.pelnevex.book.bookflip;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import com.pelnevex.book.R;
import com.pelnevex.booklib.log.Logger;

final class TtsSettingsClickListener
implements View.OnClickListener {
    final ReaderControlPanel owner;

    TtsSettingsClickListener(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    public final void onClick(View view) {
        if (this.owner.activity != null) {
            // The mask 65280 is 0xFF00, so play mode 0x0102 gives 1 and skips the activity, while
            // 0x0003 gives 0 and opens it.
            if ((PlaySettings.getPlayMode() & 65280) >> 8 == 0) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.snda.tts.service", "com.snda.tts.config.TtsConfig");
                    this.owner.activity.startActivity(intent);
                }
                catch (Exception exception) {
                    // A missing activity is only logged; the layout switch below still happens.
                    Logger.debug("$$$ ActivityNotFoundException");
                }
            }
            // Setting panelShown disables the prev and next touch feedback; progressSeek later
            // gets the speed minus 1, which ProgressSeekBarListener adds back.
            this.owner.panelShown = true;
            this.owner.activity.findViewById(R.id.LinearLayouttop).setVisibility(View.GONE);
            this.owner.activity.findViewById(R.id.LinearLayoutSetting).setVisibility(View.VISIBLE);
            this.owner.activity.findViewById(R.id.TextView03).setVisibility(View.GONE);
            this.owner.activity.findViewById(R.id.LinearLayout06).setVisibility(View.GONE);
            ((SeekBar)this.owner.activity.findViewById(R.id.progressSeek)).setProgress(PlaySettings.getPlaySpeed() - 1);
            return;
        }
    }
}

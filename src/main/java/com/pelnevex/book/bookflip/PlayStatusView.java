package com.pelnevex.book.bookflip;

final class PlayStatusView
implements SpeechCallback {
    final ReaderControlPanel owner;

    PlayStatusView(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    @Override
    public final void onText(String string, boolean bl) {
        if (this.owner.statusText != null) {
            this.owner.statusText.setText(string);
            if (bl) {
                this.owner.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 2130838382, 0, 0);
                if (this.owner.activity != null) {
                    this.owner.statusText.setTextColor(this.owner.activity.getResources().getColor(2131165370));
                }
            } else {
                this.owner.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 2130838376, 0, 0);
                if (this.owner.activity != null) {
                    this.owner.statusText.setTextColor(this.owner.activity.getResources().getColorStateList(2131165412));
                }
            }
        }
    }

    @Override
    public final void onFinish() {
        if (this.owner.statusText != null) {
            String string = "";
            if (this.owner.activity != null) {
                string = this.owner.activity.getString(2131363154);
            }
            this.owner.statusText.setText(string);
            this.owner.statusText.setCompoundDrawablesWithIntrinsicBounds(0, 2130838376, 0, 0);
            if (this.owner.activity != null) {
                this.owner.statusText.setTextColor(this.owner.activity.getResources().getColorStateList(2131165412));
            }
        }
        this.owner.panelShown = false;
        this.owner.hideDialog();
        this.owner.onPlayPressed();
    }
}

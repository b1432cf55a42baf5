package com.pelnevex.book.bookflip;

final class PlayStatusView
implements SpeechCallback {
    final ReaderControlPanel owner;

    PlayStatusView(ReaderControlPanel readerControlPanel) {
        this.owner = readerControlPanel;
    }

    @Override
    public final void onText(String text, boolean refresh) {
        if (this.owner.statusText != null) {
            this.owner.statusText.setText(text);
            if (refresh) {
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
            String text = "";
            if (this.owner.activity != null) {
                text = this.owner.activity.getString(2131363154);
            }
            this.owner.statusText.setText(text);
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

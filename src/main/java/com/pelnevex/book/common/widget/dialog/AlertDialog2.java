package com.pelnevex.book.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelnevex.book.R;
import com.pelnevex.book.common.ScreenSize;

/**
 * A dialog that can display a title, a message or a custom view and up to
 * three buttons; the layout is done by {@link AlertController}.
 */
public class AlertDialog2 extends Dialog implements DialogInterface {
    AlertController controller;

    private boolean shouldCancelOnTouch = false;

    protected AlertDialog2(final Context context) {
        this(context, (byte) 0);
    }

    protected AlertDialog2(final Context context, final byte flag) {
        // The window and the controller exist from construction on, so the setters can be called
        // before show.
        super(context, R.style.Theme_OverKeyboardDialog);
        controller = new AlertController(context, this, getWindow());
    }

    /**
     * @see Dialog#show()
     */
    @Override
    public void show() {
        // The first show runs onCreate and, with it, setupViews, so every setter that feeds
        // setupViews must be called before this.
        super.show();

        // bottom aligned, full screen width
        if (shouldCancelOnTouch) {
            final Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);

            final WindowManager.LayoutParams params = window.getAttributes();
            final ScreenSize scrSize = ScreenSize.current();
            // Full screen width. The current height is kept.
            window.setLayout(scrSize.width, params.height);

            if (controller != null) {
                // Lets the next resize use the full width too, instead of the 0.88 share.
                controller.setFullWidth();
            }

            this.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Set the title displayed in the {@link Dialog}.
     */
    @Override
    public void setTitle(final CharSequence title) {
        // The window title is set as well. The controller handles the visible title.
        super.setTitle(title);
        controller.setTitle(title);
    }

    public final void centerTitle() {
        controller.centerTitle();
    }

    public final void hideLeftSpacer() {
        controller.hideLeftSpacer();
    }

    /**
     * Set the message to display.
     */
    public void setMessage(final CharSequence message) {
        controller.setMessage(message);
    }

    /**
     * Set the view to display in the dialog.
     */
    public final void setCustomView(final View view) {
        controller.setCustomView(view);
    }

    /**
     * Set the view to display in the dialog with zero spacing around it.
     */
    public final void setView(final View view) {
        // Zero padding replaces the layout's own padding, unlike setCustomView.
        controller.setCustomViewWithPadding(view, 0, 0, 0, 0);
    }

    /**
     * @see AlertController#setButton(int, CharSequence,
     * android.content.DialogInterface.OnClickListener, android.os.Message, boolean)
     */
    public final void setButton(final int whichButton,
                                final CharSequence buttonText,
                                final OnClickListener listener) {
        // Always allows this button to become the highlighted default.
        controller.setButton(whichButton, buttonText, listener, null, true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs once, on the first show. Buttons, custom views or lists set after that are not
        // shown.
        controller.setupViews();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (controller != null) {
            // Resizes and reskins once the window is attached.
            controller.refreshSkin();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The scroll view gets keys first, so arrow keys scroll the message.
        if (controller.dispatchScrollKeyDown(event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (controller.dispatchScrollKeyUp(event)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * The dialog's own view follows skin changes, as the rest of the dialog does.
     */
    public final void bindView(final View view) {
        com.pelnevex.book.util.skin.SkinManager.getInstance().register(view);
    }

    /**
     * resize the dialog and apply the current skin
     */
    public final void refreshSkin() {
        if (controller != null) {
            controller.refreshSkin();
        }
    }

    /**
     * Shows the close icon, which cancels the dialog, and shows the dialog
     * at the bottom with the full screen width.
     */
    public final void setCancelButton() {
        // Must be called before show, because the bottom placement is read there.
        shouldCancelOnTouch = true;
        final CancelClickListener cl = new CancelClickListener(this);
        controller.setCloseIcon(cl);
    }
}

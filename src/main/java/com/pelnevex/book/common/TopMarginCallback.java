package com.pelnevex.book.common;

/**
 * Once the status bar's height is known, shows the controller's views that far down.
 */
final class TopMarginCallback implements StatusBarHeightCallback {
    private final StatusBarController controller;

    TopMarginCallback(StatusBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onHeight(int height) {
        StatusBarController.showViewsAt(controller, height);
    }
}

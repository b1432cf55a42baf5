package com.pelnevex.book.home;

/** The shelf screen's marks follow newly loaded account data. */
final class HomeHelper {
    private HomeHelper() {
    }

    static void update() {
        if (ShuCheng.instance != null) {
            ShuCheng.instance.updateSlideMenuView();
        }
    }
}

package com.pelnevex.book;

/**
 * The base of the screens that show a book or a picture. BaseActivity binds the power-saving
 * service for them while the app is in low-power mode.
 */
public abstract class SuperViewerActivity extends BaseActivity {
}

package com.pelnevex.book;

/**
 * What kind of screen an activity is; BaseActivity.getActivityType answers other, and each
 * screen that the app tells apart overrides it.
 */
public enum ActivityType {
    other, bookshelf, bookshop, cartoon_online, chat, chm_viewer2, comic, epub_info, eye_strain,
    info_browser, magazine, magazine_online, ndz_chapter, note_share, pdf_viewer, plugin_center,
    plugin_detail, ro_chapter, synchro_dialog, synchro_shelf, text_view, usergrade, view_image
}

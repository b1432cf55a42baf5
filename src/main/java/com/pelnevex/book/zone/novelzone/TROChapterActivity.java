package com.pelnevex.book.zone.novelzone;

/**
 * The chapter list opened over the reader (from its menu or a readuserdo action): the same
 * screen as ROChapterActivity, but it closes itself once a chapter action or the user status
 * check that it was opened for is done (ROChapterActivity and the catalog dialogs test for it).
 */
public class TROChapterActivity extends ROChapterActivity {
}

/*
 * Dispatches reader messages by their what code: page turns, hiding bars and the search panel,
 * listen mode, image viewing, popup dismissal, and the three note popups built by the private
 * helpers. All state is shared through fields of the activity. colorPopup holds the note-add
 * popup, bookmarkPopup the note-options popup and brightnessPopup the note-detail popup. Each
 * helper dismisses all three before building its own. Popup buttons get listeners that receive
 * this handler and reach the activity through its field.
 */
package com.pelnevex.book.bookread.text;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelnevex.book.R;
import com.pelnevex.book.bookread.vipimage.VipImage;
import com.pelnevex.book.common.PageScroller;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.common.text.SqlEscaper;
import com.pelnevex.book.favorite.BookNoteEditListActivity;
import com.pelnevex.book.favorite.ChapterDatabase;
import com.pelnevex.book.favorite.model.FavoriteEntry;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.booklib.log.Logger;

/**
 * Handles reader view messages: page turns, menus and note popups.
 */
final class MenuMessageHandler extends Handler {
    /**
     * Activity whose fields this handler and the listeners it creates read and write; it is set
     * once in the constructor.
     */
    final TextViewerActivity activity;

    MenuMessageHandler(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every message is dropped while the activity is disabled, before any other check.
        if (!activity.isEnable) return;
        
        // When fontSize equals 2 no message code is handled at all; only the text view's noting
        // state is cleared.
        if (activity.fontSize == 2) {
            activity.textDraw.setNoting(false);
            return;
        }
        
        // Read for every message but used only by the two placement helpers behind codes 109 and
        // 110.
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        
        switch (msg.what) {
            default:
                break;
            
            // Code -6 stops the controller, passing null, only if one exists.
            case -6:
                if (activity.controller != null) {
                    activity.controller.stop(null);
                }
                break;
            
            // Codes -5 and -1 hide the bottom or top bar and then redraw the text view.
            case -5:
                activity.hideBottomBar();
                activity.textDraw.redraw();
                break;
                
            // Code -4 hides the search panel only when it is currently shown.
            case -4:
                if (activity.isPanelShown()) {
                    activity.hideSearchPanel();
                }
                break;
                
            // Code -2 halts the popup menu scroller only while it is scrolling.
            case -2:
                if (activity.popupMenuHelper != null && activity.popupMenuHelper.isScrolling()) {
                    activity.popupMenuHelper.stopScroll();
                }
                break;
                
            case -1:
                activity.hideTopBar();
                activity.textDraw.redraw();
                break;
                
            // Code 1 moves forward: in listen mode it becomes listen action 1 plus a redraw,
            // otherwise a chapter load is requested.
            case 1:
                if (activity.isListenMode()) {
                    activity.handleListenAction(1);
                    activity.textDraw.redraw();
                    break;
                }
                
                // A load starts only when no page animation runs and the first load is over; in
                // every other case the view is just redrawn.
                if (!activity.textDraw.isAnimating() && !activity.firstLoad) {
                    activity.loadChapterAsync(activity.loading, true, 0, true, false);
                } else {
                    activity.textDraw.redraw();
                }
                break;
                
            // Code 2 works in priority order: close the search panel, else stop the menu scroller,
            // else open the menu, which happens only when an end dialog exists and is not showing.
            case 2:
                if (activity.isPanelShown()) {
                    activity.hideSearchPanel();
                } else if (activity.popupMenuHelper != null && activity.popupMenuHelper.isScrolling()) {
                    activity.popupMenuHelper.stopScroll();
                } else if (activity.endDialog == null || activity.endDialog.isShowing()) {
                    // Already showing or no end dialog
                } else {
                    activity.showMenu();
                }
                break;
                
            // Code 4 opens the search panel unless it is already open.
            case 4:
                if (!activity.isPanelShown()) {
                    activity.showSearchPanel();
                }
                break;
                
            // Code 5 mirrors code 1 for the previous chapter, with the same listen-mode and
            // animation guards.
            case 5:
                if (activity.isListenMode()) {
                    activity.handleListenAction(5);
                    activity.textDraw.redraw();
                    break;
                }
                
                if (activity.textDraw != null && !activity.textDraw.isAnimating() && !activity.firstLoad) {
                    activity.loadPrevChapter(true, true, false);
                } else {
                    activity.textDraw.redraw();
                }
                break;
                
            // Code 6 switches listen mode.
            case 6:
                activity.toggleListenMode();
                break;
                
            // Code 9 opens the image viewer for the absolute path carried in msg.obj; a payload
            // that is not a String is ignored. The viewer is started for a result with request
            // code 1237.
            case 9:
                if (msg.obj != null && msg.obj instanceof String) {
                    Intent intent = new Intent(activity, VipImage.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("absolutePath", (String) msg.obj);
                    bundle.putString("from", "TextViewer");
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 1237);
                }
                break;
                
            // Codes 106 to 108 dismiss one popup each; 106 and 107 also clear the text view's
            // popup-showing flag, while 108 leaves that flag unchanged.
            case 106:
                if (activity.bookmarkPopup != null) {
                    activity.bookmarkPopup.dismiss();
                    activity.textDraw.setPopWndShowing(false);
                }
                break;
                
            case 107:
                if (activity.brightnessPopup != null) {
                    activity.brightnessPopup.dismiss();
                    activity.textDraw.setPopWndShowing(false);
                }
                break;
                
            case 108:
                if (activity.colorPopup != null) {
                    activity.colorPopup.dismiss();
                }
                break;
                
            // Codes 109 to 111 build the note-add, note-options and note-detail popups.
            case 109:
                openNoteAddWindow(density);
                break;
                
            case 110:
                openColorSelector(msg, density);
                break;
                
            case 111:
                openNoteDetailWindow(msg);
                break;
                
            // Code 112 stops the popup menu scroller. With a MotionEvent payload it stops only
            // when the raw touch y lies above the scroller's limit; without one it stops
            // unconditionally.
            case 112:
                if (activity.popupMenuHelper != null) {
                    if (msg.obj != null && msg.obj instanceof MotionEvent) {
                        MotionEvent event = (MotionEvent) msg.obj;
                        PageScroller scroller = activity.popupMenuHelper;
                        PointF point = new PointF(event.getRawX(), event.getRawY());
                        if (point.y < scroller.getScrollLimit()) {
                            scroller.stopScroll();
                        }
                    } else {
                        activity.popupMenuHelper.stopScroll();
                    }
                }
                break;
                
            // Code 113 updates the favorite record.
            case 113:
                activity.updateFavoriteRecord();
                break;
                
            // Code 115 releases the book, then sets the restore flag with the restore offset reset
            // to 0.
            case 115:
                activity.releaseBook();
                activity.restoreOffset = 0;
                activity.needRestore = true;
                break;
        }
    }

    /**
     * Shows the note add popup for the current selection.
     */
    private void openNoteAddWindow(float density) {
        // All three popups are closed first, because colorPopup is reassigned below and an old
        // window still open would lose its only reference.
        if (activity.colorPopup != null) {
            activity.colorPopup.dismiss();
        }
        if (activity.bookmarkPopup != null) {
            activity.bookmarkPopup.dismiss();
            activity.textDraw.setPopWndShowing(false);
        }
        if (activity.brightnessPopup != null) {
            activity.brightnessPopup.dismiss();
            activity.textDraw.setPopWndShowing(false);
        }
        
        Logger.logDebug("MSG_OPEN_NOTE_ADD_WINDOW");
        
        View frame = LayoutInflater.from(activity).inflate(2130903046, null);
        // The width is WRAP_CONTENT; the height set here is what getHeight() returns below.
        activity.colorPopup = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, TextViewerActivity.getIconHeight(activity));
        
        // The close button is kept in a variable because its background is swapped later to match
        // where the popup ends up.
        View closeButton = frame.findViewById(R.id.token_content);
        closeButton.setOnClickListener(new ReloadListener(this));
        frame.findViewById(R.id.token_share_button).setOnClickListener(new OpenNoteShareClickListener(this));
        frame.findViewById(R.id.token_weibo).setOnClickListener(new NoteWeiboClickListener(this));
        frame.findViewById(R.id.token_copy).setOnClickListener(new NoteCopyClickListener(this));
        frame.findViewById(R.id.token_web_search).setOnClickListener(new WebSearchClickListener(this));
        
        // One text line in pixels: at density 2 and font size 18, (18 + 12) * 2 + 0.5 = 60.5,
        // truncated to 60.
        int fontHeight = Float.valueOf(density * (activity.settings.getFontSize() + 12) + 0.5F).intValue();
        int topPosition = (int) activity.textDraw.toScreenY(activity.textDraw.getSelectionStartLine());
        int popupHeight = activity.colorPopup.getHeight();
        // The preferred spot is above the first selected line, leaving 35 dp of gap; at density 2,
        // a line top of 100 px and a 120 px popup give 100 - 120 - 70 = -90.
        int yOffset = topPosition - popupHeight - ViewUtils.dipToPx(35.0F);
        // bottomPadding stays 0 unless the popup moves below the selection; it feeds the
        // top-margin test further down.
        int bottomPadding = 0;
        
        // No room above the selection: place the popup below it
        if (yOffset < (SettingManager.getInstance().isFullScreen() ? 0 : StatusBarHeight.getHeightSync(activity)) - ViewUtils.dipToPx(10.0F)) {
            // Continuing the example: with a 50 px status bar the threshold is 50 - 20 = 30, and
            // -90 is below it, so the popup is anchored under the last selected line instead.
            topPosition = (int) activity.textDraw.toScreenY(activity.textDraw.getSelectionEndLine());
            // Below position: top of the last line plus page margin, one text line and 15 dp; this
            // is kept as bottomPadding before 60 dp more is added.
            yOffset = topPosition + ViewUtils.dipToPx((float) SettingManager.getInstance().getMargin()) + 
                     fontHeight + ViewUtils.dipToPx(15.0F);
            bottomPadding = yOffset;
            yOffset += ViewUtils.dipToPx(60.0F);
            // The leftup background is used only when the popup sits below the selection.
            closeButton.setBackgroundResource(R.drawable.note_btn_selector_leftup);
        }
        
        // visibleHeight is the popup's bottom edge minus the page margin; the position is
        // reconsidered only when this passes the text view's height.
        int visibleHeight = yOffset + popupHeight - ViewUtils.dipToPx((float) SettingManager.getInstance().getMargin());
        if (visibleHeight > activity.textDraw.getViewHeight()) {
            // In landscape the offset is reset so the popup's bottom meets the screen height.
            if (ScreenSize.current().land) {
                yOffset = ScreenSize.current().height - popupHeight;
            }
            // topMargin is the distance from the offset down past the below-selection anchor minus
            // 15 dp; with bottomPadding 0 it is simply yOffset plus 15 dp.
            int topMargin = yOffset - (bottomPadding - ViewUtils.dipToPx(15.0F));
            int bottomMargin = activity.textDraw.getViewHeight() - yOffset;
            // If either margin is too small the popup is centred on the root view with the
            // leftdown background; otherwise it keeps its computed offset with top gravity.
            if (topMargin <= 0 || bottomMargin <= popupHeight) {
                activity.colorPopup.showAtLocation(activity.textDraw.getRootView(), 17, 0, 0);
                closeButton.setBackgroundResource(R.drawable.note_btn_selector_leftdown);
            } else {
                activity.colorPopup.showAtLocation(activity.textDraw.getRootView(), 48, 0, yOffset);
            }
        } else {
            activity.colorPopup.showAtLocation(activity.textDraw.getRootView(), 48, 0, yOffset);
        }
    }

    /**
     * Shows the options popup for a note.
     */
    private void openColorSelector(Message msg, float density) {
        // Same dismissal as for note add; here the new window is stored in bookmarkPopup instead.
        if (activity.colorPopup != null) {
            activity.colorPopup.dismiss();
        }
        if (activity.bookmarkPopup != null) {
            activity.bookmarkPopup.dismiss();
            activity.textDraw.setPopWndShowing(false);
        }
        if (activity.brightnessPopup != null) {
            activity.brightnessPopup.dismiss();
            activity.textDraw.setPopWndShowing(false);
        }
        
        View frame = LayoutInflater.from(activity).inflate(2130903079, null);
        activity.bookmarkPopup = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, TextViewerActivity.getIconHeight(activity));
        
        // The edit button is kept so its background can follow the final placement, as in the
        // note-add popup.
        View editButton = frame.findViewById(R.id.token_note);
        editButton.setOnClickListener(new NoteEditDialogListener(this));
        frame.findViewById(R.id.token_share_button).setOnClickListener(new NotePopupListener(this));
        frame.findViewById(R.id.token_weibo).setOnClickListener(new NoteShareMenuListener(this));
        frame.findViewById(R.id.token_copy).setOnClickListener(new CopyTextListener(this));
        frame.findViewById(R.id.token_top).setOnClickListener(new NoteRemoveListener(this));
        
        int fontHeight = Float.valueOf(density * (activity.settings.getFontSize() + 12) + 0.5F).intValue();
        // screenY stays -1 when msg.obj is not a Float; it is handed to lineToScreenY together
        // with the cursor line.
        float screenY = -1.0f;
        if (msg.obj != null && msg.obj instanceof Float) {
            screenY = ((Float) msg.obj).floatValue();
        }
        
        int screenYInt = (int) activity.textDraw.lineToScreenY(activity.textDraw.getCursorLine(), screenY);
        int topPosition = screenYInt;
        int popupHeight = activity.bookmarkPopup.getHeight();
        // Above placement uses the same 35 dp gap and status-bar threshold as the note-add popup,
        // but is anchored on the cursor line.
        int yOffset = topPosition - popupHeight - ViewUtils.dipToPx(35.0F);
        int bottomPadding = 0;
        
        // No room above the note: place the popup below it
        if (yOffset < (SettingManager.getInstance().isFullScreen() ? 0 : StatusBarHeight.getHeightSync(activity)) - ViewUtils.dipToPx(10.0F)) {
            // Below placement uses the one-argument lineToScreenY plus only the page margin, then
            // the same extra 60 dp.
            topPosition = (int) activity.textDraw.lineToScreenY(activity.textDraw.getCursorLine());
            yOffset = topPosition + ViewUtils.dipToPx((float) SettingManager.getInstance().getMargin());
            bottomPadding = yOffset;
            yOffset += ViewUtils.dipToPx(60.0F);
            editButton.setBackgroundResource(R.drawable.note_btn_selector_leftup);
        }
        
        // Overflow handling matches the note-add popup: landscape bottom first, then centre or top
        // placement depending on the two margins.
        int visibleHeight = yOffset + popupHeight - ViewUtils.dipToPx((float) SettingManager.getInstance().getMargin());
        if (visibleHeight > activity.textDraw.getViewHeight()) {
            if (ScreenSize.current().land) {
                yOffset = ScreenSize.current().height - popupHeight;
            }
            int topMargin = yOffset - (bottomPadding - ViewUtils.dipToPx(15.0F));
            int bottomMargin = activity.textDraw.getViewHeight() - yOffset;
            if (topMargin <= 0 || bottomMargin <= popupHeight) {
                editButton.setBackgroundResource(R.drawable.note_btn_selector_leftdown);
                activity.bookmarkPopup.showAtLocation(activity.textDraw.getRootView(), 17, 0, 0);
            } else {
                activity.bookmarkPopup.showAtLocation(activity.textDraw.getRootView(), 48, 0, yOffset);
            }
        } else {
            activity.bookmarkPopup.showAtLocation(activity.textDraw.getRootView(), 48, 0, yOffset);
        }
        
        // Unlike the note-add popup, this one sets the popup-showing flag once shown; code 106
        // clears it again.
        activity.textDraw.setPopWndShowing(true);
    }

    /**
     * Open note detail window — view single or multiple notes
     */
    private void openNoteDetailWindow(Message msg) {
        // msg.obj must be a String of comma-separated note ids; any other payload fails this cast.
        String idCsv = (String) msg.obj;
        // With several ids, for example "4,7", the list activity opens with request code 101 and
        // no popup is built; a single id continues to the popup.
        if (idCsv.split(",").length > 1) {
            Intent intent = new Intent(activity, BookNoteEditListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("booknoteids", idCsv);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 101);
            return;
        }
        
        // The entry keeps its default state when the query fails or returns no rows, and the popup
        // is still built from it.
        FavoriteEntry bookmarkInfo = new FavoriteEntry();
        ChapterDatabase chapterDb = new ChapterDatabase();
        Cursor cursor = null;
        
        try {
            chapterDb.open();
            cursor = chapterDb.queryByIds(idCsv);
            // Only the first row is read, and columns are taken by fixed index, so the query's
            // column order must match these indices.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                bookmarkInfo.setId(cursor.getInt(0));
                bookmarkInfo.setTitle(cursor.getString(1));
                bookmarkInfo.setType(cursor.getInt(8));
                bookmarkInfo.setCreateTime(cursor.getLong(6));
                bookmarkInfo.setPosition(cursor.getLong(3));
                bookmarkInfo.setContent(cursor.getString(2));
                bookmarkInfo.setOffset(cursor.getInt(4));
                bookmarkInfo.setSign(cursor.getString(9));
                bookmarkInfo.setChapter(cursor.getInt(10));
                bookmarkInfo.setBookPath(cursor.getString(14));
                bookmarkInfo.setStartTime(cursor.getLong(17));
                bookmarkInfo.setEndTime(cursor.getLong(18));
                bookmarkInfo.setStatus(cursor.getInt(19));
                String extra = cursor.getString(20);
                bookmarkInfo.setExtra(extra);
            }
        } catch (Exception e) {
            // Query errors are logged and swallowed; finally closes the cursor, if any, and the
            // database in every case.
            Logger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            chapterDb.close();
        }
        
        if (activity.colorPopup != null) {
            activity.colorPopup.dismiss();
        }
        if (activity.bookmarkPopup != null) {
            activity.bookmarkPopup.dismiss();
            activity.textDraw.setPopWndShowing(false);
        }
        if (activity.brightnessPopup != null) {
            activity.brightnessPopup.dismiss();
            activity.textDraw.setPopWndShowing(false);
        }
        
        View frame = LayoutInflater.from(activity).inflate(2130903193, null);
        // Width is 75 percent of the screen width in portrait or of the screen height in
        // landscape, rounded: 1080 px gives 810.5, cast to 810.
        int popupWidth = ScreenSize.current().land ? ScreenSize.current().height : ScreenSize.current().width;
        activity.brightnessPopup = new PopupWindow(frame, (int) (((double) popupWidth * 0.75D) + 0.5D), ViewGroup.LayoutParams.WRAP_CONTENT);
        AutoTextView contentView = (AutoTextView) frame.findViewById(R.id.note_info_content);
        // The note text is trimmed and capped at five lines.
        contentView.setMaxLines(5);
        contentView.setText(
                bookmarkInfo.getContent().trim());
        // These listeners hold the entry loaded above, so they act on that note rather than on the
        // current favorite.
        frame.findViewById(R.id.token_cancel).setOnClickListener(new NoteDeleteClickListener(this, bookmarkInfo));
        frame.findViewById(R.id.token_copy_button).setOnClickListener(new NoteShareListener(this,bookmarkInfo));
        frame.findViewById(R.id.note_info_content).setOnClickListener(new NoteShareAltListener(this,bookmarkInfo));
        // Shown centred with the popup and show-note flags set; the delete listener clears both
        // when it dismisses this window.
        activity.brightnessPopup.showAtLocation(activity.textDraw.getRootView(), 17, 0, 0);
        activity.textDraw.setPopWndShowing(true);
        activity.textDraw.setShowNote(true);
    }

}

/*
 * Shows one-time full-screen guide overlays as popup windows over an activity, and records in the
 * "setting_wizards" shared preferences which pages have had their guide. Callers use showGuide or
 * showGuideDelayed. showGuideWindow builds an overlay view for the page, wraps it in a focusable
 * PopupWindow, registers it in guideWindows and marks the page done, so later isWizardDone checks
 * keep it from showing again. Done flags are cached in static ints that getWizardState fills
 * lazily and markWizardDone sets, so the cache and the preferences change together. A guide from
 * showGuideWindow ends on a tap, back or menu, or a dismissGuide call, and its callback then hears
 * onSelect.
 */
package com.pelnevex.book.common.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.bookshelf.BookShelfActivity;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.StatusBarHeight;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.RarExtractor;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.booklib.log.Logger;

import java.util.HashMap;

/**
 * Holds only static members, so the cached flags and open windows are shared by every caller in
 * the process.
 */
public final class GuideManager {
   // Cached wizard states: -1 = not yet read from preferences, 1 = already shown.
   private static int shelfWizardState = -1;
   private static int menuWizardState = -1;
   /**
    * The text viewer guide keeps two flags: this one is used when the read mode is 1, and
    * textViewerUdState is used for any other mode, so each mode's guide is shown once on its own.
    */
   private static int textViewerLrState = -1;
   private static int textViewerUdState = -1;
   private static int chapterDownloadState = -1;
   private static int shelfLastState = -1;
   private static int myCommentState = -1;
   private static int rewardCommentState = -1;
   private static int bookShelfFileState = -1;
   private static int bookShelfFolderState = -1;
   private static int chapterUpdateState = -1;
   private static int searchFilterEntranceState = -1;
   private static int searchFilterResultState = -1;
   private static int viewpagerLrState = -1;
   private static int backRightState = -1;
   private static int bookRoomState = -1;
   /**
    * Open guide popups keyed by page, at most one entry per page. It is sized to the enum's value
    * count because it cannot hold more keys than that. An entry is added by showGuideWindow and
    * removed by the popup's dismiss listener.
    */
   static HashMap<GuidePage, GuideWindow> guideWindows = new HashMap<>(GuidePage.values().length);

   /**
    * Runs on the UI thread, then waits a further 100 ms through a Handler before building the
    * popup. The Handler is created inside run(), so it binds to the UI thread's looper. A page
    * already marked done, or a null activity, shows nothing, and the callback is not called in
    * that case.
    */
   public static final void showGuide(final Activity activity, final GuidePage page, final GuideCallback callback) {
      if(activity != null && !isWizardDone(page)) {
         activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               (new Handler() {
                  @Override
                  public final void handleMessage(Message message) {
                     showGuideWindow(activity, page, callback);
                  }
               }).sendEmptyMessageDelayed(0, 100);
            }
         });
      }
   }

   /**
    * Same as the three-argument form, but without the 100 ms delay and without a callback, so
    * nothing is told when this guide closes.
    */
   public static final void showGuide(final Activity activity, final GuidePage page) {
      if(activity != null && !isWizardDone(page)) {
         activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               showGuideWindow(activity, page, null);
            }
         });
      }
   }

   public static final void show(Activity activity, GuidePage page, GuideCallback callback) {
      showGuide(activity, page, callback);
   }

   public static final void hideGuide(GuidePage page) {
      dismissGuide(page);
   }

   /** Whether the page's guide was shown once already. */
   public static final boolean hasShown(GuidePage page) {
      return isWizardDone(page);
   }

   public static final boolean isFinished(GuidePage page) {
      return isWizardDone(page);
   }

   /** Whether the page has a guide: every page but none. */
   public static final boolean isAvailable(GuidePage page) {
      // Holds for any non-null page, including pages for which showGuideWindow builds no view.
      return page != null;
   }

   public static final boolean isEnabled(GuidePage page) {
      return isAvailable(page);
   }

   /**
    * Closes an open popup for the page and tells its callback. Nothing happens when no entry
    * exists in guideWindows or it is already closed.
    */
   public static final void dismissGuide(final GuidePage page) {
      if(page != null && ViewUtils.isReady()) {
         final GuideWindow guideWindow = guideWindows.get(page);
         if(guideWindow != null && !guideWindow.isClosed()) {
            // The popup must be dismissed on the thread of the activity that showed it, so the
            // work is posted there. The closed check is repeated inside because the window may
            // close between posting and running.
            guideWindow.activity.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  if(guideWindow != null && !guideWindow.isClosed()) {
                     try {
                        // A failure here, for example when the activity's window is already gone,
                        // is swallowed so that the callback below is still reached.
                        guideWindow.popupWindow.dismiss();
                     } catch (Exception e) {
                        // ignored: the window may already be gone
                     }

                     if(guideWindow.callback != null) {
                        guideWindow.callback.onSelect(page);
                     }
                  }
               }
            });
         }
      }
   }

   public static final boolean hasGuideWindow(GuidePage page) {
      // True only while a popup for the page is registered, which is from its creation until its
      // dismiss listener removes it.
      return page != null && !guideWindows.isEmpty() && guideWindows.containsKey(page);
   }

   /**
    * Builds the overlay view chosen by the page. If a view was built and the activity's window is
    * attached, it shows a full-screen popup, stores it in guideWindows and marks the page done.
    * Pages whose case yields a null view (menu, chapter_download, my_comment, chapter_update,
    * sign_guide and any page not listed) are neither shown nor marked. An OutOfMemoryError while
    * building is logged and treated as no view.
    */
   static void showGuideWindow(Activity activity, final GuidePage page, GuideCallback callback) {
      PopupWindow window = null;
      if(activity != null && page != null) {
         View view;
         try {
            switch(page) {
            case shelf:
            case last:
               if(activity != null) {
                  FrameLayout layout = new FrameLayout(activity);
                  // The same color value is used as the backdrop of every overlay built in this
                  // file.
                  layout.setBackgroundColor(-1526726656);
                  // The status bar height is used as a top margin so the centered shelf image sits
                  // below the status bar. The last page gets the backdrop only, with no image.
                  int topMargin = StatusBarHeight.estimateByDensity(activity);
                  if(page == GuidePage.shelf) {
                     ImageView imageView = new ImageView(activity);
                     imageView.setImageResource(R.drawable.wizard_shelf);
                     // -2, -2 and 17 are WRAP_CONTENT in both dimensions with Gravity.CENTER.
                     FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 17);
                     params.topMargin = topMargin;
                     layout.addView(imageView, params);
                  }

                  view = layout;
               } else {
                  view = null;
               }
               break;
            case menu:
               if(!hasGuideWindow(GuidePage.shelf)) {
                  view = null;
               } else {
                  view = null;
               }
               break;
            case text_viewer:
               if(activity != null) {
                  LinearLayout layout = new LinearLayout(activity);
                  layout.setGravity(Gravity.CENTER);
                  // LinearLayout orientation 0 is horizontal and 1 is vertical. Read mode 1 lays
                  // out horizontally, matching the left-right flag chosen in isWizardDone.
                  layout.setOrientation(SettingManager.getInstance().getReadMode() == 1 ? 0 : 1);
                  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                  ImageView imageView = new ImageView(activity);
                  imageView.setBackgroundColor(-1526726656);
                  imageView.setScaleType(ImageView.ScaleType.CENTER);
                  imageView.setImageResource(R.drawable.wizard_turn_page);
                  layout.addView(imageView, params);
                  view = layout;
               } else {
                  view = null;
               }
               break;
            case chapter_download:
               view = null;
               break;
            case my_comment:
               view = null;
               break;
            case book_shelf_file:
               // createWizardView returns null outside BookShelfActivity, and then this page is
               // not shown or marked.
               view = createWizardView(activity, page);
               break;
            case book_shelf_foder:
               view = createWizardView(activity, page);
               break;
            case chapter_update:
               view = null;
               break;
            case sign_guide:
               view = null;
               break;
            case book_room:
               // Shown only after the back_right guide is done and while the chat hint view is on
               // screen. In every other case it falls through to a null view and stays unmarked,
               // so a later call can try again.
               if(activity != null && isWizardDone(GuidePage.back_right)) {
                  View anchor = activity.findViewById(R.id.chat_hint_layout);
                  if(anchor != null && anchor.getVisibility() == View.VISIBLE) {
                     FrameLayout layout = new FrameLayout(activity);
                     layout.setBackgroundColor(-1526726656);
                     ImageView imageView = new ImageView(activity);
                     imageView.setImageResource(R.drawable.wizard_book_room);
                     // Gravity 85 is BOTTOM | RIGHT. The image is pinned 25 dp from the right edge
                     // and 145 dp from the bottom, converted to pixels for this screen's density.
                     FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, 85);
                     params.rightMargin = ViewUtils.dipToPx(25.0F);
                     params.bottomMargin = ViewUtils.dipToPx(145.0F);
                     layout.addView(imageView, params);
                     view = layout;
                     break;
                  }
               }

               view = null;
               break;
            default:
               view = null;
               break;
            }
         } catch (OutOfMemoryError e) {
            Logger.e(e);
            view = null;
         }

         if(view != null) {
            if(view != null && page != null) {
               // The view must be focusable in touch mode to receive key events, which the key
               // listener below needs.
               view.setFocusable(true);
               view.setFocusableInTouchMode(true);
               view.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public final void onClick(View clicked) {
                     dismissGuide(page);
                  }
               });
               view.setOnKeyListener(new View.OnKeyListener() {
                  @Override
                  public final boolean onKey(View source, int keyCode, KeyEvent event) {
                     boolean handled;
                     // Key codes 4 and 82 are KEYCODE_BACK and KEYCODE_MENU. Only those close the
                     // guide and are consumed; all other keys pass on.
                     if(keyCode != 4 && keyCode != 82) {
                        handled = false;
                     } else {
                        dismissGuide(page);
                        handled = true;
                     }

                     return handled;
                  }
               });
            }

            HashMap<GuidePage, GuideWindow> windows = guideWindows;
            // A popup can only be attached through the decor view's window token, which is null
            // until the activity window is attached. Without it no popup is made.
            if(view != null && activity != null && activity.getWindow().getDecorView().getWindowToken() != null) {
               // -1, -1 makes the popup fill the screen in both dimensions. The true flag makes it
               // focusable so it takes key events. showAtLocation with gravity 17 centers it over
               // the decor view.
               window = new PopupWindow(view, -1, -1, true);
               window.setBackgroundDrawable(new ColorDrawable(0));
               window.showAtLocation(activity.getWindow().getDecorView(), 17, 0, 0);
               window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                  @Override
                  public final void onDismiss() {
                     // Removing the entry first means hasGuideWindow reports false from here on,
                     // and a later dismissGuide for this page finds nothing to close.
                     if(page != null && ViewUtils.isReady()) {
                        GuideWindow removed = guideWindows.remove(page);
                        if(removed != null && !removed.isClosed()) {
                           try {
                              switch(page) {
                              case text_viewer:
                                 // For the text viewer guide, the bitmap cache is cleared and a
                                 // collection requested once the large turn-page image is no
                                 // longer on screen. Failures in clearing are ignored.
                                 BitmapUtils.clearCache();
                                 break;
                              default:
                                 break;
                              }
                           } catch (Exception e) {
                              // ignored
                           }

                           System.gc();
                        }

                        // BACK closes the focusable popup itself, past the view's key listener, so
                        // the guide ends here as dismissGuide ends it (told once, see GuideWindow).
                        if(removed != null && removed.callback != null) {
                           removed.callback.onSelect(page);
                        }
                     }
                  }
               });
            }

            // An entry is stored only when a popup was created (its dismiss listener removes it);
            // the page is marked done even when the window token was missing.
            if(window != null) {
               windows.put(page, new GuideWindow(activity, page, window, callback));
            }
            markWizardDone(page);
         }
      }
   }

   /**
    * Asks BookShelfActivity for the page's view and wraps it in a RelativeLayout with the shared
    * backdrop. It returns null for any other activity, or when that activity supplies no view.
    */
   static View createWizardView(Activity activity, GuidePage page) {
      if(activity != null && activity instanceof BookShelfActivity) {
         RelativeLayout layout = new RelativeLayout(activity);
         layout.setBackgroundColor(-1526726656);
         View wizardView = ((BookShelfActivity)activity).getWizardView(page);
         if(wizardView != null) {
            layout.addView(wizardView);
            return layout;
         }
      }

      return null;
   }

   static View createViewPagerGuideView() {
      return null;
   }

   /**
    * Builds a centered back_right image over the backdrop, skinned through SkinManager. It returns
    * null only when the activity is null.
    */
   static View createBackRightGuideView(Activity activity) {
      FrameLayout layout = null;
      if(activity != null) {
         layout = new FrameLayout(activity);
         layout.setBackgroundColor(-1526726656);
         ImageView imageView = new ImageView(activity);
         imageView.setImageResource(R.drawable.wizard_back_right);
         SkinManager.getInstance().applySkin(imageView, false);
         layout.addView(imageView, new FrameLayout.LayoutParams(-2, -2, 17));
      }

      return layout;
   }

   /**
    * Reads the cached flag, loading it from preferences on first use (-1) and keeping the value
    * read, so a stored 0 is not reread until markWizardDone or resetWizard changes it. For
    * example, with read mode 1 and textViewerLrState at -1, the text_viewer case reads
    * "text_viewer_wizard_lr_wizard" with a default of 0, caches 0 and returns false. Null, and
    * pages without a case such as sign_guide, give false.
    */
   public static final boolean isWizardDone(GuidePage page) {
      if(page != null) {
         switch(page) {
         case shelf:
            if(shelfWizardState == -1) {
               shelfWizardState = getWizardState(GuidePage.shelf);
            }

            return shelfWizardState == 1;
         case menu:
            if(menuWizardState == -1) {
               menuWizardState = getWizardState(GuidePage.menu);
            }

            return menuWizardState == 1;
         case text_viewer:
            // The read mode is looked up on every call, so switching modes swaps to the other
            // flag, and the text viewer guide can show again for the new mode.
            if(SettingManager.getInstance().getReadMode() == 1) {
               if(textViewerLrState == -1) {
                  textViewerLrState = getWizardState(GuidePage.text_viewer);
               }

               return textViewerLrState == 1;
            }

            if(textViewerUdState == -1) {
               textViewerUdState = getWizardState(GuidePage.text_viewer);
            }

            return textViewerUdState == 1;
         case chapter_download:
            if(chapterDownloadState == -1) {
               chapterDownloadState = getWizardState(GuidePage.chapter_download);
            }

            return chapterDownloadState == 1;
         case last:
            if(shelfLastState == -1) {
               shelfLastState = getWizardState(GuidePage.last);
            }

            return shelfLastState == 1;
         case my_comment:
            if(myCommentState == -1) {
               myCommentState = getWizardState(GuidePage.my_comment);
            }

            return myCommentState == 1;
         case reward_comment:
            if(rewardCommentState == -1) {
               rewardCommentState = getWizardState(GuidePage.reward_comment);
            }

            return rewardCommentState == 1;
         case book_shelf_file:
            if(bookShelfFileState == -1) {
               bookShelfFileState = getWizardState(GuidePage.book_shelf_file);
            }

            return bookShelfFileState == 1;
         case book_shelf_foder:
            if(bookShelfFolderState == -1) {
               bookShelfFolderState = getWizardState(GuidePage.book_shelf_foder);
            }

            return bookShelfFolderState == 1;
         case chapter_update:
            if(chapterUpdateState == -1) {
               chapterUpdateState = getWizardState(GuidePage.chapter_update);
            }

            return chapterUpdateState == 1;
         case search_filter_entrance:
            if(searchFilterEntranceState == -1) {
               searchFilterEntranceState = getWizardState(GuidePage.search_filter_entrance);
            }

            return searchFilterEntranceState == 1;
         case search_filter_result:
            if(searchFilterResultState == -1) {
               searchFilterResultState = getWizardState(GuidePage.search_filter_result);
            }

            return searchFilterResultState == 1;
         case viewpager_lr:
            if(viewpagerLrState == -1) {
               viewpagerLrState = getWizardState(GuidePage.viewpager_lr);
            }

            return viewpagerLrState == 1;
         case back_right:
            if(backRightState == -1) {
               backRightState = getWizardState(GuidePage.back_right);
            }

            return backRightState == 1;
         case book_room:
            if(bookRoomState == -1) {
               bookRoomState = getWizardState(GuidePage.book_room);
            }

            return bookRoomState == 1;
         default:
            break;
         }
      }

      return false;
   }

   /**
    * Only the two search filter pages can be reset. Their cache goes back to -1 and their key is
    * removed, so the next isWizardDone reads the default 0 and returns false. For other pages an
    * empty edit is committed and nothing changes.
    */
   public static final void resetWizard(GuidePage page) {
      if(page != null) {
         SharedPreferences.Editor editor = ApplicationInit.appContext.getSharedPreferences("setting_wizards", Context.MODE_PRIVATE).edit();
         switch(page) {
         case search_filter_entrance:
            searchFilterEntranceState = -1;
            editor.remove("search_filter_entrance");
            break;
         case search_filter_result:
            searchFilterResultState = -1;
            editor.remove("search_filter_result");
            break;
         default:
            break;
         }

         editor.commit();
      }
   }

   /**
    * Returns the stored flag for the page, 0 when absent. The text_viewer key depends on the read
    * mode at the time of the call, as in isWizardDone. Null and unlisted pages give 0.
    */
   private static final int getWizardState(GuidePage page) {
      if(page != null) {
         SharedPreferences preferences = ApplicationInit.appContext.getSharedPreferences("setting_wizards", Context.MODE_PRIVATE);
         switch(page) {
         case shelf:
            return preferences.getInt("shelf_wizard", 0);
         case menu:
            return preferences.getInt("menu_wizard", 0);
         case text_viewer:
            return preferences.getInt(SettingManager.getInstance().getReadMode() == 1
                  ? "text_viewer_wizard_lr_wizard" : "text_viewer_wizard_ud_wizard", 0);
         case chapter_download:
            return preferences.getInt("chapter_download_wizard", 0);
         case last:
            return preferences.getInt("shelf_last_wizard", 0);
         case my_comment:
            return preferences.getInt("my_comment", 0);
         case reward_comment:
            return preferences.getInt("reward_comment", 0);
         case book_shelf_file:
            return preferences.getInt("book_shelf_file", 0);
         case book_shelf_foder:
            return preferences.getInt("book_shelf_foder", 0);
         case chapter_update:
            return preferences.getInt("chapter_update", 0);
         case search_filter_entrance:
            return preferences.getInt("search_filter_entrance", 0);
         case search_filter_result:
            return preferences.getInt("search_filter_result", 0);
         case viewpager_lr:
            return preferences.getInt("viewpager_lr", 0);
         case back_right:
            return preferences.getInt("back_right", 0);
         case book_room:
            return preferences.getInt("book_room", 0);
         default:
            break;
         }
      }

      return 0;
   }

   /**
    * Page must be non-null: a switch on a null enum throws NullPointerException. Each case sets
    * the cache to 1 and writes the same value. commit() writes synchronously, so the flag is
    * stored before this returns. Pages without a case commit an empty edit.
    */
   public static final void markWizardDone(GuidePage page) {
      SharedPreferences.Editor editor = ApplicationInit.appContext.getSharedPreferences("setting_wizards", Context.MODE_PRIVATE).edit();
      switch(page) {
      case shelf:
         shelfWizardState = 1;
         editor.putInt("shelf_wizard", shelfWizardState);
         // When RarExtractor.isAvailable() is true, finishing the shelf guide also marks the last
         // guide done, so that one will not be shown afterwards.
         if(RarExtractor.isAvailable()) {
            shelfLastState = 1;
            editor.putInt("shelf_last_wizard", shelfLastState);
         }
         break;
      case menu:
         menuWizardState = 1;
         editor.putInt("menu_wizard", menuWizardState);
         break;
      case text_viewer:
         // Only the current read mode's flag is set, and the other mode keeps its own value.
         if(SettingManager.getInstance().getReadMode() == 1) {
            textViewerLrState = 1;
            editor.putInt("text_viewer_wizard_lr_wizard", textViewerLrState);
         } else {
            textViewerUdState = 1;
            editor.putInt("text_viewer_wizard_ud_wizard", textViewerUdState);
         }
         break;
      case chapter_download:
         chapterDownloadState = 1;
         editor.putInt("chapter_download_wizard", chapterDownloadState);
         break;
      case last:
         shelfLastState = 1;
         editor.putInt("shelf_last_wizard", shelfLastState);
         break;
      case my_comment:
         myCommentState = 1;
         editor.putInt("my_comment", myCommentState);
         break;
      case reward_comment:
         rewardCommentState = 1;
         editor.putInt("reward_comment", rewardCommentState);
         break;
      case book_shelf_file:
         bookShelfFileState = 1;
         editor.putInt("book_shelf_file", bookShelfFileState);
         break;
      case book_shelf_foder:
         bookShelfFolderState = 1;
         editor.putInt("book_shelf_foder", bookShelfFolderState);
         break;
      case chapter_update:
         chapterUpdateState = 1;
         editor.putInt("chapter_update", chapterUpdateState);
         break;
      case search_filter_entrance:
         searchFilterEntranceState = 1;
         editor.putInt("search_filter_entrance", searchFilterEntranceState);
         break;
      case search_filter_result:
         searchFilterResultState = 1;
         editor.putInt("search_filter_result", searchFilterResultState);
         break;
      case viewpager_lr:
         viewpagerLrState = 1;
         editor.putInt("viewpager_lr", viewpagerLrState);
         break;
      case back_right:
         backRightState = 1;
         editor.putInt("back_right", backRightState);
         break;
      case book_room:
         bookRoomState = 1;
         editor.putInt("book_room", bookRoomState);
         break;
      default:
         break;
      }

      editor.commit();
   }

   /**
    * Waits 300 ms through a GuidePopup message, then shows a popup anchored to the given view for
    * viewpager_lr or back_right. Other pages, a null activity or anchor, or a page already done
    * show nothing. These popups are not added to guideWindows, so hasGuideWindow and dismissGuide
    * do not see them.
    */
   public static final void showGuideDelayed(final Activity activity, final View anchor, final GuidePage page) {
      (new GuidePopup() {
         @Override
         public final void handleMessage(Message message) {
            if(activity != null && anchor != null && !GuideManager.isWizardDone(page)) {
               try {
                  View view = null;
                  try {
                     switch(page) {
                     case viewpager_lr:
                        view = GuideManager.createViewPagerGuideView();
                        // The page is marked done as soon as its view is requested, before any
                        // popup appears. For viewpager_lr, createViewPagerGuideView returns null,
                        // so that page is only marked, with nothing shown.
                        GuideManager.markWizardDone(GuidePage.viewpager_lr);
                        break;
                     case back_right:
                        view = GuideManager.createBackRightGuideView(activity);
                        GuideManager.markWizardDone(GuidePage.back_right);
                        break;
                     default:
                        break;
                     }
                  } catch (OutOfMemoryError e) {
                     Logger.e(e);
                  }

                  if(view != null) {
                     PopupWindow window = new PopupWindow(view, -1, -1, true);
                     // The popup is centered over the anchor's window, fills the screen and is
                     // focusable, like the ones from showGuideWindow.
                     window.showAtLocation(anchor, 17, 0, 0);
                     window.setBackgroundDrawable(new BitmapDrawable());
                     view.setFocusable(true);
                     view.setFocusableInTouchMode(true);
                     // Both listeners get this message handler, the popup, the page and the
                     // activity. Any exception raised while showing or wiring the popup is
                     // swallowed by the outer catch.
                     view.setOnClickListener(new PopupDismissClickListener(this, window, page, activity));
                     view.setOnKeyListener(new PopupDismissKeyListener(this, window, page, activity));
                  }
               } catch (Exception e) {
                  // ignored
               }
            }
         }
      }).sendEmptyMessageDelayed(0, 300L);
   }
}

/*
 * Fills one typeface list row from a TypefaceEntity, choosing visible labels, image, buttons and
 * progress bar from the entity's type, status and download state. Type 2 entries show a preview
 * image cached on disk, or start a loader for it, while other types show their name as text.
 * Non-type-2 entries with status 1 show the radio button and accept body clicks. Every other entry
 * gets a download button, replaced by a stop button and progress bar while updateDownloadState
 * finds a download running.
 */
package com.pelnevex.book.setting.color;

import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelnevex.book.ApplicationInit;
import com.pelnevex.book.R;
import com.pelnevex.book.common.BitmapUtils;
import com.pelnevex.book.common.ScreenSize;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.ViewUtils;
import com.pelnevex.book.util.skin.SkinManager;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;

public final class TypefaceViewBinder {
    /**
     * 更新视图中的每一项
     * 
     * @param view 视图
     * @param entity 字体信息
     * @param typefaceActivity 字体选择事件监听器
     */
    public void bindView(View view, TypefaceEntity entity,
            View.OnClickListener typefaceActivity) {
        // A null entity returns early and leaves the view showing whatever it held before, which
        // matters for recycled views.
        if (entity == null) {
            return;
        }

        TextView typeView = (TextView) view
                .findViewById(R.id.text_font);
        ImageView previewView = (ImageView) view.findViewById(R.id.img_font);

        if (entity.getType() != 2) {
            previewView.setVisibility(View.GONE);
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(entity.getName());
            // 根据字体，设置文字显示的typeface，文件下载以后，文字字符则显示真实想要的结果
            Typeface typeface = null;
            if (entity != null) {
                // For type 1 the name is drawn in the typeface from TypefaceUtils.getTypeface.
                // Other types reaching here get null, which resets the view to the default
                // typeface.
                switch (entity.getType()) {
                    case 1:
                        typeface = TypefaceUtils.getTypeface(entity.getName());
                        break;
                    case 2:
                        typeface = TypefaceUtils.getTypeface(entity.getName());
                        break;
                    default:
                        break;
                }
            }
            typeView.setTypeface(typeface);
        } else {
            // The cached preview lives at /temp/font/list/<name>.png under the location
            // StoragePaths.getPath resolves.
            String path = StoragePaths.getPath("/temp/font/list/"
                    + entity.getName() + ".png", 20971520L);

            File file = new File(path);
            // a cached preview image is used for three days
            if (file.exists() && file.isFile() && file.length() > 0
                    && System.currentTimeMillis() - file.lastModified() <= 259200000L) {
                // Only a non-empty regular file within the age limit is used; otherwise the name
                // is shown and a loader is started.
                typeView.setVisibility(View.GONE);
                previewView.setVisibility(View.VISIBLE);
                BitmapDrawable drawable = new BitmapDrawable(
                        file.getAbsolutePath());
                drawable.setTargetDensity(ApplicationInit.appContext
                        .getResources().getDisplayMetrics());
                ScreenSize size = BitmapUtils.getImageSize(file
                        .getAbsolutePath());
                // The size from BitmapUtils.getImageSize is passed through dipToPx, so a size of
                // 100 by 30 gives a view of dipToPx(100) by dipToPx(30).
                previewView.getLayoutParams().width = ViewUtils
                        .dipToPx(size.width);
                previewView.getLayoutParams().height = ViewUtils
                        .dipToPx(size.height);
                previewView.setImageDrawable(drawable);
            } else {
                // A directory occupying the image path is emptied one level deep and then deleted.
                if (file.isDirectory()) {
                    File[] childList = file.listFiles();
                    for (int i = 0; i < childList.length; i++) {
                        File childFile = childList[i];
                        childFile.delete();
                    }
                    file.delete();
                }
                // With an empty name, the views keep their previous visibility while the image
                // loads.
                if (!TextUtils.isEmpty(entity.getName())) {
                    previewView.setVisibility(View.GONE);
                    typeView.setVisibility(View.VISIBLE);
                    typeView.setText(entity.getName());
                }

                // A new callback and loader are created on every bind that finds no usable cached
                // image.
                PreviewImageCallback callback = new PreviewImageCallback(this, file, typeView, previewView);
                new PreviewImageLoader(this, entity, path, callback, file).start();
            }
        }

        TextView deatailView = (TextView) view
                .findViewById(R.id.text_feature);
        int status = entity.getStatus();
        // The intro is hidden only for status 1 on a non-type-2 entry. Type 1 with status 1 hides
        // it; type 2 with status 1 shows it when it is non-empty.
        if ((entity.getType() == 2 && status == 1)
                || status != 1) {
            String intro = entity.getIntro();
            if (!TextUtils.isEmpty(intro)) {
                deatailView.setVisibility(View.VISIBLE);
                deatailView.setText(ApplicationInit.appContext.getString(
                        R.string.typeface_download_dialog_detail, intro));
            } else {
                deatailView.setVisibility(View.GONE);
            }
        } else {
            deatailView.setVisibility(View.GONE);
        }

        TextView priceView = (TextView) view
                .findViewById(R.id.text_price);
        TextView sizeView = (TextView) view.findViewById(R.id.text_size);
        View sizeLayout = view.findViewById(R.id.layout_size);

        status = entity.getStatus();
        // The price text is cleared in every case. Type 2 with status 1 keeps an empty size view,
        // and any status with bit 4 set (such as 4, 5 or 6) hides both size views. Status 1 hides
        // them too, and every other status shows the entity's size text.
        if (entity.getType() == 2 && status == 1) {
            sizeLayout.setVisibility(View.GONE);
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setText("");

            priceView.setText("");
        } else if ((status & 4) == 4) {
            sizeLayout.setVisibility(View.GONE);
            sizeView.setVisibility(View.GONE);

            priceView.setText("");
        } else {
            if (status == 1) {
                sizeView.setVisibility(View.GONE);
                sizeLayout.setVisibility(View.GONE);

                priceView.setText("");
            } else {
                sizeLayout.setVisibility(View.VISIBLE);
                sizeView.setVisibility(View.VISIBLE);

                sizeView.setText(entity.getSizeText());

                priceView.setText("");
            }
        }

        // Radio and download buttons carry the entity as tag, which ItemActionClickListener casts
        // back when it handles these ids.
        RadioButton radioView = (RadioButton) view
                .findViewById(R.id.btn_local_select);
        radioView.setOnClickListener(typefaceActivity);
        radioView.setTag(entity);
        SkinManager.getInstance().applySkin(radioView, false);

        Button buttonView = (Button) view
                .findViewById(R.id.btn_download);
        buttonView.setOnClickListener(typefaceActivity);
        buttonView.setTag(entity);
        SkinManager.getInstance().applySkin(buttonView, false);

        SettingManager settings = SettingManager
                .getInstance();
        // Visibility and check state set here are provisional: later branches hide the radio for
        // every entry except non-type-2 ones with status 1.
        radioView.setVisibility(View.VISIBLE);

        String typefaceName = settings.getTypefaceName();
        if (entity.getName().equals(typefaceName)) {
            radioView.setChecked(true);
        } else {
            radioView.setChecked(false);
        }

        LinearLayout layoutView = (LinearLayout) view
                .findViewById(R.id.ll_grid_item);
        layoutView.setTag(entity);
        // The body click is cleared first because recycled views may carry one; only non-type-2
        // entries with status 1 set it again below.
        layoutView.setOnClickListener(null);
        status = entity.getStatus();
        // This branch and the two other non-selectable branches behave alike. They show the stop
        // button and progress bar when a download is running, otherwise the download button, and
        // always hide the radio.
        if (entity.getType() == 2
                && status == 1) {
            if (!TypefaceViewBinder.updateDownloadState(view, entity,
                    typefaceActivity)) {
                buttonView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_download_stop).setVisibility(
                        View.GONE);
            }

            radioView.setVisibility(View.GONE);
        } else if ((status & 4) == 4) {
            if (!TypefaceViewBinder.updateDownloadState(view, entity,
                    typefaceActivity)) {
                buttonView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_download_stop).setVisibility(
                        View.GONE);
            }

            radioView.setVisibility(View.GONE);
        } else {
            // Selectable entries hide the download and stop buttons, check the radio against the
            // current typeface name, and route body clicks to the listener.
            if (status == 1) {
                buttonView.setVisibility(View.GONE);
                radioView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_download_stop).setVisibility(
                        View.GONE);

                typefaceName = settings
                        .getTypefaceName();
                if (entity.getName().equals(typefaceName)) {
                    radioView.setChecked(true);
                } else {
                    radioView.setChecked(false);
                }

                layoutView.setOnClickListener(typefaceActivity);
            } else {
                if (!TypefaceViewBinder.updateDownloadState(view, entity,
                        typefaceActivity)) {
                    buttonView.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.btn_download_stop).setVisibility(
                            View.GONE);
                }

                radioView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the download progress and stop button while a download is running.
     * 
     * @param view item view
     * @param entity typeface shown in the item
     * @param listener click listener for the stop button
     * @return true if the item is being downloaded
     */
    private static boolean updateDownloadState(View view, TypefaceEntity entity,
            View.OnClickListener listener) {
        boolean isDownloading = false;
        // The stop button is hidden first so a recycled view does not keep it when no download is
        // running.
        view.findViewById(R.id.btn_download_stop).setVisibility(View.GONE);

        // Any download state other than -1 and 2 counts as running, including the 0 that
        // DownloadProgressListener sets.
        if (entity.getDownloadState() != -1
                && entity.getDownloadState() != 2
                && entity.getDownloadState() != -1) {
            view.findViewById(R.id.btn_download_stop).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_download_stop).setOnClickListener(listener);
            view.findViewById(R.id.btn_download_stop).setTag(entity);
            view.findViewById(R.id.btn_download).setVisibility(View.GONE);
            view.findViewById(R.id.btn_local_select).setVisibility(View.GONE);

            ProgressBar bar = (ProgressBar) view.findViewById(R.id.progress_download);
            SkinManager.getInstance().applyProgressSkin(bar, false);
            bar.setProgress(entity.getProgress());

            // Without a logged-in session, the size views are hidden and the price text is
            // cleared.
            if (!SessionManager.isLoggedIn()) {
                view.findViewById(R.id.text_size).setVisibility(View.GONE);
                view.findViewById(R.id.layout_size).setVisibility(View.GONE);

                TextView btnTitle = (TextView) view.findViewById(R.id.text_price);

                btnTitle.setText("");
            }
            isDownloading = true;
        }
        return isDownloading;
    }

    private TypefaceViewBinder() {

    }

    TypefaceViewBinder(byte b) {
        this();
    }

}

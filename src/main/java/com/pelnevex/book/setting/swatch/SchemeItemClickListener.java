/*
 * Applies the skin picked in the scheme grid. The scheme comes from the clicked row's
 * SchemeViewHolder, and picking the current skin does nothing. Otherwise the grid is refreshed,
 * the new code is stored in SettingManager and the skin is reloaded. The page activity's parent is
 * then redrawn: a Setting parent through onSkinChanged(false), any other parent through
 * SkinManager.applySkin.
 */
package com.pelnevex.book.setting.swatch;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.pelnevex.book.setting.Setting;
import com.pelnevex.book.setting.SettingManager;
import com.pelnevex.book.util.skin.ResourceCleaner;
import com.pelnevex.book.util.skin.SkinManager;

final class SchemeItemClickListener implements AdapterView.OnItemClickListener {

    final ColorSchemePanel panel;

    SchemeItemClickListener(ColorSchemePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Object tag = view.getTag();
        // A row without a SchemeViewHolder tag has no scheme and is ignored.
        if (tag == null || !(tag instanceof SchemeViewHolder)) {
            return;
        } else {
            final SchemeViewHolder holder = (SchemeViewHolder) tag;
            final ColorScheme scheme = holder.scheme;

            // 选中的已是当前皮肤时不做处理
            if (!ResourceCleaner.isCurrentSkin(scheme.code)) {
                panel.refreshAdapter();
                SettingManager.getInstance().setSkinCode(scheme.code);
                SkinManager.getInstance().reloadSkin();
                // A page without an activity, or an activity without a parent, only stores and
                // reloads the skin.
                if (panel.activity != null) {
                    final Activity parentActivity = panel.activity.getParent();
                    if (parentActivity != null) {
                        if (parentActivity instanceof Setting) {
                            ((Setting) parentActivity).onSkinChanged(false);
                        } else {
                            SkinManager.getInstance().applySkin(parentActivity);
                        }
                    }
                }
            }
        }
    }

}

package com.pelnevex.book.util.skin;

import android.app.Activity;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelnevex.book.common.ThemeResources;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Applies the current skin to views. What a view takes is given by flags (a ViewSpec row names
 * them per view): FLAG_TEXT its text colour, FLAG_BACKGROUND the background colour (a view
 * with art of its own as background keeps it, under the skin's colour filter), FLAG_IMAGE
 * the skin's colour filter on its image, FLAG_DIVIDER a list's divider, FLAG_HINT the hint
 * colour, FLAG_CHILDREN the text and images of its children, FLAG_BUTTON a button's icons,
 * FLAG_SELECTOR the button background, FLAG_TYPED a ViewSpec's typed path. A view styled for the
 * current skin is skipped unless forced. Registered views and screens are styled again on reload.
 */
public final class SkinManager {
    public static final int FLAG_TEXT = 2;
    public static final int FLAG_BACKGROUND = 8;
    public static final int FLAG_IMAGE = 16;
    public static final int FLAG_DIVIDER = 32;
    public static final int FLAG_HINT = 64;
    public static final int FLAG_CHILDREN = 128;
    public static final int FLAG_BUTTON = 1024;
    public static final int FLAG_SELECTOR = 2048;
    public static final int FLAG_TYPED = 4096;

    private static SkinManager instance;

    /** The skin key each view was last styled for. */
    private final Map<View, String> styled = new WeakHashMap<View, String>();
    /** Views and screens styled again on reload, with their spec (null: by their type). */
    private final Map<Object, Class<? extends ViewSpec>> registered = new WeakHashMap<Object, Class<? extends ViewSpec>>();

    private SkinManager() {
    }

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /** Whether the skin differs from the one of this name. */
    public static boolean isSkinChanged(String skinName) {
        return !ResourceCleaner.getSkinName().equals(skinName);
    }

    /** The colour matrix images take under the skin: darker at night, none (null) by day. */
    public float[] getColorMatrix() {
        if (!ResourceCleaner.isNightSkin()) {
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(0.6f, 0.6f, 0.6f, 1f);
        return matrix.getArray();
    }

    private ColorFilter colorFilter() {
        float[] matrix = getColorMatrix();
        return matrix == null ? null : new ColorMatrixColorFilter(matrix);
    }

    // ---- one view ----

    public void applySkin(View view, int flags, boolean force) {
        if (view == null) {
            return;
        }
        String key = ResourceCleaner.getSkinKey() + "/" + flags;
        if (!force && key.equals(styled.get(view))) {
            return;
        }
        styled.put(view, key);
        if (Flags.hasFlags(flags, FLAG_TEXT) && view instanceof TextView) {
            int color = ResourceCleaner.getColor("text_color");
            if (color != 0) {
                ((TextView) view).setTextColor(color);
            }
        }
        if (Flags.hasFlags(flags, FLAG_HINT) && view instanceof TextView) {
            int color = ResourceCleaner.getColor("hint_text_color");
            if (color != 0) {
                ((TextView) view).setHintTextColor(color);
            }
        }
        if (Flags.hasFlags(flags, FLAG_BACKGROUND)) {
            Drawable own = view.getBackground();
            int color = ResourceCleaner.getColor("background");
            if (own != null && !(own instanceof ColorDrawable)) {
                own.mutate().setColorFilter(colorFilter());
            } else if (color != 0) {
                view.setBackgroundColor(color);
            }
        }
        if (Flags.hasFlags(flags, FLAG_SELECTOR)) {
            ResourceCleaner.setBackground(view, "default_button_selector");
        }
        if (Flags.hasFlags(flags, FLAG_IMAGE)) {
            applyFilter(view, colorFilter());
        }
        if (Flags.hasFlags(flags, FLAG_BUTTON) && view instanceof TextView) {
            ColorFilter filter = colorFilter();
            for (Drawable d : ((TextView) view).getCompoundDrawables()) {
                if (d != null) {
                    d.setColorFilter(filter);
                }
            }
        }
        if (Flags.hasFlags(flags, FLAG_DIVIDER) && view instanceof ListView) {
            int color = ResourceCleaner.getColor("divider");
            if (color != 0) {
                ListView list = (ListView) view;
                int height = list.getDividerHeight();
                list.setDivider(new ColorDrawable(color));
                list.setDividerHeight(height);
            }
        }
        if (Flags.hasFlags(flags, FLAG_CHILDREN) && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                applySkin(child, child instanceof ViewGroup ? FLAG_CHILDREN : flagsOf(child), force);
            }
        }
    }

    private static void applyFilter(View view, ColorFilter filter) {
        if (view instanceof ColorFilterable) {
            ((ColorFilterable) view).setColorFilter(filter);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(filter);
        } else if (view.getBackground() != null) {
            view.getBackground().setColorFilter(filter);
        }
    }

    /** What a view takes by its type: text, an image, or the background. */
    private static int flagsOf(View view) {
        if (view instanceof EditText) {
            return FLAG_TEXT | FLAG_HINT;
        }
        if (view instanceof TextView) {
            return FLAG_TEXT;
        }
        if (view instanceof ImageView || view instanceof ColorFilterable) {
            return FLAG_IMAGE;
        }
        return 0;
    }

    public void applySkin(View view, boolean force) {
        applySkin(view, view instanceof ViewGroup && !(view instanceof ColorFilterable) ? FLAG_BACKGROUND : flagsOf(view), force);
    }

    public void applySkin(View view) {
        applySkin(view, false);
    }

    public void apply(View view) {
        applySkin(view);
    }

    public void apply(View view, int flags, boolean force) {
        applySkin(view, flags, force);
    }

    public void applyTo(ImageView view, int flags, boolean force) {
        applySkin(view, flags, force);
    }

    public void applyColor(ImageView view, int flags, boolean force) {
        applySkin(view, flags, force);
    }

    public void applyImageSkin(ImageView view, int flags, boolean force) {
        applySkin(view, flags, force);
    }

    public void applyImageSkin(ImageView view, boolean force) {
        applySkin(view, FLAG_IMAGE, force);
    }

    public void applyTextSkin(TextView view, boolean force) {
        applySkin(view, FLAG_TEXT, force);
    }

    public void applyTextSkin(View view) {
        applySkin(view, flagsOf(view), false);
    }

    public void applyViewSkin(View view, boolean force) {
        applySkin(view, force);
    }

    public void applyBackground(View view, boolean force) {
        applySkin(view, FLAG_BACKGROUND, force);
    }

    public void applyButtonSkin(TextView view, boolean force) {
        applySkin(view, FLAG_TEXT | FLAG_BUTTON | FLAG_SELECTOR, force);
    }

    public void applyProgressSkin(View view, boolean force) {
        if (view instanceof SeekBar) {
            applySeekBarSkin((SeekBar) view, force);
        } else if (view instanceof ProgressBar) {
            applySkin(view, FLAG_IMAGE, force);
        }
    }

    public void applySeekBarSkin(SeekBar seekBar, boolean force) {
        ThemeResources.styleSeekBar(seekBar);
    }

    public void setBackSkin(View view, boolean force) {
        applySkin(view, FLAG_IMAGE | FLAG_SELECTOR, force);
    }

    public void setTitleSkin(View view, boolean force) {
        applySkin(view, FLAG_BACKGROUND | FLAG_CHILDREN, force);
    }

    public void setButtonSkin(View view, boolean force) {
        applySkin(view, FLAG_TEXT | FLAG_SELECTOR, force);
    }

    // ---- screens and specs ----

    /** Styles the screen: its content by the views' types. */
    public void applySkin(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            applySkin(activity.getWindow().getDecorView(), FLAG_CHILDREN, false);
        }
    }

    /** A view or screen; anything else (a text span) keeps the colour it was made with. */
    public void applySkin(Object target) {
        if (target instanceof View) {
            applySkin((View) target);
        } else if (target instanceof Activity) {
            applySkin((Activity) target);
        }
    }

    private static ViewSpec newSpec(Class<? extends ViewSpec> specClass) {
        try {
            Constructor<? extends ViewSpec> c = specClass.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no skin spec " + specClass.getName(), e);
        }
    }

    public void applySkin(Class<? extends ViewSpec> specClass, View root) {
        newSpec(specClass).applyTo(this, root, false);
    }

    public void applySkin(Class<? extends ViewSpec> specClass, Activity activity) {
        applySkin(specClass, activity.getWindow().getDecorView());
    }

    public void apply(Class<? extends ViewSpec> specClass, View root) {
        applySkin(specClass, root);
    }

    public void apply(Class<? extends ViewSpec> specClass, Activity activity) {
        applySkin(specClass, activity);
    }

    public void applySkinByType(Class<? extends ViewSpec> specClass, View root) {
        applySkin(specClass, root);
    }

    public void applySkinStyle(Class<? extends ViewSpec> specClass, View root) {
        applySkin(specClass, root);
    }

    /** Styles the target by the spec now and again whenever the skin reloads. */
    public void register(Class<? extends ViewSpec> specClass, Object target) {
        synchronized (registered) {
            registered.put(target, specClass);
        }
        apply(specClass, target, false);
    }

    public void register(Object target) {
        synchronized (registered) {
            registered.put(target, null);
        }
        applySkin(target);
    }

    /** The screen takes the skin, and while it shows, shaking the phone changes the skin (SkinListenerManager). */
    public void attach(Activity activity) {
        register(activity);
        if (activity instanceof SkinChangeListener) {
            SkinListenerManager.getInstance().register((SkinChangeListener) activity);
        }
    }

    private void apply(Class<? extends ViewSpec> specClass, Object target, boolean force) {
        View root = target instanceof View ? (View) target
                : target instanceof Activity ? ((Activity) target).getWindow().getDecorView() : null;
        if (root == null) {
            return;
        }
        if (specClass == null) {
            applySkin(root, root instanceof ViewGroup ? FLAG_CHILDREN : flagsOf(root), force);
        } else {
            newSpec(specClass).applyTo(this, root, force);
        }
    }

    /** The skin changed: the resources are read again and every registered target restyled. */
    public void reload() {
        ResourceCleaner.clearCache();
        Map<Object, Class<? extends ViewSpec>> copy;
        synchronized (registered) {
            copy = new WeakHashMap<Object, Class<? extends ViewSpec>>(registered);
        }
        for (Map.Entry<Object, Class<? extends ViewSpec>> e : copy.entrySet()) {
            apply(e.getValue(), e.getKey(), true);
        }
    }

    public void reloadSkin() {
        reload();
    }
}

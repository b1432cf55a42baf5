package com.pelnevex.book.util.skin;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * How the skin styles one screen: rows of {view id, 0, flags}, the flags being SkinManager's
 * FLAG_ values, and for some ids the classes of the views on the way down to the styled one.
 * A spec with no rows styles the root it is applied to as a background.
 */
public class ViewSpec {
    private final boolean recursive;
    private final Object[][] rows;
    private final SparseArray<Class<?>[]> types = new SparseArray<Class<?>[]>();

    protected ViewSpec(boolean recursive, Object[][] rows) {
        this.recursive = recursive;
        this.rows = rows != null ? rows : new Object[0][];
    }

    /** The classes of the views from the one with this id down to the view the row styles. */
    protected final void addTypes(int viewId, Class<?>... path) {
        types.put(viewId, path);
    }

    /** Styles the views of the rows found under the root. */
    final void applyTo(SkinManager manager, View root, boolean force) {
        if (root == null) {
            return;
        }
        if (rows.length == 0) {
            manager.applySkin(root, SkinManager.FLAG_BACKGROUND, force);
            return;
        }
        for (Object[] row : rows) {
            int id = ((Integer) row[0]).intValue();
            int flags = ((Integer) row[2]).intValue();
            View view = root.getId() == id ? root : root.findViewById(id);
            if (view == null) {
                continue;
            }
            Class<?>[] path = types.get(id);
            if (path != null && Flags.hasFlags(flags, SkinManager.FLAG_TYPED)) {
                applyTyped(manager, view, path, 0, flags & ~SkinManager.FLAG_TYPED, force);
            } else {
                manager.applySkin(view, flags, force);
            }
            if (recursive && view instanceof ViewGroup) {
                manager.applySkin(view, SkinManager.FLAG_CHILDREN, force);
            }
        }
    }

    private void applyTyped(SkinManager manager, View view, Class<?>[] path, int depth, int flags, boolean force) {
        if (!path[depth].isInstance(view)) {
            return;
        }
        if (depth == path.length - 1) {
            manager.applySkin(view, flags, force);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTyped(manager, group.getChildAt(i), path, depth + 1, flags, force);
            }
        }
    }
}

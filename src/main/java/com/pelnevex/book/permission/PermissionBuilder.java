package com.pelnevex.book.permission;

import android.content.Context;

import java.util.ArrayList;

/** Collects the permissions that one action needs. */
public final class PermissionBuilder {
    private final Context context;
    private final ArrayList<PermissionType> types = new ArrayList<PermissionType>();

    public PermissionBuilder(Context context) {
        this.context = context;
    }

    public PermissionBuilder addPermission(PermissionType type) {
        if (type != null && !types.contains(type)) {
            types.add(type);
        }
        return this;
    }

    public PermissionRequest build() {
        return new PermissionRequest(context, new ArrayList<PermissionType>(types));
    }
}

package com.pelnevex.book.permission;

/** The permissions that a screen can ask for, each with the tip that explains it. */
public enum PermissionType {
    LOCATION(TipType.LOCATION);

    final TipType tipType;

    PermissionType(TipType tipType) {
        this.tipType = tipType;
    }
}

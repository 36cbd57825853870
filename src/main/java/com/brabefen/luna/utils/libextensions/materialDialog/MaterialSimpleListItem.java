package com.brabefen.luna.utils.libextensions.materialDialog;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * One row of a MaterialSimpleListAdapter: an optional icon and the row's text. Without an icon the
 * adapter hides the row's image view.
 */
public class MaterialSimpleListItem {
    @Nullable
    private final Drawable icon;
    private final CharSequence content;

    public MaterialSimpleListItem(@Nullable Drawable icon, CharSequence content) {
        this.icon = icon;
        this.content = content;
    }

    @Nullable
    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getContent() {
        return content;
    }
}

/*
 * Holds a tab's label and drawable resource ID as an immutable value, with equality and hashing
 * over both fields.
 */
package com.brabefen.luna.ui.main.house;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Simple container for a tab's metadata
 */
public class TabMetadata {
    @NonNull
    public final String desc;
    @DrawableRes
    @NonNull
    public final int icon;

    public TabMetadata(@NonNull String desc, @DrawableRes @NonNull int icon) {
        this.desc = desc;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass is never equal to a plain
        // TabMetadata.
        if (o == null || getClass() != o.getClass()) return false;

        TabMetadata that = (TabMetadata) o;

        if (icon != that.icon) return false;
        return desc.equals(that.desc);
    }

    public String getDesc() {
        return desc;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    @Override
    public int hashCode() {
        int result = desc.hashCode();
        // Computes 31 × desc hash + icon, wrapping on int overflow; a desc whose hash is 2 with
        // icon 5 gives 67, and since equals uses the same two fields, equal objects get equal
        // codes.
        result = 31 * result + icon;
        return result;
    }
}

/*
 * Holds a display string either as an Android string resource id or as literal text. resolve
 * returns the text when it is set, and otherwise looks the id up in the given Resources. Ordering
 * puts all literal texts before resource ids, while equals and hashCode compare both fields.
 */
package com.quabevan.luna.commons;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Objects;

public class ResOrString implements Comparable<ResOrString> {
    @StringRes
    public int resId;

    @Nullable
    public String text;


    public ResOrString(@StringRes int id) {
        this.resId = id;
    }

    /**
     * resId is set to -1 here, so two text-built instances with equal text are also equal under
     * equals.
     */
    public ResOrString(@NonNull String text) {
        this.resId = -1;
        this.text = text;
    }

    /**
     * Texts compare lexically, a text sorts before any resource, and resources order by id: "b"
     * against id 5 gives -1, and id 5 against id 7 gives -1.
     */
    @Override
    public int compareTo(@NonNull ResOrString other) {
        if (this == other) {
            return 0;

        } else if (text != null) {
            if (other.text != null) {
                return text.compareTo(other.text);

            } else {
                // raw texts are compared before all resource strings
                return -1;
            }

        } else if (other.text != null) {
            // texts are compared before all resource strings
            return 1;

        } else {
            // both are resources; use the res id to compare them
            return Integer.compare(resId, other.resId);
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ResOrString that = (ResOrString) o;

        return (resId == that.resId) && Objects.equals(text, that.text);
    }


    @Override
    public int hashCode() {
        int result = (text != null ? text.hashCode() : 0);
        result = 31 * result + resId;
        return result;
    }


    @NonNull
    public String resolve(Resources resources) {
        if (text != null) {
            return text;
        } else {
            return resources.getString(resId);
        }
    }

    @NonNull
    public String resolve(Context context) {
        return resolve(context.getResources());
    }
}

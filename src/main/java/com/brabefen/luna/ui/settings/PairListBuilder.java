/*
 * Builds a two-element List of its arguments, first then second, through ImmutableLists.fromArray.
 */
package com.brabefen.luna.ui.settings;

import java.util.List;

import app.hilt.ImmutableLists;

public final class PairListBuilder {
    public static List listOfTwo(Object first, Object second) {
        return ImmutableLists.fromArray(new Object[]{first, second});
    }
}

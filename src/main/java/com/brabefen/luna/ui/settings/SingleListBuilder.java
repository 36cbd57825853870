/*
 * Wraps one object in a single-element List built by ImmutableLists.fromArray.
 */
package com.brabefen.luna.ui.settings;

import java.util.List;

import app.hilt.ImmutableLists;

public final class SingleListBuilder {

    public static List listOfOne(Object item) {
        return ImmutableLists.fromArray(new Object[]{item});
    }
}

/*
 * Builds a three-element List of its arguments, kept in argument order, through
 * ImmutableLists.fromArray.
 */
package com.brabefen.luna.ui.settings;

import java.util.List;

import app.hilt.ImmutableLists;

public final class TripleListBuilder {
    public static List listOfThree(Object first, Object second, Object third) {
        return ImmutableLists.fromArray(new Object[]{first, second, third});
    }
}

/*
 * Passes a one-element array holding data to ImmutableLists.fromArray and returns that list.
 */
package hilt.injection;

import java.util.List;

import app.hilt.ImmutableLists;

public final class SingletonListUtil {

    public static List singletonList(Object data) {
        return ImmutableLists.fromArray(new Object[]{data});
    }
}

/*
 * Wraps one element in an unmodifiable list; ImmutableLists rejects a null element.
 */
package app.hilt;

import java.util.List;

public final class SingletonLists {
    public static List of(Object object) {
        Object[] arr = {object};
        return ImmutableLists.fromArray(arr);
    }
}

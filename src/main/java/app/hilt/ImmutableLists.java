package app.hilt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class ImmutableLists {
    // Copies the elements into an unmodifiable list; null elements are rejected.
    public static List fromArray(Object[] objArr) {
        // Copying into a private list means later writes to objArr do not show through. An empty
        // array gives an empty list.
        ArrayList list = new ArrayList<>(objArr.length);
        for (Object object : objArr) {
            Objects.requireNonNull(object);
            list.add(object);
        }
        return Collections.unmodifiableList(list);
    }
}

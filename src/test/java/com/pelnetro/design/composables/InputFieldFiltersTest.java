/*
 * Calls InputFieldsKt.applyInputFilters from Java once for each typed value. It passes a
 * four-character MaxLengthFilter, a digits-only AllowPatternFilter, an editing flag and a field
 * state that starts at "12". A list records every text the change callback receives.
 */
package com.pelnetro.design.composables;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.text.TextRange;
import androidx.compose.ui.text.input.TextFieldValue;

import com.pelnetro.design.composables.inputField.AllowPatternFilter;
import com.pelnetro.design.composables.inputField.InputFieldFilter;
import com.pelnetro.design.composables.inputField.MaxLengthFilter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.text.Regex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An entry-code field (digits only, at most the lock's code length): a change that any of its
 * filters refuses is dropped, and the screen hears only of the changes the field takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputFieldFiltersTest {

    @Test
    public void refusedChangesAreDroppedAndOnlyTakenOnesReachTheScreen() throws Exception {
        List<InputFieldFilter> filters =
                Arrays.asList(new MaxLengthFilter(4), new AllowPatternFilter(new Regex("^\\d*$")));
        MutableState<Boolean> editing =
                SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
        MutableState<TextFieldValue> field =
                SnapshotStateKt.mutableStateOf(value("12"), SnapshotStateKt.structuralEqualityPolicy());
        List<String> heard = new ArrayList<>();

        // Traced: "12a" fails ^\d*$, "12345" has five characters against a limit of four, and only
        // "1234" passes both filters, so it alone is heard and kept.
        for (String typed : Arrays.asList("12a", "12345", "1234")) {
            // The change callback is a Kotlin function returning Unit, so from Java it must return
            // Unit.INSTANCE.
            InputFieldsKt.applyInputFilters(filters, false, CursorSelection.ANY,
                    text -> { heard.add(text); return Unit.INSTANCE; }, editing, field, value(typed));
        }

        assertEquals(Arrays.asList("1234"), heard);
        assertEquals("1234", field.getValue().getText());
    }

    /** A field value holding text, built as Compose builds it (its Kotlin constructor). */
    private static TextFieldValue value(String text) throws Exception {
        // TextRange is a Kotlin value class, so the selection is passed as a packed long and this
        // constructor is private in bytecode. 0L is TextRange(0, 0), a cursor at the start, and
        // null means no composition.
        Constructor<TextFieldValue> constructor =
                TextFieldValue.class.getDeclaredConstructor(String.class, long.class, TextRange.class);
        constructor.setAccessible(true);
        return constructor.newInstance(text, 0L, null);
    }
}

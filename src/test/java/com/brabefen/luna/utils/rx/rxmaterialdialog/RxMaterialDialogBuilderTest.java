/*
 * Checks RxMaterialDialogBuilder with a two-button dialog: a press on the positive button is
 * emitted once as a pair of the dialog and the action, and the stream then completes. Subscribing
 * through test() shows the dialog. The test fetches it from ShadowDialog, presses the button and
 * idles the looper before making its assertions.
 */
package com.brabefen.luna.utils.rx.rxmaterialdialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.core.util.Pair;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.observers.TestObserver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Confirmation dialogs (delete, disable, grant access ...) go on with the button the user
 * pressed, and their flow ends when the dialog closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxMaterialDialogBuilderTest {

    @Test
    public void pressedButtonIsEmittedAndDismissEndsTheFlow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The predicate given to observeButtonAction is true for POSITIVE, the button pressed
        // below.
        TestObserver<Pair<MaterialDialog, DialogAction>> observer = new RxMaterialDialogBuilder(activity)
                .title("Delete")
                .content("Delete this alert?")
                .positiveText("Delete")
                .negativeText("Cancel")
                .observeButtonAction(action -> action == DialogAction.POSITIVE)
                .test();

        // The dialog is the latest one shown in this test, so subscribing must come before this
        // lookup.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling delivers anything the click posted to the main looper before the observer is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one value and then completion means the press emitted once and the flow closed
        // with the dialog.
        observer.assertValueCount(1);
        assertEquals(DialogAction.POSITIVE, observer.values().get(0).second);
        observer.assertComplete();
    }
}

/*
 * Shows the app's rating prompt on a bare activity, presses the negative button on the first
 * dialog and the positive one on the feedback dialog, then inspects the chooser intent the app
 * starts. The wrapped send intent must carry the expected action and first recipient, and its
 * attached stream must begin with the zip signature. Before that, the log key is stored under the
 * app's encrypted-data preference name, and a chooser activity with an ACTION_CHOOSER filter is
 * registered so the package manager can resolve the share sheet.
 */
package com.brabefen.luna.promt.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brabefen.luna.EncryptedDataType;
import com.brabefen.luna.GetEncryptDataUtil;
import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.time.Duration;

/** Choosing "feedback" on the app's rating prompt opens an e-mail to support with the app's logs zipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class LunaHelperTest {

    @Test
    public void feedbackSendsAnEmailWithZippedLogs() throws Exception {
        // This installation's key for the zipped logs, which the app reads from its settings.
        RuntimeEnvironment.getApplication().getSharedPreferences(GetEncryptDataUtil.PREFERENCES_NAME, 0).edit()
                .putString(GetEncryptDataUtil.PREFERENCE_PREFIX + EncryptedDataType.LOG_KEY.getValue(), "test-log-key").commit();
        // The system's share sheet, which a device always has.
        ComponentName sheet = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        // Without this activity and its filter the chooser would not resolve under Robolectric's
        // package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sheet);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sheet, sheetFilter());
        // A plain ComponentActivity is enough to host the dialogs.
        Activity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        new LunaHelper(null).showLunaReviewDialogRequest(activity);
        // press checks the dialog's body first, so reaching the wrong dialog fails on a text
        // mismatch; this body is formatted with the app's name.
        press(DialogAction.NEGATIVE, activity.getString(R.string.app_review_prompt_body, activity.getString(R.string.app_name)));
        press(DialogAction.POSITIVE, activity.getString(R.string.app_review_prompt_negative_body));

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no e-mail app was offered", chooser);
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // Only the first recipient is checked.
        assertEquals("support@acme.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Uri logs = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // Opened through the content resolver, so a URI served by a content provider resolves.
        try (InputStream zip = activity.getContentResolver().openInputStream(logs)) {
            // A zip archive begins with the two bytes "P" and "K".
            byte[] head = zip.readNBytes(2);
            assertEquals("the attachment is a zip", "PK", new String(head));
        }
    }

    private static IntentFilter sheetFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    private static void press(DialogAction button, String content) {
        // The idle before the click lets the dialog show; the one after lets the click's handlers
        // and any next dialog run. getLatestDialog returns the most recently shown dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(content, dialog.getContentView().getText().toString());
        dialog.getActionButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}

package com.brabefen.luna.onboard.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.brabefen.luna.R;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.onboard.TestKeyStore;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import standin.server.StandInServer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** A new account made on the create-account screen with its phone and e-mail, and its code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = StartApp.FixedHostsHere.class)
public class CreateAccountTest {

    @Test
    public void createAccount() throws Exception {
        TestKeyStore.install();

        // A phone up for some minutes: the app sends a code only 60 s after the last one (boot).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        Activity activity = Robolectric.buildActivity(SetupRegistrationActivity.class).setup().get();
        // The phone field shows its country's code once the country list (from the brand's content host) has come.
        assertNotNull("no country code by the phone field", idle(activity, n -> hasText(n, "+1")));
        // The phone field: the form's first (its hint changes with its focus).
        ComposeScreen.type(idle(activity, n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())), "2015550123");
        ComposeScreen.type(editable(activity, activity.getString(R.string.setup_onboard_enter_password_placeholder)), "Create-Passw0rd");
        ComposeScreen.type(editable(activity, activity.getString(R.string.setup_create_account_enter_email_placeholder)), "new.user@example.com");
        // The privacy terms, agreed to on the alert the screen opens with (it goes; Continue asks them checked).
        String agree = activity.getString(R.string.all_agree);
        ComposeScreen.click(idle(activity, n -> hasText(n, agree)));
        idle(activity, n -> false);
        assertTrue("the privacy alert stays", nodes(activity).stream().noneMatch(n -> hasText(n, agree)));
        ComposeScreen.click(checkbox(activity, 1)); // e-mails wanted, to the address given
        idle(activity, n -> true);
        ComposeScreen.click(idle(activity, n -> hasText(n, activity.getString(R.string.all_continue))));
        StandInServer server = StartApp.server();
        idle(activity, n -> server.lastCode("+12015550123") != null);
        String code = server.lastCode("+12015550123");
        List<SemanticsNode> digits = new ArrayList<>();
        for (SemanticsNode node : nodes(activity)) {
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                digits.add(node);
            }
        }
        for (int i = 0; i < digits.size(); i++) {
            ComposeScreen.type(digits.get(i), code.substring(i, i + 1));
            idle(activity, n -> true);
        }
        ComposeScreen.click(idle(activity, n -> hasText(n, activity.getString(R.string.all_continue))));
        idle(activity, n -> LunaConfig.getConfig().getCurrentUserID() != null);
        // The stand-in server holds an account with that phone now, and the e-mail given.
        assertThrows(IllegalArgumentException.class, () -> server.addUser("+12015550123", null, "Other-Passw0rd", "", ""));
        HttpURLConnection me = (HttpURLConnection) new URL(server.url() + "users/me").openConnection();
        me.setRequestProperty("x-api-key", StartApp.API_KEY);
        me.setRequestProperty("x-access-token", LunaConfig.getConfig().getAccessToken());
        try (InputStream in = me.getInputStream()) {
            assertEquals("new.user@example.com", JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("Email").getAsString());
        }
    }

    // ---- the screen ----

    private static List<SemanticsNode> nodes(Activity activity) {
        return ComposeScreen.unmergedNodes(activity);
    }

    private static boolean hasText(SemanticsNode node, String text) {
        if (!node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            return false;
        }
        for (AnnotatedString shown : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
            if (shown.getText().equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** The editable field that shows the given label or hint. */
    private static SemanticsNode editable(Activity activity, String label) {
        for (SemanticsNode node : nodes(activity)) {
            if (hasText(node, label)) {
                for (SemanticsNode up = node; up != null; up = up.getParent()) {
                    if (up.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                        return up;
                    }
                }
            }
        }
        throw new AssertionError("no field labelled " + label);
    }

    /** The check boxes after the form's last field: the privacy terms (0), then the e-mails wanted (1). */
    private static SemanticsNode checkbox(Activity activity, int which) {
        List<SemanticsNode> all = nodes(activity);
        int i = all.size() - 1;
        while (!all.get(i).getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
            i--;
        }
        for (int found = -1; found < which; found++) {
            do {
                i++;
            } while (!all.get(i).getConfig().contains(SemanticsProperties.INSTANCE.getRole()));
        }
        return all.get(i);
    }

    /** Runs the main looper until a node matches (answers come from background threads), at most 10 s. */
    private static SemanticsNode idle(Activity activity, Predicate<SemanticsNode> wanted) throws InterruptedException {
        for (int wait = 0; wait < 100; wait++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (SemanticsNode node : nodes(activity)) {
                if (wanted.test(node)) {
                    return node;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

}

/*
 * Runs the sign-in screen's forgot-password flow end to end against the test server: it registers
 * a user, walks the Compose screens by their texts, types the code the server recorded for the
 * phone, sets a new password, then posts a v2 sign-in over HTTP to prove the server accepts it.
 * Screens are told apart by how many editable semantics nodes they hold: fields steps the UI until
 * exactly that many show. The two collect overloads walk the view tree into each Compose root's
 * semantics tree.
 */
package com.brabefen.luna.onboard.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.onboard.TestKeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** "Forgot password" on the sign-in screen: phone, the code sent to it, a new password the server then takes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = StartApp.FixedHostsHere.class)
public class ForgotPasswordTest {

    @Test
    public void resetForgottenPasswordByPhoneCode() throws Exception {
        TestKeyStore.install();
        // Frames only as the main looper's clock runs: the spinners animate without end.
        ShadowChoreographer.setPaused(true);
        // The user whose password gets reset; the old password is never typed, so only the new one
        // is proven to work.
        StartApp.server().addUser("+12015550163", null, "Forgotten-Passw0rd", "Fred", "Forgot");
        // A phone up for some minutes: the app asks a code only 60 s after the last one (boot).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each await polls until the given text is shown, then click taps it: first the
        // can't-log-in choice, then the forgot-password one.
        ComposeScreen.click(ComposeScreen.await(login, login.getString(R.string.setup_login_account_can_not_login)));
        ComposeScreen.click(ComposeScreen.await(login, login.getString(R.string.setup_login_account_context_forgot)));
        // The phone screen has exactly one editable field; the number goes in without its +1,
        // which the server's copy carries.
        ComposeScreen.type(fields(login, 1).get(0), "2015550163");
        ComposeScreen.click(ComposeScreen.await(login, login.getString(R.string.all_continue)));
        // Six digit boxes showing means the app has moved past the phone step and asked for a
        // code.
        List<SemanticsNode> digits = fields(login, 6);
        String code = StartApp.server().lastCode("+12015550163");
        // Null here means the server sent no code, which happens when the app's 60 s rule blocks
        // the request.
        assertNotNull("a code sent to the phone", code);
        // Box i gets character i: a code "482913" puts "4" in box 0 and "3" in box 5; a code
        // shorter than the box count makes substring throw.
        for (int i = 0; i < digits.size(); i++) {
            ComposeScreen.type(digits.get(i), code.substring(i, i + 1));
        }
        ComposeScreen.click(ComposeScreen.await(login, login.getString(R.string.all_continue)));
        // The new password and its confirmation, in tree order, which collect keeps.
        List<SemanticsNode> passwords = fields(login, 2);
        ComposeScreen.type(passwords.get(0), "Remembered-Passw0rd");
        ComposeScreen.type(passwords.get(1), "Remembered-Passw0rd");
        ComposeScreen.click(ComposeScreen.await(login, login.getString(R.string.submit)));

        // Back on the sign-in screen, which tells of the new password; the server takes it.
        ComposeScreen.await(login, login.getString(R.string.setup_login_account_banner_pwd_reset_success));
        // Checked against the server directly rather than through the app, so only the stored
        // password decides the result.
        assertEquals(200, signIn("+12015550163", "Remembered-Passw0rd"));
    }

    /** The answer of the stand-in server to a v2 sign-in with the phone and password. */
    private static int signIn(String phone, String password) throws Exception {
        // The path is appended directly, so url() must end with a slash.
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + "v2/session/signin").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("content-type", "application/json");
        // Needed before getOutputStream, or no body can be written.
        connection.setDoOutput(true);
        JsonObject body = new JsonObject();
        body.addProperty("identifierType", "phone");
        body.addProperty("identifier", phone);
        body.addProperty("credential", password);
        // Closing the stream ends the body before the response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Returns the status even for 4xx, unlike getInputStream, so a rejected password fails the
        // assertEquals rather than throwing.
        return connection.getResponseCode();
    }

    /** The editable fields of the screen once it has that many (the last screen's leave as it slides away). */
    private static List<SemanticsNode> fields(Activity activity, int count) throws InterruptedException {
        List<SemanticsNode> fields = new ArrayList<>();
        // The list is rebuilt after every step so stale nodes never add up; the loop gives up
        // after 100 steps.
        for (int i = 0; i < 100 && fields.size() != count; i++) {
            ComposeScreen.step();
            fields.clear();
            collect(activity.getWindow().getDecorView(), fields);
        }
        // On failure the message lists the screen's texts, showing which screen the flow stopped
        // on.
        assertEquals("fields on " + ComposeScreen.texts(activity), count, fields.size());
        return fields;
    }

    private static void collect(View view, List<SemanticsNode> fields) {
        // Not an else-if: a Compose root that is also a ViewGroup gets both its semantics tree and
        // its child views searched.
        if (view instanceof ViewRootForTest) {
            collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), fields);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> fields) {
        // The set-text action marks a node as an editable text field.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
            fields.add(node);
        }
        // Depth-first in child order, so fields come back top to bottom, which the digit and
        // password indexes rely on.
        for (SemanticsNode child : node.getChildren()) {
            collect(child, fields);
        }
    }
}

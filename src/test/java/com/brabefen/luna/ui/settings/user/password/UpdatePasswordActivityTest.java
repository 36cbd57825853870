package com.brabefen.luna.ui.settings.user.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.onboard.TestKeyStore;
import com.brabefen.luna.onboard.login.LoginActivity;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Signed in, the current password and then a new one twice change the password on the server and sign the user out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class UpdatePasswordActivityTest {

    @Test
    public void changePasswordSignedIn() throws Exception {
        TestKeyStore.install();
        SignedInHouse state = new SignedInHouse();
        String email = state.api("GET", "users/me", null).get("Email").getAsString();
        // The app as the user has it open: started, synced, on the house list.
        state.startApp();
        // From here frames only as the main looper's clock runs: the spinners animate without end.
        ShadowChoreographer.setPaused(true);

        Activity screen = Robolectric.buildActivity(UpdatePasswordActivity.class,
                UpdatePasswordActivity.navigateToVerifyPasswordScreen(RuntimeEnvironment.getApplication())).setup().get();
        ComposeScreen.type(fields(screen, 1).get(0), "House-Passw0rd");
        ComposeScreen.click(ComposeScreen.await(screen, screen.getString(R.string.submit)));
        List<SemanticsNode> passwords = fields(screen, 2);
        ComposeScreen.type(passwords.get(0), "Changed-Passw0rd");
        ComposeScreen.type(passwords.get(1), "Changed-Passw0rd");
        ComposeScreen.click(ComposeScreen.await(screen, screen.getString(R.string.submit)));
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            ComposeScreen.step();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        // Signed out to sign in again with the new password, which the server now takes.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(LunaConfig.getConfig().getCurrentUserID());
        assertEquals(409, signIn(email, "House-Passw0rd"));
        assertEquals(200, signIn(email, "Changed-Passw0rd"));
    }

    /** The answer of the stand-in server to a v2 sign-in with the e-mail and password. */
    private static int signIn(String email, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(StartApp.server().url() + "v2/session/signin").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("x-api-key", StartApp.API_KEY);
        connection.setRequestProperty("content-type", "application/json");
        connection.setDoOutput(true);
        JsonObject body = new JsonObject();
        body.addProperty("identifierType", "email");
        body.addProperty("identifier", email);
        body.addProperty("credential", password);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection.getResponseCode();
    }

    /** The editable fields of the screen once it has that many (the last screen's leave as it slides away). */
    private static List<SemanticsNode> fields(Activity activity, int count) throws InterruptedException {
        List<SemanticsNode> fields = new ArrayList<>();
        for (int i = 0; i < 100 && fields.size() != count; i++) {
            ComposeScreen.step();
            fields.clear();
            collect(activity.getWindow().getDecorView(), fields);
        }
        assertEquals("fields on " + ComposeScreen.texts(activity), count, fields.size());
        return fields;
    }

    private static void collect(View view, List<SemanticsNode> fields) {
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
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
            fields.add(node);
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, fields);
        }
    }
}

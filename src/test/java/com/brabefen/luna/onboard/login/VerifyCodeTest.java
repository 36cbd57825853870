/*
 * Signs in with phone and password from an install not marked trusted for the user, checks that
 * the app stops at a six-digit code screen without signing anyone in, types the code the test
 * server recorded, and checks that the user becomes current and the sign-in activity finishes.
 * Editable fields are found by walking the view tree into each Compose root's unmerged semantics
 * tree and keeping nodes that carry a set-text action.
 */
package com.brabefen.luna.onboard.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.brabefen.luna.system.LunaConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Signing in from a new install asks for the code the server sent to the phone; that code signs the user in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = StartApp.FixedHostsHere.class)
public class VerifyCodeTest {

    @Test
    public void codeSentToPhoneSignsIn() throws Exception {
        TestKeyStore.install();
        // Frames only as the main looper's clock runs: the spinners animate without end.
        ShadowChoreographer.setPaused(true);
        // No install is marked trusted for this user, so the sign-in goes on to the code step.
        String userId = StartApp.server().addUser("+12015550152", null, "Verify-Passw0rd", "Vera", "Newphone");
        // A phone up for some minutes: the app asks a code only 60 s after the last one (boot).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ComposeScreen.type(ComposeScreen.await(login, login.getString(R.string.setup_create_account_phone_number_placeholder)), "2015550152");
        ComposeScreen.type(ComposeScreen.await(login, login.getString(R.string.setup_onboard_enter_password_placeholder)), "Verify-Passw0rd");
        ComposeScreen.click(ComposeScreen.await(login, login.getString(R.string.all_continue)));
        // Any count other than six (two, while the phone and password fields still show) is
        // cleared so the loop keeps stepping; after 100 steps without six boxes, digits stays
        // empty and nothing is typed.
        List<SemanticsNode> digits = new ArrayList<>();
        for (int i = 0; i < 100 && digits.isEmpty(); i++) {
            ComposeScreen.step();
            digits = fields(login);
            if (digits.size() != 6) {
                digits.clear();
            }
        }
        String code = StartApp.server().lastCode("+12015550152");
        assertNotNull("a code sent to the phone", code);
        // The code is asked before any user is made current.
        assertNull("not signed in before the code", LunaConfig.getConfig().getCurrentUserID());

        // Box i gets character i, so the code must have as many characters as there are boxes.
        for (int i = 0; i < digits.size(); i++) {
            ComposeScreen.type(digits.get(i), code.substring(i, i + 1));
        }
        ComposeScreen.click(ComposeScreen.await(login, login.getString(R.string.all_continue)));
        // Waits for both conditions, since the activity may finish before the current user is
        // stored or the other way round.
        for (int i = 0; i < 100 && !(login.isFinishing() && userId.equals(LunaConfig.getConfig().getCurrentUserID())); i++) {
            ComposeScreen.step();
        }

        assertEquals(userId, LunaConfig.getConfig().getCurrentUserID());
        // It starts the house list's task (TaskStackBuilder, which Robolectric does not record) and leaves.
        assertTrue("sign-in screen left", login.isFinishing());
    }

    /** The editable fields on the screen (the code's digit boxes on the verify screen). */
    private static List<SemanticsNode> fields(Activity activity) {
        // A single snapshot with no stepping; the caller's loop does the waiting.
        List<SemanticsNode> fields = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), fields);
        return fields;
    }

    private static void collect(View view, List<SemanticsNode> fields) {
        // Compose roots expose their semantics tree; the unmerged tree keeps each digit box a node
        // of its own.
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
        // The set-text action is what marks a node as a digit box here.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
            fields.add(node);
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, fields);
        }
    }
}

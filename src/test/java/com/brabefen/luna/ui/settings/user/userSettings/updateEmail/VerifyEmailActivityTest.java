package com.brabefen.luna.ui.settings.user.userSettings.updateEmail;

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
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Change e-mail: a new address and the code the server sent to it make it the account's
 * e-mail on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class VerifyEmailActivityTest {

    @Test
    public void newEmailWithItsCodeBecomesTheAccountsEmail() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String oldEmail = state.api("GET", "users/me", null).get("Email").getAsString();
        // The new address is made from the first eight characters of houseId, so the address
        // changes with the house; a houseId shorter than eight characters makes substring throw.
        String newEmail = "renamed-" + state.houseId.substring(0, 8) + "@example.com";
        state.startApp();

        Activity screen = Robolectric.buildActivity(VerifyEmailActivity.class,
                VerifyEmailActivity.createIntent(RuntimeEnvironment.getApplication(), oldEmail)).setup().get();
        // Waiting for the Continue label first means the first step is composed before its fields
        // are counted.
        ComposeScreen.await(screen, screen.getString(R.string.all_continue));
        // The first step must show exactly one editable field, or fields fails with the screen's
        // texts in its message.
        ComposeScreen.type(fields(screen, 1).get(0), newEmail);
        ComposeScreen.click(ComposeScreen.await(screen, screen.getString(R.string.all_continue)));
        // The code step counts as shown once six editable fields exist, one for each digit.
        List<SemanticsNode> digits = fields(screen, 6);
        // The code is read from the server's record for the new address only after the code step
        // has appeared.
        String code = StartApp.server().lastCode(newEmail);
        assertNotNull("a code sent to the new address", code);
        // Digit i goes into field i in tree order. For example, the code 482913 puts 4 in the
        // first field and 3 in the sixth. A code shorter than six characters makes substring
        // throw.
        for (int i = 0; i < digits.size(); i++) {
            ComposeScreen.type(digits.get(i), code.substring(i, i + 1));
        }
        ComposeScreen.click(ComposeScreen.await(screen, screen.getString(R.string.all_continue)));

        // The address changes on the server some time after the click, so the server is polled for
        // up to 30 s, with the screen stepped between reads.
        for (long end = System.currentTimeMillis() + 30_000; !newEmail.equals(email(state)) && System.currentTimeMillis() < end; ) {
            ComposeScreen.step();
        }
        assertEquals(newEmail, email(state));
    }

    private static String email(SignedInHouse state) throws Exception {
        return state.api("GET", "users/me", null).get("Email").getAsString();
    }

    /** The screen's editable fields once there are that many (at most 10 s). */
    private static List<SemanticsNode> fields(Activity activity, int count) throws InterruptedException {
        // The list is cleared before each walk because it is rebuilt from scratch; without the
        // clear, every pass would add the same nodes again and the count could never match.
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
        // A Compose host contributes its unmerged semantics tree, so each text field stays its own
        // node instead of being folded into a parent.
        if (view instanceof ViewRootForTest) {
            collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), fields);
        }
        // Every ViewGroup is searched as well, so Compose hosts nested at any depth are found.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    private static void collect(SemanticsNode node, List<SemanticsNode> fields) {
        // A node counts as a field when its config offers the SetText action. Its children are
        // searched either way, depth first, and that order is the order the digits are typed in.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
            fields.add(node);
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, fields);
        }
    }
}

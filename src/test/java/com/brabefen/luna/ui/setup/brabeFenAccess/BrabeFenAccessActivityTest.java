package com.brabefen.luna.ui.setup.brabeFenAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.StartApp;
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerV2Activity;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import standin.server.PartnerRoutes;

/**
 * The works-with screen lists the partners the server offers under their tag and marks the
 * one whose app the user has linked; the voice assistant, linked, is unlinked from its own screen;
 * a linked partner's settings open with the user's token for it, another's set-up at its sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class BrabeFenAccessActivityTest {

    @Test
    public void listsPartnersAndMarksTheLinkedOne() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // Both partners share the tag "voice", so both are listed under one tag.
        PartnerRoutes.addPartner(StartApp.server(), "voiceco", "Voice Co", "Talk to your lock", "voice");
        PartnerRoutes.addPartner(StartApp.server(), "rentals", "Rentals Inc", "Codes for your guests", "voice");
        // Only voiceco is linked, so only its row should show the check mark.
        PartnerRoutes.linkApp(StartApp.server(), state.userId, "voiceco");
        state.startApp();

        Activity screen = Robolectric.buildActivity(BrabeFenAccessActivity.class).setup().get();
        View linked = null;
        View other = null;
        // The real-time sleep lets background requests answer while the looper's clock moves. The
        // loop stops as soon as both rows are found.
        for (int i = 0; i < 300 && (linked == null || other == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            linked = cell(screen.getWindow().getDecorView(), "Voice Co");
            other = cell(screen.getWindow().getDecorView(), "Rentals Inc");
        }
        assertNotNull("Voice Co is listed", linked);
        assertNotNull("Rentals Inc is listed", other);
        // A linked partner's check is VISIBLE; the other's is GONE, not just INVISIBLE.
        assertEquals(View.VISIBLE, linked.findViewById(R.id.access_workswith_check).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.access_workswith_check).getVisibility());
    }

    @Test
    public void unlinksTheVoiceAssistantFromItsScreen() throws Exception {
        // The partner ID the app treats as the voice assistant, linked by its own account linking.
        String skill = "63f702b8f070b97bbb8607d8";
        SignedInHouse state = new SignedInHouse();
        // The same ID is given the skill's linking pages and is then linked for the user.
        PartnerRoutes.addPartner(StartApp.server(), skill, "Assistant Co", "Ask your assistant to lock up", "voice");
        PartnerRoutes.setAlexaSkill(StartApp.server(), skill, "https://voice.example/link", "https://voice.example/web");
        PartnerRoutes.linkApp(StartApp.server(), state.userId, skill);
        state.startApp();

        Activity list = Robolectric.buildActivity(BrabeFenAccessActivity.class).setup().get();
        View cell = null;
        for (int i = 0; i < 300 && cell == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            cell = cell(list.getWindow().getDecorView(), "Assistant Co");
        }
        cell.findViewById(R.id.cell_access_ripple).performClick();
        // A visible negative button on the partner screen is the linked state that offers the
        // unlink.
        Activity screen = SignedInHouse.follow(list, a -> a instanceof WorksWithPartnerV2Activity
                && a.findViewById(R.id.negative_button).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.negative_button).performClick();
        // The unlink asks for confirmation in a dialog, which is waited for before its positive
        // button is pressed.
        for (int i = 0; i < 300 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Once unlinked, the screen hides the negative button and shows the action button with the
        // manage-with-app label. The server must then list no linked partners for the user.
        SignedInHouse.follow(screen, a -> a.findViewById(R.id.negative_button).getVisibility() == View.GONE
                && a.findViewById(R.id.action_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.negative_button).getVisibility());
        assertEquals(screen.getString(R.string.works_with_action_title_manage_with_app_link),
                ((TextView) screen.findViewById(R.id.action_button)).getText().toString());
        assertEquals(List.of(), PartnerRoutes.linkedPartners(StartApp.server(), state.userId));
    }

    @Test
    public void managesALinkedPartnerWithItsTokenAndSetsUpAnotherBySignIn() throws Exception {
        SignedInHouse state = new SignedInHouse();
        PartnerRoutes.addPartner(StartApp.server(), "p-heat", "Heat Co", "Warm when you unlock", "home");
        // Only this partner gets a settings page and the token name heatco; that token appears in
        // the address checked below.
        PartnerRoutes.setManageSettings(StartApp.server(), "p-heat", "https://heat.example/settings", "heatco");
        PartnerRoutes.linkApp(StartApp.server(), state.userId, "p-heat");
        PartnerRoutes.addPartner(StartApp.server(), "p-lamp", "Lamp Co", "Lights on when you arrive", "home");
        state.startApp();
        // A browser, which a device always has, opens the partners' pages.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        IntentFilter pages = new IntentFilter(Intent.ACTION_VIEW);
        pages.addCategory(Intent.CATEGORY_DEFAULT);
        pages.addCategory(Intent.CATEGORY_BROWSABLE);
        pages.addDataScheme("https");
        pages.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, pages);

        Activity list = Robolectric.buildActivity(BrabeFenAccessActivity.class).setup().get();
        Activity linked = open(list, "Heat Co", R.string.works_with_action_title_manage_fmt);
        linked.findViewById(R.id.action_button).performClick();
        // The token is read from the server's users/tokens/heatco. The expected address is the
        // settings page with that token as heatco-token and a brand parameter.
        String token = state.api("GET", "users/tokens/heatco", null).get("token").getAsString();
        assertEquals("https://heat.example/settings?heatco-token=" + token + "&brand=examplebrand", browsed());

        Activity other = open(list, "Lamp Co", R.string.works_with_action_title_setup_fmt);
        other.findViewById(R.id.action_button).performClick();
        String signIn = browsed();
        // The unlinked partner opens the server's oauth route for p-lamp. Only the prefix up to
        // state= is compared, so the state value is not checked.
        assertTrue(signIn, signIn.startsWith(StartApp.server().url() + "partners/p-lamp/oauth?state="));
    }

    /** Opens the partner's screen from the list, once its action button reads action (of the partner's name). */
    private static Activity open(Activity list, String name, int action) throws Exception {
        View cell = null;
        for (int i = 0; i < 300 && cell == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            cell = cell(list.getWindow().getDecorView(), name);
        }
        cell.findViewById(R.id.cell_access_ripple).performClick();
        // The expected label is the action format filled with the partner's name, as shown for
        // Heat Co with works_with_action_title_manage_fmt.
        String text = list.getString(action, name);
        // The follow ends only on the partner screen whose action button already shows that exact
        // label, so a screen still loading its state is passed over.
        Activity screen = SignedInHouse.follow(list, a -> a instanceof WorksWithPartnerV2Activity
                && a.findViewById(R.id.action_button).getVisibility() == View.VISIBLE
                && text.contentEquals(((TextView) a.findViewById(R.id.action_button)).getText()));
        assertEquals(text, ((TextView) screen.findViewById(R.id.action_button)).getText().toString());
        return screen;
    }

    /** The address the app next opens in the browser. */
    private static String browsed() throws Exception {
        // Intents that are not VIEW are taken and dropped, so each call returns the first page
        // opened after any earlier call. After 300 rounds it fails.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                return next.getDataString();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no page opened");
    }

    /** The partner cell showing that name, or null. */
    private static View cell(View root, String name) {
        // A row matches when it is a direct child of a RecyclerView and its access_title shows the
        // name. The search is depth first and returns the first match.
        if (root.getParent() instanceof RecyclerView && root.findViewById(R.id.access_title) != null
                && SignedInHouse.shows(root.findViewById(R.id.access_title), name)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = cell(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

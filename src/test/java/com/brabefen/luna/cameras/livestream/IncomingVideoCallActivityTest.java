/*
 * Tests the incoming doorbell call screen by feeding a ring push to the app's messaging service
 * and opening the activity from the intent its full-screen notification carries. One test checks
 * that Ignore finishes the screen. The other shadows WebRTC and the signaling endpoint, answers
 * the call and then ends it, stepping until the server records respond and then hangup for the
 * doorbell. The helpers turn the push into that intent and find clickable Compose nodes by content
 * description or by test tag.
 */
package com.brabefen.luna.cameras.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.system.notifications.LunaGcmListenerService;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;
import java.util.Map;

import standin.server.CameraRoutes;

/**
 * A doorbell's ring push rings with a full-screen call screen naming the doorbell; Ignore ends
 * it. Answered, the call is recorded on the doorbell; End hangs up, which the doorbell's
 * records then show, and closes the call screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class IncomingVideoCallActivityTest {

    @Test
    public void ringPushOpensTheCallScreenAndIgnoreEndsIt() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String doorbell = CameraRoutes.addCamera(StartApp.server(), state.houseId, "D6000001", "Porch Doorbell");
        state.startApp();

        // The activity is launched from the intent the notification would fire, not from one built
        // by hand, so the push handling is covered too.
        Activity screen = Robolectric.buildActivity(IncomingVideoCallActivity.class, ring(state, doorbell)).setup().get();
        ComposeScreen.await(screen, "Porch Doorbell");
        ComposeScreen.await(screen, "Ignore");
        // button finds the node tagged Ignore, or the first clickable node after it, not the
        // visible text.
        ComposeScreen.click(button(screen, "Ignore"));
        // isFinishing reports that finish() was called; the activity need not be destroyed yet.
        assertTrue("Ignore ends the call screen", screen.isFinishing());
    }

    /**
     * Only this test needs WebRTC and the signaling client, because answering opens the stream. It
     * adds the Source shadow because ending the call disposes the microphone's source.
     */
    @Test
    @Config(shadows = {CameraLiveStreamActivityTest.SignalingServiceHere.class, LocalPeer.Factory.class,
            LocalPeer.FactoryBuilder.class, LocalPeer.Connection.class, LocalPeer.Source.class, LocalPeer.Stream.class, LocalPeer.Track.class,
            LocalPeer.Receiver.class, LocalPeer.VideoSinks.class, LocalPeer.SoftwareEncoders.class, LocalPeer.SoftwareDecoders.class})
    public void answeredCallIsRecordedAndEndHangsUp() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String doorbell = CameraRoutes.addCamera(StartApp.server(), state.houseId, "D6000001", "Porch Doorbell");
        state.startApp();
        // Frames now run only as ComposeScreen.step moves the clock.
        ShadowChoreographer.setPaused(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        Activity screen = Robolectric.buildActivity(IncomingVideoCallActivity.class, ring(state, doorbell)).setup().get();
        ComposeScreen.await(screen, "Answer");
        ComposeScreen.click(button(screen, "Answer"));
        // Up to 300 steps, until the server records any call action for the doorbell. The next
        // assertion then requires exactly one action, respond.
        for (int i = 0; i < 300 && CameraRoutes.callActions(StartApp.server(), doorbell).isEmpty(); i++) {
            ComposeScreen.step();
        }
        assertEquals(List.of("respond"), CameraRoutes.callActions(StartApp.server(), doorbell));
        ComposeScreen.await(screen, "End");
        // End is an icon, so it is found by its content description rather than by a test tag.
        ComposeScreen.click(described(screen, "End"));
        // Waits for a second action. The list equality after the loop also fixes the order:
        // respond before hangup.
        for (int i = 0; i < 300 && CameraRoutes.callActions(StartApp.server(), doorbell).size() < 2; i++) {
            ComposeScreen.step();
        }
        assertEquals(List.of("respond", "hangup"), CameraRoutes.callActions(StartApp.server(), doorbell));
        assertTrue("End closes the call screen", screen.isFinishing());
    }

    /** The ring push of the doorbell as the app receives it; gives the intent its full-screen notification opens. */
    private static Intent ring(SignedInHouse state, String doorbell) {
        // The data mirrors a ring push: status buttonpush, the doorbell and house ids, and a sent
        // time of now. Map.of throws on a null value, so the house's name and id must be set.
        RemoteMessage ring = new RemoteMessage.Builder("app@fcm").setData(Map.of(
                "version", "2", "status", "buttonpush", "message", "Someone is at the door",
                "doorbellID", doorbell, "houseName", state.houseName, "houseID", state.houseId,
                "google.sent_time", Long.toString(System.currentTimeMillis()))).build();
        // The push goes straight into a freshly created listener service. The notifications are
        // read right after this call returns, so they must already be posted by then.
        Robolectric.buildService(LunaGcmListenerService.class).create().get().onMessageReceived(ring);

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Only a notification with a full-screen intent counts; any others are skipped, and the
        // first match is taken.
        Notification call = shown.stream().filter(n -> n.fullScreenIntent != null).findFirst().orElse(null);
        assertNotNull("a full-screen call notification among " + shown, call);
        // getSavedIntent recovers the Intent that the PendingIntent was made from. It is then
        // checked to target the call screen.
        Intent opens = shadowOf(call.fullScreenIntent).getSavedIntent();
        assertEquals(IncomingVideoCallActivity.class.getName(), opens.getComponent().getClassName());
        return opens;
    }

    /** The icon the screen describes in those words (ComposeScreen.click clicks its button). */
    private static SemanticsNode described(Activity screen, String description) {
        // Nodes are walked unmerged, so an icon's own description is found rather than one merged
        // into its parent. The first node whose description list contains the text wins.
        for (SemanticsNode node : ComposeScreen.unmergedNodes(screen)) {
            // Yields null when the node has no content description.
            List<String> said = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), () -> null);
            if (said != null && said.contains(description)) {
                return node;
            }
        }
        throw new AssertionError("nothing described as " + description);
    }

    /** The node taking clicks in (or after) the node tagged with the given test tag. */
    private static SemanticsNode button(Activity screen, String tag) {
        // passed turns true at the tagged node and stays true. The tagged node itself is returned
        // if it takes clicks; otherwise the first later node that does.
        boolean passed = false;
        for (SemanticsNode node : ComposeScreen.unmergedNodes(screen)) {
            passed |= tag.equals(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getTestTag(), () -> null));
            if (passed && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                return node;
            }
        }
        // Reached when no node carries the tag, or when nothing from the tagged node onward takes
        // clicks.
        throw new AssertionError("no button tagged " + tag);
    }
}

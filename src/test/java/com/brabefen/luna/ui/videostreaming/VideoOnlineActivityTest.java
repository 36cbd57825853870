package com.brabefen.luna.ui.videostreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.settings.subscriptions.VideoStreamingCloudVideoActivity;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.CloudVideoRoutes;

/**
 * Playback: tapping a video lock's recording in the house's cloud videos opens the player,
 * which is given the server's signed link to that recording.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class VideoOnlineActivityTest {

    @Test
    public void tappingACloudVideoPlaysTheServersSignedLink() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // The recording is stamped 3,600,000 ms (one hour) before now, and its title is the text
        // the list is later searched for.
        CloudVideoRoutes.addVideo(StartApp.server(), state.houseId, System.currentTimeMillis() - 3_600_000L, "Someone at the door");
        // The plan ends 90 days ahead: 90L * 24 * 3,600,000 = 7,776,000,000 ms. The L keeps the
        // product in long arithmetic, since it exceeds Integer.MAX_VALUE.
        CloudVideoRoutes.subscribe(StartApp.server(), state.houseId, state.lockId, "CLOUD_30",
                System.currentTimeMillis() + 90L * 24 * 3_600_000L);
        state.startApp();
        // With frames paused, Compose draws only as the looper's clock is advanced, so the awaits
        // and steps below pace the UI.
        ShadowChoreographer.setPaused(true);

        Activity list = Robolectric.buildActivity(VideoStreamingCloudVideoActivity.class,
                VideoStreamingCloudVideoActivity.createIntent(RuntimeEnvironment.getApplication(), state.houseId)).setup().get();
        ComposeScreen.await(list, "Someone at the door");
        ComposeScreen.click(clickableAfter(list, "Someone at the door"));
        // The tap must already have started an activity by the time it returns, since the list's
        // shadow is read once with no wait.
        Intent play = shadowOf(list).getNextStartedActivity();
        assertNotNull("tapping the video opens the player", play);
        assertEquals(VideoOnlineActivity.class.getName(), play.getComponent().getClassName());

        Activity player = Robolectric.buildActivity(VideoOnlineActivity.class, play).setup().get();
        VideoOnlineViewModel model = new ViewModelProvider((androidx.activity.ComponentActivity) player).get(VideoOnlineViewModel.class);
        // Compared by prefix only, so whatever the signed link adds after the file path does not
        // affect the match.
        String expected = StartApp.server().url() + "videos/" + state.houseId + "/0/file";
        // Up to 200 steps, ending early once the path matches. After that the assertion prints the
        // whole UI state to show what the player held.
        for (int i = 0; i < 200 && !model.getUiState().getValue().getVideoPath().startsWith(expected); i++) {
            ComposeScreen.step();
        }
        assertTrue("the player gets the signed link: " + model.getUiState().getValue(),
                model.getUiState().getValue().getVideoPath().startsWith(expected));
    }

    /** The first node taking clicks at or after the node showing the text (the video's thumbnail). */
    private static SemanticsNode clickableAfter(Activity screen, String text) {
        // Once set, passed stays true through the |=, so the text node itself counts when it takes
        // clicks, and otherwise the next clickable node in unmergedNodes order is returned.
        boolean passed = false;
        for (SemanticsNode node : ComposeScreen.unmergedNodes(screen)) {
            passed |= ComposeScreen.texts(node).contains(text);
            if (passed && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                return node;
            }
        }
        throw new AssertionError("nothing to click after " + text);
    }
}

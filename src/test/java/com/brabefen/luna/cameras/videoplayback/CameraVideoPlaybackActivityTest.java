/*
 * Drives the video playback screen through a clip's whole life against the server. A camera and a
 * clip are registered through CameraRoutes, and the activity is opened from a CameraEventDetail
 * that names the same event. The test then polls the view model until the video data arrives, and
 * clicks through download, a failed download, Try again, a successful download, and delete,
 * checking the MP4 requests the server records. The download helper acts for the device's
 * DownloadManager, buttonAbove maps a text label to its round button, and open builds each
 * activity through Robolectric's setup.
 */
package com.brabefen.luna.cameras.videoplayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.main.house.activitylog.CameraEventDetail;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import standin.server.CameraRoutes;

/**
 * A recorded clip opens in the player with its video address from the server; downloading it
 * asks the server for the clip as MP4 and saves the MP4 the server announces on the camera's
 * channel, asking again when the first download fails and the user taps try again; deleting it
 * there removes it on the server; opened again, the clip shows as deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class CameraVideoPlaybackActivityTest {

    /**
     * The steps depend on one another in this order: the second download request exists only after
     * Try again, and Delete is clicked only after the save message appears.
     */
    @Test
    public void clipPlaysThenIsDeletedOnTheServer() throws Exception {
        ShadowChoreographer.setPaused(true); // the loading and buffering spinners animate without end
        SignedInHouse state = new SignedInHouse();
        // addCamera returns the camera id that every later CameraRoutes call is keyed by. The clip
        // is stored under "event-1" and "dvr-1", which reappear in the checked /dvr/dvr-1 paths.
        String camera = CameraRoutes.addCamera(StartApp.server(), state.houseId, "D5000003", "Porch Camera");
        CameraRoutes.addClip(StartApp.server(), camera, "event-1", "dvr-1");
        state.startApp();
        // The detail carries the same "event-1" and "dvr-1" as the server's clip. The same object
        // is reused at the end to reopen the player.
        CameraEventDetail clip = new CameraEventDetail("event-1", camera, null, null, null, "Motion", null,
                "dvr-1", DateTime.now(), "completed", true, null);

        ComponentActivity screen = open(clip);
        CameraVideoPlaybackViewModel model = new ViewModelProvider(screen).get(CameraVideoPlaybackViewModel.class);
        // This is a bounded poll of at most 200 steps. If the state never becomes VideoEventData,
        // the cast or getUrl below fails the test instead of hanging.
        for (int i = 0; i < 200 && !(model.getVideoEventState().getValue() instanceof CameraVideoEventDataState.VideoEventData); i++) {
            ComposeScreen.step();
        }
        CameraVideoEventDataState.VideoEventData loaded = (CameraVideoEventDataState.VideoEventData) model.getVideoEventState().getValue();
        assertTrue(loaded.getUrl(), loaded.getUrl().endsWith("/dvr/dvr-1.m3u8"));
        // "Download" is the text under a round button, so the click goes to the clickable node
        // just before that text.
        ComposeScreen.click(buttonAbove(screen, ComposeScreen.await(screen, "Download")));
        // The server logs one entry per MP4 request, keyed by event id, so one click must give
        // exactly one entry.
        assertEquals(List.of("event-1"), CameraRoutes.mp4Requests(StartApp.server(), camera));
        // The app's first download request is reported as failed, which brings up the "Try again"
        // prompt awaited next.
        download(screen, "/dvr/dvr-1.mp4", 1, DownloadManager.STATUS_FAILED);
        ComposeScreen.click(ComposeScreen.await(screen, "Try again"));
        // The retry reaches the server asynchronously, so the test steps the UI, up to 300 times,
        // until a second request is logged.
        for (int i = 0; i < 300 && CameraRoutes.mp4Requests(StartApp.server(), camera).size() < 2; i++) {
            ComposeScreen.step();
        }
        assertEquals("try again asks for the clip again", List.of("event-1", "event-1"),
                CameraRoutes.mp4Requests(StartApp.server(), camera));
        // With two requests now held, download picks the second one and reports it as successful.
        download(screen, "/dvr/dvr-1.mp4", 2, DownloadManager.STATUS_SUCCESSFUL);
        ComposeScreen.await(screen, "Video saved.");
        SemanticsNode delete = buttonAbove(screen, ComposeScreen.await(screen, "Delete"));
        ComposeScreen.click(delete);
        // The uppercase "DELETE" confirms the prompt opened by the round Delete button.
        ComposeScreen.click(ComposeScreen.await(screen, "DELETE"));
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            ComposeScreen.step();
        }
        assertTrue("the player stays open after the delete", screen.isFinishing());
        assertFalse(CameraRoutes.hasClip(StartApp.server(), camera, "event-1"));

        ComposeScreen.await(open(clip), "Video deleted");
    }

    /**
     * What the device's download service does with the app's latest of the given number of
     * download requests: fetches the address, then reports the download with the given status.
     */
    private static void download(ComponentActivity screen, String pathEnd, int requests, int status) throws Exception {
        // Robolectric backs this service with a shadow that records each enqueued request, so the
        // helper can inspect it.
        DownloadManager downloads = screen.getSystemService(DownloadManager.class);
        // The helper waits for at least the given count. The equality check after it then rejects
        // any extra requests.
        ComposeScreen.runUntil(() -> shadowOf(downloads).getRequestCount() >= requests);
        assertEquals("download requests", requests, shadowOf(downloads).getRequestCount());
        // The loop walks ids upward from 0 and counts the ids that hold a request, stopping at the
        // last one counted. For example, if requests sit at ids 1 and 2 and two are expected, it
        // checks 0 (empty), 1 (seen 1) and 2 (seen 2), and leaves id at 2.
        long id = -1;
        for (int seen = 0; seen < requests; ) {
            id++;
            if (shadowOf(downloads).getRequest(id) != null) {
                seen++;
            }
        }
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        String url = shadowOf(request).getUri().toString();
        assertTrue(url, url.endsWith(pathEnd));
        // The URL is really fetched from the server, so a 200 with a non-empty body shows that the
        // announced MP4 exists.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // The status is set before the broadcast, so it is already in place when the completion
        // for this id is delivered.
        shadowOf(request).setStatus(status);
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** The round button whose label is the given node (the last clickable node before it). */
    private static SemanticsNode buttonAbove(ComponentActivity screen, SemanticsNode label) {
        // The helper remembers the latest clickable node met while walking the unmerged nodes in
        // their given order. On reaching the label, it returns that node, which is null if no
        // clickable node came earlier.
        SemanticsNode button = null;
        for (SemanticsNode node : ComposeScreen.unmergedNodes(screen)) {
            if (node.getId() == label.getId()) {
                return button;
            }
            // A node counts as clickable when its semantics carry the OnClick action.
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                button = node;
            }
        }
        throw new AssertionError("no button for " + label.getConfig());
    }

    private static ComponentActivity open(CameraEventDetail clip) {
        Intent intent = CameraVideoPlaybackActivity.createIntent(clip, RuntimeEnvironment.getApplication());
        // setup() takes the activity through creation to a resumed, visible state before it is
        // returned.
        return Robolectric.buildActivity(CameraVideoPlaybackActivity.class, intent).setup().get();
    }
}

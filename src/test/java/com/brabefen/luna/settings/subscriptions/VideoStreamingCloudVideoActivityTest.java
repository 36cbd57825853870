package com.brabefen.luna.settings.subscriptions;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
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
 * The house's cloud videos: an unpaid house is offered a subscription and shows no videos;
 * once a lock of the house has a plan, the videos its lock uploaded are listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class VideoStreamingCloudVideoActivityTest {

    @Test
    public void unpaidHouseIsOfferedAPlanAndAPlanShowsTheUploadedVideos() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // The video is dated one hour back, since 3,600,000 ms is 60 minutes.
        CloudVideoRoutes.addVideo(StartApp.server(), state.houseId, System.currentTimeMillis() - 3_600_000L, "Someone at the door");
        state.startApp();
        // With the choreographer paused, frame callbacks run only when the test advances them,
        // which the ComposeScreen helpers are left to do.
        ShadowChoreographer.setPaused(true);

        Activity unpaid = open(state);
        ComposeScreen.await(unpaid, "Subscribe to keep videos from your lock's camera in the cloud.");
        ComposeScreen.await(unpaid, "Explore subscriptions");
        assertNull("no videos without a plan", ComposeScreen.find(unpaid, "Someone at the door"));
        // The unpaid screen is finished before the plan exists, so the final await looks only at
        // the newly built activity.
        unpaid.finish();

        // The expiry is 90 days ahead, 7,776,000,000 ms, which is beyond int range; the 90L
        // literal keeps the whole product in long.
        CloudVideoRoutes.subscribe(StartApp.server(), state.houseId, state.lockId, "CLOUD_30",
                System.currentTimeMillis() + 90L * 24 * 3_600_000L);
        ComposeScreen.await(open(state), "Someone at the door");
    }

    /**
     * Builds a new activity for the given house on each call and runs it through setup, so each
     * caller gets a fresh screen.
     */
    private static Activity open(SignedInHouse state) {
        return Robolectric.buildActivity(VideoStreamingCloudVideoActivity.class,
                VideoStreamingCloudVideoActivity.createIntent(RuntimeEnvironment.getApplication(), state.houseId)).setup().get();
    }
}

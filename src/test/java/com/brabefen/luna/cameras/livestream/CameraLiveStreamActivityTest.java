package com.brabefen.luna.cameras.livestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;

import com.amazonaws.AmazonWebServiceClient;
import com.amazonaws.regions.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.CameraRoutes;
import standin.server.SignalingChannel;

/**
 * Watching a doorbell in standby wakes it through the server, the stream screen names the
 * doorbell with its snapshot and recording controls, and the app's offer, sent over the camera's
 * signaling channel, is answered by the camera: the stream connects and the screen shows it live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class, shadows = {CameraLiveStreamActivityTest.SignalingServiceHere.class,
        LocalPeer.Factory.class, LocalPeer.FactoryBuilder.class, LocalPeer.Connection.class, LocalPeer.Stream.class,
        LocalPeer.Track.class, LocalPeer.Receiver.class, LocalPeer.VideoSinks.class, LocalPeer.SoftwareEncoders.class, LocalPeer.SoftwareDecoders.class})
public class CameraLiveStreamActivityTest {

    /** Points the signaling service's regional host at the stand-in server, as name resolution would. */
    @Implements(value = AmazonWebServiceClient.class, isInAndroidSdk = false)
    public static class SignalingServiceHere {
        /**
         * The shadowed client itself, whose endpoint is overwritten.
         */
        @RealObject private AmazonWebServiceClient client;

        @Implementation
        protected void setRegion(Region region) throws Exception {
            client.setEndpoint(StartApp.server().url());
        }
    }

    @Test
    public void watchingWakesTheDoorbellAndShowsItsControls() throws Exception {
        SignedInHouse state = new SignedInHouse();
        String doorbell = CameraRoutes.addCamera(StartApp.server(), state.houseId, "D6000001", "Porch Doorbell");
        // Standby is the state the screen has to wake the doorbell from. The loop below waits for
        // the server to see it online.
        CameraRoutes.standby(StartApp.server(), doorbell);
        state.startApp();
        // With the Choreographer paused, frames run only as the looper's clock moves, which
        // ComposeScreen.step drives.
        ShadowChoreographer.setPaused(true);
        // RECORD_AUDIO is granted before the screen is built, so the screen finds the permission
        // already held when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        Activity screen = Robolectric.buildActivity(CameraLiveStreamActivity.class,
                CameraLiveStreamActivity.createIntent(RuntimeEnvironment.getApplication(), doorbell, state.houseId,
                        System.currentTimeMillis())).setup().get();
        ComposeScreen.await(screen, "Porch Doorbell");
        ComposeScreen.await(screen, "Snapshot");
        ComposeScreen.await(screen, "Record");
        // Up to 200 steps, ending early once the server reports the online status. If that status
        // never comes, the assertion after the loop fails with the last status.
        for (int i = 0; i < 200 && !"doorbell_call_status_online".equals(CameraRoutes.status(StartApp.server(), doorbell)); i++) {
            ComposeScreen.step();
        }
        assertEquals("doorbell_call_status_online", CameraRoutes.status(StartApp.server(), doorbell));
        ComposeScreen.await(screen, "Live");
        // The offer reaches the signaling channel only if the app sent one built by LocalPeer's
        // createOffer.
        assertTrue(SignalingChannel.received().contains("SDP_OFFER"));
    }
}

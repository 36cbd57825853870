/*
 * Checks that the live view opens on the lock it was started for and names it while the stream
 * connects. A second lock with its own name and a unique serial number is posted to the house
 * through the API before the app starts. VideoStreamingActivity is then opened on that lock's id.
 * The test waits for the lock's name to show and reads the view model's UI state to compare the
 * lock id and the error flag.
 */
package com.brabefen.luna.ui.videostreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Live view: the live view of a lock opens on that lock, loaded from the app's database
 * with its serial number, and names it in its title while the stream (the vendor SDK's part)
 * connects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class VideoStreamingActivityTest {

    @Test
    public void liveViewOpensOnTheLock() throws Exception {
        SignedInHouse state = new SignedInHouse();
        // Keeps all but the first four characters of the house's lock id and puts "71DE" in front,
        // giving the second lock an id of the same length.
        String lockId = "71DE" + state.lockId.substring(4);
        JsonObject lock = new JsonObject();
        lock.addProperty("LockID", lockId);
        lock.addProperty("LockName", "Porch Door");
        // System.nanoTime makes the serial number differ from run to run.
        lock.addProperty("serialNumber", "VL" + System.nanoTime());
        // Posted before startApp, so the lock is already on the server when the app's start-up
        // runs.
        state.api("POST", "locks/" + state.houseId, lock);
        state.startApp();
        ShadowChoreographer.setPaused(true);

        Activity live = Robolectric.buildActivity(VideoStreamingActivity.class,
                VideoStreamingActivity.Companion.getIntent(RuntimeEnvironment.getApplication(), lockId)).setup().get();
        ComposeScreen.await(live, "Porch Door");
        // The view model is read after the name shows, so the state compared is the one the title
        // came from.
        VideoStreamUiState ui = new ViewModelProvider((androidx.activity.ComponentActivity) live)
                .get(VideoStreamViewModel.class).getUiState().getValue();
        assertEquals(lockId, ui.getLock().getID());
        assertFalse("no error view: " + ui, ui.isShowErrorView());
    }
}

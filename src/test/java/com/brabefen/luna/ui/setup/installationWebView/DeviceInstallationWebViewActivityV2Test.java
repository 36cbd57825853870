/*
 * Checks that the installation web view screen loads the device's instructions page and that the
 * page's installation-complete link finishes the screen with RESULT_OK. The test builds the screen
 * with a page on the server and steps the composed screen until a WebView is in the view tree. It
 * then calls the web view client directly with the complete link, as the page's link would trigger
 * it.
 */
package com.brabefen.luna.ui.setup.installationWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A device's installation instructions open in the web view at the device's page, and the
 * page's own "installation complete" link ends the screen as done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DeviceInstallationWebViewActivityV2Test {

    @Test
    public void instructionsPageLoadsAndItsCompleteLinkEndsTheStep() throws Exception {
        ShadowChoreographer.setPaused(true); // the page's endless loading spinner: frames only as the clock moves
        new SignedInHouse().startApp();
        // The page is served by the server, so the last loaded URL can be compared exactly.
        String page = StartApp.server().url() + "install/keypad/index.html";
        Activity screen = Robolectric.buildActivity(DeviceInstallationWebViewActivityV2.class,
                DeviceInstallationWebViewActivityV2.Companion.createIntent(RuntimeEnvironment.getApplication(), page, false,
                        new InstallationDialogData(R.string.pandora_quit_installation_dialog_content,
                                R.string.pandora_quit_installation_dialog_content, R.string.all_quit, R.string.all_cancel, false, false)))
                .setup().get();
        WebView web = null;
        // The WebView exists only once the composed screen has drawn. Each round runs one
        // ComposeScreen step, for at most 100 rounds, and searches the tree again.
        for (int i = 0; i < 100 && web == null; i++) {
            ComposeScreen.step();
            web = find(screen.getWindow().getDecorView());
        }
        assertNotNull("no web view", web);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Calls the client directly, as a click on the page's link would, because no page script
        // runs here.
        boolean handled = shadowOf(web).getWebViewClient()
                .shouldOverrideUrlLoading(web, StartApp.server().url() + "install/keypad/installation-complete.html");
        // True means the screen took over the link instead of loading it.
        assertTrue(handled);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * Depth-first search in child order that returns the first WebView in the tree, or null if
     * there is none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

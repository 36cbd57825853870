/*
 * Tests a door position sensor's set-up against a questionnaire served for its device id. The lock
 * set-up flow starts with only that id and must open the questionnaire first. The test answers the
 * questionnaire and hands its result back to the still-running flow, then checks which
 * installation screen the flow opens next.
 */
package com.brabefen.luna.ui.setup.lock.determination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brabefen.luna.StartApp;
import com.brabefen.luna.constants.UniversalDeviceId;
import com.brabefen.luna.model.capability.CapabilitiesInput;
import com.brabefen.luna.onboard.ComposeScreen;
import com.brabefen.luna.ui.main.house.SignedInHouse;
import com.brabefen.luna.ui.setup.InstallationInstructionActivity;
import com.brabefen.luna.ui.setup.setupLock.SetupLockActivity;
import com.brabefen.luna.utils.InstallInstructionsType;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import standin.server.SetupRoutes;

/**
 * A door position sensor's set-up first asks the server's questionnaire for it how the door
 * opens; the answer picks the sensor's installation instructions. (Its own class: run before
 * SetupLockActivityTest's lock set-up in one JVM, that set-up's scan then never finds its lock.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.StandInLuna.class)
public class DeterminationActivityTest {

    @Test
    public void doorSensorQuestionnaireAnswerPicksItsInstallation() throws Exception {
        new SignedInHouse().startApp();
        Application app = RuntimeEnvironment.getApplication();
        // The questionnaire is stored under this id, and the flow is started with the same id, so
        // the two are matched.
        String udid = UniversalDeviceId.RABJERG.getValue();
        // Gson parses leniently, so the unquoted names and single quotes are accepted. Both
        // answers set the same sensor setting and differ only in typeID, TILT or MAGNET.
        SetupRoutes.putQuestionnaire(StartApp.server(), udid, JsonParser.parseString("{"
                + "startScreen: {text: 'How does your door open?', buttonText: 'Find out'},"
                + "endScreen: {text: 'Your sensor is set', buttonText: 'Carry on'},"
                + "firstQuestion: 'q1',"
                + "questionnaire: {q1: {titleText: 'Door', questionText: 'Does the window tilt?', answers: ["
                + "{text: 'It tilts', type: 'Setting', device: 'DoorPositionSensor', setting: 'Sensor', typeID: 'TILT'},"
                + "{text: 'It swings', type: 'Setting', device: 'DoorPositionSensor', setting: 'Sensor', typeID: 'MAGNET'}]}}"
                + "}").getAsJsonObject());

        // The capabilities input carries only the device id, and the flow's first started activity
        // must be the questionnaire.
        ActivityController<SetupLockActivity> flow = Robolectric.buildActivity(SetupLockActivity.class,
                SetupLockActivity.createIntent(app, new CapabilitiesInput(null, null, null, udid))).setup();
        Intent determination = next();
        assertEquals(DeterminationActivity.class.getName(), determination.getComponent().getClassName());
        ShadowChoreographer.setPaused(true); // the questionnaire's loading spinner: frames only as the clock moves
        Activity questions = Robolectric.buildActivity(DeterminationActivity.class, determination).setup().get();
        // Clicks the start screen's button, then the tilting answer, then the end screen's button,
        // awaiting each label so each click lands on the screen that shows it.
        ComposeScreen.click(ComposeScreen.await(questions, "Find out"));
        ComposeScreen.click(ComposeScreen.await(questions, "It tilts"));
        ComposeScreen.click(ComposeScreen.await(questions, "Carry on"));
        for (int i = 0; i < 200 && !questions.isFinishing(); i++) {
            ComposeScreen.step();
        }
        assertTrue("questionnaire finished: " + ComposeScreen.texts(questions), questions.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());

        // Stops the flow and delivers the questionnaire's result to it for the determination
        // intent it started, then resumes it. This mirrors how Android returns a result to the
        // activity that asked for it.
        flow.pause().stop();
        shadowOf(flow.get()).receiveResult(determination, Activity.RESULT_OK, shadowOf(questions).getResultIntent());
        flow.start().resume();
        Intent installation = next();
        assertEquals(InstallationInstructionActivity.class.getName(), installation.getComponent().getClassName());
        // Choosing the tilting answer must lead to the tilt installation instructions, passed
        // under this extra key.
        assertEquals(InstallInstructionsType.DpsTiltInstallInstructions,
                installation.getParcelableExtra("InstallInstructionsActivity: install_instructions_type"));
    }

    /**
     * Steps up to 200 times until an activity start is recorded, removes that start from the
     * record and returns it, and fails the test if none came.
     */
    private static Intent next() throws Exception {
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            ComposeScreen.step();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no next step", next);
        return next;
    }
}

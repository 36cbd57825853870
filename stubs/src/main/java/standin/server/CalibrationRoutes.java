/*
 * Builds the calibration reply while holding the store's monitor: Access.lock looks the lock up
 * for the calling user, and the name falls back to "your lock". Each optional screen group is
 * added only when its capability key holds a JSON primitive that reads as true, or, for the
 * multi-turn group, the text "multiTurn".
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's API server: a lock's calibration screens (GET
 * locks/{lockID}/resources/calibration), one {image, instructionText, primaryButtonText,
 * secondaryButtonText, helpLinks} per screen, for a user of the lock. The screens follow the
 * lock's capabilities: DoorSense screens only for a lock with DoorSense, the turn-to-extent
 * screens only for a multi-turn lock, the handle screens only for a lock with a handle position
 * sensor; the texts name the lock.
 */
final class CalibrationRoutes {

    private final StandInServer server;

    private CalibrationRoutes(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        CalibrationRoutes routes = new CalibrationRoutes(server);
        server.router().add("GET", "/locks/{lockID}/resources/calibration", routes::calibration);
    }

    private Reply calibration(Call call) {
        synchronized (server.store) {
            Store.Lock lock = Access.lock(server.store, call.param("lockID"), server.user(call));
            JsonObject capabilities = lock.capabilities;
            String name = lock.name == null ? "your lock" : lock.name;
            JsonObject reply = new JsonObject();
            reply.add("calibrationStart", screen("Let's calibrate " + name + ".", "Start", null));
            reply.add("calibrationClosedLocked", screen("Close the door and lock " + name + " by hand.", "Done", null));
            reply.add("calibrationClosedUnlocked", screen("Now unlock " + name + " by hand.", "Done", null));
            if (is(capabilities, "doorSense")) {
                reply.add("calibrationDoorsenseStart", screen("Set up DoorSense on " + name + "?", "Yes", "No"));
                reply.add("calibrationWideOpenUnlocked", screen("Open the door wide.", "Done", null));
                reply.add("calibrationAjarUnlocked", screen("Leave the door ajar.", "Done", null));
                reply.add("calibrationClosed", screen("Close the door.", "Done", null));
            }
            if ("multiTurn".equals(text(capabilities, "calibrationType"))) {
                reply.add("calibrationFlipupHandle", screen("Flip up the handle of " + name + ".", "Done", null));
                reply.add("calibrationClockwiseMax", screen("Turn " + name + " clockwise as far as it goes.", "Done", null));
                reply.add("calibrationTurnCounterClockwiseMax", screen("Turn " + name + " counter-clockwise as far as it goes.", "Done", null));
                reply.add("calibrationUnlatched", screen("Turn " + name + " until the latch is pulled.", "Done", null));
            }
            if (is(capabilities, "supportsHandlePositionSensor")) {
                reply.add("calibrationOpenHandle", screen("Press the handle of " + name + " down.", "Done", null));
                reply.add("calibrationCloseHandle", screen("Let go of the handle of " + name + ".", "Done", null));
            }
            reply.add("calibrationComplete", screen(name + " is calibrated.", "Finish", null));
            return Reply.ok(reply);
        }
    }

    private static JsonObject screen(String instruction, String primary, String secondary) {
        JsonObject screen = new JsonObject();
        screen.addProperty("instructionText", instruction);
        screen.addProperty("primaryButtonText", primary);
        if (secondary != null) screen.addProperty("secondaryButtonText", secondary);
        screen.add("helpLinks", new JsonArray());
        return screen;
    }

    private static boolean is(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonPrimitive() && object.get(key).getAsBoolean();
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonPrimitive() ? object.get(key).getAsString() : null;
    }
}

/*
 * JSON log record for low-battery alert events. The constructor always stamps the current user's
 * identifier under userId. Each static factory then adds a userAction name (alert shown, OK or
 * snooze) and the battery level. toJson returns the live object, so later addProperty calls appear
 * in it.
 */
package com.brabefen.luna.utils.logging.battery;

import com.brabefen.luna.model.User;
import com.brabefen.luna.utils.logging.BaseLog;
import com.google.gson.JsonObject;

public class LowBatteryLog implements BaseLog {

    public final JsonObject json = new JsonObject();

    public LowBatteryLog() {
        addProperty("userId", User.currentUser().getBestIdentifier());
    }

    public static LowBatteryLog lowBatteryOk(float batteryLevel) {
        final LowBatteryLog log = new LowBatteryLog();
        log.addProperty("userAction", "LowBatteryActionOk");
        // The level is stored as a JSON string, not a number; 0.15f becomes "0.15".
        log.addProperty("batteryLevel", String.valueOf(batteryLevel));
        return log;
    }

    public static LowBatteryLog lowBatteryShown(float batteryLevel) {
        final LowBatteryLog log = new LowBatteryLog();
        log.addProperty("userAction", "LowBatteryAlertShow");
        log.addProperty("batteryLevel", String.valueOf(batteryLevel));
        return log;
    }

    public static LowBatteryLog lowBatterySnooze(float batteryLevel) {
        final LowBatteryLog log = new LowBatteryLog();
        log.addProperty("userAction", "LowBatteryActionSnooze");
        log.addProperty("batteryLevel", String.valueOf(batteryLevel));
        return log;
    }

    /**
     * Final, so a subclass cannot change this method while the constructor is still calling it.
     */
    public final void addProperty(String property, String value) {
        json.addProperty(property, value);
    }

    @Override
    public JsonObject toJson() {
        return json;
    }


}

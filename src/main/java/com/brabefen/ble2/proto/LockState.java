/*
 * Maps lock-state strings from JSON messages onto LockState and gives some states a byte code for
 * the magnet calibration device. fromJson pulls payload.value and passes it to fromString, which
 * maps only the strings in its switch; anything else is logged as an error and becomes
 * Unrecognized.
 */
package com.brabefen.ble2.proto;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum LockState
{
    Unknown, Unrecognized, Init, Calibrating, Unlocking, Unlocked, PendingUnlock,
    Unlatching, Closed, Open, Latching, Locking, Locked, Secure, Secureing, Passageing, PendingLock,
    Unlatched, IntegratedOtherSystem, NoMasterCode, NotHanded, UnknownStaticPosition, ShabbatMode;

    private static final Logger LOG = LoggerFactory.getLogger(LockState.class);
    public static LockState fromJson(JSONObject json)
    {
        // Without a payload the result is Unrecognized rather than Unknown; a payload lacking
        // value gives an empty string, which fromString logs and also maps to Unrecognized.
        JSONObject payload = json.optJSONObject("payload");
        if(payload != null)
            return fromString(payload.optString("value"));
        else
            return Unrecognized;
    }
    public static LockState fromString(String lockState)
    {
        // Switching on a null string throws NullPointerException, so callers must pass non-null;
        // matching is exact and case-sensitive, and several labels differ from the constant names,
        // e.g. "SecureMode" gives Secure.
        switch(lockState)
        {
            case "Locked":
                return Locked;
            case "Unlocked":
                return Unlocked;
            case "Unlocking":
                return Unlocking;
            case "Locking":
                return Locking;
            case "Calibrating":
                return Calibrating;
            case "Master code not set":
                return NoMasterCode;
            case "Lock not handed":
                return NotHanded;
            case "SecureMode":
                return Secure;
            case "UnknownStaticPosition":
                return UnknownStaticPosition;
            case "Integrated_Other_System":
                return IntegratedOtherSystem;
            case "shabbatmode":
                return ShabbatMode;
            case "Init":
                return Init;
            case "Unlatched":
                return Unlatched;
            case "Unlatching":
                return Unlatching;
            default:
                LOG.error("Lock state {} is not recognized by enum LockState.fromString", lockState);
                return Unrecognized;
        }
    }

    /**
     * The byte value of this state for the magnet calibration device
     */
    public byte toMagCalByte()
    {
        switch(this)
        {
            case Locking:
            case Locked: // Reported to the magnet calibration as closed
                return (byte)0x005;
            case Unlocking:
            case Unlocked: // Reported to the magnet calibration as open
                return (byte)0x003;
            default:
                // Every other state, such as Secure or Calibrating, gives 0.
                return (0x0000);
        }
    }
}

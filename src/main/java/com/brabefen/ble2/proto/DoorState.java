/*
 * Turns a door-state string, either bare or inside a JSON message's payload, into one of five
 * states, says whether a state counts as a real reading, and gives each state a byte code for the
 * magnet calibration device. fromJson hands the payload's value to fromString, so both paths share
 * one mapping.
 */
package com.brabefen.ble2.proto;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public enum DoorState
{
    INIT, CLOSED, AJAR, OPEN, UNKNOWN;

    public static DoorState fromJson(JSONObject json)
    {
        // A missing payload, or a payload without a value field (optString then yields an empty
        // string), ends as UNKNOWN; a null json throws NullPointerException.
        JSONObject payload = json.optJSONObject("payload");
        if(payload != null)
            return fromString(payload.optString("value"));
        else
            return UNKNOWN;
    }

    public static @NonNull DoorState fromString(String doorState)
    {
        if(TextUtils.isEmpty(doorState))
            return UNKNOWN;
        else
        {
            // Matching is case-sensitive, so "closed" falls through to default and gives UNKNOWN.
            switch(doorState)
            {
                case "Init":
                    return INIT;
                case "Closed":
                    return CLOSED;
                case "Ajar":
                    return AJAR;
                case "Open":
                    return OPEN;
                case "Unknown":
                    return UNKNOWN;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Init door state is not valid
     */
    public boolean isStateValid()
    {
        switch(this)
        {
            case CLOSED:
            case AJAR:
            case OPEN:
                return true;
            case INIT:
            case UNKNOWN:
            default:
                return false;
        }
    }

    /**
     * The byte value of this state for the magnet calibration device
     */
    public byte toMagCalByte()
    {
        switch(this)
        {
            case INIT:
                return (byte)0x0000;
            case CLOSED:
                return (byte)0x0001;
            case AJAR:
                return (byte)0x0002;
            case OPEN:
                return (byte)0x0003;
            case UNKNOWN:
            default:
                return (byte)0x0004;
        }
    }
}

package com.brabefen.luna.model;

public class Invitation {

    public String invitationID;

    public String deviceID;

    public String Name;

    public String rule;

    public String type;

    public String identifier;

    public String getDatabaseIdentifier() {
        // Always adds the "phone:" prefix to the stripped number, so "phone:123" and "123" both
        // give "phone:123".
        return "phone:" + getPhoneNumber();
    }

    /**
     * Returns the part of the identifier after the first ':' or the whole identifier if it has no prefix.
     */
    public String getPhoneNumber() {
        // Throws if identifier is null.
        int index = identifier.indexOf(':');
        // The test is > 0 rather than >= 0, so ":123" keeps its leading colon.
        if (index > 0) {
            return identifier.substring(index + 1);
        }

        return identifier;
    }
}

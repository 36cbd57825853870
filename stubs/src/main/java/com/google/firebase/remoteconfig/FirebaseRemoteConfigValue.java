// Stand-in for Firebase Remote Config's value: one parameter's value read as text, number or flag.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    int VALUE_SOURCE_STATIC = 0;
    int VALUE_SOURCE_DEFAULT = 1;
    int VALUE_SOURCE_REMOTE = 2;

    String asString();

    long asLong();

    double asDouble();

    boolean asBoolean();

    /** VALUE_SOURCE_STATIC (no value), VALUE_SOURCE_DEFAULT or VALUE_SOURCE_REMOTE (an override). */
    int getSource();
}

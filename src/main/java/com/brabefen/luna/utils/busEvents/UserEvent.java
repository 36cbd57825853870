/*
 * Immutable bus event that signals a user-level change: available, logout or a data refresh.
 */
package com.brabefen.luna.utils.busEvents;

public class UserEvent {

    public final Type type;

    public UserEvent(Type type)  {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        AVAILABLE,
        LOGOUT,
        REFRESH_DATA
    }
}

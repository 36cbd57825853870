/*
 * Mutable bus event that carries a lock id and a done flag. Each constructor sets only one field,
 * so lockId stays null unless the String constructor is used.
 */
package com.brabefen.luna.utils.busEvents;

public class AutoUnlockEvent {

    public String lockId;
    public boolean done;

    public AutoUnlockEvent() {
        this.done = false;
    }

    public AutoUnlockEvent(boolean done) {
        this.done = done;
    }

    public AutoUnlockEvent(String lockId) {
        this.lockId = lockId;
    }

    public String getLockId() {
        return lockId;
    }

    public boolean isDone() {
        return done;
    }
}

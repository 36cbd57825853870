/*
 * Immutable bus event that carries an activity class and whether it started or ended. Both fields
 * are public final, so the getter is optional.
 */
package com.brabefen.luna.utils.busEvents;

public class ActivityEvent {

    public final Class activityClass;
    public final Transition transition;

    public ActivityEvent(Class clazz, Transition transition) {
        this.transition = transition;
        this.activityClass = clazz;
    }

    public Transition getTransition() {
        return transition;
    }

    public enum Transition {
        STARTED,
        ENDED
    }
}

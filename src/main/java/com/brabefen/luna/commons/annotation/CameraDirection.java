package com.brabefen.luna.commons.annotation;

/**
 * Describes values used to describe for which direction a camera is facing (back facing, front facing).
 */
public @interface CameraDirection {
    /**
     * These are plain int constants; nothing limits callers to these two values.
     */
    int FACING_BACK = 0;
    int FACING_FRONT = 1;
}

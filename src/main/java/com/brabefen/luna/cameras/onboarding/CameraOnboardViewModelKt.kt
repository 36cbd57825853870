/*
 * Gives Instant an elapsed-until-now helper, and JvmName fixes the Java class name.
 */
@file:JvmName("CameraOnboardViewModelKt")

package com.brabefen.luna.cameras.onboarding

import java.time.Duration
import java.time.Instant

fun Instant.elapsed(): Duration{
    return Duration.between(this, Instant.now())
}

package com.brabefen.luna.onboard.registration.ui

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/**
 * The design-spec name of a sign-up element (e.g. "onboarding_sign_up.phone_text"), kept in the
 * node's semantics so the element can be found by that name.
 */
val DesignInfo = SemanticsPropertyKey<String>("DesignInfo")

var SemanticsPropertyReceiver.designInfo by DesignInfo

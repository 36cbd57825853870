/*
 * Three compile-time string tags for steps in the third-party account process.
 */
package com.brabefen.luna.ui.firstRun.thirdparty.model

const val VALIDATE_VERSION_TWO = "setValidateV2"
const val VALIDATION_VERSION_ONE = "setValidationV1"
const val LOGIN_VERSION_TWO = "loginV2"

/*
 * Enumerates two flow values, ACCESS_MANAGEMENT and INVITE_NEW_GUEST, with no extra data.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint

enum class Register400BioFingerprintFlow { ACCESS_MANAGEMENT, INVITE_NEW_GUEST }

/*
 * Lists the three channels a resend can use: SMS, voice call and WhatsApp.
 */
package com.brabefen.luna.onboard.dto

enum class OnboardResendType {
    SMS, VOICE_CALL, WHATS_APP
}

/*
 * Lets Compose keep a PhoneState across recomposition and saved-state restoration: the saver
 * stores its phone number and region code in a map, and restore rebuilds a fresh PhoneState around
 * the shared PhoneNumberUtil instance.
 */
@file:JvmName("PhoneStateKt")

package com.brabefen.luna.onboard.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver
import androidx.compose.runtime.saveable.rememberSaveable
import com.google.i18n.phonenumbers.PhoneNumberUtil

@Composable
fun rememberPhoneState(): MutableState<PhoneState> = rememberSaveable(
    stateSaver = PhoneStateSaver,
    init = { mutableStateOf(PhoneState(PhoneNumberUtil.getInstance())) }
)

val PhoneStateSaver: Saver<PhoneState, Any> = mapSaver(
    save = {
        mapOf(
            "phoneNumberKey" to it.phoneNumber,
            "regionCodeKey" to it.regionCode
        )
    },
    restore = {
        PhoneState(PhoneNumberUtil.getInstance())
            .apply {
                // Values are replayed through the update methods in the order they were saved,
                // number first and then region code; both casts expect the strings written by
                // save.
                updatePhoneNumber(it["phoneNumberKey"] as String)
                updateRegionCode(it["regionCodeKey"] as String)
            }
    }
)

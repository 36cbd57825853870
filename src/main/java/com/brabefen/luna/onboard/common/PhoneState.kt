/*
 * Holds the phone number and region code entered during onboarding as Compose state, so
 * composables that read them recompose when either update method is called. There are two levels
 * of checking: a quick emptiness test, and phoneStatus, which parses the number with
 * libphonenumber against the stored region and logs the outcome.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PhoneState @Inject constructor(private val phoneNumberUtil: PhoneNumberUtil) {
    private val phoneNumberState: MutableState<String> = mutableStateOf("")
    private val regionCodeState: MutableState<String> = mutableStateOf("")

    private fun setPhoneNumber(phoneNumber: String) {
        phoneNumberState.value = phoneNumber
    }

    private fun setRegionCode(regionCode: String) {
        regionCodeState.value = regionCode
    }

    val phoneNumber: String get() = phoneNumberState.value

    val regionCode: String get() = regionCodeState.value


    /**
     * Only rejects empty text; the number's format and region are not checked here.
     */
    fun isPhoneNumberValid(): Boolean {
        return phoneNumberState.value.isNotEmpty()
    }

    /**
     * The region code serves as the default region for numbers typed without a leading plus. Any
     * parse exception, for example on empty input, is caught and reported as NotValid rather than
     * thrown.
     */
    fun phoneStatus(): PhoneStatus = try {
        val phone: Phonenumber.PhoneNumber = phoneNumberUtil.parse(phoneNumber, regionCode)
        if (phoneNumberUtil.isValidNumber(phone)) {
            logger.debug("Phone is valid")
            PhoneStatus.Valid
        } else {
            logger.error("Phone is not valid")
            PhoneStatus.NotValid
        }
    } catch (e:Exception) {
        logger.error("Phone is not valid with exception: ", e)
        PhoneStatus.NotValid
    }

    fun updatePhoneNumber(newPhoneNumber: String) {
        setPhoneNumber(newPhoneNumber)
    }

    fun updateRegionCode(newRegionCode: String) {
        setRegionCode(newRegionCode)
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(PhoneState::class.java)
    }
}

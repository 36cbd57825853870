package com.brabefen.luna.alarms.AlarmCmsContent

import com.brabefen.luna.model.User
import com.brabefen.luna.utils.LocaleUtils

// Falls back to the device locale when no user is signed in
val userAugLocal = User.currentUser()?.let { it.augLocale } ?: LocaleUtils.AugLocale(
        LocaleUtils.currentLocale()
)
/**
 * Built once at first use; every link appends its slug after pageSlug=.
 */
val BASE_URL = "https://install.helpcms.example/?languageCode=${userAugLocal.language}&countryCode=${userAugLocal.country}&pageSlug="

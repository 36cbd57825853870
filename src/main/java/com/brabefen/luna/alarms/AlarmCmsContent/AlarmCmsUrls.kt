package com.brabefen.luna.alarms.AlarmCmsContent

import com.brabefen.luna.model.User
import com.brabefen.luna.utils.LocaleUtils

// Falls back to the device locale when no user is signed in
val userAugLocal get() = User.currentUser()?.let { it.augLocale } ?: LocaleUtils.AugLocale(
        LocaleUtils.currentLocale()
)
/**
 * Built on each access; every link appends its slug after pageSlug=.
 */
val BASE_URL get() = "https://install.helpcms.example/?languageCode=${userAugLocal.language}&countryCode=${userAugLocal.country}&pageSlug="

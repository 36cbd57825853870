/*
 * Lists the three navigation destinations: loading, ringtone type selection and ringtone volume
 * selection.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.navroute

enum class RingtoneRoute {
    SELECT_RINGTONE_LOADING,
    SELECT_RINGTONE_TYPE,
    SELECT_RINGTONE_VOLUME
}

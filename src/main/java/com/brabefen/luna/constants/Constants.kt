/*
 * Holds app-wide compile-time values in one stateless object: access-type and credential strings,
 * key names, store and help URLs, limits for delay, names, security areas and password strength,
 * and a header name, all read directly as Constants members.
 */
package com.brabefen.luna.constants

object Constants {
    const val ACCESS_TYPE_TEMPORARY = "temporary"
    const val ACCESS_TYPE_RECURRING = "recurring"
    const val ACCESS_TYPE_ALWAYS = "always"
    const val TEXT_HTML_MIME_TYPE = "text/html"
    /**
     * With MIN_DELAY_VALUE 0 and MAX_DELAY_VALUE 120, 121 steps that include both ends give a
     * spacing of (120 − 0) / (121 − 1) = 1.0.
     */
    const val NUMBER_OF_DELAY_STEPS = 121
    const val MAX_DELAY_VALUE = 120.0f
    const val MIN_DELAY_VALUE = 0.0f
    /**
     * This is the four-letter text, not the Kotlin null value.
     */
    const val NULL_STR = "null"
    const val HOST_HARDWARE_ID_KEY = "hostHardwareID"
    const val UDID_KEY = "udId"
    const val SERIAL_NUM_KEY = "serialNum"
    const val SETUP_MODE_KEY = "setupMode"
    const val HERO_IMAGE_ASPECT_RATIO = 1.5625f
    const val YALE_STORE_URL = "https://play.google.com/store/apps/details?id=com.assaabloy.yale"
    /**
     * Ends with "id=", so a package id must be appended to make a full link; the deep-link prefix
     * below works the same way.
     */
    const val STORE_URL_WITHOUT_ID = "https://play.google.com/store/apps/details?id="
    const val STORE_DEEP_LINK_WITHOUT_ID = "market://details?id="
    /**
     * Same string as the first full store URL above.
     */
    const val STORE_URL = "https://play.google.com/store/apps/details?id=com.assaabloy.yale"
    const val STORE_DEEP_LINK = "market://details?id=com.assaabloy.yale"
    const val DEBUG_WEBVIEW_DEFAULT_URL = "https://www.google.com"
    const val FEEDBACK_EMAIL = "support@acme-portal.example"
    const val CREDENTIAL_TYPE_PIN = "pin"
    const val AUTHORIZATION_HEADER_NAME = "Authorization"
    const val MAX_SECURITY_AREAS = 4
    const val MAX_SYMBOLS_FOR_DEVICE_NAME = 40
    const val WIFI_HOTSPOT_TWC = "TWCWiFi"
    const val WIFI_HOTSPOT_XFINITY = "xfinitywifi"
    const val CONNECT_BRIDGE_GET_HELP_URL = "https://help.acme-portal.example/smart-delivery-box-connect-wi-fi-bridge-troubleshooting-B1IHGe_Qu"
    const val YALE_INHOME_LINK = "https://www.acme-inapp.example"
    const val YALE_DOT_INFORMATION_URL = "https://acme-devices.example/dot"
    const val SUPPORT_SHOP_YALE_HOME = "https://help.acme-portal.example/"
    const val MIN_PASS_STRENGTH = 4
    const val YALE_CHINA_STORE_URL = "https://api.acme-cloud.example/brands/urls/brand-a-china/US/en/android-download-url"
    const val GATEMAN_CHINA_STORE_URL = "https://api.acme-cloud.example/brands/urls/brand-b-china/US/en/android-download-url"
    const val PANPAN_STORE_URL = "https://api.acme-cloud.example/brands/urls/brand-c/US/en/android-download-url"
}

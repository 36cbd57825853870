/*
 * Maps each alarm product and help topic to a page slug on the install help CMS, and turns it into
 * a full link through value, which joins the shared BASE_URL query string with the slug. BASE_URL
 * takes its language and country codes from the signed-in user's locale or, with no user, the
 * device locale, so the same constant can give different links. Several constants carry the same
 * slug, so distinct names, while still unequal as enum constants, resolve to the same page.
 */
package com.brabefen.luna.alarms.AlarmCmsContent

import com.brabefen.luna.constants.Urls

/**
 * Help page links in the install CMS, one per alarm product and topic.
 */
enum class AlarmCmsLinks(private val slug: String) {

    // Alarm Hub
    ALARM_HUB_INSTALLATION_GUIDE("alarm-hub-installation-guide"),
    /**
     * Every value is built on each read from BASE_URL as it stands then, so a later sign-in or
     * locale change is followed.
     */
    ALARM_HUB_TROUBLESHOOT("alarm-hub-troubleshooting"),
    /**
     * The maintenance mode slug drops the hub prefix the other hub entries use, so its value ends
     * in pageSlug=alarm-maintenance-mode.
     */
    ALARM_HUB_IN_MAINTENANCE_MODE("alarm-maintenance-mode"),
    ALARM_HUB_FACTORY_RESET("alarm-hub-factory-reset"),
    ALARM_HUB_FAILED_TO_CONNECT_BACK_END("alarm-hub-failed-to-connect-to-backend"),
    ALARM_HUB_FAILED_TO_CONNECT_TO_THE_NETWORK("alarm-hub-failed-to-connect-to-network"),
    ALARM_HUB_NO_LED_LIGHT("alarm-hub-no-led-light"),
    ALARM_HUB_PLACEMENT_TIPS("alarm-hub-placement-tips"),
    ALARM_HUB_DISCONNECT_DEVICE("alarm-hub-disconnecting-devices"),

    // Key Fob Sensor
    ALARM_KEY_FOB_INSTALLATION_GUIDE("alarm-key-fob-installation-guide"),
    ALARM_KEY_FOB_HOW_TO_USE("alarm-key-fob-how-to-use"),
    ALARM_KEY_FOB_TROUBLESHOOTING_PAIRING("alarm-key-fob-troubleshooting-pairing"),
    /**
     * Same slug as the pairing entry above, so both constants give an identical value; code
     * comparing value strings cannot tell them apart, while comparing the constants themselves
     * can.
     */
    ALARM_KEY_FOB_TROUBLESHOOT("alarm-key-fob-troubleshooting-pairing"),

    // Smoke Sensor
    ALARM_SMOKE_SENSOR_INSTALLATION_GUIDE("alarm-smoke-sensor-installation-guide"),
    ALARM_SMOKE_SENSOR_TROUBLESHOOTING_PAIRING("alarm-smoke-sensor-troubleshooting-pairing"),
    ALARM_SMOKE_SENSOR_TROUBLESHOOTING_TESTING_NO_SIREN("alarm-troubleshooting-testing-no-siren"),
    /**
     * Shares the pairing slug, so the general troubleshoot link and the pairing link open the same
     * page.
     */
    ALARM_SMOKE_SENSOR_TROUBLESHOOT("alarm-smoke-sensor-troubleshooting-pairing"),

    // PRE Breakin
    ALARM_BREAK_IN_SENSOR_INSTALLATION_GUIDE_VIBRATION("alarm-break-in-sensor-vibration-installation-guide"),
    ALARM_BREAK_IN_SENSOR_INSTALLATION_GUIDE_CONTACT("alarm-break-in-sensor-contact-installation-guide"),
    ALARM_BREAK_IN_SENSOR_INSTALLATION_GUIDE_BOTH("alarm-break-in-sensor-vibration-and-contact-installation-guide"),
    /**
     * COMBINED and BOTH have different slugs, so they lead to separate pages and are not
     * interchangeable.
     */
    ALARM_BREAK_IN_SENSOR_INSTALLATION_GUIDE_COMBINED("alarm-break-in-sensor-combined-installation-guide"),
    ALARM_BREAK_IN_SENSOR_TROUBLESHOOTING_TESTING_CONTACT_NO_CONNECTION("alarm-break-in-sensor-contactboth-troubleshooting-testing-no-connection"),
    /**
     * Contact-only and contact-and-vibration testing share one slug, as does the TROUBLESHOOT
     * entry below, while the vibration-only case has its own page.
     */
    ALARM_BREAK_IN_SENSOR_TROUBLESHOOTING_TESTING_BOTH_NO_CONNECTION("alarm-break-in-sensor-contactboth-troubleshooting-testing-no-connection"),
    ALARM_BREAK_IN_SENSOR_TROUBLESHOOTING_TESTING_VIBRATION_NO_CONNECTION("alarm-break-in-sensor-troubleshooting-testing-vibration-no-connection"),
    ALARM_BREAK_IN_SENSOR_TROUBLESHOOTING_PAIRING("alarm-buttercms-break-in-sensor-troubleshooting-pairing"),
    ALARM_BREAK_IN_SENSOR_TROUBLESHOOT("alarm-break-in-sensor-contactboth-troubleshooting-testing-no-connection"),

    // Keypad
    ALARM_KEYPAD_INSTALLATION_GUIDE("alarm-keypad-installation-guide"),
    /**
     * The mounting guide reuses the installation guide slug, giving the same link.
     */
    ALARM_KEYPAD_MOUNTING_GUIDE("alarm-keypad-installation-guide"),
    ALARM_KEYPAD_HOW_TO_USE("alarm-keypad-how-to-use"),
    ALARM_KEYPAD_TROUBLESHOOTING_TESTING_NO_CONNECTION("alarm-keypad-troubleshooting-testing-no-connection"),
    /**
     * Pairing help points at the keypad's general troubleshooting slug, while TROUBLESHOOT below
     * points at the no-connection testing page instead.
     */
    ALARM_KEYPAD_TROUBLESHOOTING_PAIRING("alarm-keypad-troubleshooting"),
    ALARM_KEYPAD_TROUBLESHOOT("alarm-keypad-troubleshooting-testing-no-connection"),

    // Button
    ALARM_BUTTON_INSTALLATION_GUIDE("alarm-button-installation-guide"),
    ALARM_BUTTON_TROUBLESHOOTING_PAIRING("alarm-button-troubleshooting-pairing"),
    ALARM_BUTTON_TROUBLESHOOTING_TESTING_NO_CONNECTION("alarm-button-testing-no-connection"),
    /**
     * Button troubleshoot reuses the no-connection testing slug rather than the pairing one.
     */
    ALARM_BUTTON_TROUBLESHOOT("alarm-button-testing-no-connection"),

    // Outdoor Contact
    ALARM_OUTDOOR_CONTACT_INSTALLATION_GUIDE("alarm-outdoor-contact-installation-guide"),
    ALARM_OUTDOOR_CONTACT_TROUBLESHOOTING_PAIRING("alarm-outdoor-contact-troubleshooting-pairing"),
    ALARM_OUTDOOR_CONTACT_TROUBLESHOOT("alarm-outdoor-contact-troubleshooting-pairing"),
    ALARM_OUTDOOR_CONTACT_TROUBLESHOOTING_TESTING_NO_CONNECTION("alarm-indoor-contact-troubleshooting-testing-no-connection"),

    // Indoor Contact
    ALARM_INDOOR_CONTACT_TROUBLESHOOTING_PAIRING("alarm-indoor-contact-troubleshooting-pairing"),
    /**
     * Indoor contact troubleshoot uses the no-connection testing slug, unlike the outdoor contact
     * troubleshoot entry above, which reuses its pairing slug.
     */
    ALARM_INDOOR_CONTACT_TROUBLESHOOT("alarm-indoor-contact-troubleshooting-testing-no-connection"),
    ALARM_INDOOR_CONTACT_TROUBLESHOOTING_TESTING_NO_CONNECTION("alarm-indoor-contact-troubleshooting-testing-no-connection"),
    ALARM_INDOOR_CONTACT_INSTALLATION_GUIDE("alarm-indoor-contact-installation-guide"),

    // Outdoor Motion Sensor
    ALARM_OUTDOOR_MOTION_SENSOR_INSTALLATION_GUIDE("alarm-outdoor-motion-installation-guide"),
    ALARM_OUTDOOR_MOTION_SENSOR_TROUBLESHOOTING_PAIRING("alarm-outdoor-motion-troubleshooting"),
    ALARM_OUTDOOR_MOTION_SENSOR_TROUBLESHOOTING_TESTING_NO_MOTION("alarm-outdoor-motion-troubleshooting-testing-no-motion"),
    /**
     * Pairing and troubleshoot both use alarm-outdoor-motion-troubleshooting; the indoor motion
     * entries below follow the same pattern with their own slug.
     */
    ALARM_OUTDOOR_MOTION_SENSOR_TROUBLESHOOT("alarm-outdoor-motion-troubleshooting"),

    // Indoor Motion Sensor
    ALARM_INDOOR_MOTION_SENSOR_INSTALLATION_GUIDE("alarm-indoor-motion-installation-guide"),
    ALARM_INDOOR_MOTION_SENSOR_TROUBLESHOOTING_PAIRING("alarm-indoor-motion-troubleshooting"),
    ALARM_INDOOR_MOTION_SENSOR_TROUBLESHOOTING_TESTING_NO_MOTION("alarm-indoor-motion-troubleshooting-testing-no-motion"),
    ALARM_INDOOR_MOTION_SENSOR_TROUBLESHOOT("alarm-indoor-motion-troubleshooting"),

    // Outdoor Siren
    ALARM_OUTDOOR_SIREN_INSTALLATION_GUIDE("alarm-outdoor-siren-installation-guide"),
    ALARM_OUTDOOR_SIREN_TROUBLESHOOTING_PAIRING("alarm-outdoor-siren-troubleshooting-pairing"),

    // Indoor siren
    ALARM_INDOOR_SIREN_INSTALLATION_GUIDE("alarm-internal-siren-installation-guide"),
    ALARM_INDOOR_SIREN_TROUBLESHOOTING_PAIRING("alarm-indoor-siren-troubleshooting-pairing"),
    /**
     * The siren testing and troubleshoot entries have no indoor or outdoor in their names, yet
     * each slug here names an indoor siren page; the outdoor siren has only installation and
     * pairing entries.
     */
    ALARM_SIREN_TROUBLESHOOTING_TESTING_NO_CONNECTION("alarm-indoor-siren-testing-no-connection"),
    ALARM_SIREN_TROUBLESHOOTING_TESTING_VOLUME("alarm-indoor-siren-testing-volume"),
    ALARM_SIREN_TROUBLESHOOT("alarm-indoor-siren-testing-no-connection"),

    //product support
    PRODUCT_SUPPORT(Urls.PRODUCT_SUPPORT.toString()),

    //product selector pages
    PRODUCT_SELECTOR_INDOOR_CONTACT("yale-smart-alarm-indoordoor-window-contact-qr-code"),
    /**
     * Product selector slugs follow a separate scheme ending in -qr-code and still get the same
     * BASE_URL prefix through value as every other entry.
     */
    PRODUCT_SELECTOR_OUTDOOR_CONTACT("yale-smart-alarm-outdoor-windowdoor-contact-qr-code"),
    PRODUCT_SELECTOR_PRE_BREAK_IN_SENSOR("yale-smart-alarm-pre-break-in-sensor-qr-code"),
    PRODUCT_SELECTOR_PIR_INDOOR("yale-smart-alarm-indoor-motion-sensor-qr-code"),
    PRODUCT_SELECTOR_PIR_OUTDOOR("yale-smart-alarm-outdoor-motion-sensor-qr-code"),
    PRODUCT_SELECTOR_KEY_FOB("yale-smart-alarm-keyfob-qr-code"),
    PRODUCT_SELECTOR_KEY_PAD("yale-smart-alarm-keypad-qr-code"),
    PRODUCT_SELECTOR_INDOOR_SIREN("yale-smart-alarm-indoor-siren-qr-code"),
    PRODUCT_SELECTOR_OUTDOOR_SIREN("yale-smart-alarm-outdoor-siren-qr-code"),
    PRODUCT_SELECTOR_SMOKE_SENSOR("yale-smart-alarm-smoke-sensor-qr-code"),
    PRODUCT_SELECTOR_BUTTON("yale-smart-alarm-button-qr-code");

    val value: String get() = BASE_URL + slug
}

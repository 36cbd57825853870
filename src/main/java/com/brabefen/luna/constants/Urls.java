/*
 * Pairs each constant with a fixed string key that differs from the constant's own name (SUPPORT
 * carries "support-main"), so code that needs the key must call getKey rather than name() or
 * toString(). The enum has no reverse lookup from key to constant. Keys are not unique: two
 * constants share one.
 */
package com.brabefen.luna.constants;

/**
 * URLs and their identifying keys.
 */
public enum Urls {
    /**
     * Keys are kept exactly as written, letter case included; this one mixes capitals and lower
     * case.
     */
    VENUS_WIFI_BLE("kb-Connect-Wi-Fi-BLE"),
    IFTTT_RECIPES("kb-ifttt-mobile"),
    PHONE_COMPATIBILITY("kb-phones"),
    KEYPAD_SETUP("kb-keypad-setup"),
    ANDROID_BLE("kb-BLE-Connection"),
    DISCONNECT_KEYPAD("kb-disconnect-keypad"),
    LOCK_FIRMWARE_UPDATE("kb-update-lock-firmware"),
    KEYPAD_TROUBLESHOOTING("kb-keypad-troubleshooting"),
    LOCK_TROUBLESHOOTING("kb-smart-lock-troubleshooting"),
    CONNECT_TROUBLESHOOTING("kb-connect-troubleshooting"),
    MODULE_TROUBLESHOOTING("kb-module-troubleshooting"),
    AU_SUPPORT_URL("kb-auto-unlock-android"),
    ZWAVE_SECURITY("kb-zwave-plus-security"),
    SMART_ALERTS("kb-smart-alerts"),
    ACTIVE_MONITORING("kb-active-monitoring"),
    SEAMLESS_INFO("kb-remote-connect"),
    AIRBNB_FAQ("kb-airbnb-faq"),
    PREMIUM_FAQ("kb-avr-faq"),
    MODULE_NEEDS_KEY("kb-module-communication-error"),
    NIX_LIGHTS_TROUBLESHOOTING("kb-chime-lights"),
    HOW_IT_WORKS("how-it-works"),
    SMART_LOCK_WIFI_TROUBLESHOOT("kb-smart-lock-Wi-Fi-troubleshooting"),
    SMART_LOCK_WIFI_ERROR("kb-smart-lock-Wi-Fi-error"),
    REMOTE_FACTORY_RESET("kb-remote-factory-reset"),
    UNITY_MODULE_REGISTRATION_INSTRUCTIONS_KEY("kb-module-registration-instructions"),
    HANDING_LOCK("kb-handing-lock-failure-troubleshooting"),
    /**
     * Has the same key as LOCK_TROUBLESHOOTING, so both constants yield one string, and anything
     * keyed on that string cannot tell them apart.
     */
    DOOR_POSITION_SENSOR_TROUBLESHOOTING("kb-smart-lock-troubleshooting"),
    DOT_TROUBLESHOOTING_UNABLE_TO_PAIR("kb-dot-unable-to-pair-troubleshooting"),
    DOT_TROUBLESHOOTING_DOT_ALREADY_PAIRED("kb-dot-already-paired-troubleshooting"),
    AIRBNB_KEYPAD_REQUIREMENTS("august-connect-wifi-bridge"),

    /**
     * Most keys above start with the same prefix; none from here to the end do, so the prefix
     * cannot be used to tell a constant's group.
     */
    PRODUCT_BRIDGE("product-august-connect"),
    PRODUCT_KEYPAD("product-august-keypad"),
    NEST("nest"),
    AIRBNB("airbnb"),
    PRODUCT_SUPPORT("product-support"),
    PRODUCT_SMART_MODULE("smart-module-faqs"),
    ENTRY_CODE("entry-code-guide"),
    MERCURY_ENTRY_CODE_HELP("mercury-entry-code-help"),
    ASSURE1_ENTRY_CODE_HELP("assure1-entry-code-help"),
    INSTALL_UNITY_YALE("install-host-lock-yale"),
    INSTALL_UNITY_EMTEK_KEYPAD("install-host-lock-emtek"),
    INSTALL_UNITY_EMTEK_SANS_KEYPAD("install-host-lock-emtek-no-keypad"),
    INSTALL_UNITY("install-md01"),
    INSTALL_UNITY_DOORSENSE("install-doorsense-md01"),
    INSTALL_EUROPA("install-asl3"),
    INSTALL_EUROPA_DOORSENSE("install-doorsense-asl3"),
    INSTALL_CALLISTO("install-asl4"),
    INSTALL_CALLISTO_DOORSENSE("install-doorsense-asl4"),
    INSTALL_TITAN("install-asl5"),
    INSTALL_TITAN_DOORSENSE("install-doorsense-asl5"),
    INSTALL_TERRA("install-asl6"),
    INSTALL_TERRA_DOORSENSE("install-doorsense-asl6"),
    INSTALL_WINDOW_ACTUATOR("install-wa"),
    SUPPORT("support-main"),
    SUPPORT_CONTACT("support-contact"),
    LOST_PHONE("lost-phone"),
    EULA("end-user-agreement"),
    PRIVACY_POLICY("privacy-policy"),
    TERM_OF_SERVICE("term-of-service"),
    MANAGE_ACCOUNT("account-management"),
    SUPPORT_WINDOW_ACTUATOR("support-wa"),
    HELP_WINDOW_ACTUATOR("help-wa"),
    MATTER_HELP("matter-commision-unable-connect-device"),
    STORE_SHOP("store-shop"),
    SUBSCRIPTION_AGREEMENT("vs-subscription-service-agreement"),
    SUBSCRIPTION_POLICY("vs-subscription-personal-policy"),
    VS_LOCK_HANDBOOK("vs-contact-us");

    /**
     * Set once by the constructor and never reassigned, so each constant's key stays fixed for the
     * life of the program.
     */
    private final String key;

    Urls(String key) {
        this.key = key;
    }

    /**
     * Returns the key given to the constructor; for example, PRIVACY_POLICY.getKey() yields
     * "privacy-policy".
     */
    public String getKey() {
        return key;
    }
}

/*
 * Defines int codes that pick an onboarding flow, plus the key string "onboardingType". Codes
 * group by range: -1 for none, 100s for account invitations, 200s for new devices, with
 * create-user and partner-help codes placed inside the 200s. Declaration order does not follow
 * numeric order, and every code is distinct.
 */
package com.brabefen.luna.ui.firstRun.onboarding;

/**
 * Fields declared in an annotation type are implicitly public static final, so these are
 * compile-time constants.
 */
public @interface OnboardingType {

    /**
     * Lies outside every code range.
     */
    int NONE = -1;

    /**
     * Onboarding for account based flows
     */
    int INVITE = 100;
    int INVITE_OWNER = 101;
    int INVITE_AIRBNB = 102;

    int NEW_DEVICE = 200;

    // ASL Group
    int NEW_DEVICE_ASL = 210;

    /**
     * ASL variants run 210 to 218, skipping 214.
     */
    int NEW_DEVICE_ASL_LEGACY = 211;
    int NEW_DEVICE_ASL_EUROPA = 212;
    int NEW_DEVICE_ASL_CALLISTO = 213;
    int NEW_DEVICE_ASL_YALE = 215;

    int NEW_DEVICE_ASL_UNITY_EMTEK_KEYPAD = 216;
    int NEW_DEVICE_ASL_UNITY_EMTEK_NO_KEYPAD = 217;
    int NEW_DEVICE_ASL_UNITY_EMTEK = 218;

    /**
     * Creating a new user
     */
    int CREATE_NEW_USER = 226;

    /**
     * Onboarding for device based flows
     */
    int NEW_DEVICE_EAGLE_INDOOR = 222;
    int NEW_DEVICE_EAGLE_OUTDOOR = 223;
    int NEW_DEVICE_TERRA = 225;
    int NEW_DEVICE_TITAN = 224;
    int NEW_DEVICE__NIX = 228;
    int NEW_DEVICE_MERCURY = 227;
    int NEW_DEVICE_VENUS = 229;
    int NEW_DEVICE_LOCKS = 230;
    int NEW_DEVICE_CORONADO = 232;
    int NEW_DEVICE_DOOR_POSITION_SENSOR = 236;

    int NEW_DEVICE_EAGLE_DOORBELL = 237;

    int NEW_DEVICE_PANDORA = 238;
    int NEW_DEVICE_PANDORA_BIO = 239;

    //ALARM ONBOARDING OPTIONS
    int NEW_DEVICE_CANCRI = 240;
    /**
     * Alarm device codes run contiguously from 240 to 252.
     */
    int NEW_DEVICE_ALARM = 241;
    int NEW_DEVICE_ALARM_CONTACT_INDOOR = 242;
    int NEW_DEVICE_ALARM_CONTACT_OUTDOOR = 243;
    int NEW_DEVICE_ALARM_SIREN_OUTDOOR = 244;
    int NEW_DEVICE_ALARM_SIREN_INDOOR = 245;

    int NEW_DEVICE_ALARM_SMOKE_SENSOR = 246;
    int NEW_DEVICE_ALARM_RF_BUTTON = 247;
    int NEW_DEVICE_ALARM_KEYPAD = 248;

    int NEW_DEVICE_ALARM_PIR_INDOOR = 249;
    int NEW_DEVICE_ALARM_PIR_OUTDOOR = 250;

    int NEW_DEVICE_ALARM_SHOCK_SENSOR = 251;

    int NEW_DEVICE_ALARM_KEYFOB = 252;

    /**
     * Help onboarding for partners
     */
    int PARTNERS_HELP = 231;

    /**
     * The only non-int member: a key string, not a flow code.
     */
    String EXTRA_ONBOARDING_TYPE = "onboardingType";

    /**
     * Window actuator codes 233 to 235 sit between 232 and 236.
     */
    int NEW_DEVICE_WINDOW_ACTUATOR_HUB = 233;
    int NEW_DEVICE_WINDOW_ACTUATOR_ACTUATOR = 234;
    int NEW_DEVICE_WINDOW_ACTUATOR_REMOTE = 235;
}

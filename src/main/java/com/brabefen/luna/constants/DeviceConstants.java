/*
 * Holds fixed string constants used across the app: display-name identifiers for hubs, doorbells,
 * connect bridges and cameras, bridge model names, a doorbell setup key string, and the key
 * "DeviceType".
 */
package com.brabefen.luna.constants;

public class DeviceConstants {
    public static final String WA_HUB_IDENTIFIER = "Hub";
    public static final String DOORBELL_IDENTIFIER = "August Doorbell Cam";
    public static final String CONNECT_IDENTIFIER = "August Connect";
    /**
     * A shorter alternative to CONNECT_IDENTIFIER; any string containing "August Connect" also
     * contains this value.
     */
    public static final String CONNECT_IDENTIFIER_2 = "Connect";
    public static final String EAGLE_CAMERA_IDENTIFIER = "Yale Camera";

    //Bridge models
    public static final String BRIDGE_MODEL_LOCK = "august-lock";
    /**
     * Bridge model names as plain lowercase strings, compared by exact value.
     */
    public static final String BRIDGE_MODEL_CONNECT = "august-connect";
    public static final String BRIDGE_MODEL_CONNECT_V2 = "august-connect-v2";
    public static final String BRIDGE_MODEL_DOORBELL = "august-doorbell";
    public static final String BRIDGE_MODEL_CANCRI = "cancri";
    public static final String BRIDGE_MODEL_CORONADO = "coronado";


    //device constants
    public static final String DOORBELL_SETUP_HEX_KEY = "ns3rs70pp53n6o5r2889n33149os2q31";

    public static final String EXTRAS_DEVICE_TYPE = "DeviceType";


}

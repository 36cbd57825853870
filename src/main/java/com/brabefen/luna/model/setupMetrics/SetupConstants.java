package com.brabefen.luna.model.setupMetrics;

import androidx.annotation.StringDef;

/**
 * The string values are the literal key names and values that appear in the setup metrics JSON.
 */
public class SetupConstants {
    /**
     * The interface Metric key.
     */
    @StringDef
    public @interface MetricKey {
        /**
         * EVENT names the outer event, while STEP holds the step inside setupDetails. Several keys
         * differ from their constant names: DEVICE_MODEL is "device", FIRMWARE_VERSION is
         * "version", DELTA_TIME is "split".
         */
        String EVENT = "event";
        String STEP = "step";
        String SETUP_DETAILS = "setupDetails";
        String SETUP_ID = "setupID";
        String DEVICE_SERIAL_NUMBER = "deviceSN";
        String DEVICE_MODEL = "device";
        /**
         * The constant FIRMWARE_VERSION.
         */
        String FIRMWARE_VERSION = "version";
        /**
         * The constant DELTA_TIME.
         */
        String DELTA_TIME = "split";
        /**
         * The constant OUTCOME.
         */
        String OUTCOME = "outcome";
    }

    /**
     * The interface Metric event.
     */
    @StringDef
    public @interface MetricEvent {
        /**
         * The constant CHOOSE_HOUSE.
         */
        String CHOOSE_HOUSE = "ChooseHouse";
        /**
         * The constant SCAN_DEVICE.
         */
        String SCAN_DEVICE = "ScanDevice";
        /**
         * The constant REGISTER_DEVICE.
         */
        String REGISTER_DEVICE = "RegisterDevice";
        /**
         * The constant PROVISION_WIFI_DEVICE.
         */
        String PROVISION_WIFI_DEVICE = "ProvisionWifiDevice";
        /**
         * The constant PROVISION_WIFI_DEVICE_SCAN_NETWORK.
         */
        String PROVISION_WIFI_DEVICE_SCAN_NETWORK = "ProvisionWifiDeviceScanNetwork";
        /**
         * The constant PROVISION_DEVICE_AWAIT_DEVICE_ONLINE.
         */
        String PROVISION_DEVICE_AWAIT_DEVICE_ONLINE = "ProvisionWifiDeviceAwaitDeviceOnline";
        /**
         * The constant SETUP_COMPLETED.
         */
        String SETUP_COMPLETED = "SetupCompleted";
    }

    /**
     * The interface Metric result.
     */
    @StringDef
    public @interface MetricResult {
        /**
         * The constant SUCCESS.
         */
        String SUCCESS = "Success";
        /**
         * The constant FAILURE.
         */
        String FAILURE = "Failure";
        /**
         * The constant USER_CANCEL.
         */
        String USER_CANCEL = "UserCancel";
        /**
         * The constant RETRY.
         */
        String RETRY = "Retry";
    }

    /**
     * The interface Device model.
     */
    @StringDef
    public @interface DeviceModel {
        /**
         * Only the string value is written under the "device" key. Renaming the constant leaves
         * the JSON unchanged.
         */
        String ConnectGeneration1 = "Venus";
    }
}

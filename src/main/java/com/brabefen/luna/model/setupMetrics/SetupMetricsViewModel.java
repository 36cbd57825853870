package com.brabefen.luna.model.setupMetrics;

import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.viewmodel.BaseViewModel;
import com.google.gson.JsonObject;
import com.google.gson.internal.bind.JsonTreeWriter;

import java.io.IOException;

/**
 * Tracks a device setup flow and publishes one EventDetail through LiveData for each finished
 * step, then builds a JSON report from the latest step plus the device fields. The expected order
 * is init and startSetup, then setCurrentEvent followed by logNextSetupEvent for each step, and
 * endSetup at the end. cleanup resets the per-flow state. startTime is shared by these calls, so
 * each split is measured from the last setCurrentEvent, log or startSetup.
 */
public class SetupMetricsViewModel extends BaseViewModel {

    @SetupConstants.DeviceModel
    private String deviceModel;
    private String firmwareVersion;
    private String deviceSerialNumber;

    private @SetupConstants.MetricEvent
    String currentEvent;

    /**
     * cleanup sets this to -1.
     */
    private int setupID;
    private long startTime;

    /**
     * Holds only the most recent step; getInnerLog reads it when building the report.
     */
    MutableLiveData<EventDetail> eventDetail = new MutableLiveData<>();


    /**
     * deviceModel and the last published eventDetail are not reset here.
     */
    public void cleanup() {
        setupID = -1;
        deviceSerialNumber = null;
        firmwareVersion = null;
        startTime = 0;
        currentEvent = null;
    }

    /**
     * For any result other than SUCCESS, the pending step, if there is one, is logged first with
     * that result, and then SETUP_COMPLETED is logged with the same result. On SUCCESS, a pending
     * step is replaced by SETUP_COMPLETED and is not logged.
     */
    public void endSetup(@SetupConstants.MetricResult String result) {
        if (!result.equals(SetupConstants.MetricResult.SUCCESS)) {
            logNextSetupEvent(result);
        }
        currentEvent = SetupConstants.MetricEvent.SETUP_COMPLETED;
        logNextSetupEvent(result);
    }

    public LiveData<EventDetail> getEventDetail() {
        return eventDetail;
    }

    /**
     * Builds one flat object holding the device fields, the id and the event fields. The adapter's
     * write adds its pairs inside this object; with no step logged yet there are none. Returns null
     * if writing fails.
     */
    public JsonObject getInnerLog() {
        try (JsonTreeWriter writer = new JsonTreeWriter()) {
            writer.beginObject();
            writer.name(SetupConstants.MetricKey.DEVICE_MODEL).value(deviceModel);
            writer.name(SetupConstants.MetricKey.SETUP_ID).value(setupID);
            writer.name(SetupConstants.MetricKey.DEVICE_SERIAL_NUMBER).value(deviceSerialNumber);
            writer.name(SetupConstants.MetricKey.FIRMWARE_VERSION).value(firmwareVersion);
            EventDetail detail = eventDetail.getValue();
            if (detail != null) {
                GsonSingleton.get()
                        .getAdapter(EventDetail.class)
                        .write(writer, detail);
            }
            writer.endObject();
            return writer.get().getAsJsonObject();
        } catch (IOException e) {
            Log.d(EventDetail.class.getSimpleName(), "Error : {}" + e);
            return null;
        }
    }

    /**
     * Produces {event: "DeviceSetup", setupDetails: {...}}. When getInnerLog returns null, Gson
     * stores setupDetails as a JSON null.
     */
    public JsonObject getJson() {
        JsonObject outer = new JsonObject();
        outer.addProperty(SetupConstants.MetricKey.EVENT, "DeviceSetup");
        outer.add(SetupConstants.MetricKey.SETUP_DETAILS, getInnerLog());
        return outer;
    }

    @VisibleForTesting
    public int getSetupID() {
        return setupID;
    }

    public void init(@SetupConstants.DeviceModel String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void logNextSetupEvent(@SetupConstants.MetricResult String result) {
        // When no step is pending, because none was set or it was already logged, nothing is
        // published, so repeated calls log a step only once.
        if (currentEvent == null) {
            return;
        }
        long deltaTime = System.currentTimeMillis() - startTime;
        // Integer division truncates, so 2999 ms gives a split of 2 seconds.
        deltaTime /= 1000;
        // Restarts the clock so the next step's split begins here.
        startTime = System.currentTimeMillis();
        setValue(eventDetail, new EventDetail(currentEvent, result, deltaTime));
        currentEvent = null;
    }

    public void setCurrentEvent(@SetupConstants.MetricEvent String eventName) {
        startTime = System.currentTimeMillis();
        currentEvent = eventName;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        this.deviceSerialNumber = deviceSerialNumber;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * startSetup - call at the beginning of the flow
     *
     * @param setupID - identifies each flow
     */
    public void startSetup(int setupID) {
        this.setupID = setupID;
        startTime = System.currentTimeMillis();
    }
}

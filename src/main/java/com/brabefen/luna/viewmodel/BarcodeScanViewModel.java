/*
 * Holds the state of a barcode-scanning screen. It sorts a scanned serial by its prefix and
 * publishes the serial, paired with a RemoteType, through serialLiveData. Bridge serials start an
 * asynchronous capabilities lookup on the RxJava io scheduler, and that lookup's success or error
 * handler posts the pair later. Hub and other serials are published at once. Barcode decoding and
 * validation go to SerialNumberCollectorUtil, and validation passes deviceType as it currently
 * stands. Every lookup subscription is collected in one CompositeDisposable, which onCleared
 * disposes.
 */
package com.brabefen.luna.viewmodel;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brabefen.luna.commons.model.AAEDeviceType;
import com.brabefen.luna.constants.DeviceCode;
import com.brabefen.luna.database.devices.deviceCapabilities.BridgeCapabilitiesEntity;
import com.brabefen.luna.repository.capabilities.BridgeCapabilitiesRepository;
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.QRScanFlowType;

import dagger.hilt.android.lifecycle.HiltViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

@HiltViewModel
public class BarcodeScanViewModel extends BaseViewModel {

    /**
     * While this is null, shouldEnableDeviceSetup allows any serial. Once set, the value goes to
     * isEntryFromLockSetup to decide which prefixes are allowed.
     */
    public String lockSerNum;

    /**
     * Holds the latest serial and its RemoteType. The UI path writes it with setValue and the
     * worker and Rx paths with postValue, so for bridge serials the value arrives after the setter
     * has returned.
     */
    public MutableLiveData<Pair<String, RemoteType>> serialLiveData = new MutableLiveData<>();
    public final MutableLiveData<String> matrixModuleData = new MutableLiveData<>();
    public AAEDeviceType deviceType;

    public final BridgeCapabilitiesRepository bridgeCapabilitiesRepository;
    public boolean entryFromDevicePicker;
    /**
     * Keeps every capabilities subscription so that onCleared can dispose them together.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Holds the QR scan flow type
     */
    public final MutableLiveData<QRScanFlowType> qrScanFlowType = new MutableLiveData<>();

    /**
     * Constructor
     *
     * @param bridgeCapabilitiesRepository the injected Bridge Capabilities repository.
     */
    @Inject
    public BarcodeScanViewModel(final BridgeCapabilitiesRepository bridgeCapabilitiesRepository) {
        this.bridgeCapabilitiesRepository = bridgeCapabilitiesRepository;
    }

    public static boolean isEntryFromAlarmDevicesSetup(String entryFrom) {
        return SerialNumberCollectorUtil.isEntryFromAlarmDevicesSetup(entryFrom);
    }

    public static boolean isEntryFromLockSetup(String entryFrom) {
        return SerialNumberCollectorUtil.isEntryFromLockSetup(entryFrom);
    }


    /**
     * Only a Success whose BridgeCapabilitiesEntity reports isMultiDevice gives
     * MULTI_DEVICE_BRIDGE. Any other result, including a single-device Success, gives
     * ONE_DEVICE_BRIDGE. The cast expects the Success value to be that entity type. The handler
     * runs on the io thread, so it must use postValue. The throws clause matches the RxJava 2
     * Consumer signature.
     */
    public final void onBridgeCapabilitiesResult(@NonNull final String serial,
                                            final AuResult result) throws Exception {
        if (result instanceof AuResult.Success) {
            final AuResult.Success successResult = (AuResult.Success) result;
            BridgeCapabilitiesEntity bridgeCapabilities = (BridgeCapabilitiesEntity) successResult.getValue();

            if (bridgeCapabilities.isMultiDevice()) {
                serialLiveData.postValue(new Pair<>(serial, RemoteType.MULTI_DEVICE_BRIDGE));
            } else {
                serialLiveData.postValue(new Pair<>(serial, RemoteType.ONE_DEVICE_BRIDGE));
            }
        } else {
            serialLiveData.postValue(new Pair<>(serial, RemoteType.ONE_DEVICE_BRIDGE));
        }
    }

    /**
     * The error itself is dropped. The serial is still published as ONE_DEVICE_BRIDGE, so
     * observers get a value for every bridge serial whether the lookup fails or not.
     */
    public final void onBridgeCapabilitiesError(@NonNull final String serial,
                                           final Throwable error) throws Exception {
        serialLiveData.postValue(new Pair<>(serial, RemoteType.ONE_DEVICE_BRIDGE));
    }

    public String decodeBarcodeValue(String barcode) {
        return SerialNumberCollectorUtil.decodeBarcodeValue(barcode);
    }

    /**
     * subscribeOn moves the lookup off the caller's thread, and no observeOn follows, so both
     * handlers run on a background thread. That makes this method safe to call from the UI and
     * worker setters alike.
     */
    public final void fetchBridgeCapabilities(@NonNull String serial) {
        disposables.add(bridgeCapabilitiesRepository.getBridgeCapabilitiesRx(serial)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> onBridgeCapabilitiesResult(serial, result),
                        error -> onBridgeCapabilitiesError(serial, error)));
    }

    public String getLockSerNum() {
        return lockSerNum;
    }

    public LiveData<String> getMatrixModuleData() {
        return matrixModuleData;
    }

    /**
     * Uses setValue, so it must be called on the main thread. Every call returns the same
     * LiveData. A serial with the matrix module prefix selects MATRIX_MODULE_FLOW, and any other
     * serial falls to SMART_LOCK_FLOW.
     */
    public LiveData<QRScanFlowType> getQrScanType(String serial) {
        if (serial.startsWith(DeviceCode.MATRIX_MODULE.getValue())) {
            qrScanFlowType.setValue(QRScanFlowType.MATRIX_MODULE_FLOW);
        } else {
            qrScanFlowType.setValue(QRScanFlowType.SMART_LOCK_FLOW);
        }
        return qrScanFlowType;
    }

    public MutableLiveData<Pair<String, RemoteType>> getSerialLiveData() {
        return serialLiveData;
    }

    public boolean isAValidBarcode(String scannedBarcode) {
        return SerialNumberCollectorUtil.isAValidBarcode(scannedBarcode, deviceType);
    }

    public boolean isEntryFromDevicePicker() {
        return entryFromDevicePicker;
    }

    /**
     * Disposing before the superclass call stops pending lookups from posting into serialLiveData
     * after the model is cleared.
     */
    @Override
    public void onCleared() {
        disposables.dispose();
        super.onCleared();
    }

    public void setEntryFromDevicePicker(boolean value) {
        entryFromDevicePicker = value;
    }

    public void setLockSerNum(String value) {
        lockSerNum = value;
    }

    /**
     * postValue makes this callable from any thread. If several values are posted before the main
     * thread runs, only the last one is delivered.
     */
    public void setMatrixModuleData(String serialNumber) {
        matrixModuleData.postValue(serialNumber);
    }

    /**
     * The bridge prefix is checked first, and that case answers asynchronously. A hub-prefixed
     * serial is set to HUB at once on the main thread, and every other serial becomes DEFAULT.
     */
    @UiThread
    public void setSerialUIThread(@NonNull String serial) {
        if (serial.startsWith(DeviceCode.BRIDGE.getValue())) {
            fetchBridgeCapabilities(serial);
        } else if (serial.startsWith(DeviceCode.WINDOW_ACTUATOR_HUB.getValue())) {
            serialLiveData.setValue(new Pair<>(serial, RemoteType.HUB));
        } else {
            serialLiveData.setValue(new Pair<>(serial, RemoteType.DEFAULT));
        }
    }

    /**
     * Uses the same prefix mapping as setSerialUIThread but publishes with postValue, because
     * setValue would fail off the main thread.
     */
    @WorkerThread
    public void setSerialWorkThread(@NonNull String serial) {
        if (serial.startsWith(DeviceCode.BRIDGE.getValue())) {
            fetchBridgeCapabilities(serial);
        } else if (serial.startsWith(DeviceCode.WINDOW_ACTUATOR_HUB.getValue())) {
            serialLiveData.postValue(new Pair<>(serial, RemoteType.HUB));
        } else {
            serialLiveData.postValue(new Pair<>(serial, RemoteType.DEFAULT));
        }
    }

    /**
     * With lockSerNum null the result is true. When isEntryFromLockSetup accepts lockSerNum, only
     * bridge, hub or door position sensor serials pass. For example, a DEFAULT-type serial returns
     * false. Any other non-null lockSerNum returns false for every serial.
     */
    public boolean shouldEnableDeviceSetup(String serial) {
        if (getLockSerNum() == null) {
            return true;
        } else {
            if (isEntryFromLockSetup(getLockSerNum())) { //if entry is from lock setup.
                return serial.startsWith(DeviceCode.BRIDGE.getValue()) ||
                        serial.startsWith(DeviceCode.WINDOW_ACTUATOR_HUB.getValue()) ||
                        serial.startsWith(DeviceCode.DOOR_POSITION_SENSOR.getValue());
            }
            return false;
        }
    }
}

/*
 * Holds a flattened, database-storable copy of a Lock for the DBFlow ORM. The Lock constructor
 * copies scalar values and turns the user, rule and dot collections into ID lists. It also
 * serializes nested objects (error banner, remote device, Matter info, P2P info, unity host info,
 * battery list) into JSON strings. Getters rebuild those objects on demand. Several getters
 * substitute an empty list or a placeholder value when the stored field is null.
 */
package com.brabefen.luna.model.intermediary;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.ble2.proto.UnityHostLockInfo;
import com.brabefen.luna.commons.libextensions.Opt;
import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.constants.UserAccessLevel;
import com.brabefen.luna.model.ErrorBannerMessage;
import com.brabefen.luna.model.Invitation;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.MultiBatteryStatus;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.p2pinfo.P2PInfoResponse;
import com.brabefen.luna.model.remoteDevice.RemoteDevice;
import com.brabefen.luna.ui.settings.matter.model.MatterLockInfo;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.slf4j.LoggerFactory;

public class LockData extends BaseModel {
    /**
     * The raw List fields hold ID strings. When a field is set, its list getter returns the live
     * field, so a caller's changes go straight into this record.
     */
    List ownerIDs = new ArrayList<>();
    List guestIDs = new ArrayList<>();
    List managedIDs = new ArrayList<>();
    List invitedIDs = new ArrayList<>();
    List invitedGuestIDs = new ArrayList<>();
    List ruleIDs = new ArrayList<>();
    List associatedDots = new ArrayList<>();
    String LockName;
    Integer type;
    String LockID;
    String HouseID;
    String houseName;
    String SerialNumber;
    String sku;
    String macAddress;
    String currentFirmwareVersion;
    String keypadID;
    String pubsubChannel;
    String pubsubProtocol;
    String pubsubURL;
    JsonObject parametersToSet;
    String timezone;
    boolean isGalileoBundle;
    boolean zwaveEnabled;
    boolean isHomeKitEnabled;
    String zwaveDSK;
    String unityHostInfo;
    String hostHardwareID;
    boolean integrationMode;
    String remoteOperateSecret;
    String moduleSerialNumber;
    boolean accessScheduleAllowed;
    String moduleEnrollmentStatus;
    String doorPositionSensorID;
    String hubId;
    String systemId;
    boolean isHubOnline;
    String batteryInfoState;
    float battery;
    String batteryInfoIconUrl;
    String errorBannerMessage; // JSON
    String remoteDevice;     // JSON
    String matterLockInfo; // JSON
    String p2pInfo;          // JSON
    String multiBatteryInfo;

    /**
     * Leaves every field at its default, with type still null, for code that fills the record
     * itself.
     */
    public LockData() {
    }

    public LockData(Lock lock) {
        LockName = lock.getName();
        type = lock.getType().getIntType();
        LockID = lock.getID();
        HouseID = lock.getHouseID();
        houseName = lock.getHouseName();
        SerialNumber = lock.getSerial();
        sku = lock.getSku();
        macAddress = lock.getMacAddress();
        currentFirmwareVersion = lock.getFirmwareVersion();
        // A lock without a keypad stores null rather than an ID.
        keypadID = lock.hasKeypad() ? lock.getKeypad().getID() : null;
        pubsubChannel = lock.getChannel();
        pubsubProtocol = lock.getProtocol().toString();
        pubsubURL = lock.getProtocolURL();
        for (User owner : lock.getOwners()) {
            ownerIDs.add(owner.getUserID());
        }
        for (User guest : lock.getGuests()) {
            guestIDs.add(guest.getUserID());
        }
        // Pending users are split by invitation type. Only a GUEST-level invitation goes to
        // invitedGuestIDs, and a missing invitation or any other type lands in invitedIDs. Both
        // lists use getBestIdentifier, not the user ID used for owners and guests.
        for (User pendingUser : lock.getInvitedOwnersAndGuests()) {
            Invitation invitation = lock.getInvitation(pendingUser);
            if (invitation != null && UserAccessLevel.GUEST.getLevel().equals(invitation.type)) {
                invitedGuestIDs.add(pendingUser.getBestIdentifier());
            } else {
                invitedIDs.add(pendingUser.getBestIdentifier());
            }
        }
        for (String ruleID : lock.getRuleIDs()) {
            ruleIDs.add(ruleID);
        }
        // toJsonTree must yield a JSON object here. Gson's getAsJsonObject throws
        // IllegalStateException for any other element, including the JsonNull that a null value
        // produces.
        parametersToSet = GsonSingleton.get().toJsonTree(lock.getParametersToSet()).getAsJsonObject();
        timezone = lock.getLockTimezone().getID();
        isGalileoBundle = lock.isGalileoBundle();
        zwaveEnabled = lock.getZwaveEnabled();
        isHomeKitEnabled = lock.getIsHomekitEnabled();
        zwaveDSK = lock.getZwaveDSK();
        // Absent host info is stored as null, and getUnityHostLockInfo turns that into a
        // placeholder record.
        Opt<UnityHostLockInfo> unityHostLockInfoOpt = lock.getUnityHostInfo();
        if (unityHostLockInfoOpt.isPresent()) {
            unityHostInfo = GsonSingleton.get().toJson(unityHostLockInfoOpt.get());
        } else {
            unityHostInfo = null;
        }
        hostHardwareID = lock.getHostHardwareID();
        integrationMode = lock.isIntegrationModeEnabled();
        remoteOperateSecret = lock.getRemoteOperateSecret();
        moduleSerialNumber = lock.getModuleSerialNumber();
        accessScheduleAllowed = lock.isAccessScheduleAllowed();
        moduleEnrollmentStatus = lock.getModuleEnrollmentStatus().toString();
        doorPositionSensorID = lock.hasDoorPositionSensor() ? lock.getDoorPositionSensor().getID() : null;
        for (String associatedDotID : lock.getAssociatedDots()) {
            associatedDots.add(associatedDotID);
        }
        hubId = lock.getHubId();
        systemId = lock.getSystemId();
        isHubOnline = lock.isHubOnline();
        batteryInfoState = lock.getBatteryInfoState();
        battery = lock.getBattery();
        batteryInfoIconUrl = lock.getBatteryInfoIconUrl();
        // Gson writes a null banner as the text null, which reads back as a null banner in
        // getErrorBannerMessage.
        errorBannerMessage = GsonSingleton.get().toJson(lock.getErrorBannerMessage());
        remoteDevice = lock.hasRemoteDevice() ? lock.getRemoteDevice().toJsonString() : null;
        matterLockInfo = lock.getMatterLockInfo().toJsonString();
        p2pInfo = lock.hasP2PInfoResponse() ? lock.getP2PInfoResponse().toJsonString() : null;
        // This list is written with a default Gson rather than the shared singleton, and
        // getMultiBatteryInfos reads it the same way, so both sides must keep matching settings.
        multiBatteryInfo = new Gson().toJson(lock.getMultiBatteryInfo());
    }

    public List<String> getAssociatedDots() {
        // When the field is null this returns a fresh, detached list, so anything added to it is
        // not kept. Otherwise it returns the stored list itself.
        return associatedDots == null ? new ArrayList<>(): associatedDots;
    }

    public float getBattery() {
        return battery;
    }

    public String getBatteryInfoIconUrl() {
        return batteryInfoIconUrl;
    }

    public String getBatteryInfoState() {
        return batteryInfoState;
    }

    public String getDoorPositionSensorID() {
        return doorPositionSensorID;
    }

    /**
     * A parse failure is logged and yields null, so callers get null both for a missing banner and
     * for malformed JSON.
     */
    public ErrorBannerMessage getErrorBannerMessage() {
        try {
            return GsonSingleton.get().fromJson(errorBannerMessage, ErrorBannerMessage.class);
        } catch (JsonParseException e) {
            LoggerFactory.getLogger(LockData.class).error("Failed to parse errorBannerMessage", e);
            return null;
        }
    }

    public String getFirmwareVersion() {
        return currentFirmwareVersion;
    }

    public List<String> getGuestIDs() {
        return guestIDs == null ? new ArrayList<>() : guestIDs;
    }

    public String getHostHardwareID() {
        return hostHardwareID;
    }

    public String getHouseID() {
        return HouseID;
    }

    public String getHouseName() {
        return houseName;
    }

    @Nullable
    public String getHubId() {
        return hubId;
    }

    public List<String> getInvitedGuestIDs() {
        // Unlike the other list getters, this null fallback is the immutable empty list, so adding
        // to it throws UnsupportedOperationException.
        return invitedGuestIDs == null ? Collections.emptyList() : invitedGuestIDs;
    }

    public List<String> getInvitedOwnerIDs() {
        return invitedIDs == null ? new ArrayList<>() : invitedIDs;
    }

    public String getKeypadID() {
        return keypadID;
    }

    public String getLockID() {
        return LockID;
    }

    public String getLockName() {
        return LockName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public List getManagedIDs() {
        return managedIDs == null ? new ArrayList<>() : managedIDs;
    }

    public MatterLockInfo getMatterLockInfo() {
        return MatterLockInfo.createFromJsonString(matterLockInfo);
    }

    @Nullable
    public String getModuleEnrollmentStatus() {
        return moduleEnrollmentStatus;
    }

    @Nullable
    public String getModuleSerialNumber() {
        return moduleSerialNumber;
    }

    public List<MultiBatteryStatus> getMultiBatteryInfos() {
        try {
            Type type = new TypeToken<List<MultiBatteryStatus>>() {
            }.getType();
            // A null column makes Gson return null rather than an empty list. Only malformed JSON
            // reaches the catch and gives an empty list.
            return new Gson().fromJson(multiBatteryInfo, type);
        } catch (JsonParseException e) {
            LoggerFactory.getLogger(LockData.class).error("Failed to parse MultiBatteryStatus", e);
            return new ArrayList<>();
        }
    }

    public List<String> getOwnerIDs() {
        return ownerIDs == null ? new ArrayList<>() : ownerIDs;
    }

    public P2PInfoResponse getP2pInfo() {
        return P2PInfoResponse.fromJson(p2pInfo);
    }

    @NonNull
    public JsonObject getParameters() {
        // Creates and keeps an empty object on the first call, so the @NonNull promise holds and
        // later edits stay on this record.
        if (parametersToSet == null) {
            parametersToSet = new JsonObject();
        }
        return parametersToSet;
    }

    public String getPubsubChannel() {
        return pubsubChannel;
    }

    public String getPubsubProtocol() {
        return pubsubProtocol;
    }

    public String getPubsubURL() {
        return pubsubURL;
    }

    public RemoteDevice getRemoteDevice() {
        return RemoteDevice.fromJson(remoteDevice);
    }

    @Nullable
    public String getRemoteOperateSecret() {
        return remoteOperateSecret;
    }

    public List<String> getRuleIDs() {
        return ruleIDs == null ? new ArrayList<>() : ruleIDs;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public String getSku() {
        return sku;
    }

    @Nullable
    public String getSystemId() {
        return systemId;
    }

    public DateTimeZone getTimezone() {
        // A null or empty zone falls back to the device default. A non-empty ID that Joda doesn't
        // recognize makes forID throw IllegalArgumentException.
        return !TextUtils.isEmpty(timezone) ? DateTimeZone.forID(timezone) : DateTimeZone.getDefault();
    }

    public int getType() {
        // Unboxes the stored Integer, so type must be set, as the Lock constructor does.
        return type;
    }

    public UnityHostLockInfo getUnityHostLockInfo() {
        // When no info is stored, this returns a placeholder built from zeros and the text unknown
        // instead of null.
        return unityHostInfo == null
            ? new UnityHostLockInfo(0, 0, "unknown", null)
            : GsonSingleton.get().fromJson(unityHostInfo, UnityHostLockInfo.class);
    }

    public String getZwaveDSK() {
        // A null DSK reads as the text unknown, so this never returns null.
        return zwaveDSK == null ? "unknown" : zwaveDSK;
    }

    @Nullable
    public boolean isAccessScheduleAllowed() {
        return accessScheduleAllowed;
    }

    public boolean isGalileoBundle() {
        return isGalileoBundle;
    }

    public boolean isHomeKitEnabled() {
        return isHomeKitEnabled;
    }

    public boolean isHubOnline() {
        return isHubOnline;
    }

    /**
     * Despite its name, this sets integrationMode. The no-argument overload at the end of the
     * class reads it.
     */
    public void isIntegrationModeEnabled(boolean integrationMode) {
        this.integrationMode = integrationMode;
    }

    public boolean isZwaveEnabled() {
        return zwaveEnabled;
    }

    @Override
    public boolean save() {
        // Hands the write to DBFlow's asynchronous model, so the row may not be stored yet when
        // this returns.
        return async().save();
    }

    public void setHostHardwareID(String hostHardwareID) {
        this.hostHardwareID = hostHardwareID;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public boolean isIntegrationModeEnabled() {
        return integrationMode;
    }
}

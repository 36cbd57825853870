/*
 * Holds a doorbell's state as a DBFlow model. It is built from a Doorbell by flattening its
 * identifiers, user lists and connection details into strings, and by converting its settings and
 * telemetry into Gson JSON trees. Users are split into members and invitees, each kept by
 * identifier. The getters hand these values back, replacing a null user or invite list with an
 * empty list. asyncSave persists the model through DBFlow's async wrapper.
 */
package com.brabefen.luna.model.intermediary;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.luna.constants.GsonSingleton;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.model.doorbell.EagleTelemetry;
import com.brabefen.luna.model.doorbell.settings.EagleSettings;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Intermediary class to convert {@link Doorbell} objects to DB Rows
 */
public class DoorbellData extends BaseModel{
  String bridgeID;
  String doorbellID;
  String lockID;
  String name;
  String serialNumber;
  String firmwareVersion;
  String pubsubChannel;
  /**
   * These lists start as empty ArrayLists so the Doorbell constructor can append identifiers to
   * them directly.
   */
  List users = new ArrayList<>();
  List invites = new ArrayList<>();
  /**
   * Settings and telemetry are kept as JSON trees rather than typed objects, and each is null when
   * the Doorbell had none.
   */
  JsonObject settingsRaw;
  JsonArray unsupportedSettings;
  JsonObject telemetryRaw;
  String recentImageURL;
  String recentImageTimestamp;
  boolean webrtc;
  String contentToken;
  JsonObject userSettingsRaw;
  String houseID;
  List features = new ArrayList<>();
  String houseName;
  String locationName;
  String pubsubProtocol;
  String pubsubURL;
  String kinesisChannelARN;
  String status;
  String intellivisionDeviceID;


  public DoorbellData() {
  }

  /**
   * Queues the save through async() rather than running it on the calling thread.
   */
  public boolean asyncSave() {
    return async().save();
  }

  public String getBridgeID() {
    return bridgeID;
  }

  public String getContentToken() {
    return contentToken;
  }

  public String getDoorbellID() {
    return doorbellID;
  }

  public String getFirmwareVersion() {
    return firmwareVersion;
  }

  public String getHouseID() {
    return houseID;
  }

  public String getHouseName() {
    return houseName;
  }

  public List<String> getInviteIDs() {
    if(invites == null) {
      // Collections.emptyList() is immutable, so after this replacement, adding to the returned
      // list throws UnsupportedOperationException. getUserIDs differs: it substitutes a mutable
      // ArrayList.
      invites = Collections.emptyList();
    }
    return invites;
  }

  public String getKinesisChannelARN() {
    return kinesisChannelARN;
  }

  public String getLocationName() {
    return locationName;
  }

  public String getLockID() {
    return lockID;
  }

  public String getName() {
    return name;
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

  public String getRecentImageTimestamp() {
    return recentImageTimestamp;
  }

  public String getRecentImageURL() {
    return recentImageURL;
  }

  public String getSerialNumber() {
    return serialNumber;
  }

  public JsonObject getSettings() {
    return settingsRaw;
  }

  public String getStatus() { return status; }

  @Nullable
  public JsonObject getTelemetry() {
    return telemetryRaw;
  }

  @Nullable
  public JsonArray getUnsupportedSettings() { return unsupportedSettings; }

  public List<String> getUserIDs() {
    if (users == null) {
      // The new mutable list is stored in the field, so later calls return the same instance.
      users = new ArrayList();
    }
    return users;
  }

  @Nullable
  public JsonObject getUserSettings() {
    return userSettingsRaw;
  }

  public DoorbellData(@NonNull Doorbell doorbell, @NonNull JsonObject settings) {
    this(doorbell);
    // This assignment runs after the Doorbell constructor, so the given settings replace whatever
    // that constructor derived from doorbell.getDoorbellSettings().
    this.settingsRaw = settings;
  }

  public DoorbellData(Doorbell doorbell) {
    this();
    this.doorbellID = doorbell.getID();
    this.name = doorbell.getName();
    this.lockID = doorbell.getLockId();
    this.serialNumber = doorbell.getSerial();
    this.firmwareVersion = doorbell.getFirmwareVersion();
    this.bridgeID = doorbell.getBridgeId();
    this.pubsubChannel = doorbell.getChannel();
    // Each user goes into exactly one list, keyed by getBestIdentifier: invites when isInvited is
    // true, users otherwise.
    for(User user: doorbell.getAllUsers()) {
      if(doorbell.isInvited(user)) {
        invites.add(user.getBestIdentifier());
      } else {
        users.add(user.getBestIdentifier());
      }
    }

    Gson gson = GsonSingleton.get();
    EagleSettings settings = doorbell.getDoorbellSettings();
    // The settings DTO depends on the camera type. Gson's tree for an object is a JsonObject,
    // which the cast relies on.
    this.settingsRaw = (settings == null)? null : (JsonObject) gson.toJsonTree(settings.asDto(doorbell.getCameraType()));
    List unsupported = doorbell.getUnsupportedSettings();
    // Gson serialises a list as a JsonArray, which this cast relies on.
    this.unsupportedSettings = (unsupported == null)? null : (JsonArray) gson.toJsonTree(unsupported);
    EagleTelemetry telemetry = doorbell.getTelemetry();
    this.telemetryRaw = (telemetry == null)? null : (JsonObject) gson.toJsonTree(telemetry.asDto());
    // User settings are not taken from the Doorbell here and start as null.
    this.userSettingsRaw = null;
    this.recentImageURL = doorbell.getRecentImage().getUrl();
    this.recentImageTimestamp = doorbell.getRecentImage().getTimestamp();
    this.houseID = doorbell.getHouseID();
    this.houseName = doorbell.getHouseName();
    this.locationName = doorbell.getLocationName();
    // The protocol is stored in its toString form.
    this.pubsubProtocol = doorbell.getProtocol().toString();
    this.pubsubURL = doorbell.getProtocolURL();
    this.kinesisChannelARN = doorbell.getKinesisChannelARN();
    this.status = doorbell.getStatus();
    this.contentToken = doorbell.getContentToken();
  }

}

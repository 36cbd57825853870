/*
 * Collects the facts of one visit to the lock screen: timestamps for connecting, operating,
 * getting a result and leaving; taps before connecting; which Bluetooth dialogs were shown and how
 * they were answered; the furthest connection state and the first error; and the force-unlock
 * popup outcome. getJson flattens all of this into one JsonObject tagged as a visitedLockScreen
 * event. Callers feed it through event methods, and most of them keep only the first occurrence by
 * checking whether the field is still 0 or null. Durations are emitted only when both timestamps
 * are set. The constructor reads the house's lock count from the local database once.
 */
package com.brabefen.luna.system.lock;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.collection.SimpleArrayMap;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockAction;
import com.brabefen.luna.model.Bridge;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.LockStatus;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.intermediary.HouseData;
import com.brabefen.luna.model.intermediary.HouseData_Table;
import com.afollestad.materialdialogs.DialogAction;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for building up a JsonObject containing relevant data
 * about a single user session of the lock screen.
 */

public class LockUsageMetrics {

  public static final Logger LOG = LoggerFactory.getLogger(LockUsageMetrics.class);

  // JSON Tag
  public static final String LOCK_ID = "LockId";

  /**
   * These strings become the HowLeft property. SOURCE retention means they only constrain
   * annotated String parameters at lint time, and nothing is checked at run time.
   */
  @Retention(RetentionPolicy.SOURCE)
  @StringDef({ExitMethod.NOT_AUTHORIZED, ExitMethod.ACTIVITY_FEED, ExitMethod.GUEST_LIST,
      ExitMethod.ACCESS_CONTROL, ExitMethod.SETTINGS_TAB, ExitMethod.EXIT_ACTIVITY,
      ExitMethod.USING_BRIDGE, ExitMethod.USING_OTHER_LOCK, ExitMethod.PHONE_SLEEPING})
  public @interface ExitMethod {
    String NOT_AUTHORIZED = "NotAuthorized";
    String ACTIVITY_FEED = "ActivityFeedTab";
    String GUEST_LIST = "GuestListTab";
    String ACCESS_CONTROL = "MyAccessTab";
    String SETTINGS_TAB = "SettingsTab";
    String EXIT_ACTIVITY = "KeychainOrLeftApp";
    String USING_BRIDGE = "ToRemoteOperation";
    String USING_OTHER_LOCK = "OtherLock";
    String PHONE_SLEEPING = "PhoneSlept";
  }

  /**
   * The strings are used directly as JSON keys through shownBleDialogs. REPAIR_FLOW is not seeded
   * in the constructor, so it appears in the JSON only after setShownBleDialog is called with it.
   */
  @Retention(RetentionPolicy.SOURCE)
  @StringDef({BleDialogType.ATTEMPTING_CONNECTION, BleDialogType.LOCK_ADJACENT, BleDialogType.REPAIR_FLOW,
      BleDialogType.BRIDGE, BleDialogType.BRIDGE_PROMO, BleDialogType.BLE_OUT_OF_RANGE, BleDialogType.LONG_POPUP_DISMISSED_STATUS_SUCCESS})
  public @interface BleDialogType {
    String ATTEMPTING_CONNECTION = "ShowedTryingToConnectPopup";
    String LOCK_ADJACENT = "ShowedNextToLockPopup";
    String REPAIR_FLOW = "ShowedGetConnectionHelpPopup";
    String BRIDGE = "ShowedRemoteConnectTooltip";
    String BRIDGE_PROMO = "ShowedConnectPromoPopup";
    String BLE_OUT_OF_RANGE = "ShowedBluetoothRangePopup";
    String LONG_POPUP_DISMISSED_STATUS_SUCCESS = "longLockPopUpDismissedByStatusSuccess";
  }

  /**
   * Key names for dialog answers. getJson maps each stored value to Yes, No or None.
   */
  @Retention(RetentionPolicy.SOURCE)
  @StringDef({BleDialogResponse.ATTEMPTING_CONNECTION, BleDialogResponse.LOCK_ADJACENT,
      BleDialogResponse.REPAIR_FLOW, BleDialogResponse.BRIDGE_PROMO})
  public @interface BleDialogResponse {
    String ATTEMPTING_CONNECTION = "TryingToConnectResponse";
    String LOCK_ADJACENT = "NextToLockResponse";
    String REPAIR_FLOW = "GetConnectionHelpResponse";
    String BRIDGE_PROMO = "ConnectPromoPopupResponse";
  }


  public final Lock lock;
  public final long startTime; // time that the metrics object is created
  public long connectAttemptTime; // time that BLE connection starts
  public long connectedTime; // time that BLE connection successful
  public long operationAttemptTime; // time that operate attempt is made
  public long operationResultTime; // time that operate result is known
  public int tapsToConnect; // total # of user taps prior to connecting
  public long navigatedAwayTime; // time that lock screen backgrounded
  public String lockStatus; // last lock status received
  /**
   * Set once connectionMade runs a second time. From then on, operation timestamps that are still
   * 0 are never recorded.
   */
  public boolean reconnected;
  public boolean offlineKey;
  public boolean repairFlow;
  public final boolean guest;
  public String operationType;
  public String operationResult;
  public String exitMethod;
  public final int locksInHouse;
  /**
   * Seeded in the constructor with six false entries so those keys always reach the JSON. The
   * capacity of 5 is only the initial size, and the map grows as needed.
   */
  public final SimpleArrayMap<String, Boolean> shownBleDialogs = new SimpleArrayMap<>(5);
  /**
   * Values are 0 for positive, 1 for negative and -1 for any other or absent action; see
   * setBLEDialogResponse.
   */
  public final SimpleArrayMap<String, Integer> bleDialogResponses = new SimpleArrayMap<>(3);
  public BrabeFenBluetoothManager.State bleState;
  public BrabeFenBluetoothManager.GetConnectionError connectionError;
  /**
   * Starts true and is cleared only by invalidate. Callers read it through isValid.
   */
  public boolean valid;

  /**
   * Instantiates a metrics object for the specified lock, noting the time and whether the user
   * is the owner or a guest.
   *
   * @param lock A Lock object for which metrics are being tracked.
   */
  public LockUsageMetrics(@NonNull Lock lock) {
    this.lock = lock;
    this.startTime = System.currentTimeMillis();
    this.valid = true;
    this.guest = (lock.isGuest((User.currentUser())));

    // Only the lockIDs column of the row for this lock's house is read. With no row, or with a
    // null list, locksInHouse stays 0 for the life of the object.
    HouseData house = new Select(HouseData_Table.lockIDs)
        .from(HouseData.class)
        .where(HouseData_Table.houseID.eq(lock.getHouseID()))
        .querySingle();
    if (house != null && house.getLockIDs() != null) {
      locksInHouse = house.getLockIDs().size();
    } else {
      locksInHouse = 0;
    }
    shownBleDialogs.put(BleDialogType.ATTEMPTING_CONNECTION, false);
    shownBleDialogs.put(BleDialogType.LOCK_ADJACENT, false);
    shownBleDialogs.put(BleDialogType.BRIDGE, false);
    shownBleDialogs.put(BleDialogType.BRIDGE_PROMO, false);
    shownBleDialogs.put(BleDialogType.BLE_OUT_OF_RANGE, false);
    shownBleDialogs.put(BleDialogType.LONG_POPUP_DISMISSED_STATUS_SUCCESS, false);
  }

  /**
   * Either timestamp being 0 means unrecorded, and then the key is omitted. Milliseconds become
   * seconds as a float: start 10000 and end 12500 give 2.5.
   */
  public final void addDuration(JsonObject jsonObject, String key, long startTime, long endTime) {
    if (startTime != 0 && endTime != 0) {
      float duration = (endTime - startTime) / (float) 1000;
      jsonObject.addProperty(key, duration);
    }
  }

  /**
   * Call this when a BLE connection attempt is about to be made.
   */
  public void connectionAttempted() {
    // Only the first attempt is stamped, so ConnectTime measures from the first try, not the
    // latest.
    if (this.connectAttemptTime == 0) {
      this.connectAttemptTime = System.currentTimeMillis();
    }
  }

  /**
   * Call when the lock just became connected.
   *
   * @param offlineKey True if it was an offline key that connected the lock.
   */
  public void connectionMade(boolean offlineKey) {
    // The first connection fixes the time and the offlineKey flag. Later calls only mark
    // reconnected and keep the original offlineKey.
    if (this.connectedTime == 0) {
      this.connectedTime = System.currentTimeMillis();
      this.offlineKey = offlineKey;
    } else {
      reconnected = true;
    }
  }

  public void connectionStateUpdate() {
    // track only the most advanced state reached before disconnecting
    BrabeFenBluetoothManager.State micState = BrabeFenBluetoothManager.getInstance().getState();
    if (micState != null) {
      // This relies on the declaration order of the State enum. The first non-null state is always
      // stored. After that, a new state replaces it only if it is declared after the stored one
      // and before Disconnecting, so the stored state never moves backward or into a disconnecting
      // state.
      if (this.bleState == null || (micState.compareTo(this.bleState) > 0 && micState.compareTo(BrabeFenBluetoothManager.State.Disconnecting) < 0)) {
        this.bleState = micState;
      }
    }
    // Keeps the first non-null error reported by the lock and ignores later ones.
    if (this.connectionError == null) {
      this.connectionError = lock.getBluetoothConnectionError();
    }
  }

  /**
   * Builds a fresh object on each call. OperationType, OperationResult, LockStatus, HowLeft and
   * LastError are added only when set. OfflineKey and OperateAttempt appear only after a
   * connection was made.
   */
  public JsonObject getJson() {
    JsonObject jsonObject = new JsonObject();
    if (operationType != null) {
      jsonObject.addProperty("OperationType", operationType);
    }
    if (operationResult != null) {
      jsonObject.addProperty("OperationResult", operationResult);
    }
    if (this.connectedTime != 0) {
      jsonObject.addProperty("OfflineKey", offlineKey);
      // OperateAttempt is true when an operation type was recorded, meaning the user tapped an
      // action after connecting.
      jsonObject.addProperty("OperateAttempt", !TextUtils.isEmpty(operationType));
    }
    jsonObject.addProperty("ConnectedToLock", this.connectedTime != 0);
    if (!TextUtils.isEmpty(lockStatus)) {
      jsonObject.addProperty("LockStatus", lockStatus);
    }
    jsonObject.addProperty("TapsToConnect", tapsToConnect);
    jsonObject.addProperty("RepairFlow", repairFlow);
    jsonObject.addProperty("UserType", guest ? "Guest" : "Owner");
    jsonObject.addProperty("event", "visitedLockScreen");

    // For example, connectAttemptTime 1000 and connectedTime 4000 give ConnectTime 3.0. If the
    // lock never connected, ConnectTime and ConnectToOperateTime are left out.
    addDuration(jsonObject, "ConnectTime", connectAttemptTime, connectedTime);
    addDuration(jsonObject, "ConnectToOperateTime", connectedTime, operationAttemptTime);
    addDuration(jsonObject, "ArriveToOperate", connectAttemptTime, operationAttemptTime);
    // TotalTime counts from the connection attempt, not from startTime, so it is omitted when no
    // attempt was made.
    addDuration(jsonObject, "TotalTime", connectAttemptTime, navigatedAwayTime);
    addDuration(jsonObject, "OperateTime", operationAttemptTime, operationResultTime);
    jsonObject.addProperty("UserID", User.currentUser().getUserID());
    jsonObject.addProperty(LOCK_ID, lock.getID());
    Bridge lockBridge = lock.getBridge();
    String bridge = "NoBridge";
    if (lockBridge != null) {
      // A VENUS bridge reports ConnectBridge, any other model reports UnknownBridge, and no bridge
      // keeps NoBridge.
      switch (lockBridge.getModel()) {
        case VENUS:
          bridge = "ConnectBridge";
          break;
        default:
          bridge = "UnknownBridge";
      }
    }
    jsonObject.addProperty("BridgeType", bridge);
    jsonObject.addProperty("BridgeAssociated", lockBridge != null);
    jsonObject.addProperty("KeypadAssociated", lock.hasKeypad());
    if (exitMethod != null) {
      jsonObject.addProperty("HowLeft", exitMethod);
    }
    int dialogKeyCount = this.shownBleDialogs.size();
    for (int i = 0; i < dialogKeyCount; ++i) {
      jsonObject.addProperty(this.shownBleDialogs.keyAt(i), this.shownBleDialogs.valueAt(i));
    }
    dialogKeyCount = this.bleDialogResponses.size();
    for (int i = 0; i < dialogKeyCount; ++i) {
      int tmpVal = this.bleDialogResponses.valueAt(i);
      String strValue = "None";
      // 0 reads as Yes, 1 reads as No, and -1 or any other value stays None.
      if (tmpVal == 0) {
        strValue = "Yes";
      }
      else if (tmpVal == 1) {
        strValue = "No";
      }
      jsonObject.addProperty(this.bleDialogResponses.keyAt(i), strValue);
    }
    jsonObject.addProperty("LockType", this.lock.getType().getIntType());

    jsonObject.addProperty("LocksInHouse", locksInHouse);
    // True when the furthest recorded state is one of these six connected-but-not-yet-finished
    // states. A null bleState gives false.
    boolean insecureConnection = bleState != null && (bleState == BrabeFenBluetoothManager.State.Connected_Discovering ||
        bleState == BrabeFenBluetoothManager.State.Connected_StartingInitializationTask ||
        bleState == BrabeFenBluetoothManager.State.Connected_ReadingDeviceInfo ||
        bleState == BrabeFenBluetoothManager.State.Connected_Subscribing ||
        bleState == BrabeFenBluetoothManager.State.Connected_Authorizing ||
        bleState == BrabeFenBluetoothManager.State.Connected_Authorized);
    jsonObject.addProperty("BLEInsecureConnection", insecureConnection);
    // With no recorded state the property is written as JSON null rather than omitted.
    jsonObject.addProperty("BLELastKnownState", bleState != null ? bleState.name() : null);
    if (connectionError != null) {
        jsonObject.addProperty("LastError", connectionError.toString());
    }
    jsonObject.addProperty("ShowedForceUnlockPopUp", forceUnlockPopupShown);
    String forceUnlockActionName;
    // Auto-cancel takes priority over any action. Otherwise the chosen action's name is used, and
    // a null action reports USERCANCEL.
    if (forceUnlockAutoCancel) {
      forceUnlockActionName = "AUTOCANCEL";
    } else {
      forceUnlockActionName = forceUnlockAction != null ? forceUnlockAction.name() : "USERCANCEL";
    }
    jsonObject.addProperty("ForceUnlockPopUpAction", forceUnlockActionName);
    return jsonObject;
  }

  /**
   * Call when a lock status has been retrieved.
   * @param status Lock status retrieved for the lock.
   */
  public void gotStatus(LockStatus status) {
    if (status != null) {
      this.lockStatus = status.name();
    }
  }

  public void invalidate() {
    this.valid = false;
  }

  public boolean isValid() {
    return valid;
  }

  /**
   * Call when the user taps unlock, secure, or lock
   */
  public void operationAttempted(LockAction lockAction) {
    // Only the first attempt counts, and only UNLOCK, LOCK and SECURE set a type. If reconnected
    // is already true the time stays 0, so later calls pass this check again and can overwrite
    // operationType.
    if (operationAttemptTime == 0) {
      switch (lockAction) {
        case UNLOCK:
          operationType = "Unlock";
          break;
        case LOCK:
          operationType = "Lock";
          break;
        case SECURE:
          operationType = "Secure";
          break;
      }
      // Operation time is not recorded after a reconnect
      if (!this.reconnected) {
        this.operationAttemptTime = System.currentTimeMillis();
      }
    }
  }

  /**
   * Call when the operation result is known. Only the first result is kept.
   *
   * @param errorString Result to report
   */
  public void operationResult(String errorString) {
    // Only the first non-null result is kept. A null argument leaves the slot open for a later
    // call.
    if (operationResult == null) {
      operationResult = errorString;
    }
    // Stamped once, and not at all after a reconnect, matching operationAttempted so OperateTime
    // pairs timestamps from the same connection.
    if (operationResultTime == 0) {
      if (!this.reconnected) {
        operationResultTime = System.currentTimeMillis();
      }
    }
  }

  public void setBLEDialogResponse(@BleDialogType String dialogTypeToSet, DialogAction action) {
    // Any action other than POSITIVE or NEGATIVE, including null, stores -1. A later call for the
    // same key overwrites the earlier answer.
    int responseValue = -1; //no action or another action
    if (action != null) {
      switch (action) {
        case POSITIVE:
          responseValue = 0;
          break;
        case NEGATIVE:
          responseValue = 1;
          break;
      }
    }
    this.bleDialogResponses.put(dialogTypeToSet, responseValue);
  }

  public void setExitMethod(@ExitMethod String s) {
    exitMethod = s;
  }

  public void setHasUsedRepairFlow() {
    this.repairFlow = true;
  }

  public void setShownBleDialog(@BleDialogType String dialogTypeToSet) {
    this.shownBleDialogs.put(dialogTypeToSet, true);
  }

  public void tapToConnect() {
    // Taps count only until the first connection, so taps after a reconnect are not included.
    if (connectedTime == 0) {
      tapsToConnect++;
    }
  }

  public void userNavigatedAway() {
    // Overwritten on each call, so TotalTime ends at the last time the user left.
    navigatedAwayTime = System.currentTimeMillis();
  }


  public boolean forceUnlockPopupShown = false;
  public LockAction forceUnlockAction = null;
  // distinguishes an auto-cancel from a user action
  public boolean forceUnlockAutoCancel;
  public boolean forceUnlockSucceeded = false;

  public void setShownForceUnlockPopup() {
    forceUnlockPopupShown = true;
  }

  /**
   * A null action with autoCancel false is reported as USERCANCEL in getJson.
   */
  public void setForceUnlockPopupUserAction(@Nullable LockAction la, boolean autoCancel) {
    forceUnlockAction = la;
    forceUnlockAutoCancel = autoCancel;
  }

  public void setForceUnlockSuccess(boolean force) {
    forceUnlockSucceeded = force;
  }
}

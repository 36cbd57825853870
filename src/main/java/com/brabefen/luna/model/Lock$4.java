package com.brabefen.luna.model;

import com.brabefen.ble2.BrabeFenBluetoothManager;
import com.brabefen.ble2.LockAction;
import com.brabefen.ble2.proto.LockState;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;

/**
 * Lookup tables that turn an enum constant into a small fixed case number. A switch on these
 * values then stays correct even if a constant's ordinal shifts.
 */
class Lock$4 {
    /**
     * Each table is sized by values().length, so every ordinal present at runtime has a slot. The
     * first table is allocated here and the others inside the static block, each before its
     * entries are written.
     */
    static final int[] $SwitchMap$com$brabefen$luna$model$schedule$EntryCodeSchedule$ScheduleType = new int[EntryCodeSchedule.ScheduleType.values().length];
    static final int[] $SwitchMap$com$brabefen$luna$model$credential$CredentialType;
    static final int[] $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError;
    static final int[] $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State;
    static final int[] $SwitchMap$com$brabefen$ble2$proto$LockState;
    static final int[] $SwitchMap$com$brabefen$ble2$LockAction;
    static final int[] $SwitchMap$com$brabefen$luna$model$Role;

    static {
        // Case numbers start at 1 because 0 is the array default. A constant left unmapped
        // therefore reads as 0 and matches no case.
        try {
            // The slot index comes from ordinal() at class initialisation, not from declaration
            // order in this file. Reordering ScheduleType keeps ALWAYS mapped to 1.
            $SwitchMap$com$brabefen$luna$model$schedule$EntryCodeSchedule$ScheduleType[EntryCodeSchedule.ScheduleType.ALWAYS.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$luna$model$schedule$EntryCodeSchedule$ScheduleType[EntryCodeSchedule.ScheduleType.TEMPORARY.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$luna$model$schedule$EntryCodeSchedule$ScheduleType[EntryCodeSchedule.ScheduleType.RECURRING.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        // Each later table is allocated immediately before its own entries. Moving an entry above
        // its allocation would throw a NullPointerException during class initialisation.
        $SwitchMap$com$brabefen$luna$model$credential$CredentialType = new int[CredentialType.values().length];
        try {
            $SwitchMap$com$brabefen$luna$model$credential$CredentialType[CredentialType.PIN.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$luna$model$credential$CredentialType[CredentialType.INSIDE_DOOR_PIN.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        // Seven connection errors map to 1 through 7. A constant added to GetConnectionError
        // without an entry here reads as 0.
        $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError = new int[BrabeFenBluetoothManager.GetConnectionError.values().length];
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.BluetoothManagerState.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.ConnectedToOtherPeripheral.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.OutOfRange.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.AndroidSdk.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.BluetoothGattService.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.AuthorizationFailed.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$GetConnectionError[BrabeFenBluetoothManager.GetConnectionError.Canceled.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        // Seventeen manager states map to 1 through 17. The numbers follow the order written here,
        // not the ordinals of State.
        $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State = new int[BrabeFenBluetoothManager.State.values().length];
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.BluetoothDisabled.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_LockInUse.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Idle_BluetoothEnabled.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Disconnecting.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_AllLocks.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_AllKeypads.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_ForKeypadSerial.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_ForLockId.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Scanning_ForBluetoothAddress.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connecting.ordinal()] = 10;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_Discovering.ordinal()] = 11;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_StartingInitializationTask.ordinal()] = 12;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_ReadingDeviceInfo.ordinal()] = 13;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_Subscribing.ordinal()] = 14;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_Authorizing.ordinal()] = 15;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.Connected_Authorized.ordinal()] = 16;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$BrabeFenBluetoothManager$State[BrabeFenBluetoothManager.State.ProhibitingConnections.ordinal()] = 17;
        } catch (NoSuchFieldError unused) {
        }
        // Seventeen lock states map to 1 through 17, including Unrecognized. Any constant not
        // listed still gets a slot from values().length and reads as 0.
        $SwitchMap$com$brabefen$ble2$proto$LockState = new int[LockState.values().length];
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Init.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Calibrating.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Locked.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Locking.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Unlocked.ordinal()] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Unlocking.ordinal()] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Secureing.ordinal()] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Secure.ordinal()] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Passageing.ordinal()] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Unlatched.ordinal()] = 10;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Unlatching.ordinal()] = 11;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.UnknownStaticPosition.ordinal()] = 12;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.Unrecognized.ordinal()] = 13;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.IntegratedOtherSystem.ordinal()] = 14;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.NoMasterCode.ordinal()] = 15;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.NotHanded.ordinal()] = 16;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$proto$LockState[LockState.ShabbatMode.ordinal()] = 17;
        } catch (NoSuchFieldError unused) {
        }
        // Four actions map to 1 through 4. Each table numbers its own cases from 1, so equal
        // numbers in different tables are unrelated.
        $SwitchMap$com$brabefen$ble2$LockAction = new int[LockAction.values().length];
        try {
            $SwitchMap$com$brabefen$ble2$LockAction[LockAction.SECURE.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$LockAction[LockAction.LOCK.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$LockAction[LockAction.UNLOCK.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$ble2$LockAction[LockAction.UNLATCH.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        // Only OWNER and GUEST get case numbers. Any other Role constant reads as 0.
        $SwitchMap$com$brabefen$luna$model$Role = new int[Role.values().length];
        try {
            $SwitchMap$com$brabefen$luna$model$Role[Role.OWNER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$com$brabefen$luna$model$Role[Role.GUEST.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
    }
}

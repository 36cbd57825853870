/*
 * Decides the outcome of a lock or unlock command from the device's reply. When that reply is an
 * error or a timeout, it decides from the lock's reported state instead. The constructor registers
 * with the agent, and onResponse routes replies to the operate handler or the lock-state handler
 * according to the state field. Lock-state notifications that arrive meanwhile are kept in
 * lockState and can settle the result without a query. finish hands a result to the callback at
 * most once, unregisters from the agent, and ignores later calls.
 */
package com.quabevan.ble2;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.quabevan.ble2.LockActionResult.ErrorString;
import com.quabevan.ble2.LockActionResult.ResultType;
import com.brabefen.ble2.exceptions.BluetoothTimeoutException;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.ble2.proto.LockState;
import com.quabevan.error.BrabeFenError;
import com.bradalia.ble2.exceptions.BluetoothException;

import org.json.JSONObject;

public class OperateLockResponseListener implements BrabeFenBluetoothAgent.Listener, BrabeFenBluetoothConnection.ResponseCallback {
    public static final Logger LOG = LoggerFactory.getLogger(OperateLockResponseListener.class);

    public final BrabeFenBluetoothAgent bluetoothAgent;
    public final LockAction lockAction;
    public final LockActionResult.ResultCallback resultCallback;

    /**
     * Moves to WaitingForLockStateResponse only when a state query is sent, and to Finished only
     * inside finish.
     */
    public OperationState state = OperationState.WaitingForLockActionResponse;
    /**
     * Latest state from a notification or a query reply; null means none has been seen yet.
     */
    public LockState lockState;
    /**
     * The error result held while the state query is outstanding, so its error text can be carried
     * into the final result.
     */
    public LockActionResult pendingResult;

    public enum OperationState {
        WaitingForLockActionResponse,
        WaitingForLockStateResponse,
        Finished
    }

    /**
     * A null agent or action throws IllegalArgumentException. resultCallback may be null, in which
     * case the result is only logged.
     */
    public OperateLockResponseListener(BrabeFenBluetoothAgent bluetoothAgent, LockAction lockAction, LockActionResult.ResultCallback resultCallback){
        if (bluetoothAgent == null) {
            throw new IllegalArgumentException("bluetoothAgent cannot be null in constructor for OperateLockResponseListener");
        }
        if (lockAction == null) {
            throw new IllegalArgumentException("lockAction cannot be null in constructor for OperateLockResponseListener");
        }
        this.bluetoothAgent = bluetoothAgent;
        bluetoothAgent.addListener(this);

        this.lockAction = lockAction;
        this.resultCallback = resultCallback;
    }

    /**
     * status must be non-null, since equals is called on it. LOCK expects Locked and UNLOCK
     * expects Unlocked; any other action counts as a failure.
     */
    public final boolean isLockStatusSuccess (LockState status){
        switch (lockAction) {
            case LOCK:
                return (status.equals(LockState.Locked));
            case UNLOCK:
                return (status.equals(LockState.Unlocked));
            default:
                LOG.error("Unrecognized lockAction {} inside isLockStatusSuccess", lockAction);
                return false;
        }
    }

    /**
     * Handles an error or timeout reply. If a notification has already given the state, a matching
     * state yields SUCCESS_NEEDS_CALIBRATION and any other yields FAILED, both keeping the error
     * text. With no known state, it queries the lock instead.
     */
    public final void handleActionResult(LockActionResult lockActionResult) {
        if(lockState != null) {
            if (isLockStatusSuccess(lockState)) {
                LOG.warn("Lock state {} means that the lock action {} was successful. But the firmware is acting weird and may need calibration.", lockState, lockAction);
                finish(new LockActionResult(ResultType.SUCCESS_NEEDS_CALIBRATION, lockActionResult.errorString));
            } else {
                LOG.warn("Lock state {} means that the lock action {} failed.", lockState, lockAction);
                finish(new LockActionResult(LockActionResult.ResultType.FAILED, lockActionResult.errorString));
            }
        } else {
            try {
                LOG.info("Even though we didn't get a response to command {}, it's still possible that the action {} was successful.  Now querying the state of the lock to see", lockAction);
                // The state and pendingResult are set before sending, so the reply is routed
                // through onResponse to onLockStateResponse with the error text already available.
                state = OperationState.WaitingForLockStateResponse;
                pendingResult = lockActionResult;
                bluetoothAgent.sendGetLockState(this);
            } catch (BluetoothException ex) {
                LOG.error("Failed to send command Get Lock State", ex);
                // If the query cannot be sent, the lock status stays unknown and the operation
                // fails at once.
                finish(new LockActionResult(LockActionResult.ResultType.FAILED, ErrorString.NO_LOCK_STATUS_ERROR));
            }
        }
    }
    /**
     * A lock state matching the requested action turns the earlier failure into
     * SUCCESS_NEEDS_CALIBRATION, otherwise FAILED. Either way the pending error string is kept, or
     * UNKNOWN_ERROR when there is none. A null response reports FAILED because the lock status is
     * unknown.
     */
    public final void onLockStateResponse(JSONObject response, BluetoothException exception) {
        if (response != null) {
            try {
                // A missing "payload" or "value" key throws, and the catch below then reports
                // FAILED with NO_OPERATE_COMMAND_RESPONSE_ERROR.
                lockState = LockState.fromString(response.getJSONObject("payload").getString("value"));
                if(isLockStatusSuccess(lockState)) {
                    LOG.warn("Lock state {} means that lock action {} was probably successful.", lockState, lockAction);
                    finish(new LockActionResult(ResultType.SUCCESS_NEEDS_CALIBRATION, pendingResult == null ? ErrorString.UNKNOWN_ERROR : pendingResult.errorString));
                } else {
                    LOG.warn("The lock state is currently {}. This means that lock action {} failed.", lockState, lockAction);
                    String errorString = pendingResult == null ? ErrorString.UNKNOWN_ERROR : pendingResult.errorString;
                    finish(new LockActionResult(LockActionResult.ResultType.FAILED, errorString));
                }
            } catch (Exception ex) {
                LOG.error("Failed to process response" + " to getLockState", ex);
                finish(new LockActionResult(LockActionResult.ResultType.FAILED, ErrorString.NO_OPERATE_COMMAND_RESPONSE_ERROR));
            }
        } else {
            LOG.error("No response to command Get Lock State");
            finish(new LockActionResult(LockActionResult.ResultType.FAILED, ErrorString.NO_LOCK_STATUS_ERROR));
        }
    }

    /**
     * Handles the reply to the operate command. No device error gives SUCCESS_NO_ISSUES with empty
     * text. A device error code goes to handleActionResult, and a parse failure gives FAILED with
     * NO_OPERATE_COMMAND_RESPONSE_ERROR.
     */
    public final void onOperateResponse(JSONObject response, BluetoothException exception){
        if (response != null) {
            try {
                BrabeFenError anError = BrabeFenError.fromDeviceResponse(response);
                if (anError == null) {
                    LOG.info("The lock operation {} was successful.", lockAction);
                    finish(new LockActionResult(ResultType.SUCCESS_NO_ISSUES, ""));
                } else {
                    String errorString = anError.getCodeStr();
                    LOG.warn("A failure of type {} occurred while operating the lock. This often means that something impeded the lock from moving to the desired position", errorString);
                    handleActionResult(new LockActionResult(LockActionResult.ResultType.FAILED, errorString));
                }
            } catch (Exception ex) {
                LOG.error("Failed to parse response to command {}", lockAction, ex);
                finish(new LockActionResult(LockActionResult.ResultType.FAILED, ErrorString.NO_OPERATE_COMMAND_RESPONSE_ERROR));
            }
        } else {
            // When response is null, exception must be non-null, because getClass is called on it.
            LOG.warn("An exception {} means that the firmware failed to respond to the command {}", exception.getClass(), lockAction);
            // Only a timeout leads to a state check, with the exception message as the error text.
            // Any other exception fails at once with UNKNOWN_ERROR.
            if(exception instanceof BluetoothTimeoutException) {
                handleActionResult(new LockActionResult(LockActionResult.ResultType.FAILED, exception.getMessage()));
            } else {
                finish(new LockActionResult(LockActionResult.ResultType.FAILED, ErrorString.UNKNOWN_ERROR));
            }
        }
    }


    /**
     * Only the first call delivers a result; for example, a late state reply after success is
     * logged and dropped.
     */
    public final void finish(LockActionResult result) {
        if(state.equals(OperationState.Finished)) {
            LOG.warn("Attempting to set result = {} after the lock action {} is already finished", result, lockAction);
            return;
        }
        LOG.info("Finishing action {} with result {}", lockAction, result);
        state = OperationState.Finished;
        // Unregisters before the callback runs, so notifications sent during the callback no
        // longer reach this listener.
        bluetoothAgent.removeListener(this);
        if(resultCallback != null) {
            resultCallback.onLockActionResult(lockAction, result);
        }
    }


    @Override
    public void onDisconnected(BrabeFenBluetoothAgent bluetoothAgent){
        switch(state) {
            case Finished:
                this.bluetoothAgent.removeListener(this);
                break;
            case WaitingForLockActionResponse:
            case WaitingForLockStateResponse:
                break;
            default:
                LOG.error("Unrecognized OperateLockResponseListener.state {} inside onDisconnected", state);
                break;
        }
    }

    @Override
    public void onLockStateChanged(LockState state) {
        switch (this.state){
            case WaitingForLockActionResponse:
            case WaitingForLockStateResponse:
                if(lockState != null){
                    LOG.warn("Got another lockState packet from the lock.  Previously, the lockState was {}, Now the lockState is {}", lockState, state);
                }
                lockState = state;
                break;
            case Finished:
                LOG.error("onLockStateChanged called while in lock state {}", this.state);
                this.bluetoothAgent.removeListener(this);
                break;
            default:
                LOG.error("Unrecognized OperateLockResponseListener.state {} inside onLockStateChanged", this.state);
                break;
        }
    }

    @Override
    public void onDoorStateChanged(DoorState doorState) {
        LOG.debug("received DoorState {} in OperateLockResponseListener - ignoring", doorState);
    }

    @Override
    public void onDoorAndLockStateChanged(DoorState doorState, LockState lockState) {
        // Splits the combined notification; the door part is only logged.
        onDoorStateChanged(doorState);
        onLockStateChanged(lockState);
    }

    @Override
    public void onResponse(JSONObject response, BluetoothException exception) {
        switch (state) {
            case WaitingForLockActionResponse:
                onOperateResponse(response, exception);
                break;
            case WaitingForLockStateResponse:
                onLockStateResponse(response, exception);
                break;
            case Finished:
                LOG.error("onResponse called while in lock state {}. This should never happen", this.state);
                break;
            default:
                LOG.error("Unrecognized OperateLockResponseListener.state {} inside onResponse", this.state);
                break;
        }
    }

}

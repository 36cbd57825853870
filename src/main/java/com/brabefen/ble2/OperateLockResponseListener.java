/*
 * Decides the outcome of one SECURE, LOCK or UNLOCK operation and reports it once through the
 * result callback. The constructor registers with the agent so the listener also receives pushed
 * lock states. Responses arrive through onResponse, which routes by the current ListenerState.
 * When the lock reports an error or the command times out, the listener falls back on the lock
 * state. It uses a state already pushed through onLockStateChanged, or else queries one with
 * sendGetLockState, whose answer comes back through onResponse in the WaitingForLockStateResponse
 * state. finish reports the result, unregisters the listener, and drops any later result.
 */
package com.brabefen.ble2;

import android.Manifest;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.brabefen.ble2.connection.ResponseCallback;
import com.brabefen.ble2.exceptions.BluetoothTimeoutException;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.ble2.proto.LockState;
import com.bradalia.ble2.exceptions.BluetoothException;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OperateLockResponseListener implements BrabeFenBluetoothAgent.Listener, ResponseCallback {
    public static final Logger logger = LoggerFactory.getLogger(OperateLockResponseListener.class);
    public final BrabeFenBluetoothAgent bluetoothAgent;
    public final LockAction lockAction;

    /**
     * Starts at WaitingForLockActionResponse, so the first onResponse is treated as the answer to
     * the operate command.
     */
    public ListenerState state = ListenerState.WaitingForLockActionResponse;
    public final LockActionResult.ResultCallback resultCallback;
    /**
     * The latest lock state seen, either pushed by the lock or parsed from a getLockState
     * response. It stays null until one arrives.
     */
    public LockState lockState;
    /**
     * The failed result kept while the lock state is queried, so its errorString can be carried
     * into the final result.
     */
    public LockActionResult lockActionResult;

    public enum ListenerState {
        WaitingForLockActionResponse,
        WaitingForLockStateResponse,
        Finished
    }

    public OperateLockResponseListener(BrabeFenBluetoothAgent bluetoothAgent, LockAction lockAction, LockActionResult.ResultCallback resultCallback) {
        if (bluetoothAgent == null)
            throw new IllegalArgumentException("bluetoothAgent cannot be null in constructor for OperateLockResponseListener");
        if (lockAction == null)
            throw new IllegalArgumentException("lockAction cannot be null in constructor for OperateLockResponseListener");

        this.bluetoothAgent = bluetoothAgent;
        bluetoothAgent.addListener(this);

        this.lockAction = lockAction;
        this.resultCallback = resultCallback;
    }

    /**
     * Compares the observed state with the target of the action, so a LOCK action succeeds only if
     * the state is Locked. Any other pairing returns false, and lockState must be non-null.
     */
    public final boolean isLockStateSuccessful(LockState lockState) {
        switch (lockAction) {
            case SECURE:
                return lockState.equals(LockState.Secure);
            case LOCK:
                return lockState.equals(LockState.Locked);
            case UNLOCK:
                return lockState.equals(LockState.Unlocked);
        }

        logger.error("Unrecognized lockAction {} inside isLockStatusSucceess", lockAction);
        return false;
    }

    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
    public final void resolveWithLockState(LockActionResult lockActionResult) {
        // Example: LOCK fails with error "E", but the lock has already pushed Locked. The result
        // is then SUCCESS_NEEDS_CALIBRATION with errorString "E", and that is what
        // getStringForLogging returns.
        if (lockState != null) {
            // We've already received the lock state, and based on the value we know
            // whether the lock action succeeded or not.
            if (isLockStateSuccessful(lockState)) {
                logger.warn("Lock state {} means that the lock action {} was successful. But the firmware is acting weird and may need calibration.", lockState, lockAction);
                finish(new LockActionResult(LockActionResult.ResultType.SUCCESS_NEEDS_CALIBRATION, lockActionResult.errorString));
            } else {
                logger.warn("Lock state {} means that the lock action {} failed.", lockState, lockAction);
                finish(new LockActionResult(LockActionResult.ResultType.FAILED, lockActionResult.errorString));
            }
        } else {
            // We haven't yet received a response from a lock state command. Send the command now.
            try {
                logger.info("Even though we didn't get a response to command {}, it's still possible that the action {} was successful.  Now querying the state of the lock to see", lockAction);
                // The state is set before the query is sent, so its response is routed to
                // handleLockStateResponse and not handled again as an operate response.
                state = ListenerState.WaitingForLockStateResponse;
                this.lockActionResult = lockActionResult;
                bluetoothAgent.sendGetLockState(this);
            } catch (BluetoothException e) {
                logger.error("Failed to send command Get Lock State", e);
                // If the query cannot even be sent, the lock state stays unknown and the action is
                // reported as failed.
                finish(new LockActionResult(LockActionResult.ResultType.FAILED, LockActionResult.ErrorString.NO_LOCK_STATUS_ERROR));
            }
        }
    }

    /**
     * cause is never read here. A null response reports FAILED because the lock status is unknown.
     */
    public final void handleLockStateResponse(@Nullable JSONObject response, BluetoothException cause) {
        if (response != null) {
            // A response from the getLockState command has been received
            try {
                // Parse the lock state response
                final JSONObject payload = response.getJSONObject("payload");
                // Overwrites any state pushed earlier, so the queried value decides the result.
                lockState = LockState.fromString(payload.getString("value"));

                // Given the lock state, determine if the command was ultimately succesful or not
                if (isLockStateSuccessful(lockState)) {
                    logger.warn("Lock state {} means that lock action {} was probably successful.", lockState, lockAction);
                    // lockActionResult is null only if this path was reached without
                    // resolveWithLockState storing a result. In that case UNKNOWN_ERROR stands in
                    // as the error text.
                    finish(new LockActionResult(LockActionResult.ResultType.SUCCESS_NEEDS_CALIBRATION, lockActionResult != null ? lockActionResult.errorString : LockActionResult.ErrorString.UNKNOWN_ERROR));
                } else {
                    logger.warn("The lock state is currently {}. This means that lock action {} failed.", lockState, lockAction);
                    final String errorString = lockActionResult != null ? lockActionResult.errorString : LockActionResult.ErrorString.UNKNOWN_ERROR;
                    finish(new LockActionResult(LockActionResult.ResultType.FAILED, errorString));
                }
            } catch (Exception e) {
                // Failed to parse the lock state response. For the user, this means that the command failed.
                logger.error("Failed to process response to getLockState", e);
                // Covers a missing payload or value field, and any exception thrown while parsing
                // the state.
                finish(new LockActionResult(LockActionResult.ResultType.FAILED, LockActionResult.ErrorString.NO_OPERATE_COMMAND_RESPONSE_ERROR));
            }
        } else {
            logger.error("No response to command Get Lock State");
            finish(new LockActionResult(LockActionResult.ResultType.FAILED, LockActionResult.ErrorString.NO_LOCK_STATUS_ERROR));
        }
    }

    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
    public final void handleOperateResponse(@Nullable JSONObject response, BluetoothException cause) {
        if (response != null) {
            // There was a response to the operate command. Parse it.
            try {
                final JSONObject payload = response.getJSONObject("payload");
                final String error = payload.getString("error");
                // Only the exact text "COMM_SUCCESS" counts as success. Any other error text is
                // passed on as the result's errorString.
                final boolean success = error.equals("COMM_SUCCESS");
                if (success) {
                    // The action was successful
                    logger.info("The lock operation {} was successful.", lockAction);
                    finish(new LockActionResult(LockActionResult.ResultType.SUCCESS_NO_ISSUES, ""));
                } else {
                    // The lock reported a failure
                    logger.warn("A failure of type {} occurred while operating the lock. This often means that something impeded the lock from moving to the desired position", error);
                    // Determine if by chance the lock action was actually successful
                    resolveWithLockState(new LockActionResult(LockActionResult.ResultType.FAILED, error));
                }
            } catch (Exception e) {
                logger.error("Failed to parse response to command {}", lockAction, e);
                finish(new LockActionResult(LockActionResult.ResultType.FAILED, LockActionResult.ErrorString.NO_OPERATE_COMMAND_RESPONSE_ERROR));
            }
        } else {
            // When response is null, cause must be non-null, because its class is read here.
            logger.warn("An exception {} means that the firmware failed to respond to the command {}", cause.getClass(), lockAction);
            // Only a timeout leads to checking the lock state. Any other BluetoothException
            // finishes at once as FAILED with UNKNOWN_ERROR.
            if (cause instanceof BluetoothTimeoutException) {
                // Determine if by chance the lock action was actually successful
                resolveWithLockState(new LockActionResult(LockActionResult.ResultType.FAILED, LockActionResult.ErrorString.TIMEOUT));
            } else {
                // An unknown BluetoothException happened. The firmware may still have completed the
                // command, but nothing we can do
                finish(new LockActionResult(LockActionResult.ResultType.FAILED, LockActionResult.ErrorString.UNKNOWN_ERROR));
            }
        }
    }

    public final void finish(LockActionResult result) {
        // Guards against a second report, so the callback fires at most once per listener.
        if (state.equals(ListenerState.Finished)) {
            logger.warn("Attempting to set result = {} after the lock action {} is already finished", result, lockAction);
            return;
        }
        logger.info("Finishing action {} with result {}", lockAction, result);
        // The state becomes Finished before the callback runs, so a finish call made from inside
        // the callback is dropped by the guard above.
        state = ListenerState.Finished;
        bluetoothAgent.removeListener(this);
        if (resultCallback != null) resultCallback.onLockActionResult(lockAction, result);
    }

    //region BrabeFenBluetoothAgent.Listener methods
    @Override
    public void onDisconnected(BrabeFenBluetoothAgent bluetooth) {
        switch (state) {
            case WaitingForLockActionResponse:
            case WaitingForLockStateResponse:
                // The connection was lost while still waiting for a response. There's nothing to
                // do, we have to just wait and see what the result was.
                break;
            case Finished:
                // In the Finished state the listener removes itself again, so it stops receiving
                // agent events.
                bluetoothAgent.removeListener(this);
                break;
            default:
                logger.error("Unrecognized OperateLockResponseListener.state {} inside onDisconnected", state);
        }
    }

    @Override
    public void onDoorAndLockStateChanged(DoorState doorState, LockState lockState) {
        // Door state is only logged, so only the lock state has an effect here.
        onDoorStateChanged(doorState);
        onLockStateChanged(lockState);
    }

    @Override
    public void onDoorStateChanged(DoorState state) {
        logger.debug("received DoorState {} in OperateLockResponseListener - ignoring", state);
    }

    @Override
    public void onLockStateChanged(LockState state) {
        // The parameter state shadows the field, so this.state is the listener's progress and
        // state is the lock's reported state.
        switch (this.state) {
            case WaitingForLockActionResponse:
            case WaitingForLockStateResponse:
                // At any point, the lock can inform the app of an updated lock state.
                if (lockState != null) {
                    logger.warn("Got another lockState packet from the lock.  Previously, the lockState was {}, Now the lockState is {}", lockState, state);
                }
                // The newest push wins, and resolveWithLockState reads it if the operate command
                // later fails.
                lockState = state;
                break;
            case Finished:
                logger.error("onLockStateChanged called while in lock state {}", this.state);
                bluetoothAgent.removeListener(this);
                break;
            default:
                logger.error("Unrecognized OperateLockResponseListener.state {} inside onLockStateChanged", this.state);
        }
    }
    //endregion

    @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
    @Override
    public void onResponse(@Nullable JSONObject response, BluetoothException cause) {
        // The same callback object serves both commands, so the current state tells which reply
        // this is.
        switch (state) {
            case WaitingForLockActionResponse:
                handleOperateResponse(response, cause);
                break;

            case WaitingForLockStateResponse:
                handleLockStateResponse(response, cause);
                break;

            case Finished:
                logger.error("onResponse called while in lock state {}. This should never happen", state);
                break;

            default:
                logger.error("Unrecognized OperateLockResponseListener.state {} inside onResponse", state);
                break;
        }
    }
}

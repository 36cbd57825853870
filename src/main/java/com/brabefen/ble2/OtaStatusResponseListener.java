/*
 * Gathers OTA_QueryStatus responses into an OtaStatusResponse until it reports complete, for a
 * caller blocked in waitForResponses. The constructor registers with the connection, and
 * waitForResponses unregisters on every exit path. Completion or a dropped connection releases a
 * single-count latch. A dropped connection first stores a BluetoothTimeoutException in failure for
 * the waiter to throw. The latch's countDown/await pair makes that field visible to the waiting
 * thread.
 */
package com.brabefen.ble2;

import com.brabefen.ble2.connection.ConnectionState;
import com.brabefen.ble2.connection.Listener;
import com.brabefen.ble2.exceptions.BluetoothTimeoutException;
import com.brabefen.ble2.proto.OtaStatusResponse;
import com.bradalia.ble2.exceptions.BluetoothException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OtaStatusResponseListener implements Listener {
    public static final Logger logger = LoggerFactory.getLogger(OtaStatusResponseListener.class);

    public OtaStatusResponse statusResponse;
    /**
     * Set only when the connection drops, and thrown from waitForResponses in place of a result.
     */
    public BluetoothException failure;
    public CountDownLatch responseLatch;
    public BrabeFenBluetoothConnection bluetoothConnection;

    public OtaStatusResponseListener(BrabeFenBluetoothConnection bluetoothConnection) {
        responseLatch = new CountDownLatch(1);
        statusResponse = new OtaStatusResponse();

        this.bluetoothConnection = bluetoothConnection;
        bluetoothConnection.addListener(this);
    }

    @Override
    public void onConnectionStateChanged(ConnectionState lastState, ConnectionState nextState) {
        // Disabled and Disconnecting both record a failure and wake the waiter. Other states are
        // ignored.
        switch (nextState) {
            case Disabled:
            case Disconnecting:
                // The connection was dropped while waiting for the response
                failure = new BluetoothTimeoutException("Connection was dropped (state = %s) while waiting for OTA status response", nextState);
                responseLatch.countDown();
                break;
        }
    }

    @Override
    public void onReceivedPacket(JSONObject rxJson) {
        try {
            final String magic = rxJson.getJSONObject("header").getString("magic");
            final String command = rxJson.getJSONObject("header").getString("command");
            // Only packets with the Response magic are considered. Other magics and other commands
            // fall through with no effect.
            if (magic.equals("Response")) {
                switch (command) {
                    case "OTA_QueryStatus":
                        statusResponse.addResponse(rxJson);
                        // Each part is added as it arrives, and the waiter is released only once
                        // the response reports itself complete.
                        if (statusResponse.isComplete()) {
                            responseLatch.countDown();
                        }
                        break;
                    case "OTA_Error":
                        // OTA_Error does not release the latch, so the waiter keeps waiting and
                        // times out if nothing else arrives.
                        logger.info("OTA error response received when waiting for response to CMD_OTA_QUERY_STATUS. This might be a firmware bug/feature, so we'll let slide for now.  If it's really an error, then OtaStatusResponseListener will timeout later");
                        break;
                }
            }
        } catch (Exception e) {
            // Ignore any unknown responses
        }
    }

    public OtaStatusResponse waitForResponses() throws BluetoothException, InterruptedException {
        try {
            // A fixed 3000 ms wait. A timeout throws, and so does a recorded disconnect failure,
            // so a partial response is never returned.
            if (!responseLatch.await(3000, TimeUnit.MILLISECONDS)) {
                throw new BluetoothTimeoutException("Timeout after %d ms while waiting for OtaStatusResponse", 3000);
            }
            if (failure != null) {
                throw failure;
            }
        } finally {
            // We're done with the OtaStatusResponse
            bluetoothConnection.removeListener(this);
        }
        return statusResponse;
    }
}

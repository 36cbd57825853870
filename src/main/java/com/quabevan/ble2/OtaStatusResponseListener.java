/*
 * Waits up to 3000 ms for a complete OTA status answer, building it from Response packets whose
 * command is OTA_QueryStatus. The constructor registers the listener with the connection, and
 * waitForResponses unregisters it in a finally block, so each instance serves one wait. A dropped
 * connection sets error and releases the latch early, and waitForResponses then throws that error.
 */
package com.quabevan.ble2;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.brabefen.ble2.exceptions.BluetoothTimeoutException;
import com.brabefen.ble2.proto.OtaStatusResponse;
import com.bradalia.ble2.exceptions.BluetoothException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Class that waits for an OTA status response to be sent by peripheral. After creating instance
 * one should wait for responses using {@link #waitForResponses()} method.
 */
public class OtaStatusResponseListener implements BrabeFenBluetoothConnection.Listener {

    public static final Logger LOG = LoggerFactory.getLogger(OtaStatusResponseListener.class);

    public final BrabeFenBluetoothConnection connection;
    public final CountDownLatch responseLatch = new CountDownLatch(1);
    public final OtaStatusResponse response = new OtaStatusResponse();
    /**
     * Set only when the connection is Disabled or Disconnecting, and read once the latch has been
     * released.
     */
    public BluetoothException error;

    public OtaStatusResponseListener(BrabeFenBluetoothConnection connection) {
        this.connection = connection;
        connection.addListener(this);
    }

    @Override
    public void onConnectionStateChanged(BrabeFenBluetoothConnection.State previousState, BrabeFenBluetoothConnection.State state) {
        switch(state) {
            case Disabled:
            case Disconnecting:
                // A dropped connection is reported as a BluetoothTimeoutException carrying the
                // connection state in its message.
                error = new BluetoothTimeoutException("Connection was dropped (state = %s) while waiting for OTA status response", state);
                responseLatch.countDown();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceivedPacket(JSONObject packet) {
        try {
            String magic = packet.getJSONObject("header").getString("magic");
            String command = packet.getJSONObject("header").getString("command");

            // Packets whose magic is anything but "Response" are ignored, Acknowledge included.
            if(!magic.equals("Response")) {
                return;
            }

            switch(command) {
                case "OTA_QueryStatus":
                    // The latch is released only once the OtaStatusResponse reports itself
                    // complete after absorbing this packet.
                    response.addResponse(packet);
                    if(response.isComplete()) {
                        responseLatch.countDown();
                    }
                    break;
                // An OTA_Error packet neither fails nor ends the wait; completion or the 3000 ms
                // timeout still decides the outcome.
                case "OTA_Error":
                    LOG.info("OTA error response received when waiting for response to CMD_OTA_QUERY_STATUS. This might be a firmware bug/feature, so we'll let slide for now.  If it's really an error, then OtaStatusResponseListener will timeout later");
                    break;
            }

        } catch(Exception ignored) {

        }
    }


    /**
     * Wait for response from peripheral and return with response
     *
     * @return Status response from peripheral
     * @throws InterruptedException Thread was interrupted
     * @throws BluetoothException BLE error while waiting for response, such as a dropped connection or a timeout
     */
    public OtaStatusResponse waitForResponses() throws InterruptedException, BluetoothException {
        try {
            // An unreleased latch after 3000 ms throws a timeout. The drop error is only checked
            // after a release, so a drop and a completion are told apart by whether error is set.
            if (!responseLatch.await(3000, TimeUnit.MILLISECONDS)) {
                throw new BluetoothTimeoutException("Timeout after %d ms while waiting for OtaStatusResponse", 3000);
            }
            if(error != null) {
                throw error;
            } else {
                return response;
            }
        } finally {
            connection.removeListener(this);
        }
    }
}

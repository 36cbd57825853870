/*
 * Collects the payloads of GetLockEvent packets into one JSON object, keyed "LockEventPacket" plus
 * the packet index, and lets a caller block until collection ends. Collection ends when the packet
 * with index 3 arrives, when the connection reports Disabled or Disconnecting, or when
 * waitForResponses times out. Once the latch reaches zero, later packets are logged and dropped.
 * Latch checks and map writes are done while holding the packets lock. This stops a late packet
 * from changing the object after waitForResponses has handed it back.
 */
package com.quabevan.ble2;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LockEventPacketListener implements BrabeFenBluetoothConnection.Listener {

    public static final Logger LOG = LoggerFactory.getLogger(LockEventPacketListener.class);

    /**
     * A count of zero means listening has finished, whatever the reason.
     */
    public final CountDownLatch finishedLatch = new CountDownLatch(1);
    public final JSONObject packets = new JSONObject();
    /**
     * Next expected index. It is only used to warn about gaps: receiving 0 and then 2 logs one
     * warning, stores both, and then expects 3.
     */
    public int packetIndex = 0;

    @Override
    public void onConnectionStateChanged(BrabeFenBluetoothConnection.State previousState, BrabeFenBluetoothConnection.State state) {
        switch(state) {
            case Disabled:
            case Disconnecting:
                finishedLatch.countDown();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceivedPacket(JSONObject packet) {
        try {
            String command = packet.getJSONObject("header").getString("command");
            if(command.equals("GetLockEvent")) {
                int index = packet.getJSONObject("header").getInt("index");
                if(index != packetIndex) {
                    LOG.warn("LockEvent packet listener received packet index {}, but was expecting packet index {}", index, packetIndex);
                }
                packetIndex = index+1;
                synchronized(packets) {
                    if(finishedLatch.getCount() == 0) {
                        LOG.warn("Ignoring LockEvent packet {} because LockEventPacketListener has already finished listening", index);
                    } else {
                        JSONObject payload = packet.getJSONObject("payload");
                        packets.put("LockEventPacket" + index, payload);
                        // Index 3 ends collection. Indexes below 0 or above 3 are still stored
                        // under their own key; they only add a warning.
                        if(index == 3) {
                            LOG.info("LockEvent packet # {} means that we've received all the events.  Uploading them now", index);
                            finishedLatch.countDown();
                        } else if(index < 0 || index > 3) {
                            LOG.warn("LockEventPacketListener doesn't know how to process lock event packet with index {}.", index);
                        }
                    }
                }
            }
        } catch(Exception ex) {
            LOG.error("LockEvent packet listener failed to process incoming packet", ex);
        }
    }

    public JSONObject waitForResponses(long timeoutMs) throws InterruptedException {
        // The boolean from await is ignored, so on timeout the method still returns whatever
        // packets arrived.
        finishedLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        synchronized(packets) {
            // Counting down while holding the lock marks the listener finished. A packet processed
            // after this point is then ignored instead of changing the returned object.
            finishedLatch.countDown();
            return packets;
        }
    }
}

/*
 * Collects the multi-packet response to a GetLockEvent command and hands it to a thread blocked in
 * waitForResponses. Incoming payloads pile up in one JSONObject, and that object's monitor also
 * guards the end of collection. A single-count latch marks that end. It is released by the packet
 * with index 3, by a Disabled or Disconnecting connection state, or by the waiter itself once its
 * timeout passes. After release, later packets are dropped.
 */
package com.brabefen.ble2;

import com.brabefen.ble2.connection.ConnectionState;
import com.brabefen.ble2.connection.Listener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LockEventPacketListener implements Listener {
    public static final Logger logger = LoggerFactory.getLogger(LockEventPacketListener.class);

    /**
     * Payloads keyed by "LockEventPacket" plus the header index, so index 2 is stored as
     * "LockEventPacket2".
     */
    public JSONObject packets;
    public int expectedIndex;
    /**
     * Count of one, so the first countDown releases it and later countDown calls do nothing.
     */
    public CountDownLatch doneLatch;

    public LockEventPacketListener() {
        expectedIndex = 0;
        packets = new JSONObject();

        doneLatch = new CountDownLatch(1);
    }

    @Override
    public void onConnectionStateChanged(ConnectionState lastState, ConnectionState currentState) {
        switch (currentState) {
            case Disabled:
            case Disconnecting:
                // The connection was dropped; stop waiting for packets
                doneLatch.countDown();
                break;
        }
    }

    @Override
    public void onReceivedPacket(JSONObject packet) {
        try {
            if (packet.getJSONObject("header").getString("command").equals("GetLockEvent")) {
                int packetIndex = packet.getJSONObject("header").getInt("index");
                // A gap or a repeated index is only logged, not rejected. A repeated index
                // replaces the earlier payload stored under the same key.
                if (packetIndex != expectedIndex) {
                    logger.warn("LockEvent packet listener received packet index {}, but was expecting packet index {}", packetIndex, expectedIndex);
                }
                expectedIndex = packetIndex + 1;

                synchronized (packets) {
                    // Checked under the same lock that waitForResponses holds while it forces the
                    // latch to zero, so nothing can be added after the object is handed back.
                    if (doneLatch.getCount() == 0) {
                        logger.warn("Ignoring LockEvent packet {} because LockEventPacketListener has already finished listening", packetIndex);
                        return;
                    }

                    JSONObject payload = packet.getJSONObject("payload");
                    packets.put("LockEventPacket" + packetIndex, payload);

                    if (packetIndex == 3) {
                        // The final packet always has an index of "3".  This is the signal that we've
                        // received all the data
                        logger.info("LockEvent packet # {} means that we've received all the events.  Uploading them now", packetIndex);
                        doneLatch.countDown();
                    } else if (packetIndex < 0 || packetIndex > 3) {
                        logger.warn("LockEventPacketListener doesn't know how to process lock event packet with index {}.", packetIndex);
                    }
                }
            }
        } catch (Exception e) {
            // Packets missing the header, command, index or payload fields end up here and are
            // dropped without being stored.
            logger.error("LockEvent packet listener failed to process incoming packet", e);
        }
    }

    /**
     * Wait with a timeout for a complete lock event list
     * @param timeoutMs
     * @return The received lock event packets.  They may be incomplete if the wait timed out
     * @throws InterruptedException
     */
    public JSONObject waitForResponses(long timeoutMs) throws InterruptedException {
        // The boolean result is ignored, so completion and timeout continue the same way and the
        // latch is forced to zero below.
        doneLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
        synchronized (packets) {
            doneLatch.countDown();
            return packets;
        }
    }
}

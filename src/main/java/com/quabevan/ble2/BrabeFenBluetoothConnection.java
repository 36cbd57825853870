/*
 * Runs a one-at-a-time command-and-response exchange with a lock over the Bluetooth manager's
 * characteristics, using a State machine that separates unencrypted authorizing traffic from
 * encrypted authorized traffic. Callers enqueue a PendingCommand: in a ready state it is encrypted
 * for its channel and written at once, otherwise it waits in transmitQueue. sendCommand records
 * the written command as pendingCommand, posts a timeout task and moves into the waiting state for
 * its channel. Incoming characteristic changes are decrypted, parsed into JSON and fed to that
 * command's ResponseWatcher until it reports finished; then the callback runs, the state returns
 * to ready and the next queued command is sent. Timeouts, cancellation and a manager Disabled
 * event also end the active command, and listeners hear of state changes and parsed packets
 * through tasks posted to the main thread.
 */
package com.quabevan.ble2;

import com.quabevan.Logger;
import com.quabevan.LoggerFactory;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.ble2.exceptions.BluetoothTimeoutException;
import com.brabefen.proto.JovianOtaProtocol;
import com.quabevan.util.Data;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import com.bradalia.ble2.proto.AugustLockProtocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the manager singleton in the constructor and removes itself only when the
 * manager reports Disabled, so each instance serves one connection lifetime.
 */
public class BrabeFenBluetoothConnection implements BrabeFenBluetoothManager.Listener {
    /**
     * Authorizing states send packets unencrypted, and Authorized states encrypt data and security
     * packets. Each Waiting state means the command held in pendingCommand has been written and
     * its reply is still outstanding. Ready states let the next command be written at once.
     */
    public enum State {
        Disabled,
        Authorizing_ReadyToSend,
        Authorizing_WaitingForResponse,
        Authorized_ReadyToSend,
        Authorized_WaitingForDataResponse,
        Authorized_WaitingForSecurityResponse,
        Authorized_WaitingForJupiterOTAResponse,
        Disconnecting,
    }

    /**
     * The channel decides both the encryption sendCommand applies and the characteristic it
     * writes. Data and security packets are encrypted once authorized, while the two Jupiter OTA
     * channels always go out as the raw packet.
     */
    public enum TransmitChannel {
        DATA_CHANNEL,
        SECURITY_CHANNEL,
        JUPITER_OTA_COMMAND_CHANNEL,
        JUPITER_OTA_DATA_CHANNEL,
    }

    /**
     * Both callbacks are posted to the main thread, so they run after the synchronized method that
     * triggered them has returned and may observe a later state than the one reported.
     */
    public interface Listener {
        void onConnectionStateChanged(State oldState, State newState);
        void onReceivedPacket(JSONObject response);
    }

    /**
     * Every call site passes either a parsed response with a null exception, or a null response
     * with an exception such as a timeout, a dropped connection or a messaging error during
     * authorization.
     */
    public interface ResponseCallback {
        void onResponse(JSONObject response, BluetoothException e);
    }

    public static final Logger logger = LoggerFactory.getLogger(BrabeFenBluetoothConnection.class);
    /**
     * Holds Disabled only until the constructor moves it to Authorizing_ReadyToSend. Change it
     * only through setState, so that listeners are notified.
     */
    public State state = State.Disabled;
    /**
     * Insertion order fixes the order in which listeners are notified, and adding the same
     * listener twice has no effect.
     */
    public final Set<Listener> listeners = new LinkedHashSet<>();

    public final ServiceUUID serviceUUID;

    /**
     * Holds the session ciphers used by sendCommand, parsePacketToJson and sendDisconnect.
     * hasCiphers decides whether security packets can be decrypted locally, and it also supplies
     * the permission level.
     */
    public final BrabeFenEncryption encryption = new BrabeFenEncryption();

    /**
     * The task posted for the command most recently sent. It is cancelled when that command
     * finishes, is cancelled, or fails to write. It is set to null when no reply is awaited.
     */
    public Runnable timeoutTask;

    /**
     * Responses and timeouts are matched to this field by object identity. finishPendingCommand
     * and cancelCommand clear it.
     */
    public PendingCommand pendingCommand;

    /**
     * Refreshed after every successful characteristic write, including disconnect packets. It
     * starts at construction time, so the duration begins near zero.
     */
    public long lastTransmitTime = System.currentTimeMillis();

    /**
     * A FIFO list in which high-priority commands are inserted at index 0. It is drained only by
     * sendNextCommandFromQueue, or flushed with an error when the manager reports Disabled.
     */
    public final ArrayList<PendingCommand> transmitQueue = new ArrayList<>();

    public BrabeFenBluetoothConnection(ServiceUUID serviceUUID) {
        this.serviceUUID = serviceUUID;
        // The listener set is still empty here, so no listener ever hears this first transition
        // from Disabled.
        setState(State.Authorizing_ReadyToSend);

        // From this point on, manager state changes and characteristic notifications reach this
        // object through the synchronized handlers below.
        BrabeFenBluetoothManager.getInstance().addListener(this);
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * If the command is the active one and is awaiting a data, security, Jupiter OTA or
     * authorization response, its timeout is cancelled, the state drops back to the matching ready
     * state and the next queued command is sent. In every other state, only its queue entry is
     * removed.
     */
    public synchronized void cancelCommand(PendingCommand pendingCommand) {
        logger.info("Cancelling pendingCommand {}", pendingCommand);

        switch (state) {
            case Authorizing_ReadyToSend:
            case Authorized_ReadyToSend:
                break;

            case Authorizing_WaitingForResponse:
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForJupiterOTAResponse:
            case Authorized_WaitingForSecurityResponse:
                // Only the exact object written last counts as active. Returning early skips the
                // queue removal, because a command leaves the queue before it is sent.
                if (this.pendingCommand == pendingCommand) {
                    logger.debug("PendingCommand {} is the active command - it has already been transmitted.  We'll ignore the response", pendingCommand);
                    // Cancelling the timeout keeps responseTimeout from firing for the abandoned
                    // command. The command's response callback is never invoked on this path.
                    ThreadUtil.cancel(timeoutTask);
                    this.pendingCommand = null;
                    if (state == State.Authorizing_WaitingForResponse) {
                        setState(State.Authorizing_ReadyToSend);
                    } else {
                        setState(State.Authorized_ReadyToSend);
                    }
                    // The connection is ready again, so the next queued command, if any, is
                    // written straight away.
                    sendNextCommandFromQueue();
                    return;
                }
                break;

            case Disabled:
            case Disconnecting:
                break;
        }

        // ArrayList.remove(Object) matches with equals and drops the first match. It returns false
        // when the command was never queued or has already been sent and finished.
        if (transmitQueue.remove(pendingCommand)) {
            logger.debug("PendingCommand {} was removed from the transmit queue", pendingCommand);
        } else {
            logger.warn("Could not cancel pendingCommand {}.  There is no record of this pendingCommand. Perhaps its response has already been received and processed?", pendingCommand);
        }
    }

    /**
     * Callers must hold the monitor and must have a non-null pendingCommand. The state is left
     * unchanged, so callers switch to the ready state and drain the queue themselves afterwards.
     * The callback runs synchronously on the calling thread while the monitor is held.
     */
    public final void finishPendingCommand(JSONObject response, BluetoothException e) {
        if (e == null) {
            logger.info("Finishing pending command '{}'", this.pendingCommand);
        } else {
            logger.warn("Finishing pending command '{}' with exception", this.pendingCommand, e);
        }

        // The command is taken into a local and the field cleared before the callback runs, so the
        // callback sees no active command. Cancelling the timeout first stops a second finish of
        // the same command.
        PendingCommand pendingCommand = this.pendingCommand;
        ThreadUtil.cancel(timeoutTask);
        this.pendingCommand = null;
        if (pendingCommand.responseCallback != null) {
            pendingCommand.responseCallback.onResponse(response, e);
        } else {
            logger.info("No response callback for command {}", pendingCommand);
        }
    }

    /**
     * In a ready state the command skips the queue and is written synchronously, so encryption or
     * write errors reach this caller. In a waiting state it is only queued, and any later send
     * failure is handled inside sendNextCommandFromQueue.
     */
    public synchronized void enqueueCommand(PendingCommand pendingCommand, boolean highPriority) throws BluetoothException {
        switch (state) {
            case Authorizing_ReadyToSend:
            case Authorized_ReadyToSend:
                sendCommand(pendingCommand);
                break;

            case Authorizing_WaitingForResponse:
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForJupiterOTAResponse:
            case Authorized_WaitingForSecurityResponse:
                // With queue [A, B], a high-priority C gives [C, A, B] and a normal C gives [A, B,
                // C]. High-priority commands end up in reverse arrival order: H1 then H2 gives
                // [H2, H1, A, B].
                if (highPriority) {
                    transmitQueue.add(0, pendingCommand);
                    logger.info("Added command {} to the front of the queue.  Queue size = {}", pendingCommand, transmitQueue.size());
                } else {
                    transmitQueue.add(pendingCommand);
                    logger.info("Added command {} to the end of the transmit queue.  Queue size = {}", pendingCommand, transmitQueue.size());
                }
                break;

            case Disabled:
            case Disconnecting:
            default:
                // Commands are refused while Disabled or Disconnecting, so nothing is queued after
                // teardown has begun.
                throw new BluetoothConnectionException("Can't send command when in state %s", state);
        }
    }

    /**
     * Blocks the calling thread until the command's callback fires. The method is not
     * synchronized, so the monitor stays free while waiting and incoming packets and timeouts can
     * still finish the command.
     */
    public JSONObject enqueueCommandAndWait(final String commandTitle, final byte[] txPacket, TransmitChannel transmitChannel, boolean highPriority, ResponseWatcher responseWatcher) throws BluetoothException, InterruptedException {
        // A count of one means the single countDown from the callback releases the waiter.
        final CountDownLatch latch = new CountDownLatch(1);

        // The callback writes these fields on another thread. CountDownLatch guarantees that
        // writes made before countDown are visible after await returns.
        final class ResponseHolder implements ResponseCallback {
            public JSONObject response;
            public BluetoothException e;

            @Override
            public void onResponse(JSONObject response, BluetoothException e) {
                this.response = response;
                this.e = e;
                latch.countDown();
            }
        };

        final ResponseHolder responseHolder = new ResponseHolder();
        PendingCommand pendingCommand = new PendingCommand(commandTitle, txPacket, transmitChannel, responseWatcher, responseHolder);
        // If enqueueCommand throws, for example when Disabled, the exception propagates before any
        // waiting begins.
        enqueueCommand(pendingCommand, highPriority);

        try {
            // There is no wait limit here. The wait ends when the callback fires on a finished
            // response, on responseTimeout or on the manager's Disabled handling, or when the
            // thread is interrupted.
            latch.await();
            if (responseHolder.e != null) {
                // The exception delivered to the callback is rethrown on the waiting thread, so a
                // timeout surfaces from this call as BluetoothTimeoutException.
                throw responseHolder.e;
            }
            return responseHolder.response;
        } catch (InterruptedException ex) {
            logger.info("Interrupted while waiting for response to command {}", pendingCommand.command);
            // Cancelling frees the connection from a reply nobody will wait for, either by
            // dropping the queue entry or by releasing the active slot. The interrupt is then
            // rethrown.
            cancelCommand(pendingCommand);
            throw ex;
        }
    }

    /**
     * Runs from the task posted by sendCommand. It acts only if the state still awaits a data,
     * security, Jupiter OTA or authorization response and the same command is still active.
     * Otherwise the timeout is stale and ignored.
     */
    public final void responseTimeout(PendingCommand pendingCommand) {
        synchronized (this) {
            switch (state) {
                case Authorizing_WaitingForResponse:
                case Authorized_WaitingForDataResponse:
                case Authorized_WaitingForJupiterOTAResponse:
                case Authorized_WaitingForSecurityResponse:
                    // A timeout task from an earlier command that could not be cancelled in time
                    // fails this identity check and is dropped.
                    if (pendingCommand != this.pendingCommand) {
                        logger.warn("Timeout for {} occurred while this.pendingCommand = {}. This timeout will be ignored", pendingCommand, this.pendingCommand);
                        return;
                    } else {
                        logger.warn("This is the expected condition. Fall through to execute the timeout code below");
                    }
                    break;

                case Authorizing_ReadyToSend:
                case Authorized_ReadyToSend:
                case Disabled:
                case Disconnecting:
                default:
                    logger.warn("ResponseTimeout for {} in state {} means that state changed before timeout could be cancelled", pendingCommand, state);
                    return;
            }

            logger.error("Timeout while waiting for response to {}", pendingCommand);
            // The callback runs before the state changes, so it still sees the waiting state. The
            // message reports the same timeoutMs that sendCommand used to schedule this task.
            finishPendingCommand(null, new BluetoothTimeoutException("No response received after %d ms", pendingCommand.timeoutMs));

            // finishPendingCommand does not touch the state, so this switch still sees the waiting
            // state and maps it to the matching ready state.
            switch (state) {
                case Authorized_WaitingForDataResponse:
                case Authorized_WaitingForJupiterOTAResponse:
                case Authorized_WaitingForSecurityResponse:
                    setState(State.Authorized_ReadyToSend);
                    break;

                case Authorizing_WaitingForResponse:
                    setState(State.Authorizing_ReadyToSend);
                    break;

                case Authorizing_ReadyToSend:
                case Authorized_ReadyToSend:
                case Disabled:
                case Disconnecting:
                default:
                    logger.error("Unhandled state {} inside responseTimeout", state);
                    break;
            }
            // With the connection ready again, the queue resumes, so one timed-out command does
            // not stall the ones behind it.
            sendNextCommandFromQueue();
        }
    }

    public long getDurationSinceLastTransmit() {
        // For example, a last write at 1000 ms and a call at 1750 ms give 750.
        return System.currentTimeMillis() - lastTransmitTime;
    }

    public synchronized BrabeFenEncryption.PermissionLevel getPermissionLevel() {
        // Only the authorized ready, data-waiting and security-waiting states report the
        // encryption's level. The authorizing states, the Jupiter OTA waiting state, Disconnecting
        // and Disabled all report None.
        switch (state) {
            case Authorized_WaitingForSecurityResponse:
            case Authorized_ReadyToSend:
            case Authorized_WaitingForDataResponse:
                return encryption.getPermissionLevel();

            case Authorizing_ReadyToSend:
            case Authorized_WaitingForJupiterOTAResponse:
            case Authorizing_WaitingForResponse:
            case Disconnecting:
            case Disabled:
            default:
                return BrabeFenEncryption.PermissionLevel.None;
        }
    }

    public State getState() {
        return state;
    }

    /**
     * Works in two stages: it decrypts by channel, then picks an AugustLockProtocol parser by
     * state. The parser writes NUL-terminated JSON text into a 512-byte buffer, which becomes the
     * returned object.
     */
    public final JSONObject parsePacketToJson(TransmitChannel channel, byte[] value) throws JSONException, BluetoothMessagingException {
        byte[] packetBytes;
        switch (channel) {
            case DATA_CHANNEL:
                packetBytes = encryption.decryptDataPacket(value);
                break;

            case SECURITY_CHANNEL:
                // Without local ciphers, the raw security packet is returned as a JSON object
                // whose hexBytes field holds Data.bytesToHex of the value. The state checks and
                // protocol parsing below are skipped entirely.
                if (encryption.hasCiphers()) {
                    packetBytes = encryption.decryptSecurityPacket(value);
                } else {
                    logger.debug("We're using an online key, so we can't decrypt the packet locally");
                    JSONObject json = new JSONObject();
                    json.put("hexBytes", Data.bytesToHex(value));
                    return json;
                }
                break;

            // onCharacteristicChanged sends OTA packets to JovianOtaProtocol instead, so reaching
            // this case is treated as an error.
            case JUPITER_OTA_COMMAND_CHANNEL:
            case JUPITER_OTA_DATA_CHANNEL:
                throw new BluetoothMessagingException("Unsupported transmit channel %s inside parsePacketToJson", channel);

            default:
                throw new BluetoothMessagingException("Unrecognized transmit channel %s inside parsePacketToJson", channel);
        }

        // The decrypted bytes are copied into a direct buffer of exactly their length. The parser
        // writes its output into a fixed 512-byte direct buffer.
        ByteBuffer inBuffer = ByteBuffer.allocateDirect(packetBytes.length);
        inBuffer.put(packetBytes);
        ByteBuffer jsonBuffer = ByteBuffer.allocateDirect(512);

        byte result;
        // During authorization only security responses are accepted. Once authorized, including
        // unsolicited packets in Authorized_ReadyToSend, the channel picks the data or the
        // security parser. Every other state throws.
        switch (state) {
            case Authorizing_WaitingForResponse:
                if (channel != TransmitChannel.SECURITY_CHANNEL) {
                    throw new BluetoothMessagingException("While in state %s, we shouldn't be receiving updates on channel %s", state, channel);
                }

                logger.debug("Parsing incoming packet using parseSecurityResponsePacket");
                result = AugustLockProtocol.parseSecurityResponsePacket(inBuffer, jsonBuffer);
                break;

            case Authorized_ReadyToSend:
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForSecurityResponse:
                switch (channel) {
                    case DATA_CHANNEL:
                        logger.debug("Parsing incoming packet using parseResponsePacket");
                        result = AugustLockProtocol.parseResponsePacket(inBuffer, jsonBuffer);
                        break;

                    case SECURITY_CHANNEL:
                        logger.debug("Parsing incoming packet using parseSecurityResponsePacket");
                        result = AugustLockProtocol.parseSecurityResponsePacket(inBuffer, jsonBuffer);
                        break;

                    case JUPITER_OTA_COMMAND_CHANNEL:
                    case JUPITER_OTA_DATA_CHANNEL:
                        throw new BluetoothMessagingException("Jupiter OTA packets do not need to be decrypted");

                    default:
                        throw new BluetoothMessagingException("Unrecognized transmit channel %s inside parsePacketToJson", channel);
                }
                break;

            case Authorizing_ReadyToSend:
            case Authorized_WaitingForJupiterOTAResponse:
            case Disabled:
            case Disconnecting:
            default:
                throw new BluetoothMessagingException("Can't parse incoming packet when in state {}", state);
        }

        // The parser's status byte is checked before any of its output is read.
        AugustLockProtocol.validateResult(result);
        byte[] jsonBytes = new byte[512];
        jsonBuffer.get(jsonBytes);
        // Finds the end of the text at the first zero byte. If bytes 0 to 41 are text and byte 42
        // is zero, idx becomes 42 and 42 bytes are decoded. With no zero byte, all 512 bytes are
        // used.
        int idx = 0;
        while (idx < 512 && jsonBytes[idx] != 0) {
            idx++;
        }
        byte[] jsonBytesSubset = Arrays.copyOfRange(jsonBytes, 0, idx);
        // The text is decoded as UTF-8. The JSONObject constructor throws JSONException when the
        // text is not a JSON object.
        String packetString = new String(jsonBytesSubset, StandardCharsets.UTF_8);

        logger.info("Packet received from lock = {}", packetString);
        return new JSONObject(packetString);
    }

    /**
     * Valid only in a ready state; any other state throws before anything is written. The write
     * happens before pendingCommand and state are updated, so a failed write leaves both as they
     * were.
     */
    public final synchronized void sendCommand(PendingCommand pendingCommand) throws BluetoothException {
        logger.info("Sending command {} with packet {} on channel {}", pendingCommand.command, Data.bytesToHex(pendingCommand.txPacket), pendingCommand.txChannel);

        byte[] encryptedBytes;

        switch (state) {
            // While authorizing, every channel's packet goes out exactly as given.
            case Authorizing_ReadyToSend:
                // Send unencrypted
                encryptedBytes = pendingCommand.txPacket;
                break;

            case Authorized_ReadyToSend:
                switch (pendingCommand.txChannel) {
                    case DATA_CHANNEL:
                        encryptedBytes = encryption.encryptDataPacket(pendingCommand.txPacket);
                        break;

                    case SECURITY_CHANNEL:
                        encryptedBytes = encryption.encryptSecurityPacket(pendingCommand.txPacket);
                        break;

                    case JUPITER_OTA_COMMAND_CHANNEL:
                    case JUPITER_OTA_DATA_CHANNEL:
                        encryptedBytes = pendingCommand.txPacket;
                        break;

                    default:
                        throw new BluetoothMessagingException("Unexpected channel %s when trying to send command %s", pendingCommand.txChannel, pendingCommand.command);
                }
                break;

            case Authorized_WaitingForSecurityResponse:
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForJupiterOTAResponse:
            case Authorizing_WaitingForResponse:
            case Disabled:
            case Disconnecting:
            default:
                throw new BluetoothMessagingException("Unhandled state %s inside sendCommand", state);
        }

        // If the watcher already reports finished before any packet arrives, no reply is awaited,
        // so no timeout is posted.
        if (!pendingCommand.responseWatcher.isFinished()) {
            final BrabeFenBluetoothConnection connection = this;
            // The lambda captures this specific command, which lets responseTimeout tell a stale
            // timeout from the current one.
            timeoutTask = () -> connection.responseTimeout(pendingCommand);
            // The delay is the command's own timeoutMs. If the write below throws, this task is
            // cancelled again.
            ThreadUtil.runLaterOnMainThread(timeoutTask, pendingCommand.timeoutMs);
        } else {
            timeoutTask = null;
            logger.debug("There is no expected response for command {}.  No need for a timeout", pendingCommand);
        }

        try {
            ServiceUUID.ServicePair service;
            // Outgoing data goes to WRITE and outgoing security packets to SECURE_WRITE. The OTA
            // channels use OTA_COMM and OTA_DATA, which onCharacteristicChanged also matches for
            // incoming OTA packets.
            switch (pendingCommand.txChannel) {
                case DATA_CHANNEL:
                    service = serviceUUID.getService(ServiceUUID.ServiceType.WRITE);
                    break;

                case SECURITY_CHANNEL:
                    service = serviceUUID.getService(ServiceUUID.ServiceType.SECURE_WRITE);
                    break;

                case JUPITER_OTA_COMMAND_CHANNEL:
                    service = serviceUUID.getService(ServiceUUID.ServiceType.OTA_COMM);
                    break;

                case JUPITER_OTA_DATA_CHANNEL:
                    service = serviceUUID.getService(ServiceUUID.ServiceType.OTA_DATA);
                    break;

                default:
                    throw new BluetoothMessagingException("Unrecognized PendingCommand.txChannel %s inside sendCommand", pendingCommand.txChannel);
            }
            writeToCharacteristic(encryptedBytes, service);
        } catch (BluetoothException ex) {
            // On a failed write the timeout is withdrawn and the exception rethrown, while
            // pendingCommand and state stay unchanged.
            if (this.timeoutTask != null) {
                ThreadUtil.cancel(timeoutTask);
            }
            throw ex;
        }
        // Set even when no reply is expected, so this field names the last command sent, not
        // necessarily one that is awaited.
        this.pendingCommand = pendingCommand;

        // The state read here is still the ready state from before the write. It moves to the
        // waiting state that matches the command's channel.
        switch (state) {
            case Authorizing_ReadyToSend:
                if (!pendingCommand.responseWatcher.isFinished()) {
                    setState(State.Authorizing_WaitingForResponse);
                }
                break;

            case Authorized_ReadyToSend:
                if (!pendingCommand.responseWatcher.isFinished()) {
                    switch (pendingCommand.txChannel) {
                        case DATA_CHANNEL:
                            setState(State.Authorized_WaitingForDataResponse);
                            break;

                        case SECURITY_CHANNEL:
                            setState(State.Authorized_WaitingForSecurityResponse);
                            break;

                        case JUPITER_OTA_COMMAND_CHANNEL:
                        case JUPITER_OTA_DATA_CHANNEL:
                            setState(State.Authorized_WaitingForJupiterOTAResponse);
                            break;

                        default:
                            throw new BluetoothMessagingException("Unrecognized transmit channel {} inside sendCommand",
                                    pendingCommand.txChannel);
                    }
                } else {
                    // There is no response expected, so we can send the next command right away
                    if (pendingCommand.responseWatcher != null &&
                            pendingCommand.responseWatcher instanceof ResponseWatcher.NoResponse) {
                        // Only a ResponseWatcher.NoResponse watcher triggers this. Because
                        // sendNextCommandFromQueue calls sendCommand again, a run of queued
                        // no-response commands is written one after another within this call.
                        sendNextCommandFromQueue();
                    }
                }
                break;

            case Authorizing_WaitingForResponse:
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForSecurityResponse:
            case Disabled:
            case Disconnecting:
            case Authorized_WaitingForJupiterOTAResponse:
            default:
                logger.error("Unhandled state {} inside sendCommand", state);
                break;
        }
    }

    /**
     * Pops the front command and sends it. On a BluetoothException the popped command is dropped
     * without calling its callback, and the loop tries the next one. For example, with [A, B, C],
     * if A fails and B succeeds, A is gone, B is active and C stays queued.
     */
    public final synchronized void sendNextCommandFromQueue() {
        while (true) {
            try {
                if (transmitQueue.size() == 0) {
                    return;
                }
                PendingCommand pendingCommand = transmitQueue.remove(0);
                logger.info("Popped command {} from the front of the queue.  Queue size = {}", pendingCommand, transmitQueue.size());
                sendCommand(pendingCommand);
                break;
            } catch (BluetoothException e) {
                logger.error("Failed to send command inside sendNextCommandFromQueue.  Will move on to the next command", e);
            }
        }
    }

    public final synchronized void setState(State newState) {
        // Setting the current state again is a no-op, so listeners never receive a change where
        // old equals new.
        if (state.equals(newState)) {
            return;
        }

        State oldState = state;
        logger.debug("Changing Connection state from {} to {}", oldState, newState);
        state = newState;
        for (Listener listener : listeners) {
            // Each listener gets its own posted task that captures this transition's old and new
            // values. Those values are delivered even if the state moves on before the task runs.
            ThreadUtil.runLaterOnMainThread(() -> {
                listener.onConnectionStateChanged(oldState, newState);
            });
        }
    }

    /**
     * lastTransmitTime is updated only when the manager's write call returns without throwing.
     */
    public final synchronized void writeToCharacteristic(byte[] value, ServiceUUID.ServicePair service) throws BluetoothConnectionException {
        BrabeFenBluetoothManager.getInstance().writeCharacteristic(service, value);
        logger.debug("Started to transmit packet {}", Data.bytesToHex(value));
        lastTransmitTime = System.currentTimeMillis();
    }

    /**
     * BluetoothManager overrides
     */

    @Override
    public synchronized void onBluetoothManagerStateChanged(BrabeFenBluetoothManager.State oldState, BrabeFenBluetoothManager.State newState) {
        // Follows the manager's state. An encrypted link promotes this connection to
        // Authorized_ReadyToSend unless a data or security reply is awaited. Disconnecting is
        // mirrored, and Disabled tears everything down. Other manager states leave this connection
        // unchanged.
        switch (newState) {
            case Connected_Encrypted:
                switch (state) {
                    case Authorized_WaitingForDataResponse:
                    case Authorized_WaitingForSecurityResponse:
                        // Keep waiting for the data response
                        break;

                    case Authorizing_ReadyToSend:
                    case Authorizing_WaitingForResponse:
                    case Disabled:
                    case Disconnecting:
                    case Authorized_ReadyToSend:
                    case Authorized_WaitingForJupiterOTAResponse:
                    default:
                        // Every other state, including an authorization still awaiting its reply,
                        // becomes Authorized_ReadyToSend. From then on sendCommand encrypts data
                        // and security packets.
                        setState(State.Authorized_ReadyToSend);
                        break;
                }
                break;

            case Connected_Unencrypted:
                break;

            case Connecting:
                break;

            case DisconnectingDueToDiscoveringError:
            case DisconnectingDueToInitializeTransceiverError:
            case DisconnectingDueToInsufficientTXPower:
                break;

            case Scanning:
                break;

            case ShortCircuited:
                break;

            case Disconnecting:
                // Disabled is kept rather than stepping back to Disconnecting, because a Disabled
                // connection no longer receives manager events.
                if (state == State.Disabled) {
                    logger.debug("BluetoothConnection is already in state Disabled when BluetoothManager is changing from {} to {}", oldState, newState);
                } else {
                    setState(State.Disconnecting);
                }
                break;

            case Disabled:
                // Removing the listener first means no later manager event reaches this object. A
                // Disabled connection also refuses new commands, so a new instance is needed to
                // reconnect.
                BrabeFenBluetoothManager.getInstance().removeListener(this);

                setState(State.Disabled);

                // One exception instance is shared by the active command and every queued command.
                BluetoothConnectionException ex = new BluetoothConnectionException("Timeout because connection was dropped");

                if (pendingCommand != null) {
                    finishPendingCommand(null, ex);
                }

                // Each queued command is placed in pendingCommand so that finishPendingCommand can
                // deliver the error to its callback, front of the queue first. The loop leaves
                // pendingCommand null.
                while (!transmitQueue.isEmpty()) {
                    pendingCommand = transmitQueue.remove(0);
                    finishPendingCommand(null, ex);
                }
                break;

            default:
                logger.warn("BrabeFenBluetoothConnection doesn't know what to do in BrabeFenBluetoothManager.State = {}", newState);
        }
    }

    public synchronized void onCharacteristicChanged(ServiceUUID.ServicePair service, byte[] value) {
        // Packets are processed only while a reply is awaited or while Authorized_ReadyToSend. In
        // Disabled, Disconnecting and Authorizing_ReadyToSend they are ignored before any
        // decryption.
        switch (state) {
            case Authorizing_WaitingForResponse:
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForSecurityResponse:
            case Authorized_WaitingForJupiterOTAResponse:
                logger.info("Received packet from the lock while in state {}. Decrypting and parsing it", state);
                break;

            case Authorized_ReadyToSend:
                logger.info("Received packet from the lock while in state {}. This could be manual state change or some other special packet.  Decrypting and parsing it", state);
                break;

            case Disabled:
            case Disconnecting:
            case Authorizing_ReadyToSend:
            default:
                logger.warn("Received packet while in state {}.  This packet will be ignored", state);
                return;
        }

        try {
            TransmitChannel channel;
            // The incoming characteristic is matched by equality against READ, SECURE_READ,
            // OTA_COMM and OTA_DATA, in that order. Anything else throws, and the handler below
            // catches it.
            if (service.equals(serviceUUID.getService(ServiceUUID.ServiceType.READ))) {
                channel = TransmitChannel.DATA_CHANNEL;
            } else if (service.equals(serviceUUID.getService(ServiceUUID.ServiceType.SECURE_READ))) {
                logger.info("This packet was received on the Security channel");
                channel = TransmitChannel.SECURITY_CHANNEL;
            } else if (service.equals(serviceUUID.getService(ServiceUUID.ServiceType.OTA_COMM))) {
                channel = TransmitChannel.JUPITER_OTA_COMMAND_CHANNEL;
            } else if (service.equals(serviceUUID.getService(ServiceUUID.ServiceType.OTA_DATA))) {
                channel = TransmitChannel.JUPITER_OTA_DATA_CHANNEL;
            } else {
                throw new BluetoothMessagingException("Unexpected characteristic %s when trying to process incoming packet", service);
            }

            JSONObject responseJson;
            if (channel != TransmitChannel.JUPITER_OTA_DATA_CHANNEL && channel != TransmitChannel.JUPITER_OTA_COMMAND_CHANNEL) {
                responseJson = parsePacketToJson(channel, value);
            } else {
                // OTA packets skip decryption and are parsed by JovianOtaProtocol, which receives
                // the active command's name along with the bytes.
                responseJson = JovianOtaProtocol.parseResponsePacket(pendingCommand.command, value);
            }

            switch (state) {
                // In this state a packet is not matched to any command. It only reaches listeners
                // below.
                case Authorized_ReadyToSend:
                    break;

                case Authorized_WaitingForDataResponse:
                    if (channel == TransmitChannel.DATA_CHANNEL) {
                        // Only the header magic values Acknowledge and Response reach the watcher.
                        // getJSONObject and getString throw JSONException when the fields are
                        // missing, and the catch below then drops the packet.
                        String magic = responseJson.getJSONObject("header").getString("magic");
                        switch (magic) {
                            case "Acknowledge":
                            case "Response":
                                // The watcher may need several packets before isFinished is true.
                                // Until then the state stays waiting and the timeout keeps
                                // running.
                                pendingCommand.responseWatcher.onPacketReceived(responseJson);

                                if (pendingCommand.responseWatcher.isFinished()) {
                                    finishPendingCommand(responseJson, null);
                                    setState(State.Authorized_ReadyToSend);
                                    sendNextCommandFromQueue();
                                } else {
                                    logger.info("This is not the response that we are waiting for.  pendingCommand = {}", pendingCommand.command);
                                }
                                break;

                            default:
                                logger.warn("BrabeFenBluetoothConnection doesn't know how to handle incoming packet with magic {}.  Ignoring it.", magic);
                                break;
                        }
                    } else {
                        logger.warn("Packet received on channel {} is irrelevant to the pending command {}", channel, pendingCommand);
                    }
                    break;

                case Authorized_WaitingForSecurityResponse:
                    // On the security channel every packet goes to the watcher, with no magic
                    // check.
                    if (channel == TransmitChannel.SECURITY_CHANNEL) {
                        pendingCommand.responseWatcher.onPacketReceived(responseJson);

                        if (pendingCommand.responseWatcher.isFinished()) {
                            finishPendingCommand(responseJson, null);
                            setState(State.Authorized_ReadyToSend);
                            sendNextCommandFromQueue();
                        }
                    } else {
                        logger.warn("Packet received on channel {} is irrelevant to the pending command {}", channel, pendingCommand);
                    }
                    break;

                case Authorizing_WaitingForResponse:
                    // A data-channel packet never gets this far in this state, because
                    // parsePacketToJson throws for it.
                    pendingCommand.responseWatcher.onPacketReceived(responseJson);

                    if (pendingCommand.responseWatcher.isFinished()) {
                        finishPendingCommand(responseJson, null);
                        // Unlike the authorized branches, this branch does not drain the queue
                        // after finishing.
                        setState(State.Authorizing_ReadyToSend);
                    }
                    break;

                case Authorized_WaitingForJupiterOTAResponse:
                    switch (channel) {
                        case JUPITER_OTA_COMMAND_CHANNEL:
                        case JUPITER_OTA_DATA_CHANNEL:
                            pendingCommand.responseWatcher.onPacketReceived(responseJson);

                            if (pendingCommand.responseWatcher.isFinished()) {
                                finishPendingCommand(responseJson, null);
                                setState(State.Authorized_ReadyToSend);
                                sendNextCommandFromQueue();
                            }
                            break;

                        default:
                            logger.error("BrabeFenBluetoothConnection doesn't know how to handle incoming Jupiter OTA packet.  Ignoring it.");
                            break;
                    }
                    break;

                case Authorizing_ReadyToSend:
                case Disabled:
                case Disconnecting:
                default:
                    // These states were already filtered out by the first switch.
                    throw new BluetoothException("Unhandled state {} inside onCharacteristicChanged", state);
            }

            // Listeners receive every successfully parsed packet, whether or not it finished a
            // command. That includes unsolicited packets and packets with an ignored magic value.
            for (Listener listener : listeners) {
                ThreadUtil.runLaterOnMainThread(() -> listener.onReceivedPacket(responseJson));
            }

        } catch (Exception e) {
            // During authorization a BluetoothMessagingException, such as an unexpected
            // characteristic or a channel not allowed in this state, fails the pending command
            // with that exception and returns to Authorizing_ReadyToSend. In every other case the
            // packet is dropped and the active command keeps waiting for another packet or its
            // timeout.
            if (e instanceof BluetoothMessagingException && state.equals(State.Authorizing_WaitingForResponse)) {
                finishPendingCommand(null, (BluetoothMessagingException)e);
                setState(State.Authorizing_ReadyToSend);
            } else {
                logger.error("Failed to process incoming packet.  This packet will be ignored", e);
            }
        }
    }

    public synchronized void onCharacteristicWrite() {
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Writes a security-terminate packet to SECURE_WRITE directly, bypassing the queue,
     * pendingCommand and the timeout. The state becomes Disconnecting before the packet is built.
     */
    public synchronized void sendDisconnect() throws BluetoothException {
        switch (state) {
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForSecurityResponse:
                // There is no break here, so a pending data or security reply falls through into
                // the authorized case and the terminate packet is still sent.
                logger.warn("sendDisconnect called while a response is still pending for command {}", pendingCommand);

            case Authorized_ReadyToSend:
            case Disconnecting:
                // Disconnecting is accepted as a starting state, so a repeated call sends the
                // terminate packet again while setState does nothing.
                setState(State.Disconnecting);

                logger.info("Sending Security Terminate command");
                ByteBuffer commandBuffer = AugustLockProtocol.prepareCommandBuffer();
                byte result = AugustLockProtocol.augLockCmdSecurityTerminate(commandBuffer);
                AugustLockProtocol.validateResult(result);

                // Once authorized, the terminate command is encrypted with the security cipher,
                // using the buffer form of encryptSecurityPacket.
                writeToCharacteristic(encryption.encryptSecurityPacket(commandBuffer), serviceUUID.getService(ServiceUUID.ServiceType.SECURE_WRITE));
                break;

            case Authorizing_ReadyToSend:
            case Authorizing_WaitingForResponse:
                setState(State.Disconnecting);

                logger.info("Sending Security Terminate command");
                ByteBuffer buffer = AugustLockProtocol.prepareCommandBuffer();
                // Before authorization a separate terminate command is built and sent unencrypted,
                // the same way sendCommand treats authorizing traffic.
                result = AugustLockProtocol.augLockCmdSecurityTerminateBeforeAuthorized(buffer);
                AugustLockProtocol.validateResult(result);

                writeToCharacteristic(Data.extractBytes(buffer), serviceUUID.getService(ServiceUUID.ServiceType.SECURE_WRITE));
                break;

            case Authorized_WaitingForJupiterOTAResponse:
            case Disabled:
            default:
                // In the OTA waiting state and in Disabled, nothing is written, the state does not
                // change and no exception is thrown.
                logger.error("Unhandled state {} inside sendDisconnect", state);
                break;
        }
    }

    public JSONObject enqueueCommandAndWait(final String commandTitle, final byte[] txPacket, TransmitChannel transmitChannel, boolean highPriority) throws BluetoothException, InterruptedException {
        // Defaults to a OneResponse watcher created with the command title.
        return enqueueCommandAndWait(commandTitle, txPacket, transmitChannel, highPriority, new ResponseWatcher.OneResponse(commandTitle));
    }

    public JSONObject enqueueCommandAndWait(final String commandTitle, final ByteBuffer txBuffer, TransmitChannel transmitChannel, boolean highPriority, ResponseWatcher responseWatcher) throws BluetoothException, InterruptedException {
        // The buffer is converted with Data.extractBytes, then handled by the byte-array overload.
        return enqueueCommandAndWait(commandTitle, Data.extractBytes(txBuffer), transmitChannel, highPriority, responseWatcher);
    }

    /**
     * Non-blocking: the returned PendingCommand can later be passed to cancelCommand, and the
     * outcome arrives through responseCallback. Building and enqueueing happen under one hold of
     * the monitor.
     */
    public synchronized PendingCommand enqueueCommand(String commandTitle, byte[] txPacket, TransmitChannel transmitChannel, boolean highPriority, ResponseWatcher responseWatcher, ResponseCallback responseCallback) throws BluetoothException {
        PendingCommand pendingCommand = new PendingCommand(commandTitle, txPacket, transmitChannel, responseWatcher, responseCallback);
        enqueueCommand(pendingCommand, highPriority);
        return pendingCommand;
    }

    public JSONObject enqueueCommandAndWait(final String commandTitle, final ByteBuffer txBuffer, TransmitChannel transmitChannel, boolean highPriority) throws BluetoothException, InterruptedException {
        return enqueueCommandAndWait(commandTitle, Data.extractBytes(txBuffer), transmitChannel, highPriority, new ResponseWatcher.OneResponse(commandTitle));
    }

    public synchronized PendingCommand enqueueCommand(String commandTitle, ByteBuffer txBuffer, TransmitChannel transmitChannel, boolean highPriority, ResponseWatcher responseWatcher, ResponseCallback responseCallback) throws BluetoothException {
        // Same as the byte-array form, except that PendingCommand is built directly from the
        // buffer.
        PendingCommand pendingCommand = new PendingCommand(commandTitle, txBuffer, transmitChannel, responseWatcher, responseCallback);
        enqueueCommand(pendingCommand, highPriority);
        return pendingCommand;
    }

    public synchronized PendingCommand enqueueCommand(String commandTitle, byte[] txPacket, TransmitChannel transmitChannel, boolean highPriority, ResponseCallback responseCallback) throws BluetoothException {
        // With no watcher argument, the choice of watcher is left to this PendingCommand
        // constructor.
        PendingCommand pendingCommand = new PendingCommand(commandTitle, txPacket, transmitChannel, responseCallback);
        enqueueCommand(pendingCommand, highPriority);
        return pendingCommand;
    }

    public synchronized PendingCommand enqueueCommand(String commandTitle, ByteBuffer txBuffer, TransmitChannel transmitChannel, boolean highPriority, ResponseCallback responseCallback) throws BluetoothException {
        // Buffer variant of the overload without a watcher argument; the result is returned for a
        // later cancelCommand.
        PendingCommand pendingCommand = new PendingCommand(commandTitle, txBuffer, transmitChannel, responseCallback);
        enqueueCommand(pendingCommand, highPriority);
        return pendingCommand;
    }
}

/*
 * Runs one command at a time over a lock's GATT connection and queues the rest, driven by a state
 * machine held in the state field. Commands come in through the enqueueCommand overloads.
 * sendCommand encrypts each one according to its channel, writes it through the Bluetooth manager,
 * arms a response timer on the main thread and moves to a waiting state. Replies arrive in
 * onCharacteristicChanged, are parsed to JSON and fed to the command's ResponseWatcher; once the
 * watcher is finished, finishPendingCommand delivers the result and sendNextCommandFromQueue sends
 * the next command. A timeout or a dropped manager connection fails commands through the same
 * path. Most methods synchronize on this object while they read or change state, pendingCommand
 * and the queue.
 */
package com.brabefen.ble2;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.RequiresPermission;

import com.brabefen.ble2.connection.ConnectionState;
import com.brabefen.ble2.connection.Listener;
import com.brabefen.ble2.connection.ResponseCallback;
import com.brabefen.ble2.connection.TransmitChannel;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.ble2.exceptions.BluetoothTimeoutException;
import com.brabefen.proto.JovianOtaProtocol;
import com.brabefen.util.Data;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import com.bradalia.ble2.proto.AugustLockProtocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements the manager's listener so that link loss, disconnection and authorization reach
 * onBluetoothManagerStateChanged, which drives this connection's own state.
 */
public class BluetoothConnectionBase implements BrabeFenBluetoothManager.Listener {
    public static final Logger logger = LoggerFactory.getLogger(BluetoothConnectionBase.class);
    /**
     * Starts as Disabled, a state in which enqueueCommand throws. onBluetoothManagerStateChanged
     * moves it to Authorized_ReadyToSend once the manager reports Connected_Authorized.
     */
    protected ConnectionState state = ConnectionState.Disabled;
    /**
     * Listeners are notified in the order they were added, and adding the same one twice has no
     * effect. Notifying walks a snapshot, so sendDisconnect, which runs without this connection's
     * monitor, can notify while another thread adds or removes one.
     */
    protected Set<Listener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Encrypts outgoing data and security packets in sendCommand, sendNopCommand and
     * sendDisconnect, and decrypts incoming ones in parsePacketToJson; getPermissionLevel also
     * reports its level.
     */
    protected BrabeFenEncryptionV2 encryption = new BrabeFenEncryptionV2();
    /**
     * onCharacteristicChanged compares an incoming UUID against the read, security-read,
     * OTA-command and OTA-data characteristics in that order. Each one it reaches must be non-null
     * by then, because each is dereferenced in turn.
     */
    protected BluetoothGattCharacteristic readCharacteristic;
    /**
     * sendCommand picks this characteristic, or the security, OTA-data or OTA-command one, from
     * the command's txChannel.
     */
    protected BluetoothGattCharacteristic writeCharacteristic;
    protected BluetoothGattCharacteristic securityWriteCharacteristic;
    protected BluetoothGattCharacteristic securityReadCharacteristic;
    protected BluetoothGattCharacteristic otaCommandCharacteristic;
    protected BluetoothGattCharacteristic otaDataCharacteristic;
    /**
     * Timer armed for the active command, kept so a reply, a cancel or a failed write can cancel
     * it first. It is set to null when the command expects no reply.
     */
    protected Runnable responseTimeout;
    /**
     * The command that was written and is awaiting its reply. It is set only after a successful
     * write in sendCommand and cleared by finishPendingCommand and cancelCommand.
     */
    protected PendingCommand pendingCommand;
    /**
     * Commands wait here while another is in flight, and index 0 is sent next. The methods shown
     * change it only while holding this object's monitor.
     */
    public final ArrayList<PendingCommand> commandQueue = new ArrayList<>();
    /**
     * Updated after every successful write in writeBytes. Before the first write,
     * getDurationSinceLastTransmit counts from construction.
     */
    protected long timeOfLastTransmit = System.currentTimeMillis();
    //Nop commands are sent to the lock every SEND_NOP_COMMAND_INTERVAL_SECOND seconds to keep the connection
    protected static final int SEND_NOP_COMMAND_INTERVAL_SECOND = 28;/* send Nop command interval seconds*/
    /**
     * Used only as the divisor that turns a response timeout into a number of Nops in
     * scheduleNopCommands.
     */
    protected static final int AUTO_DISCONNECT_TIMEOUT_SECOND = 30;
    /* put task runnable inside this list , so we can cancel those Nop timeout when needed*/
    protected List<Runnable> nopTimeout = new ArrayList<>();

    /**
     * Cancel those automatically schedule Nop timeout runnable
     */
    public final void cancelNopTimeouts() {
        // The emptiness check happens before the lock is taken, so the common empty case skips
        // synchronization. Clearing the list afterwards keeps cancelled runnables from piling up
        // or being cancelled again.
        if (!nopTimeout.isEmpty()) {
            synchronized (nopTimeout) {
                for (int i = 0; i < nopTimeout.size(); i++) {
                    ThreadUtil.cancel(nopTimeout.get(i));
                }
                nopTimeout.clear();
            }
        }
    }

    /**
     * Cancels a PendingCommand that has not yet received a response.  If the response is eventually received,
     * it will be ignored.
     *
     * @param pendingCommand The command to cancel
     */
    public synchronized void cancelCommand(PendingCommand pendingCommand) {
        Logger log = logger;
        log.info("Cancelling pendingCommand {}", pendingCommand);
        // The active command is handled here only while a reply is awaited. In every other state,
        // or for a command that is not the active one, the queue removal below is tried instead.
        switch (state) {
            case Authorized_WaitingForSecurityResponse:
            case Authorized_WaitingForDataResponse:
            case Authorizing_WaitingForResponse:
            case Authorized_WaitingForOTAResponse:
                // Compares by identity. The active command is dropped without its callback being
                // called, so a caller blocked in enqueueCommandAndWait is not released by this
                // branch.
                if (this.pendingCommand == pendingCommand) {
                    log.debug("PendingCommand {} is the active command - it has already been transmitted.  We'll ignore the response", pendingCommand);
                    ThreadUtil.cancel(responseTimeout);
                    cancelNopTimeouts();
                    this.pendingCommand = null;

                    // A cancel during authorization returns to Authorizing_ReadyToSend. Each of
                    // the three Authorized waiting states returns to Authorized_ReadyToSend.
                    if (state == ConnectionState.Authorizing_WaitingForResponse) {
                        setState(ConnectionState.Authorizing_ReadyToSend);
                    } else {
                        setState(ConnectionState.Authorized_ReadyToSend);
                    }
                    // No reply will arrive now to advance the queue, so the next command is sent
                    // here. That is only valid because the state was just set to a ReadyToSend
                    // state.
                    sendNextCommandFromQueue();
                    return;
                }
                break;
        }

        // Removes by equals. It returns false if the command was never queued, or was already sent
        // and finished.
        boolean removed = commandQueue.remove(pendingCommand);
        if (removed) {
            log.debug("PendingCommand {} was removed from the transmit queue", pendingCommand);
        } else {
            log.warn("Could not cancel pendingCommand {}.  There is no record of this pendingCommand. Perhaps its response has already been received and processed?", pendingCommand);
        }
    }


    /**
     * Clears the pending command and delivers the result to its response callback.
     *
     * @param jsonObject Received packet
     * @param error      Set to an exception if sending the command failed
     */
    public final void finishPendingCommand(JSONObject jsonObject, BluetoothException error) {
        // This method is not synchronized itself, but the callers shown hold the monitor.
        // pendingCommand must be set when it is called, because the callback lookup below
        // dereferences it.
        if (error == null) {
            logger.info("Finishing pending command '{}'", pendingCommand);
        } else {
            logger.warn("Finishing pending command '{}' with exception", pendingCommand, error);
        }
        // A local copy lets the field be cleared before the callback runs.
        PendingCommand localPendingCommand = pendingCommand;

        // cancel timeout runnable since we are interested about response
        ThreadUtil.cancel(responseTimeout);
        cancelNopTimeouts();

        // The callback runs while the caller's state is still a waiting state. A command enqueued
        // from inside the callback therefore lands in the queue instead of going straight out, and
        // the caller's later sendNextCommandFromQueue sends it.
        pendingCommand = null;

        // The callback runs on the thread that finished the command, while that thread holds this
        // object's monitor in the callers shown.
        if (localPendingCommand.responseCallback != null) {
            localPendingCommand.responseCallback.onResponse(jsonObject, error);
        } else {
            logger.info("No response callback for command {}", localPendingCommand);
        }
    }


    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public final void scheduleNopCommands(BluetoothGattCharacteristic characteristic, PendingCommand pendingCommand) {
        // if the user set a long timeout, we want send more Nop command to lock to get more time to wait response
        long nopTimes = TimeUnit.SECONDS.convert(pendingCommand.timeoutMs, TimeUnit.MILLISECONDS) / AUTO_DISCONNECT_TIMEOUT_SECOND;

        // The count is whole seconds of the response timeout divided by 30, rounded down. For
        // example, 90000 ms gives 90 / 30 = 3 Nops, sent at 28, 56 and 84 s. A timeout of 30 to 59
        // s gives 1 Nop, sent at 28 s. Any timeout under 30 s gives 0, and then no Nop is
        // scheduled at all.
        if (nopTimes > 0) {
            logger.debug("User set time out {} ms, so we want to try {} times Nop command to keep connect", pendingCommand.timeoutMs, nopTimes);
            // Holding the list's lock makes the cancel and the rebuild a single step for other
            // threads that cancel.
            synchronized (nopTimeout) {
                // cancel the current timeouts first if we have any
                cancelNopTimeouts();
                //we want in future time, will send nop command to lock to ask for seconds more
                for (int i = 0; i < nopTimes; i++) {
                    // cancelNopTimeouts emptied the list just before this, so index i is the
                    // runnable added on this pass of the loop.
                    nopTimeout.add(() -> sendNopCommand(characteristic));
                    // The delays are (i + 1) * 28 s in milliseconds: 28000, 56000, 84000 and so
                    // on. Each timer runs on a background thread and writes through sendNopCommand
                    // on the characteristic passed in.
                    ThreadUtil.runLaterInBackground(nopTimeout.get(i), TimeUnit.SECONDS.toMillis((i + 1) * (long) SEND_NOP_COMMAND_INTERVAL_SECOND));
                }
            }
        }
    }


    /**
     * Send a command immediately or add it to the command queue
     *
     * @param pendingCommand The command
     * @param front          True to put the command at the front of the queue
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public synchronized void enqueueCommand(PendingCommand pendingCommand, final boolean front) throws BluetoothException {
        // In a ReadyToSend state the command is sent at once, any BluetoothException from
        // sendCommand reaches the caller, and nothing is queued. In a waiting state it is queued.
        // Every other state throws.
        switch (state) {
            case Authorized_ReadyToSend:
            case Authorizing_ReadyToSend:
                sendCommand(pendingCommand);
                break;
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForSecurityResponse:
            case Authorizing_WaitingForResponse:
            case Authorized_WaitingForOTAResponse:
                if (front) {
                    // Front inserts go to index 0, so of two front inserts made while a command is
                    // pending, the later one is sent first.
                    commandQueue.add(0, pendingCommand);
                    logger.info("Added command {} to the front of the queue.  Queue size = {}", pendingCommand, commandQueue.size());
                } else {
                    commandQueue.add(pendingCommand);
                    logger.info("Added command {} to the end of the transmit queue.  Queue size = {}", pendingCommand, commandQueue.size());
                }
                break;
            default:
                throw new BluetoothConnectionException("Can't send command when in state %s", state);
        }
    }

    /**
     * Enqueues the command and then blocks until the response is received or an error occurs.
     * Don't run this on the main thread to avoid ANRs.
     *
     * @param commandName    Human-readable label for the command
     * @param payload        Raw bytes to transmit
     * @param transmitChannel
     * @param front          True to run this command before the others in the queue
     * @param responseWatcher
     * @param timeout        Number of milliseconds to wait for the response
     * @return The response from the lock
     * @throws BluetoothException   If the bluetooth connection can't send the command, or if a timeout occurs
     * @throws InterruptedException If this thread's interrupt() is called while pending
     * @see enqueueCommandAndWait
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public JSONObject enqueueCommandAndWait(String commandName, byte[] payload, TransmitChannel transmitChannel, final boolean front, ResponseWatcher responseWatcher, long timeout) throws BluetoothException, InterruptedException {
        // Set up a way to get the response inside this method
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // Captures the single reply or error. Fields are written before countDown, and
        // CountDownLatch ensures the waiting thread sees them once await returns.
        class ResponseHolder implements ResponseCallback {
            public JSONObject response;
            public BluetoothException exception;

            @Override
            public void onResponse(JSONObject jsonObject, BluetoothException e) {
                response = jsonObject;
                exception = e;
                countDownLatch.countDown();
            }
        }

        ResponseHolder responseHolder = new ResponseHolder();

        // The timeout is set before the command is enqueued because sendCommand reads timeoutMs
        // when it arms the timer, and it may run inside enqueueCommand.
        PendingCommand pendingCommand = new PendingCommand(commandName, payload, transmitChannel, responseWatcher, responseHolder);
        pendingCommand.timeoutMs = timeout;
        // If this throws, the method returns the exception without waiting, since nothing was
        // queued.
        enqueueCommand(pendingCommand, front);
        try {
            // Waits without a time limit. Only the callback releases it, on a reply, the response
            // timer, a connection drop or a failure while parsing during authorization.
            countDownLatch.await();
            if (responseHolder.exception != null) {
                // The error is rethrown on the waiting thread, so the caller sees a timeout or
                // disconnect as a BluetoothException.
                throw responseHolder.exception;
            }
            return responseHolder.response;
        } catch (InterruptedException e) {
            logger.info("Interrupted while waiting for response to command {}", pendingCommand.command);
            // Cancelling makes a later reply be ignored and keeps the queue moving, or takes the
            // command out of the queue if it was never sent. The interrupt is then rethrown.
            cancelCommand(pendingCommand);
            throw e;
        }
    }

    /**
     * Runs on the background threads set up by scheduleNopCommands. It writes a Nop encrypted with
     * the data cipher and leaves state, pendingCommand and the response timer untouched.
     */
    public final void sendNopCommand(BluetoothGattCharacteristic characteristic) {
        try {
            // send NOP command to get more time to wait response
            logger.debug("we want send Nop command to lock to get more time to wait response");
            ByteBuffer txBuffer = AugustLockProtocol.prepareCommandBuffer();
            byte result = AugustLockProtocol.augLockCmdNop(txBuffer);
            // The builder's result byte is checked before anything is encrypted or written.
            AugustLockProtocol.validateResult(result);
            byte[] encryptedBytes = encryption.encryptDataPacket(Data.extractBytes(txBuffer));
            //stay in the current state, only write bytes
            transmitPacket(encryptedBytes, characteristic);
            logger.debug("we already send Nop command to lock");
        } catch (BluetoothConnectionException | BluetoothMessagingException e) {
            // Failures are only logged; the pending command still depends on its own reply or
            // timer.
            logger.debug("send Nop to get more time to wait response ,got error due to exception {}", e.getMessage());
            e.printStackTrace();
        }
    }

    /* Called when no response arrived in time for the given command; fails it and moves on to the next queued command */
    public final void onResponseTimeout(final PendingCommand pendingCommandToBeExpired) {
        // The timer runs on the main thread and takes the monitor here, so it cannot run at the
        // same time as reply handling.
        synchronized (this) {
            switch (state) {
                case Authorized_WaitingForDataResponse:
                case Authorized_WaitingForSecurityResponse:
                case Authorizing_WaitingForResponse:
                case Authorized_WaitingForOTAResponse:
                    // A stale timer is ignored. For example, if command A's timer fires after A
                    // finished and B became active, A is not B and nothing happens.
                    if (pendingCommandToBeExpired != pendingCommand) {
                        logger.warn("Timeout for {} occurred while this.pendingCommand = {}. This timeout will be ignored", pendingCommandToBeExpired, pendingCommand);
                        break;
                    }
                    logger.error("Timeout while waiting for response to {}", pendingCommandToBeExpired);
                    // The command is failed first, so its callback gets a
                    // BluetoothTimeoutException while the state is still a waiting state. The
                    // state is reset and the queue advanced after that.
                    finishPendingCommand(null, new BluetoothTimeoutException("No response received after %d ms", pendingCommandToBeExpired.timeoutMs));
                    switch (state) {
                        case Authorized_WaitingForSecurityResponse:
                        case Authorized_WaitingForDataResponse:
                        case Authorized_WaitingForOTAResponse:
                            setState(ConnectionState.Authorized_ReadyToSend);
                            break;
                        case Authorizing_WaitingForResponse:
                            setState(ConnectionState.Authorizing_ReadyToSend);
                            break;
                        default:
                            logger.error("Unhandled state {} inside responseTimeout", state);
                    }
                    // Valid here because the state has just become a ReadyToSend state.
                    sendNextCommandFromQueue();
                    break;
                default:
                    // Reached when the state left the waiting states before the timer fired, for
                    // example after a disconnect.
                    logger.warn("ResponseTimeout for {} in state {} means that state changed before timeout could be cancelled", pendingCommandToBeExpired, state);
            }
        }
    }

    /**
     * @return ms since last command transmitted
     */
    public long getDurationSinceLastTransmit() {
        // Uses the wall clock, so a change to the system time moves this value.
        return System.currentTimeMillis() - timeOfLastTransmit;
    }

    /**
     * Get the permission level of this connection.  Returns None unless the connection is authorized.
     *
     * @return The encryption object's permission level
     */
    public synchronized BrabeFenEncryption.PermissionLevel getPermissionLevel() {
        // Authorized_WaitingForOTAResponse is not in this list, so None is returned while an OTA
        // reply is awaited.
        switch (state) {
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForSecurityResponse:
            case Authorized_ReadyToSend:
                return encryption.getPermissionLevel();
            default:
                return BrabeFenEncryption.PermissionLevel.None;
        }
    }

    public ConnectionState getState() {
        return state;
    }

    /**
     * Parse data received from the lock into a JSONObject
     *
     * @param transmitChannel The Bluetooth channel that this data was transmitted on
     * @param encryptedData   Encrypted packet data
     * @return The packet, as a JSONObject.  NEVER null.
     * @throws BluetoothMessagingException When parsing the packet fails in any way
     */
    public final JSONObject parsePacketToJson(TransmitChannel transmitChannel, byte[] encryptedData) throws JSONException, BluetoothMessagingException {
        // Works in two steps: it decrypts according to the channel, then lets the state decide
        // which protocol parser may read the plaintext into a zero-terminated JSON string.
        byte[] incomingPacket;

        byte result;
        ByteBuffer incomingPacketBuffer;

        switch (transmitChannel) {
            case DATA_CHANNEL:
                incomingPacket = encryption.decryptDataPacket(encryptedData);
                break;
            case SECURITY_CHANNEL:
                // Without local ciphers, a security packet is returned unparsed as {"hexBytes":
                // ...}, and the state checks below are skipped.
                if (encryption.hasCiphers()) {
                    incomingPacket = encryption.decryptSecurityPacket(encryptedData);
                } else {
                    logger.debug("We're using an online key, so we can't decrypt the packet locally");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("hexBytes", Data.bytesToHex(encryptedData));
                    return jsonObject;
                }
                break;
            case OTA_DATA_CHANNEL:
            case OTA_COMMAND_CHANNEL:
                throw new BluetoothMessagingException("Unsupported transmit channel %s inside parsePacketToJson", transmitChannel);
            default:
                throw new BluetoothMessagingException("Unrecognized transmit channel %s inside parsePacketToJson", transmitChannel);
        }
        // The plaintext is copied into a direct buffer sized exactly to its length before being
        // handed to the protocol parser.
        incomingPacketBuffer = ByteBuffer.allocateDirect(incomingPacket.length);
        incomingPacketBuffer.put(incomingPacket);

        // The parser writes the JSON text into this 512-byte buffer, so a reply's text can be at
        // most 512 bytes.
        ByteBuffer resultBuffer = ByteBuffer.allocateDirect(512);

        // Authorized states accept data or security packets. During authorization only security
        // packets are accepted. Any other state rejects the packet.
        switch (state) {
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForSecurityResponse:
            case Authorized_ReadyToSend:
            case Authorized_WaitingForOTAResponse:
                switch (transmitChannel) {
                    case DATA_CHANNEL:
                        logger.debug("Parsing incoming packet using parseResponsePacket");
                        result = AugustLockProtocol.parseResponsePacket(incomingPacketBuffer, resultBuffer);
                        break;
                    case SECURITY_CHANNEL:
                        logger.debug("Parsing incoming packet using parseSecurityResponsePacket");
                        result = AugustLockProtocol.parseSecurityResponsePacket(incomingPacketBuffer, resultBuffer);
                        break;
                    case OTA_DATA_CHANNEL:
                    case OTA_COMMAND_CHANNEL:
                        throw new BluetoothMessagingException("Jupiter OTA packets do not need to be decrypted");
                    default:
                        throw new BluetoothMessagingException("Unrecognized transmit channel %s inside parsePacketToJson", transmitChannel);

                }
                break;
            case Authorizing_WaitingForResponse:
                if (transmitChannel == TransmitChannel.SECURITY_CHANNEL) {
                    logger.debug("Parsing incoming packet using parseSecurityResponsePacket");
                    result = AugustLockProtocol.parseSecurityResponsePacket(incomingPacketBuffer, resultBuffer);
                } else {
                    throw new BluetoothMessagingException("While in state %s, we shouldn't be receiving updates on channel %s", state, transmitChannel);
                }
                break;
            default:
                throw new BluetoothMessagingException("Can't parse incoming packet when in state {}", state);
        }

        // The parser's result byte is checked before the buffer is read, so a failed parse never
        // reaches the JSON step.
        AugustLockProtocol.validateResult(result);

        byte[] jsonBytes = new byte[512];
        resultBuffer.get(jsonBytes);
        // cut off null bytes from the end of string
        int i = 0;
        for (; i < jsonBytes.length; i++) {
            if (jsonBytes[i] == 0x00) break;
        }
        byte[] stringBytes = Arrays.copyOfRange(jsonBytes, 0, i);
        final String jsonString = new String(stringBytes, StandardCharsets.UTF_8);

        logger.info("Packet received from lock");
        // Malformed text throws JSONException, which this method declares and passes to its
        // caller.
        return new JSONObject(jsonString);
    }

    /**
     * Sends the command, either from the transmit queue or by user request, and moves the connection
     * into the matching waiting state if a response is expected.
     *
     * @param pendingCommand The pending command
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public final synchronized void sendCommand(final PendingCommand pendingCommand) throws BluetoothException {
        // Encrypt the packet if necessary and prepare the responseTimeout runnable
        byte[] packetToTransmit;
        // In Authorized_ReadyToSend, data and security packets use their own ciphers and OTA
        // packets go unencrypted. In Authorizing_ReadyToSend every packet goes unencrypted. Any
        // other state throws before anything is written.
        switch (state) {
            case Authorized_ReadyToSend:
                switch (pendingCommand.txChannel) {
                    case DATA_CHANNEL:
                        packetToTransmit = encryption.encryptDataPacket(pendingCommand.txPacket);
                        break;
                    case SECURITY_CHANNEL:
                        packetToTransmit = encryption.encryptSecurityPacket(pendingCommand.txPacket);
                        break;
                    case OTA_DATA_CHANNEL:
                    case OTA_COMMAND_CHANNEL:
                        packetToTransmit = pendingCommand.txPacket;
                        break;
                    default:
                        throw new BluetoothMessagingException("Unexpected channel %s when trying to send command %s", pendingCommand.txChannel, pendingCommand.command);
                }
                break;
            case Authorizing_ReadyToSend:
                packetToTransmit = pendingCommand.txPacket;
                break;
            default:
                throw new BluetoothMessagingException("Unhandled state %s inside sendCommand", state);
        }
        // The watcher must be non-null here. The timer is armed before the write, and the catch
        // below cancels it if the write throws.
        if (!pendingCommand.responseWatcher.isFinished()) {
            // The lambda captures this exact command so that onResponseTimeout can check whether
            // it is still the active one.
            responseTimeout = () -> onResponseTimeout(pendingCommand);
            ThreadUtil.runLaterOnMainThread(responseTimeout, pendingCommand.timeoutMs);
        } else {
            responseTimeout = null;
            cancelNopTimeouts();
            logger.debug("There is no expected response for command {}.  No need for a timeout", pendingCommand);
        }
        // Send the command and handle exceptions that could occur
        BluetoothGattCharacteristic characteristic;
        try {
            switch (pendingCommand.txChannel) {
                case DATA_CHANNEL:
                    characteristic = writeCharacteristic;
                    break;
                case SECURITY_CHANNEL:
                    characteristic = securityWriteCharacteristic;
                    break;
                case OTA_DATA_CHANNEL:
                    characteristic = otaDataCharacteristic;
                    break;
                case OTA_COMMAND_CHANNEL:
                    characteristic = otaCommandCharacteristic;
                    break;
                default:
                    throw new BluetoothMessagingException("Unrecognized PendingCommand.txChannel %s inside sendCommand", (pendingCommand.txChannel));
            }

            // pendingCommand is assigned only after this write succeeds, so a failed write never
            // becomes the active command.
            transmitPacket(packetToTransmit, characteristic);

            logger.info("Sending command {} on channel {}", pendingCommand.command, pendingCommand.txChannel);
            //send nop to keep connection
            if (pendingCommand.shouldKeepConnection && pendingCommand.txChannel == TransmitChannel.DATA_CHANNEL) {
                scheduleNopCommands(characteristic, pendingCommand);
            }
        } catch (BluetoothException e) {
            // The Nops and the timer are undone before rethrowing, so a command that was never
            // sent cannot time out later.
            if (responseTimeout != null) {
                ThreadUtil.cancel(responseTimeout);
                cancelNopTimeouts();
            }
            throw e;
        }

        // Save the last pendingCommand in case cancelCommand is ever called
        this.pendingCommand = pendingCommand;

        // Set the new connection state
        switch (state) {
            // When a reply is expected, the waiting state is chosen by channel: data, security, or
            // one shared state for both OTA channels.
            case Authorized_ReadyToSend:
                if (!pendingCommand.responseWatcher.isFinished()) {
                    switch (pendingCommand.txChannel) {
                        case DATA_CHANNEL:
                            setState(ConnectionState.Authorized_WaitingForDataResponse);
                            break;
                        case SECURITY_CHANNEL:
                            setState(ConnectionState.Authorized_WaitingForSecurityResponse);
                            break;
                        case OTA_DATA_CHANNEL:
                        case OTA_COMMAND_CHANNEL:
                            setState(ConnectionState.Authorized_WaitingForOTAResponse);
                            break;
                        default:
                            throw new BluetoothMessagingException("Unrecognized transmit channel {} inside sendCommand", pendingCommand.txChannel);
                    }
                } else if (pendingCommand.responseWatcher != null && pendingCommand.responseWatcher instanceof ResponseWatcher.NoResponse) {
                    // Skip over state Authorized_WaitingForDataResponse
                    // and continue to next command in queue if current pendingCommand expects no response
                    sendNextCommandFromQueue();
                }
                break;
            case Authorizing_ReadyToSend:
                // During authorization the queue is not advanced here, or when a reply finishes.
                // Queued commands wait until something else sends them.
                if (!pendingCommand.responseWatcher.isFinished()) {
                    setState(ConnectionState.Authorizing_WaitingForResponse);
                }
                break;
            default:
                logger.error("Unhandled state {} inside sendCommand", state);
        }
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public final synchronized void sendNextCommandFromQueue() {
        // The head is popped and sent. A successful send stops the loop. A BluetoothException
        // drops that command without calling its callback and tries the next, so with queue [A, B]
        // and A failing, B is sent. This must only be called in a ReadyToSend state, because
        // otherwise sendCommand throws for every command and the whole queue is discarded.
        while (true) {
            try {
                if (commandQueue.size() == 0) {
                    break;
                }
                PendingCommand pendingCommand = commandQueue.remove(0);
                logger.info("Popped command {} from the front of the queue.  Queue size = {}", pendingCommand, commandQueue.size());
                sendCommand(pendingCommand);
                break;
            } catch (BluetoothException e) {
                logger.error("Failed to send command inside sendNextCommandFromQueue.  Will move on to the next command", e);
            }
        }
    }

    public final void changeState(final ConnectionState newState) {
        // Setting the same state again does nothing, and listeners are not told.
        if (state.equals(newState)) {
            return;
        }

        final ConnectionState prevState = state;
        logger.debug("Changing Connection state from {} to {}", prevState, newState);
        // This method does not take the monitor itself. setState wraps it with the monitor, while
        // sendDisconnect calls it directly.
        state = newState;
        for (final Listener listener : listeners) {
            // prevState and newState are captured per change and posted to the main thread. A
            // listener may therefore run after later changes, and it sees each transition in its
            // own call.
            ThreadUtil.runLaterOnMainThread(() -> listener.onConnectionStateChanged(prevState, newState));
        }
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public final synchronized void transmitPacket(byte[] packet, BluetoothGattCharacteristic characteristic) throws BluetoothConnectionException {
        writeBytes(packet, characteristic);
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public final void writeBytes(byte[] packet, BluetoothGattCharacteristic characteristic) throws BluetoothConnectionException {
        BrabeFenBluetoothManager.getInstance().writeCharacteristic(characteristic, packet);
        timeOfLastTransmit = System.currentTimeMillis();
    }

    @Override
    public synchronized void onBluetoothManagerStateChanged(BrabeFenBluetoothManager.State prev, BrabeFenBluetoothManager.State newState) {
        // Any state of the manager without a live link unregisters this listener, disables the
        // connection, and fails the active command and every queued one with the same exception.
        switch (newState) {
            case Uninitialized:
            case BluetoothDisabled:
            case Idle_BluetoothEnabled:
            case Scanning_AllLocks:
            case Scanning_AllKeypads:
            case Scanning_ForLockId:
            case Scanning_ForKeypadSerial:
            case Scanning_ForBluetoothAddress:
            case Scanning_LockInUse:
            case Connecting:
                BrabeFenBluetoothManager.getInstance().removeListener(this);
                // The state is set to Disabled before the callbacks run, so a command enqueued
                // from a callback makes enqueueCommand throw instead of joining a queue that is
                // being emptied.
                setState(ConnectionState.Disabled);
                BluetoothConnectionException disconnectException = new BluetoothConnectionException("Timeout because connection was dropped");
                if (pendingCommand != null) {
                    finishPendingCommand(null, disconnectException);
                }
                while (!commandQueue.isEmpty()) {
                    // Each queued command briefly becomes the active one so that
                    // finishPendingCommand can fail it. The loop ends with pendingCommand null and
                    // the queue empty.
                    pendingCommand = commandQueue.remove(0);
                    finishPendingCommand(null, disconnectException);
                }
                break;
            case Disconnecting:
                // Disconnecting is mirrored unless this connection is already Disabled.
                switch (state) {
                    case Disabled:
                        logger.debug("BluetoothConnection is already in state Disabled when BluetoothManager is changing from {} to {}", prev, newState);
                        break;
                    default:
                        setState(ConnectionState.Disconnecting);
                }
                break;
            case Connected_Discovering:
            case Connected_StartingInitializationTask:
            case Connected_ReadingDeviceInfo:
            case Connected_Subscribing:
            case Connected_Authorizing:
                // This is ok - keep going until we get to Connected_Authorized
                break;
            case Connected_Authorized:
                // A data or security wait is kept so the reply in flight can still arrive. Every
                // other state, including an OTA wait, Disconnecting and Disabled, becomes
                // Authorized_ReadyToSend.
                switch (state) {
                    case Authorized_WaitingForDataResponse:
                    case Authorized_WaitingForSecurityResponse:
                        break;
                    default:
                        setState(ConnectionState.Authorized_ReadyToSend);
                }
                break;
            default:
                logger.warn("BluetoothConnectionBase doesn't know what to do in BrabeFenBluetoothManager.State = {}", newState);
        }
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public synchronized void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] encryptedData) {
        // Determine whether a message was received
        final JSONObject jsonObject;
        logger.debug("onCharacteristicChanged in state {}", state);
        // Packets are processed in ReadyToSend for listeners and in the waiting states for the
        // active command. In any other state they are dropped before any parsing.
        switch (state) {
            case Authorized_ReadyToSend:
                logger.info("Received packet from the lock while in state {}. This could be manual state change or some other special packet.  Decrypting and parsing it", state);
                break;
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForSecurityResponse:
            case Authorizing_WaitingForResponse:
            case Authorized_WaitingForOTAResponse:
                logger.info("Received packet from the lock while in state {}. Decrypting and parsing it", state);
                break;
            default:
                logger.warn("Received packet while in state {}.  This packet will be ignored", state);
                return;
        }

        try {
            // The channel comes from the characteristic's UUID, checked in a fixed order.
            UUID characteristicUUID = characteristic.getUuid();
            TransmitChannel transmitChannel;
            // Determine which channel the packet came in on, so we can decrypt correctly if necessary
            if (characteristicUUID.equals(readCharacteristic.getUuid())) {
                transmitChannel = TransmitChannel.DATA_CHANNEL;
            } else if (characteristicUUID.equals(securityReadCharacteristic.getUuid())) {
                logger.info("This packet was received on the Security channel");
                transmitChannel = TransmitChannel.SECURITY_CHANNEL;
            } else if (characteristicUUID.equals(otaCommandCharacteristic.getUuid())) {
                transmitChannel = TransmitChannel.OTA_COMMAND_CHANNEL;
            } else if (characteristicUUID.equals(otaDataCharacteristic.getUuid())) {
                transmitChannel = TransmitChannel.OTA_DATA_CHANNEL;
            } else {
                throw new BluetoothMessagingException("Unexpected characteristic %s when trying to process incoming packet", characteristicUUID);
            }

            // On Jupiter OTA channels, the data is not encrypted
            if (transmitChannel == TransmitChannel.OTA_DATA_CHANNEL || transmitChannel == TransmitChannel.OTA_COMMAND_CHANNEL) {
                // OTA packets are parsed as they arrive, using the active command's name, so
                // pendingCommand must be set when an OTA packet comes in.
                jsonObject = JovianOtaProtocol.parseResponsePacket(pendingCommand.command, encryptedData);
            } else {
                jsonObject = parsePacketToJson(transmitChannel, encryptedData);
            }

            switch (state) {
                // An unsolicited packet only goes to the listeners.
                case Authorized_ReadyToSend:
                    // Do nothing with the packet - just deliver it to the listeners below
                    break;
                case Authorized_WaitingForSecurityResponse:
                    // While a security reply is awaited, only security-channel packets reach the
                    // watcher.
                    if (transmitChannel == TransmitChannel.SECURITY_CHANNEL) {
                        pendingCommand.responseWatcher.onPacketReceived(jsonObject);
                        if (pendingCommand.responseWatcher.isFinished()) {
                            finishPendingCommand(jsonObject, null);
                            setState(ConnectionState.Authorized_ReadyToSend);
                            sendNextCommandFromQueue();
                        }
                    } else {
                        logger.warn("Packet received on channel {} is irrelevant to the pending command {}", transmitChannel, pendingCommand);
                    }
                    break;
                case Authorized_WaitingForDataResponse:
                    if (transmitChannel == TransmitChannel.DATA_CHANNEL) {
                        // The header's magic must be Response or Acknowledge. A missing header or
                        // magic throws JSONException, which the catch below logs, and the command
                        // keeps waiting for its timer.
                        final JSONObject headerJson = jsonObject.getJSONObject("header");
                        final String magicString = headerJson.getString("magic");
                        switch (magicString) {
                            case "Response":
                            case "Acknowledge":
                                pendingCommand.responseWatcher.onPacketReceived(jsonObject);
                                // A watcher may need several packets. Until it is finished, the
                                // command stays active and its timer keeps running.
                                if (pendingCommand.responseWatcher.isFinished()) {
                                    // The order matters: the callback runs while the state is
                                    // still waiting, then the state returns to ready, and then the
                                    // queue advances. Advancing first would make sendCommand throw
                                    // and discard the queue.
                                    finishPendingCommand(jsonObject, null);
                                    setState(ConnectionState.Authorized_ReadyToSend);
                                    sendNextCommandFromQueue();
                                } else {
                                    logger.info("This is not the response that we are waiting for.  pendingCommand = {}", pendingCommand.command);
                                }
                                break;
                            default:
                                logger.warn("BluetoothConnectionBase doesn't know how to handle incoming packet with magic {}.  Ignoring it.", magicString);
                        }
                    } else {
                        logger.warn("Packet received on channel {} is irrelevant to the pending command {}", transmitChannel, pendingCommand);
                    }
                    break;
                case Authorizing_WaitingForResponse:
                    // Any channel reaches this point during authorization. Data-channel packets
                    // have already thrown in parsePacketToJson, and that failure is handled in the
                    // catch below.
                    pendingCommand.responseWatcher.onPacketReceived(jsonObject);
                    if (pendingCommand.responseWatcher.isFinished()) {
                        // Authorization goes back to Authorizing_ReadyToSend without sending the
                        // next queued command.
                        finishPendingCommand(jsonObject, null);
                        setState(ConnectionState.Authorizing_ReadyToSend);
                    }
                    break;
                case Authorized_WaitingForOTAResponse:
                    switch (transmitChannel) {
                        case OTA_DATA_CHANNEL:
                        case OTA_COMMAND_CHANNEL:
                            pendingCommand.responseWatcher.onPacketReceived(jsonObject);
                            if (pendingCommand.responseWatcher.isFinished()) {
                                finishPendingCommand(jsonObject, null);
                                setState(ConnectionState.Authorized_ReadyToSend);
                                sendNextCommandFromQueue();
                            }
                            break;
                        default:
                            logger.error("BluetoothConnectionBase doesn't know how to handle incoming Jupiter OTA packet.  Ignoring it.");
                            break;
                    }
                    break;
                default:
                    throw new BluetoothException("Unhandled state {} inside onCharacteristicChanged", state);
            }

            // The packet was received - inform the listeners
            for (final Listener listener : listeners) {
                ThreadUtil.runLaterOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReceivedPacket(jsonObject);
                    }
                });
            }

        } catch (Exception e) {
            // During authorization, a messaging failure fails the active command at once and
            // returns to ready. In every other case the packet is only logged and the command
            // waits for its reply or timer.
            if (e instanceof BluetoothMessagingException && state.equals(ConnectionState.Authorizing_WaitingForResponse)) {
                final BluetoothMessagingException bluetoothMessagingException = (BluetoothMessagingException) e;
                finishPendingCommand(null, bluetoothMessagingException);
                setState(ConnectionState.Authorizing_ReadyToSend);
            } else {
                logger.error("Failed to process incoming packet.  This packet will be ignored", e);
            }
        }
    }

    public synchronized void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
        // A failed write only logs. The state and the timer are unchanged, so the command ends by
        // timeout. An OTA wait gets the general message.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            switch (state) {
                case Authorized_WaitingForDataResponse:
                case Authorized_WaitingForSecurityResponse:
                case Authorizing_WaitingForResponse:
                    logger.error("Failed to transmit packet for command {}.  You'll get a timeout eventually when waiting for the response", pendingCommand);
                    break;
                default:
                    logger.error("Failed to transmit packet while in state {}", state);
                    break;
            }
        }
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Disconnect from the lock by sending the Security Terminate command.
     * @throws BluetoothException If sending the disconnect command failed, meaning you won't be disconnected properly
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public void sendDisconnect() throws BluetoothException {
        // Not synchronized. The Disconnecting state is set before the write, so if the write
        // throws the state stays Disconnecting. An OTA wait or any unlisted state only logs, and
        // nothing is sent.
        switch (state) {
            case Authorized_WaitingForDataResponse:
            case Authorized_WaitingForSecurityResponse:
                // Falls through and sends the terminate anyway. The pending command is left as it
                // is, to be ended by its reply, its timer or a later drop.
                logger.warn("sendDisconnect called while a response is still pending for command {}", pendingCommand);
            case Authorized_ReadyToSend:
            case Disconnecting:
                changeState(ConnectionState.Disconnecting);
                logger.info("Sending Security Terminate command");
                ByteBuffer txBuffer = AugustLockProtocol.prepareCommandBuffer();
                byte result = AugustLockProtocol.augLockCmdSecurityTerminate(txBuffer);

                AugustLockProtocol.validateResult(result);

                // Authorized connections send the terminate encrypted with the security cipher.
                byte[] encryptedBytes = encryption.encryptSecurityPacket(txBuffer);
                writeBytes(encryptedBytes, securityWriteCharacteristic);
                break;
            case Authorizing_WaitingForResponse:
            case Authorizing_ReadyToSend:
                changeState(ConnectionState.Disconnecting);
                logger.info("Sending Security Terminate command");
                // txBuffer and result are the variables declared in the earlier case, since all
                // cases of a switch share one scope.
                txBuffer = AugustLockProtocol.prepareCommandBuffer();
                // Before authorization completes, a separate terminate builder is used and its
                // bytes go out unencrypted.
                result = AugustLockProtocol.augLockCmdSecurityTerminateBeforeAuthorized(txBuffer);
                AugustLockProtocol.validateResult(result);
                writeBytes(Data.extractBytes(txBuffer), securityWriteCharacteristic);
                break;
            default:
                logger.error("Unhandled state {} inside sendDisconnect", state);
        }
    }

    /**
     * Set the connection state
     *
     * @param newState The new connection state
     */
    public synchronized void setState(ConnectionState newState) {
        // Takes the monitor before changeState. The callers shown already hold it, so the lock is
        // re-entered.
        changeState(newState);
    }

    /**
     * Shortcut to another enqueueCommand()
     *
     * @see enqueueCommandAndWait
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public JSONObject enqueueCommandAndWait(String commandName, byte[] payload, TransmitChannel transmitChannel, boolean front, ResponseWatcher responseWatcher) throws BluetoothException, InterruptedException {
        // Uses PendingCommand.DEFAULT_TIMEOUT_RESPONSE_MS as the response timeout.
        return enqueueCommandAndWait(commandName, payload, transmitChannel, front, responseWatcher, PendingCommand.DEFAULT_TIMEOUT_RESPONSE_MS);
    }

    /**
     * Shortcut to another enqueueCommand()
     *
     * @see enqueueCommandAndWait
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public JSONObject enqueueCommandAndWait(String commandName, byte[] payload, TransmitChannel transmitChannel, boolean front) throws BluetoothException, InterruptedException {
        // Waits with a OneResponse watcher built from the command name.
        return enqueueCommandAndWait(commandName, payload, transmitChannel, front, new ResponseWatcher.OneResponse(commandName));
    }

    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public JSONObject enqueueCommandAndWait(String commandName, ByteBuffer payload, TransmitChannel transmitChannel, boolean front, ResponseWatcher responseWatcher, long timeout) throws BluetoothException, InterruptedException {
        // The ByteBuffer payload is turned into a byte array with Data.extractBytes before the
        // byte-array overload is called.
        byte[] payloadArray = Data.extractBytes(payload);
        return enqueueCommandAndWait(commandName, payloadArray, transmitChannel, front, responseWatcher, timeout);
    }

    /**
     * Shortcut to another enqueueCommand()
     *
     * @see enqueueCommand
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public synchronized PendingCommand enqueueCommand(String commandName, byte[] payload, TransmitChannel transmitChannel, boolean front, ResponseWatcher responseWatcher, ResponseCallback responseCallback) throws BluetoothException {
        // Returns the command so that the caller can later pass it to cancelCommand.
        PendingCommand pendingCommand = new PendingCommand(commandName, payload, transmitChannel, responseWatcher, responseCallback);
        enqueueCommand(pendingCommand, front);
        return pendingCommand;
    }

    /**
     * Shortcut to another enqueueCommand()
     *
     * @see enqueueCommand
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public synchronized PendingCommand enqueueCommand(String commandName, ByteBuffer payload, TransmitChannel transmitChannel, boolean front, ResponseWatcher responseWatcher, ResponseCallback responseCallback) throws BluetoothException {
        // Same as the byte-array form, but PendingCommand's constructor takes the ByteBuffer
        // payload.
        PendingCommand pendingCommand = new PendingCommand(commandName, payload, transmitChannel, responseWatcher, responseCallback);
        enqueueCommand(pendingCommand, front);
        return pendingCommand;
    }

    /**
     * Shortcut to another enqueueCommand()
     *
     * @see enqueueCommandAndWait
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public JSONObject enqueueCommandAndWait(String commandName, ByteBuffer payload, TransmitChannel transmitChannel, boolean front) throws BluetoothException, InterruptedException {
        // Extracts the bytes, then waits with a OneResponse watcher and the default timeout.
        return enqueueCommandAndWait(commandName, Data.extractBytes(payload), transmitChannel, front, new ResponseWatcher.OneResponse(commandName));
    }

    /**
     * Shortcut to another enqueueCommand()
     *
     * @see enqueueCommandAndWait
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public JSONObject enqueueCommandAndWait(String commandName, ByteBuffer payload, TransmitChannel transmitChannel, boolean front, ResponseWatcher responseWatcher) throws BluetoothException, InterruptedException {
        // Extracts the bytes, then uses the caller's watcher with the default timeout.
        return enqueueCommandAndWait(commandName, Data.extractBytes(payload), transmitChannel, front, responseWatcher);
    }

    /**
     * Shortcut to another enqueueCommand()
     *
     * @see enqueueCommand
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public synchronized PendingCommand enqueueCommand(String commandName, byte[] payload, TransmitChannel transmitChannel, boolean front, ResponseCallback responseCallback) throws BluetoothException {
        // Builds the command without passing a watcher and returns it so that the caller can
        // cancel it later.
        PendingCommand pendingCommand = new PendingCommand(commandName, payload, transmitChannel, responseCallback);
        enqueueCommand(pendingCommand, front);
        return pendingCommand;
    }

    /**
     * Shortcut to another enqueueCommand()
     *
     * @see enqueueCommand
     */
    @RequiresPermission(allOf = {Manifest.permission.BLUETOOTH_CONNECT})
    public synchronized PendingCommand enqueueCommand(String commandName, ByteBuffer payload, TransmitChannel transmitChannel, boolean front, ResponseCallback responseCallback) throws BluetoothException {
        // ByteBuffer form of the overload above; it returns the command for a later cancelCommand
        // call.
        PendingCommand pendingCommand = new PendingCommand(commandName, payload, transmitChannel, responseCallback);
        enqueueCommand(pendingCommand, front);
        return pendingCommand;
    }
}

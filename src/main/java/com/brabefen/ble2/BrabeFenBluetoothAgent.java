package com.brabefen.ble2;

import android.Manifest;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.Size;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.brabefen.ble2.connection.ConnectionState;
import com.brabefen.ble2.connection.ResponseCallback;
import com.brabefen.ble2.connection.TransmitChannel;
import com.brabefen.ble2.exceptions.BluetoothConnectionException;
import com.brabefen.ble2.exceptions.BluetoothTimeoutException;
import com.brabefen.ble2.kibana.OTAEventListener;
import com.brabefen.ble2.kibana.OTAMessage;
import com.brabefen.ble2.proto.DoorState;
import com.brabefen.ble2.proto.LockState;
import com.brabefen.ble2.proto.OtaStatusResponse;
import com.brabefen.ble2.proto.UnityParameterIndex;
import com.brabefen.proto.JovianOtaProtocol;
import com.brabefen.util.ThreadUtil;
import com.bradalia.ble2.exceptions.BluetoothException;
import com.bradalia.ble2.exceptions.BluetoothMessagingException;
import com.bradalia.ble2.proto.AugustLockProtocol;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides a high-level interface for interacting with BLE locks
 */
public class BrabeFenBluetoothAgent implements com.brabefen.ble2.connection.Listener, BrabeFenBluetoothManager.GenericBluetoothConnection {
	public static final long SIXTY_SEC_TIMEOUT__SEC = 60L;
	public static final Logger logger = LoggerFactory.getLogger(BrabeFenBluetoothAgent.class);

	/**
	 * 60 s expressed in milliseconds, 60 000, for use as a command timeout.
	 */
	public static final long SIXTY_SEC_TIMEOUT__MS = TimeUnit.SECONDS.toMillis(SIXTY_SEC_TIMEOUT__SEC);
	public static final long TWENTY_SEC_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(20);
	// Timeouts for credential registration: short for ordinary credentials, long while the lock may be in learn mode
	public static final long CREDENTIAL_TIME_OUT_SHORT = TimeUnit.SECONDS.toMillis(30);
	public static final long CREDENTIAL_TIME_OUT_LONG = TimeUnit.SECONDS.toMillis(90);
	public static final long EXTENDED_FACTORY_RESET_TIME_OUT = TimeUnit.SECONDS.toMillis(30);

	// Must be accessed while synchronized on `this`
	public final Set<Listener> listeners;
	public final BrabeFenBluetoothConnection connection;
	public final LockInfo lockInfo;
	public final byte protocolVersion;

	public LockInfo.LockType lockType;
	public BluetoothCapabilities capabilities;

	// Whether the lock answers with Module responses; taken from the capabilities
	public boolean module;

	public LockState getRecentLockState() {
		return lockState;
	}

	public DoorState getRecentDoorState() {
		return doorState;
	}

	public LockState lockState;
	public DoorState doorState;

	/**
	 * Performs initialization for {@code lock}
	 *
	 * @param lockInfo     The lock being managed
	 * @param lockType     The type of the lock
	 * @param capabilities The Bluetooth capabilities of the lock
	 */
	@VisibleForTesting
	public BrabeFenBluetoothAgent(LockInfo lockInfo, BrabeFenBluetoothConnection connection, LockInfo.LockType lockType, BluetoothCapabilities capabilities) {
		this.protocolVersion = 4;
		// The set compares by identity: each listener object is held once, equals is ignored, and
		// adding the same instance twice has no effect.
		this.listeners = Collections.newSetFromMap(new IdentityHashMap<>());
		this.lockInfo = lockInfo;
		this.connection = connection;
		this.lockType = lockType;
		this.capabilities = capabilities;
		// module is read once here. Later changes to capabilities do not update it.
		this.module = capabilities.isModule();
		// The agent registers itself on the connection, so packets and state changes reach it from
		// this point on.
		connection.addListener(this);
	}

	@VisibleForTesting
	public BrabeFenBluetoothAgent(LockInfo lockInfo, BrabeFenBluetoothConnection connection) {
		// This constructor leaves lockType and capabilities null and module false.
		// sendGetAutoLockDuration then fails for any non-zero value, and keypad commands use the
		// default timeout.
		this.protocolVersion = 4;
		this.listeners = Collections.newSetFromMap(new IdentityHashMap<>());
		this.lockInfo = lockInfo;
		this.connection = connection;
		connection.addListener(this);
	}

	public synchronized void addListener(Listener listener) {
		listeners.add(listener);
	}

	/**
	 * The BLE Connection that this agent is using
	 *
	 * @return The BLE Connection in use
	 */
	public BrabeFenBluetoothConnection connection() {
		return connection;
	}

	//Creates and sends command to setup wifi setup on lock
	public
	@RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject createWifiSetupCommandPackets(String ssid, String password) throws BluetoothException, InterruptedException {

		/* First create the parameter object and then send chunks one by one */
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBufferForWifiSetupParam();

		// The ssid and password buffers hold one byte more than the character count. For ASCII
		// text this leaves a trailing zero byte after the text. Characters that encode to several
		// bytes can overflow the buffer and raise BufferOverflowException.
		ByteBuffer ssidBuffer = ByteBuffer.allocateDirect(ssid.length() + 1);
		ByteBuffer passwordBuffer = ByteBuffer.allocateDirect(password.length() + 1);

		List<ByteBuffer> packets = new ArrayList<>();

		ssidBuffer.put(ssid.getBytes());
		passwordBuffer.put(password.getBytes());

		// auth is 0 for an empty password and 0x4 otherwise. A null password has already failed at
		// password.length() above.
		byte auth = 0x0;

		if (TextUtils.isEmpty(password)) {
			auth = 0x0;
		} else {
			auth = 0x4;
		}

		int result = AugustLockProtocol.augLockWifiSetupParams(byteBuffer,
		                                                       ssidBuffer,
		                                                       passwordBuffer,
		                                                       auth,
		                                                       (byte) 0,
		                                                       (byte) 0,
		                                                       (byte) 0);

		AugustLockProtocol.validateResult(result);

		// The parameter block is read as exactly 108 bytes.
		byte[] WifiSetupParams = new byte[108];
		byteBuffer.get(WifiSetupParams);

		byte[] chunk = new byte[18];
		ByteBuffer ssSetup = ByteBuffer.allocateDirect(12);
		ByteBuffer packet = ByteBuffer.allocateDirect(18);

		int offset = 0;

		// The parameter block is sent as nine 12-byte chunks, since 9 × 12 = 108. The chunk index
		// counts down from 8 to 0, so packets.get(0) carries index 8 and the last packet carries
		// index 0. The offset advances by 12 on each pass: 0, 12, … 96.
		for (int i = 8; i >= 0; i--) {

			ssSetup.put(WifiSetupParams, offset, 12);
			// flip lets the command builder read the 12 bytes just written from position 0.
			ssSetup.flip();

			offset += 12;

			AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdWiFiSetup(packet, (byte) i, ssSetup));

			packet.get(chunk);
			// packet and chunk are reused on every pass, so each chunk is copied into a fresh heap
			// buffer. Storing packet itself would leave nine references to whatever the last pass
			// wrote.
			ByteBuffer packetByteBuffer = ByteBuffer.allocate(18);
			packetByteBuffer.put(chunk);
			packets.add(packetByteBuffer);

			// Both reused buffers are cleared so the next pass writes from position 0.
			ssSetup.clear();
			packet.clear();
		}

		//Send the packets now
		for (int packetNumber = 0; packetNumber < packets.size() - 1; packetNumber++) {

			// The first eight packets are enqueued without waiting. Each finishes on an
			// "Acknowledge" header, and an error on any of them is only logged. A failure there
			// therefore shows up as the final wait below running out.
			ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("WifiSetupParamSent") {
				@Override
				public void onPacketReceived(JSONObject packet) throws JSONException {
					if (packet != null) {
						JSONObject header = packet.getJSONObject("header");
						String command = header.getString("magic");

						if ("Acknowledge".equals(command)) {
							finished = true;
						}
					}

				}
			};

			ResponseCallback responseCallback = (responseJson, exception) -> {
				if (exception != null) {
					logger.debug("Received Exception for response. No need to do anything we will reach timeout and handle accordingly.");
				}
			};

			PendingCommand pendingCommand = new PendingCommand("WifiSetupParamSent",
			                                                   packets.get(packetNumber),
			                                                   TransmitChannel.DATA_CHANNEL,
			                                                   oneResponse,
			                                                   responseCallback);

			connection.enqueueCommand(pendingCommand, false);

		}

		// The latch is released by whichever comes first: the "Response" to the last packet (index
		// 0) or an error callback for it.
		CountDownLatch lastResponseLatch = new CountDownLatch(1);

		AtomicReference<JSONObject> wifiSetupReponse = new AtomicReference<>();

		//Send last packet and wait for the response
		ResponseWatcher.OneResponse lastOneResponse = new ResponseWatcher.OneResponse("WifiSetupParamSent") {
			@Override
			public void onPacketReceived(JSONObject packet) throws JSONException {
				if (packet != null) {
					JSONObject header = packet.getJSONObject("header");
					String command = header.getString("magic");

					if ("Response".equals(command)) {
						finished = true;
						wifiSetupReponse.set(packet);
						lastResponseLatch.countDown();
					}
				}

			}
		};

		ResponseCallback lastResponseCallback = (responseJson, exception) -> {
			if (exception != null) {
				lastResponseLatch.countDown();
			}
		};

		PendingCommand lastPendingCommand = new PendingCommand("WifiSetupParamSent",
		                                                    packets.get(packets.size() - 1),
		                                                    TransmitChannel.DATA_CHANNEL,
		                                                    lastOneResponse,
		                                                    lastResponseCallback);
		// This timeout is in milliseconds and matches the latch wait below, which is given in
		// seconds (60 s each). The two must change together.
		lastPendingCommand.setTimeout(SIXTY_SEC_TIMEOUT__MS);

		connection.enqueueCommand(lastPendingCommand, false);

		// The boolean from await is not used. Success depends only on whether a "Response" packet
		// was stored, so both a 60 s timeout and an error on the last packet end in the exception
		// below.
		lastResponseLatch.await(SIXTY_SEC_TIMEOUT__SEC, TimeUnit.SECONDS);
		if(wifiSetupReponse.get() != null) {
			return wifiSetupReponse.get();
		}else{

			throw new BluetoothException("Exception for last packet");
		}
	}


	// Creates and sends command to setup wifi setup on a 400 series lock
	public
	@RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	String createWifiSetupCommandPackets400SeriesLock(String ssid, String password) throws BluetoothException, InterruptedException {

		/* First create the parameter object and then send chunks one by one */
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBufferForWifiSetupParam();

		int result;

		// These buffers follow the same sizing rules as in createWifiSetupCommandPackets.
		ByteBuffer ssidBuffer = ByteBuffer.allocateDirect(ssid.length() + 1);
		ByteBuffer passwordBuffer = ByteBuffer.allocateDirect(password.length() + 1);

		List<ByteBuffer> packets = new ArrayList<>();

		ssidBuffer.put(ssid.getBytes());
		passwordBuffer.put(password.getBytes());

		byte auth = 0x0;

		if (TextUtils.isEmpty(password)) {
			auth = 0x0;
		} else {
			auth = 0x4;
		}

		result = AugustLockProtocol.augLockWifiSetupParams(byteBuffer,
		                                                   ssidBuffer,
		                                                   passwordBuffer,
		                                                   auth,
		                                                   (byte) 0,
		                                                   (byte) 0,
		                                                   (byte) 0);

		AugustLockProtocol.validateResult(result);

		// This is the same 108-byte block, split into nine 12-byte chunks with indices 8 down to
		// 0.
		byte[] WifiSetupParams = new byte[108];
		byteBuffer.get(WifiSetupParams);

		byte[] chunk = new byte[18];
		ByteBuffer ssSetup = ByteBuffer.allocateDirect(12);
		ByteBuffer packet = ByteBuffer.allocateDirect(18);

		int offset = 0;

		for (int i = 8; i >= 0; i--) {

			ssSetup.put(WifiSetupParams, offset, 12);
			ssSetup.flip();

			offset += 12;

			AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdWiFiSetup(packet, (byte) i, ssSetup));

			packet.get(chunk).array();
			ByteBuffer packetByteBuffer = ByteBuffer.allocate(18);
			packetByteBuffer.put(chunk);
			packets.add(packetByteBuffer);

			ssSetup.clear();
			packet.clear();
		}

		//Send all the packets here
		for (int j = 0; j < packets.size(); j++) {

			// Unlike the other variant, all nine packets, including index 0, are sent without
			// waiting for a final "Response".
			ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("WifiSetupParamSent") {
				@Override
				public void onPacketReceived(JSONObject packet) throws JSONException {
					if (packet != null) {
						JSONObject header = packet.getJSONObject("header");
						String command = header.getString("magic");

						if ("Acknowledge".equals(command)) {
							finished = true;
						}
					}

				}
			};

			ResponseCallback responseCallback = (responseJson, exception) -> {
				if (exception != null) {
					logger.debug("Received Exception for response. No need to do anything we will reach timeout and handle accordingly.");
				}
			};

			PendingCommand pendingCommand = new PendingCommand("WifiSetupParamSent",
			                                                   packets.get(j),
			                                                   TransmitChannel.DATA_CHANNEL,
			                                                   oneResponse,
			                                                   responseCallback);

			connection.enqueueCommand(pendingCommand, false);

		}

		// This value is returned as soon as the packets are enqueued. It says nothing about
		// whether the lock acknowledged them.
		return "COMM_SUCCESS";
	}

	// Disables HomeKit advertising unless the lock is already paired to HomeKit
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void disableHomeKitAdvertisingAndWait(OTAEventListener otaEventListener) throws BluetoothException, InterruptedException {
		// Get the homekit pairing state
		int homeKitPairingState;
		try {
			// A failure in either step is reported to the listener twice, as a failed pre-OTA
			// command and as a failed OTA, then rethrown.
			homeKitPairingState = sendGetParameterAndWait("HOMEKIT_PAIRING_STATE");
		} catch (BluetoothException | InterruptedException e) {
			if (otaEventListener != null) {
				otaEventListener.onCommandBeforeOTA(false, OTAMessage.AUG_PARAM_HOMEKIT_PAIRING_STATE.getValue());
			}
			if (otaEventListener != null) {
				otaEventListener.onOTAComplete(false, OTAMessage.AUG_PARAM_HOMEKIT_PAIRING_STATE.getValue());
			}
			throw e;
		}
		// if the homekit pairing is not 0, then we are currently paired to homekit, don't disable advert
		if (homeKitPairingState == 0) {
			try {
				sendSetParameterAndWait(
						"HOMEKIT_ADVT_ENABLED", 0x00000000);
			} catch (BluetoothException | InterruptedException e) {
				if (otaEventListener != null) {
					otaEventListener.onCommandBeforeOTA(false, OTAMessage.AUG_PARAM_HOMEKIT_ADVT_ENABLED.getValue());
				}
				if (otaEventListener != null) {
					otaEventListener.onOTAComplete(false, OTAMessage.AUG_PARAM_HOMEKIT_ADVT_ENABLED.getValue());
				}
				throw e;
			}
		}
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void getCurrentModuleInfo(ResponseCallback responseCallback) throws BluetoothException, InterruptedException {
		// Ext module command 0 is sent here; the enrollment methods below send 1 and 2. The reply
		// is awaited as "ExtModuleStatus" and passed to responseCallback.
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockExtModuleCommand(byteBuffer, (byte) 0);

		AugustLockProtocol.validateResult(result);

		ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("ExtModuleStatus");

		PendingCommand pendingCommand = new PendingCommand("ExtModuleStatus", byteBuffer, TransmitChannel.DATA_CHANNEL, oneResponse, responseCallback);
		connection.enqueueCommand(pendingCommand, false);
	}

	//Returns an RxSingle with the serial number of the current attached Module
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	Single<String> getCurrentModuleSerialNumber() throws BluetoothException {
		// Single.create defers the work: readModuleSerial runs once per subscription. Anything it
		// throws reaches the subscriber as onError, not the code calling this method.
		return Single.create(this::readModuleSerial);
	}

	/**
	 * Returns information about the lock associated with this agent
	 *
	 * @return {@link LockInfo}
	 */
	public LockInfo getLockInfo() {
		return lockInfo;
	}

	/**
	 * serial and emitter are handed to SerialNumberListener, which receives the reply packets. A
	 * transport error from the command goes straight to emitter.onError.
	 */
	public final void readModuleSerial(SingleEmitter emitter) throws Exception {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockExtModuleSerial(byteBuffer);

		AugustLockProtocol.validateResult(result);
		StringBuilder serial = new StringBuilder();
		SerialNumberListener serialNumberListener = new SerialNumberListener(this, "ExtModuleSerial", serial, emitter);

		//check if we get a response or not
		ResponseCallback responseCallback = (packet, exception) -> {
			if (exception != null) {
				logger.debug("Received Exception for response. No need to do anything we will reach timeout and handle accordingly.");
				emitter.onError(exception);
			}
		};

		PendingCommand pendingCommand = new PendingCommand("ExtModuleSerial", byteBuffer, TransmitChannel.DATA_CHANNEL, serialNumberListener, responseCallback);
		connection.enqueueCommand(pendingCommand, false);
	}

	@Override
	public synchronized void onConnectionStateChanged(ConnectionState oldState, ConnectionState newState) {
		// Only Disabled is acted on. Listeners are called later on the main thread, after this
		// synchronized method returns, so they may add or remove listeners without disturbing this
		// iteration.
		switch (newState) {
			case Disabled:
				logger.info("BrabeFenBluetoothAgent for lock {} is now disabled.", lockInfo.getLockId());
				for (final Listener listener : listeners) {
					ThreadUtil.runLaterOnMainThread(new Runnable() {
						@Override
						public void run() {
							listener.onDisconnected(BrabeFenBluetoothAgent.this);
						}
					});
				}
				break;
			default:
				break;
		}
	}

	@Override
	public synchronized void onReceivedPacket(JSONObject packet) {
		// Only "GetStatus" packets are examined. A missing or malformed field ends in the catch,
		// which logs it, and the packet is dropped with no notification. Packets without a header,
		// such as OTA responses, are not status packets and are dropped without logging.
		try {
			JSONObject header = packet.getJSONObject("header");
			String command = header.getString("command");
			if (command.equals("GetStatus")) {
				JSONObject payload = packet.getJSONObject("payload");
				String status = payload.getString("status");
				switch (status) {
					case "DOOR_LOCK_STATE":
						String lockStateAsStringL = payload.getString("lockState");
						String lockChangeL = payload.getString("doorState");
						lockState = LockState.fromString(lockStateAsStringL);
						doorState = DoorState.fromString(lockChangeL);

						logger.info("The DoorState and LockState has changed to {}|{}.  Informing Listeners.", doorState, lockState);
						// The values are copied into finals so that each queued callback reports
						// the state from this packet. A later packet may change the fields before
						// the main thread runs the callback.
						final LockState currentLockState = lockState;
						final DoorState currentDoorState = doorState;
						for (final Listener listener : listeners) {
							ThreadUtil.runLaterOnMainThread(new Runnable() {
								@Override
								public void run() {
									listener.onDoorAndLockStateChanged(currentDoorState, currentLockState);
								}
							});
						}
						break;
					case "LOCK_STATE":
						String lockStateAsString = payload.getString("value");
						lockState = LockState.fromString(lockStateAsString);
						logger.info("The LockState has changed to {}.  Informing Listeners.", lockState);
						final LockState currentLockState1 = lockState;
						for (final Listener listener : listeners) {
							ThreadUtil.runLaterOnMainThread(new Runnable() {
								@Override
								public void run() {
									listener.onLockStateChanged(currentLockState1);
								}
							});
						}
						break;
					case "DOOR_STATE":
						String lockChange = payload.getString("value");
						doorState = DoorState.fromString(lockChange);

						logger.info("The door state has changed to {}. Informing listeners", doorState);
						final DoorState currentDoorState1 = doorState;
						for (final Listener listener : listeners) {
							ThreadUtil.runLaterOnMainThread(new Runnable() {
								@Override
								public void run() {
									listener.onDoorStateChanged(currentDoorState1);
								}
							});
						}
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			if (packet.has("header")) {
				logger.warn("Could not process received packet for lock {}", lockInfo.getLockId(), e);
			}
		}
	}

	public interface Listener {
		void onDoorStateChanged(DoorState doorState);

		void onLockStateChanged(LockState lockState);

		void onDisconnected(BrabeFenBluetoothAgent agent);

		void onDoorAndLockStateChanged(DoorState doorState, LockState lockState);
	}

	public synchronized void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	/**
	 * Sends MagCal command to device to inform it about door and lock state.
	 * This has to be called before calibrating hardware sensors
	 *
	 * @param doorState
	 * @param isManual  indicates if the state was set by the user manually or automatically from the door or lock
	 * @return a wrapping {@link PendingCommand}
	 */
	public final @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendMagnetometerCalibration(DoorState doorState, LockState lockState, boolean isManual, boolean validate, boolean reset, ResponseCallback responseCallback) throws BluetoothException {
		// Argument rules: validate and reset may not both be true, and when either is true both
		// states must be null. When neither is set the call is an update, and null states are sent
		// as 0x00.
		if (!validate && !reset) {
			//valid to send
		} else if (validate && reset) {
			throw new IllegalArgumentException("Error - cannot validate and reset at the same time");
		} else if ((doorState != null) || (lockState != null)) {
			throw new IllegalArgumentException("Error - cannot update magnetometer information while committing or resetting");
		} else {
			// either doing a commit or a reset, valid to send
		}

		logger.info("Sending MagCal command with info:\nDoor: {}\nLock: {}\nisManual: {}\nValidate: {}\nReset: {}",
		                 doorState, lockState, isManual, validate, reset);

		// Prepare the whole command packet
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		// calibType is 1 for a manual report and 3 otherwise. validate and reset are sent as 0/1
		// flags.
		int result = AugustLockProtocol.augLockCmdCalibrateMag(byteBuffer,
		                                                       doorState != null ? doorState.toMagCalByte() : 0x00,
		                                                       lockState != null ? lockState.toMagCalByte() : 0x00,
		                                                       /* calibType */
		                                                       isManual ? (byte) 0x01 : (byte) 0x03,
		                                                       /* validate */
		                                                       validate ? (byte) 0x01 : (byte) 0x00,
		                                                       /* reset */
		                                                       reset ? (byte) 0x01 : (byte) 0x00);

		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("MagCal", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);
		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	/**
	 * Sends the Bluetooth COMMAND write to put the Module device on its EnrollmentMode.
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void putLockIntoEnrollmentModeNoResponse() throws BluetoothException, InterruptedException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		// No reply is awaited, so the command is only known to have been enqueued.
		int result = AugustLockProtocol.augLockExtModuleCommand(byteBuffer, (byte) 1);

		AugustLockProtocol.validateResult(result);
		/* NO response */
		ResponseWatcher.NoResponse oneResponse = new ResponseWatcher.NoResponse();

		logger.info("Send Ble command to put module in EnrollmentMode");

		// Send the command
		connection.enqueueCommand("ExtModuleStatus", byteBuffer, TransmitChannel.DATA_CHANNEL, false, oneResponse, null);

	}

	/**
	 * Sends the Bluetooth COMMAND write to put the Module device on its UnEnrollmentMode.
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void putLockIntoUnenrollmentModeNoResponse() throws BluetoothException, InterruptedException, SecurityException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockExtModuleCommand(byteBuffer, (byte) 2);

		AugustLockProtocol.validateResult(result);
		/* NO response */
		ResponseWatcher.NoResponse oneResponse = new ResponseWatcher.NoResponse();

		logger.info("Send Ble command to put module in UnEnrollmentMode");

		// Send the command
		connection.enqueueCommand("ExtModuleStatus", byteBuffer, TransmitChannel.DATA_CHANNEL, false, oneResponse, null);
	}

	/**
	 * Executes a task on the DPS hardware sensor for the current hardware device
	 *
	 * @param operation the operation to execute
	 * @return the response as a {@link JSONObject}, with fields corresponding to the response parameters
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */
	@WorkerThread
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendCalibrateDPSAndWait(int operation) throws BluetoothException, InterruptedException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdCalibrateDPS(byteBuffer, operation);

		AugustLockProtocol.validateResult(result);

		JSONObject response = connection.enqueueCommandAndWait("CalibrateDPS", byteBuffer, TransmitChannel.DATA_CHANNEL, false, new ResponseWatcher.OneResponse("CalibrateDPS"));

		try {
			return response.getJSONObject("payload");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}
	}

	/**
	 * Executes a task on the HPS hardware sensor for the current hardware device
	 *
	 * @param operation the operation to execute
	 * @return the response as a {@link JSONObject}, with fields corresponding to the response parameters
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */
	@WorkerThread
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendCalibrateHPSAndWait(int operation) throws BluetoothException, InterruptedException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdCalibrateHPS(byteBuffer, operation);

		AugustLockProtocol.validateResult(result);

		JSONObject response = connection.enqueueCommandAndWait("CalibrateHPS", byteBuffer, TransmitChannel.DATA_CHANNEL, false, new ResponseWatcher.OneResponse("CalibrateHPS"));

		try {
			return response.getJSONObject("payload");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendClearAllKeyCodes(ResponseCallback responseCallback) throws BluetoothException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdClearAllKeypadKeys(byteBuffer);
		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("KeyCode_ClearAll", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);

		// Locks flagged as module get the Unity response timeout; others keep PendingCommand's
		// default. The same rule applies to the keycode and status commands below.
		if (module) {
			pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		}

		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	/**
	 * Creates a ClearIOConfig command and waits for the acknowledgement response.
	 *
	 * @param ioID  the index of the IO
	 * @param param the mode that we use to clear the config
	 * @throws BluetoothException if something goes wrong with sending or we timeout waiting for a response
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendClearIoConfig(int ioID, int param) throws BluetoothException, InterruptedException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdClearIOConfig(byteBuffer, ioID, param);

		AugustLockProtocol.validateResult(result);

		ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("ClearIOConfig");
		oneResponse.setShouldFinishOnAcknowledge(true);

		connection.enqueueCommandAndWait("ClearIOConfig", byteBuffer, TransmitChannel.DATA_CHANNEL, false, oneResponse);
	}

	//Clear the keycode at specified slot
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendClearKeyCode(String code, int slot, @PinAccessTypes byte accessType, ResponseCallback responseCallback) throws BluetoothException {
		// The 7-byte buffer matches encodeKeycode's output length.
		ByteBuffer encodedCodeBuffer = ByteBuffer.allocateDirect(7);
		encodedCodeBuffer.put(encodeKeycode(code));
		ByteBuffer commandBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdClearKeypadKeyWithCredentialType(commandBuffer, encodedCodeBuffer, slot, accessType);

		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("KeyCode_Clear", commandBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);

		if (module) {
			pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		}

		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendCredentialSchedule(int slot, int scheduleType, int startTime, int endTime, ResponseCallback responseCallback) throws BluetoothException {
		// Slot must be 0 or more, and endTime must not precede startTime; equal times are
		// accepted.
		if (slot < 0) {
			throw new IllegalArgumentException(String.format("slot value %d, slot < 0 is illegal argument for set credential's schedule", slot));
		}
		
		if (endTime < startTime) {
			throw new IllegalArgumentException("end time occurs before start time");
		}
		
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		// slot is cast to byte, so values above 255 lose their upper bits.
		int result = AugustLockProtocol.augSetAccessSchedule(byteBuffer, (byte) slot, (byte) 0xFF, (byte) scheduleType, startTime, endTime);

		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("KeyCode_Access", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);
		// This always uses the extended timeout, whatever the value of module.
		pendingCommand.setTimeout(PendingCommand.EXTENDED_UNITY_TIMEOUT_RESPONSE_MS);

		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}
	
	/**
	 * Deletes a handshake key at an index
	 *
	 * @param index the index of the key to be deleted (it must fall within the range 0 to 511), and it can't be 0.
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendDeleteHandshakeKeyAndWait(int index) throws BluetoothException, InterruptedException {
		// Only indices 1 to 511 are accepted. Index 0 is refused before anything is sent.
		if (index == 0) {
			throw new IllegalArgumentException("Deleting handshake key at index 0 is not allowed. Without this key, there is a risk that nobody would be able to connect to the lock");
		} else if ((index < 0) || (index > 511)) {
			throw new IllegalArgumentException(String.format("Handshake key index %d is outside of the permissible range [0,%d]", index, 511));
		}

		logger.info("Deleting handshake key at index {}", index);
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int errorCode = AugustLockProtocol.augLockCmdSecurityDeleteHandshakeKey(byteBuffer, index);
		AugustLockProtocol.validateResult(errorCode);

		// On the security channel any reply ends the wait. Its name is then read from the
		// top-level "command" field, not from "header".
		JSONObject response = connection.enqueueCommandAndWait("SEC_HK_BLANK_BYTES", byteBuffer, TransmitChannel.SECURITY_CHANNEL, false, new ResponseWatcher.AnyResponse());

		String command;
		try {
			command = response.getString("command");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}

		if (!command.equals("SEC_RESPONSE_HK_BLANK_BYTES")) {
			throw new BluetoothMessagingException("Got response %s to command SEC_HK_BLANK_BYTES", command);
		}
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendFactoryReset(int factoryResetType, ResponseCallback responseCallback) throws BluetoothException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		// factoryResetType is cast to byte, keeping the low 8 bits.
		int result = AugustLockProtocol.augLockFactoryReset(byteBuffer, (byte) factoryResetType);

		AugustLockProtocol.validateResult(result);

		ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("FactoryReset");
		oneResponse.setShouldFinishOnAcknowledge(true);

		PendingCommand pendingCommand = new PendingCommand("FactoryReset", byteBuffer, TransmitChannel.DATA_CHANNEL, oneResponse, responseCallback);

		// Use the extended factory reset timeout
		pendingCommand.setTimeout(EXTENDED_FACTORY_RESET_TIME_OUT);
		connection.enqueueCommand(pendingCommand, false);

	}

	/**
	 * Gets the auto-lock duration
	 *
	 * @param responseCallback
	 * @return a wrapping {@link PendingCommand}
	 * @throws BluetoothException
	 */

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendGetAutoLockDuration(ResponseCallback responseCallback) throws BluetoothException {
		return sendGetParameter("RELOCK_SEC", new ResponseCallback() {
			@Override
			public void onResponse(JSONObject packet, BluetoothException exception) {
				if (packet != null) {
					try {
						JSONObject payload = packet.getJSONObject("payload");
						// The value stores two quantities:
						// 1. autoLockSeconds, an unsigned short int that is the duration
						// 2. instantEnabled, a bool that indicates whether instant auto lock is enabled

						int encoded = payload.getInt("value");
						// Worked decode: 0x0000001E gives 30 s with instant auto-lock (only if
						// isSupportsDoorsense), and 0x001E001E gives 30 s without it. Any bit set
						// in the upper 16 bits turns instant auto-lock off.
						boolean instantEnabled;
						int autoLockSeconds;

						// If value is zero, everything is off
						if (encoded == 0) {
							instantEnabled = false;
							autoLockSeconds = 0;
						} else {
							// capabilities is null only after the two-argument constructor. The
							// JSONException thrown here is caught below and reaches
							// responseCallback as a BluetoothMessagingException.
							if (capabilities == null) {

								logger.debug("bluetoothCapabilities can only be null for AlarmHub Bluetooth agent which does not support this method.");
								throw new JSONException("Trying to send wrong command for AlarmHub");
							}
							// Instant auto-lock is on when none of the upper 16 bits are set
							instantEnabled = capabilities.isSupportsDoorsense() && ((encoded & 0xFFFF0000) == 0);
							// Get the 16 bit autolock seconds (LSB)
							autoLockSeconds = 0xFFFF & encoded;
						}

						logger.info("Got Autolock Settings: delay = {}, instantAutoLock = {}", autoLockSeconds, instantEnabled);
						payload.put("secondsAfterUnlock", autoLockSeconds);
						payload.put("instantEnabled", instantEnabled);
						responseCallback.onResponse(packet, exception);

					} catch (JSONException e) {
						responseCallback.onResponse(null, new BluetoothMessagingException(
								"JSONException when parsing Auto-Lock response", e));
					}
				} else {
					responseCallback.onResponse(packet, exception);
				}
			}
		});
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendGetDoorAndLockState(ResponseCallback responseCallback) throws BluetoothException {
		String statusName = "DOOR_LOCK_STATE";

		logger.info("Getting Status {}", statusName);
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdGetStatus(byteBuffer, statusName);
		AugustLockProtocol.validateResult(result);

		ResponseWatcher.StatusResponse statusResponse = new ResponseWatcher.StatusResponse(statusName);

		PendingCommand pendingCommand = new PendingCommand(statusName, byteBuffer, TransmitChannel.DATA_CHANNEL, statusResponse, responseCallback);

		if (module) {
			pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		}

		// enqueueCommandFirst should be true
		connection.enqueueCommand(pendingCommand, true);
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendGetDoorState(ResponseCallback responseCallback) throws BluetoothException {
		String statusName = "DOOR_STATE";

		logger.info("Getting Status {}", statusName);
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdGetStatus(byteBuffer, statusName);
		AugustLockProtocol.validateResult(result);

		ResponseWatcher.StatusResponse statusResponse = new ResponseWatcher.StatusResponse(statusName);

		PendingCommand pendingCommand = new PendingCommand(statusName, byteBuffer, TransmitChannel.DATA_CHANNEL, statusResponse, responseCallback);

		if (module) {
			pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		}

		// enqueueCommandFirst should be true
		connection.enqueueCommand(pendingCommand, true);
	}

	/**
	 * Sends the GetLockEvent command and returns the lock history event as a {@link JSONObject}.
	 *
	 * @return the lock history event as a {@link JSONObject}
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */

	@Deprecated
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendGetLockEventAndWait() throws BluetoothException, InterruptedException {

		// Add the listener for the history packet before sending the command
		LockEventPacketListener lockEventPacketListener = new LockEventPacketListener();
		connection.addListener(lockEventPacketListener);

		JSONObject lockEventPacket;
		try {
			ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
			int result = AugustLockProtocol.augLockCmdGetLockEvent(byteBuffer);
			AugustLockProtocol.validateResult(result);

			connection.enqueueCommand("GetLockEvent", byteBuffer, TransmitChannel.DATA_CHANNEL, false, null);

			// Wait for responses to finish, up to a maximum of 3 seconds. Then
			// remove the listener from the connection.
			lockEventPacket = lockEventPacketListener.waitForResponses(3000L);
		} finally {
			connection.removeListener(lockEventPacketListener);
		}

		// The 3 s wait may return partial data. Only the presence of LockEventPacket0 is checked.
		if (lockEventPacket.optJSONObject("LockEventPacket0") == null) {
			throw new BluetoothMessagingException("GetLockEvent did not return a LockEventPacket0.  This incomplete LockEvent data should not be uploaded");
		}

		/* Return the packet */
		return lockEventPacket;
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendGetLockState(ResponseCallback responseCallback) throws BluetoothException {

		String statusName = "LOCK_STATE";

		logger.info("Getting Status {}", statusName);
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdGetStatus(byteBuffer, statusName);
		AugustLockProtocol.validateResult(result);

		ResponseWatcher.StatusResponse statusResponse = new ResponseWatcher.StatusResponse(statusName);

		PendingCommand pendingCommand = new PendingCommand("GetStatus", byteBuffer, TransmitChannel.DATA_CHANNEL, statusResponse, responseCallback);

		if (module) {
			pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		}

		// enqueueCommandFirst should be true
		connection.enqueueCommand(pendingCommand, true);

	}

	/**
	 * Gets the log
	 * <p>
	 * Sends a GetLog command, which should fetch the lock log in the form of
	 * key-value pairs.
	 *
	 * @return a JSONObject containing the fields of the log
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendGetLogAndWait() throws BluetoothException, InterruptedException {

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdGetLog(byteBuffer);
		AugustLockProtocol.validateResult(result);

		ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("GetLog");

		return connection.enqueueCommandAndWait("GetLog", byteBuffer, TransmitChannel.DATA_CHANNEL, /*enqueueFirst=*/ false, oneResponse);
	}

	/**
	 * Sends a get parameter command
	 *
	 * @param param The parameter whose value you want to query
	 * @return a wrapping {@link PendingCommand}
	 * @throws BluetoothException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendGetParameter(String param, ResponseCallback responseCallback) throws BluetoothException {
		logger.info("Getting parameter {}", param);
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int errorCode = AugustLockProtocol.augLockCmdGetParameter(byteBuffer, param);
		AugustLockProtocol.validateResult(errorCode);

		PendingCommand pendingCommand = new PendingCommand("GetParameter", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);
		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	/**
	 * Sends and waits for a response to a get parameter command
	 *
	 * @param parameter The parameter whose value you want to query
	 * @return The current value of the parameter in the lock
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	int sendGetParameterAndWait(String parameter) throws BluetoothException, InterruptedException {
		logger.info("Getting parameter {}", parameter);
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int errorCode = AugustLockProtocol.augLockCmdGetParameter(byteBuffer, parameter);
		AugustLockProtocol.validateResult(errorCode);

		JSONObject response = connection.enqueueCommandAndWait("GetParameter", byteBuffer, TransmitChannel.DATA_CHANNEL, false);

		try {
			String paramReturned = response.getJSONObject("payload").getString("param");
			// A reply naming a different parameter is rejected rather than returned as this
			// parameter's value.
			if (!parameter.equals(paramReturned)) {
				throw new BluetoothMessagingException("Got response for param = '%s' in response to command to get param '%s'", paramReturned, parameter);
			}
			return response.getJSONObject("payload").getInt("value");

		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendGetScheduledOperation(ResponseCallback responseCallback) throws BluetoothException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdGetScheduledOperation(byteBuffer, (byte) 0x00);
		AugustLockProtocol.validateResult(result);
		PendingCommand pendingCommand = new PendingCommand("GetScheduledOperation", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);
		pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	/**
	 * Sends a get status command
	 *
	 * @param utilityRequest the status to query
	 * @return a wrapping {@link PendingCommand}
	 * @throws BluetoothException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendGetStatus(String utilityRequest, ResponseCallback responseCallback) throws BluetoothException {

		logger.info("Getting status {}", utilityRequest);
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdGetStatus(byteBuffer, utilityRequest);
		AugustLockProtocol.validateResult(result);


		ResponseWatcher.StatusResponse statusResponse = new ResponseWatcher.StatusResponse(utilityRequest);
		PendingCommand pendingCommand = new PendingCommand("GetStatus", byteBuffer, TransmitChannel.DATA_CHANNEL, statusResponse, responseCallback);

		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	/**
	 * Sends and waits for a response to a get status command
	 *
	 * @param utilityRequest the status to query
	 * @return The current value of the status
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	Object sendGetStatusAndWait(String utilityRequest) throws BluetoothException, InterruptedException {
		logger.info("Getting status {}", utilityRequest);
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdGetStatus(byteBuffer, utilityRequest);
		AugustLockProtocol.validateResult(result);

		ResponseWatcher.StatusResponse statusResponse = new ResponseWatcher.StatusResponse(utilityRequest);
		JSONObject response = connection.enqueueCommandAndWait("GetStatus", byteBuffer, TransmitChannel.DATA_CHANNEL, false, statusResponse);

		// Parse the response
		String receivedStatus;
		JSONObject payload;
		try {
			payload = response.getJSONObject("payload");
			receivedStatus = payload.getString("status");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}

		// Validate the status
		if (!utilityRequest.equals(receivedStatus)) {
			throw new BluetoothMessagingException("Got response for status = '%s' in response to command to get status '%s'", receivedStatus, utilityRequest);
		}

		try {
			// The value is returned as the raw JSON value, so its Java type depends on the status
			// queried.
			return payload.get("value");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendGetUnityHostLockFWVersionsAndWait() throws BluetoothException, InterruptedException {

		logger.info("Getting status {}", "UnityLockFWVersions");
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockGetUnityLockFWVersions(byteBuffer);
		AugustLockProtocol.validateResult(result);

		/* We want to wait until we actually receive the response here, or timeout */
		ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("UnityLockFWVersions");
		JSONObject response = connection.enqueueCommandAndWait("UnityLockFWVersions", byteBuffer, TransmitChannel.DATA_CHANNEL, false, oneResponse);

		try {
			return response.getJSONObject("payload").getJSONObject("unityLockFWVersions");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}
	}

	/**
	 * Gets the unity host lock info from the door device (Unity).
	 *
	 * @param responseCallback
	 * @return a handle on the pending command to get the unity host lock info.
	 * @throws BluetoothException if there is an immediate error sending the command.
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendGetUnityHostLockInfo(ResponseCallback responseCallback) throws BluetoothException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockGetUnityHostLockInfo(byteBuffer);
		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("UnityHostLockInfo", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);
		pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;

	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendGetUnityHostLockInfoAndWait() throws BluetoothException, InterruptedException {
		logger.info("Getting status {}", "UnityHostLockInfo");

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockGetUnityHostLockInfo(byteBuffer);
		AugustLockProtocol.validateResult(result);

		/* We want to wait until we actually receive the response here, or timeout */
		ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("UnityHostLockInfo");
		JSONObject response = connection.enqueueCommandAndWait("UnityHostLockInfo", byteBuffer, TransmitChannel.DATA_CHANNEL, false, oneResponse);

		try {
			return response.getJSONObject("payload").getJSONObject("unityHostInfo");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}
	}

	/**
	 * Gets the key code at the given index.
	 *
	 * @param index The index/location of the key code in the door lock. This value must be between 1 and 65535, because 0 is invalid.
	 * @return a handle on the pending command to get the key code at the given index.
	 * @throws BluetoothException if there is an immediate error sending the command.
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendGetUnityKeyCode(@IntRange(from = 1, to = 65535) int index, ResponseCallback responseCallback) throws BluetoothException {
		logger.info("Getting status {}", "UnityGetKeyCode");

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int errorCode = AugustLockProtocol.augLockGetUnityKeyCode(byteBuffer, index);

		AugustLockProtocol.validateResult(errorCode);

		ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("UnityGetKeyCode");

		PendingCommand pendingCommand = new PendingCommand("UnityGetKeyCode", byteBuffer, TransmitChannel.DATA_CHANNEL, oneResponse, responseCallback);
		pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);

		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;

	}

	/**
	 * Sends Bluetooth GATT command to read Unity lock parameters.
	 *
	 * @param params           Set of parameters to read.
	 * @param commandCallback  Response callback that notifies if that callback failed.
	 * @return a handle on Unity lock params.
	 * @throws BluetoothException if there is an immediate error sending the command.
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendGetUnityParams(@Size(min = 1, max = 4) Set<UnityParameterIndex> params, ResponseCallback commandCallback) throws BluetoothException {

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		// One index byte is written per entry, in the set's iteration order. The count is cast to
		// byte when sent.
		ByteBuffer indicesByteBuffer = ByteBuffer.allocateDirect(params.size());

		for (UnityParameterIndex unityParameterIndex : params) {
			indicesByteBuffer.put(unityParameterIndex.getLockCommKey());
		}

		int errorCode = AugustLockProtocol.augLockGetUnityParameters(byteBuffer, indicesByteBuffer, (byte) params.size());
		AugustLockProtocol.validateResult(errorCode);

		PendingCommand pendingCommand = new PendingCommand("GetUnity", byteBuffer, TransmitChannel.DATA_CHANNEL, commandCallback);
		pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);

		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;

	}

	//Returns whether wifi is enabled or not on current lock
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	Object sendGetWifiEnabledAndWait() throws BluetoothException, InterruptedException {

		return sendGetStatusAndWait("WIFI_STATUS");
	}


	/**
	 * Gets the status of the zwave chip
	 *
	 * @param responseCallback
	 * @return the status of the zwave chip
	 * @throws BluetoothException if there is an immediate error sending the command
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendGetZWaveEnabled(ResponseCallback responseCallback) throws BluetoothException {
		return sendGetParameter("ZWAVE_ENABLED", responseCallback);
	}

	/**
	 * This is a blocking call
	 *
	 * @return Is ZWave chip enabled or disabled
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	boolean sendGetZWaveEnabledAndWait() throws BluetoothException, InterruptedException {
		// Only a value of exactly 1 counts as enabled; any other value reads as false.
		return sendGetParameterAndWait("ZWAVE_ENABLED") == 1;
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands command) throws BluetoothException, InterruptedException, IllegalArgumentException {
		if (command == null) {
			throw new IllegalArgumentException("Command cannot be null");
		}
		// The payload is a single byte, the command's own byte value. The null check comes first
		// because getByteValue dereferences command.
		return sendJupiterOtaCommandAndWait(command, ByteBuffer.wrap(new byte[]{command.getByteValue()}));
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendJupiterOtaDataAndWait(ByteBuffer byteBuffer) throws BluetoothException, InterruptedException {
		// Data goes on the OTA data channel, and any reply ends the wait.
		ResponseWatcher.AnyResponse anyResponse = new ResponseWatcher.AnyResponse();

		return connection.enqueueCommandAndWait(JovianOtaProtocol.CMD_OTA_SEND_DATA, byteBuffer, TransmitChannel.OTA_DATA_CHANNEL, false, anyResponse);
	}

	//Send COMMAND write
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendJupiterOtaFinish() throws BluetoothException {
		ResponseWatcher.NoResponse oneResponse = new ResponseWatcher.NoResponse();

		// The one-byte FINISH command is sent without waiting for a reply.
		connection.enqueueCommand(JovianOtaProtocol.Commands.FINISH.toString(), ByteBuffer.wrap(new byte[]{JovianOtaProtocol.Commands.FINISH.getByteValue()}), TransmitChannel.OTA_COMMAND_CHANNEL, false, oneResponse, null);
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendLockAction(LockAction lockAction, LockActionResult.ResultCallback lockActionResultCallback) throws BluetoothException {
		String actionName = "Lock";
		int result;
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();

		// lockState is set to the in-progress value before the command is built. A null lockAction
		// throws NullPointerException from this switch, and an unknown action throws
		// IllegalArgumentException. In both cases nothing is sent.
		switch (lockAction) {
			case SECURE:
				lockState = LockState.Secureing;
				result = AugustLockProtocol.augLockCmdLockWithOptype(byteBuffer, (byte) 0x04);
				break;

			case LOCK:
				lockState = LockState.Locking;
				result = AugustLockProtocol.augLockCmdLock(byteBuffer);
				break;

			case UNLOCK:
				lockState = LockState.Unlocking;
				result = AugustLockProtocol.augLockCmdUnlock(byteBuffer);
				actionName = "Unlock";
				break;

			case UNLATCH:
				lockState = LockState.Unlatching;
				result = AugustLockProtocol.augLockCmdUnlatch(byteBuffer);
				actionName = "Unlatch";
				break;

			case CALIBRATE:
				lockState = LockState.Unlocking;
				result = AugustLockProtocol.augLockCmdCalibrateLock(byteBuffer);
				actionName = "CalibrateLock";
				break;

			default:
				throw new IllegalArgumentException(String.format("LockAction %s is not recognized by sendLockAction", lockAction));

		}

		AugustLockProtocol.validateResult(result);
		final LockAction finalLockAction = lockAction;
		OperateLockResponseListener operateLockResponseListener = new OperateLockResponseListener(this, lockAction,
		                                                                                          new LockActionResult.ResultCallback() {
			                                                                                          @Override
			                                                                                          public void onLockActionResult(LockAction lockAction, LockActionResult lockActionResult) {
				                                                                                          // Both SUCCESS results set the settled state, and
				                                                                                          // CALIBRATE ends as Unlocked just like UNLOCK.
				                                                                                          // FAILED and unrecognised results leave the
				                                                                                          // in-progress value set above. None of these
				                                                                                          // assignments notify listeners.
				                                                                                          switch (lockActionResult.result) {
					                                                                                          case "SUCCESS_NO_ISSUES":
					                                                                                          case "SUCCESS_NEEDS_CALIBRATION":
						                                                                                          switch (lockAction) {
							                                                                                          case SECURE:
								                                                                                          lockState = LockState.Secure;
								                                                                                          break;
							                                                                                          case LOCK:
								                                                                                          lockState = LockState.Locked;
								                                                                                          break;
							                                                                                          case UNLOCK:
							                                                                                          case CALIBRATE:
								                                                                                          lockState = LockState.Unlocked;
								                                                                                          break;
							                                                                                          case UNLATCH:
								                                                                                          lockState = LockState.Unlatched;
								                                                                                          break;
							                                                                                          default:
								                                                                                          logger.error("Unrecognized lockAction {} inside sendLockAction callback", finalLockAction);
								                                                                                          break;
						                                                                                          }
						                                                                                          break;
					                                                                                          case "FAILED":
						                                                                                          break;
					                                                                                          default:
						                                                                                          logger.error("Unrecognized lockAction.Result {} inside sendLockAction callback", lockActionResult);
						                                                                                          break;
				                                                                                          }

				                                                                                          //Calling the result over here
				                                                                                          if (lockActionResultCallback != null) {
					                                                                                          lockActionResultCallback.onLockActionResult(lockAction, lockActionResult);
				                                                                                          }
			                                                                                          }
		                                                                                          });

		// No responseCallback is given here. The result reaches lockActionResultCallback only
		// through operateLockResponseListener.
		PendingCommand pendingCommand = new PendingCommand(actionName, byteBuffer, TransmitChannel.DATA_CHANNEL, operateLockResponseListener);

		// Only Kalahari locks get their own timeout. Every other type keeps PendingCommand's
		// default.
		if (lockType == LockInfo.LockType.Kalahari) {
			pendingCommand.setTimeout(PendingCommand.KALAHARI_COMMAND_TIMEOUT_RESPONSE_MS);
		}

		// didSendFirst should be true
		connection.enqueueCommand(pendingCommand, true);
	}

	/**
	 * Sends an MagCalClearCommit command. This command tells the lock firmware to complete the
	 * calibration of the magnetometer and creates a new magnetometer orientation model, based on
	 * the accumulated sensor data in the lock.
	 *
	 * @return a wrapping {@link PendingCommand}
	 * @throws BluetoothException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendMagnetometerCalibrationComplete(ResponseCallback responseCallback) throws BluetoothException {
		return sendMagnetometerCalibration(null, null, false, true, false, responseCallback);
	}

	/**
	 * Sends an MagCalReset command. This command tells the lock firmware to wipe its accumulated
	 * magCalInfo accumulated datapoints.
	 *
	 * @return a wrapping {@link PendingCommand}
	 * @throws BluetoothException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendMagnetometerCalibrationReset(ResponseCallback responseCallback) throws BluetoothException {
		return sendMagnetometerCalibration(null, null, false, false, true, responseCallback);
	}

	/**
	 * Sends the latest door/lock states to the lock and tells the lock firmware to start/continue
	 * gathering data for a new calibration.
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendMagnetometerCalibrationUpdate(@NonNull DoorState doorState, @NonNull LockState lockState, boolean isManual, ResponseCallback responseCallback) throws BluetoothException {
		return sendMagnetometerCalibration(doorState, lockState, isManual, false, false, responseCallback);
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendNoOp() throws BluetoothException {

		logger.info("Sending no op");
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdNop(byteBuffer);
		AugustLockProtocol.validateResult(result);

		ResponseWatcher.NoResponse noResponse = new ResponseWatcher.NoResponse();
		connection.enqueueCommand("Nop", byteBuffer, TransmitChannel.DATA_CHANNEL, false, noResponse, null);
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendOtaCreateAssetAndWait(long fileSize, long fileCRC) throws BluetoothException, InterruptedException {
		logger.info("Creating Ota Asset with size {}, checksum {}", fileSize, fileCRC);

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();

		/* Asset type */
		short asset_type = 0x0001;
		/* Asset ID */
		short asset_id = 0x000a;

		// The int casts keep the low 32 bits. A CRC of 0xFFFFFFFFL is passed as -1 with the same
		// bits, and file sizes above 2,147,483,647 wrap. The asset type and id are fixed for every
		// call.
		int result = AugustLockProtocol.augLockInitOTACreateAsset(byteBuffer, asset_type, asset_id, (int) fileSize, (int) fileCRC);
		AugustLockProtocol.validateResult(result);

		/* We want to wait until we actually receive the response here, or timeout */
		String[] acceptedPackets = new String[]{"OTA_CreateAsset", "OTA_Error"};
		// Either "OTA_CreateAsset" or "OTA_Error" ends the wait. "OTA_Error" is turned into an
		// exception below.
		ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse(acceptedPackets);
		JSONObject response = connection.enqueueCommandAndWait("OTA_CreateAsset", byteBuffer, TransmitChannel.DATA_CHANNEL, false, oneResponse);

		String responseCommand;
		try {
			responseCommand = response.getJSONObject("header").getString("command");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}

		if (responseCommand.equals("OTA_Error")) {
			throw new BluetoothMessagingException("OTA Error in response to command OtaCreateAsset");
		}

		return response;
	}

	/**
	 * Sends the OTA GetStatus command
	 *
	 * @return the OtaStatusResponse, which we parse from the anything that looks like an ota status response
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	OtaStatusResponse sendOtaGetStatusAndWait() throws BluetoothException, InterruptedException {

		ByteBuffer btsend = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockInitOTAQueryStatus(btsend);
		AugustLockProtocol.validateResult(result);

		// There are at most three attempts, and only timeouts are retried. Any other
		// BluetoothException propagates at once. The same btsend buffer is enqueued on each
		// attempt, with a fresh listener made for each.
		final int MAX_RETRIES = 3;
		for (int i = MAX_RETRIES; i > 0; i--) {
			final OtaStatusResponseListener otaStatusResponseListener = new OtaStatusResponseListener(connection);

			/* The lock will respond with an OtaStatusResponse */
			connection.enqueueCommand("OTA_QueryStatus", btsend, TransmitChannel.DATA_CHANNEL, false, null);
			/* We want to wait until we actually receive the response here, or timeout */
			try {
				return otaStatusResponseListener.waitForResponses();
			} catch (BluetoothTimeoutException e) {
				if (i - 1 > 0) {
					logger.warn("GetOtaStatus timed out. We'll retry up to {} more times", i - 1);
				} else {
					// Last time. The exception will propagate from here.
					throw e;
				}
			}
		}

		// With MAX_RETRIES of 1 or more, every path inside the loop returns or throws. This
		// statement satisfies Java's rule that the method must end in a return or throw.
		throw new BluetoothMessagingException("Failed to get a valid response for OtaGetStatus");
	}

	/* Send COMMAND write */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendOtaProgram() throws BluetoothException, InterruptedException {
		logger.warn("Sending OTA Program command.  This should update the ARM firmware");
		ByteBuffer btsend = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockOTAProgram(btsend);
		AugustLockProtocol.validateResult(result);

		try {
			ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("OTA_Error");
			// The watcher accepts only "OTA_Error", so any reply it returns means programming
			// failed. Success is inferred when the wait ends in a timeout or a connection
			// exception, which the catch below absorbs.
			connection.enqueueCommandAndWait("OTA_Program", btsend, TransmitChannel.DATA_CHANNEL, false, oneResponse);

			// If the response wasn't a timeout or connection error, then there was definitely a command error
			throw new BluetoothMessagingException("OTA Error in response to command OTA Program." +
					"  This means that programming failed, probably because the asset checksum of the " +
					"transmitted firmware doesn't match the expected checksum");
		} catch (BluetoothTimeoutException | BluetoothConnectionException e) {
			// No response to OTA Program is treated as success
			logger.info("There was no response to the OTA_Program command.  This means that the command was successful");
		}
	}

	/* Sends COMMAND write  */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendOtaProgramNoResponse() throws BluetoothException, InterruptedException {
		logger.warn("Sending OTA Program command.  This should update the main CPU firmware");
		ByteBuffer btsend = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockOTAProgram(btsend);
		AugustLockProtocol.validateResult(result);

		// We don't expect a response
		ResponseWatcher.NoResponse noResponse = new ResponseWatcher.NoResponse();
		connection.enqueueCommand("OTA_Program", btsend, TransmitChannel.DATA_CHANNEL, false, noResponse, null);
	}

	/**
	 * Sends the OTA Reset Asset Store command
	 *
	 * @return the JSON object response
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendOtaResetAssetAndWait() throws BluetoothException, InterruptedException {

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		byte deleteAssets = 0; // we don't delete assets
		int result = AugustLockProtocol.augLockInitOTAResetAssetStore(byteBuffer, deleteAssets);
		AugustLockProtocol.validateResult(result);

		/* We want to wait until we actually receive the response here, or timeout */
		ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("OTA_Error");
		return connection.enqueueCommandAndWait("OTA_ResetAssetStore", byteBuffer, TransmitChannel.DATA_CHANNEL, false, oneResponse);

	}

	/**
	 * Sends an OTA set current command with the mode that resets a cluster of 4
	 *
	 * @param sliceIndex the slice Index starting at which the cluster should be reset
	 * @throws BluetoothException   if there is an error sending the commands or if there is a validation error
	 * @throws InterruptedException if the thread is interrupted
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendOtaResetClusterAndWait(int sliceIndex) throws BluetoothException, InterruptedException {
		logger.info("Resetting cluster starting at {}", sliceIndex);
		// Worked example: sliceIndex 8 resets slices 8, 9, 10 and 11. The first failure stops the
		// loop, and slices already reset stay reset.
		for (int index = sliceIndex; index < sliceIndex + 4; index++) {
			sendOtaResetSliceAndWait(index);
		}
	}

	/**
	 * Sends an OTA set current command with the mode that resets the slice
	 *
	 * @param sliceIndex the slice index
	 * @return {@link JSONObject} response packet
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendOtaResetSliceAndWait(int sliceIndex) throws BluetoothException, InterruptedException {
		logger.info("Resetting OTA slice {}", sliceIndex);
		// Reset mode 3 is sent with eight zero bytes as the asset id. Selection uses mode 0 with
		// the same zero id.
		int resetMode = 0x03;
		return sendOtaSetCurrentAndWait(sliceIndex, resetMode, new byte[8]);
	}

	/**
	 * Sends an OTA set current command with the mode that selects a cluster of 4
	 *
	 * @param sliceIndex the slice Index starting at which the cluster should be selected
	 * @throws BluetoothException   if there is an error sending the commands or if there is a validation error
	 * @throws InterruptedException if the thread is interrupted
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendOtaSelectClusterAndWait(int sliceIndex) throws BluetoothException, InterruptedException {

		logger.info("Selecting OTA cluster at sliceIndex {}", sliceIndex);
		int selectMode = 0x00;
		return sendOtaSetCurrentAndWait(sliceIndex, selectMode, new byte[8]);
	}

	/**
	 * Sends the OTA Set Current command
	 *
	 * @param assetIndex the asset index
	 * @param mode       the mode
	 * @param assetId    an 8-byte array for the asset id
	 * @return the JSON response object
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendOtaSetCurrentAndWait(int assetIndex, int mode, byte[] assetId) throws BluetoothException, InterruptedException {
		// An assetId longer than 8 bytes throws BufferOverflowException. A shorter one leaves the
		// remaining bytes zero.
		ByteBuffer btAssetId = ByteBuffer.allocateDirect(8);
		btAssetId.put(assetId);
		ByteBuffer btSend = AugustLockProtocol.prepareCommandBuffer();

		// assetIndex is cast to byte, keeping the low 8 bits, so 256 is sent as 0.
		int result = AugustLockProtocol.augLockInitOTASetAndModifyCurrent(btSend, (byte) assetIndex, mode, btAssetId);
		AugustLockProtocol.validateResult(result);

		final int MAX_RETRIES = 3;
		// As in sendOtaGetStatusAndWait, only timeouts are retried, with up to three attempts
		// resending the same btSend.
		for (int i = MAX_RETRIES; i > 0; i--) {
			/* We want to wait until we actually receive the response here, or timeout */
			try {
				ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("OTA_Error");
				return connection.enqueueCommandAndWait("OTA_SetCurrentCluster", btSend, TransmitChannel.DATA_CHANNEL, false, oneResponse);
			} catch (BluetoothTimeoutException e) {
				if (i - 1 > 0) {
					logger.warn("OtaSetCurrent timed out. We'll retry up to {} more times", i - 1);
				} else {
					// Last time. The exception will propagate from here.
					throw e;
				}
			}

		}

		throw new BluetoothMessagingException("Failed to get a valid response for OtaSetCurrent");
	}


	/**
	 * Sends the OTA Write Sliver command.
	 *
	 * @param sliverId   the sliver ID for the sliver being sent
	 * @param sliverData MAX 12 bytes of sliver data, sliver being assembled together on the lock
	 * @throws BluetoothException   if there is an immediate error upon sending
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendOtaWriteSliver(int sliverId, byte[] sliverData) throws BluetoothException {
		logger.info("Sending OTA sliver {}", sliverId);
		// More than 12 bytes of sliverData throws BufferOverflowException, and fewer leave zero
		// padding. sliverId is cast to byte. No reply is awaited, so delivery is not confirmed
		// here.
		ByteBuffer btSliverData = ByteBuffer.allocateDirect(12);
		btSliverData.put(sliverData);

		ByteBuffer btSend = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockOTAWriteSlice(btSend, (byte) sliverId, btSliverData);
		AugustLockProtocol.validateResult(result);

		final ResponseWatcher.NoResponse noResponse = new ResponseWatcher.NoResponse();
		connection.enqueueCommand("OTA_WriteSlice", btSend, TransmitChannel.DATA_CHANNEL, false, noResponse, null);
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	@WorkerThread
	JSONObject sendRebootAndWait(int rebootType) throws BluetoothException, InterruptedException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdReboot(byteBuffer, rebootType);
		AugustLockProtocol.validateResult(result);
		JSONObject response = connection.enqueueCommandAndWait("Reboot", byteBuffer, TransmitChannel.DATA_CHANNEL, false, new ResponseWatcher.OneResponse("Reboot"));

		try {
			return response.getJSONObject("payload");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendRegisterCredentialCommand(int slot, int credentialType, int registrationType, @Nullable String code, ResponseCallback responseCallback) throws BluetoothException {
		
		if (slot < 0) {
			throw new IllegalArgumentException(String.format("slot value %d, slot < 0 is illegal argument for register credential", slot));
		}
		// Registration type 1 registers with a code
		if (registrationType == 1 && code == null) {
			throw new IllegalArgumentException("if register type is CREDENTIAL_TYPE_REG_WITH_CODE ,code can not be null ");
		}
		
		// Registration type 0 ignores any code, so encodeCredentialCode sends all eight bytes as
		// 0xFF.
		if (registrationType == 0 && code != null) {
			code = null;
		}
		
		//Unified check for invalid code length happens in encodeCredentialCode()

		//Send over bluetooth
		ByteBuffer credentialCodeBuffer = ByteBuffer.allocateDirect(8);
		// The 8-byte buffer matches encodeCredentialCode's output. A non-null code that is not
		// exactly 4 digits throws IllegalArgumentException before anything is sent.
		byte[] codebytes = encodeCredentialCode(code);
		credentialCodeBuffer.put(codebytes);

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		// slot, credentialType and registrationType are each cast to byte. Only negative slots are
		// rejected above, so slot 256 is sent as 0.
		int result = AugustLockProtocol.augLockEnterCredentialLearnMode(byteBuffer, (byte) slot, (byte) credentialType, (byte) registrationType, credentialCodeBuffer);

		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("EnterCredentialLearnMode", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);

		// Credential types 1, 2 and 6 get 90 s and keep the connection open. All others get 30 s.
		if (credentialType == 1
				    || credentialType == 2
					|| credentialType == 6) {

			pendingCommand.setTimeout(CREDENTIAL_TIME_OUT_LONG);
			pendingCommand.setKeepConnection(true);

		} else {
			pendingCommand.setTimeout(CREDENTIAL_TIME_OUT_SHORT);
		}

		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	/**
	 * Sets the auto-lock duration
	 *
	 * @param seconds     The maximum number of seconds to strike before bolting the lock shut.  Use 0 for "Door Relock Off"
	 * @param instantLock Whether we want instant auto-lock on door close
	 * @param responseCallback
	 * @return a handle on the pending command to set the lock timeout.
	 * @throws BluetoothException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendSetAutoLockDuration(int seconds, boolean instantLock, ResponseCallback responseCallback) throws BluetoothException {
		if ((seconds < 0) || (seconds > 65535)) {
			throw new IllegalArgumentException(String.format("Auto-Lock duration autoLockSeconds = %d is not allowed. " +
					                                                 "Legal values are 0 (don't lock the door) to 65536 seconds", seconds));
		}

		logger.info("Setting Auto-Lock durations to be: autoLockSeconds = {}, shouldInstantLock = {}", seconds, instantLock);

		// autoLockSeconds is an unsigned short
		int encoded = seconds;
		// Without instant lock, the seconds are repeated in the upper 16 bits
		if (!instantLock) {
			// Worked example: 30 s without instant lock encodes as 30 | (30 << 16) = 0x001E001E,
			// and with instant lock as 0x0000001E. 65535 without instant lock becomes 0xFFFFFFFF,
			// which is -1 as an int but still decodes back to 65535. Zero encodes as 0 either way,
			// and the reader decodes that as off with instant disabled.
			encoded = seconds | (seconds << 16);
		}

		return sendSetParameter("RELOCK_SEC", encoded, responseCallback);
	}

	/**
	 * Updates the client BLE address stored at the given index
	 *
	 * @param index    the index of the BLE address in the module's table
	 * @param btAddress an {@link ByteBuffer} object with the bytes of the BLE address
	 *                  (the bytes in the array will be sent in the order given)
	 * @return the response object
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	@WorkerThread
	JSONObject sendSetClientBleAddressAndWait(int index, ByteBuffer btAddress) throws BluetoothException, InterruptedException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdSetClientBLEAddress(byteBuffer, index, btAddress);
		AugustLockProtocol.validateResult(result);

		JSONObject response = connection.enqueueCommandAndWait("SetClientBLEAddress", byteBuffer, TransmitChannel.DATA_CHANNEL, false, new ResponseWatcher.OneResponse("SetClientBLEAddress"));

		try {
			return response.getJSONObject("payload");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}
	}

	/**
	 * Sets the clock
	 * <p>
	 * Sends a SetRTC command to the lock.  This should set the clock to have the given time.
	 *
	 * @param time UNIX timestamp for the current time
	 * @throws BluetoothException
	 * @throws InterruptedException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendSetClockAndWait(long time) throws BluetoothException, InterruptedException {

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdSetRTC(byteBuffer, time);
		AugustLockProtocol.validateResult(result);
		final ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("SetRTC");
		oneResponse.setShouldFinishOnAcknowledge(true);

		connection.enqueueCommandAndWait("SetRTC", byteBuffer, TransmitChannel.DATA_CHANNEL, false, oneResponse);
	}

	//Commit the keycode to specified slot
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendSetCommitKeycode(String code, int slot, byte credentialType, ResponseCallback responseCallback) throws BluetoothException {

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();

		ByteBuffer encodedCodeBuffer = ByteBuffer.allocateDirect(7);
		encodedCodeBuffer.put(encodeKeycode(code));

		int result = AugustLockProtocol.augLockCmdCommitKeypadWithCredentialType(byteBuffer, encodedCodeBuffer, slot, credentialType);

		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("KeyCode_Commit", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);

		if (module) {
			pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		}

		connection.enqueueCommand(pendingCommand, false);

		return pendingCommand;
	}

	//Commit Keycode for Master Code
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendSetCommitMasterCode(String code, int slot, ResponseCallback responseCallback) throws BluetoothException {

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		ByteBuffer encodedCodeBuffer = ByteBuffer.allocateDirect(7);
		encodedCodeBuffer.put(encodeKeycode(code));

		// The trailing 0 is the same fixed argument sendSetMasterCode passes when setting the
		// code.
		int result = AugustLockProtocol.augLockCmdCommitKeypadSlotTwobytes(byteBuffer, encodedCodeBuffer, slot, (byte) 0);

		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("KeyCode_Commit", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);

		if (module) {
			pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		}

		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	//Set the Pin code
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendSetKeycode(String code, byte credentialType, ResponseCallback responseCallback) throws BluetoothException {

		// Create and encode the keycode
		ByteBuffer encodedCodeBuffer = ByteBuffer.allocateDirect(7);
		encodedCodeBuffer.put(encodeKeycode(code));

		// Prepare the whole command packet
		ByteBuffer commandBuffer = AugustLockProtocol.prepareCommandBuffer();

		int result = AugustLockProtocol.augLockCmdSetKeypadKeyWithCredentialType(commandBuffer, encodedCodeBuffer, credentialType);
		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("KeyCode_Set", commandBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);

		if (module) {
			pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		}

		connection.enqueueCommand(pendingCommand, false);

		return pendingCommand;
	}

	//SET specific keycode schedule  Use the slot of the pin Code to set the schedule
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendSetKeycodeSchedule(int slot, int startTime, int endTime, byte credentialType, ResponseCallback responseCallback) throws BluetoothException {

		// Equal start and end times are accepted. slot is cast to byte when sent.
		if (endTime < startTime) {
			throw new IllegalArgumentException("end time occurs before start time");
		}

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();

		int result = AugustLockProtocol.augLockCmdSetKeypadScheduleWithCredentialType(byteBuffer, (byte) slot, startTime, endTime, credentialType);

		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("KeyCode_Access", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);

		if (module) {
			pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		}

		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	//Set the Pin code for Master
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendSetMasterCode(String code, int slot, ResponseCallback responseCallback) throws BluetoothException {
		// Create and encode the keycode
		ByteBuffer encodedCodeBuffer = ByteBuffer.allocateDirect(7);
		encodedCodeBuffer.put(encodeKeycode(code));

		// Prepare the whole command packet
		ByteBuffer commandBuffer = AugustLockProtocol.prepareCommandBuffer();

		int result = AugustLockProtocol.augLockCmdSetKeypadKeySlotTwobytes(commandBuffer, encodedCodeBuffer, slot, (byte) 0);
		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("KeyCode_Set", commandBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);

		if (module) {
			pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		}

		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendSetMasterCodeSchedule(int slot, @PinAccessTypes int scheduleType, int startTime, int endTime, ResponseCallback responseCallback) throws BluetoothException {

		if (slot < 0) {
			throw new IllegalArgumentException(String.format("slot value %d, slot < 0 is illegal argument for set MasterCode's schedule", slot));
		}
		
		if (endTime < startTime) {
			throw new IllegalArgumentException("end time occurs before start time");
		}
		
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		// slot is cast to byte, so values above 255 lose their upper bits.
		int result = AugustLockProtocol.augSetAccessScheduleSlotTwobytes(byteBuffer, (byte) slot, (byte) 0x00, (byte) scheduleType, startTime, endTime);

		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("KeyCode_Access", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);
		pendingCommand.setTimeout(PendingCommand.EXTENDED_UNITY_TIMEOUT_RESPONSE_MS);

		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendSetMatterCommissioningMode(ResponseCallback responseCallback) throws BluetoothException {

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdMatterCommission(byteBuffer);
		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("SetMatterCommission", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);
		pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		connection.enqueueCommand(pendingCommand, false);

		return pendingCommand;
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendSetOutputConfig(int outputIndex, int outputMode, int outputConfigValue) throws BluetoothException, InterruptedException {

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdSetOutputConfig(byteBuffer, outputIndex, outputMode, outputConfigValue);

		AugustLockProtocol.validateResult(result);

		ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("SetOutputConfig");
		oneResponse.setShouldFinishOnAcknowledge(true);

		connection.enqueueCommandAndWait("SetOutputConfig", byteBuffer, TransmitChannel.DATA_CHANNEL, false, oneResponse);
	}

	// Sends a SetParameter command for the given parameter and value
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendSetParameter(String param, int value, ResponseCallback responseCallback) throws BluetoothException {
		logger.info("Setting parameter {}", param);
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int errorCode = AugustLockProtocol.augLockCmdSetParameter(byteBuffer, param, value);
		AugustLockProtocol.validateResult(errorCode);
		PendingCommand pendingCommand = new PendingCommand("SetParameter", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);
		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	// Sends a SetParameter command and waits until the lock confirms the new value
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendSetParameterAndWait(String param, int value) throws BluetoothException, InterruptedException {

		logger.info("Setting parameter {}", param);
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdSetParameter(byteBuffer, param, value);
		AugustLockProtocol.validateResult(result);

		JSONObject response = connection.enqueueCommandAndWait("SetParameter", byteBuffer, TransmitChannel.DATA_CHANNEL, false);
		/* On success, returns the new value as a response. Throws a BluetoothMessagingException if it fails */
		try {
			int retreivedValue = response.getJSONObject("payload").getInt("value");
			// The lock's reply must echo the exact value written. For example, writing
			// HOMEKIT_ADVT_ENABLED as 0 requires a reply value of 0.
			if (value != retreivedValue) {
				throw new BluetoothMessagingException("Tried to set parameter %s to be 0x%X, but response indicates value 0x%X", param, value, retreivedValue);
			}
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendSetScheduledOperation(byte dayOfWeek, byte hoursTime, byte minutesTime, byte[] timezone, ResponseCallback responseCallback) throws BluetoothException {

		ByteBuffer commandBuffer = AugustLockProtocol.prepareCommandBuffer();

		// timezone may hold at most 2 bytes; more throws BufferOverflowException.
		ByteBuffer timezoneBuffer = ByteBuffer.allocateDirect(2);
		timezoneBuffer.put(timezone);
		// The buffer is rewound to position 0 so the bytes just written are read from the start.
		// The limit stays at 2.
		timezoneBuffer.position(0);
		int result = AugustLockProtocol.augLockCmdSetScheduledOperation(commandBuffer, dayOfWeek, hoursTime, minutesTime, timezoneBuffer, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00);

		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("SetScheduledOperation", commandBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);
		pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendSetTimeZoneOffsetAndWait(byte timeZoneOffsetInitial, byte timeZoneOffsetTransition1, byte timeZoneOffsetTransition2, long transitionTime1, long transitionTime2) throws BluetoothException, InterruptedException {
		logger.info("Setting Timezone Offsets {} {} {} {} {}", timeZoneOffsetInitial, timeZoneOffsetTransition1, timeZoneOffsetTransition2, transitionTime1, transitionTime2);
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdSetTimeZone(byteBuffer, timeZoneOffsetInitial, timeZoneOffsetTransition1, timeZoneOffsetTransition2, transitionTime1, transitionTime2);
		AugustLockProtocol.validateResult(result);

		final JSONObject response = connection.enqueueCommandAndWait("TimeZone_Info", byteBuffer, TransmitChannel.DATA_CHANNEL, false, new ResponseWatcher.OneResponse("TimeZone_Info"));

		try {
			return response.getJSONObject("payload");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}
	}

	/**
	 * Sends Bluetooth GATT command to update Unity lock parameters.
	 *
	 * @param params           Set of unity parameters and values.
	 * @param commandCallback  Response callback that notifies if that callback failed.
	 * @return                 The {@link PendingCommand} that was enqueued
	 * @throws BluetoothException if there is an immediate error sending the command.
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendSetUnityParams(@Size(min = 1, max = 4) Map<UnityParameterIndex, Short> params, ResponseCallback commandCallback) throws BluetoothException {
		// @Size is a lint hint only. A map of any size is accepted at runtime, and its size is
		// sent cast to byte.
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		ByteBuffer indicesByteBuffer = ByteBuffer.allocateDirect(params.size());
		ByteBuffer valuesByteBuffer = ByteBuffer.allocateDirect(params.size());

		// Indices and values are written in the same loop, so their positions pair up in the map's
		// iteration order.
		for (Map.Entry<UnityParameterIndex, Short> entry : params.entrySet()) {
			indicesByteBuffer.put(entry.getKey().getLockCommKey());
			// byteValue keeps only the low 8 bits: 300 is sent as 44, and 255 as the byte 0xFF.
			valuesByteBuffer.put(entry.getValue().byteValue());
		}

		int errorCode = AugustLockProtocol.augLockSetUnityParameters(byteBuffer, indicesByteBuffer,
		                                                             valuesByteBuffer, (byte) params.size());

		AugustLockProtocol.validateResult(errorCode);

		PendingCommand pendingCommand = new PendingCommand("SetUnity", byteBuffer, TransmitChannel.DATA_CHANNEL, commandCallback);
		pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);

		connection.enqueueCommand(pendingCommand, false);

		return pendingCommand;
	}


	/**
	 * Sends a command to the door device (Unity) to execute a factory reset.
	 *
	 * @param responseCallback
	 * @throws BluetoothException if there is an immediate error sending the command.
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	void sendUnityHostFactoryReset(ResponseCallback responseCallback) throws BluetoothException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockUnityHostFactoryReset(byteBuffer);
		AugustLockProtocol.validateResult(result);

		final ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("UnityHostFactoryReset");
		oneResponse.setShouldFinishOnAcknowledge(true);

		PendingCommand pendingCommand = new PendingCommand("UnityHostFactoryReset", byteBuffer, TransmitChannel.DATA_CHANNEL, oneResponse, responseCallback);
		pendingCommand.setTimeout(PendingCommand.DEFAULT_UNITY_TIMEOUT_RESPONSE_MS);
		connection.enqueueCommand(pendingCommand, false);
	}


	//Unlock using Keycode
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendUnlockUsingKeyCode(String keyCode, ResponseCallback responseCallback) throws BluetoothException {

		ByteBuffer encodedCodeBuffer = ByteBuffer.allocateDirect(7);
		encodedCodeBuffer.put(encodeKeycode(keyCode));
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();

		int result = AugustLockProtocol.augLockCmdUnlockKey(byteBuffer, encodedCodeBuffer);
		AugustLockProtocol.validateResult(result);

		// The command is enqueued at the front of the queue, and the connection's PendingCommand
		// is returned.
		return connection.enqueueCommand("KeyCode_Unlock", byteBuffer, TransmitChannel.DATA_CHANNEL, true, responseCallback);

	}

	/**
	 * this is for unregister one credential (pin code, fob etc.) at specified slot
	 *
	 * @param accessType device type
	 * @param slot       user index
	 * @return a wrapping {@link PendingCommand}
	 */

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendUnregisterCredentialCommand(int accessType, int slot, ResponseCallback responseCallback) throws BluetoothException {
		if (slot < 0) {
			throw new IllegalArgumentException(String.format("slot value %d, slot < 0 is illegal argument for unregister credential", slot));
		}

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockRemoveCredential(byteBuffer, (byte) slot, (byte) accessType);
		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("DeleteCredentialCommand", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);

		pendingCommand.setTimeout(CREDENTIAL_TIME_OUT_SHORT);
		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	/**
	 * Sends the wifi setup mode command.
	 */

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	@WorkerThread
	PendingCommand sendWiFiSetupMode(byte wifiSetupType, int countDown, ResponseCallback responseCallback) throws BluetoothException, InterruptedException {

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		logger.debug("send sendWiFiSetupMode command");

		int result = AugustLockProtocol.augLockCmdWiFiSetupMode(byteBuffer, wifiSetupType, countDown);
		AugustLockProtocol.validateResult(result);

		PendingCommand pendingCommand = new PendingCommand("SetWiFiSetupMode", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);
		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendWifiReset() throws BluetoothException, JSONException, InterruptedException {
		logger.info("Sending wifi reset");
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int result = AugustLockProtocol.augLockCmdWifiReset(byteBuffer);
		AugustLockProtocol.validateResult(result);

		final ResponseWatcher.OneResponse oneResponse = new ResponseWatcher.OneResponse("FactoryReset");
		oneResponse.setShouldFinishOnAcknowledge(true);
		return connection.enqueueCommandAndWait("FactoryReset", byteBuffer, TransmitChannel.DATA_CHANNEL, false, oneResponse);
	}

	/**
	 * Sends a command to write the given handshake key to the specified index in the lock's handshake key table.
	 *
	 * @param index the index to write the key to (it must fall within the range 0 to 511)
	 */
	@RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	public void sendWriteHandshakeKeyAndWait(byte[] handshakeKey, int index) throws BluetoothException, InterruptedException {
		String command;
		JSONObject response;

		if (handshakeKey == null) {
			throw new IllegalArgumentException("handshakeKey cannot be null");
		} else if (handshakeKey.length != 16) {
			throw new IllegalArgumentException(String.format("handshakeKey is only %d bytes. It should be %d bytes", handshakeKey.length, 16));
		}

		// Index 0 is accepted here, unlike in sendDeleteHandshakeKeyAndWait.
		if ((index < 0) || (index > 511)) {
			throw new IllegalArgumentException(String.format("Handshake key index %d is outside of the permissible range [0,%d]", index, 511));
		}

		// The key is logged only through getLoggableHandshakeKey, never as raw bytes here.
		logger.info("Updating handshake key at index {} to be {}", index, BrabeFenEncryption.getLoggableHandshakeKey(handshakeKey));

		// The 16-byte key is copied once, and all three steps below read it from this buffer.
		ByteBuffer handshakeKeyBuffer = ByteBuffer.allocateDirect(16);
		handshakeKeyBuffer.put(handshakeKey);
		// We send two commands to write upper and lower bytes, then commit

		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		// The order is upper bytes, then lower bytes, then commit at index. Each step waits for
		// its reply, and the next is sent only if the reply name matches. A failure therefore
		// leaves the later steps unsent.
		int errorCode = AugustLockProtocol.augLockCmdSecurityWriteUpperHandshakeKeyBytes(byteBuffer, handshakeKeyBuffer);
		AugustLockProtocol.validateResult(errorCode);

		response = connection.enqueueCommandAndWait("SEC_WRITE_HK_UPPER_BYTES", byteBuffer, TransmitChannel.SECURITY_CHANNEL, false, new ResponseWatcher.AnyResponse());

		try {
			command = response.getString("command");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}

		if (!command.equals("SEC_RESPONSE_HK_UPPER_BYTES")) {
			throw new BluetoothMessagingException("Got response {} to command SEC_WRITE_HK_UPPER_BYTES", command);
		}

		// byteBuffer is rebuilt for each step. It is reused only after the previous
		// enqueueCommandAndWait has returned.
		errorCode = AugustLockProtocol.augLockCmdSecurityWriteLowerHandshakeKeyBytes(byteBuffer, handshakeKeyBuffer);
		AugustLockProtocol.validateResult(errorCode);
		response = connection.enqueueCommandAndWait("SEC_WRITE_HK_LOWER_BYTES", byteBuffer, TransmitChannel.SECURITY_CHANNEL, false, new ResponseWatcher.AnyResponse());

		try {
			command = response.getString("command");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}

		if (!command.equals("SEC_RESPONSE_HK_LOWER_BYTES")) {
			throw new BluetoothMessagingException("Got response {} to command SEC_WRITE_HK_UPPER_BYTES", command);
		}

		errorCode = AugustLockProtocol.augLockCmdSecurityCommitHandshakeKey(byteBuffer, handshakeKeyBuffer, index);
		AugustLockProtocol.validateResult(errorCode);

		response = connection.enqueueCommandAndWait("SEC_COMMIT_HK_BYTES", byteBuffer, TransmitChannel.SECURITY_CHANNEL, false, new ResponseWatcher.AnyResponse());

		try {
			command = response.getString("command");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}

		if (!command.equals("SEC_RESPONSE_HK_COMMIT_BYTES")) {
			throw new BluetoothMessagingException("Got response {} to command SEC_COMMIT_HK_BYTES", command);
		}
	}

	/**
	 * Sends a ZWave command to the lock.
	 *
	 * @param zWaveCommand a {@link ZWaveCommand} value
	 * @param responseCallback
	 * @return a handle on the pending command to send an zwave chip command.
	 * @throws BluetoothException
	 */
	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	PendingCommand sendZWaveCommand(@ZWaveCommand int zWaveCommand, ResponseCallback responseCallback) throws BluetoothException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int errorCode = AugustLockProtocol.augLockCmdZWave(byteBuffer, (byte) zWaveCommand);
		AugustLockProtocol.validateResult(errorCode);

		PendingCommand pendingCommand = new PendingCommand("ZWaveCmd", byteBuffer, TransmitChannel.DATA_CHANNEL, responseCallback);
		connection.enqueueCommand(pendingCommand, false);
		return pendingCommand;
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendZWaveCommandAndWait(@ZWaveCommand int zWaveCommand) throws BluetoothException, InterruptedException {
		ByteBuffer byteBuffer = AugustLockProtocol.prepareCommandBuffer();
		int errorCode = AugustLockProtocol.augLockCmdZWave(byteBuffer, (byte) zWaveCommand);
		AugustLockProtocol.validateResult(errorCode);

		JSONObject response = connection.enqueueCommandAndWait("ZWaveCmd", byteBuffer, TransmitChannel.DATA_CHANNEL, false);

		try {
			return response.getJSONObject("payload");
		} catch (JSONException e) {
			throw new BluetoothMessagingException(e);
		}
	}

	public @RequiresPermission(allOf = Manifest.permission.BLUETOOTH_CONNECT)
	JSONObject sendJupiterOtaCommandAndWait(JovianOtaProtocol.Commands command, ByteBuffer byteBuffer) throws BluetoothException, InterruptedException {
		ResponseWatcher.AnyResponse anyResponse = new ResponseWatcher.AnyResponse();
		if (command == null) {
			throw new IllegalArgumentException("Command cannot be null");
		}
		if (byteBuffer == null) {
			throw new IllegalArgumentException("payload cannot be null");
		}

		// This goes out on the OTA command channel with the Jupiter timeout, and any reply
		// completes the wait.
		return connection.enqueueCommandAndWait(command.toString(), byteBuffer, TransmitChannel.OTA_COMMAND_CHANNEL, false, anyResponse, PendingCommand.JUPITER_COMMAND_TIMEOUT_RESPONSE_MS);
	}

	/**
	 * Encodes the credentialCode string into a byte array. If the credential is invalid,
	 * {@link IllegalArgumentException} exception is thrown
	 *
	 * @param credentialCode The pin code as a string.
	 * @return Returns the pin encoded as an 8 byte array. The pin should be split into a series of nibbles across the 8 bytes.
	 * It is padded with 0xF. An example is 1234 encodes into 0x1234FFFFFFFFFFFF.
	 * It is possible to use codes that repeat. 1111 encodes into 0x1111FFFFFFFFFFFF. This is a valid code.
	 * @see AugustLockProtocol#augLockEnterCredentialLearnMode
	 * <p>
	 * If the credentialCode is null, then it will be interpreted as code not being required.
	 */
	public static byte[] encodeCredentialCode(@Nullable String credentialCode) {
		final int PIN_LENGTH = 4;
		byte[] encodedPin;

		// Check if code is null
		if (credentialCode == null) {
			encodedPin = new byte[8];
			Arrays.fill(encodedPin, (byte) 0xFF); // All nibbles are unused
			return encodedPin;
		}
        /*Throws IllegalArgumentException if the code doesn't have exactly 4 digits*/
		if (credentialCode.length() != PIN_LENGTH) {
			throw new IllegalArgumentException(String.format("The code '%s' has %d characters. It should have %d characters.", credentialCode, credentialCode.length(), PIN_LENGTH));
		}

		try {
			// Encoded pincode is NOT used as a hex string - it is used as raw bytes
			encodedPin = new byte[8];
			// Fill unused nibbles (12 in total) with many 0xFF bytes
			Arrays.fill(encodedPin, (byte) 0xFF);
			// The pin is encoded as a sequence bytes which contain nibbles.
			// E.g.: 1234FFFFFFFFFFFF
			int destPos = 0;
			// Even positions fill the high nibble and odd positions the low nibble of byte i / 2.
			// For "1234", byte 0 becomes 0x12, byte 1 becomes 0x34, and bytes 2–7 stay 0xFF.
			for (int i = 0; i < credentialCode.length(); i++) {
				// A character that is not a digit makes Integer.valueOf throw. The catch below
				// turns that into an IllegalArgumentException, so nothing is sent.
				Integer digit = Integer.valueOf(credentialCode.substring(i, i + 1));
				destPos = i / 2;
				if (i % 2 == 0) {
					encodedPin[destPos] &= (byte) 0x0F;
					encodedPin[destPos] |= (byte) (digit << 4);
				} else {
					encodedPin[destPos] &= (byte) 0xF0;
					encodedPin[destPos] |= (byte) (int) digit;
				}
			}
			return encodedPin;
		} catch (Exception ex) {
			throw new IllegalArgumentException(String.format("Could not convert credential Code '%s' to a byte array\n%s", credentialCode, ex));
		}
	}

	/**
	 * Encodes the keycode string into a byte array.
	 *
	 * @param keycode A single keyCode as a string. The lock only supports 0-9 codes.
	 * @return Returns the pin encoded as a 7 byte array. The pin should be split into a series of nibbles across the 7 bytes.
	 * It is padded with 0xF. An example is 1234 encodes into 0x1234FFFFFFFFFF.
	 * It is possible to use codes that repeat. 1111 encodes into 0x1111FFFFFFFFFF. This is a valid code.
	 */
	public static byte[] encodeKeycode(String keycode) {

		// There is no length check. Up to 14 digits fit in the 7 bytes. A 15th digit indexes byte
		// 7, and the catch below turns that into an IllegalArgumentException. An empty string
		// yields all seven bytes 0xFF.
		if (keycode == null) {
			throw new IllegalArgumentException("The keycode is null. This is not allowed");
		}

		try {
			/* Fill all nibbles (14 in total) with 0xFF bytes */
			byte[] encodedPin = new byte[7];
			Arrays.fill(encodedPin, (byte) 0xFF);
			/*Fill in from left to right nibbles, one digit per nibble */
			int dstPos = 0;

            /*For 1234 we want the output to be 1234FF etc..*/
			for (int i = 0; i < keycode.length(); ++i) {
				Integer digit = Integer.valueOf(keycode.substring(i, i + 1));
				dstPos = i / 2;
				if (i % 2 == 0) {
					// This is the same nibble scheme as encodeCredentialCode. "1234" becomes 0x12
					// 0x34 followed by five 0xFF bytes.
					encodedPin[dstPos] &= 0xF;
					encodedPin[dstPos] |= digit << 4;
				} else {
					encodedPin[dstPos] &= 0xF0;
					encodedPin[dstPos] |= digit;
				}
			}
			return encodedPin;
		} catch (Exception ex) {
			throw new IllegalArgumentException(String.format("Could not convert keycode '%s' to a byte array\n%s", keycode, ex));
		}
	}

	@Retention(RetentionPolicy.SOURCE)
	@IntDef({PinAccessTypes.ALWAYS, PinAccessTypes.TEMPORARY})
	public @interface PinAccessTypes {
		int ALWAYS = 128;
		int TEMPORARY = 129;
	}

	/**
	 * @see AugustLockProtocol#augLockCmdZWave(ByteBuffer, byte)
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({ZWaveCommand.DISABLE, ZWaveCommand.ENABLE, ZWaveCommand.LEARN_MODE, ZWaveCommand.HARD_RESET, ZWaveCommand.ZWAVE_STATUS_QUERY})
	public @interface ZWaveCommand {
		int DISABLE = 0x00;
		int ENABLE = 0x01;
		int LEARN_MODE = 0x03;
		int HARD_RESET = 0x05;
		int ZWAVE_STATUS_QUERY = 0x09;
	}

}

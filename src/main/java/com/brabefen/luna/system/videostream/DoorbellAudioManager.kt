/*
 * Routes doorbell stream audio between the built-in loudspeaker, the earpiece, wired or USB
 * headsets and Bluetooth SCO headsets, and afterwards puts the phone's audio state back.
 * setupAudio saves the audio mode, requests transient focus, asks for a Bluetooth headset profile
 * proxy, registers a wired-plug receiver and, on Android S and later, a device callback, then
 * picks an initial output. After that, the plug receiver, the profile listener and the device
 * callback re-route audio as devices come and go, sharing the btScoActive and headsetPlugged
 * flags. restoreAudio undoes those registrations and resets mode, microphone mute and flags, so it
 * pairs with setupAudio.
 */
package com.brabefen.luna.system.videostream

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class DoorbellAudioManager(private val context: Context) {
    /**
     * Both system services are force-unwrapped, so construction throws if either is missing; the
     * adapter itself may still be null, and each use of it is null-safe.
     */
    private val audioManager: AudioManager = context.getSystemService(AudioManager::class.java)!!
    private val bluetoothAdapter: BluetoothAdapter? = context.getSystemService(BluetoothManager::class.java)!!.adapter
    /**
     * The SupervisorJob keeps one failed coroutine from cancelling the scope, and the IO
     * dispatcher hosts the Bluetooth polling loop with its delays.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * hasWiredHeadset and connectWiredHeadset both use this list, so USB audio devices count as a
     * plugged headset too.
     */
    private val wiredHeadsetTypes =
        listOf(
            AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_USB_HEADSET,
            AudioDeviceInfo.TYPE_USB_DEVICE,
        )

    /**
     * Stream whose volume is adjusted or shown; it is set by setupAudio and stays 0 until then.
     */
    private var streamType: Int = 0
    private var events: Events? = null
    /**
     * Audio mode from before the first setupAudio; restoreAudio writes it back.
     */
    private var originalMode = 0
    val handler = Handler(Looper.getMainLooper())
    /**
     * The same request instance is passed to abandonAudioFocusRequest in restoreAudio, which is
     * how the release is matched to this request.
     */
    private val focusRequest =
        AudioFocusRequest
            .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setWillPauseWhenDucked(false)
            .setAudioAttributes(
                AudioAttributes
                    .Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .build(),
            ).build()

    /**
     * SCO device chosen by the device callback; only the removal of this exact device triggers a
     * route restore.
     */
    private var connectedBtDevice: AudioDeviceInfo? = null
    @Volatile
    private var btScoActive = false
    /**
     * Last plug state seen by onHeadsetPlugged; when Bluetooth goes away it chooses loudspeaker
     * (unplugged) or a cleared communication device (plugged).
     */
    private var headsetPlugged = false
    /**
     * Guards unregisterReceiver and tells setupAudio whether originalMode was already saved.
     */
    private var receiverRegistered = false
    /**
     * HEADSET proxy currently held; it is closed when a new one arrives or in restoreAudio.
     */
    private var headsetProxy: BluetoothProfile? = null

    /**
     * Registered only on API level S and later, where setCommunicationDevice is used.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private val audioDeviceListener =
        object : AudioDeviceCallback() {
            override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>?) {
                // While a SCO route is active, further additions are ignored, so the first SCO
                // device stays selected.
                if (btScoActive || addedDevices.isNullOrEmpty()) {
                    return
                }
                val btDevice =
                    addedDevices.firstOrNull { device ->
                        device.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    } ?: return
                logger.info("Set audio to BT device")
                btScoActive = true
                connectedBtDevice = btDevice
                audioManager.setCommunicationDevice(btDevice)
            }

            override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>?) {
                // When connectedBtDevice is null, `null !in removedDevices` is true and the method
                // returns, so unrelated removals never change the route.
                if (removedDevices.isNullOrEmpty() || connectedBtDevice !in removedDevices) {
                    return
                }
                logger.info("our connected BT device was removed, restore audio")
                // Falls back to the loudspeaker when no wired headset is plugged; otherwise
                // setLoudspeaker(false) clears the communication device.
                setLoudspeaker(!headsetPlugged)
                connectedBtDevice = null
                btScoActive = false
            }
        }

    /**
     * Only a "state" extra equal to 1 counts as plugged; a missing extra defaults to 0 and is
     * treated as unplugged.
     */
    private var headsetPlugReceiver =
        object : BroadcastReceiver() {
            val STATE_UNPLUGGED = 0
            val STATE_PLUGGED = 1

            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                if (intent.action != Intent.ACTION_HEADSET_PLUG) {
                    return
                }
                val state = intent.getIntExtra("state", STATE_UNPLUGGED)
                val connected = state == STATE_PLUGGED
                logger.info(
                    "A wired headset has been ${if (connected) "Plugged" else "Unplugged"}",
                )
                onHeadsetPlugged(connected)
            }
        }

    private val bluetoothHeadsetListener =
        object : BluetoothProfile.ServiceListener {
            override fun onServiceConnected(
                profile: Int,
                proxy: BluetoothProfile,
            ) {
                logger.debug("BT onServiceConnected")
                if (profile != BluetoothProfile.HEADSET) {
                    return
                }
                // If the system hands over a different proxy, the previous one is closed, so at
                // most one HEADSET proxy stays open here.
                headsetProxy?.takeIf { it !== proxy }?.let { bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
                headsetProxy = proxy

                // On S and later the device callback handles SCO routing, so this coroutine only
                // does work on older releases.
                scope.launch {
                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                            connectBluetoothProfile(profile, proxy)
                        }
                    } catch (e: CancellationException) {
                        logger.warn("Error connecting to bluetooth headset ${e.message}")
                    }
                }
            }

            // Losing the headset service turns SCO off and sends audio to the loudspeaker, or to
            // the default device if a wired headset is plugged.
            override fun onServiceDisconnected(profile: Int) {
                logger.debug("BT onServiceDisconnected $profile")
                if (profile != BluetoothProfile.HEADSET) {
                    return
                }

                audioManager.setBluetoothScoOn(false)
                btScoActive = false
                setLoudspeaker(!headsetPlugged)
            }

            // Without the BLUETOOTH permission it logs and returns without changing the route.
            private suspend fun connectBluetoothProfile(
                profile: Int,
                proxy: BluetoothProfile,
            ) {
                withContext(Dispatchers.IO) {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.BLUETOOTH,
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        logger.warn("Missing bluetooth permission")
                        return@withContext
                    }

                    var bluetoothHeadsets = emptyList<BluetoothDevice>()
                    var timeWaited = 0
                    if (profile == BluetoothProfile.HEADSET) {
                        bluetoothHeadsets = proxy.connectedDevices
                        // Polls at most 5 more times, 500 ms apart; a headset that shows up on the
                        // third retry gives timeWaited 3 and a "1500ms" log, and none at all ends
                        // with the 2500ms message.
                        while (bluetoothHeadsets.isEmpty() && timeWaited < 5) {
                            delay(500L)
                            timeWaited++
                            bluetoothHeadsets = proxy.connectedDevices
                        }
                    }
                    if (bluetoothHeadsets.isEmpty()) {
                        logger.info("No connected BT audio device found after 2500ms")
                        return@withContext
                    }
                    logger.debug("Attempting to connect to the first available BT audio device")
                    // Re-reads the proxy's device list instead of using bluetoothHeadsets; the
                    // first device that passes both checks gets SCO, and return@withContext ends
                    // the loop, so later devices are not tried.
                    proxy.connectedDevices.forEach { headset ->
                        val isConnected = proxy.getConnectionState(headset) == 2
                        val isHFPHeadset =
                            headset.bluetoothClass.hasService(
                                BluetoothClass.Service.AUDIO,
                            )
                        if (isConnected && isHFPHeadset) {
                            // The SCO flag is set and speakerphone turned off before
                            // startBluetoothSco, so the loudspeaker does not keep the route once
                            // the link comes up.
                            audioManager.apply {
                                isBluetoothScoOn = true
                                isSpeakerphoneOn = false
                                startBluetoothSco()
                            }
                            btScoActive = true
                            logger.info(
                                "Connected to ${headset.name} after ${timeWaited * 500L}ms",
                            )
                            return@withContext
                        } else {
                            logger.warn("Couldn't connect to ${headset.name}")
                        }
                    }
                }
            }
        }

    /**
     * Callbacks handed to setupAudio; restoreAudio drops them.
     */
    interface Events {
        fun onMute()

        fun onUnmute()
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(DoorbellAudioManager::class.java)
    }

    /**
     * Takes the first wired or USB entry from the available communication devices and selects it;
     * on success it calls adjustStreamVolume with ADJUST_SAME, which leaves the level unchanged.
     * If no such entry exists, it only logs.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    private fun connectWiredHeadset() {
        val wiredDeviceInfo =
            audioManager.availableCommunicationDevices.firstOrNull {
                it.type in wiredHeadsetTypes
            }
        if (wiredDeviceInfo == null) {
            logger.error("Error connecting to wired headset")
            return
        }
        val success = audioManager.setCommunicationDevice(wiredDeviceInfo)
        if (success) {
            logger.info("Successfully set audio device: $wiredDeviceInfo")
            audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_SAME, 1)
        } else {
            logger.error("Error setting audio device: $wiredDeviceInfo")
        }
    }

    /**
     * Pre-S path: SCO is stopped and speakerphone switched off only if a wired device is actually
     * found, so a plug broadcast without one leaves routing alone.
     */
    private fun disableBluetoothSco() {
        if (hasWiredHeadset()) {
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
            setLoudspeaker(false)
            logger.info("Connected to wired headset")
        }
    }

    /**
     * Searches every input and output device, not only communication devices.
     */
    private fun hasWiredHeadset(): Boolean {
        val devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL)
        return devices.any { it.type in wiredHeadsetTypes }
    }

    /**
     * On plug, S and later select the wired device explicitly and older releases drop SCO; on
     * unplug, the loudspeaker is chosen unless SCO holds the route.
     */
    private fun onHeadsetPlugged(connected: Boolean) {
        if (connected) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                connectWiredHeadset()
            } else {
                disableBluetoothSco()
            }
        } else if (!btScoActive) {
            setLoudspeaker(true)
        }
        headsetPlugged = connected
    }

    /**
     * On S and later, enabling selects the built-in speaker or clears the communication device if
     * there is none, and disabling clears it so the system default applies; older releases only
     * toggle the speakerphone flag.
     */
    private fun setLoudspeaker(enabled: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (enabled) {
                val speakerDevice =
                    audioManager.availableCommunicationDevices.firstOrNull {
                        it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                    }
                if (speakerDevice != null) {
                    audioManager.setCommunicationDevice(speakerDevice)
                    logger.info("Audio switched to loudspeaker")
                } else {
                    audioManager.clearCommunicationDevice()
                }
            } else {
                audioManager.clearCommunicationDevice()
                logger.info("Audio switched to earpiece")
            }
        } else {
            audioManager.isSpeakerphoneOn = enabled
        }
    }

    fun muteMicrophone(mute: Boolean) {
        audioManager.isMicrophoneMute = mute
    }

    /**
     * Shows the system volume UI for streamType without changing its level.
     */
    fun showCurrentVolume() {
        audioManager.adjustStreamVolume(streamType, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI)
    }

    /**
     * Releases focus, routing, the profile proxy and the receiver, then restores the saved mode
     * and unmutes. The receiver is unregistered last, only when receiverRegistered is set, and an
     * IllegalArgumentException from it is logged instead of thrown.
     */
    fun restoreAudio() {
        events = null
        audioManager.abandonAudioFocusRequest(focusRequest)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            audioManager.clearCommunicationDevice()
            audioManager.unregisterAudioDeviceCallback(audioDeviceListener)
        } else {
            audioManager.stopBluetoothSco()
            audioManager.isBluetoothScoOn = false
        }
        headsetProxy?.let { bluetoothAdapter?.closeProfileProxy(BluetoothProfile.HEADSET, it) }
        headsetProxy = null
        // If setupAudio never ran, originalMode still holds its initial value.
        audioManager.mode = originalMode
        connectedBtDevice = null
        btScoActive = false
        muteMicrophone(false)
        try {
            if (receiverRegistered) {
                context.unregisterReceiver(headsetPlugReceiver)
                receiverRegistered = false
            }
        } catch (e: IllegalArgumentException) {
            logger.warn(e.message)
        }
    }

    /**
     * A voice-call stream switches to communication mode and any other stream to normal mode; the
     * initial route is then wired headset if present, otherwise loudspeaker, and is skipped when
     * SCO is already active.
     */
    fun setupAudio(
        streamType: Int,
        events: Events?,
    ) {
        this.streamType = streamType
        this@DoorbellAudioManager.events = events

        // The proxy arrives asynchronously, so the listener's SCO setup on older releases can
        // replace the route chosen at the end of this method.
        bluetoothAdapter?.getProfileProxy(context, bluetoothHeadsetListener, BluetoothProfile.HEADSET)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Register device connect/disconnect callback
            audioManager.registerAudioDeviceCallback(audioDeviceListener, handler)
        }

        audioManager.requestAudioFocus(focusRequest)
        // A repeated setup (the stream reconnects) keeps the mode saved before the first one.
        if (!receiverRegistered) {
            originalMode = audioManager.mode
        }
        context.registerReceiver(headsetPlugReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        receiverRegistered = true
        if (streamType == AudioManager.STREAM_VOICE_CALL) {
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        } else {
            audioManager.mode = AudioManager.MODE_NORMAL
        }

        if (!btScoActive) {
            if (hasWiredHeadset()) {
                onHeadsetPlugged(true)
            } else {
                setLoudspeaker(true)
            }
        }
    }
}

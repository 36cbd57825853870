/*
 * Runs an online handshake in which a backend server, not the app, supplies the key material. Two
 * random ints go to the server, and the packet it returns is relayed to the device over the
 * security channel. The device's reply goes back to the server, which answers with a session key.
 * The ciphers are initialized from that key, and an encrypted confirmation command carrying fresh
 * random ints is sent; the device must echo those values back. The HTTP interface is held in a
 * process-wide companion field and must be set before a handshake starts.
 */
package com.brabefen.ble2

import android.Manifest
import androidx.annotation.RequiresPermission
import com.brabefen.ble2.connection.TransmitChannel
import com.brabefen.ble2.exceptions.BackendServerException
import com.brabefen.util.Data
import com.brabefen.util.Random
import com.bradalia.ble2.exceptions.BluetoothException
import com.bradalia.ble2.exceptions.BluetoothMessagingException
import com.bradalia.ble2.proto.AugustLockProtocol
import kotlinx.coroutines.runBlocking
import org.json.JSONException
import org.slf4j.LoggerFactory

class BrabeFenEncryptionV2: BrabeFenEncryption() {
    /**
     * Both calls exchange hex strings: the first returns the packet to relay to the device, and
     * the second takes the device's reply and returns the session key.
     */
    interface HttpInterface {
        @Throws(BackendServerException::class, InterruptedException::class)
        suspend fun beginSecureConnection(deviceSerialNumber: String, mRand1: Int, mRand2: Int): String?

        @Throws(BackendServerException::class, InterruptedException::class)
        suspend fun finalizeSecureConnection(deviceSerialNumber: String, responseBytes: String): String?
    }

    companion object {
        /**
         * This field is shared by every instance. handshakeOnlineV2 reads it on each call.
         */
        var httpInterface2: HttpInterface? = null

        @JvmStatic
        fun setHttpInterfaceV2(httpInterface: HttpInterface?) {
            httpInterface2 = httpInterface
        }

        private val logger3 = LoggerFactory.getLogger(BrabeFenEncryption::class.java)
    }

    /**
     * Conduct an Online Handshake (V2- this goes over the security channel) with the specified device.
     * Blocks until the handshake is done.
     *
     * @param deviceSerialNumber The serial number of the device
     * @throws BluetoothMessagingException if a step of the handshake fails
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH_CONNECT])
    @Throws(BluetoothException::class, BackendServerException::class, InterruptedException::class)
    fun handshakeOnlineV2(connection: BrabeFenBluetoothConnection, deviceSerialNumber: String) {

        logger3.info("Attempting handshakeOnlineV2 for lockId {}", deviceSerialNumber)
        // runBlocking lets this synchronous method call the suspend HTTP functions, so the calling
        // thread stays blocked through both server requests and both device round trips.
        runBlocking {
            // This check runs inside runBlocking and surfaces as an IllegalStateException, not as
            // a Bluetooth exception.
            if (httpInterface2 == null) {
                throw IllegalStateException("Can't do an online handshake without an httpInterface.  " +
                        "Maybe you forgot to call setHttpInterface()?")
            }

            // generate two random ints
            val secureRandom = Random.secureRandom
            // These values seed only the server's first packet. The same variables are overwritten
            // later with fresh values for the confirmation step.
            var mRand1 = Math.abs(secureRandom.nextInt())
            var mRand2 = Math.abs(secureRandom.nextInt())

            // Get the second handshake packet from the server
            logger3.debug("Starting HTTP request beginSecureConnection with mRand1 = {}, mRand2 = {}",
                    mRand1, mRand2)
            var hexEgiResult: String? = null
            // Any exception from the server call, including the declared BackendServerException
            // and InterruptedException, is rewrapped as a BluetoothMessagingException that keeps
            // only its message.
            try {
                hexEgiResult = httpInterface2?.beginSecureConnection(deviceSerialNumber, mRand1, mRand2)
            } catch (e: Exception) {
                throw BluetoothMessagingException("Error initiating BLE communication " + e.message)
            }

            val bytesEgiResult = Data.hexToBytes(hexEgiResult)

            // If the operation succeeded, then pass along the response via the security channel
            val response = connection.enqueueCommandAndWait("HandshakeBegin", bytesEgiResult, TransmitChannel.SECURITY_CHANNEL,
                    true, ResponseWatcher.AnyResponse())

            val hexBytes: String
            // A reply without "hexBytes" raises JSONException, which is rewrapped so callers see a
            // Bluetooth messaging failure.
            hexBytes = try {
                response.getString("hexBytes")
            } catch (e: JSONException) {
                throw BluetoothMessagingException(e)
            }

            // Got the Response, ask the server for the session key
            logger3.debug("Starting HTTP request finalizeSecureConnection with response packet = $hexBytes")
            var hexSessionKey: String? = null
            try {
                hexSessionKey = httpInterface2?.finalizeSecureConnection(deviceSerialNumber, hexBytes)
            } catch (e: Exception) {
                throw BluetoothMessagingException("Error obtaining session key " + e.message)
            }

            logger3.debug("Successfully got session key")
            // The ciphers must be initialized here because encryptSecurityPacket below depends on
            // them.
            initCiphers(Data.hexToBytes(hexSessionKey))

            // Confirm that the handshake succeeded
            val secureRandom2 = Random.secureRandom
            mRand1 = Math.abs(secureRandom2.nextInt())
            mRand2 = Math.abs(secureRandom2.nextInt())
            val cmdBuffer = AugustLockProtocol.prepareCommandBuffer()

            // Builds the confirmation command with index 0 into the prepared buffer. The call's
            // result code is narrowed to a byte and passed to validateResult before encryption.
            AugustLockProtocol.validateResult(AugustLockProtocol.augLockCmdSecurityInitializationCommandWithIndex(
                    cmdBuffer, mRand1, mRand2, 0.toByte()).toByte())
            // The command is encrypted with the session key just received, so the device can only
            // act on it if it holds the same key.
            val securityPacket = encryptSecurityPacket(cmdBuffer)

            // Send the confirmation packet via the security channel
            val response2 = connection.enqueueCommandAndWait("HandshakeConfirm", securityPacket, TransmitChannel.SECURITY_CHANNEL,
                    true, ResponseWatcher.AnyResponse())

            try {
                logger3.debug("Security Packet Being sent = ", Data.bytesToHex(securityPacket))
                // The device must echo the nonces it received in the confirmation. For example,
                // sending (5, 9) and getting (5, 9) back passes, while getting (5, 8) back throws.
                val rand1 = response2.getInt("rand1")
                val rand2 = response2.getInt("rand2")
                if (rand1 != mRand1 || rand2 != mRand2) {
                    throw BluetoothMessagingException("iRands from response " +
                            "(%d, %d) don't match iRands from command (%d,%d).",
                            rand1, rand2, mRand1, mRand2)
                }
            } catch (e: JSONException) {
                throw BluetoothMessagingException(e)
            }

            // the handshake was successful, so initialize the ciphers
            initCiphers(Data.hexToBytes(hexSessionKey))
            // Admin is granted only after every step has passed, because each failure path above
            // throws first.
            permissionLevel = PermissionLevel.Admin
        }
    }
}

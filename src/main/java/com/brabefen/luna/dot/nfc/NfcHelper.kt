/*
 * Wraps the device's default NFC adapter so that NDEF tags reach an activity while it is in front,
 * and turns the resulting intent into DotContent. enableForegroundDispatch registers a pending
 * intent that relaunches the same activity with tag extras attached. Android's NFC API requires
 * disableForegroundDispatch to be called before that activity pauses. getDotContentFromOsIntent
 * passes the intent to readRawData, which gathers the first URI, the Tag and the hex ID into a
 * DotRawData, and then converts that with the current time. Without an adapter, the support checks
 * return false and the dispatch calls do nothing.
 */
package com.brabefen.luna.dot.nfc

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Build
import com.brabefen.luna.dot.model.DotContent
import com.brabefen.luna.dot.model.DotRawData
import com.brabefen.luna.dot.model.toDotContent
import java.time.Instant
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Helper class to work with Android NFC.
 *
 * 1. NFC Read for NDEF tags with URIs
 * 2. Foreground NFC dispatcher listener to work with read NFC tags while view is in resumed state
 */
class NfcHelper(
    context: Context
) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(NfcHelper::class.java.simpleName)
    }

    /**
     * This is null on devices without NFC hardware, so each member below checks it or uses a safe
     * call.
     */
    val adapter: NfcAdapter? =
        NfcAdapter.getDefaultAdapter(context.applicationContext)

    fun isNfcSupported(): Boolean = adapter != null

    /**
     * Returns false both when there is no adapter and when NFC is switched off.
     */
    fun isNfcEnabled(): Boolean = adapter?.isEnabled ?: false

    fun enableForegroundDispatch(activity: Activity) {
        if (!isNfcSupported()) {
            return
        }

        // The intent targets the activity's own class, and SINGLE_TOP lets a running top instance
        // receive the tag through onNewIntent instead of a new instance being stacked.
        val intent = Intent(activity, activity.javaClass).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // From Android 12 an explicit mutability flag is required; it must be mutable so the
        // system can fill in the tag extras when it fires.
        val pendingIntent = PendingIntent.getActivity(
            activity, 0, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                0
            }
        )

        // NDEF_DISCOVERED tags of any MIME type
        val filter = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED).apply {
            try {
                addDataType("*/*")
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                // The checked MIME exception is rethrown unchecked, so a bad type fails fast
                // instead of registering no filter.
                throw RuntimeException("fail", e)
            }
        }

        val filters = arrayOf(filter)
        // The tech list lets tags that expose Ndef match through ACTION_TECH_DISCOVERED as well.
        val techLists = arrayOf(
            arrayOf<String>(
                Ndef::class.java.name
            )
        )

        adapter?.enableForegroundDispatch(activity, pendingIntent, filters, techLists)
    }

    /**
     * Returns null when there is no adapter and Unit otherwise, so callers can ignore the result.
     */
    fun disableForegroundDispatch(activity: Activity): Unit? =
        adapter?.disableForegroundDispatch(activity)

    /**
     * Returns null for intents that are not NFC discoveries; receivedInstant is the time of this
     * call, not of the scan.
     */
    fun getDotContentFromOsIntent(intent: Intent): DotContent? {
        return readRawData(intent)?.toDotContent(
            receivedInstant = Instant.now(),
        )
    }

    private fun readRawData(nfcIntent: Intent): DotRawData? {
        // Both discovery actions are accepted because the filters and tech list above can produce
        // either one.
        if (nfcIntent.action != NfcAdapter.ACTION_NDEF_DISCOVERED &&
            nfcIntent.action != NfcAdapter.ACTION_TECH_DISCOVERED
        ) {
            logger.info("Intent action not valid - ${nfcIntent.action}")
            return null
        }

        // Starts empty and is rebuilt with copy for each extra found, so any missing extra leaves
        // its field at the default.
        var rawData = DotRawData()

        // On API 33 and newer the typed getter is used; the older path casts every element to
        // NdefMessage.
        val messages: List<NdefMessage>? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                nfcIntent.getParcelableArrayExtra(
                    NfcAdapter.EXTRA_NDEF_MESSAGES,
                    NdefMessage::class.java
                )?.toList()
            } else {
                nfcIntent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
                    ?.map { it as NdefMessage }
            }

        messages?.let { messages ->
            logger.info("NFC NdefMessages count={${messages.size}}")

            if (messages.isNotEmpty()) {
                // Only the first record of the first message is read; any further messages or
                // records are ignored.
                val uri = messages[0]
                    .records[0]
                    .toUri()

                logger.info("NFC URI=${uri}")
                rawData = rawData.copy(uri = uri)
            }
        }

        val tag: Tag? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            nfcIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG, Tag::class.java)
        } else {
            nfcIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        }

        tag?.let {
            logger.info("NFC Tag found=${tag}")
            rawData = rawData.copy(tag = tag)
        }

        // The raw ID bytes become lowercase hex, for example bytes 0x04 0xA1 give "04a1".
        nfcIntent.getByteArrayExtra(NfcAdapter.EXTRA_ID)?.let { bytes ->
            bytes.toHexString().let { hexId ->
                logger.info("NFC Tag found ID=${hexId}")
                rawData = rawData.copy(id = hexId)
            }
        }

        // This can still be returned with every field at its default if the intent carried none of
        // the extras.
        return rawData
    }
}

/*
 * Builds a presigned WebSocket URL for the video signaling service. The incoming query and the
 * X-Amz parameters are merged into one sorted map, which is encoded once. That single encoded
 * string is both hashed into the canonical request and sent, so the signed query and the sent
 * query cannot differ. The signing key is derived by chained HMACs over the day, region and
 * service, starting from the secret. The signature is then appended as the last parameter.
 */
package com.brabefen.luna.system.videostream.eagle.util

import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs the signaling channel's WebSocket URL with AWS Signature Version 4 in the query string
 * (a presigned GET for the "kinesisvideo" service, host the only signed header, valid 299 s).
 */
object AwsV4Signer {
    private const val ALGORITHM = "AWS4-HMAC-SHA256"
    private const val SERVICE = "kinesisvideo"
    private const val EXPIRES_SECONDS = "299"

    /**
     * [uri] carries the request's own query parameters; [serviceUri] the host and path the socket
     * opens. The returned URI is the service URI with the signed query.
     */
    fun sign(
        uri: URI,
        key: String,
        secret: String,
        sessionToken: String?,
        serviceUri: URI,
        region: String,
        date: Date = Date()
    ): URI {
        // Both stamps are formatted in UTC from the same Date, so the credential scope and
        // X-Amz-Date always name the same day.
        val dateTime = format("yyyyMMdd'T'HHmmss'Z'", date)
        val day = format("yyyyMMdd", date)
        val scope = "$day/$region/$SERVICE/aws4_request"

        // The map is sorted by name, which fixes the parameter order of the canonical query. If a
        // name repeats, its last value wins.
        val params = sortedMapOf<String, String>()
        // Empty pieces, such as those left by a trailing '&', are skipped.
        uri.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val name = it.substringBefore('=')
            // A pair without '=' is kept with an empty value.
            params[decode(name)] = decode(it.substringAfter('=', ""))
        }
        params["X-Amz-Algorithm"] = ALGORITHM
        params["X-Amz-Credential"] = "$key/$scope"
        params["X-Amz-Date"] = dateTime
        params["X-Amz-Expires"] = EXPIRES_SECONDS
        params["X-Amz-SignedHeaders"] = "host"
        if (!sessionToken.isNullOrEmpty()) {
            // The token is added only when it is non-empty, and it is then covered by the
            // signature like any other parameter.
            params["X-Amz-Security-Token"] = sessionToken
        }
        val query = params.entries.joinToString("&") { "${encode(it.key)}=${encode(it.value)}" }

        // The port is added only when the URI names one. The same string is used in the signed
        // host header and in the returned URL.
        val host = serviceUri.host + if (serviceUri.port != -1) ":${serviceUri.port}" else ""
        // An empty or missing path is signed and sent as "/".
        val path = serviceUri.rawPath.takeUnless { it.isNullOrEmpty() } ?: "/"
        // The header entry ends in a newline, and the join adds another, which leaves the blank
        // line between the header block and the signed-header list. The last line is the hash of
        // an empty body.
        val canonicalRequest = listOf("GET", path, query, "host:$host\n", "host", hex(sha256(ByteArray(0))))
            .joinToString("\n")
        val stringToSign = listOf(ALGORITHM, dateTime, scope, hex(sha256(canonicalRequest.toByteArray())))
            .joinToString("\n")

        // Each round keys an HMAC with the previous result, in the order day, region, service,
        // then the terminator.
        var signingKey = "AWS4$secret".toByteArray()
        for (part in listOf(day, region, SERVICE, "aws4_request")) {
            signingKey = hmac(signingKey, part)
        }
        val signature = hex(hmac(signingKey, stringToSign))

        // The signature is appended after the signed query, so it is not part of what it signs.
        return URI.create("${serviceUri.scheme}://$host$path?$query&X-Amz-Signature=$signature")
    }

    /**
     * A new formatter is made on each call, so the shared object keeps no formatter state.
     * Locale.US keeps the digits ASCII.
     */
    private fun format(pattern: String, date: Date): String =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)

    // RFC 3986: only unreserved characters stay as they are.
    private fun encode(value: String): String =
        URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~")

    /**
     * A literal '+' is escaped first, so it decodes back to a plus and not to a space.
     */
    private fun decode(value: String): String = URLDecoder.decode(value.replace("+", "%2B"), "UTF-8")

    private fun sha256(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)

    private fun hmac(key: ByteArray, data: String): ByteArray =
        Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(key, "HmacSHA256"))
            doFinal(data.toByteArray())
        }

    /**
     * Each byte becomes two lowercase hex digits; a negative byte such as -1 is formatted unsigned
     * as "ff".
     */
    private fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}

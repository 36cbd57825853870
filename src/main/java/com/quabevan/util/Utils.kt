/*
 * Helpers that map flavor keys, read HTTP response bodies as strings and decode the middle segment
 * of a dot-separated access token, logging failures through the file-level logger.
 */
package com.quabevan.util

import android.util.Base64
import com.quabevan.Logger
import com.quabevan.LoggerFactory
import com.github.mangstadt.vinnie.Utils
import java.io.UnsupportedEncodingException
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

private val logger = LoggerFactory.getLogger(Utils::class.java)

/**
 * Return App Flavor
 */
fun getAppFlavor(appFlavor: String): String {
    // Only the keys yale and gateman are mapped, and any other value is returned unchanged.
    return when (appFlavor) {
        "yale" -> AppFlavor.YaleHome.getFlavorName()
        "gateman" -> AppFlavor.Gateman.getFlavorName()
        else -> appFlavor
    }
}
/**
 * Gets a string from a [Response]
 */
fun getStringFromResponse(response: Response<ResponseBody>?): String? = if (
    response?.isSuccessful == true &&
    response.body() != null
) {
    getStringFromResponse(response.body())
} else {
    // A null response also reaches this branch, where response!! throws NullPointerException.
    throw HttpException(response!!)
}

/**
 * Parse AccessToken To Json
 */
fun parseAccessTokenToJson(accessToken: String): String? {
    // For the token aaa.bbb.ccc, start is 4 and end is 7, which gives bbb. If there is no dot,
    // start is 0 and the token is rejected.
    val start = accessToken.indexOf(".") + 1
    if (start <= 0) {
        return null
    }

    val end: Int = accessToken.lastIndexOf(".")
    // With a single dot, lastIndexOf finds that same dot, so end is start minus one.
    if (end < start) {
        return null
    }

    val encodedPayload: String = accessToken.substring(start, end)
    return try {
        // The URL-safe characters are mapped back to standard Base64 before decoding.
        String(Base64.decode(encodedPayload.replace('-', '+').replace('_', '/'), Base64.DEFAULT))
    } catch (e: UnsupportedEncodingException) {
        logger.error("parse json", "parse json error")
        null
    } catch (e: IllegalArgumentException) {
        logger.error("parse json", "parse json error")
        null
    }
}


/**
 * Gets a string from a [ResponseBody]
 */
fun getStringFromResponse(body: ResponseBody?): String? = body?.let {
    try {
        it.string()
    } catch (e: Exception) {
        logger.error("Error getting string from response: {}", body, e)
        null
    }
}

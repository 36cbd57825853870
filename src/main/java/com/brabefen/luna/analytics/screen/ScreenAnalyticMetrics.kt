/*
 * Serializes a ScreenAnalyticModel into a Gson JsonObject and passes it to
 * WorkRequestSubmitter.submit. A JsonSyntaxException raised during this is logged, and the event
 * is dropped.
 */
package com.brabefen.luna.analytics.screen

import android.util.Log
import com.brabefen.luna.framework.BaseMetrics
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

internal class ScreenAnalyticMetrics(private val model: ScreenAnalyticModel) : BaseMetrics {
    /**
     * Round-trips through a JSON string: the model becomes text, then is parsed back into a tree.
     * Gson's default setup leaves out null fields, so unset keys are absent.
     */
    @Throws(JsonSyntaxException::class)
    override fun json(): JsonObject = Gson().toJson(model).let { JsonParser.parseString(it).asJsonObject }

    /**
     * Send view tracking event to WorkRequestSubmitter
     */
    fun sendViewTrackingEventLog() {
        try {
            val param = ScreenAnalyticMetrics(model).json()
            WorkRequestSubmitter.submit(param)
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, "throw exception: $e")
        }
    }

    companion object {
        private const val TAG = "ScreenAnalyticMetrics"
    }
}

/*
 * Static analytics dispatch that sends each event both to an AnalyticsHelper as a Bundle and to
 * WorkRequestSubmitter as a JSON payload keyed by the event name. init must run before any
 * logging; logAnalytic(String, JSONObject) and setFirebaseUserProperty check this on the caller's
 * thread, while the internal entry points reach the check only inside the queued task. Most entry
 * points queue their work on one single-thread executor, so events leave in submission order and
 * off the caller's thread. The installation id is fetched lazily and cached in companion state.
 */
package com.brabefen.luna.analytics

import android.os.Bundle
import androidx.core.os.toPersistableBundle
import com.brabefen.luna.Injector
import com.brabefen.luna.analytics.helper.AnalyticsHelper
import com.brabefen.luna.constants.GsonSingleton
import com.brabefen.luna.model.User
import com.brabefen.luna.scheduled.WorkRequestSubmitter
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.concurrent.Executors
import org.json.JSONObject
import org.slf4j.LoggerFactory

abstract class BaseAnalytic {

    companion object {
        private val logger = LoggerFactory.getLogger(BaseAnalytic::class.java)
        private val gson = GsonSingleton.get()
        /**
         * There is one worker thread, so tasks run one at a time in the order they were submitted.
         * A task that throws leaves its exception in the discarded Future, and the thread keeps
         * running.
         */
        private val executor = Executors.newSingleThreadExecutor()

        /**
         * An empty value means the id has not been fetched yet; sendKibanaPayload fills it on
         * first use.
         */
        private var installationId: String = ""

        private lateinit var analytics: AnalyticsHelper

        @JvmStatic
        fun init(analytics: AnalyticsHelper) {
            this.analytics = analytics
        }

        @JvmStatic
        fun logAnalytic(eventName: String, properties: JSONObject) {
            // Checked before queuing, so a missing init throws to the caller instead of inside the
            // executor task.
            ensureInitialized()
            executor.submit {
                submitAnalyticEvent(properties, eventName)
            }
        }

        private fun ensureInitialized() {
            if (!this::analytics.isInitialized)
                throw UninitializedPropertyAccessException("lateinit property analytics has not been initialized")
        }

        private fun submitAnalyticEvent(properties: JSONObject, eventName: String) {
            val currentUser = User.currentUser()
            // userId is written into the caller's own JSONObject, so that object also changes once
            // the task has run.
            currentUser?.bestIdentifier?.run {
                properties.put("userId", this)
            }

            val bundle = Bundle()
            for (key in properties.keys()) {
                // optString turns every value into a string for the Bundle, including nested
                // objects and arrays.
                bundle.putString(key, properties.optString(key))
            }
            analytics.logEvent(eventName, bundle)

            // Converts the org.json object to a Gson tree by way of its text. The payload is
            // {eventName: properties} and, unlike sendKibanaPayload, it carries no installID.
            val jsonProps = gson.fromJson(properties.toString(), JsonElement::class.java)
            val payload = JsonObject()
            payload.add(eventName, jsonProps)
            WorkRequestSubmitter.submit(payload)
        }

        //LogAnalytic helpers

        /**
         * Logs the given string properties to Firebase and Kibana.
         */
        private fun dispatchStringAnalytic(
            action: String,
            propertiesMap: Map<String, String>,
        ) {
            // There is no try/catch here, so an exception from the Firebase call means the Kibana
            // call is not made.
            logFirebaseEvent(action, propertiesMap)
            logKibanaEvent(action, propertiesMap)
        }

        private fun dispatchMixedAnalytic(action: String, fireBasePropertiesMap: Map<String, Any>, kibanaProperties: JsonObject) {
            // A Firebase failure is logged and does not stop the Kibana submission.
            // kibanaProperties are sent as given, with no event-name wrapper and no installID.
            logFirebaseEventSafely(action, fireBasePropertiesMap)
            submitKibanaEvent(kibanaProperties)
        }

        private fun dispatchAnyAnalytic(action: String, propertiesMap: Map<String, Any>) {
            logFirebaseEventSafely(action, propertiesMap)
            logKibanaEventSafely(action, propertiesMap)
        }

        private fun logFirebaseEvent(action: String, propertiesMap: Map<String, String>) {
            // Copying into a plain Bundle lets logFirebaseBundle add userId afterwards.
            val bundle = Bundle(propertiesMap.toPersistableBundle())
            logFirebaseBundle(action, bundle)
        }

        private fun logFirebaseEventSafely(action: String, propertiesMap: Map<String, Any>) {
            try {
                // If a Map<String, Any> value has a type that toPersistableBundle cannot store, it
                // throws. The catch logs the error, and the event is then missing from Firebase
                // only.
                val bundle = Bundle(propertiesMap.toPersistableBundle())
                logFirebaseBundle(action, bundle)
            } catch (e: Exception) {
                logger.error("log firebase with error: ", e)
            }
        }

        private fun logFirebaseBundle(action: String, bundle: Bundle) {
            ensureInitialized()
            val currentUser = User.currentUser()
            currentUser?.bestIdentifier?.run {
                bundle.putString("userId", this)
            }

            // Spaces become underscores; for example, "Tap Continue" is logged as "Tap_Continue".
            // Other characters pass through unchanged.
            analytics.logEvent(action.replace(" ", "_"), bundle)
        }

        private fun submitKibanaEvent(jsonObject: JsonObject) {
            try {
                WorkRequestSubmitter.submit(jsonObject)
            } catch (e: Exception) {
                logger.error("log kibana with error: ", e)
            }
        }

        private fun logKibanaEvent(action: String, propertiesMap: Map<String, String>) {
            val jsonProps = gson.toJsonTree(propertiesMap)
            sendKibanaPayload(action, jsonProps)
        }

        private fun logKibanaEventSafely(action: String, propertiesMap: Map<String, Any>) {
            try {
                val jsonProps = gson.toJsonTree(propertiesMap)
                sendKibanaPayload(action, jsonProps)
            } catch (e: Exception) {
                logger.error("log kibana with error: ", e)
            }
        }

        private fun sendKibanaPayload(action: String, jsonElement: JsonElement) {
            val jsonObject = JsonObject()
            // For example, action "login" with {"step":"2"} becomes
            // {"login":{"step":"2"},"installID":<id>}.
            jsonObject.add(action, jsonElement)
            // This is reached only from executor tasks, so the cache is read and written on one
            // thread. The lookup repeats on each send until the helper returns a non-empty id.
            if (installationId.isEmpty()) {
                installationId = Injector.appEntryPoint.installationHelper().id
            }

            if (installationId.isNotEmpty()) {
                jsonObject.addProperty("installID", installationId)
            }

            WorkRequestSubmitter.submit(jsonObject)
        }

        fun setFirebaseUserProperty(action: String, value: String) {
            ensureInitialized()
            // Runs on the caller's thread, whereas setUserProperty queues the same call on the
            // executor.
            analytics.setUserProperty(action, value)
        }

        private fun setFirebaseUserPropertyAsync(property: String, value: String) {
            setFirebaseUserProperty(property, value)
        }

        internal fun setUserProperty(property: String, value: String) {
            // It uses the same executor as the log calls, so it stays in order with events
            // submitted before and after it.
            executor.submit { setFirebaseUserPropertyAsync(property, value) }
        }

        internal fun logAnalytic(
            action: String,
            propertiesMap: Map<String, String>
        ) {
            // If init has not run, the throw happens inside the task and stays in the unreturned
            // Future, so the caller sees no error.
            executor.submit { dispatchStringAnalytic(action, propertiesMap) }
        }

        internal fun logAnalyticForAny(action: String, propertiesMap: Map<String, Any>) {
            executor.submit { dispatchAnyAnalytic(action, propertiesMap) }
        }

        internal fun logAnalytic(
            action: String,
            fireBasePropertiesMap: Map<String, Any>,
            kibanaProperties: JsonObject
        ) {
            executor.submit { dispatchMixedAnalytic(action, fireBasePropertiesMap, kibanaProperties) }
        }

    }
}

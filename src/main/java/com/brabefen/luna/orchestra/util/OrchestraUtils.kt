package com.brabefen.luna.orchestra.util

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.orchestra.v1.dashboard.AccessRequestListActivity

import java.util.concurrent.CancellationException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.cancel

import org.slf4j.LoggerFactory

class OrchestraUtils {
    companion object {
        private val logger = LoggerFactory.getLogger(OrchestraUtils::class.java.simpleName)
        fun closeCoroutineContext(context: CoroutineContext) {
            // The Job is cancelled first so running coroutines stop before an executor's threads
            // are shut down.
            context.cancel(CancellationException("CoroutineContext $context Closed"))
            // Only executor dispatchers own threads to release. A failure to close is logged and
            // swallowed, so callers never see it.
            if (context is ExecutorCoroutineDispatcher) {
                try {
                    context.close()
                } catch (e: Exception) {
                    logger.error("Exception thrown while attempting to close coroutine context $context", e)
                }
            }
        }

        /**
         * Checks if the activity is the stand alone Orchestra dashboard
         *
         * @param activity to check
         * @return true if the activity is the stand alone Orchestra dashboard
         */
        @JvmStatic
        fun isOrchestraDashboardActivity(activity: Activity): Boolean {
            return activity is AccessRequestListActivity
        }

        /**
         * Get the new Intent to start the Orchestra feature entry
         *
         * @param context             Context
         */
        fun newOrchestraEntryPointIntent(context: Context): Intent? {
            // Returns null whenever the Orchestra feature is disabled, so callers must check
            // before starting the activity.
            return if (AppFeaturesModel.isOrchestraEnabled())
                return AccessRequestListActivity.newIntent(context)
            else
                null
        }
    }
}

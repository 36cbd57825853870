/*
 * JobIntentService whose work handler does nothing with each received intent.
 */
package com.brabefen.luna.jobs

import android.content.Intent
import androidx.core.app.JobIntentService

class NetworkJobIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
    }
}

package com.brabefen.luna.database

import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Enqueues the sync work once the app resumes, then removes the registered
 * observer from the lifecycle it was added to.
 */
class EnqueueWorkLifecycleObserver(
    private val context: Context,
    private val intent: Intent
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        DatabaseSyncService.enqueueWork(context, intent)
        // Removes the observer held in DatabaseSyncService.lifecycleObserver, not necessarily this
        // instance, and throws if that field is null.
        DatabaseSyncService.processLifecycle.removeObserver(DatabaseSyncService.lifecycleObserver!!)
    }
}

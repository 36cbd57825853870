/*
 * Creates a NetworkJobIntentService during initialization and keeps no reference to it.
 */
package com.brabefen.luna.jobs

class RemoteTaskManager {

    init {
        NetworkJobIntentService()
    }

}

/*
 * Keeps a serial number and setup resources response across state recreation through the owner's
 * saved state registry. The constructor only adds a lifecycle observer; on ON_CREATE it registers
 * as provider and reassigns both fields from restored state, so values set before that event
 * become null when nothing was saved.
 */
package com.brabefen.luna.ui.setup.reskin

import com.brabefen.luna.utils.Compatibility
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryOwner
import com.brabefen.luna.model.SetupResourcesResponse

class SetupResourceManager(registryOwner: SavedStateRegistryOwner) : SavedStateRegistry.SavedStateProvider {
    var serialNumber: String? = null
    var setupResource: SetupResourcesResponse? = null

    init {
        registryOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                registryOwner.savedStateRegistry.apply {
                    registerSavedStateProvider(SETUP_RESOURCE_MANAGER_KEY, this@SetupResourceManager)
                    // Returns null on first launch; waiting for ON_CREATE ensures the registry has
                    // already restored state.
                    val bundle = consumeRestoredStateForKey(SETUP_RESOURCE_MANAGER_KEY)
                    serialNumber = bundle?.getString(SETUP_RESOURCE_MANAGER_SERIAL_NUMBER_KEY)
                    setupResource =
                        Compatibility.getParcelableCompat(bundle, SETUP_RESOURCE_MANAGER_SETUP_RESOURCES_KEY,
                            SetupResourcesResponse::class.java
                        )
                }
            }
        })
    }

    /**
     * Called by the registry when the owner saves; null fields are stored as null.
     */
    override fun saveState(): Bundle {
        return bundleOf(
            SETUP_RESOURCE_MANAGER_SERIAL_NUMBER_KEY to serialNumber,
            SETUP_RESOURCE_MANAGER_SETUP_RESOURCES_KEY to setupResource,
        )
    }

    companion object {
        /**
         * Must be unique among the owner's providers, since registering a taken key throws.
         */
        private const val SETUP_RESOURCE_MANAGER_KEY: String = "setup_resource_manager"
        private const val SETUP_RESOURCE_MANAGER_SERIAL_NUMBER_KEY: String = "serial_number"
        private const val SETUP_RESOURCE_MANAGER_SETUP_RESOURCES_KEY: String = "setup_resource"
    }
}

/*
 * Reads a house id, lock id, camera flag, event type and action type from the launching intent,
 * passes them to a shared view model and shows a lock integration navigation host. createIntent
 * writes the same extra keys that the lazy properties read, so the two must change together.
 * onCreate pushes the values into the view model before setting content. The composition then
 * loads house users and integrations, and it draws nothing while the users result is Processing.
 */
package com.brabefen.luna.sharedUseCases.integrations

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.brabefen.luna.R
import com.brabefen.luna.sharedUseCases.integrations.viewModel.SharedUseCasesViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ConnectToLockActivity : Hilt_ConnectToLockActivity() {

    val viewModel by viewModels<SharedUseCasesViewModel>()

    /**
     * Lazy, so the intent is read on first use in onCreate. A missing extra throws
     * IllegalStateException and crashes the activity.
     */
    private val houseId by lazy {
        intent.getStringExtra("HOUSE_ID_EXTRAS_KEY") ?: throw IllegalStateException("No houseId")
    }
    private val lockId by lazy {
        intent.getStringExtra("LOCK_ID_EXTRAS_KEY") ?: throw IllegalStateException("No lockId")
    }
    private val cameraSharingEnabled by lazy {
        // Falls back to false when the extra is absent, so no exception is thrown here.
        intent.getBooleanExtra("OUTDOOR_CAMERAS_ONLY", false)
    }
    private val eventType by lazy {
        // API 33 and later use the typed overload. Older versions use the untyped call with a safe
        // cast, so a value of the wrong type becomes null and then throws.
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "EVENT_TYPE_EXTRAS_KEY", IntegrationEventType::class.java
            )
        } else {
            intent.getSerializableExtra("EVENT_TYPE_EXTRAS_KEY") as? IntegrationEventType
        } ?: throw IllegalStateException("No eventType")
    }
    /**
     * Resolved the same way as eventType.
     */
    private val actionType by lazy {
        @Suppress("DEPRECATION")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "ACTION_TYPE_EXTRAS_KEY", IntegrationActionType::class.java
            )
        } else {
            intent.getSerializableExtra("ACTION_TYPE_EXTRAS_KEY") as? IntegrationActionType
        } ?: throw IllegalStateException("No actionType")
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the closing transition uses these two slide animations.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These setters run before setContent, so the effect below can read viewModel.houseId.
        viewModel.setHouseId(houseId)
        viewModel.setLockId(lockId)
        viewModel.setEventType(eventType)
        viewModel.setActionType(actionType)

        setContent {
            val usersViewState by viewModel.usersViewState.collectAsState()

            // The Unit key makes the loads run once when the composition starts, not on every
            // recomposition.
            LaunchedEffect(Unit) {
                viewModel.getHouseUsers(viewModel.houseId)
                viewModel.getIntegrations(viewModel.houseId)
            }

            // Any result other than Processing, including a failure, shows the navigation host.
            if (usersViewState !is ViewModelResult.Processing) {
                MainTheme {
                    LockIntegrationNavHost(
                        viewModel,
                        window.statusBarColor,
                        cameraSharingEnabled,
                        this::finish
                    )
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            houseId: String,
            lockId: String,
            outdoorCamerasOnly: Boolean,
            eventType: IntegrationEventType,
            actionType: IntegrationActionType
        ): Intent {
            return Intent(context, ConnectToLockActivity::class.java)
                .putExtra("HOUSE_ID_EXTRAS_KEY", houseId)
                .putExtra("LOCK_ID_EXTRAS_KEY", lockId)
                .putExtra("OUTDOOR_CAMERAS_ONLY", outdoorCamerasOnly)
                .putExtra("EVENT_TYPE_EXTRAS_KEY", eventType)
                .putExtra("ACTION_TYPE_EXTRAS_KEY", actionType)
        }
    }
}

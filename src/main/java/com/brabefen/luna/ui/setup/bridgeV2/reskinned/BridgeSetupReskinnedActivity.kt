package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.ui.setup.reskin.SetupMode
import com.brabefen.luna.utils.Compatibility
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the re-skinned bridge setup flow: installation steps, Wi-Fi scanning, lock choice and
 * registration. The intent extras reach BridgeSetupReskinnedViewModel through its SavedStateHandle,
 * so their keys must match the ones it reads.
 */
@AndroidEntryPoint
class BridgeSetupReskinnedActivity : Hilt_BridgeSetupReskinnedActivity() {

    private val viewModel: BridgeSetupReskinnedViewModel by viewModels()

    /**
     * How the user leaves the flow; the caller receives the lock id only once the bridge was added
     * to a lock.
     */
    sealed class QuitSetupBridgeOption {
        data object BeforeAddedBridgeToLock : QuitSetupBridgeOption()
        data class AfterAddedBridgeToLock(val lockId: String?) : QuitSetupBridgeOption()
    }

    companion object {
        @JvmStatic
        fun newIntent(
            context: Context,
            serialNumber: String?,
            universalDeviceId: String?,
            lockId: String?,
            setupMode: SetupMode? = null,
        ): Intent = Intent(context, BridgeSetupReskinnedActivity::class.java)
            .putExtra("serialNum", serialNumber)
            .putExtra("udId", universalDeviceId)
            .putExtra("com.brabefen.lock_extras_key", lockId)
            .putExtra("setupMode", setupMode)
    }

    fun getSetupMode(): SetupMode? =
        Compatibility.getParcelableCompat(intent, "setupMode", SetupMode::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            // The flow opens on the first installation step; each later step is reached by route.
            NavHost(
                navController = navController,
                startDestination = "${SetupBridgeRoutes.INSTALLATION.name}/${SetupBridgeSteps.INTRO.name}",
                builder = NavGraphSetup(
                    viewModel = viewModel,
                    onStringResult = WebViewLauncher(this),
                    onBack = KeychainStarter(this),
                    onQuit = QuitResultSetter(this),
                    navController = navController,
                    activity = this,
                    onLockId = LockResultSetter(this),
                ),
            )
        }
    }
}

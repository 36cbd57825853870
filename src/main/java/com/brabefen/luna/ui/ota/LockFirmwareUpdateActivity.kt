/*
 * Hosts the lock firmware update flow in a Compose activity. createIntent puts a lock id and an
 * initRoute number into the launch intent. onCreate reads initRoute, turns it into the navigation
 * host's start destination, and hands the host a navigation controller, a Hilt view model and
 * close callbacks. The same initRoute later decides whether a back action returns to the info
 * screen or finishes the activity.
 */
package com.brabefen.luna.ui.ota

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.ui.ota.navigation.LockFirmwareCheckRoute
import com.brabefen.luna.ui.ota.navigation.LockFirmwareInfoRoute
import com.brabefen.luna.ui.ota.navigation.LockFirmwareUpdateNavHost
import com.brabefen.luna.ui.ota.navigation.LockFirmwareUpdateRoute
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlin.Lazy
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class LockFirmwareUpdateActivity : Hilt_LockFirmwareUpdateActivity() {

    /**
     * Deferred until first read inside the composed content; a missing extra falls back to 0, the
     * info screen.
     */
    private val initRouteLazy: Lazy<Int> = lazy {
        intent.getIntExtra("initRoute", 0)
    }

    val initRoute: Int
        get() = initRouteLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        // Draw edge-to-edge; insets are handled by the content's padding
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setContent {

            MainTheme {
                val navController = rememberNavController()
                val modifier = Modifier
                    .background(color = MainTheme.colors.background)
                    .safeDrawingPadding()

                // hiltViewModel scopes this to the nearest ViewModelStoreOwner, here the activity,
                // so it outlives recomposition and configuration changes.
                val viewModel: LockFirmwareUpdateViewModel = hiltViewModel()

                // Maps 0 to the info route, 1 to the check route and 2 to the update route; for
                // example, initRoute 1 opens the check screen directly.
                val initialRoute = when (initRoute) {
                    0 -> LockFirmwareInfoRoute
                    1 -> LockFirmwareCheckRoute
                    2 -> LockFirmwareUpdateRoute
                    else -> {
                        logger.error("Invalid initial route: ${initRoute}")
                    }
                }
                LockFirmwareUpdateNavHost(
                    onClose = ::finish,
                    onPopBackStackOrClose = {
                        // If not opened through the info screen, close.
                        if (initRoute == 0) {
                            // Pops back to the info route but keeps it (inclusive is false), so a
                            // flow entered at info returns there instead of closing.
                            navController.popBackStack<LockFirmwareInfoRoute>(false)
                        } else {
                            finish()
                        }
                    },
                    modifier = modifier,
                    controller = navController,
                    startDestination = initialRoute,
                    viewModel = viewModel,
                )
            }
        }
    }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(LockFirmwareUpdateActivity::class.simpleName)

        @JvmStatic
        fun createIntent(context: Context, lockId: String, initRoute: Int): Intent {
            val intent = Intent(context, LockFirmwareUpdateActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
                .putExtra("initRoute", initRoute)

            return intent
        }
    }
}

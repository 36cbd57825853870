/*
 * Runs a two-screen flow for creating a window group inside one Compose navigation host, with a
 * device selection screen followed by a naming screen. Both screens share one view model, which is
 * built from the system id carried in the launching intent. Callers build that intent with
 * createIntent. The host starts on the selection route. Finishing from the naming screen reports
 * WINDOW_NEW_GROUP_COMPLETED_ACTION as the result code before the activity closes.
 */
package com.brabefen.luna.windowactuators.group

import androidx.compose.animation.ExperimentalAnimationApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.windowactuators.dashboard.WindowActuatorAddDevicesActivity
import com.brabefen.luna.windowactuators.group.view.NamedGroupScreen
import com.brabefen.luna.windowactuators.group.view.SelectDevicesScreen
import com.brabefen.luna.windowactuators.group.viewmodel.NewWindowGroupViewModel
import com.brabefen.luna.windowactuators.group.viewmodel.NewWindowGroupViewModelFactory
import com.brabefen.luna.windowactuators.navroute.NewWindowGroupRoute
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * This activity contains the [AnimatedNavHost] for [NewWindowGroupRoute].
 */
@AndroidEntryPoint
class NewWindowGroupActivity : Hilt_NewWindowGroupActivity() {

    companion object {
        @JvmStatic
        fun createIntent(context: Context?, systemId: String, houseId: String): Intent {
            return Intent(context, NewWindowGroupActivity::class.java)
                .apply {
                    putExtra("wa_system_id", systemId)
                    putExtra("wa_house_id", houseId)
                }
        }

        /**
         * Passed to setResult as the result code, not as an intent action, when the naming screen
         * finishes the flow.
         */
        const val WINDOW_NEW_GROUP_COMPLETED_ACTION = 1000
        const val WINDOW_NEW_GROUP_REQUEST_CODE = 1103

        val LOG: Logger = LoggerFactory.getLogger(NewWindowGroupActivity::class.java.simpleName)

        // Unmapped routes fall back to SELECT_DEVICES.
        val routesMap: Map<NewWindowGroupRoute, String> = hashMapOf(
            NewWindowGroupRoute.SELECT_DEVICES to "SELECT_DEVICES",
            NewWindowGroupRoute.NAMED_GROUP to "NAMED_GROUP"
        ).withDefault { "SELECT_DEVICES" }
    }

    /**
     * Lazy, so the intent is read on first use rather than at construction. A missing extra
     * becomes an empty string instead of null.
     */
    private val systemId by lazy {
        intent?.getStringExtra("wa_system_id").orEmpty()
    }

    private val houseId by lazy {
        intent?.getStringExtra("wa_house_id").orEmpty()
    }


    /**
     * The Hilt creation callback hands systemId to the assisted factory, so the first access to
     * viewModel also triggers the first read of the intent.
     */
    private val viewModel: NewWindowGroupViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<NewWindowGroupViewModelFactory> {
                it.create(systemId)
            }
        }
    )

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The controller is remembered across recompositions and shared by both screens, which
            // navigate with it themselves.
            val navController = rememberAnimatedNavController()
            AnimatedNavHost(
                navController = navController,
                startDestination = "SELECT_DEVICES"
            ) {
                // The literal start destination above must equal this mapped name for
                // SELECT_DEVICES, or the host would have no starting route.
                defaultTransitionComposable(routesMap.getValue(NewWindowGroupRoute.SELECT_DEVICES))
                {
                    // Back finishes the whole activity with no result set. Create-group opens a
                    // separate activity, passing houseId and then systemId, and this flow stays on
                    // the back stack.
                    SelectDevicesScreen(
                        viewModel = viewModel,
                        onBack = ::finish,
                        navController = navController,
                        onCreateGroup = {
                            startActivity(
                                WindowActuatorAddDevicesActivity.createIntent(
                                    this@NewWindowGroupActivity,
                                    houseId,
                                    systemId
                                )
                            )
                        }
                    )
                }
                defaultTransitionComposable(routesMap.getValue(NewWindowGroupRoute.NAMED_GROUP))
                {
                    // bannerColor is read from the window's status bar color each time this screen
                    // composes.
                    NamedGroupScreen(
                        model = viewModel,
                        controller = navController,
                        bannerColor = window.statusBarColor,
                        onFinishActivity = {
                            setResult(WINDOW_NEW_GROUP_COMPLETED_ACTION)
                            finish()
                        }
                    )
                }
            }
        }
    }
}

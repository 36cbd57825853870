/*
 * Runs the flow for removing a fingerprint from a lock. The fragment reads user and lock ids from
 * its navigation arguments and renders a Compose navigation graph of four screens. The graph moves
 * from a confirmation screen to an unregistering screen driven by the shared view model, then to a
 * success screen or an error screen picked by an error type carried in the route. Two navigation
 * controllers are in play: the inner animated one moves between these screens, and the fragment's
 * own controller pops the whole fragment. The ids must be set in onCreateView before any screen
 * touches the view model, because its factory reads them.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint

import androidx.compose.animation.ExperimentalAnimationApi
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavType
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navArgument
import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.animation.expandDefaultTransitionComposable
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.UnregisterPandoraFPErrorType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.PandoraFingerprintErrorScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.UnregisterFingerprintSuccessScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.UnregisterPandoraFingerprintRegisteredScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.UnregisterPandoraFingerprintUnregisteringScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.UnregisterPandoraFingerprintViewModel
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.UnregisterPandoraFingerprintViewModelFactory
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class UnregisterPandoraFingerprintFragment : Hilt_UnregisterPandoraFingerprintFragment() {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(UnregisterPandoraFingerprintFragment::class.java.simpleName)

        /**
         * The brace segment is a route argument. onError fills it with an enum constant's name, so
         * the error screen can turn it back into the enum with valueOf.
         */
        const val errorRoutePattern = "UnregisterFingerprintError/{unregister_pandora_error_type}"
    }

    private val navArgs by navArgs<UnregisterPandoraFingerprintFragmentArgs>()

    /**
     * Late-initialised in onCreateView from the navigation arguments. Reading either one earlier
     * throws, and so would creating the view model.
     */
    lateinit var userId: String
    lateinit var lockId: String

    /**
     * Created lazily on first access. That access happens only inside the composables, after
     * userId and lockId are assigned.
     */
    val viewModel by viewModels<UnregisterPandoraFingerprintViewModel>(
        extrasProducer = {
            // The assisted factory receives the ids read from the navigation arguments
            defaultViewModelCreationExtras.withCreationCallback<UnregisterPandoraFingerprintViewModelFactory> { factory ->
                factory.create(userId, lockId)
            }
        }
    )

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        userId = navArgs.comBrabefenUserExtrasKey
        lockId = navArgs.comBrabefenLockExtrasKey

        return ComposeView(requireContext()).apply {
            setContent {
                // This controller only moves between this flow's screens. It is remembered across
                // recompositions, and popping it never leaves the fragment.
                val navController = rememberAnimatedNavController()
                AnimatedNavHost(
                    navController,
                    startDestination = "UnregisterFingerprintRegistered",
                ) {
                    // On the confirmation screen, back leaves the fragment through the outer
                    // controller, and confirming pushes the unregistering route.
                    expandDefaultTransitionComposable(
                        route = "UnregisterFingerprintRegistered",
                        forwardRoutes = listOf("UnregisterFingerprintUnregistering"),
                    ) { _ ->
                        UnregisterPandoraFingerprintRegisteredScreen(
                            onBackClick = {
                                findNavController().popBackStack()
                            },
                            onUnregisterClick = {
                                navController.navigate("UnregisterFingerprintUnregistering")
                            },
                        )
                    }

                    // The unregistering screen reports its outcome through callbacks. Back returns
                    // to the confirmation screen, and cancel leaves the fragment.
                    expandDefaultTransitionComposable(
                        route = "UnregisterFingerprintUnregistering",
                        forwardRoutes = listOf("UnregisterFingerprintSuccess"),
                    ) { _ ->
                        UnregisterPandoraFingerprintUnregisteringScreen(
                            viewModel,
                            null,
                            onBack = {
                                navController.popBackStack()
                            },
                            onCancel = {
                                findNavController().popBackStack()
                            },
                            onError = { errorType ->
                                navController.navigate("UnregisterFingerprintError/${errorType.name}")
                            },
                            onUnregistered = {
                                navController.navigate("UnregisterFingerprintSuccess")
                            },
                            theme = requireActivity().window.statusBarColor,
                        )
                    }
                    // Done leaves the whole fragment instead of returning to the earlier screens
                    // of this flow.
                    expandDefaultTransitionComposable(
                        route = "UnregisterFingerprintSuccess"
                    ) { _ ->
                        UnregisterFingerprintSuccessScreen(
                            onDone = {
                                findNavController().popBackStack()
                            },
                        )
                    }
                    // The error screen slides in from the bottom, unlike the other three screens.
                    expandBottomToTopTransitionComposable(
                        route = errorRoutePattern,
                        arguments = listOf(
                            navArgument("unregister_pandora_error_type") {
                                type = NavType.StringType
                                // Used when the route is navigated without the segment, so the
                                // screen still has a name to resolve.
                                defaultValue = "GeneralError"
                            }
                        ),
                    ) { backStack ->
                        val argument =
                            backStack.arguments?.getString("unregister_pandora_error_type")
                        // valueOf matches the constant name exactly and throws for any other
                        // string, so the route must carry a name produced by onError or the
                        // default.
                        val errorType =
                            UnregisterPandoraFPErrorType.valueOf(
                                argument ?: "GeneralError"
                            )

                        // Only the Bluetooth and network failures get their own text. Every other
                        // type, including the default, gets the general message.
                        val messageId = when (errorType) {
                            UnregisterPandoraFPErrorType.UnregisteringBluetoothConnectionError ->
                                R.string.pandora_fingerprint_bluetooth_connection_error

                            UnregisterPandoraFPErrorType.UnregisteringNetworkFailure ->
                                R.string.pandora_fingerprint_network_error

                            else -> R.string.pandora_unregister_general_error
                        }

                        PandoraFingerprintErrorScreen(
                            message = getString(messageId),
                            onTryAgain = {
                                viewModel.tryAgainWhenError()
                                navController.popBackStack(
                                    route = "UnregisterFingerprintRegistered",
                                    inclusive = false,
                                    saveState = false
                                )
                            },
                            shouldShowQuitDialog = {
                                findNavController().popBackStack()
                                false
                            }
                        )
                    }
                }
            }
        }
    }
}

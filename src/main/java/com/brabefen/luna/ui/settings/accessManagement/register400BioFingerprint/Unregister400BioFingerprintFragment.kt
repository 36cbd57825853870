/*
 * Runs a flow for removing a fingerprint from a lock inside one fragment, using a Compose view
 * that holds its own animated navigation graph. The fragment reads user and lock ids from its
 * navigation arguments, and the view model factory receives them when the view model is first
 * accessed. The inner graph opens on the registered-fingerprint screen, moves to the unregistering
 * screen, and from there goes to a success route or to an error route that carries the error
 * type's enum name in its path. Leaving the flow from any screen pops the fragment's own back
 * stack through the outer controller found from the compose view.
 */
package com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint

import androidx.compose.animation.ExperimentalAnimationApi
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navArgument
import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.UnregisterPandoraFPErrorType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.PandoraFingerprintErrorScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.UnregisterFingerprintSuccessScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.UnregisterPandoraFingerprintRegisteredScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.UnregisterPandoraFingerprintUnregisteringScreen
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels.Register400BioFingerprintViewModel
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels.Register400BioFingerprintViewModelFactory
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class Unregister400BioFingerprintFragment : Hilt_Unregister400BioFingerprintFragment() {

    /**
     * Assigned in onCreateView, and the extras producer below reads both ids lazily, so the view
     * model must not be touched before onCreateView runs or the factory gets nulls.
     */
    var userId: String? = null
    var lockId: String? = null

    /**
     * Source of the user and lock ids copied into the fields above.
     */
    private val args by navArgs<Register400BioFingerprintFragmentArgs>()

    /**
     * The factory is called once, on first access, with lockId before userId, so changing the
     * fields afterwards does not reach an existing view model.
     */
    val viewModel: Register400BioFingerprintViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<Register400BioFingerprintViewModelFactory> { factory ->
            factory.create(lockId, userId)
        }
    })

    /**
     * Controller of the inner Compose graph only; leaving the fragment instead goes through
     * findNavController on the compose view, which resolves the outer graph.
     */
    var navController: NavHostController? = null

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is ignored; the compose view built below becomes the
        // fragment's root.
        super.onCreateView(inflater, container, savedInstanceState)

        userId = args.comBrabefenUserExtrasKey
        lockId = args.comBrabefenLockExtrasKey

        val unregisterComposeView = ComposeView(requireContext())

        unregisterComposeView.setContent {
            // rememberAnimatedNavController returns the same instance across recompositions, so
            // reassigning the field on each composition keeps one controller.
            navController = rememberAnimatedNavController()
            navController?.let { controller ->
                AnimatedNavHost(controller, "UnregisterFingerprintRegistered") {
                    defaultTransitionComposable(route = "UnregisterFingerprintRegistered") {
                        UnregisterPandoraFingerprintRegisteredScreen(
                            onBackClick = {
                                unregisterComposeView.findNavController().popBackStack()
                            },
                            onUnregisterClick = {
                                navController?.navigate("UnregisterFingerprintUnregistering")
                            })
                    }

                    defaultTransitionComposable(route = "UnregisterFingerprintUnregistering") {
                        // Read when this destination composes and passed to the screen as its
                        // theme value.
                        val currentStatusBarColor = requireActivity().window.statusBarColor
                        UnregisterPandoraFingerprintUnregisteringScreen(
                            register400BioFingerprintViewModel = viewModel,
                            onBack = {
                                unregisterComposeView.findNavController().popBackStack()
                            },
                            onCancel = {
                                unregisterComposeView.findNavController().popBackStack()
                            },
                            onError = {
                                navController?.navigate("UnregisterFingerprintError/${it.name}")
                            },
                            onUnregistered = {
                                navController?.navigate("UnregisterFingerprintSuccess")
                            },
                            theme = currentStatusBarColor,
                            isRegistration = true
                        )
                    }

                    defaultTransitionComposable(route = "UnregisterFingerprintSuccess") {
                        UnregisterFingerprintSuccessScreen(
                            onDone = {
                                unregisterComposeView.findNavController().popBackStack()
                            }
                        )
                    }

                    // The argument name here must match the placeholder in ErrorRoutePattern; if
                    // the argument is absent, "GeneralError" is used.
                    expandBottomToTopTransitionComposable(
                        route = ErrorRoutePattern,
                        arguments = listOf(navArgument("unregister_error_type") {
                            type = NavType.StringType
                            defaultValue = "GeneralError"
                        })
                    ) { backStackEntry ->
                        val unregisterErrorTypeArg =
                            backStackEntry.arguments?.getString("unregister_error_type") ?: "GeneralError"
                        // valueOf accepts only an exact constant name and throws otherwise; routes
                        // built in onError always carry it.name, so that round trip matches.
                        val unregisterErrorType = UnregisterPandoraFPErrorType.valueOf(unregisterErrorTypeArg)

                        // Only Bluetooth and network failures get their own messages; every other
                        // error type shares the general unregister message.
                        val title = when(unregisterErrorType) {
                            UnregisterPandoraFPErrorType.UnregisteringBluetoothConnectionError -> getString(R.string.register_400_bio_bluetooth_connection_error)
                            UnregisterPandoraFPErrorType.UnregisteringNetworkFailure -> getString(R.string.pandora_fingerprint_network_error)
                            else -> getString(R.string.pandora_unregister_general_error)
                        }

                        // Try again closes the Bluetooth connection before navigating to the start
                        // route, and that navigation pushes a new entry rather than popping back.
                        // The quit callback pops the outer back stack and returns false.
                        PandoraFingerprintErrorScreen(
                            message = title,
                            onTryAgain = {
                                viewModel.closeBluetoothConnection()
                                navController?.navigate("UnregisterFingerprintRegistered")
                            },
                            shouldShowQuitDialog = {
                                unregisterComposeView.findNavController().popBackStack()
                                false
                            }
                        )
                    }
                }
            }
        }

        return unregisterComposeView
    }

    companion object {
        /**
         * The {unregister_error_type} placeholder binds the path segment that navigate fills with
         * the error name.
         */
        const val ErrorRoutePattern = "UnregisterFingerprintError/{unregister_error_type}"
    }

}

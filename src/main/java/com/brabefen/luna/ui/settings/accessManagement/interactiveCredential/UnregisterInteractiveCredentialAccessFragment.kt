/*
 * Drives the screens for removing an interactive credential inside one fragment. A view model is
 * built from three navigation arguments, and the view is a Compose host with its own animated
 * navigation graph of three routes: the unregister screen, the finished screen and an error
 * screen. Screens call into the shared view model, which emits effects. The fragment collects
 * those effects and turns them into inner navigation or an external view intent. Every screen uses
 * the same view model instance and the status bar color read once when the view is created.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential

import androidx.compose.animation.ExperimentalAnimationApi
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavType
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navArgument
import com.brabefen.luna.R
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.animation.expandDefaultTransitionComposable
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.UnregisterInteractiveCredentialErrorType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view.UnregisterInteractiveCredentialErrorScreen
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view.UnregisterInteractiveCredentialFinishedScreen
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view.UnregisterInteractiveCredentialScreen
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.UnregisterInteractiveCredentialViewModel
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.UnregisterInteractiveCredentialViewModelFactory
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class UnregisterInteractiveCredentialAccessFragment : Hilt_UnregisterInteractiveCredentialAccessFragment() {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(UnregisterInteractiveCredentialAccessFragment::class.java)
        /**
         * The placeholder in braces is filled with an error type name when navigating. Its name
         * must match the navArgument and the getString key used in the error destination.
         */
        private val errorRoute = "UNREGISTER_INTERACTIVE_CREDENTIAL_ERROR/{unregister_face_error_type}"
    }

    /**
     * Read lazily from the fragment's arguments. It feeds both the view model factory and the
     * credential type passed to the screens.
     */
    private val args: UnregisterInteractiveCredentialAccessFragmentArgs by navArgs()

    /**
     * Scoped to this fragment and created on first access, which happens inside setContent. The
     * creation callback hands the lock, user and credential-type arguments, in that order, to the
     * Hilt-provided factory.
     */
    val viewModel by viewModels<UnregisterInteractiveCredentialViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback { factory: UnregisterInteractiveCredentialViewModelFactory ->
                factory.create(
                    args.comBrabefenLockExtrasKey,
                    args.comBrabefenUserExtrasKey,
                    args.comBrabefenCredentialExtrasTypeKey,
                )
            }
        }
    )

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Read once, before the Compose content runs, so the unregister screen's banner uses the
        // color the window had when the view was created.
        val statusBarColor = requireActivity().window.statusBarColor

        return ComposeView(requireContext()).apply {
            setContent {
                // Remembered across recompositions, so the LaunchedEffect keyed on it starts its
                // collection once rather than on every recomposition.
                val navController = rememberAnimatedNavController()

                LaunchedEffect(navController) {
                viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                    // Each effect maps to one action. The help effect opens its uri with
                    // ACTION_VIEW. The error effect navigates with the enum name, for example
                    // UNREGISTER_INTERACTIVE_CREDENTIAL_ERROR/NETWORK. The remaining two navigate
                    // to fixed routes.
                    viewModel.effect.collect { effect ->
                        when (effect) {
                            is UnregisterInteractiveCredentialViewModel.Effect.StartGetHelpActivity -> startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    effect.uri
                                )
                            )
                            is UnregisterInteractiveCredentialViewModel.Effect.StartUnregisterError -> navController.navigate(
                                "UNREGISTER_INTERACTIVE_CREDENTIAL_ERROR/${effect.type.name}"
                            )
                            // navigate adds a new back stack entry, so this pushes another copy of
                            // the start route on top of the current inner stack.
                            UnregisterInteractiveCredentialViewModel.Effect.StartUnregister -> navController.navigate("UNREGISTER_INTERACTIVE_CREDENTIAL")
                            UnregisterInteractiveCredentialViewModel.Effect.StartUnregisterFinished -> navController.navigate("UNREGISTER_INTERACTIVE_CREDENTIAL_FINISHED")
                        }
                    }
                }
                }

                // The start destination is the unregister route, so
                // UnregisterInteractiveCredentialScreen is the first screen shown.
                AnimatedNavHost(navController = navController, startDestination = "UNREGISTER_INTERACTIVE_CREDENTIAL") {
                    expandDefaultTransitionComposable(route = "UNREGISTER_INTERACTIVE_CREDENTIAL") {
                        UnregisterInteractiveCredentialScreen(
                            viewModel = viewModel,
                            bannerColor = statusBarColor,
                            onNavigateBack = { findNavController().popBackStack() },
                            credentialType = args.comBrabefenCredentialExtrasTypeKey
                        )
                    }

                    expandDefaultTransitionComposable(route = "UNREGISTER_INTERACTIVE_CREDENTIAL_FINISHED") {
                        UnregisterInteractiveCredentialFinishedScreen(
                            onNavigateBack = { findNavController().popBackStack() },
                            credentialType = args.comBrabefenCredentialExtrasTypeKey,
                        )
                    }

                    expandBottomToTopTransitionComposable(
                        route = errorRoute,
                        arguments = listOf(
                            navArgument("unregister_face_error_type") {
                                type = NavType.StringType
                                // Used when the route is reached without a value. The lookup below
                                // falls back to the same name if the argument is missing.
                                defaultValue = "BLE"
                            }
                        )
                    ) { navBackStackEntry ->
                        val unregisterFaceErrorType =
                            navBackStackEntry.arguments?.getString("unregister_face_error_type") ?: "BLE"
                        // valueOf accepts only an exact constant name and throws
                        // IllegalArgumentException for anything else. Names built from
                        // effect.type.name always match.
                        val unregisterFaceError = UnregisterInteractiveCredentialErrorType.valueOf(unregisterFaceErrorType)
                        // For example, the route suffix NETWORK gives the network error text with
                        // showAction false, while BLE gives the Bluetooth-disabled text with
                        // showAction true.
                        val text = when (unregisterFaceError) {
                            UnregisterInteractiveCredentialErrorType.BLE -> {
                                getString(R.string.face_register_bluetooth_disabled_error)
                            }
                            UnregisterInteractiveCredentialErrorType.NETWORK -> {
                                getString(R.string.face_register_network_error)
                            }
                        }

                        // Back here pops only the inner graph and returns to the previous screen
                        // inside this fragment. Stop finishes the whole activity. showAction is
                        // true only for BLE errors.
                        UnregisterInteractiveCredentialErrorScreen(
                            message = text,
                            showAction = unregisterFaceError == UnregisterInteractiveCredentialErrorType.BLE,
                            viewModel = viewModel,
                            onNavigateBack = { navController.popBackStack() },
                            onSystemBackButton = { activity?.finish() }
                        )
                    }
                }
            }
        }
    }
}

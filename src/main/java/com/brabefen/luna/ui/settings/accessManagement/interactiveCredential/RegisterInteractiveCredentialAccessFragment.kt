/*
 * Runs a multi-step credential registration flow inside one fragment, drawing each page with
 * Compose and moving between pages with a nested animated nav controller. At the start of
 * onCreateView, navigation arguments are copied into lateinit fields. The view model's factory
 * reads those fields, so the view model must not be created earlier. Effects emitted by the view
 * model are collected while the view is started and turned into page changes, an error page whose
 * route carries the error type, or new activities. Back handling depends on the user variant, and
 * the host activity, when it implements the listener, is asked to hide its toolbar or finish.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavType
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navArgument
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.animation.expandDefaultTransitionComposable
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialErrorType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialUser
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.getErrorPageResData
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view.RegisterInteractiveCredentialCompleteScreen
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view.RegisterInteractiveCredentialErrorScreen
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view.RegisterInteractiveCredentialGuideScreen
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view.RegisterInteractiveCredentialPrepareScreen
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.view.RegisterInteractiveCredentialRegisteringScreen
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.RegisterInteractiveCredentialViewModel
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.viewmodel.RegisterInteractiveCredentialViewModelFactory
import com.brabefen.luna.ui.settings.accessManagement.multicredential.RegistrationOnFinishActivity
import com.brabefen.luna.ui.settings.credentials.chooser.OnRegisterCredentialActivityListener
import androidx.compose.animation.ExperimentalAnimationApi
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Hilt generates the base class this fragment extends, which injects it when it attaches.
 */
@AndroidEntryPoint
class RegisterInteractiveCredentialAccessFragment : Hilt_RegisterInteractiveCredentialAccessFragment() {

    /**
     * Assigned from the navigation arguments in onCreateView; reading any of these three before
     * that throws UninitializedPropertyAccessException, including through the view model factory
     * below.
     */
    private lateinit var registerCredentialUser: RegisterInteractiveCredentialUser
    private lateinit var lockId: String
    private lateinit var credentialType: CredentialType

    /**
     * Generated from the fragment's navigation arguments; its properties are read with fallbacks,
     * so an absent argument yields a default rather than a failure.
     */
    private val navArgs by navArgs<RegisterInteractiveCredentialAccessFragmentArgs>()

    // Assisted creation through the Hilt factory, using the values read from the navigation arguments
    val viewModel by viewModels<RegisterInteractiveCredentialViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<RegisterInteractiveCredentialViewModelFactory> { factory ->
                factory.create(
                    lockId,
                    registerCredentialUser,
                    credentialType
                )
            }
        }
    )

    /**
     * Holds the host activity only while attached and only if it implements the interface;
     * otherwise it stays null and every call on it is skipped.
     */
    private var listener: OnRegisterCredentialActivityListener? = null

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is ignored; the ComposeView built below is the fragment's
        // whole view.
        super.onCreateView(inflater, container, savedInstanceState)
        // A missing user argument falls back to an existing user with an empty id, so navigateBack
        // then takes the pop path rather than the listener path.
        registerCredentialUser =
            navArgs.comBrabefenUserExtrasKey ?: RegisterInteractiveCredentialUser.ExistingUser("")
        // A missing lock id becomes an empty string, and a missing type becomes
        // CredentialType.NONE; these defaults go straight into the view model factory.
        lockId = navArgs.comBrabefenLockExtrasKey ?: ""
        credentialType = navArgs.comBrabefenCredentialExtrasTypeKey ?: CredentialType.NONE

        return ComposeView(requireContext()).apply {
            setContent {
                // Remembered across recompositions, so the effect below keys on one stable
                // controller and runs once for it.
                val navController = rememberAnimatedNavController()

                // The collecting coroutine is launched in the view lifecycle scope, not the
                // effect's scope, so it lives until the view is destroyed and pauses while the
                // view is below STARTED.
                LaunchedEffect(navController) {
                viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                    viewModel.effect.collect { effect ->
                        when (effect) {
                            is RegisterInteractiveCredentialViewModel.Effect.StartGetHelpActivity -> {
                                openUri(effect.uri)
                            }
                            RegisterInteractiveCredentialViewModel.Effect.StartPreparePage -> {
                                // Clearing the stack down to and including any existing prepare
                                // page leaves a single prepare entry, e.g. PREPARE, GUIDE, ERROR
                                // becomes just PREPARE.
                                navController.navigate(PREPARE_PAGE_ROUTE) {
                                    popUpTo(PREPARE_PAGE_ROUTE) {
                                        inclusive = true
                                    }
                                }
                            }
                            RegisterInteractiveCredentialViewModel.Effect.StartGuidePage -> {
                                // Guide, registering and complete are pushed on top of the current
                                // page, so a pop inside this controller returns to the previous
                                // step.
                                navController.navigate(GUIDE_PAGE_ROUTE)
                            }
                            RegisterInteractiveCredentialViewModel.Effect.StartRegisteringPage -> {
                                navController.navigate(REGISTERING_PAGE_ROUTE)
                            }
                            RegisterInteractiveCredentialViewModel.Effect.StartCompletePage -> {
                                navController.navigate(COMPLETE_PAGE_ROUTE)
                            }
                            is RegisterInteractiveCredentialViewModel.Effect.StartRenamePage -> {
                                // Registration finishing moves to a separate activity; the type
                                // passed is this fragment's own credentialType, while slot, lock
                                // and user come from the effect.
                                startActivity(
                                    RegistrationOnFinishActivity.createIntent(
                                        requireContext(),
                                        effect.slot,
                                        effect.lockId,
                                        effect.userId,
                                        credentialType
                                    )
                                )
                            }
                            is RegisterInteractiveCredentialViewModel.Effect.StartRegisterErrorPage -> {
                                // Fills the route placeholder with the enum name, e.g.
                                // "ERROR/{register_credential_error_type}" becomes
                                // "ERROR/NETWORK", which the error destination parses back.
                                navController.navigate(
                                    errorRoute.replace(
                                        "{$errorKey}",
                                        effect.type.name
                                    )
                                )
                            }
                        }
                    }
                }
                }

                // The flow always opens on the prepare page; later pages are reached only through
                // view model effects.
                AnimatedNavHost(
                    navController = navController,
                    startDestination = PREPARE_PAGE_ROUTE
                ) {
                    expandDefaultTransitionComposable(
                        route = PREPARE_PAGE_ROUTE,
                        forwardRoutes = listOf(GUIDE_PAGE_ROUTE)
                    ) {
                        RegisterInteractiveCredentialPrepareScreen(
                            viewModel = viewModel,
                            onNavigateBack = {
                                try {
                                    // This findNavController is the fragment's outer controller,
                                    // not the Compose one; if the fragment has no NavController,
                                    // the IllegalStateException is caught and the activity is
                                    // finished instead.
                                    findNavController().popBackStack()
                                } catch (e: Exception) {
                                    activity?.finish()
                                }
                            },
                            credentialType = credentialType
                        )
                    }
                    expandDefaultTransitionComposable(
                        route = GUIDE_PAGE_ROUTE,
                        forwardRoutes = listOf(REGISTERING_PAGE_ROUTE)
                    ) {
                        RegisterInteractiveCredentialGuideScreen(
                            viewModel = viewModel,
                            onBack = { navigateBack() },
                            credentialType = credentialType
                        )
                    }
                    expandDefaultTransitionComposable(
                        route = REGISTERING_PAGE_ROUTE,
                        forwardRoutes = listOf(COMPLETE_PAGE_ROUTE)
                    ) {
                        RegisterInteractiveCredentialRegisteringScreen(
                            viewModel = viewModel,
                            onNavigateBack = { navigateBack() },
                            credentialType = credentialType
                        )
                    }
                    expandDefaultTransitionComposable(
                        route = COMPLETE_PAGE_ROUTE
                    ) {
                        RegisterInteractiveCredentialCompleteScreen(
                            viewModel = viewModel,
                            onBack = { navigateBack() },
                            credentialType = credentialType
                        )
                    }
                    // The error argument defaults to BLE when the route carries no value.
                    expandBottomToTopTransitionComposable(
                        route = errorRoute,
                        arguments = listOf(
                            navArgument(errorKey) {
                                type = NavType.StringType
                                defaultValue = RegisterInteractiveCredentialErrorType.BLE.name
                            }
                        )
                    ) { backStackEntry ->
                        val errorType = RegisterInteractiveCredentialErrorType.valueOf(
                            backStackEntry.arguments?.getString(errorKey)
                                ?: RegisterInteractiveCredentialErrorType.BLE.name
                        )
                        // Each error type picks its message resource from the credential type's
                        // error data, so the same error reads differently per credential.
                        RegisterInteractiveCredentialErrorScreen(
                            message = getString(
                                when (errorType) {
                                    RegisterInteractiveCredentialErrorType.BLE -> credentialType.getErrorPageResData().bluetoothDisabledErrorMsg
                                    RegisterInteractiveCredentialErrorType.NETWORK -> credentialType.getErrorPageResData().networkErrorMsg
                                    RegisterInteractiveCredentialErrorType.GENERAL -> credentialType.getErrorPageResData().generalErrorMsg
                                }
                            ),
                            retryEnable = errorType != RegisterInteractiveCredentialErrorType.NETWORK,
                            viewModel = viewModel,
                            onSystemBackButton = {
                                activity?.finish()
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the view exists; with no listener nothing is hidden.
        listener?.onHideToolbar()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves listener null when the activity does not implement the interface,
        // instead of throwing.
        listener = context as? OnRegisterCredentialActivityListener
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped on detach so the fragment does not keep a reference to an activity it no longer
        // belongs to.
        listener = null
    }

    private fun navigateBack() {
        // Existing users leave by popping the outer back stack, or by finishing the activity when
        // there is none; invited users hand finishing to the host, and nothing happens if there is
        // no listener.
        when (registerCredentialUser) {
            is RegisterInteractiveCredentialUser.ExistingUser -> {
                try {
                    findNavController().popBackStack()
                } catch (e: Exception) {
                    activity?.finish()
                }
            }
            is RegisterInteractiveCredentialUser.InvitedUser -> {
                listener?.onFinish()
            }
        }
    }

    private fun openUri(uri: Uri) {
        // Lets the system choose a viewer for the URI; if no app can handle it, startActivity
        // throws ActivityNotFoundException.
        startActivity(
            Intent(Intent.ACTION_VIEW, uri)
        )
    }

    companion object {
        val LOG: Logger =
            LoggerFactory.getLogger(RegisterInteractiveCredentialAccessFragment::class.java)

        /**
         * Builds the same argument bundle the navigation arguments read, for hosts that add the
         * fragment directly; the user value must be a type a Bundle accepts or bundleOf throws.
         */
        fun createFragment(
            lockId: String,
            user: RegisterInteractiveCredentialUser,
            credentialType: CredentialType
        ): RegisterInteractiveCredentialAccessFragment {
            return RegisterInteractiveCredentialAccessFragment().apply {
                arguments = bundleOf(
                    "com.brabefen.lock_extras_key" to lockId,
                    "com.brabefen.user_extras_key" to user,
                    "com.brabefen.credential_extras_type_key" to credentialType
                )
            }
        }

        /**
         * Route names must stay distinct, since navigation and the AnimatedNavHost destinations
         * match pages by these exact strings.
         */
        private const val PREPARE_PAGE_ROUTE = "PREPARE"
        private const val GUIDE_PAGE_ROUTE = "GUIDE"
        private const val REGISTERING_PAGE_ROUTE = "REGISTER"
        private const val COMPLETE_PAGE_ROUTE = "COMPLETED"

        /**
         * The key is both the argument name and the placeholder text that the error navigation
         * replaces, so the two must keep the same spelling.
         */
        private const val errorKey = "register_credential_error_type"
        private const val errorRoute = "ERROR/{$errorKey}"
    }
}

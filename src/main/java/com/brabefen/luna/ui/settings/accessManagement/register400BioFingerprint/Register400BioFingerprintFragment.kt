/*
 * Hosts a fingerprint registration flow as a Compose animated navigation graph inside a fragment,
 * with four routes: entry, scan, success and error. Navigation arguments supply the user id, lock
 * id, setup flag and flow type, and the id fields must be filled before the view model is first
 * read, because its factory takes them at creation. Screens move between routes only through the
 * callbacks given here, which drive either the inner controller or the fragment's own navigation.
 * An error travels as its enum name inside the route string and is turned back into a message and
 * a quit action on the error route.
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
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.RegisterFingerPrintErrorType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.PandoraFingerprintErrorScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegisterPandoraFingerprintAddFingerprintScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegisterPandoraFingerprintEntryScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegisterPandoraFingerprintSuccessScreen
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels.Register400BioFingerprintViewModel
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.viewModels.Register400BioFingerprintViewModelFactory
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

@AndroidEntryPoint
class Register400BioFingerprintFragment : Hilt_Register400BioFingerprintFragment() {

    /**
     * Set during composition, so any callback that fires before then finds it null and, through
     * the safe calls, navigates nowhere.
     */
    private var navController: NavHostController? = null
    private val navArgs: Register400BioFingerprintFragmentArgs by navArgs()

    /**
     * Read together with lockId by the view model factory at creation; both are filled from the
     * navigation arguments in onCreateView, ahead of any view model access.
     */
    var userId: String? = null
    var lockId: String? = null

    /**
     * Lazy, so factory.create gets lockId and userId as they stand on first access; reading it
     * before onCreateView would pass nulls.
     */
    val viewModel: Register400BioFingerprintViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<Register400BioFingerprintViewModelFactory> { factory ->
                factory.create(lockId, userId)
            }
        }
    )

    /**
     * Handed to the entry screen as isSetup.
     */
    var isFromSetup: Boolean = false

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is dropped and the ComposeView below is returned in its place.
        super.onCreateView(inflater, container, savedInstanceState)

        userId = navArgs.comBrabefenUserExtrasKey
        lockId = navArgs.comBrabefenLockExtrasKey
        isFromSetup = navArgs.isFromSetup

        return ComposeView(requireContext()).apply {
            setContent {
                // The remembered controller is the same instance on each recomposition, so
                // reassigning the field keeps it pointing at the live controller.
                navController = rememberAnimatedNavController()
                navController?.let {
                    AnimatedNavHost(
                        navController = it,
                        startDestination = REGISTER_FINGERPRINT_ROUTE_INIT
                    ) {
                        // Start destination: skipping pops this whole fragment, and completing
                        // runs beginFingerprintRegistration, which goes to the scan route.
                        defaultTransitionComposable(route = REGISTER_FINGERPRINT_ROUTE_INIT) {
                            // The screens get no navController, so every route change is made
                            // through the callbacks passed here.
                            RegisterPandoraFingerprintEntryScreen(
                                bioViewModel = viewModel,
                                pandoraViewModel = null,
                                onSkip = {
                                    findNavController().popBackStack()
                                },
                                onComplete = {
                                    beginFingerprintRegistration()
                                },
                                onError = { errorType ->
                                    navController?.navigate("RegisterFingerprintError/${errorType.name}")
                                },
                                isSetup = isFromSetup,
                                onQuitSetup = { onQuitSetup() },
                                isBiometric = true,
                            )
                        }
                        // Finishing goes to the success route, while back pops the fragment rather
                        // than returning to the entry route.
                        defaultTransitionComposable(route = REGISTER_FINGERPRINT_ROUTE_SCAN) {
                            RegisterPandoraFingerprintAddFingerprintScreen(
                                model = null,
                                bioModel = viewModel,
                                onFinish = { onClickContinue() },
                                onError = { errorType ->
                                    navController?.navigate("RegisterFingerprintError/${errorType.name}")
                                },
                                onBack = {
                                    findNavController().popBackStack()
                                },
                                isBioDevice = true,
                            )
                        }
                        // Both view model slots are filled, one with null and one with this
                        // fragment's view model, so the screen reads its state from the biometric
                        // view model.
                        defaultTransitionComposable(route = REGISTER_FINGERPRINT_ROUTE_SUCCESS) {
                            RegisterPandoraFingerprintSuccessScreen(
                                viewModel = null,
                                validateFingerprintViewModel = viewModel,
                                onContinueClick = {
                                    when (navArgs.fingerprintRegisterFlow) {
                                        Register400BioFingerprintFlow.INVITE_NEW_GUEST -> requireActivity().finish()
                                        Register400BioFingerprintFlow.ACCESS_MANAGEMENT -> findNavController().popBackStack()
                                    }
                                },
                                onGetHelpClick = {},
                                useBioContent = false,
                                onCancelClick = {
                                    findNavController().popBackStack()
                                },
                                useBioViewModel = true,
                            )
                        }
                        // A route without the error segment falls back to
                        // LockConnectionOtherError.
                        expandBottomToTopTransitionComposable(
                            route = REGISTER_FINGERPRINT_ROUTE_ERROR,
                            arguments = listOf(navArgument(REGISTER_FINGERPRINT_ERROR_ARG) {
                                type = NavType.StringType
                                defaultValue = RegisterFingerPrintErrorType.LockConnectionOtherError.name
                            }),
                        ) { backStackEntry ->
                            val errorType = RegisterFingerPrintErrorType.valueOf(
                                backStackEntry.arguments?.getString(REGISTER_FINGERPRINT_ERROR_ARG)
                                    ?: RegisterFingerPrintErrorType.LockConnectionOtherError.name
                            )
                            // The last three listed types share no string with each other:
                            // ScanningFingerprintError reuses the general error string, as does
                            // every type not listed here.
                            val errorMsg = when (errorType) {
                                RegisterFingerPrintErrorType.EntryResourceNetworkFailure -> getString(
                                    R.string.pandora_fingerprint_network_error
                                )

                                RegisterFingerPrintErrorType.LockConnectionBluetoothError -> getString(
                                    R.string.pandora_register_lock_connection_error
                                )

                                RegisterFingerPrintErrorType.ScanningFingerprintError -> getString(
                                    R.string.pandora_register_general_error
                                )

                                RegisterFingerPrintErrorType.FingerprintRegistrationTimedOut -> getString(
                                    R.string.fingerprint_registration_timeout_error
                                )
                                else -> getString(R.string.pandora_register_general_error)
                            }
                            // Try again closes the Bluetooth connection first, then pushes the
                            // entry route on top of the error entry instead of popping back to it.
                            PandoraFingerprintErrorScreen(
                                message = errorMsg,
                                onTryAgain = {
                                    viewModel.closeBluetoothConnection()
                                    navController?.navigate(REGISTER_FINGERPRINT_ROUTE_INIT)
                                },
                                onBack = {},
                                onQuit = {
                                    when (errorType) {
                                        // Errors raised on the entry screen only leave this fragment.
                                        RegisterFingerPrintErrorType.EntryResourceNetworkFailure, RegisterFingerPrintErrorType.EntryPinsNetworkFailure, RegisterFingerPrintErrorType.EntryPandoraConnectionError -> {
                                            findNavController().popBackStack()
                                        }

                                        else -> {
                                            // Any error outside the entry group pops the fragment
                                            // first and then goes to the quit route, but only if
                                            // the inner graph holds a node for that route.
                                            findNavController().popBackStack()
                                            if (navController?.graph?.findNode(REGISTER_FINGERPRINT_ROUTE_QUIT) != null) {
                                                navController?.navigate(REGISTER_FINGERPRINT_ROUTE_QUIT)
                                            }
                                        }
                                    }
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The view model state changes before the route does, so the start of registration is recorded
     * before the scan screen is shown.
     */
    private fun beginFingerprintRegistration() {
        viewModel.updateViewStateStartFingerprintRegistration()
        navController?.navigate(REGISTER_FINGERPRINT_ROUTE_SCAN)
    }

    private fun onClickContinue() {
        navController?.navigate(REGISTER_FINGERPRINT_ROUTE_SUCCESS)
    }

    // Quitting setup needs no extra handling in this flow.
    private fun onQuitSetup() {
    }

    companion object {
        /**
         * Pattern for the error route; the braces hold the argument key, and the callbacks build
         * matching strings by putting an error type's name after the slash.
         */
        internal val REGISTER_FINGERPRINT_ROUTE_ERROR: String = "RegisterFingerprintError/{$REGISTER_FINGERPRINT_ERROR_ARG}"
    }
}

/**
 * One key shared by the route pattern, the argument declaration and the lookup in the error route,
 * so all three stay in step.
 */
private const val REGISTER_FINGERPRINT_ERROR_ARG = "register_error_type"

/**
 * Route names must be unique within the graph; this one is its start destination.
 */
const val REGISTER_FINGERPRINT_ROUTE_INIT: String = "RegisterFingerprintInit"

/**
 * Reached only through beginFingerprintRegistration.
 */
const val REGISTER_FINGERPRINT_ROUTE_SCAN: String = "RegisterFingerprintAddFingerPrint"
/**
 * Reached only through onClickContinue when the scan screen finishes.
 */
const val REGISTER_FINGERPRINT_ROUTE_SUCCESS: String = "RegisterFingerprintSuccess"
/**
 * Used only after a findNode check, so navigating to it happens only when a graph has registered
 * it.
 */
const val REGISTER_FINGERPRINT_ROUTE_QUIT: String = "RegisterFingerprintQuitting"

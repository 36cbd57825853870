/*
 * Runs a lock's fingerprint registration flow as a Compose navigation graph inside one fragment.
 * The fragment reads a user id and a lock id from its navigation arguments and builds one view
 * model from them, and every screen that takes a view model shares that instance. Screens move
 * through an entry step, an optional guest instruction step, consent, fingerprint capture and
 * success. Failures go to one error destination keyed by an error-type name. Two controllers are
 * used: the inner Compose controller moves between steps, and popping the fragment's own
 * controller leaves the flow entirely.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint

import androidx.compose.animation.ExperimentalAnimationApi
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.NavType
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navArgument
import com.brabefen.luna.R
import com.brabefen.luna.constants.Urls
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.animation.expandBottomToTopTransitionComposable
import com.brabefen.luna.ui.common.universal.setup.fingerprint.FingerPrintGDPRGuestInstructionsScreen
import com.brabefen.luna.ui.common.universal.setup.fingerprint.PandoraFingerprintGDPRConsentScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.RegisterFingerPrintErrorType
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.PandoraFingerprintErrorScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegisterPandoraFingerprintAddFingerprintScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegisterPandoraFingerprintEntryScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegisterPandoraFingerprintQuittingScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view.RegisterPandoraFingerprintSuccessScreen
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModel
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.viewmodel.RegisterPandoraFingerprintViewModelFactory
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class RegisterPandoraFingerprintFragment : Hilt_RegisterPandoraFingerprintFragment() {
    companion object {
        private val logger: Logger =
            LoggerFactory.getLogger(RegisterPandoraFingerprintFragment::class.java.simpleName)
        /**
         * The placeholder segment is filled by navigate calls of the form
         * "RegisterFingerprintError/<name>". The composable behind this route passes that segment
         * to RegisterFingerPrintErrorType.valueOf, so it must exactly match an enum constant name.
         */
        private val errorRoute = "RegisterFingerprintError/{register_pandora_error_type}"
    }

    /**
     * Assigned in onCreateView from the navigation arguments. It must be set before viewModel is
     * first read, because the lazy factory below reads it, and an earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userId: String
    private lateinit var lockId: String

    private val navArgs by navArgs<RegisterPandoraFingerprintFragmentArgs>()

    /**
     * Created lazily through a Hilt creation callback on the factory, so the first access runs
     * factory.create with the current userId and lockId. The instance is scoped to this fragment
     * and shared by every screen in the graph that takes a view model.
     */
    val viewModel: RegisterPandoraFingerprintViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<RegisterPandoraFingerprintViewModelFactory> { factory ->
                factory.create(userId, lockId, null, false)
            }
        }
    )

    /**
     * Resolves the support link through the view model's branded URL creator. When no URI comes
     * back, it only logs and starts no activity. Both the success screen and the error screen call
     * it.
     */
    private fun openSupportUrl() {
        val url = viewModel.brandedUrlCreator.getBrandedUri(Urls.SUPPORT)

        if (url != null) {
            startActivity(Intent(Intent.ACTION_VIEW, url))
        } else {
            logger.error("Branded URL is null")
        }
    }

    @OptIn(ExperimentalAnimationApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Both ids are copied here, before setContent, so they are set by the time any composable
        // first reads viewModel.
        userId = navArgs.comBrabefenUserExtrasKey
        lockId = navArgs.comBrabefenLockExtrasKey
        return ComposeView(requireContext()).apply {
            setContent {
                // This controller owns only the inner graph. Calls to findNavController()
                // elsewhere in this method reach the fragment's outer controller, and popping that
                // one closes the whole registration flow, not just one step.
                val navController = rememberAnimatedNavController()
                AnimatedNavHost(
                    navController = navController,
                    startDestination = "RegisterFingerprintInit"
                ) {
                    // Start of the flow. Skip leaves the fragment. Completing branches on
                    // isCurrentUser: the current user goes straight to consent, while anyone else
                    // first sees the guest instructions, which then lead to the same consent
                    // route.
                    defaultTransitionComposable("RegisterFingerprintInit") {
                        RegisterPandoraFingerprintEntryScreen(
                            null,
                            pandoraViewModel = viewModel,
                            onSkip = {
                                findNavController().popBackStack()
                            },
                            onComplete = {
                                if (viewModel.isCurrentUser())
                                    navController.navigate("RegisterFingerprintGDPRConsent")
                                else
                                    navController.navigate("RegisterFingerprintGDPRConsentGuest")
                            },
                            onError = {
                                navController.navigate("RegisterFingerprintError/${it.name}")
                            }
                        )
                    }

                    // The first callback continues to consent. The second pops this screen, which
                    // returns to the entry step beneath it.
                    defaultTransitionComposable("RegisterFingerprintGDPRConsentGuest") {
                        FingerPrintGDPRGuestInstructionsScreen(
                            {
                                navController.navigate("RegisterFingerprintGDPRConsent")
                            },
                            {
                                navController.popBackStack()
                            }
                        )
                    }

                    // Continue calls waitForScanningFingerprintCompleted on the view model first
                    // and only then navigates to capture. Cancel pops back to whichever screen led
                    // here, either entry or the guest instructions.
                    defaultTransitionComposable("RegisterFingerprintGDPRConsent") {
                        PandoraFingerprintGDPRConsentScreen(
                            viewModel = viewModel,
                            onRegisterEntryError = {
                                navController.navigate("RegisterFingerprintError/${it.name}")
                            },
                            onContinue = {
                                viewModel.waitForScanningFingerprintCompleted()
                                navController.navigate("RegisterFingerprintAddFingerPrint")
                            },
                            onCancel = {
                                navController.popBackStack()
                            }
                        )
                    }

                    // Back pops the capture screen before pushing the quitting screen. The
                    // quitting screen therefore replaces capture on the stack instead of sitting
                    // above it.
                    defaultTransitionComposable("RegisterFingerprintAddFingerPrint") {
                        RegisterPandoraFingerprintAddFingerprintScreen(
                            viewModel,
                            null,
                            onFinish = {
                                navController.navigate("RegisterFingerprintSuccess")
                            },
                            onError = {
                                navController.navigate("RegisterFingerprintError/${it.name}")
                            },
                            onBack = {
                                navController.popBackStack()
                                navController.navigate("RegisterFingerprintQuitting")
                            }
                        )
                    }

                    // Continue ends the flow through the fragment's controller, and Get Help opens
                    // the support link.
                    defaultTransitionComposable("RegisterFingerprintSuccess") {
                        RegisterPandoraFingerprintSuccessScreen(
                            viewModel,
                            null,
                            onContinueClick = {
                                findNavController().popBackStack()
                            },
                            onGetHelpClick = {
                                openSupportUrl()
                            },
                        )
                    }

                    // Errors slide in from the bottom. If the argument is missing, the declared
                    // default and the elvis fallback below both resolve to
                    // LockConnectionOtherError.
                    expandBottomToTopTransitionComposable(
                        route = errorRoute,
                        deepLinks = listOf(),
                        arguments = listOf(navArgument("register_pandora_error_type") {
                            type = NavType.StringType
                            defaultValue = RegisterFingerPrintErrorType.LockConnectionOtherError.name
                        })
                    ) { entry ->
                        val errorType =
                            entry.arguments?.getString("register_pandora_error_type")
                                ?: RegisterFingerPrintErrorType.LockConnectionOtherError.name
                        // valueOf throws IllegalArgumentException for any string that is not a
                        // constant name. Only names of real error types keep this step from
                        // failing.
                        val type: RegisterFingerPrintErrorType = RegisterFingerPrintErrorType.valueOf(errorType)
                        //ErrorMessageArgument Handling
                        val errorMessageArgument = when (type) {
                            RegisterFingerPrintErrorType.EntryResourceNetworkFailure -> {
                                R.string.pandora_fingerprint_network_error
                            }

                            RegisterFingerPrintErrorType.EntryPandoraConnectionError -> {
                                R.string.pandora_fingerprint_registered_bluetooth_connection_error
                            }

                            RegisterFingerPrintErrorType.EntryPinsNetworkFailure -> {
                                R.string.pandora_fingerprint_network_error
                            }

                            RegisterFingerPrintErrorType.FingerprintStateError -> {
                                R.string.pandora_fingerprint_registered_bluetooth_connection_error
                            }

                            RegisterFingerPrintErrorType.LockConnectionBluetoothError -> {
                                R.string.pandora_register_lock_connection_error
                            }

                            else -> {
                                R.string.pandora_register_general_error
                            }
                        }

                        PandoraFingerprintErrorScreen(
                            message = getString(errorMessageArgument),
                            onTryAgain = {
                                when (type) {
                                    // Each retry branch first asks the view model to retry, then
                                    // pops. A plain popBackStack only removes the error screen and
                                    // shows the step that raised it again. Note that
                                    // EntryPinsNetworkFailure calls the Pandora connection retry,
                                    // not the resource retry.
                                    RegisterFingerPrintErrorType.EntryResourceNetworkFailure -> {
                                        viewModel.tryAgainOnResourceFailure()
                                        navController.popBackStack()
                                    }

                                    RegisterFingerPrintErrorType.EntryPinsNetworkFailure -> {
                                        viewModel.tryAgainOnPandoraConnectionError()
                                        navController.popBackStack()
                                    }

                                    RegisterFingerPrintErrorType.EntryPandoraConnectionError -> {
                                        viewModel.tryAgainOnPandoraConnectionError()
                                        navController.popBackStack()
                                    }

                                    RegisterFingerPrintErrorType.LockConnectionOtherError -> {
                                        viewModel.tryAgainOnSyncLockError()
                                        navController.popBackStack()
                                    }

                                    RegisterFingerPrintErrorType.LockConnectionBluetoothError -> {
                                        viewModel.tryAgainOnSyncLockError()
                                        navController.popBackStack()
                                    }

                                    // Popping to the entry route with inclusive false removes
                                    // every screen above entry but keeps entry itself, so a scan
                                    // failure restarts from the first step.
                                    RegisterFingerPrintErrorType.ScanningFingerprintError -> {
                                        viewModel.tryAgainOnScanFingerError()
                                        navController.popBackStack("RegisterFingerprintInit", false)
                                    }

                                    // This pops back to the consent screen and keeps it on the
                                    // stack, so capture starts again from consent's Continue,
                                    // which calls waitForScanningFingerprintCompleted once more.
                                    RegisterFingerPrintErrorType.FingerprintStateError -> {
                                        viewModel.tryAgainOnPandoraConnectionError()
                                        navController.popBackStack("RegisterFingerprintGDPRConsent", false)
                                    }

                                    else -> {
                                        // Types with no retry branch only log. Nothing is popped,
                                        // so the error screen stays visible.
                                        logger.error("This is an invalid state for Pandora Fingerprint ")
                                    }
                                }
                            },
                            onOpenSupport = {
                                openSupportUrl()
                            },
                            onBack = {
                                if (type == RegisterFingerPrintErrorType.EntryResourceNetworkFailure || type == RegisterFingerPrintErrorType.EntryPinsNetworkFailure || type == RegisterFingerPrintErrorType.EntryPandoraConnectionError) {
                                    // The three Entry types arise before consent, so Back leaves
                                    // the fragment altogether. Every other type swaps the error
                                    // screen for the quitting screen, in the same
                                    // pop-then-navigate order as capture's Back.
                                    findNavController().popBackStack()
                                } else {
                                    navController.popBackStack()
                                    navController.navigate("RegisterFingerprintQuitting")
                                }
                            }
                        )
                    }

                    // The quitting screen receives the shared view model. When it reports
                    // completion, the fragment's controller is popped and the flow closes.
                    defaultTransitionComposable("RegisterFingerprintQuitting") {
                        RegisterPandoraFingerprintQuittingScreen(
                            viewModel,
                            null,
                            onQuitCompleted = {
                                findNavController().popBackStack()
                            },
                        )
                    }
                }
            }
        }
    }
}

/*
 * Hosts a two-screen Compose flow, a credential list and a rename screen, for managing several
 * credentials of one type for a given lock and user. onCreate reads the lock id, user id and
 * credential type from intent extras, which getIntent builds, and closes the activity if any of
 * them is missing. The list screen starts a registration activity chosen by type and reloads the
 * list through the shared CredentialListViewModel when that activity returns. Selecting a
 * credential navigates to the rename route with its slot, which is passed to
 * RegistrationOnFinishViewModel before the naming screen is shown.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.RegisterInteractiveCredentialActivity
import com.brabefen.luna.ui.settings.accessManagement.multicredential.view.AccessCredentialListScreen
import com.brabefen.luna.ui.settings.accessManagement.multicredential.view.CredentialNamingScreen
import com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel.CredentialListViewModel
import com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel.RegistrationOnFinishViewModel
import com.brabefen.luna.ui.settings.credentials.RegisterCredentialForUserActivity
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Supports registering/managing more than one credential of the same type.
 * Supports [CredentialType.PALM] and [CredentialType.FINGER].
 */
@AndroidEntryPoint
class AccessCredentialListActivity : Hilt_AccessCredentialListActivity() {

    /**
     * The intent is read only on first access. A missing extra becomes an empty string, which
     * onCreate rejects.
     */
    private val lockId: String by lazy {
        intent.getStringExtra("com.brabefen.lock_extras_key") ?: ""
    }

    private val userId: String by lazy {
        intent.getStringExtra("com.brabefen.user_extras_key") ?: ""
    }

    /**
     * A missing extra, or a value that is not a CredentialType, falls back to NONE through the
     * safe cast. onCreate rejects NONE.
     */
    private val credentialType: CredentialType by lazy {
        (intent.getSerializableExtra("com.brabefen.credential_extras_key") as? CredentialType) ?: CredentialType.NONE
    }

    /**
     * PALM goes to interactive registration and FINGER to per-user registration with
     * multi-credential support turned on. Any other type is logged and closes the activity.
     * Results come back through the given launcher.
     */
    private fun launchCredentialRegistration(requestActivityResult: ManagedActivityResultLauncher<Intent, ActivityResult>) {
        when (credentialType) {
            CredentialType.PALM ->
                requestActivityResult.launch(
                    RegisterInteractiveCredentialActivity.createIntent(
                        context = this,
                        lockId = lockId,
                        userId = userId,
                        credentialType = credentialType
                    )
                )
            CredentialType.FINGER ->
                requestActivityResult.launch(
                    RegisterCredentialForUserActivity.getIntent(
                        context = this,
                        lockId = lockId,
                        managedUserId = userId,
                        credentialType = credentialType,
                        supportMultiCredential = true
                    )
                )
            else -> {
                LOG.error("$credentialType is not the supported type to multiple credentials")
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checking here, before setContent, means no UI is built for bad input. The return is
        // needed because finish() does not stop the rest of onCreate from running.
        if (lockId.isEmpty() || userId.isEmpty() || credentialType == CredentialType.NONE) {
            LOG.error("lockId or userId or credentialType is null")
            finish()
            return
        }

        setContent {
            val navController = rememberNavController()
            val credentialListViewModel = hiltViewModel<CredentialListViewModel>()
            val registrationOnFinishViewModel = hiltViewModel<RegistrationOnFinishViewModel>()
            // The callback ignores the ActivityResult and reloads the list for every outcome,
            // including a cancelled registration.
            val activityResultLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
                // just need to refresh the credential list
                credentialListViewModel.getCredentialList()
            }
            // Both view models are created outside the NavHost, so both routes share the same
            // instances. This is how the rename screen's success flag reaches the list screen.
            NavHost(navController = navController, startDestination = "CREDENTIAL_LIST") {
                defaultTransitionComposable(
                    route = "CREDENTIAL_LIST"
                ) {
                    AccessCredentialListScreen(
                        credentialListViewModel,
                        credentialType,
                        { launchCredentialRegistration(activityResultLauncher) },
                        { credentialPair ->
                            navController.navigate("CREDENTIAL_RENAME/${credentialPair.slot}")
                        },
                        this@AccessCredentialListActivity::finish,
                        window.statusBarColor,
                    )
                }
                // The slot is typed as an Int. For example, picking the credential in slot 3
                // navigates to "CREDENTIAL_RENAME/3". A missing argument becomes -1, which only
                // logs an error and leaves this destination empty.
                defaultTransitionComposable(route = "CREDENTIAL_RENAME/{SLOT_ARG}", arguments = listOf(navArgument("SLOT_ARG") {
                    type = NavType.IntType
                })) { navBackStackEntry ->
                    (navBackStackEntry.arguments?.getInt("SLOT_ARG") ?: -1).let { slot ->
                        if (slot >= 0) {
                            // The slot is set before the naming screen is composed, so the shared
                            // view model knows which credential it renames.
                            registrationOnFinishViewModel.slot = slot
                            CredentialNamingScreen(
                                registrationOnFinishViewModel,
                                credentialType,
                                isNaming = false,
                                {
                                    // The flag is set before navigating, so the list screen can
                                    // show a success banner. Clearing the back stack keeps Back
                                    // from returning to the rename screen.
                                    credentialListViewModel.tempPositiveBannerShow = true
                                    navController.navigate("CREDENTIAL_LIST") {
                                        popUpTo(0) // this will clear the navigation back stack
                                    }
                                },
                                {
                                    // The dismiss path returns to the list without setting the
                                    // banner flag.
                                    navController.popBackStack()
                                },
                                window.statusBarColor,
                            )
                        } else {
                            LOG.error("Slot is invalid when navigating to credential rename screen")
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The logger is tagged with the class's simple name and is shared by every instance.
         */
        val LOG: Logger = LoggerFactory.getLogger(AccessCredentialListActivity::class.simpleName)

        @JvmStatic
        fun getIntent(context: Context, lockId: String, userId: String, type: CredentialType): Intent {
            // Uses the same three extra keys that the lazy properties read, so the two must stay
            // in sync.
            return Intent(context, AccessCredentialListActivity::class.java).apply {
                putExtra("com.brabefen.lock_extras_key", lockId)
                putExtra("com.brabefen.user_extras_key", userId)
                putExtra("com.brabefen.credential_extras_key", type)
                // With CLEAR_TOP, if this activity is already in the task, the activities above it
                // are cleared instead of another copy being stacked on top.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }
}

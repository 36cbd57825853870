/*
 * Finishes a credential registration in two steps: a naming screen, then a confirmation screen.
 * The slot, lock, user and credential type are read from the launch intent. The slot is handed to
 * the shared view model before either screen is shown. When the user presses done on the
 * confirmation screen, the credential list for the same lock, user and type opens and this
 * activity closes.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.animation.defaultTransitionComposable
import com.brabefen.luna.ui.settings.accessManagement.multicredential.view.CredentialNamingScreen
import com.brabefen.luna.ui.settings.accessManagement.multicredential.view.CredentialRegisteredScreen
import com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel.RegistrationOnFinishViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class RegistrationOnFinishActivity : Hilt_RegistrationOnFinishActivity() {

    /**
     * Read lazily so the intent is touched only on first use; a missing extra yields slot 0.
     */
    private val slotId: Int by lazy { intent.getIntExtra("slot_id", 0) }
    /**
     * A missing lock or user extra becomes an empty string instead of null.
     */
    private val lockId: String by lazy { intent.getStringExtra("com.brabefen.lock_extras_key").orEmpty() }
    private val userId: String by lazy { intent.getStringExtra("com.brabefen.user_extras_key").orEmpty() }
    private val credentialType: CredentialType by lazy {
        // A missing extra, or one that is not a CredentialType, falls back to CredentialType.NONE.
        intent.getSerializableExtra("com.brabefen.credential_extras_key").let { it as? CredentialType ?: CredentialType.NONE }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            // The slot is set here, above the NavHost, so both routes get a view model that
            // already knows it.
            val viewModel = hiltViewModel<RegistrationOnFinishViewModel>().apply {
                slot = slotId
            }
            NavHost(navController, startDestination = "ON_FINISH_CREATE_NAME") {
                defaultTransitionComposable(
                    route = "ON_FINISH_CREATE_NAME",
                ) {
                    // After a successful rename the flow moves forward to the registered route,
                    // and the naming route stays on the back stack.
                    CredentialNamingScreen(
                        viewModel,
                        credentialType,
                        isNaming = true,
                        onRenameSuccess = { navController.navigate("ON_FINISH_REGISTERED") },
                        color = window.statusBarColor,
                    )
                }
                defaultTransitionComposable(
                    route = "ON_FINISH_REGISTERED",
                ) {
                    // finish() runs after the list activity starts, so back from the list does not
                    // return here.
                    CredentialRegisteredScreen(
                        credentialType = credentialType,
                        onDoneClicked = {
                            startActivity(
                                AccessCredentialListActivity.getIntent(
                                    this@RegistrationOnFinishActivity,
                                    lockId,
                                    userId,
                                    credentialType,
                                ),
                            )
                            finish()
                        },
                    )
                }
            }
        }
    }

    companion object {
        private val logger = LoggerFactory.getLogger(RegistrationOnFinishActivity::class.java.simpleName)

        /**
         * These extra keys must match the ones the lazy properties read.
         */
        fun createIntent(
            context: Context,
            slot: Int,
            lockId: String,
            userId: String,
            type: CredentialType,
        ) = Intent(context, RegistrationOnFinishActivity::class.java)
            .putExtra("slot_id", slot)
            .putExtra("com.brabefen.lock_extras_key", lockId)
            .putExtra("com.brabefen.user_extras_key", userId)
            .putExtra("com.brabefen.credential_extras_key", type)
    }
}

/*
 * Carries a lock id, a user id and a credential type from the caller into a single-fragment screen
 * that registers an interactive credential for an existing user. Callers build the launch intent
 * with createIntent, which stores all three values as extras. Lazy properties read those extras
 * back on first use, which happens inside onCreate. onCreate then hands the values to
 * RegisterInteractiveCredentialAccessFragment, which it places in the layout's fragment container.
 */
package com.brabefen.luna.ui.settings.accessManagement.interactiveCredential

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.brabefen.luna.R
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.model.RegisterInteractiveCredentialUser

import dagger.hilt.android.AndroidEntryPoint

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class RegisterInteractiveCredentialActivity : Hilt_RegisterInteractiveCredentialActivity() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(RegisterInteractiveCredentialActivity::class.java.simpleName)

        /**
         * The three extra keys must match the keys read by the lazy properties below, or those
         * properties will fall back to their defaults.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            lockId: String,
            userId: String,
            credentialType: CredentialType
        ): Intent {
            return Intent(context, RegisterInteractiveCredentialActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
                .putExtra("com.brabefen.user_extras_key", userId)
                .putExtra("com.brabefen.credential_extras_key", credentialType)
        }
    }

    /**
     * The extra is read only when userId is first accessed, and that access happens in onCreate.
     * If the extra is absent, the value is an empty string rather than null.
     */
    private val userIdLazy = lazy {
        this.intent.getStringExtra("com.brabefen.user_extras_key").orEmpty()
    }
    private val userId by userIdLazy

    private val lockIdLazy = lazy {
        this.intent.getStringExtra("com.brabefen.lock_extras_key").orEmpty()
    }
    private val lockId by lockIdLazy

    /**
     * If the extra is missing or is not a CredentialType, the value falls back to
     * CredentialType.NONE, so the fragment always receives a non-null type.
     */
    private val credentialTypeLazy = lazy {
        (this.intent.getSerializableExtra("com.brabefen.credential_extras_key") as? CredentialType) ?: CredentialType.NONE
    }
    private val credentialType by credentialTypeLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_register_interactive_credential)
        // The fragment is added only on first creation. After a recreation the fragment manager
        // restores the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    RegisterInteractiveCredentialAccessFragment.createFragment(
                        lockId = lockId,
                        user = RegisterInteractiveCredentialUser.ExistingUser(userId),
                        credentialType = credentialType
                    )
                )
                .commit()
        }
    }
}

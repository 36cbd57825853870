/*
 * Hosts a navigation graph for registering a dual lock, opened through createIntent with the
 * primary lock ID. onCreate reads that ID, wires the header buttons and hands the ID to the
 * graph's start destination as "primaryLockId". While the screen is resumed, a destination
 * listener sets the header title and toggles the back button. onPerformBackPress refuses back
 * navigation on the same two destinations where the back button is hidden.
 */
package com.brabefen.luna.ui.settings.dualLock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityRegisterDualLockBinding
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import com.brabefen.luna.framework.BaseActivity

@AndroidEntryPoint
class RegisterDualLockActivity : Hilt_RegisterDualLockActivity() {
    private lateinit var backButton: RippleFrameLayout
    private lateinit var backIcon: ImageButton
    private lateinit var titleTextView: TextView
    private lateinit var closeButton: FrameLayout
    private lateinit var navController: NavController
    private lateinit var listener: NavController.OnDestinationChangedListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityRegisterDualLockBinding.inflate(layoutInflater).let { binding ->
            backButton = binding.headerActionBar.headerBackButton
            backIcon = binding.headerActionBar.headerBackButtonIcon
            titleTextView = binding.headerActionBar.headerActionBarTitle
            closeButton = binding.headerActionBar.headerActionBarCloseButton
            setContentView(binding.root)
        }

        // The key must match the one createIntent writes; with no ID there is nothing to register,
        // so the screen closes before any navigation is set up.
        val lockID = intent.extras?.getString("com.brabefen.lock_extras_key")
        if (lockID == null) {
            LOG.error("init fail lockId is null")
            finish()
            return
        }
        closeButton.setOnClickListener {
            onCloseClick(it)
        }
        // The ripple area and its icon both go through onPerformBackPress, so each obeys the same
        // per-destination block.
        backButton.setOnClickListener {
            onBackClick(it)
        }
        backIcon.setOnClickListener {
            onBackIconClick(it)
        }
        // Given to setGraph so the start destination receives the lock ID as its argument under
        // "primaryLockId".
        val bundle = Bundle()
        bundle.putString("primaryLockId", lockID)
        // Looked up only after setContentView, because the host fragment must already be in the
        // view hierarchy.
        navController = Navigation.findNavController(this, R.id.register_dual_lock_host_fragment)
        navController.setGraph(R.navigation.nav_graph_register_dual_lock, bundle)
        // Built once so the very same instance can be added in onResume and removed in onPause.
        listener =
            NavController.OnDestinationChangedListener { controller, destination, args ->
                onDestinationChanged(controller, destination, args)
            }
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onBackClick(view: View) {
        onPerformBackPress()
    }

    private fun onBackIconClick(view: View) {
        onPerformBackPress()
    }

    private fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        args: Bundle?
    ) {
        // Labels drive both the title and the button state, so the string resources must match the
        // graph's destination labels exactly.
        titleTextView.text = destination.label
        // Close stays visible on every destination; only the back button is hidden, on exactly the
        // two screens where onPerformBackPress also blocks back.
        when (destination.label) {
            getString(R.string.dual_lock_try_out_label) -> {
                closeButton.visibility = View.VISIBLE
                backButton.visibility = View.GONE
            }
            getString(R.string.register_dual_lock_title) -> {
                backButton.visibility = View.GONE
                closeButton.visibility = View.VISIBLE
            }
            else -> {
                backButton.visibility = View.VISIBLE
                closeButton.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // NavController sends the current destination to a newly added listener at once, so the
        // header is refreshed on each resume.
        navController.addOnDestinationChangedListener(listener)
    }

    override fun onPause() {
        navController.removeOnDestinationChangedListener(listener)
        super.onPause()
    }

    override fun onPerformBackPress() {
        LOG.info("user want to back pressed")
        // Same label test as onDestinationChanged; on the try-out and registration-title screens
        // back is swallowed and only close can leave.
        if (navController.currentDestination?.label == getString(R.string.dual_lock_try_out_label)
            || navController.currentDestination?.label == getString(R.string.register_dual_lock_title)
        ) {
            LOG.info("user want to back, but current page not allow")
        } else {
            super.onPerformBackPress()
        }
    }

    companion object {

        val LOG: Logger = LoggerFactory.getLogger(RegisterDualLockActivity::class.java)

        const val REGISTER_DUAL_LOCK_REQUEST = 2002

        /**
         * Stores the lock ID under the same extra key that onCreate reads.
         */
        @JvmStatic
        fun createIntent(context: Context, lockID: String) =
            Intent(context, RegisterDualLockActivity::class.java).putExtra("com.brabefen.lock_extras_key", lockID)
    }
}

/*
 * Runs a try-out step for two linked locks. It binds the layout and forwards taps, long presses
 * and touches on the lock animation to the view model. It renders each emitted state into the lock
 * names, the lock and door animation, the status text, the connection icon and the loading and
 * hint text. One-off events from the view model show an operation message, the failure layout, an
 * authentication flow or close the activity. A successful operation shows its message for three
 * seconds and then switches to the success layout. "Try again" on the failure layout restores the
 * try-out layout and asks the view model to revert its status.
 */
package com.brabefen.luna.ui.settings.dualLock.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentDualLockTryOutBinding
import com.brabefen.luna.ui.animation.LottieLockView
import com.brabefen.luna.ui.settings.dualLock.model.ConnectionStatus
import com.brabefen.luna.ui.settings.dualLock.model.DualLockEventType
import com.brabefen.luna.ui.settings.dualLock.viewModel.TryOutDualLockRegisterViewModel
import com.brabefen.luna.ui.settings.dualLock.viewModel.TryOutDualLockRegisterViewModelFactory
import com.brabefen.luna.utils.BrabeFenUtils
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Hilt must inject this fragment for the view model's creation callback to reach
 * TryOutDualLockRegisterViewModelFactory.
 */
@AndroidEntryPoint
class TryOutDualLockRegisterFragment : Hilt_TryOutDualLockRegisterFragment() {

    /**
     * Assigned in onViewCreated. If the fragment has no context at that point, the activity is
     * finished instead and this stays unset.
     */
    private lateinit var fragmentContext: Context

    private lateinit var lockStatusText: TextView
    private lateinit var primaryLockNameTextView: TextView
    private lateinit var secondaryLockNameTextView: TextView
    private lateinit var hintText: TextView
    private lateinit var loadingText: TextView
    private lateinit var lockView: LottieLockView
    private lateinit var tryOutLayout: ConstraintLayout
    private lateinit var tryOutSuccessLayout: ConstraintLayout
    private lateinit var tryOutFailLayout: ConstraintLayout
    private lateinit var finishButton: TextView
    private lateinit var failTryAgainButton: TextView
    private lateinit var dualLockOperationMessage: ConstraintLayout
    private lateinit var dualLockOperationImage: ImageView
    private lateinit var dualLockOperationContent: TextView
    private lateinit var wifiIndicator: ImageView
    private lateinit var progressBar: ProgressBar
    /**
     * Belongs to the fragment instance, not the view, so it outlives a destroyed view.
     * onViewCreated reads it to show the success layout again when the view is recreated.
     */
    private var tryOutSucceeded = false

    /**
     * Read lazily on first access to viewModel, which passes both lock ids and the try-out type to
     * the factory.
     */
    private val navArgs: TryOutDualLockRegisterFragmentArgs by navArgs()

    // The assisted view model factory receives the lock ids from the navigation arguments
    private val viewModel: TryOutDualLockRegisterViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<TryOutDualLockRegisterViewModelFactory> { factory ->
                factory.create(navArgs.primaryLockId, navArgs.secondaryLockId, navArgs.tryOutType)
            }
        }
    )

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the fragment is created. Only the result code is passed on to the view model.
     */
    private val authenticationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onAuthenticationResult(it)
    }

    /**
     * The touch listener never calls performClick. It returns false, so the regular click listener
     * still handles clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with attachToParent false. The fragment returns the root, and the container
        // attaches it.
        val binding = FragmentDualLockTryOutBinding.inflate(inflater, container, false)
        primaryLockNameTextView = binding.firstDualLockNameText
        secondaryLockNameTextView = binding.secondDualLockNameText
        wifiIndicator = binding.registerDualLockWifiIndicator
        lockStatusText = binding.dualLockTryOutStatusText
        lockView = binding.dualLockTryOutButtonLottie
        hintText = binding.dualLockTryOutIntroductionMessage
        progressBar = binding.dualLockTryOutProgressBar
        loadingText = binding.dualLockTryOutLoadingText
        tryOutLayout = binding.dualLockTryOutLayout
        tryOutSuccessLayout = binding.tryOutSuccessContainerLayout
        tryOutFailLayout = binding.tryOutErrorContainerLayout
        finishButton = binding.tryOutFinishButton
        failTryAgainButton = binding.tryOutFailTryAgainButton
        dualLockOperationMessage = binding.tryOutOperationHint.dualLockOperationHint
        dualLockOperationImage = binding.tryOutOperationHint.dualLockOperationImage
        dualLockOperationContent = binding.tryOutOperationHint.dualLockOperationContent

        finishButton.setOnClickListener {
            onFinishClicked(it)
        }
        failTryAgainButton.setOnClickListener {
            onFailTryAgainClicked(it)
        }
        lockView.setOnClickListener {
            onLockClicked(it)
        }
        // The long-click handler returns true, so a long press does not also trigger
        // onLockClicked.
        lockView.setOnLongClickListener {
            onLockLongClicked(it)
        }
        // Touch events reach this listener before click detection, which lets the view model see
        // press and release separately from the click.
        lockView.setOnTouchListener { view, event ->
            onLockTouched(view, event)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here skips the collectors, so no state or events are rendered on a view whose
        // activity is being finished.
        fragmentContext = context ?: run {
            logger.info("try out fragment init fail, return")
            requireActivity().finish()
            return
        }
        // Restores the success screen when a delayed success fired while the previous view was
        // destroyed.
        if (tryOutSucceeded) {
            showTryOutSuccess()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors run only while the view is resumed. They are cancelled when it
            // pauses and started again on each resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                launch {
                    collectState()
                }
                launch {
                    collectEvents()
                }
            }
        }
    }

    private fun onFinishClicked(view: View) {
        requireActivity().finish()
    }

    private fun onFailTryAgainClicked(view: View) {
        resetTryOut()
    }

    private fun onLockClicked(view: View) {
        viewModel.operateLock()
    }

    private fun onLockLongClicked(view: View): Boolean {
        viewModel.onLongClickListener()
        return true
    }

    private fun onLockTouched(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> viewModel.touchActionDown()
            MotionEvent.ACTION_UP -> viewModel.touchActionUp()
            // A cancelled gesture, for example one taken over by a parent view, is reported as a
            // release flagged as cancelled.
            MotionEvent.ACTION_CANCEL -> viewModel.touchActionUp(cancelled = true)
        }
        // Returning false leaves the event unconsumed, so the click and long-click listeners still
        // fire. Only down, up and cancel are forwarded; move is ignored.
        return false
    }

    private fun onAuthenticationResult(it: ActivityResult) {
        viewModel.authenticationRequestResult(it.resultCode)
    }

    /**
     * Runs from a main-thread timer that is not tied to the lifecycle. The activity check skips a
     * finished screen, and the view check avoids touching views from a destroyed layout. The flag
     * is still set, so a recreated view shows success.
     */
    private fun animateOutOperationMessageAndShowSuccess() {
        if (activity != null) {
            tryOutSucceeded = true
            if (view != null) {
                BrabeFenUtils.animateOut(dualLockOperationMessage)
                showTryOutSuccess()
            }
        }
    }

    private fun showTryOutFailure() {
        tryOutLayout.visibility = View.GONE
        tryOutFailLayout.visibility = View.VISIBLE
    }

    private fun showTryOutSuccess() {
        tryOutLayout.visibility = View.GONE
        tryOutSuccessLayout.visibility = View.VISIBLE
    }

    /**
     * Reverses showTryOutFailure and clears any leftover loading state before the view model
     * reverts its status, so the next emitted state redraws from the reset layout.
     */
    private fun resetTryOut() {
        tryOutFailLayout.visibility = View.GONE
        tryOutLayout.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        loadingText.visibility = View.GONE
        hintText.visibility = View.VISIBLE
        viewModel.revertStatus()
    }

    /**
     * Each emission overwrites every bound field, so the screen always reflects the latest state
     * alone.
     */
    private suspend fun collectState() {
        viewModel.getState().collect { state ->
            state.apply {
                primaryLockNameTextView.text = lockNames.primaryLockName
                secondaryLockNameTextView.text = lockNames.secondaryLockName
                lockView.setLockStatus(lockViewState.lockStatus)
                lockView.setDoorState(lockViewState.doorState)
                val animationFinder = lockView.lockAndDoorStateAnimationFinder
                // The status text depends on the combination of lock status and door state, and is
                // looked up through the same finder the animation uses.
                lockStatusText.text = animationFinder.getStateString(
                    lockViewState.lockStatus, lockViewState.doorState, requireContext()
                )
                when (connectionStatus) {
                    // UNKNOWN hides the indicator. Every other connection status shows it with a
                    // matching icon.
                    ConnectionStatus.UNKNOWN -> wifiIndicator.visibility = View.GONE
                    ConnectionStatus.SEAMLESS_CONNECTING -> {
                        wifiIndicator.visibility = View.VISIBLE
                        wifiIndicator.setImageResource(R.drawable.icon_seamless_disconnected)
                    }
                    ConnectionStatus.SEAMLESS_REMOTE -> {
                        wifiIndicator.visibility = View.VISIBLE
                        wifiIndicator.setImageResource(R.drawable.icon_seamless_bridge_connected)
                    }
                    ConnectionStatus.SEAMLESS_BLE -> {
                        wifiIndicator.visibility = View.VISIBLE
                        wifiIndicator.setImageResource(R.drawable.icon_seamless_bluetooth_connected)
                    }
                    ConnectionStatus.REMOTE_ON -> {
                        wifiIndicator.visibility = View.VISIBLE
                        wifiIndicator.setImageResource(R.drawable.ic_remote_connect_on)
                    }
                    ConnectionStatus.REMOTE_OFF -> {
                        wifiIndicator.visibility = View.VISIBLE
                        wifiIndicator.setImageResource(R.drawable.ic_remote_connect_off)
                    }
                }
                // This local shadows the loadingText field, which is why the view is reached
                // through the qualified this. An empty message hides the view rather than showing
                // blank text.
                val loadingText = loadingMessage
                if (loadingText.isNotEmpty()) {
                    loadingText.also {
                        this@TryOutDualLockRegisterFragment.loadingText.visibility = View.VISIBLE
                        this@TryOutDualLockRegisterFragment.loadingText.text = it
                    }
                } else {
                    this@TryOutDualLockRegisterFragment.loadingText.visibility = View.GONE
                }
                // Same pattern as the loading text: a non-empty hint is shown, an empty one hides
                // the view.
                val hintText = hintMessage
                if (hintText.isNotEmpty()) {
                    hintText.also {
                        this@TryOutDualLockRegisterFragment.hintText.visibility = View.VISIBLE
                        this@TryOutDualLockRegisterFragment.hintText.text = it
                    }
                } else {
                    this@TryOutDualLockRegisterFragment.hintText.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Handles one-shot results that must not be redrawn from state, such as finishing the activity
     * or launching authentication.
     */
    private suspend fun collectEvents() {
        viewModel.event.collect { event ->
            when (event) {
                is TryOutDualLockRegisterViewModel.Event.LinkedOperationSuccess -> {
                    showLinkedOperationResult(event.eventType, event.message)
                }
                TryOutDualLockRegisterViewModel.Event.LinkedOperationError -> {
                    showTryOutFailure()
                }
                TryOutDualLockRegisterViewModel.Event.InitError -> {
                    requireActivity().finish()
                }
                is TryOutDualLockRegisterViewModel.Event.Authentication -> {
                    // The result comes back through authenticationLauncher to
                    // onAuthenticationResult.
                    authenticationLauncher.launch(event.intent)
                }
                is TryOutDualLockRegisterViewModel.Event.AuthenticationRequired -> {
                    BrabeFenUtils.showAuthenticationUnavailablePrompt(
                        requireActivity(), event.operation, null
                    )
                }
            }
        }
    }

    /**
     * Picks the drawable from the event type. For example, UNLOCK shows the linked-unlock image
     * next to the message text passed through unchanged.
     */
    private fun showLinkedOperationResult(eventType: DualLockEventType, message: String) {
        hintText.visibility = View.GONE
        when (eventType) {
            DualLockEventType.LOCK -> {
                showOperationMessage(
                    R.drawable.dual_lock_linked_lock_state,
                    message
                )
            }
            DualLockEventType.UNLOCK -> {
                showOperationMessage(
                    R.drawable.dual_lock_linked_unlock_state,
                    message
                )
            }
            DualLockEventType.SECURE -> {
                showOperationMessage(
                    R.drawable.dual_lock_linked_secure_lock_state,
                    message
                )
            }
        }
    }

    /**
     * Hides every competing hint and loading view so that only the operation message is visible.
     * It then schedules the switch to the success layout after DUAL_LOCK_DISMISS_TIME. For
     * example, a LOCK event shows the lock message immediately, and 3000 ms later it animates out
     * and the success layout appears.
     */
    private fun showOperationMessage(imageResource: Int, content: String) {
        hintText.visibility = View.GONE
        loadingText.visibility = View.GONE
        progressBar.visibility = View.GONE
        dualLockOperationMessage.visibility = View.VISIBLE
        dualLockOperationImage.setImageResource(imageResource)
        dualLockOperationContent.text = content
        AndroidSchedulers.mainThread().scheduleDirect(
            {
                animateOutOperationMessageAndShowSuccess()
            },
            DUAL_LOCK_DISMISS_TIME,
            TimeUnit.MILLISECONDS
        )
    }

    companion object {
        val logger: Logger = LoggerFactory.getLogger(TryOutDualLockRegisterFragment::class.java)
        /**
         * Delay in milliseconds between showing an operation message and switching to the success
         * layout.
         */
        const val DUAL_LOCK_DISMISS_TIME = 3000L
    }
}

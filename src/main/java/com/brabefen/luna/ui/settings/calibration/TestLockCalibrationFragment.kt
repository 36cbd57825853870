/*
 * Runs a lock calibration test that walks the lock through a queue of target lock and door states
 * and reports the end through the completion LiveData. When the view is created it subscribes to
 * lock updates, builds the target queue from the hardware id and the door-sense flag, and wires
 * the tap handlers. Until the lock reaches the starting state for its hardware, each update either
 * sends one corrective action or requests a fresh status. Lock actions and status requests run in
 * an IO coroutine scope over the persistent BLE connection. Each successful action switches back
 * to the main thread to count the operation and advance the target. Completion is signalled when
 * the queue empties, when MAX_NUM_OPERATIONS successful actions have been counted at the moment a
 * target is reached, or when the header button is tapped.
 */
package com.brabefen.luna.ui.settings.calibration

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.annotation.UiThread
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import com.brabefen.ble2.LockAction
import com.brabefen.ble2.proto.DoorState
import com.brabefen.luna.R
import com.brabefen.luna.ble2.PersistentLockConnection
import com.brabefen.luna.databinding.FragmentCalibrationLockTestBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.LockStatus
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.animation.LottieLockView
import com.brabefen.luna.ui.main.house.lock.getAnimationFinderBy
import com.brabefen.luna.ui.settings.lock.unity.UnityLostKeyActivity
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.HostHardwareId
import com.brabefen.luna.utils.rx.Rx
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class TestLockCalibrationFragment : Hilt_TestLockCalibrationFragment() {
    /**
     * Replaced by every emission of lockStateUpdates, so its lockStatus and doorState are the
     * latest reported. If the repository returns null for the id it stays uninitialized, and the
     * first access in onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var lock: Lock
    /**
     * Last door state seen; each update is compared with it so that only a real door change
     * advances the target.
     */
    var doorState = DoorState.UNKNOWN
    /**
     * Read from the arguments; when true, DoorState.OPEN and then CLOSED are appended after the
     * lock targets.
     */
    private var doorSenseCalibration = false
    /**
     * Typed as Any because it mixes LockStatus and DoorState values. remove() drops the first
     * equal element, which is the head because the current target is always taken from first(), so
     * a repeated value such as the second UNLATCHED stays queued.
     */
    lateinit var desiredLockAndDoorStates: MutableList<Any>
    lateinit var desiredLockAndDoorState: Any
    /**
     * Set only by checkTestStart. While false, updatePrompt keeps the initializing text and door
     * changes do not advance the queue.
     */
    var startTest = false
    /**
     * Counts every successful send, including the corrective LOCK or UNLOCK that checkTestStart
     * issues before the test starts.
     */
    var numOperations: Int = 0
    // indicate test completion
    val completion = MutableLiveData<Boolean>()

    @Inject
    lateinit var lockRepository: LockRepository
    /**
     * Created in onCreate from the loaded lock and shut down in onDestroy, so it outlives view
     * recreation.
     */
    lateinit var persistentLockConnection: PersistentLockConnection
    lateinit var lockImageView: LottieLockView
    lateinit var unlatchButton: TextView
    lateinit var prompt: TextSwitcher
    lateinit var lockStateText: TextSwitcher

    /**
     * Bound to ON_STOP through Rx.autoDispose, which is why fetchLockStatus and onActivityResult
     * recreate it once it has been disposed.
     */
    lateinit var lockObserver: Disposable

    /**
     * SupervisorJob keeps one failed send from cancelling its siblings. onDestroyView cancels only
     * the children, so the scope stays usable for a recreated view.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        const val BUNDLE_KEY_DOOR_SENSE_CALIBRATION_FLAG = "BUNDLE_KEY_DOOR_SENSE_CALIBRATION_FLAG"
        const val MAX_NUM_OPERATIONS = 4

        private val logger: Logger = LoggerFactory.getLogger(TestLockCalibrationFragment::class.java)

        // The lock id and the flag go into the arguments, and onCreate reads them back with the
        // same keys.
        fun newInstance(lock: Lock, testDoorState: Boolean) =
            TestLockCalibrationFragment().apply {
                arguments = Bundle().apply {
                    putString("com.brabefen.lock_extras_key", lock.id)
                    putBoolean(BUNDLE_KEY_DOOR_SENSE_CALIBRATION_FLAG, testDoorState)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When no lock is found, both lock and persistentLockConnection stay unset.
        lockRepository.lockFromDB(arguments?.getString("com.brabefen.lock_extras_key"))?.let {
            this.lock = it
            this.persistentLockConnection = PersistentLockConnection(this.lock)
        }

        arguments?.let {
            doorSenseCalibration = it.getBoolean(BUNDLE_KEY_DOOR_SENSE_CALIBRATION_FLAG)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = FragmentCalibrationLockTestBinding.inflate(inflater)
        this.lockImageView = binding.calibrationLockTestLockimage
        this.prompt = binding.calibrationLockTestMessage
        this.lockStateText = binding.calibrationLockTestState
        this.unlatchButton = binding.calibrationLockTestUnlatchButton

        lockImageView.setOnClickListener { operateLock() }
        unlatchButton.setOnClickListener { unlatch() }
        // The animation finder is replaced only when from() recognises the hardware id.
        HostHardwareId.from(lock.hostHardwareID)?.let {
            lockImageView.lockAndDoorStateAnimationFinder = getAnimationFinderBy(
                it,
                lock.capabilities
            )
        }
        lockObserver = subscribeLockUpdates()

        initDesiredStates()
        // Stays visible until startTest is true, because updatePrompt returns early before then.
        prompt.setText(resources.getText(R.string.test_lock_initializing))

        // Lets the user end the test early by setting completion.
        activity?.findViewById<ImageView>(R.id.header_action_bar_button)?.let {
            it.setOnClickListener { complete() }
        }

        return binding.root
    }

    override fun onDestroy() {
        persistentLockConnection.shutdown()

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cancels in-flight sends so that their main-thread callbacks do not touch views that are
        // being torn down.
        ioScope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    @UiThread
    fun initDesiredStates() {
        // Example: Euro hardware with door sense gives [UNLATCHED, LOCKED, UNLATCHED, OPEN,
        // CLOSED]; unlisted hardware without door sense gives [LOCKED, UNLOCKED].
        desiredLockAndDoorStates = when (HostHardwareId.from(lock.hostHardwareID)) {
            HostHardwareId.TERRA_EURO2,
            HostHardwareId.TERRAFORMA_EURO_02A,
            HostHardwareId.TERRAFORMA_EURO_02B,
            HostHardwareId.TERRAFORMA_SWIS_02 -> {
                mutableListOf(LockStatus.UNLATCHED,
                    LockStatus.LOCKED,
                    LockStatus.UNLATCHED)
            }
            HostHardwareId.TERRA_FINL01,
            HostHardwareId.TERRAFORMA_FINL01 -> {
                mutableListOf(LockStatus.LOCKED,
                    LockStatus.UNLATCHED)
            }
            else -> mutableListOf(LockStatus.LOCKED, LockStatus.UNLOCKED)
        }
        // Bolt Door sense calibration flow need to test door open and close.
        if (doorSenseCalibration) {
            // The plus operator returns a new read-only list, so it is copied back into a mutable
            // one.
            desiredLockAndDoorStates = (desiredLockAndDoorStates + listOf(DoorState.OPEN, DoorState.CLOSED)).toMutableList()
        }
        desiredLockAndDoorState = desiredLockAndDoorStates.first()
        // Changes nothing on screen before the test starts.
        updatePrompt()
    }

    @UiThread
    fun advanceDesiredState() {
        // Either field may match because the target can be a LockStatus or a DoorState; an
        // equality check across the two types is simply false.
        if (lock.lockStatus == desiredLockAndDoorState || lock.doorState == desiredLockAndDoorState) {
            desiredLockAndDoorStates.remove(desiredLockAndDoorState)
            // Example: with queue [LOCKED, UNLOCKED] and numOperations 1, reaching LOCKED leaves
            // [UNLOCKED] and the test goes on; reaching UNLOCKED then empties the queue and
            // completes.
            if (desiredLockAndDoorStates.isEmpty() || numOperations >= MAX_NUM_OPERATIONS) {
                complete()
                return
            }
            // We set lock state to desired value, now get the next state
            desiredLockAndDoorState = desiredLockAndDoorStates.first()
            updatePrompt()
        }
    }


    @UiThread
    fun updatePrompt() {
        if (!startTest) {
            // don't change the inital text until we are in correct starting state
            return
        }

        // Door targets take precedence over any lock-status prompt.
        if (desiredLockAndDoorState == DoorState.OPEN) {
            prompt.setText(resources.getText(R.string.open_door))
            return
        }
        if (desiredLockAndDoorState == DoorState.CLOSED) {
            prompt.setText(resources.getText(R.string.close_door))
            return
        }
        // Otherwise the prompt follows the current lockStatus within the hardware family. For the
        // Euro family in UNLOCKED it depends on whether the target is UNLATCHED or LOCKED.
        when (HostHardwareId.from(lock.hostHardwareID)) {
            HostHardwareId.TERRA_EURO2,
            HostHardwareId.TERRAFORMA_EURO_02A,
            HostHardwareId.TERRAFORMA_EURO_02B,
            HostHardwareId.TERRAFORMA_SWIS_02 -> {
                when (lock.lockStatus) {
                    LockStatus.LOCKED -> prompt.setText(resources.getText(R.string.test_lock_red_circle_unlatch))
                    LockStatus.UNLOCKED -> {
                        if(desiredLockAndDoorState == LockStatus.UNLATCHED) {
                            prompt.setText(resources.getText(R.string.test_lock_open_button))
                        } else if(desiredLockAndDoorState == LockStatus.LOCKED) {
                            prompt.setText(resources.getText(R.string.test_lock_red_donut_lock))
                        }
                    }
                    else -> {}
                }
            }
            HostHardwareId.TERRA_FINL01,
            HostHardwareId.TERRAFORMA_FINL01 -> {
                when (lock.lockStatus) {
                    LockStatus.UNLATCHED -> prompt.setText(resources.getText(R.string.test_lock_green_dashed_circle))
                    LockStatus.LOCKED -> prompt.setText(resources.getText(R.string.test_lock_red_circle_unlatch))
                    else -> {}
                }
            }
            // These ids have no queue of their own in initDesiredStates, so their targets are the
            // default LOCKED then UNLOCKED.
            HostHardwareId.TERRAFORMA_FINL02,
            HostHardwareId.TERRA_FINL02 -> {
                when (lock.lockStatus) {
                    LockStatus.LOCKED -> prompt.setText(resources.getText(R.string.test_lock_red_donut_unlock))
                    LockStatus.UNLOCKED -> {
                        prompt.setText(resources.getText(R.string.test_lock_green_circle))
                    }
                    else -> {}
                }
            }
            else -> {
                when (lock.lockStatus) {
                    LockStatus.LOCKED -> prompt.setText(resources.getText(R.string.test_lock_red_circle_unlock))
                    LockStatus.UNLOCKED -> {
                        prompt.setText(resources.getText(R.string.test_lock_lets_test_green_circle))
                    }
                    else -> {}
                }
            }
        }
    }

    @UiThread
    fun complete() {
        // Assigning value requires the main thread, which the callers keep.
        completion.value = true
    }

    @UiThread
    private fun refreshLockUi() {
        // Uses the doorState field, which equals lock.doorState once an update has been processed.
        lockImageView.doorState = doorState
        lockImageView.lockStatus = lock.lockStatus
        // Skipped while the fragment is detached, because context is then null.
        context?.let {
            lockStateText.setText(
                lockImageView.lockAndDoorStateAnimationFinder.getStateString(
                    lock.lockStatus,
                    doorState,
                    it
                )
            )
        }

        // Shows the button only for the Euro 02 family in UNLOCKED, the one case in which
        // unlatch() acts.
        HostHardwareId.from(lock.hostHardwareID)?.let {
            if (it.isEuro02() && lock.lockStatus == LockStatus.UNLOCKED) {
                unlatchButton.visibility = View.VISIBLE
            } else {
                unlatchButton.visibility = View.GONE
            }
        }
    }

    /**
     * Subscribes to lock state updates, which start the test once the lock
     * reaches a usable starting state and refresh the UI on each update.
     */
    fun subscribeLockUpdates() : Disposable {
        return lock.lockStateUpdates()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(Rx.autoDispose(this, Lifecycle.Event.ON_STOP))
            .subscribe({
                lock = it
                // Captured before checkTestStart so that the update that starts the test does not
                // also advance a target.
                val testRunning = startTest
                if (!startTest) { // not yet started testing
                    // When checkTestStart sends a corrective action it still returns false, so a
                    // status request is issued alongside that action.
                    if (!checkTestStart(lock.lockStatus)) {
                        // check if we can start from this state
                        fetchLockStatus()   // we cannot start - kick off new get status request
                    }
                }
                // Comparing against the stored state keeps repeated emissions with the same door
                // state from removing targets twice.
                if (lock.doorState != doorState) {
                    doorState = lock.doorState
                    if (testRunning) advanceDesiredState()
                }
                refreshLockUi()
                updatePrompt()
            }, {
                // An error ends the subscription; fetchLockStatus resubscribes after its next
                // successful status request.
                logger.error(it.localizedMessage)
            })
    }

    /**
     * Fetch lock status and resubscribe to lock updates if the observer was disposed.
     */
    fun fetchLockStatus() {
        ioScope.launch {
            val getLockStatus = lock.sendGetLockStatusRx()

            // The status request runs through ensureBLEConnection. The result is handled as either
            // a Failure or a Success, and the cast relies on there being no other case.
            val ensureLockConnection = persistentLockConnection.ensureBLEConnection(getLockStatus)
            if (ensureLockConnection is AuResult.Failure) {
                logger.error("Unable to get lock status")
                // no error message displayed
            } else {
                logger.debug("Successfully retrieved status: {}", (ensureLockConnection as AuResult.Success).value)
                // The observer may have been disposed at ON_STOP or by an error, so it is
                // subscribed again here.
                if (lockObserver.isDisposed) {
                    logger.debug("Lock observer disposed. Subscribing to lock events.")
                    lockObserver = subscribeLockUpdates()
                }
            }
        }
    }

    fun operateLock() {
        // UNLATCHED and UNLOCKED both lead to LOCK. LOCKED leads to UNLATCH on the Euro and FINL01
        // hardware and to UNLOCK on all other hardware.
        val lockAction = when (lock.lockStatus) {
            LockStatus.UNLATCHED -> LockAction.LOCK
            LockStatus.LOCKED ->
                when (HostHardwareId.from(lock.hostHardwareID)) {
                    /**
                     * User presses the open button to open the door.
                     */
                    HostHardwareId.TERRA_EURO2,
                    HostHardwareId.TERRAFORMA_EURO_02A,
                    HostHardwareId.TERRAFORMA_EURO_02B,
                    HostHardwareId.TERRAFORMA_SWIS_02,
                    HostHardwareId.TERRA_FINL01,
                    HostHardwareId.TERRAFORMA_FINL01,
                    -> LockAction.UNLATCH
                    else -> LockAction.UNLOCK
                }
            LockStatus.UNLOCKED -> LockAction.LOCK
            LockStatus.NEEDS_KEY_EXCHANGE -> {
                // Request code 10 is matched in onActivityResult, which resubscribes to lock
                // updates.
                startActivityForResult(
                    UnityLostKeyActivity.createIntent(
                        requireContext(),
                        lock
                    ), 10
                )
                null
            }
            else -> {
                logger.debug("Inoperable lock state: " + lock.lockStatus)
                // Any other status sends no action and only requests a fresh status.
                fetchLockStatus()
                null
            }
        }
        if (lockAction != null) {
            sendLockAction(lockAction)
        }
    }

    fun unlatch() {
        if (lock.lockStatus == LockStatus.UNLOCKED) {
            sendLockAction(LockAction.UNLATCH)
        } else {
            logger.debug("Unlatch button only used for UNLOCKED to UNLATCHED")
        }
    }

    fun sendLockAction(lockAction: LockAction) {
        ioScope.launch {
            // The action is built on the IO dispatcher and passed to ensureBLEConnection, which
            // carries it over the persistent connection.
            val action = lock.sendLockActionRx(lockAction)

            val result = persistentLockConnection.ensureBLEConnection(action)
            if (result is AuResult.Failure) {
                logger.error(result.error.localizedMessage)
            } else {
                logger.debug("Successfully sent $lockAction")
                // Incremented on the main thread, and only after a successful send.
                withContext(Dispatchers.Main) {
                    // The count is raised before advanceDesiredState, so the limit check already
                    // includes this send.
                    numOperations++
                    refreshLockUi()
                    advanceDesiredState()
                }
            }
        }
    }

    /**
     * FINL01 hardware starts from LOCKED and is locked first if UNLATCHED; all other hardware
     * starts from UNLOCKED and is unlocked first if LOCKED. Any other status changes nothing and
     * returns false.
     */
    fun checkTestStart(lockStatus: LockStatus): Boolean {
        when (HostHardwareId.from(lock.hostHardwareID)) {
            HostHardwareId.TERRA_FINL01,
            HostHardwareId.TERRAFORMA_FINL01, -> {
                if (lockStatus == LockStatus.LOCKED) {
                    startTest = true
                } else if (lockStatus == LockStatus.UNLATCHED) {
                    sendLockAction(LockAction.LOCK)
                }
            }
            else -> {
                if (lockStatus == LockStatus.UNLOCKED) {
                    startTest = true
                } else if (lockStatus == LockStatus.LOCKED) {
                    sendLockAction(LockAction.UNLOCK)
                }
            }
        }
        return startTest
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Companion.logger.debug("on activity result，requestCode = $requestCode")
        // The subscription ends at ON_STOP, which can happen while the key-exchange activity is
        // shown, so it is recreated whatever the resultCode.
        if (requestCode == 10) {
            lockObserver = subscribeLockUpdates()
        } else {
            Companion.logger.info("The request code is not what we expect, we don't need to do anything")
        }
    }
}

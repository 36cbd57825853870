/*
 * Shows and changes a lock's re-lock setting over a Bluetooth connection. onCreate looks up the
 * lock by id, opens a connection, reads the RELOCK parameter and shows it on a switch. Toggling
 * the switch enables Save only when the new value differs from the value read. Saving reopens the
 * connection, sends the value, and closes the screen half a second after success or failure. Both
 * subscriptions are held in one CompositeDisposable, which is disposed in onDestroy.
 */
package com.brabefen.luna.ui.settings.lock

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton

import com.brabefen.ble2.BrabeFenBluetoothManager
import com.brabefen.ble2.proto.UnityParameterIndex
import com.brabefen.ble2.proto.UnitySettings
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityRelockSettingsBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.utils.libextensions.Lunabar
import com.brabefen.luna.utils.rx.FlowableToSingle
import com.brabefen.luna.utils.rx.RetryWithDelay
import com.afollestad.materialdialogs.MaterialDialog
import com.bradalia.ble2.exceptions.BluetoothException

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.EnumSet
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.reactivestreams.Publisher
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Implements the dialog dismiss and cancel listeners, and both of them finish the activity.
 */
@AndroidEntryPoint
class ReLockSettingsActivity : Hilt_ReLockSettingsActivity(),
    DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {

    @Inject
    lateinit var lockRepository: LockRepository
    /**
     * Holds the read and save subscriptions so onDestroy can dispose them together, which stops
     * their callbacks from touching views afterwards.
     */
    private val compositeDisposable: CompositeDisposable =
        CompositeDisposable()
    /**
     * Assigned in onCreate only when the repository returns a lock for the id in the intent.
     */
    private lateinit var lockInstance: Lock
    private lateinit var binding: ActivityRelockSettingsBinding
    private var lockCapabilities: LockCapabilities? = null
    /**
     * Only the re-lock flag is written into this object, and only the RELOCK index is sent with
     * it.
     */
    private var unitySettings: UnitySettings = UnitySettings()
    /**
     * Set only when the switch differs from currentReLock, and save sends this value.
     */
    private var pendingReLock: Boolean = false
    /**
     * The value last read from the lock, which the switch is compared against to decide whether
     * Save is enabled.
     */
    private var currentReLock: Boolean = false

    /**
     * The builder's show() means the first access already displays the dialog, so the explicit
     * show() in onCreate repeats it on an open dialog.
     */
    private val connectingDialog by lazy {
        MaterialDialog.Builder(this)
            .title(R.string.re_lock_connecting_title)
            .content(R.string.re_lock_connecting_messaging)
            .progress(true, 100)
            .show()
    }

    private val savingDialog by lazy {
        MaterialDialog.Builder(this)
            .title(R.string.saving_text)
            .content(R.string.saving_changes_one_moment)
            .progressIndeterminateStyle(true)
            .progress(true, 100)
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The id comes from the extra that createIntent stores, and a missing or unknown id leads
        // to the else branch below.
        val lockKey: String? = intent.getStringExtra(LOCK_EXTRA_KEY)
        val optionalLock: Lock? = lockRepository.lockFromDB(lockKey)
        if (optionalLock != null) {
            this.lockInstance = optionalLock
            lockInstance.capabilities?.let { capabilities ->
                lockCapabilities = capabilities
            }
            binding = ActivityRelockSettingsBinding.inflate(layoutInflater)
            setContentView(binding.root)

            binding.reLockSettingsActionBar.headerActionBarTitle.text =
                this.getString(R.string.re_lock_title)
            binding.reLockSettingsActionBar.headerBackButtonRipple.setOnClickListener { onBackPressedClick(it) }
            // The listener is attached before the read result arrives, so setting isChecked from
            // the result also runs onRelockSwitchChanged.
            binding.reLockSettingsSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onRelockSwitchChanged(
                    binding,
                    buttonView,
                    isChecked
                )
            }
            binding.reLockSettingsSave.setOnClickListener { onSaveClicked(it) }
            connectingDialog.show()

            // Pipeline: connect, read RELOCK, then move to the main thread because the result
            // updates views.
            compositeDisposable.add(openLockConnection()
                .flatMap { getRelockSettings(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ enabled ->
                    currentReLock = enabled
                    binding.reLockSettingsSwitch.isChecked = currentReLock
                    if (enabled) {
                        binding.reLockSettingsMessaging.text = getString(R.string.re_lock_enable_messaging)
                    } else {
                        binding.reLockSettingsMessaging.text = getString(R.string.re_lock_disable_messaging)
                    }
                    connectingDialog.dismiss()
                }, { error ->
                        LOG.error("Error while getting re lock info", error)
                        connectingDialog.dismiss()
                        Lunabar.with(binding.coordinatorLayoutA)
                            .message(R.string.generic_error_message2)
                            .show()
                        // The finish is delayed 500 ms so the error snackbar is visible before the
                        // screen closes.
                        AndroidSchedulers.mainThread().scheduleDirect({ finish() }, 500, TimeUnit.MILLISECONDS)
                    }))
        } else {
            LOG.error("lock from local database is null")
            finish()
        }
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    /**
     * The connection is closed whenever the screen pauses, so read and save each open their own
     * connection through openLockConnection.
     */
    override fun onPause() {
        super.onPause()
        lockInstance.closeBLConnection()
    }

    /**
     * Each connection attempt that has not succeeded after 10 s fails with a timeout.
     * RetryWithDelay is given 10 and 1750 ms, and FlowableToSingle receives hasOpenConnection as
     * the test for the emitted lock.
     */
    private fun openLockConnection(): Single<Lock> {
        return lockInstance.openBLConnection(null)
            .switchMap { checkConnectionError(it) }
            .timeout(10, TimeUnit.SECONDS)
            .retryWhen(RetryWithDelay(10, 1750, TimeUnit.MILLISECONDS))
            .to(FlowableToSingle { hasOpenConnection(it) })
    }

    // Turns a reported Bluetooth connection error into a failed stream so it can be retried
    private fun checkConnectionError(lock: Lock): Publisher<Lock> {
        val connectionError: BrabeFenBluetoothManager.GetConnectionError? = lock.bluetoothConnectionError
        return if (connectionError == null) {
            Flowable.just(lock)
        } else {
            Flowable.error(BluetoothException(connectionError.toString()))
        }
    }

    /**
     * Requests only the RELOCK parameter and reduces the reply to its enabled flag.
     */
    private fun getRelockSettings(lock: Lock): Single<Boolean> {
        return lock.getUnitySettings(EnumSet.of(UnityParameterIndex.RELOCK))
            .map { settings -> settings.isReLockEnabled }
    }

    private fun hasOpenConnection(candidate: Lock): Boolean {
        return candidate.hasOpenBLConnection()
    }

    override fun onCancel(dialog: DialogInterface) {
        finish()
    }

    override fun onDismiss(dialog: DialogInterface) {
        finish()
    }

    private fun onBackPressedClick(view: View) {
        super.onBackPressed()
    }

    /**
     * Example: the lock reads true and the user switches off, so pendingReLock becomes false and
     * Save is enabled. If the user switches back on, Save is disabled again and pendingReLock
     * keeps false, but it can't be sent.
     */
    private fun onRelockSwitchChanged(binding: ActivityRelockSettingsBinding, buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            binding.reLockSettingsMessaging.text = getString(R.string.re_lock_enable_messaging)
        } else {
            binding.reLockSettingsMessaging.text = getString(R.string.re_lock_disable_messaging)
        }
        if (currentReLock == isChecked) {
            binding.reLockSettingsSave.isEnabled = false
        } else {
            binding.reLockSettingsSave.isEnabled = true
            pendingReLock = isChecked
        }
    }

    private fun onSaveClicked(view: View) {
        save()
    }

    /**
     * pendingReLock keeps its default of false until the switch differs from the value that was
     * read.
     */
    private fun save() {
        savingDialog.show()
        unitySettings.setReLock(pendingReLock)

        // The retry wraps the whole chain, so a failed send reopens the connection and sends
        // again. It is given 3 and 3 seconds.
        compositeDisposable.add(openLockConnection()
            .flatMap { lock ->
                lock.sendSetUnitySettings(
                    EnumSet.of(UnityParameterIndex.RELOCK),
                    unitySettings
                )
            }
            .retryWhen(RetryWithDelay(3, 3, TimeUnit.SECONDS))
            .subscribe({
                savingDialog.dismiss()
                Lunabar.with(binding.coordinatorLayoutA)
                    .message(R.string.lock_settings_save_success)
                    .show()
                // The screen closes 500 ms after a save whether it succeeds or fails.
                AndroidSchedulers.mainThread().scheduleDirect({ finish() }, 500, TimeUnit.MILLISECONDS)
            }, { error ->
                Lunabar.with(binding.coordinatorLayoutA)
                    .message(R.string.autolock_settings_error_try_again)
                    .show()
                savingDialog.dismiss()
                AndroidSchedulers.mainThread().scheduleDirect({ finish() }, 500, TimeUnit.MILLISECONDS)
            }))
    }

    companion object {
        private val LOG: Logger = LoggerFactory.getLogger(ReLockSettingsActivity::class.java)
        /**
         * This key is shared by createIntent, which writes it, and onCreate, which reads it.
         */
        private const val LOCK_EXTRA_KEY =
            "com.brabefen.lock_extras_key"
        @JvmStatic
        fun createIntent(context: Context, lock: Lock): Intent {
            return Intent(context, ReLockSettingsActivity::class.java)
                .putExtra(LOCK_EXTRA_KEY, lock.id)
        }
    }
}

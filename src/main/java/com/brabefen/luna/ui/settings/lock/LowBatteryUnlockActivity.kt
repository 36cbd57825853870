/*
 * Shows and changes a lock's low-battery-unlock setting over Bluetooth. onCreate loads the lock
 * named in the intent extra from the repository. onStart opens a connection, reads that single
 * parameter and sets the switch. A user toggle calls save, which writes the parameter and closes
 * the screen shortly after. suppressSwitchCallback is shared by the code that moves the switch and
 * by its listener, so that showing the device's state does not start a save, and onStop closes the
 * connection that onStart reopens.
 */
package com.brabefen.luna.ui.settings.lock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.brabefen.ble2.proto.UnityParameterIndex
import com.brabefen.ble2.proto.UnitySettings
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityLowBatteryUnlockSettingsBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import com.brabefen.luna.utils.BrabeFenUtils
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
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.reactivestreams.Publisher
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import com.brabefen.luna.framework.BaseActivity

@AndroidEntryPoint
class LowBatteryUnlockActivity : Hilt_LowBatteryUnlockActivity() {

    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var rippleFrameLayout: RippleFrameLayout
    private lateinit var headerActionBarTitle: TextView
    private lateinit var lowBatterySwitch: Switch
    private lateinit var settingsMessage: TextView
    private lateinit var lock: Lock
    /**
     * Set to true only when the next setChecked will really flip the switch, because the listener
     * fires only on a change; the listener clears it and skips that one call.
     */
    private var suppressSwitchCallback = false

    /**
     * One instance is reused by every save; only its low-battery field is set before it is sent.
     */
    private val unitySettings by lazy { UnitySettings() }

    private val disposables = CompositeDisposable()

    @Inject
    lateinit var lockRepository: LockRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = ActivityLowBatteryUnlockSettingsBinding.inflate(layoutInflater)

        coordinatorLayout = view.coordinatorLayout
        rippleFrameLayout = view.lowBatteryUnlockSettingsActionBar.headerBackButtonRipple
        headerActionBarTitle = view.lowBatteryUnlockSettingsActionBar.headerActionBarTitle
        lowBatterySwitch = view.lowBatteryUnlockSettingsSwitch
        settingsMessage = view.lowBatteryUnlockSettingsMessaging

        rippleFrameLayout.setOnClickListener {
            onBackButtonClick(it)
        }

        lowBatterySwitch.setOnCheckedChangeListener { _, isChecked ->
            onSwitchCheckedChanged(lowBatterySwitch, isChecked)
        }

        setContentView(view.root)

        headerActionBarTitle.text =
            this.getString(R.string.low_battery_unlock_title).uppercase(Locale.getDefault())

        // The key must match the one written by createIntent.
        val lockId = intent.getStringExtra("com.brabefen.lock_extras_key")

        // After finish() inside onCreate, Android skips onStart and onStop, so those methods do
        // not run with lock unset.
        when {
            lockId == null -> {
                logger.error("Low battery unlock lockID is empty")
                finish()
            }
            // The repository is queried here and again in the else branch, once for the check and
            // once for the value.
            lockRepository.lockFromDB(lockId) == null -> {
                logger.error("Low battery unlock can not find lock from database")
                finish()
            }
            else -> {
                lock = lockRepository.lockFromDB(lockId)!!
            }
        }
    }

    override fun onDestroy() {
        BrabeFenUtils.safeUnsubscribe(disposables)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        val builder = MaterialDialog.Builder(this)
            .title(R.string.refreshing_text)
            .content(R.string.wait_a_moment)
            .progress(true, 0)
            .progressIndeterminateStyle(true)

        val dialog = builder.show()

        // The connection is opened, the single parameter is read, and the result is handled on the
        // main thread.
        disposables.add(openBLConnection()
            .flatMap(LockUnitySettingsFetcher::invoke)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lowBatteryUnlockEnabled ->

                if(lowBatteryUnlockEnabled) {
                    // Example: the switch is unchecked and the device reports enabled, so the flag
                    // becomes true, setChecked(true) fires the listener, and the listener consumes
                    // the flag without saving.
                    suppressSwitchCallback = !lowBatterySwitch.isChecked
                    settingsMessage.setText(R.string.low_battery_unlock_enable_messaging)
                    lowBatterySwitch.setChecked(true)
                }
                else {
                    suppressSwitchCallback = lowBatterySwitch.isChecked
                    settingsMessage.setText(R.string.low_battery_unlock_disable_messaging)
                    lowBatterySwitch.setChecked(false)
                }

                dialog.dismiss()
            }, { ex ->
                logger.error("Error while getting low battery unlock info", ex)
                dialog.dismiss()
                Lunabar.with(coordinatorLayout).message(R.string.generic_error_message2).show()
                // On failure the screen closes after 500 ms, which leaves the snackbar briefly in
                // view.
                val handler = AndroidSchedulers.mainThread()
                handler.scheduleDirect({
                    finishActivity()
                }, 500, TimeUnit.MILLISECONDS)
            })
        )
    }

    override fun onStop() {
        // Runs every time the screen leaves view; the next onStart opens a new connection.
        lock.closeBLConnection()
        super.onStop()
    }

    /**
     * ConnectionErrorChecker turns a lock that reports a Bluetooth error into a stream error,
     * which lets timeout and retryWhen act on it. Each attempt gets 10 seconds, retries go through
     * RetryWithDelay with 10 and 1750 ms, and FlowableToSingle converts the stream using
     * hasOpenBLConnection as its condition.
     */
    internal fun openBLConnection(): Single<Lock> {
        return lock.openBLConnection(null).switchMap(ConnectionErrorChecker::invoke)
            .timeout(10, TimeUnit.SECONDS)
            .retryWhen(RetryWithDelay(10, 1750, TimeUnit.MILLISECONDS))
            .to(FlowableToSingle { it.hasOpenBLConnection() })
    }

    /**
     * Requests only the LOW_BATTERY_UNLOCK index from the lock and reduces the reply to its
     * enabled flag.
     */
    private object LockUnitySettingsFetcher : (Lock) -> Single<Boolean> {

        override fun invoke(lock: Lock): Single<Boolean> =
            lock.getUnitySettings(EnumSet.of(UnityParameterIndex.LOW_BATTERY_UNLOCK))
                .map(LowBatteryEnabledMapper::invoke)

        private object LowBatteryEnabledMapper : (UnitySettings) -> Boolean {

            override fun invoke(unitySettings: UnitySettings): Boolean = unitySettings.isLowBatteryUnlockEnabled
        }
    }

    /**
     * Called from the switch listener: directly when the switch is checked, and after the
     * confirmation dialog when it is unchecked.
     */
    fun save(enabled: Boolean) {
        unitySettings.setLowBatteryUnlock(enabled)

        val builder = MaterialDialog.Builder(this)
            .title(R.string.saving_text)
            .content(R.string.saving_changes_one_moment)
            .progressIndeterminateStyle(true)
            .progress(true, 100)

        val dialog = builder.show()

        // retryWhen sits after flatMap, so a failed send also reopens the connection; the mapper
        // turns the lock's reply into true only when it contains the written index.
        disposables.add(openBLConnection()
            .flatMap { lock ->
                lock
                    .sendSetUnitySettings(EnumSet.of(UnityParameterIndex.LOW_BATTERY_UNLOCK), unitySettings)
                    .map(ContainsLowBatteryIndexMapper)
            }
            .retryWhen(RetryWithDelay(3, 3, TimeUnit.SECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ updateHasBeenPerformed ->

                dialog.dismiss()

                // false means the reply did not include LOW_BATTERY_UNLOCK. In both cases the
                // screen closes after 500 ms.
                if (updateHasBeenPerformed) {
                    Lunabar.with(coordinatorLayout).message(R.string.lock_settings_save_success).show()
                }
                else {
                    Lunabar.with(coordinatorLayout).message(R.string.autolock_settings_error_try_again).show()
                }

                val handler = AndroidSchedulers.mainThread()
                handler.scheduleDirect({
                    finishActivity()
                }, 500, TimeUnit.MILLISECONDS)

            }, { ex ->

                dialog.dismiss()

                // Shown once the send retries have run out, and the screen then closes the same
                // way.
                Lunabar.with(coordinatorLayout).message(R.string.autolock_settings_error_try_again).show()

                val handler = AndroidSchedulers.mainThread()
                handler.scheduleDirect({
                    finishActivity()
                }, 500, TimeUnit.MILLISECONDS)
            })
        )
    }

    private fun finishActivity() {
        finish()
    }

    private fun onBackButtonClick(view: View) {
        onPerformBackPress()
    }

    /**
     * Checking the switch saves at once. Unchecking first asks for confirmation in a dialog that
     * cannot be dismissed without a choice.
     */
    private fun onSwitchCheckedChanged(view: View, isChecked: Boolean) {
        // Skip the callback triggered by a programmatic setChecked
        if (suppressSwitchCallback) {
            suppressSwitchCallback = false
            return
        }
        if(isChecked) {
            save(isChecked)
            // The message changes right away, before the save result is known.
            settingsMessage.setText(R.string.low_battery_unlock_enable_messaging)
        }
        else {
            MaterialDialog.Builder(this)
                .title(R.string.low_battery_unlock_caution_title)
                .content(R.string.low_battery_unlock_caution_message)
                .positiveText(R.string.all_disable_anyway)
                .negativeText(R.string.all_cancel)
                .onNegative { dialog, _ ->
                    logger.debug("user select cancel, so back to checked")
                    // The switch is unchecked at this point, so setChecked(true) fires the
                    // listener, and the flag makes that call return early instead of saving.
                    suppressSwitchCallback = true
                    lowBatterySwitch.setChecked(true)
                }
                .onPositive { _, _ ->
                    save(isChecked)
                    // The positive button saves false and shows the disabled message. If the save
                    // fails, the screen still closes.
                    settingsMessage.setText(R.string.low_battery_unlock_disable_messaging)
                }
                .cancelable(false)
                .show()
        }
    }

    /**
     * Treats the presence of the index in the lock's reply as confirmation that the write was
     * applied.
     */
    private object ContainsLowBatteryIndexMapper : (UnitySettings) -> Boolean {

        override fun invoke(unitySettings: UnitySettings): Boolean =
            unitySettings.containsIndex(UnityParameterIndex.LOW_BATTERY_UNLOCK)

    }

    /**
     * Passes the lock on when bluetoothConnectionError is null. Otherwise it emits a
     * BluetoothException built from that error's text.
     */
    private object ConnectionErrorChecker : (Lock) -> Publisher<Lock> {

        override fun invoke(lock: Lock): Publisher<Lock> {
            val connectionError = lock.bluetoothConnectionError
            return if (connectionError == null) {
                Flowable.just(lock)
            }
            else {
                Flowable.error(BluetoothException(connectionError.toString()))
            }
        }
    }

    companion object {

        private val logger: Logger = LoggerFactory.getLogger(LowBatteryUnlockActivity::class.java)

        /**
         * Stores only the lock id, which onCreate reads back to load the lock from the database.
         */
        fun createIntent(context: Context, lock: Lock): Intent {
            return Intent(context, LowBatteryUnlockActivity::class.java).putExtra("com.brabefen.lock_extras_key", lock.id)
        }
    }
}

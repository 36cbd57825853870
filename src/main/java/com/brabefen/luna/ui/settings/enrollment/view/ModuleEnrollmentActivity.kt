/*
 * Runs a multi-screen module configuration flow for one lock, launched with a source and a lock id
 * in its intent. The view model emits view states, and each one becomes a navigation destination,
 * a dialog, another activity or a finish with a result. Quit requests from the toolbar and back
 * press go to the view model as events and come back as states: first a confirmation dialog, then
 * Finish. Wi-Fi setup runs as an Rx subscription held in a CompositeDisposable that is disposed in
 * onDestroy. source and lockId must be set before viewModel is first read, because the factory
 * reads them at that moment.
 */
package com.brabefen.luna.ui.settings.enrollment.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityModuleEnrollmentBinding
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.ui.main.house.HouseActivity
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EnrollmentBaseViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EnrollmentBaseViewModelFactory
import com.brabefen.luna.ui.setup.SetupLockFlow400Series
import com.brabefen.luna.ui.setup.setupSteps.EntryCodeSetupActivity
import com.brabefen.luna.ui.widgets.OrchestraToolbar
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class ModuleEnrollmentActivity : Hilt_ModuleEnrollmentActivity() {

    /**
     * Created lazily on first access in observeViewState, so the factory sees the source and
     * lockId read from the intent. Reading it before lockId is assigned would throw, because
     * lockId is lateinit.
     */
    private val viewModel: EnrollmentBaseViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<EnrollmentBaseViewModelFactory> { factory ->
            factory.create(source, lockId)
        }
    })

    /**
     * Only used to choose the Wi-Fi setup mode. Stays UNKNOWN only if onCreate finishes early.
     */
    private var source = Source.UNKNOWN
    private lateinit var lockId: String

    lateinit var mBinding: ActivityModuleEnrollmentBinding

    private lateinit var navController: NavController

    private lateinit var toolbar: OrchestraToolbar
    /**
     * Holds only the most recent quit dialog, so every exit path can dismiss it: finishWithResult,
     * onDestroy and the CreateEntryCode branch.
     */
    private var dialog: MaterialDialog? = null
    private val disposables = CompositeDisposable()

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(ModuleEnrollmentActivity::class.java.simpleName)
        const val SOURCE = "com.brabefen.luna.ui.settings.enrollment.view.source"
        const val LOCKID = "com.brabefen.luna.ui.settings.enrollment.view.lockId"

        // Source is an enum and therefore Serializable, so it is stored through the Serializable
        // putExtra overload and read back with a cast in onCreate.
        @JvmStatic
        fun newInstance(context: Context, from: Source, lockId: String) =
                Intent(context, ModuleEnrollmentActivity::class.java).putExtra(SOURCE, from).putExtra(LOCKID, lockId)

        enum class Source {
            SETTINGS,
            SETUP,
            ACCESS_SCHEDULE,
            SETUP_EXISTING_LOCK_FLOW,
            UNKNOWN
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        // Both extras are required. Without them the activity finishes without setting a layout
        // and never creates the view model.
        if (extras != null && extras.get(LOCKID) != null && extras.get(SOURCE) != null) {
            source = extras.get(SOURCE) as Source
            lockId = extras.getString(LOCKID).toString()

            mBinding = ActivityModuleEnrollmentBinding.inflate(layoutInflater)
            toolbar= mBinding.moduleEnrollmentToolbar

            setContentView(mBinding.root)

            toolbar.setTitle(R.string.enrollment_options_toolbar_title)
            toolbar.showRightMenuIcon()
            toolbar.setMenuClickListener {
                requestQuit()
            }
            toolbar.setRightClickListener {
                requestQuit()
            }
            // The nav host must exist in the inflated layout, so this lookup has to come after
            // setContentView.
            navController = Navigation.findNavController(this, R.id.nav_module_enrollment_nav_host)
            val firstScreen = ModuleConfigViewState.ModuleEnrollmentOption(lockId, null, null)
            // The graph starts on the option screen with only the lock id filled in. The two null
            // fields are left for later states to supply.
            navController.setGraph(R.navigation.nav_module_enrollment, ModuleEnrollmentOptionFragmentArgs.Builder(firstScreen).build().toBundle())

            // Observation starts last because showViewState uses toolbar and navController, which
            // must already be initialized.
            observeViewState()
        } else {
            finish()
        }
    }

    private fun observeViewState() {
        // The observer is tied to this activity's lifecycle. Processing and Failure results change
        // nothing on screen; only Success values drive the UI.
        viewModel.viewState.observe(this) { result ->
            when (result) {
                is ViewModelResult.Processing -> {
                }
                is ViewModelResult.Success -> showViewState(result.value)
                is ViewModelResult.Failure -> {
                }
            }
        }
    }

    private fun showViewState(moduleConfigViewState: ModuleConfigViewState) {
        LOG.debug("Module Enrollment Step: $moduleConfigViewState")
        // Each branch sets the toolbar for its screen, showing it with a title or hiding it,
        // before navigating. That way the toolbar matches whichever state arrived last, not the
        // previous screen.
        when (moduleConfigViewState) {
            is ModuleConfigViewState.ModuleEnrollmentOption -> {
                toolbar.setTitle(R.string.enrollment_options_toolbar_title)
                toolbar.visibility = View.VISIBLE
                navController.navigate(R.id.module_enrollment_mode_option_fragment, ModuleEnrollmentOptionFragmentArgs.Builder(moduleConfigViewState).build().toBundle())
            }
            is ModuleConfigViewState.LearnMore -> {
                // Opens an external screen without changing the nav stack, so returning lands on
                // the current fragment.
                startActivity(moduleConfigViewState.brandedIntent)
            }
            is ModuleConfigViewState.ModuleEnrollmentInstruction -> {
                toolbar.visibility = View.GONE
                navController.navigate(R.id.fragment_module_enrollment_instruction, ModuleEnrollmentInstructionFragmentArgs.Builder(moduleConfigViewState).build().toBundle())
            }
            is ModuleConfigViewState.ModuleSettings -> {
                toolbar.visibility = View.VISIBLE
                toolbar.setTitle(R.string.module_settings)
                navController.navigate(R.id.fragment_module_settings, ModuleSettingsFragmentArgs.Builder(moduleConfigViewState).build().toBundle())
            }
            is ModuleConfigViewState.ErrorState -> {
                toolbar.visibility = View.GONE
                navController.navigate(R.id.fragment_module_configuration_error, ModuleConfigurationErrorFragmentArgs.Builder(moduleConfigViewState).build().toBundle())
            }
            is ModuleConfigViewState.UserQuitRequest -> {
                // cancelable(false) means only the two buttons close the dialog. The reference is
                // kept so later exits can dismiss it.
                dialog = MaterialDialog.Builder(this)
                        .title(getString(R.string.sure_to_quit))
                        .content(getString(R.string.quit_enrollment))
                        .positiveText(getString(R.string.all_dialog_quit))
                        .negativeText(getString(R.string.cancel))
                        .cancelable(false)
                        .onPositive { dialog, action ->
                            onEnrollQuitConfirmed(moduleConfigViewState, dialog, action)
                        }
                        .onNegative { dialog, action ->
                            onQuitCancelled(dialog, action)
                        }
                        .show()
            }
            is ModuleConfigViewState.Finish -> {
                // Finish arrives here after the user confirms quitting, and ends the activity with
                // RESULT_OK.
                finishWithResult()
            }
            is ModuleConfigViewState.EnrollModule -> {
                toolbar.visibility = View.VISIBLE
                toolbar.setTitle(R.string.enroll_toolbar_title)
                navController.navigate(R.id.fragment_module_enroll, ModuleEnrollFragmentArgs.Builder(moduleConfigViewState).build().toBundle())
            }
            is ModuleConfigViewState.UnenrollModule -> {
                toolbar.visibility = View.VISIBLE
                toolbar.setTitle(R.string.un_enroll_module_title)
                navController.navigate(R.id.fragment_module_unenroll, ModuleUnenrollFragmentArgs.Builder(moduleConfigViewState).build().toBundle())
            }
            is ModuleConfigViewState.EntryCodeManagementOptions -> {
                toolbar.visibility = View.VISIBLE
                toolbar.setTitle(R.string.setting_item_entry_code_management)
                navController.navigate(R.id.fragment_entry_code_management_options, ModuleEntryCodeManagementOptionsFragmentArgs.Builder(moduleConfigViewState).build().toBundle())
            }
            is ModuleConfigViewState.ClearEntryCodes -> {
                toolbar.visibility = View.GONE
                navController.navigate(R.id.fragment_module_clear_entry_codes, ClearEntryCodesFragmentArgs.Builder(moduleConfigViewState).build().toBundle())
            }
            is ModuleConfigViewState.ModuleNotFound -> {
                toolbar.visibility = View.VISIBLE
                toolbar.setTitle(R.string.unity_setup_install_module)
                navController.navigate(R.id.fragment_module_not_found, ModuleNotFoundFragmentArgs.Builder(moduleConfigViewState).build().toBundle())
            }
            is ModuleConfigViewState.WifiSetupFlow -> {
                startWifiSetup(moduleConfigViewState.moduleSerialNumber,
                               moduleConfigViewState.lockId,
                               moduleConfigViewState.lockSerialNumber,
                               moduleConfigViewState.hasBridge,
                               moduleConfigViewState.houseId
                )
            }
            is ModuleConfigViewState.GuestListPage -> {
                // The same string is used as both the extra key and its value.
                // FLAG_ACTIVITY_CLEAR_TASK is added before launching.
                val intent = HouseActivity.createIntentToGuestList(this, moduleConfigViewState.houseId)
                intent.action = Intent.ACTION_VIEW
                val shortcutKey = "com.brabefen.luna.shortcuts:helloworld!"
                intent.putExtra(shortcutKey, shortcutKey).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }

            is ModuleConfigViewState.CreateEntryCode -> {
                // The quit dialog is dismissed first. This activity then finishes whether or not
                // the feature flag launches entry code setup.
                dialog?.dismiss()
                if (AppFeaturesModel.enableSettingEntryCodeFromLockSetup()) {
                    startActivity(EntryCodeSetupActivity.createIntent(this, moduleConfigViewState.lockSerialNumber, moduleConfigViewState.lockId, moduleConfigViewState.houseId))
                }
                finishWithResult()
            }
        }
    }

    private fun onEnrollQuitConfirmed(moduleConfigViewState: ModuleConfigViewState, dialog: MaterialDialog, action: DialogAction) {
        // Reuses the lock id carried by the quit state. The Finish event returns through the view
        // state and ends in finishWithResult.
        viewModel.processEvent(ModuleConfigViewState.Finish(moduleConfigViewState.lockId))
    }

    private fun onQuitCancelled(dialog: MaterialDialog, action: DialogAction) {
        // Only closes the dialog. No event goes to the view model, so the current screen stays as
        // it was.
        dialog.cancel()
    }

    /**
     * Follows the same sequence as the CreateEntryCode branch: optional entry code setup, then
     * finish with OK.
     */
    private fun onWifiSetupSuccess(lockSerialNumber: String, lockId: String, houseId: String) {
        LOG.info("connect wifi successful")
        if (AppFeaturesModel.enableSettingEntryCodeFromLockSetup()) {
            startActivity(EntryCodeSetupActivity.createIntent(this, lockSerialNumber, lockId, houseId))
        }
        finishWithResult()
    }

    /**
     * Public so other callers can end the flow. The result always carries the lock id under a
     * fixed key with RESULT_OK, and the dialog is dismissed before finish so its window is not
     * left attached.
     */
    fun finishWithResult() {
        dialog?.dismiss()
        val resultIntent = Intent()
        setResult(Activity.RESULT_OK, resultIntent.putExtra("com.brabefen.lock_extras_key", lockId))
        finish()
    }

    private fun requestQuit() {
        // Does not show the dialog directly. The view model echoes this back as a UserQuitRequest
        // state, and showViewState then builds the dialog.
        viewModel.processEvent(ModuleConfigViewState.UserQuitRequest(lockId))
    }

    override fun onPerformBackPress() {
        // Back presses take the same confirm-before-quit path as both toolbar buttons, instead of
        // leaving the activity at once.
        requestQuit()
    }

    override fun onDestroy() {
        // Disposing stops a pending Wi-Fi setup, so its callbacks cannot call finishWithResult
        // after the activity is destroyed.
        disposables.dispose()
        dialog?.dismiss()
        super.onDestroy()
    }

    fun startWifiSetup(moduleSerialNumber: String,
                       lockId: String,
                       lockSerialNumber: String,
                       hasBridge: Boolean,
                       houseId: String) {
        // The setup flow gets this activity as its first argument, along with the lock and module
        // identifiers from the WifiSetupFlow state.
        val wifiSetupFlow = SetupLockFlow400Series(this,
                                                   lockId,
                                                   moduleSerialNumber,
                                                   lockSerialNumber,
                                                   hasBridge)
        // The flag passed is true only when the flow was opened from SETUP_EXISTING_LOCK_FLOW. Any
        // other source, including SETUP, passes false.
        val wifiSetup = wifiSetupFlow.start400SeriesWifiSetup(source == Source.SETUP_EXISTING_LOCK_FLOW)
            .flatMapCompletable {
                Completable.complete()
            }.subscribe({
                            onWifiSetupSuccess(lockSerialNumber, lockId, houseId)
                        },
                        {
                            LOG.error("connect wifi fail $it")
                            // On failure the activity still ends with RESULT_OK and the lock id,
                            // the same as on success, but it skips the entry code setup screen.
                            finishWithResult()
                        })
        // Adding the subscription to the composite ties its lifetime to this activity, ending at
        // onDestroy.
        disposables.add(
            wifiSetup
        )
    }
}

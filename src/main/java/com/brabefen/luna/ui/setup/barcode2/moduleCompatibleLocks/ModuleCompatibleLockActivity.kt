/*
 * Lets the user attach a lock module to a lock: either an existing lock picked from a compatible
 * list, or a new lock set up from scratch. onCreate reads the module serial number, a universal
 * device id and an extra code from the launching intent, then builds a Compose navigation graph
 * whose screen callbacks call back into the activity. Most choices launch the new-device setup
 * screen through registerResult, and handleSetupResult turns its answer into this activity's own
 * result. When a universal device id is present, an existing lock is instead enrolled directly by
 * connectModule. Rx subscriptions from that path share one CompositeDisposable that is released in
 * onDestroy.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.repository.LockRepository
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.ui.setup.SetupLockFlow400Series
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity
import com.brabefen.luna.utils.InstallInstructionsType
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class ModuleCompatibleLockActivity : Hilt_ModuleCompatibleLockActivity() {

    /**
     * Intent extras are copied into fields in onCreate so that route callbacks and setup launches,
     * which run later, all read the same values.
     */
    var moduleSerialNumber: String? = null
    private var issExtraCode: Int = -1
    var universalDeviceId: String? = null

    @Inject
    lateinit var lockRepository: LockRepository

    /**
     * The factory reads the intent extras itself rather than these fields, so it does not depend
     * on onCreate having filled them. The view model is created on the first access of viewModel
     * and kept by the activity's ViewModel store.
     */
    private val viewModelLazy: Lazy<ModuleCompatibleLocksViewModel> =
        viewModels(
            factoryProducer = {
                ModuleCompatibleLocksViewModelFactory(
                    intent.extras?.getString("moduleSerialNumberIdentifier"),
                    intent.extras?.getString("universalDeviceId")
                )
            }
        )

    val viewModel: ModuleCompatibleLocksViewModel
        get() = viewModelLazy.value

    private var pendingLockId: String? = null

    /**
     * Collects the enrollment subscriptions made by connectModule so that onDestroy can cancel any
     * still running.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        moduleSerialNumber = intent.extras?.getString("moduleSerialNumberIdentifier")
        // The -1 fallback applies only when the intent has no extras at all; Bundle.getInt returns
        // 0 for a missing key, so an intent built by the first createIntent overload yields 0
        // here.
        issExtraCode = intent.extras?.getInt("issExtraCode") ?: -1
        universalDeviceId = intent.extras?.getString("universalDeviceId")

        setContent {
            val navController = rememberNavController()

            // ScreenHandler is the entry route; ModuleCompatibleLockHandler receives the
            // controller and can move on to ExistingLocksRoute or NewLockRoute from there.
            NavHost(navController, startDestination = "ScreenHandler") {

                composable("ScreenHandler") {
                    ModuleCompatibleLockHandler(viewModel, navController)
                }

                composable("ExistingLocksRoute") {
                    ModuleCompatibleSelectLockScreen(
                        onNavigateBack = ::finish,
                        onContinueButtonClicked = ::onContinueButtonClicked,
                        viewModel = viewModel,
                        controller = navController,
                        viewModel.compatibleLockList)
                }

                composable("NewLockRoute") {
                    ModuleSelectAssureLockScreen(
                        onAssureLockClicked = {
                            if (universalDeviceId.isNullOrEmpty()) {
                                startLockSetup()
                            } else {
                                startAssureLockSetup(UniversalDeviceId.ASSURE.value)
                            }
                        },
                        onNavigateBack = {
                            // go back to the existing locks list if that is where the user came from
                            if (navController.previousBackStackEntry?.destination?.route == "ExistingLocksRoute") {
                                navController.popBackStack()
                            } else {
                                finish()
                            }
                        },
                        controller = navController,
                        onAssure2LockClicked = {
                            if (universalDeviceId.isNullOrEmpty()){
                                navController.navigate("AssureLock2Route")
                            } else {
                                startAssureLockSetup(UniversalDeviceId.ASSURE2.value)
                            }

                        }
                    )
                }

                composable("AssureLock2Route") {
                    // This route renders nothing when no module serial number came with the
                    // intent, because the screen needs it.
                    moduleSerialNumber?.let { serialNumber ->
                        ModuleAssure2LockScreen(
                            moduleSerialNumber = serialNumber,
                            onNavigateBack = {
                                navController.popBackStack()
                            },
                            onScanQRClicked = {
                                if (AppFeaturesModel.isPandoraSetupEnabled()) {
                                    // finishAffinity closes this activity and those below it in
                                    // the task, and NEW_TASK with CLEAR_TASK starts the setup
                                    // activity in a fresh task, so Back cannot return into this
                                    // chain.
                                    finishAffinity()
                                    val intent = Intent(
                                        this@ModuleCompatibleLockActivity,
                                        LunaIntents.getNewDeviceSetupActivityClass()
                                    )
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    startActivity(intent)
                                } else {
                                    finish()
                                }
                            },
                            howToInstallModuleClicked = {
                                openInstallInstructions()
                            }

                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Disposing before super stops pending enrollment flows, so their success or error
        // callbacks cannot call finish after the activity is destroyed.
        disposables.dispose()
        super.onDestroy()
    }

    private fun handleSetupResult(result: ActivityResult) {
        // The returned extras are expected to decode to LockSetupData. Only its lockId is copied
        // into a new one-entry bundle and set as the OK result. With no extras, setResult is never
        // called, so the caller receives the default RESULT_CANCELED.
        result.data?.extras?.let {
            val data = ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.Tools.getFromBundle<ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData>(
                it
            ) as ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.LockSetupData

            this.setResult(
                Activity.RESULT_OK,
                Intent().putExtras(
                    Bundle(1).apply {
                        ISSNewDeviceSetupActivity.ISSNewDeviceSetupResultData.LockSetupData(data.lockId)
                            .addToBundle(this)
                    }
                ))
        }

        // just finish if user cancels or some error occurs
        finish()
    }

    /**
     * Enrolls the module directly with an existing lock instead of opening the setup screen.
     * M5MODULE ids use startModuleEnrollment and every other id uses start400SeriesModuleFlow.
     * Both outcomes only finish the activity without calling setResult.
     */
    fun connectModule(lockId: String, lockSerialNumber: String, hasBridge: Boolean, universalDeviceId: String?) {
        val setup = SetupLockFlow400Series(this, lockId, null, lockSerialNumber, hasBridge)

        // the flow result itself is not used, completion signals success
        val completable = if (universalDeviceId == UniversalDeviceId.M5MODULE.value) {
            // flatMapCompletable discards the flow's emitted value, keeping only success or
            // failure.
            setup.startModuleEnrollment(this).flatMapCompletable {
                Completable.complete()
            }
        } else {
            setup.start400SeriesModuleFlow()
                .flatMapCompletable {
                    Completable.complete()
                }
        }

        val disposable = completable.subscribe({
            LOG.info("connect wifi successful")
            finish()
        }, { error ->
            LOG.error("connect wifi fail $error")
            finish()
        })

        disposables.add(disposable)
    }


    fun onContinueButtonClicked() {
        // With a universal device id, the selected lock is looked up in the local database and
        // enrolled in place, with hasBridge fixed to false. Nothing happens if there is no
        // selection, the selection has no lockID, or the stored lock has no serial number.
        if (!universalDeviceId.isNullOrEmpty()) {
            viewModel.selectedLockModel?.let { lockModel ->
                val lock = lockModel.lockID?.let { lockRepository.lockFromDB(it) }
                lockModel.lockID?.let {
                    val serialNum = lock?.serial
                    if (serialNum != null) {
                        connectModule(it, serialNum, false, universalDeviceId)
                    }
                }
            }
        } else {
            // Without a universal device id, the setup screen is opened for the selected lock,
            // carrying both the module serial number and that lock's id.
            viewModel.selectedLockModel?.let { lockModel ->
                val capabilitiesInput = CapabilitiesInput(
                    deviceType = AAEDeviceType.LOCK.toQueryString(),
                    moduleSerialNumber = moduleSerialNumber
                )

                pendingLockId = lockModel.lockID

                val intent = ISSNewDeviceSetupActivity.createIntent(
                    this,
                    capabilitiesInput,
                    lockModel.lockID
                )
                // Each setup launch passes issExtraCode through unchanged, so the setup screen
                // receives the value this activity was started with.
                intent.putExtra("issExtraCode", issExtraCode)
                registerResult.launch(intent)
            }
        }
    }

    /**
     * Starts setup of a brand-new lock, identified only by the module serial number; no lock id is
     * passed.
     */
    fun startLockSetup() {
        val capabilitiesInput = CapabilitiesInput(
            deviceType = AAEDeviceType.LOCK.toQueryString(),
            moduleSerialNumber = moduleSerialNumber
        )

        val intent = ISSNewDeviceSetupActivity.createIntent(this, capabilitiesInput)
        intent.putExtra("issExtraCode", issExtraCode)
        registerResult.launch(intent)
    }

    /**
     * Here the capabilities carry the universal device id and a null module serial number, so the
     * device type comes from the id rather than from the module.
     */
    fun startAssureLockSetup(universalDeviceID: String) {
        val capabilitiesInput = CapabilitiesInput(
            deviceType = AAEDeviceType.LOCK.toQueryString(),
            moduleSerialNumber = null,
            universalDeviceID = universalDeviceID
        )

        val intent =
            ISSNewDeviceSetupActivity.createIntent(this, 230, capabilitiesInput)
        intent.putExtra("issExtraCode", issExtraCode)

        registerResult.launch(intent)
    }

    /**
     * As a property initializer, this registration happens while the activity is constructed,
     * which is before it is started, as registerForActivityResult requires. All three setup
     * launches share this callback.
     */
    val registerResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleSetupResult(result)
    }

    /**
     * Opens the module installation instructions in a web view for the current module serial
     * number.
     */
    fun openInstallInstructions() {
        val intent = DeviceInstallationWebviewActivity.createIntent(
            this,
            null,
            moduleSerialNumber,
            null,
            230,
            InstallInstructionsType.UnityModuleInstallInstructions
        )
        startActivity(intent)
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(ModuleCompatibleLockActivity::class.java.simpleName)

        /**
         * Callers choose between two overloads: this one sets the universal device id, and the
         * other sets issExtraCode. Neither sets both, so, for example, createIntent(context,
         * serial, 5) leaves universalDeviceId null.
         */
        fun createIntent(context: Context, moduleSerialNumber: String, universalDeviceId: String? = null): Intent {
            return Intent(context, ModuleCompatibleLockActivity::class.java)
                .putExtra("moduleSerialNumberIdentifier", moduleSerialNumber)
                .putExtra("universalDeviceId", universalDeviceId)
        }

        fun createIntent(context: Context, moduleSerialNumber: String, issExtraCode: Int): Intent {
            return Intent(context, ModuleCompatibleLockActivity::class.java)
                .putExtra("moduleSerialNumberIdentifier", moduleSerialNumber)
                .putExtra("issExtraCode", issExtraCode)
        }
    }

}

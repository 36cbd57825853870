/*
 * Reads the user's arguments from the launching intent and builds a fragment container under the
 * toolbar. It then reacts to every event posted on the activity-scoped view model. Each event
 * becomes a fragment pushed onto the back stack, another activity started, a dialog, or a loading
 * indicator. Back presses on editing screens make a round trip: the activity posts
 * InterruptBackPressEvent, the screen answers with CheckChangedDataEvent, and the activity then
 * leaves or asks whether to save. The state shared across these paths is the view model, the
 * container id and the disposables cleared on destroy.
 */
package com.brabefen.luna.ui.settings.accessManagement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityAccessManagementBinding
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.orchestra.util.dialog.OrihsAlertDialogFragment
import com.brabefen.luna.orchestra.util.dialog.OrihsAlertDialogFragment.DialogAction
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.view.AlarmAccessLevelFragment
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.view.AlarmAccessLevelFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement.AlarmUserCredentialsManagementActivity
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement.AlarmUserCredentialsManagementActivity.CredentialsRoute
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.view.AlarmAccessScheduleFragment
import com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.view.AlarmAccessScheduleFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.doorbell.view.DoorbellAccessLevelFragment
import com.brabefen.luna.ui.settings.accessManagement.doorbell.view.DoorbellAccessLevelFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.entrycode.AccessEntryCodeFragment
import com.brabefen.luna.ui.settings.accessManagement.entrycode.AccessEntryCodeFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.RegisterInteractiveCredentialActivity
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.UnregisterInteractiveCredentialAccessFragment
import com.brabefen.luna.ui.settings.accessManagement.interactiveCredential.UnregisterInteractiveCredentialAccessFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.view.LockAccessLevelFragment
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.view.LockAccessLevelFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.view.LockAccessScheduleFragment
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.view.LockAccessScheduleFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.multicredential.AccessCredentialListActivity
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.view.OmniAccessLevelFragment
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.view.OmniAccessLevelFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.RegisterPandoraFingerprintFragment
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.RegisterPandoraFingerprintFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.UnregisterPandoraFingerprintFragment
import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.UnregisterPandoraFingerprintFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.Register400BioFingerprintFlow
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.Register400BioFingerprintFragment
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.Register400BioFingerprintFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.Unregister400BioFingerprintFragment
import com.brabefen.luna.ui.settings.accessManagement.register400BioFingerprint.Unregister400BioFingerprintFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel.AccessManagementEvent
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlBaseViewModel.Wrapper
import com.brabefen.luna.ui.settings.accessManagement.viewmodel.AccessControlViewModelArgs
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.view.WindowAccessLevelFragment
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.view.WindowAccessLevelFragmentArgs
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.view.WindowAccessScheduleFragment
import com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.view.WindowAccessScheduleFragmentArgs
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity
import com.brabefen.luna.ui.setup.SetupLockFlow400Series
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Hosts one user's access screens: AccessControlFragmentV2 first, then the screen each tapped row
 * asks for through the shared AccessControlBaseViewModel.
 */
@AndroidEntryPoint
class AccessManagementActivityV2 : Hilt_AccessManagementActivityV2(),
    OrihsAlertDialogFragment.OnAlertDialogActionListener {

    /**
     * Scoped to this activity and built on first access, so it outlives configuration changes
     * along with its pending event.
     */
    private val baseViewModel: AccessControlBaseViewModel by viewModels()

    private lateinit var binding: ActivityAccessManagementBinding
    /**
     * Set in onCreate from the intent extra. Reading userId or the toolbar title before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var args: AccessControlViewModelArgs
    /**
     * Holds NO_ID until onCreate adds the container. Every later transaction and lookup uses this
     * id.
     */
    private var containerId: Int = View.NO_ID
    private val disposables = CompositeDisposable()

    /**
     * Built on first use. It is indeterminate and not cancelable, so it stays up until a
     * ShowLoadingEvent with isShowed false or onDestroy dismisses it.
     */
    private val progressDialog: MaterialDialog by lazy {
        MaterialDialog.Builder(this)
            .progress(true, 0)
            .content(R.string.loading)
            .cancelable(false)
            .build()
    }

    /**
     * The user the screens act on: the registered user's id, or for an invited user the first
     * invitation id.
     */
    private val userId: String
        get() = when (val currentArgs = args) {
            is AccessControlViewModelArgs.RegisteredUserArgs -> currentArgs.userId
            is AccessControlViewModelArgs.InvitedUserArgs -> currentArgs.invitationIDs.first()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccessManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing or wrong extra fails here at once, so this activity must be started through
        // createIntent.
        @Suppress("DEPRECATION")
        args = intent.getParcelableExtra(EXTRA_ACCESS_CONTROL_ARGS)
            ?: throw IllegalArgumentException("AccessManagementActivityV2 needs AccessControlViewModelArgs")

        binding.accessManagementToolbar.setTitle(args.userName())
        // Routes the toolbar button into the dispatcher, so it passes through the same
        // unsaved-changes check as the system back button.
        binding.accessManagementToolbar.setMenuClickListener { onBackPressedDispatcher.onBackPressed() }
        // A screen may set its own title (entry code); back on the first screen the user's name shows again.
        supportFragmentManager.addOnBackStackChangedListener {
            // A count of 0 means only the first screen is left, because it was added without
            // addToBackStack.
            if (supportFragmentManager.backStackEntryCount == 0) {
                binding.accessManagementToolbar.setTitle(args.userName())
            }
        }

        // The layout holds only the toolbar; the screens go in a container below it.
        val container = FragmentContainerView(this).apply { id = R.id.fragment_container }
        // A height of 0 with top and bottom constraints makes the container fill the space between
        // the toolbar and the bottom of the layout.
        binding.root.addView(container, ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, 0).apply {
            topToBottom = R.id.access_management_toolbar
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        })
        // A fixed id lets the FragmentManager put restored fragments back into the new container
        // after the activity is recreated.
        containerId = container.id

        // Only on a fresh start. After recreation the FragmentManager restores the stack itself,
        // and replacing here would drop the restored screen.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(containerId, AccessControlFragmentV2.createIntent(args))
                .commit()
        }

        // This enabled callback takes every back press, so popping the stack and finishing are
        // left to goBack.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Example: on LockAccessScheduleFragment with a visible, enabled save button, the
            // screen is asked about changes. On DoorbellAccessLevelFragment the activity goes back
            // at once. An editing screen without any saveButton view is still asked.
            override fun handleOnBackPressed() {
                // A screen whose save button is hidden or off has nothing to save, or has saved
                // and is leaving (its saved schedule goes back this way): no question then.
                if (currentFragment()?.let { isEditingScreen(it) && it.view?.findViewById<View>(R.id.saveButton)?.let { b -> b.isShown && b.isEnabled } != false } == true) {
                    // The screen answers with CheckChangedDataEvent.
                    baseViewModel.postAccessManagementEvent(AccessManagementEvent.InterruptBackPressEvent)
                } else {
                    goBack()
                }
            }
        })

        // Every event from the view model passes through onAccessManagementEvent. The observer is
        // bound to this activity's lifecycle.
        baseViewModel.accessManagementEvent.observe(this) { event -> onAccessManagementEvent(event) }
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        progressDialog.dismiss()
        // Disposes the Wi-Fi setup subscriptions, so their logging callbacks no longer run after
        // the activity is gone.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * The when has no else, so a new kind of args fails to compile here and in userId until it is
     * handled.
     */
    private fun AccessControlViewModelArgs.userName(): String = when (this) {
        is AccessControlViewModelArgs.RegisteredUserArgs -> userName
        is AccessControlViewModelArgs.InvitedUserArgs -> userName
    }

    /**
     * Returns null until the first commit has run, because commit() is applied asynchronously.
     */
    private fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(containerId)

    /**
     * Only these screens trigger the save question on back. A new editing screen must be listed
     * here, or back leaves it without asking.
     */
    private fun isEditingScreen(fragment: Fragment): Boolean =
        fragment is LockAccessLevelFragment || fragment is LockAccessScheduleFragment ||
            fragment is WindowAccessLevelFragment || fragment is WindowAccessScheduleFragment ||
            fragment is OmniAccessLevelFragment || fragment is AlarmAccessLevelFragment ||
            fragment is AlarmAccessScheduleFragment || fragment is AccessEntryCodeFragment

    /**
     * Pops one pushed screen. On the first screen it closes the activity instead.
     */
    private fun goBack() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    private fun onAccessManagementEvent(event: AccessManagementEvent) {
        when (event) {
            is AccessManagementEvent.CurrentFragmentEvent -> {
                show(event.wrapper)
                // Marks the event as handled, so a new observer is not handed it again.
                baseViewModel.postAccessManagementEvent(AccessManagementEvent.PostedCurrentFragmentEvent)
            }
            is AccessManagementEvent.CheckChangedDataEvent -> {
                // A true result means the screen reported changes. The answer returns through
                // onAlertDialogAction with this event's dialog tag.
                if (event.result) {
                    OrihsAlertDialogFragment.Builder(this)
                        .setTitle(R.string.unsaved_changes)
                        .setDescription(R.string.save_changes_confirmation_dialog_content)
                        .setPositiveText(R.string.all_save)
                        .setNegativeText(R.string.discard)
                        .build()
                        .show(supportFragmentManager, event.dialogTag)
                } else {
                    goBack()
                }
                // Reset in both branches, so a check result handed to a new observer does not open
                // a second dialog or pop another screen.
                baseViewModel.postAccessManagementEvent(AccessManagementEvent.PostedCurrentFragmentEvent)
            }
            // Leaves without the save question.
            AccessManagementEvent.BackPressEvent -> goBack()
            is AccessManagementEvent.ShowLoadingEvent ->
                if (event.isShowed) progressDialog.show() else progressDialog.dismiss()
            is AccessManagementEvent.RtcConnectToWifiEvent -> {
                val data = event.rtcWifiSetupData
                // The subscription is kept so that onDestroy can dispose it. Success and failure
                // are only logged.
                disposables.add(
                    SetupLockFlow400Series(this, data.lockId, data.moduleSerialNumber, data.lockSerialNumber, data.hasBridge)
                        .start400SeriesModuleFlow()
                        .subscribe({ logger.debug("Wi-Fi setup finished") }, { logger.error("Wi-Fi setup failed", it) })
                )
                baseViewModel.postAccessManagementEvent(AccessManagementEvent.PostedCurrentFragmentEvent)
            }
            is AccessManagementEvent.RtcCheckZwaveSetting -> {
                val data = event.rtcZwaveSettingSetupData
                // Starts on top of this activity, which stays in the task underneath.
                startActivity(ModuleEnrollmentActivity.newInstance(this, data.source, data.lockId))
                baseViewModel.postAccessManagementEvent(AccessManagementEvent.PostedCurrentFragmentEvent)
            }
            // Handled by the screens themselves.
            AccessManagementEvent.InterruptBackPressEvent,
            AccessManagementEvent.SaveChangeEvent,
            AccessManagementEvent.RefreshEvent,
            AccessManagementEvent.PostedCurrentFragmentEvent -> Unit
        }
    }

    private fun show(wrapper: Wrapper) {
        // Each wrapper either pushes a screen in this activity, starts another activity, or shows
        // a dialog. Builders differ in argument order: the lock and alarm ones take the user id
        // first, while the window, hub and doorbell ones take the device id first. Both are
        // strings, so a swap still compiles.
        when (wrapper) {
            // A null name with INCLUSIVE pops every entry, leaving only the first screen. The
            // back-stack listener then restores the user's name as the title.
            Wrapper.AccessControl -> supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
            is Wrapper.AccessLevelWrapper -> push(LockAccessLevelFragment(),
                LockAccessLevelFragmentArgs.Builder(userId, wrapper.deviceId).build().toBundle())
            is Wrapper.AccessLevelWindowSystemWrapper -> push(WindowAccessLevelFragment(),
                WindowAccessLevelFragmentArgs.Builder(wrapper.deviceId, userId).build().toBundle())
            is Wrapper.AccessLevelOmniHubWrapper -> push(OmniAccessLevelFragment(),
                OmniAccessLevelFragmentArgs.Builder(wrapper.deviceId, userId).build().toBundle())
            is Wrapper.AccessLevelAlarmWrapper -> push(AlarmAccessLevelFragment(),
                AlarmAccessLevelFragmentArgs.Builder(userId, wrapper.deviceId).build().toBundle())
            is Wrapper.AccessCameraWrapper -> push(DoorbellAccessLevelFragment(),
                DoorbellAccessLevelFragmentArgs.Builder(wrapper.deviceId, userId).build().toBundle())
            is Wrapper.AccessScheduleWrapper -> push(LockAccessScheduleFragment(),
                LockAccessScheduleFragmentArgs.Builder(userId, wrapper.deviceId).build().toBundle())
            is Wrapper.AccessScheduleWindowSystemWrapper -> push(WindowAccessScheduleFragment(),
                WindowAccessScheduleFragmentArgs.Builder(wrapper.deviceId, userId).build().toBundle())
            is Wrapper.AccessScheduleAlarmWrapper -> push(AlarmAccessScheduleFragment(),
                AlarmAccessScheduleFragmentArgs.Builder(userId, wrapper.deviceId).build().toBundle())
            is Wrapper.AccessEntryCodeWrapper -> {
                // The title is set before the push and stays until the back stack is empty again.
                binding.accessManagementToolbar.setTitle(wrapper.title)
                push(AccessEntryCodeFragment(),
                    AccessEntryCodeFragmentArgs.Builder(wrapper.deviceId, userId, wrapper.hasPin, wrapper.accessControlModelType)
                        .build().toBundle())
            }
            is Wrapper.AccessPandoraFingerprintRegisteredWrapper -> push(UnregisterPandoraFingerprintFragment(),
                UnregisterPandoraFingerprintFragmentArgs.Builder(wrapper.deviceId, userId).build().toBundle())
            is Wrapper.AccessPandoraFingerprintNotRegisteredWrapper -> push(RegisterPandoraFingerprintFragment(),
                RegisterPandoraFingerprintFragmentArgs.Builder(wrapper.deviceId, userId).build().toBundle())
            is Wrapper.Access400BioFingerprintRegisteredWrapper -> push(Unregister400BioFingerprintFragment(),
                Unregister400BioFingerprintFragmentArgs.Builder(wrapper.deviceId, userId, false).build().toBundle())
            is Wrapper.Access400BioFingerprintNotRegisteredWrapper -> push(Register400BioFingerprintFragment(),
                Register400BioFingerprintFragmentArgs.Builder(wrapper.deviceId, userId, false,
                    Register400BioFingerprintFlow.ACCESS_MANAGEMENT).build().toBundle())
            is Wrapper.AccessRfidRegisteredWrapper -> unregisterCredential(wrapper.deviceId, CredentialType.RF)
            is Wrapper.AccessRfidNotRegisterWrapper -> registerCredential(wrapper.deviceId, CredentialType.RF)
            is Wrapper.AccessFingerRegisteredWrapper -> unregisterCredential(wrapper.deviceId, CredentialType.FINGER)
            is Wrapper.AccessFingerNotRegisterWrapper -> registerCredential(wrapper.deviceId, CredentialType.FINGER)
            is Wrapper.AccessFingerListRegisteredWrapper ->
                startActivity(AccessCredentialListActivity.getIntent(this, wrapper.deviceId, userId, CredentialType.FINGER))
            is Wrapper.AccessFaceRegisteredWrapper -> unregisterCredential(wrapper.deviceId, CredentialType.FACE)
            is Wrapper.AccessFaceNotRegisterWrapper -> registerCredential(wrapper.deviceId, CredentialType.FACE)
            is Wrapper.AccessPalmRegisteredWrapper -> unregisterCredential(wrapper.deviceId, CredentialType.PALM)
            is Wrapper.AccessPalmNotRegisterWrapper -> registerCredential(wrapper.deviceId, CredentialType.PALM)
            is Wrapper.AccessPalmListRegisteredWrapper ->
                startActivity(AccessCredentialListActivity.getIntent(this, wrapper.deviceId, userId, CredentialType.PALM))
            is Wrapper.AccessAlarmAreasWrapper ->
                openAlarmCredentials(wrapper.deviceId, CredentialsRoute.CHANGE_SECURITY_AREA)
            is Wrapper.AccessAlarmCodeWrapper -> openAlarmCredentials(wrapper.deviceId,
                if (wrapper.isCodeRegistered) CredentialsRoute.MANAGE_ALARM_CODE else CredentialsRoute.CREATE_ALARM_CODE)
            is Wrapper.AccessKeyFobWrapper -> openAlarmCredentials(wrapper.deviceId,
                if (wrapper.isKeyFobRegistered) CredentialsRoute.MANAGE_KEY_FOB else CredentialsRoute.REGISTER_KEY_FOB)
            is Wrapper.AccessSendCodeWrapper -> openAlarmCredentials(wrapper.deviceId, CredentialsRoute.SEND_ALARM_CODE)
            is Wrapper.DialogChangeCredentialForSchedule -> OrihsAlertDialogFragment.Builder(this)
                .setTitle(wrapper.title)
                .setDescription(wrapper.content)
                .setPositiveText(wrapper.positiveText)
                .build()
                .show(supportFragmentManager, wrapper.dialogTag)
            is Wrapper.DialogChangeScheduleForCredential -> {
                // The device id is stored in the dialog's arguments before show(), so it is part
                // of the saved dialog state.
                val dialog = OrihsAlertDialogFragment.Builder(this)
                    .setTitle(wrapper.title)
                    .setDescription(wrapper.content)
                    .setPositiveText(wrapper.positiveText)
                    .setNegativeText(wrapper.negativeText)
                    .build()
                // onAlertDialogAction reads the device id back from the dialog's arguments.
                (dialog.arguments ?: Bundle().also { dialog.arguments = it })
                    .putString(AccessControlBaseViewModel.DEVICE_ID, wrapper.deviceId)
                // The tag from the wrapper is how the view model tells this dialog's answer apart
                // in onAlertDialogAction.
                dialog.show(supportFragmentManager, wrapper.dialogTag)
            }
        }
    }

    /**
     * Arguments are set before commit, so the new screen can read them when it is created.
     */
    private fun push(fragment: Fragment, arguments: Bundle) {
        fragment.arguments = arguments
        // Each push adds one back-stack entry, so one back press undoes one push.
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .addToBackStack(null)
            .commit()
    }

    /**
     * Registering RF, finger, face or palm credentials runs in its own activity. Unregistering
     * stays here as a pushed screen.
     */
    private fun registerCredential(lockId: String, type: CredentialType) {
        startActivity(RegisterInteractiveCredentialActivity.createIntent(this, lockId, userId, type))
    }

    private fun unregisterCredential(lockId: String, type: CredentialType) {
        push(UnregisterInteractiveCredentialAccessFragment(),
            UnregisterInteractiveCredentialAccessFragmentArgs.Builder(lockId, userId, type).build().toBundle())
    }

    /**
     * The route picks the screen that AlarmUserCredentialsManagementActivity opens, such as
     * managing an existing alarm code versus creating one.
     */
    private fun openAlarmCredentials(alarmId: String, route: CredentialsRoute) {
        startActivity(AlarmUserCredentialsManagementActivity.createIntent(this, alarmId, userId, route, ""))
    }

    /**
     * Dismisses first, then hands the same dialog to the view model, which tells dialogs apart by
     * their tag and arguments.
     */
    override fun onAlertDialogAction(dialogFragment: DialogFragment, dialogAction: DialogAction) {
        dialogFragment.dismiss()
        baseViewModel.onAlertDialogAction(dialogFragment, dialogAction)
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(AccessManagementActivityV2::class.java)

        /**
         * The intent key under which createIntent stores the args and onCreate reads them back.
         */
        private const val EXTRA_ACCESS_CONTROL_ARGS = "accessControlViewModelArgs"

        /**
         * The args go into the intent as a Parcelable extra, which onCreate requires to be
         * present.
         */
        @JvmStatic
        fun createIntent(context: Context, accessControlViewModelArgs: AccessControlViewModelArgs): Intent =
            Intent(context, AccessManagementActivityV2::class.java)
                .putExtra(EXTRA_ACCESS_CONTROL_ARGS, accessControlViewModelArgs)
    }
}

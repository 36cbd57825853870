/*
 * Runs the registration of a fingerprint, RFID, face or palm credential for a user inside a
 * navigation host, and the hosted screens call back into it through listener methods. onCreate
 * reads the launch extras and takes one of two paths. The house path observes the contact and lock
 * selection view models and feeds the chosen user and lock into the register view model. The
 * lock-and-user path passes both ids straight to the register view model and finishes if loading
 * them fails. Destination changes and register status changes both set the toolbar title. Close,
 * back and up each decide from the current destination and credential type whether to finish or
 * show a leave dialog.
 */
package com.brabefen.luna.ui.settings.credentials

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityRegisterCredentialBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.User
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.settings.accessManagement.multicredential.RegistrationOnFinishActivity
import com.brabefen.luna.ui.settings.credentials.chooser.OnRegisterCredentialActivityListener
import com.brabefen.luna.ui.settings.credentials.chooser.SelectCredentialContactViewModel
import com.brabefen.luna.ui.settings.credentials.chooser.SelectLockForCredentialViewModel
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import com.brabefen.luna.utils.AuResult
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Implements the registration listener so the screens in the navigation graph can finish the
 * activity, toggle the toolbar and forward back presses here.
 */
@AndroidEntryPoint
class RegisterCredentialForUserActivity :
    OnRegisterCredentialActivityListener, Hilt_RegisterCredentialForUserActivity() {

    companion object {
        /**
         * Builds the intent for the lock-and-user path; it sets no house extra, so onCreate skips
         * the house branch and needs all three of the lock, user and type extras.
         */
        @JvmStatic
        fun getIntent(
            context: Context, lockId: String, managedUserId: String,
            credentialType: CredentialType,
            supportMultiCredential: Boolean = false,

        ): Intent {
            return Intent(context, RegisterCredentialForUserActivity::class.java).apply {
                putExtra("com.brabefen.lock_extras_key", lockId)
                putExtra("com.brabefen.user_extras_key", managedUserId)
                putExtra("com.brabefen.credential_extras_key", credentialType)
                // Read in onCreate for both paths, defaulting to false when absent.
                putExtra(SUPPORT_MULTI_CREDENTIAL_EXTRAS_KEY, supportMultiCredential)
            }
        }

        /**
         * extra for starting on the v2 contact screen
         */
        const val SHOW_V2_NAME_SCREEN = "SHOW_V2_NAME_SCREEN"

        /**
         * extra enabling the multi-credential finish screen
         */
        const val SUPPORT_MULTI_CREDENTIAL_EXTRAS_KEY =
            "com.brabefen.support_multi_credential_extras_key"

        /**
         * Builds the intent for the house path; it sets no multi-credential extra, so
         * supportMultiCredential stays false for intents built here.
         */
        @JvmStatic
        fun getIntent(
            context: Context, houseID: String, credentialType: CredentialType,
            showV2NameScreen: Boolean = false
        ): Intent {
            return Intent(context, RegisterCredentialForUserActivity::class.java).apply {
                putExtra("com.brabefen.house_extras_key", houseID)
                putExtra("com.brabefen.credential_extras_key", credentialType)
                putExtra(SHOW_V2_NAME_SCREEN, showV2NameScreen)
            }
        }

        val LOG: Logger = LoggerFactory.getLogger(RegisterCredentialForUserActivity::class.java)
    }

    lateinit var toolbar: Toolbar
    lateinit var closeImage: ImageView
    lateinit var closeImageContainer: RippleFrameLayout

    /**
     * Assigned only in observeSelectViewModels, so it is set only on the house path; reading it on
     * the lock-and-user path would throw UninitializedPropertyAccessException.
     */
    lateinit var selectCredentialContactViewModel: SelectCredentialContactViewModel
    /**
     * Both are created lazily on first access and scoped to this activity, so they survive
     * configuration changes.
     */
    val selectLockViewModel: SelectLockForCredentialViewModel by viewModels()
    val registerViewModel: RegisterCredentialForUserViewModel by viewModels()

    lateinit var navController: NavController
    lateinit var credentialType: CredentialType
    /**
     * Filled only on the lock-and-user path; on the house path both stay null.
     */
    var lockId: String? = null
    var userId: String? = null
    /**
     * Assigned in onCreate only for the four handled credential types, and showLeaveDialog needs
     * both to be set.
     */
    lateinit var leaveDialogTitle: String
    lateinit var leaveDialogMessage: String

    /**
     * when true, a registered credential opens RegistrationOnFinishActivity
     */
    var supportMultiCredential = false


    /**
     * Connects the selection view models to the register view model: the user and lock chosen on
     * the house path flow through onUserLoaded and onLockSelected into registerViewModel.
     */
    fun observeSelectViewModels(houseId: String, credentialType: CredentialType) {
        //observe the user live data
        selectCredentialContactViewModel = ViewModelProviders.of(this).get(SelectCredentialContactViewModel::class.java)
        // Observed with the activity as lifecycle owner, so updates arrive only while it is at
        // least started, and the latest value is delivered again when it restarts.
        selectCredentialContactViewModel.getUser().observe(this@RegisterCredentialForUserActivity) { user ->
            this@RegisterCredentialForUserActivity.onUserLoaded(user)
        }
        //observe the lock live data
        selectLockViewModel.setInitializedData(houseId, credentialType)
        selectLockViewModel.selectLock.observe(this@RegisterCredentialForUserActivity) { lock ->
            this@RegisterCredentialForUserActivity.onLockSelected(lock)
        }
    }

    private fun onUserLoaded(user: User) {
        // Update registration models
        registerViewModel.setUserLiveData(user)
    }

    private fun onLockSelected(lock: Lock) {
        // Update registration models
        registerViewModel.setLockSelected(lock)
    }


    /**
     * Only the positive button finishes; the negative button just dismisses the dialog and leaves
     * the flow where it was.
     */
    fun showLeaveDialog() {
        MaterialDialog.Builder(this)
            .title(leaveDialogTitle)
            .content(leaveDialogMessage)
            .positiveText(R.string.leave_text)
            .negativeText(R.string.all_cancel)
            .onPositive { dialog, action ->
                onLeaveConfirmed(
                    dialog,
                    action
                )
            }
            .show()
    }

    private fun onLeaveConfirmed(dialog: MaterialDialog, action: DialogAction) {
        this.finish()
    }


    /**
     * finishes when loading the lock and user failed
     */
    private fun onRegistrationDataResult(result: AuResult<*>) {

        // Only a failure acts; success and any other result states are ignored, so the flow
        // continues on whatever the view model loaded.
        when (result) {
            is AuResult.Failure -> {
                LOG.error("get data wrong ")
                finish()
            }
            else -> {}
        }
    }

    // toolbar title for the given credential type
    fun getCredentialTitle(credentialType: CredentialType) =
        when (credentialType) {
            // Types other than these four fall to the else branch and give an empty title.
            CredentialType.FINGER -> getString(R.string.register_finger_print_title)
            CredentialType.RF -> getString(R.string.register_rfid_title)
            CredentialType.FACE -> getString(R.string.user_type_face)
            CredentialType.PALM -> getString(R.string.user_type_palm)
            else -> {
                ""
            }
        }


    /**
     * Bound to the close container in onCreate; the clicked view is not used.
     */
    fun onCloseClicked(view: View) {
        this.close()
    }

    /**
     * Added in onCreate after the graph is set, and the navigation controller reports the current
     * destination as soon as a listener is added, so the start page gets its title at once.
     */
    private fun onDestinationChanged(
        controller: NavController,
        dest: NavDestination,
        bundle: Bundle?
    ) {
        when (dest.id) {
            R.id.manager_register_credential -> {
                toolbar.setTitle(R.string.connect_to_lock)
            }
            R.id.register_credential -> {
                // Entering this page resets the status to STATUS_PREPARE, which the status
                // observer turns into the start-registration title.
                registerViewModel.setRegisterCredentialStatus(RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_PREPARE)
            }
            R.id.register_credential_code -> {
                toolbar.setTitle(R.string.optional_code)
            }
            R.id.select_credential_contact, R.id.select_credential_lock -> {
                toolbar.setTitle(getCredentialTitle(credentialType))
            }
            else -> {
                //  other title text will according the status change
                LOG.debug(" title text will according the status change ")
            }
        }
    }


    private fun onRegisterStatusChanged(status: RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus?) {
        // A null status falls into the else branch and leaves the title unchanged.
        when (status) {
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_PREPARE,
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_CREATE_TO_SERVER -> {
                toolbar.setTitle(R.string.start_registration)
            }
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_TWO_SEND_COMMAND_TO_LOCK -> {
                toolbar.setTitle(R.string.tap_on_lock)
            }
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_THREE_SUBMIT_TO_SERVER,
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_FOUR_SUBMIT_SUCCESS -> {
                toolbar.setTitle(R.string.registering)
            }
            //registered page
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_SUCCESS,
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_FINISH -> {
                // The OK result is set on reaching success, before any finish, so a caller sees
                // success even if the user later leaves by close, back or the leave dialog.
                setResult(Activity.RESULT_OK)
                toolbar.setTitle(R.string.registered)
            }
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_BLE_FAIL_TIMEOUT ->{
                toolbar.setTitle(R.string.timed_out)
            }
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_BLE_FAIL_DUPLICATE_RFID ->{
                toolbar.setTitle(R.string.duplicate_RFID_fail_title)
            }
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_FAIL_OTHERS ->{
                toolbar.setTitle(R.string.registration_failed)
            }

            else -> {
                LOG.debug("no need do any work ")
            }
        }
    }


    /**
     * Face and palm finish at once with no dialog; for other types, finish happens only on the
     * start page or the result page.
     */
    fun close() {
        when(credentialType){
            CredentialType.FACE, CredentialType.PALM -> {
                this.finish()
            }
            else -> {
                // A null destination matches neither branch below, so it leads to the leave
                // dialog.
                val currentDestination = navController.currentDestination?.id
                when {
                    currentDestination == navController.graph.startDestinationId -> {
                        //first page close, finish the activity
                        this.finish()
                    }
                    currentDestination == R.id.register_credential_result -> {
                        // result page close directly
                        this.finish()
                    }
                    else -> {
                        showLeaveDialog()
                    }
                }
            }
        }
    }


    /**
     * Two ways to start:
     * 1. with a house id and credential type (invite contact flow)
     * 2. with a lock id, user id and credential type
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is created and its toolbar and close views stored before setContentView, so
        // the views exist before any listener touches them.
        val binding: ActivityRegisterCredentialBinding =
            ActivityRegisterCredentialBinding.inflate(layoutInflater)
        toolbar = binding.headerActionBar.headerToolbar
        closeImage = binding.headerActionBar.headerRightClose
        closeImageContainer = binding.headerActionBar.headerRightCloseContainer
        setContentView(binding.root)

        closeImageContainer.setOnClickListener { view: View ->
            this@RegisterCredentialForUserActivity.onCloseClicked(
                view
            )
        }
        // Called after setContentView because it looks up the host fragment's view in the
        // activity's layout.
        navController = Navigation.findNavController(this, R.id.register_credential_host_fragment)

        if (intent == null) throw IllegalArgumentException("can't start activity ,need extra key ")
        // Read before the branches so both paths see the same flag; for example, an intent from
        // the lock-and-user getIntent with the flag true enables the follow-up screen.
        supportMultiCredential = intent.getBooleanExtra(SUPPORT_MULTI_CREDENTIAL_EXTRAS_KEY, false)

        // The house branch is checked first, so an intent carrying both house and lock extras
        // takes the house path.
        if (intent.hasExtra("com.brabefen.house_extras_key") && intent.hasExtra("com.brabefen.credential_extras_key")) {
            val house = intent.getStringExtra("com.brabefen.house_extras_key")
            // The type is read with getSerializableExtra and cast, so the extra must hold a
            // CredentialType; another type would throw ClassCastException.
            val type = intent.getSerializableExtra("com.brabefen.credential_extras_key") as CredentialType
            credentialType = type
            if (house == null) {
                LOG.error("HouseId cannot be null to move ahead.")
                finish()
                return
            }
            //Observe select contact/user and lock viewmodels to continue in the flow
            observeSelectViewModels(house, type)
            // Passed as the start destination's arguments in setGraph, so the first screen
            // receives the credential type.
            val bundle = Bundle().apply {
                putSerializable("com.brabefen.credential_extras_type_key", credentialType)
            }
            // The first argument is true on the house path and false on the lock-and-user path.
            registerViewModel.setInitializedData(true, credentialType)

            val navGraph =
                navController.navInflater.inflate(R.navigation.nav_graph_register_rfid_invite)
            //optionally start on the v2 contact screen
            if (intent.getBooleanExtra(
                    SHOW_V2_NAME_SCREEN,
                    false
                )
            ) navGraph.setStartDestination(R.id.select_credential_contact_v2)

            navController.setGraph(navGraph, bundle)
            toolbar.setTitle(getCredentialTitle(credentialType))
            LOG.debug("create Credential from invite contact less only ")
        } else if (intent.hasExtra("com.brabefen.lock_extras_key") &&
            intent.hasExtra("com.brabefen.user_extras_key") &&
            intent.hasExtra("com.brabefen.credential_extras_key")
        ) {

            val lockId = intent.getStringExtra("com.brabefen.lock_extras_key")
            val userId = intent.getStringExtra("com.brabefen.user_extras_key")
            if (lockId == null || userId == null) {
                LOG.error("lockId is null or userId is null")
                finish()
                return
            }
            this.lockId = lockId
            this.userId = userId
            credentialType = intent.getSerializableExtra("com.brabefen.credential_extras_key") as CredentialType
            registerViewModel.setInitializedData(false, credentialType)
            // Only a failure in loading this lock and user finishes the activity, through
            // onRegistrationDataResult.
            registerViewModel.setLockAndUser(lockId, userId).observe(this) { result: AuResult<*> ->
                this@RegisterCredentialForUserActivity.onRegistrationDataResult(result)
            }
            // This path always starts on the graph's own start destination and passes no start
            // arguments.
            navController.setGraph(R.navigation.nav_graph_register_rfid);
            toolbar.setTitle(R.string.start_registration)
            LOG.debug("create Credential from user access item click  ")

        } else {
            // An intent matching neither set of extras stops creation with this exception.
            throw IllegalArgumentException("can't start activity ,need extra key ")
        }

        // Set after the title was given, and before the up arrow is enabled on the support action
        // bar.
        setSupportActionBar(toolbar)
        // The same color tints the navigation icon, title, subtitle and close image so the toolbar
        // looks uniform.
        val titleColor = resources.getColor(com.assaabloy.yale.R.color.aug_dark_gray)
        toolbar.navigationIcon?.colorFilter =
            PorterDuffColorFilter(titleColor, PorterDuff.Mode.SRC_ATOP)
        toolbar.setTitleTextColor(titleColor)
        toolbar.setSubtitleTextColor(titleColor)
        closeImage.setColorFilter(titleColor)
        closeImageContainer.visibility = View.VISIBLE

        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)


        // An unsupported type leaves both dialog strings unset, and that affects any later call to
        // showLeaveDialog.
        when (credentialType) {
            CredentialType.FINGER -> {
                leaveDialogTitle = getString(R.string.no_finger_print_created)
                leaveDialogMessage = getString(R.string.no_finger_print_created_leave)
            }
            CredentialType.RF -> {
                leaveDialogTitle = getString(R.string.no_rfid_created)
                leaveDialogMessage = getString(R.string.no_rfid_created_leave)
            }
            CredentialType.FACE -> {
                leaveDialogTitle = getString(R.string.no_face_created)
                leaveDialogMessage = getString(R.string.no_face_created_leave)
            }
            CredentialType.PALM -> {
                leaveDialogTitle = getString(R.string.no_palm_created)
                leaveDialogMessage = getString(R.string.no_palm_created_leave)
            }
            else -> {
                //  not support credential type
                LOG.debug("credential type is not supported type")
            }
        }


        //no matter which way to create credential, we all can get credential type.
        navController.addOnDestinationChangedListener { controller: NavController, dest: NavDestination, bundle: Bundle? ->
            this@RegisterCredentialForUserActivity.onDestinationChanged(
                controller,
                dest,
                bundle
            )
        }

        // When multi-credential support is on, each registered credential opens the follow-up
        // screen, and this activity stays open underneath it.
        registerViewModel.registeredCredentialLiveData.observe(
            this
        ) { credential ->
            if (supportMultiCredential) {
                val lockId = credential.lockID
                val userId = credential.user.userId
                // The credential's slot is passed as the credential id.
                val credentialId = credential.slot
                val createIntent =
                    RegistrationOnFinishActivity.createIntent(
                        this,
                        credentialId,
                        lockId,
                        userId!!,
                        credentialType
                    )
                startActivity(createIntent)
            }
        }
        // Every status change goes to onRegisterStatusChanged, which updates the title and marks
        // success.
        registerViewModel.registerCredentialStatus.observe(
            this
        ) {
            this@RegisterCredentialForUserActivity.onRegisterStatusChanged(it)
        }
    }

    /**
     * Lets a hosted screen end the whole flow.
     */
    override fun onFinish() {
        this.finish()
    }


    /**
     * Hiding uses GONE, so the toolbar gives up its layout space until onShowToolbar restores it.
     */
    override fun onHideToolbar() {
        toolbar.visibility = View.GONE
    }


    /**
     * Face and palm pass back straight through. For other types, back on the start page shows the
     * dialog only after registration has started, back on the result page finishes, and back
     * elsewhere, or with a null destination, shows the dialog.
     */
    override fun onPerformBackPress() {
        val currentDestination: NavDestination? =
            navController.currentDestination

        when(credentialType){
            CredentialType.FACE, CredentialType.PALM -> {
                    super.onPerformBackPress()
            }
            else ->
            when {
                currentDestination?.id == navController.graph.startDestinationId -> {
                    if (registerViewModel.hasStartedRegisterFlow()) {
                        showLeaveDialog()
                    } else {
                        super.onPerformBackPress()
                    }
                }
                currentDestination?.id == R.id.register_credential_result -> {
                    this.finish()
                }
                else -> {
                    showLeaveDialog()
                }
            }
        }
    }

    override fun onShowToolbar() {
        toolbar.visibility = View.VISIBLE
    }

    /**
     * Finishes on the start page and on the result page, asks before leaving a started
     * registration, otherwise navigates up.
     */
    override fun onSupportNavigateUp(): Boolean {
        val currentDestination: NavDestination? =
            navController.currentDestination
        // On the start page up always finishes, with any shared-element transition, even when
        // registration has started; back on the same page asks first.
        if (currentDestination != null && navController.graph.startDestinationId == currentDestination.id) {
            this@RegisterCredentialForUserActivity.supportFinishAfterTransition()
            return true
        }

        // The result page counts as the finished state, so leaving it needs no confirmation.
        val isRegisterSuccess =
            navController.currentDestination?.id == R.id.register_credential_result
        return if (isRegisterSuccess) {
            finish()
            true
        } else {
            if (registerViewModel.hasStartedRegisterFlow()) {
                showLeaveDialog()
                true
            } else {
                // With no registration started, up goes back one page in the graph and falls back
                // to the default handling when the graph cannot go up.
                navController.navigateUp() || super.onSupportNavigateUp()
            }
        }
    }
}

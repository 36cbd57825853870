/*
 * Shows a device-setup screen that lists owners for a lock or doorbell and lets the user grant
 * them access or skip. The device id comes in as an intent extra. It is read in onCreate before
 * the view model is first touched, then passed to the view model factory. The view model's owner
 * list fills the adapter, and the save button sends the adapter's selected owners to the lock or
 * doorbell call. Once the view model reports owners added, save becomes a continue button that
 * finishes with RESULT_OK, as skip does.
 */
package com.brabefen.luna.ui.setup.common.deviceSetupAddOwners

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.databinding.ActivityDeviceSetupAddOwnersBinding
import com.brabefen.luna.model.User
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.LoggerFactory

@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class DeviceSetupAddOwnersActivity : Hilt_DeviceSetupAddOwnersActivity(){

    companion object {
        private val logger = LoggerFactory.getLogger(DeviceSetupAddOwnersActivity::class.java)
        @JvmStatic
        fun createIntent(context: Context, lockId: String?): Intent {
            return Intent(context, DeviceSetupAddOwnersActivity::class.java)
                .putExtra("com.brabefen.lock_extras_key", lockId)
        }

        @JvmStatic
        fun createIntent(doorbellId: String?, context: Context): Intent {
            return Intent(context, DeviceSetupAddOwnersActivity::class.java)
                .putExtra("com.brabefen.luna.extras.doorbell", doorbellId)
        }
    }

    private lateinit var recyclerView: RecyclerView
    lateinit var saveButton: TextView
    lateinit var skipButton: TextView
    private lateinit var headerTitle: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var adapter: DeviceSetupOwnersAdapter
    /**
     * Both ids are read from the intent in onCreate; grantAccess checks the lock id first, so the
     * lock wins when both are set.
     */
    private var lockId: String? = null
    private var doorbellId: String? = null
    /**
     * Collects owners across every emission of the owner list and is handed to the adapter.
     */
    private var owners: ArrayList<User> = ArrayList()

    /**
     * Lazy, so the factory gets lockId and doorbellId only on first access, which in onCreate
     * comes after both are read from the intent; any earlier access would pass nulls.
     */
    protected val viewModel: DeviceSetupAddOwnersViewModel by viewModels(extrasProducer = {
        defaultViewModelCreationExtras.withCreationCallback<DeviceSetupAddOwnersViewModelFactory> { factory ->
            factory.create(lockId, doorbellId)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDeviceSetupAddOwnersBinding.inflate(layoutInflater)

        recyclerView = binding.addOwnersSetupRecyclerview
        headerTitle = binding.addOwnersTitle
        saveButton = binding.btnSaveOwnersSetup
        skipButton = binding.btnSkipOwnersSetup
        progressBar = binding.addOwnersSetupProgressBar

        binding.apply {
            headerActionBar.headerToolbar.apply{
                setTitle(R.string.add_owners_setup)
                // No navigation icon, matching the ignored back press, so the only ways out are
                // skip, or continue after granting.
                setNavigationIcon(null)
            }

            saveButton.setOnClickListener(this@DeviceSetupAddOwnersActivity::onGrantAccessClick)

            btnSkipOwnersSetup.setOnClickListener(this@DeviceSetupAddOwnersActivity::onSkipClick)
        }

        setContentView(binding.root)

        recyclerView.setHasFixedSize(true)

        lockId = intent.getStringExtra("com.brabefen.lock_extras_key")
        doorbellId = intent.getStringExtra("com.brabefen.luna.extras.doorbell")

        viewModel.getAllOwnerListForDevice().observe(this, this::onOwnersLoaded)
        viewModel.ownersAddedToDevice.observe(this, this::onOwnersAddedChanged)
    }

    /**
     * Back is ignored so setup cannot be left halfway.
     */
    override fun onPerformBackPress() {
        /* no back press */
    }

    /**
     * Only failures are logged; success reaches the screen through ownersAddedToDevice, not
     * through this result.
     */
    private fun logLockAddFailure(result: AuResult<*>) {
        if(result is AuResult.Failure){
            logger.warn("Unable to add owner due to ${result.error.localizedMessage}")
        }
    }

    private fun logDoorbellAddFailure(result: AuResult<*>) {
        if(result is AuResult.Failure){
            logger.warn("Unable to add owner due to ${result.error.localizedMessage}")
        }
    }

    private fun onContinueClick(view: View){
        setResult(RESULT_OK)
        finish()
    }

    private fun onGrantAccessClick(view: View){
        grantAccess()
    }

    private fun onSkipClick(view: View){
        skipForNow()
    }

    /**
     * Each emitted set is appended to the list; when nothing has been gathered, the screen
     * finishes with RESULT_OK, though the adapter below is still built on the empty list.
     */
    private fun onOwnersLoaded(owners: HashSet<User>){
        owners.forEach { owner -> this.owners.add(owner) }
        if(this.owners.isEmpty()){
            setResult(RESULT_OK)
            finish()
        }
        adapter = DeviceSetupOwnersAdapter(this.owners, this)
        recyclerView.adapter = adapter
    }

    private fun onOwnersAddedChanged(ownersAdded: Boolean){
        if(ownersAdded) showContinueButton()
    }

    private fun grantAccess() {
        SetupDevicesFlowAnalytic.logEventButtonClicked(PageTracking.CHOOSE_USER_PAGE, EventId.CHOOSE_USER_ACCESS_PAGE_CLICK_GRANT_ACCESS, getString(R.string.device_setup_add_owner_grant_access))
        progressBar.visibility = View.VISIBLE
        skipButton.visibility = View.INVISIBLE
        headerTitle.setText(R.string.device_setup_add_owner_title_modify_access)
        // If neither id is set, only the progress, skip and header changes happen and no request
        // is made.
        if(!lockId.isNullOrEmpty()){
            viewModel.addSelectedOwnersToLock(adapter.selectedOwners).observe(this) { result ->
                logLockAddFailure(result)
            }
        } else if(!doorbellId.isNullOrEmpty()) {
            viewModel.addSelectedOwnersToDoorbell(adapter.selectedOwners).observe(this){ result ->
                logDoorbellAddFailure(result)
            }
        }
    }

    private fun showContinueButton(){
        recyclerView.visibility = View.INVISIBLE
        progressBar.visibility = View.GONE
        saveButton.setText(R.string.continue_string)
        // Replaces the grant-access listener, so the next tap on the same button closes the screen
        // instead of sending again.
        saveButton.setOnClickListener{ v -> onContinueClick(v)}
    }

    private fun skipForNow() {
        SetupDevicesFlowAnalytic.logEventButtonClicked(PageTracking.CHOOSE_USER_PAGE, EventId.CHOOSE_USER_ACCESS_PAGE_CLICK_SKIP_FOR_NOW, getString(R.string.skip_for_now))
        setResult(RESULT_OK)
        finish()
    }


    override fun onResume() {
        super.onResume()
        // Paired with the duration event in onStop to time the page.
        SetupDevicesFlowAnalytic.logEventPageStart(PageTracking.CHOOSE_USER_PAGE, EventId.CHOOSE_USER_ACCESS_PAGE)
    }

    override fun onStop() {
        super.onStop()
        SetupDevicesFlowAnalytic.logEventPageDuration(PageTracking.CHOOSE_USER_PAGE, EventId.CHOOSE_USER_ACCESS_PAGE_DURATION)
    }
}

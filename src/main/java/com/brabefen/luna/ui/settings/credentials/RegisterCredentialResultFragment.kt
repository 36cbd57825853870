/*
 * Shows the final screen of a credential registration flow and turns the registration status into
 * a success or failure message, icon and button label. It shares a ViewModel with the host
 * activity and reads the credential type, selected lock and status from it. onCreateView binds the
 * views and wires the single button. onViewCreated then fills the type-specific texts and icons
 * before it starts observing the status, because rendering reads those fields. When the button is
 * pressed, the ViewModel's finish-or-retry answer decides whether the flow restarts at lock
 * selection or the activity is left.
 */
package com.brabefen.luna.ui.settings.credentials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentCredentialManagerBinding
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.BaseFragment
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import com.bumptech.glide.Glide
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RegisterCredentialResultFragment : BaseFragment() {

    /**
     * Obtained from the activity's ViewModel store in onViewCreated, so this screen reads the same
     * instance as the other fragments in the flow.
     */
    lateinit var registerCredentialForUserViewModel: RegisterCredentialForUserViewModel
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var credentialImage: ImageView
    lateinit var credentialMessage: TextView
    lateinit var credentialSubMessage: TextView
    lateinit var positiveButtonContainer: RippleFrameLayout
    lateinit var positiveButton: TextView
    lateinit var progressContainer: ConstraintLayout
    lateinit var loadingText: TextView

    /**
     * Both stay -1 until onViewCreated assigns the RF or FINGER drawable; Glide loads whatever
     * value is held when a status arrives.
     */
    var successIconRes: Int? = -1
    var failIconRes: Int? = -1

    /**
     * Assigned only in the RF and FINGER branches of onViewCreated and read by
     * applyRegisterStatus.
     */
    lateinit var successfulCredentialMessage: String
    lateinit var successfulCredentialSubMessage: String

    lateinit var failedCredentialMessage: String
    lateinit var failedCredentialSubMessage: String
    /**
     * The API and BLE variants give a status-specific explanation, while
     * failedCredentialSubMessage covers STATUS_FAIL_OTHERS.
     */
    lateinit var failedAPICredentialSubMessage: String
    lateinit var failedBLECredentialSubMessage: String

    /**
     * Each click calls finishOrRetry and attaches a new observer, tied to the view lifecycle, to
     * the LiveData it returns; handleLastStep runs whenever that LiveData emits.
     */
    private fun onPositiveClick(view: View) {
        registerCredentialForUserViewModel.finishOrRetry().observe(viewLifecycleOwner,Observer{
            lastStep -> this.handleLastStep(lastStep)
        })
    }

    /**
     * Maps the ViewModel's answer to navigation: RETRY goes back to lock selection and FINISH
     * leaves the flow.
     */
    private fun handleLastStep(lastStep: RegisterCredentialForUserViewModel.Companion.LastStep?) {
        when(lastStep){
            RegisterCredentialForUserViewModel.Companion.LastStep.RETRY ->{
                // retry the process from the lock selection
                val navOption = NavOptions.Builder().setPopUpTo(R.id.select_credential_lock, false).build()
                // Called before navigating, so the connection is restarted by the time the retried
                // flow begins.
                registerCredentialForUserViewModel.restartBLEConnection()
                // The controller is looked up by the nested host id
                // register_credential_host_fragment. setPopUpTo with inclusive false clears every
                // destination above select_credential_lock but keeps that one, then opens
                // manager_register_credential.
                Navigation.findNavController(requireActivity(), R.id.register_credential_host_fragment).navigate(
                    R.id.manager_register_credential, null, navOption
                )
            }
            RegisterCredentialForUserViewModel.Companion.LastStep.FINISH ->{
                // leave the registration flow
                LOG.debug("click the finish btn ")
                // Hands the back press to the activity, which leaves the registration flow.
                requireActivity().onBackPressed()
            }
            else->{
                // A null value or any other step is only logged and does not trigger navigation.
                LOG.debug(" not for this page")
            }
        }
    }

    /**
     * Three success statuses share one layout with the finish label. Each failure status shows the
     * fail icon and the restart label, plus its own message pair. In every handled branch the
     * button container is made visible.
     */
    private fun applyRegisterStatus(statusR: RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus?) {
        when (statusR) {
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_SUCCESS,
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_FOUR_SUBMIT_SUCCESS,
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_FINISH -> {
                // For example, with type FINGER, successIconRes holds bg_finger_print_success, so
                // that drawable is loaded into credentialImage.
                Glide.with(this)
                    .asBitmap()
                    .load(successIconRes)
                    .into(credentialImage)
                credentialMessage.text = successfulCredentialMessage
                credentialSubMessage.text = successfulCredentialSubMessage

                positiveButtonContainer.visibility = View.VISIBLE
                positiveButton.text = getString(R.string.register_rfid_finish)

                // Marks the flow as finished once success is shown. The observer then receives
                // STATUS_FINISH, which shows the same success UI again.
                if (statusR != RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_FINISH) {
                    registerCredentialForUserViewModel.setRegisterCredentialStatus(
                        RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_FINISH
                    )
                }
            }
            // The title comes from a fixed timeout string, while the sub-message is the BLE text
            // chosen for the credential type.
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_BLE_FAIL_TIMEOUT -> {
                Glide.with(this)
                    .asBitmap()
                    .load(failIconRes)
                    .into(credentialImage)

                positiveButtonContainer.visibility = View.VISIBLE
                positiveButton.text = getString(R.string.manager_rfid_restart)
                credentialMessage.text = getString(R.string.register_rfid_timeout)
                credentialSubMessage.text = failedBLECredentialSubMessage
            }
            // An API failure pairs the general failed title with the API-specific sub-message.
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_FAIL_API ->{
                Glide.with(this)
                    .asBitmap()
                    .load(failIconRes)
                    .into(credentialImage)

                positiveButtonContainer.visibility = View.VISIBLE
                positiveButton.text = getString(R.string.manager_rfid_restart)
                credentialMessage.text = failedCredentialMessage
                credentialSubMessage.text = failedAPICredentialSubMessage
            }
            // This branch uses RFID duplicate strings directly rather than the type-specific
            // fields.
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_BLE_FAIL_DUPLICATE_RFID ->{
                Glide.with(this)
                    .asBitmap()
                    .load(failIconRes)
                    .into(credentialImage)

                positiveButtonContainer.visibility = View.VISIBLE
                positiveButton.text = getString(R.string.manager_rfid_restart)
                credentialMessage.text = getString(R.string.register_rfid_duplicate)
                credentialSubMessage.text = getString(R.string.register_rfid_duplicate_message)
            }
            // This is the fallback failure case and uses the general failed message pair.
            RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus.STATUS_FAIL_OTHERS -> {
                Glide.with(this)
                    .asBitmap()
                    .load(failIconRes)
                    .into(credentialImage)

                positiveButtonContainer.visibility = View.VISIBLE
                positiveButton.text = getString(R.string.manager_rfid_restart)
                credentialMessage.text = failedCredentialMessage
                credentialSubMessage.text = failedCredentialSubMessage
            }
            else -> {
                // Null or any status not listed, such as an in-progress state, leaves the current
                // views untouched.
                LOG.debug("status others ")
            }
        }
    }

    /**
     * Binds views from the inflated layout into the lateinit fields. These fields must be set
     * before onViewCreated starts the status observer that writes to them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = FragmentCredentialManagerBinding.inflate(layoutInflater, container, false)
        coordinatorLayout = binding.coordinatorLayoutF
        credentialImage = binding.registerCredentialImage
        credentialMessage = binding.registerCredentialMessage
        credentialSubMessage = binding.registerCredentialSubMessage
        positiveButtonContainer = binding.registerCredentialPositive
        positiveButton = binding.registerCredentialPositiveButton
        progressContainer = binding.registerCredentialProgressContainer
        loadingText = binding.registerCredentialLoadingText

        // The loading area stays hidden on this screen, and the button is available from the
        // start.
        progressContainer.visibility = View.GONE
        positiveButtonContainer.visibility = View.VISIBLE
        positiveButtonContainer.setOnClickListener { onPositiveClick(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to requireActivity() rather than the fragment, so the status and selections set
        // earlier in the flow are visible here.
        registerCredentialForUserViewModel =
            ViewModelProviders.of(requireActivity()).get(RegisterCredentialForUserViewModel::class.java)

        // If credentialType is null, nothing is assigned and the message fields keep no value.
        registerCredentialForUserViewModel.credentialType?.let {
            when (it) {
                CredentialType.RF -> {
                    successfulCredentialMessage = getString(R.string.register_rfid_success)
                    // format inserts the selected lock's name; when selectLock is null, the safe
                    // call passes null to format.
                    successfulCredentialSubMessage = getString(R.string.register_rfid_success_message).format(
                        registerCredentialForUserViewModel.selectLock?.name
                    )
                    failedCredentialMessage = getString(R.string.register_rfid_failed)
                    failedBLECredentialSubMessage = getString(R.string.register_rfid_timeout_message)
                    failedAPICredentialSubMessage = getString(R.string.register_rfid_api_failed_message)
                    failedCredentialSubMessage = getString(R.string.register_rfid_failed_message)
                    successIconRes = R.drawable.bg_rfid_success
                    failIconRes = R.drawable.bg_rfid_fail
                }
                // Mirrors the RF branch with fingerprint strings and drawables, and fills the same
                // seven fields.
                CredentialType.FINGER -> {
                    successfulCredentialMessage = getString(R.string.register_finger_print_success)
                    successfulCredentialSubMessage = getString(R.string.register_finger_print_success_message).format(
                        registerCredentialForUserViewModel.selectLock?.name
                    )
                    failedCredentialMessage = getString(R.string.register_finger_print_failed)
                    failedBLECredentialSubMessage = getString(R.string.register_finger_print_BLE_failed_message)
                    failedAPICredentialSubMessage = getString(R.string.register_finger_print_api_failed_message)
                    failedCredentialSubMessage = getString(R.string.register_finger_print_failed_message)
                    successIconRes = R.drawable.bg_finger_print_success
                    failIconRes = R.drawable.bg_finger_print_fail
                }
                else -> {
                    // Any other type is only logged, and the text and icon fields stay unset.
                    LOG.debug("credential type invalid")
                }
            }
        }
        // Observe the status of the credential registration
        registerCredentialForUserViewModel.registerCredentialStatus.observe(viewLifecycleOwner, Observer { value ->
            applyRegisterStatus(value)
        })
    }

    /**
     * A single logger is shared by all instances of this fragment.
     */
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(RegisterCredentialResultFragment::class.java)
    }
}

/*
 * Runs the screen that walks a user through registering either an RF card or a fingerprint as a
 * credential. It inflates and binds the views, then reads the credential type from a view model
 * shared through the host activity. From that type it picks the three step messages, the step
 * image and the animation asset. Observers on the view model's registration status switch the
 * shown step, or move to the result destination when registration ends. A BLE status observer
 * turns the register button on or off, and tapping the button starts registration, showing
 * progress on success or a retry message otherwise.
 */
package com.brabefen.luna.ui.settings.credentials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentCredentialManagerBinding
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.ui.BaseFragment
import com.brabefen.luna.ui.settings.credentials.RegisterCredentialForUserViewModel.Companion.BleStatus
import com.brabefen.luna.ui.settings.credentials.RegisterCredentialForUserViewModel.Companion.RegisterCredentialStatus
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.libextensions.Lunabar
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RegisterCredentialFragment : BaseFragment() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(RegisterCredentialFragment::class.java)
    }

    /**
     * View references are assigned in onCreateView and are lateinit, so touching them before the
     * view is inflated throws.
     */
    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var animationView: LottieAnimationView
    lateinit var credentialMessage: TextView
    lateinit var credentialSubMessage: TextView
    lateinit var positiveButtonContainer: RippleFrameLayout
    lateinit var positiveButton: TextView
    lateinit var progressContainer: ConstraintLayout
    lateinit var loadingText: TextView

    lateinit var registerCredentialForUserViewModel: RegisterCredentialForUserViewModel
    lateinit var credentialType: CredentialType

    /**
     * Per-type step texts and the animation asset path are set in onViewCreated only when the view
     * model's credentialType is RF or FINGER. The status observer later reads them for each step.
     */
    lateinit var registerMessageStepFirst: String
    lateinit var registerSubMessageStepFirst: String
    lateinit var registerMessageStepSecond: String
    lateinit var registerSubMessageStepSecond: String
    lateinit var registerMessageStepThird: String
    lateinit var registerSubMessageStepThird: String
    lateinit var registerAnimationView: String
    /**
     * Holds the drawable shown on the prepare and submit steps; it stays -1 until a known
     * credential type assigns it.
     */
    var imageResId = -1


    /**
     * Only the binding's root is returned. The view model is not fetched here, because that
     * happens in onViewCreated, which runs after this method.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        //ViewBinding is used to inflate the layout for this fragment
        val binding = FragmentCredentialManagerBinding.inflate(layoutInflater, container, false)

        with(binding) {
            coordinatorLayout = coordinatorLayoutF
            animationView = registerCredentialImage
            credentialMessage = registerCredentialMessage
            credentialSubMessage = registerCredentialSubMessage
            positiveButtonContainer = registerCredentialPositive
            positiveButton = registerCredentialPositiveButton
            progressContainer = registerCredentialProgressContainer
            loadingText = registerCredentialLoadingText
            // Progress stays hidden and the button shown until startRegister reports success, when
            // handleRegisterResult swaps them.
            progressContainer.visibility = View.GONE
            loadingText.visibility = View.VISIBLE
            positiveButtonContainer.visibility = View.VISIBLE
            // The listener reaches the view model through onRegisterClicked, so it depends on
            // onViewCreated having assigned registerCredentialForUserViewModel.
            positiveButtonContainer.setOnClickListener {
                onRegisterClicked()
            }
            //return the root of the view
            return root
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = requireActivity()
        // Scoped to the activity, so every fragment that asks with this activity gets the same
        // instance, with the same credentialType and status streams.
        registerCredentialForUserViewModel = ViewModelProviders.of(activity).get(RegisterCredentialForUserViewModel::class.java)
        // Shows the RF step-one image and text before the type is read. For RF these already match
        // step one, so only FINGER must overwrite them later.
        Glide.with(this).asBitmap().load(R.drawable.bg_rfid_step_one).into(animationView)
        credentialMessage.text = getString(R.string.register_rfid_step_one)
        credentialSubMessage.text = getString(R.string.register_rfid_step_one_message)
        // When credentialType is null this whole block is skipped, so credentialType and the step
        // strings stay unassigned.
        registerCredentialForUserViewModel.credentialType?.let {
            credentialType = it
            when (it) {
                CredentialType.RF -> {
                    registerMessageStepFirst = getString(R.string.register_rfid_step_one)
                    registerSubMessageStepFirst = getString(R.string.register_rfid_step_one_message)
                    registerMessageStepSecond = getString(R.string.register_rfid_step_two)
                    registerSubMessageStepSecond = getString(R.string.register_rfid_step_two_message)
                    registerMessageStepThird = getString(R.string.register_rfid_step_three)
                    registerSubMessageStepThird = getString(R.string.register_rfid_step_three_message)
                    imageResId = R.drawable.bg_rfid_step_one
                    registerAnimationView = "lottie/credential_rfid.json"
                    loadingText.text = getString(R.string.manager_rfid_waiting_for_loading)

                }
                CredentialType.FINGER -> {
                    registerMessageStepFirst =
                        getString(R.string.register_finger_print_step_one)
                    registerSubMessageStepFirst =
                        getString(R.string.register_finger_print_step_one_message)
                    registerMessageStepSecond =
                        getString(R.string.register_finger_print_step_two)
                    registerSubMessageStepSecond =
                        getString(R.string.register_finger_print_step_two_message)
                    registerMessageStepThird =
                        getString(R.string.register_finger_print_step_three)
                    registerSubMessageStepThird =
                        getString(R.string.register_finger_print_step_three_message)
                    imageResId = R.drawable.bg_finger_print_step_one
                    registerAnimationView = "lottie/credential_fingerprint.json"
                    loadingText.text = getString(R.string.manager_finger_print_waiting_for_loading)
                }
                else -> {
                    LOG.error("credential type get error")
                }
            }
        }

        // Observing with viewLifecycleOwner ties the observer to the fragment's view, so it is
        // dropped when the view is destroyed and added again when it is recreated.
        registerCredentialForUserViewModel.registerCredentialStatus.observe(viewLifecycleOwner){
            when (it) {
                RegisterCredentialStatus.STATUS_PREPARE -> {
                    LOG.debug("no need do any work at fragment ,only activity title need change ")
                    //some credential type text need change
                    if (CredentialType.FINGER == credentialType) {
                        credentialMessage.text = registerMessageStepFirst
                        credentialSubMessage.text = registerSubMessageStepFirst
                    }
                    // give the default pic
                    Glide.with(this).asBitmap().load(imageResId).into(animationView)
                }
                RegisterCredentialStatus.STATUS_CREATE_TO_SERVER -> {
                    // Replaces the static image with the type's Lottie file from assets and loops
                    // it while the credential is being collected.
                    animationView.setAnimation(registerAnimationView)
                    animationView.playAnimation()
                    animationView.repeatCount = LottieDrawable.INFINITE
                    credentialMessage.text = registerMessageStepSecond
                    credentialSubMessage.text = registerSubMessageStepSecond


                    //loading text depends on credential type
                    if (CredentialType.FINGER == credentialType) {
                        loadingText.text =
                            getString(R.string.register_finger_print_collecting_message)
                    } else {
                        loadingText.text = getString(R.string.manager_rfid_waiting_for_loading)
                    }
                }
                RegisterCredentialStatus.STATUS_TWO_SEND_COMMAND_TO_LOCK -> {
                    LOG.debug("Register credential status is STATUS_TWO_SEND_COMMAND_TO_LOCK")
                }
                // Both the submit and submit-success states show the same step-three text and
                // static image. Only the loading line differs by type.
                RegisterCredentialStatus.STATUS_THREE_SUBMIT_TO_SERVER, RegisterCredentialStatus.STATUS_FOUR_SUBMIT_SUCCESS -> {
                    Glide.with(this).asBitmap().load(imageResId).into(animationView)
                    credentialMessage.text = registerMessageStepThird
                    credentialSubMessage.text = registerSubMessageStepThird
                    //loading text depends on credential type
                    if (CredentialType.FINGER == credentialType) {
                        loadingText.text = getString(R.string.register_finger_print_register_message)
                    } else {
                        loadingText.text = getString(R.string.manager_rfid_regsiter_loading)
                    }
                }
                // Success and every listed failure all go to the same result destination, looked
                // up in the activity's register_credential_host_fragment nav host.
                RegisterCredentialStatus.STATUS_SUCCESS, RegisterCredentialStatus.STATUS_BLE_FAIL_TIMEOUT, RegisterCredentialStatus.STATUS_BLE_FAIL_DUPLICATE_RFID, RegisterCredentialStatus.STATUS_FAIL_API, RegisterCredentialStatus.STATUS_FAIL_OTHERS -> {
                    Navigation.findNavController(
                        requireActivity(),
                        R.id.register_credential_host_fragment
                    ).navigate(R.id.register_credential_result)
                }
                else -> {
                    // Any other status value leaves the screen unchanged.
                    LOG.debug(" status finish , do't do any thing  ")

                }
            }

        }

        // The button and its container are enabled only for BLE_ENABLE. BLE_DISABLE and any other
        // value, including null, disable both.
        registerCredentialForUserViewModel.bleStatus.observe(viewLifecycleOwner){
            when (it) {
                BleStatus.BLE_ENABLE -> {
                    positiveButton.isEnabled = true
                    positiveButtonContainer.isEnabled = true
                }
                BleStatus.BLE_DISABLE -> {
                    LOG.debug("the ble status disable ")
                    positiveButton.isEnabled = false
                    positiveButtonContainer.isEnabled = false

                }
                else -> {
                    LOG.debug("the ble status wrong ")
                    positiveButton.isEnabled = false
                    positiveButtonContainer.isEnabled = false

                }
            }
        }

    }


    /**
     * Each tap calls startRegister again and observes the returned stream, so every emission from
     * that stream is routed to handleRegisterResult.
     */
    private fun onRegisterClicked() {
        registerCredentialForUserViewModel.startRegister().observe(viewLifecycleOwner, { handleRegisterResult(it) })
    }

    /**
     * A Success result hides the button and shows the progress area, and later step changes arrive
     * through the status observer. Any other result type keeps the button visible so the user can
     * try again, and shows the retry bar on the coordinator layout.
     */
    private fun handleRegisterResult(result: AuResult<*>) {
        when (result) {
            is AuResult.Success<*> -> {
                progressContainer.visibility = View.VISIBLE
                positiveButtonContainer.visibility = View.GONE
            }
            else -> {
                Lunabar.with(coordinatorLayout)
                    .message(R.string.register_rfid_failed_retry)
                    .duration(-1)
                    .show()
            }
        }
    }

}

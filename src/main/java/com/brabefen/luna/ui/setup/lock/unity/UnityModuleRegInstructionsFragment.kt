/*
 * Walks the user through registering a lock module in a multi-step screen driven by the view
 * model's view state. onCreateView binds the views, fills a bulleted instruction list and starts
 * observing the state. A Serial state triggers a device-resource lookup whose guide URL is passed
 * to the view model or hides the guide button. Tapping restart switches to the follow-instructions
 * step. An InstructionsClicked state opens a web view, and a RegisteredClicked state arms the
 * registered button to navigate onward.
 */
package com.brabefen.luna.ui.setup.lock.unity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentUnityModuleRegInstructionsBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.network.http.BrandedUrlCreator
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.ui.widgets.CustomBulletSpan
import com.brabefen.luna.utils.InstallInstructionsType
import com.brabefen.luna.utils.Truss
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import javax.inject.Inject

@AndroidEntryPoint
class UnityModuleRegInstructionsFragment : Hilt_UnityModuleRegInstructionsFragment() {

    /**
     * These views are assigned in onCreateView; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageIcon: ImageView
    private lateinit var subtitleTextView: TextView
    private lateinit var instructionsTextView: TextView
    private lateinit var restartedButton: Button
    private lateinit var registrationInstructionButton: Button
    private lateinit var registeredButton: Button
    @Inject
    lateinit var brandedUrlCreator: BrandedUrlCreator

    /**
     * Built through the Hilt creation callback with lockId and clearExistingEntryCodes read from
     * the fragment arguments; requireArguments throws if the fragment was started without
     * arguments.
     */
    private val unityModuleRegInstructionsViewModel by viewModels<UnityModuleRegInstructionsViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<UnityModuleRegInstructionsFactory> { factory ->

                val args = UnityModuleRegCheckRegistrationFragmentArgs.fromBundle(requireArguments())
                factory.create(args.lockId, args.clearExistingEntryCodes)
            }
        }
    )

    /**
     * The getter gets an explicit JVM name so it does not clash with the
     * getDeviceResourceViewModel() function below.
     */
    @get:JvmName("deviceResourceViewModelLazy")
    private val deviceResourceViewModel by viewModels<DeviceResourceViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                factory.create()
            }
        }
    )

    private fun observeViewState() {

        unityModuleRegInstructionsViewModel.viewState.observe(viewLifecycleOwner) { result ->

            onViewStateChanged(result)
        }
    }

    /**
     * Only Success results are acted on; any other result type leaves the screen unchanged.
     */
    private fun onViewStateChanged(result: ViewModelResult<ViewState>) {

        if (result is ViewModelResult.Success) {
            handleViewState(result)
        }
    }

    /**
     * Each string becomes one bulleted line ending in a newline, so an empty array yields empty
     * text.
     */
    private fun buildInstructionsText(instructions: Array<String>): CharSequence {

        val builder = Truss()

        instructions.forEach {

            builder.pushSpan(CustomBulletSpan(30, 10))
                .append(it)
                .append("\n")
                .popSpan()
        }

        return builder.build()
    }

    private fun getDeviceResourceViewModel(): DeviceResourceViewModel {
        return deviceResourceViewModel
    }

    private fun navigateToCheckRegistration(result: ViewModelResult.Success<ViewState>, view :View){


        // The navigation controller is looked up from the tapped view, so this must run while that
        // view is attached to a navigation host.
        val navController = Navigation.findNavController(view)

        // The cast holds because this method is only wired up from the RegisteredClicked branch of
        // handleViewState; the check-registration screen receives the state's lockId and flag plus
        // retryShouldShowError = true.
        val action = UnityModuleRegInstructionsFragmentDirections.actionInstructionsToCheckRegistration()
            .setLockId((result.value as ViewState.RegisteredClicked).lockId)
            .setClearExistingEntryCodes((result.value as ViewState.RegisteredClicked).clearExistingEntryCodes)
            .setRetryShouldShowError(true)

        navController.navigate(action)
    }

    private fun onResourceLoaded(result: ViewModelResult<*>) {

        // A failed or non-Success lookup falls through to hiding the guide button.
        if (result is ViewModelResult.Success<*>) {
            val urlsModel = result.value as DeviceResourcesResponse

            // isNullOrEmpty() is true when webUrlsModel is null, when the URL is null, or when it
            // is "", and the button is hidden in each case; otherwise the URL goes to the view
            // model.
            if (urlsModel.webUrlsModel?.lockModuleRegistrationGuideUrl.isNullOrEmpty() == true) {
                registrationInstructionButton.visibility = View.GONE
            } else {
                unityModuleRegInstructionsViewModel.registrationUrl(urlsModel.webUrlsModel?.lockModuleRegistrationGuideUrl)
            }
        } else {
            registrationInstructionButton.visibility = View.GONE
        }
    }

    private fun onRestartButtonClick(view: View) {
        showFollowInstructions()
    }

    private fun onRegistrationInstructionClick(view: View) {
        notifyInstructionsClicked()
    }

    private fun notifyInstructionsClicked() {
        unityModuleRegInstructionsViewModel.onInstructionsClicked()
    }

    /**
     * Switches the screen from the battery-removal step to the follow-instructions step.
     */
    fun showFollowInstructions() {

        // Clearing the listener stops a second tap from rerunning this switch. INVISIBLE keeps the
        // restart button's space in the layout, while GONE collapses the instruction list.
        restartedButton.setOnClickListener(null)
        imageIcon.setImageDrawable(AppCompatResources.getDrawable(requireContext(), R.drawable.module_register_instructions))
        restartedButton.visibility = View.INVISIBLE
        instructionsTextView.visibility = View.GONE
        registrationInstructionButton.visibility = View.VISIBLE
        subtitleTextView.text = getString(R.string.unity_module_reg_follow_instr_msg)
        registeredButton.visibility = View.VISIBLE
        // Tells the view model the registered button is now visible; handleViewState attaches that
        // button's click handler when a RegisteredClicked state arrives.
        unityModuleRegInstructionsViewModel.registeredButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = FragmentUnityModuleRegInstructionsBinding.inflate(inflater)

        imageIcon = binding.unityModuleRegistrationRemoveBatteryImage
        subtitleTextView = binding.unityModuleRegistrationSubtitleMessage
        instructionsTextView = binding.unityModuleRegistrationInstructionsText
        restartedButton = binding.restartButton
        registeredButton = binding.registeredButton
        registrationInstructionButton = binding.registrationInstructionButton

        restartedButton.setOnClickListener { onRestartButtonClick(it) }
        registrationInstructionButton.setOnClickListener { onRegistrationInstructionClick(it) }

        // The battery-removal steps are shown first, until the restart button switches steps.
        val instructions = resources.getStringArray(R.array.unity_module_registration_instructions_battery)
        instructionsTextView.text = buildInstructionsText(instructions)
        observeViewState()
        return binding.root
    }

    fun handleViewState(result: ViewModelResult.Success<ViewState>){

        // Each state subtype triggers a different action. Serial starts the resource lookup,
        // InstructionsClicked opens the web view, and RegisteredClicked only attaches a listener,
        // so navigation waits for a tap.
        when (result.value) {

            is ViewState.Serial ->{

                loadResourceBySerial((result.value as ViewState.Serial).serial)
            }

            is ViewState.InstructionsClicked -> {

                startActivity(
                    DeviceInstallationWebviewActivity.createIntent(
                        requireContext(),
                        null,
                        (result.value as ViewState.InstructionsClicked).serial,
                        null,
                        230,
                        InstallInstructionsType.UnityModuleRegistrationInstructions
                    )
                )
            }

            is ViewState.RegisteredClicked ->{

                // The listener keeps this result, so a tap navigates with its lockId and flag; a
                // later RegisteredClicked state replaces it.
                registeredButton.setOnClickListener { navigateToCheckRegistration(result, it) }
            }
        }
    }

    /**
     * Success payloads the view model emits to drive this screen.
     */
    sealed class ViewState{

        class Serial(val serial: String): ViewState()

        class InstructionsClicked(val serial: String): ViewState()

        class RegisteredClicked(val lockId: String, val clearExistingEntryCodes: Boolean): ViewState()
    }

    /**
     * Queries device resources by serial only, passing null for the other two identifiers.
     */
    fun loadResourceBySerial(serial: String) {

        // The observer is tied to the view's lifecycle, so it is removed when this view is
        // destroyed and observers do not pile up when the view is created again.
        getDeviceResourceViewModel().getResourceByUDIDorSerialNumberorHHID(
            null,
            serial,
            null
        ).observe(viewLifecycleOwner) { result ->

            onResourceLoaded(result)
        }
    }
}

/*
 * Shows a module's settings list with enroll, unenroll and learn-more buttons, and sends each user
 * action to ModuleSettingViewModel as a ModuleSettingsAction. The fragment watches that view
 * model's view state. Enrolled and unenrolled states rebuild the list, switch the buttons and may
 * show a confirmation dialog. Other success states are passed on to the activity-scoped
 * EnrollmentBaseViewModel, which moves the wider enrollment flow along. The binding is created in
 * onCreateView before observing starts in onViewCreated, so every handler can use it.
 */
package com.brabefen.luna.ui.settings.enrollment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentModuleSettingsBinding
import com.brabefen.luna.ui.settings.enrollment.adapter.ModuleSettingsRecyclerViewAdapter
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.model.ModuleSettingsAdapterModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EnrollmentBaseViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleSettingViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ModuleSettingViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import com.brabefen.luna.ui.BaseFragment

@AndroidEntryPoint
class ModuleSettingsFragment: Hilt_ModuleSettingsFragment(), ModuleSettingsRecyclerViewAdapter.ModuleSettingsItemClicked {
    /**
     * The view model factory casts this navigation argument to
     * ModuleConfigViewState.ModuleSettings, so the caller must pass that subtype or the first
     * access to moduleSettingViewModel throws.
     */
    val mArgs: ModuleSettingsFragmentArgs by navArgs()
    // The view model is created by its assisted factory from the module settings passed as navigation argument
    val moduleSettingViewModel : ModuleSettingViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<ModuleSettingViewModelFactory> { factory ->
                factory.create(mArgs.moduleSettingsFragmentArgument as ModuleConfigViewState.ModuleSettings)
            }
        }
    )
    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * receive the states forwarded from here.
     */
    private val enrollmentBaseViewModel : EnrollmentBaseViewModel by activityViewModels ()
    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentModuleSettingsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentModuleSettingsBinding.inflate(layoutInflater, container, false)

        binding.learnMoreBtn.setOnClickListener(View.OnClickListener {
            learnMore()
        })
        binding.enrollBtn.setOnClickListener(View.OnClickListener {
            enrollDevice()
        })
        binding.unEnrollBtn.setOnClickListener(View.OnClickListener {
            unEnrollDevice()
        })
        return binding.root
    }

    /**
     * Observing with viewLifecycleOwner stops updates once the view is destroyed, so handlers
     * never touch a binding whose view is gone.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        moduleSettingViewModel.viewState.observe(viewLifecycleOwner) { viewModelResult ->
            // Only successful results update the view
            when (viewModelResult) {
                is ViewModelResult.Failure -> {}
                is ViewModelResult.Processing -> {}
                is ViewModelResult.Success -> handleSuccessViewState(viewModelResult.value)
            }
        }
    }

    /**
     * Every success state hides the progress bar. Enrolled and unenrolled states build a fresh
     * adapter from their data and set the matching buttons. Six other state types forward their
     * inner state unchanged to the shared view model. Any other subtype only hides the progress
     * bar.
     */
    fun handleSuccessViewState(viewState: ModuleSettingViewModel.ModuleSettingViewState) {
        LOG.debug("Module Enrollment Step: Module Setting, Current State $viewState")
        binding.progressbar.visibility = View.GONE
        if (viewState is ModuleSettingViewModel.ModuleSettingViewState.ZwaveEnrolled) {
            val adapter = ModuleSettingsRecyclerViewAdapter(viewState.data, this@ModuleSettingsFragment)
            binding.moduleSettingRecyclerView.adapter = adapter
            showEnrolledState()
            // moduleStatusConfirmation decides whether the dialog appears, so a repeat of the
            // enrolled state without the flag redraws the list silently.
            showEnrollmentConfirmation(viewState.moduleStatusConfirmation)
        } else if (viewState is ModuleSettingViewModel.ModuleSettingViewState.ZwaveUnEnrolled) {
            val adapter = ModuleSettingsRecyclerViewAdapter(viewState.data, this@ModuleSettingsFragment)
            binding.moduleSettingRecyclerView.adapter = adapter
            showUnenrolledState()
            showUnenrollmentConfirmation(viewState.moduleStatusConfirmation)
        } else if (viewState is ModuleSettingViewModel.ModuleSettingViewState.SettingAction) {
            // This branch and the five after it are identical apart from the type check; each
            // hands navigation to EnrollmentBaseViewModel.
            enrollmentBaseViewModel.processEvent(viewState.state)
        } else if (viewState is ModuleSettingViewModel.ModuleSettingViewState.ErrorFetchingBleSettings) {
            enrollmentBaseViewModel.processEvent(viewState.state)
        } else if (viewState is ModuleSettingViewModel.ModuleSettingViewState.ModuleNotFound) {
            enrollmentBaseViewModel.processEvent(viewState.state)
        } else if (viewState is ModuleSettingViewModel.ModuleSettingViewState.WifiModuleFound) {
            enrollmentBaseViewModel.processEvent(viewState.state)
        } else if (viewState is ModuleSettingViewModel.ModuleSettingViewState.InitialSetupZwaveModuleFound) {
            enrollmentBaseViewModel.processEvent(viewState.state)
        } else if (viewState is ModuleSettingViewModel.ModuleSettingViewState.ModuleConfirmationCompleted) {
            enrollmentBaseViewModel.processEvent(viewState.state)
        }
    }

    /**
     * Buttons only send actions; the visible result arrives later as a new view state through the
     * observer.
     */
    fun enrollDevice(){
        moduleSettingViewModel.processSettingsAction(ModuleSettingViewModel.ModuleSettingsAction.EnrollDevice)
    }

    fun showEnrolledState(){
        binding.enrollBtn.visibility = View.GONE
        binding.learnMoreBtn.visibility = View.GONE
        binding.unEnrollBtn.visibility = View.VISIBLE
    }

    fun learnMore(){
        moduleSettingViewModel.processSettingsAction(ModuleSettingViewModel.ModuleSettingsAction.LearnMore)
    }

    /**
     * Non-cancelable, so the user must press a button. The positive button sends
     * ModuleConfirmation, whose result comes back through the observer. The cancel button has no
     * callback and only closes the dialog.
     */
    fun showEnrollmentConfirmation(showConfirmationDialog: Boolean){
        if(showConfirmationDialog){
            MaterialDialog.Builder(requireContext()).title(R.string.rtc_zwave_enrollment_confirmed_title).content(
                (R.string.rtc_zwave_enrollment_confirmed_text)
            ).positiveText(R.string.return_to_guest_list).onPositive { _, _ ->
                moduleSettingViewModel.processSettingsAction(ModuleSettingViewModel.ModuleSettingsAction.ModuleConfirmation)
            }
                .negativeText(R.string.all_cancel).cancelable(false).build().show()
        }
    }

    /**
     * Informational only; the single OK button has no callback, so no action is sent.
     */
    fun showUnenrollmentConfirmation(showConfirmationDialog: Boolean){
        if(showConfirmationDialog){
            MaterialDialog.Builder(requireContext()).title(R.string.rtc_zwave_unenrollment_confirmed_title).content(
                (R.string.rtc_zwave_unenrollment_confirmed_text)
            ).negativeText(R.string.all_ok).cancelable(false).build().show()
        }
    }

    fun unEnrollDevice(){
        moduleSettingViewModel.processSettingsAction(ModuleSettingViewModel.ModuleSettingsAction.UnEnrollDevice)
    }

    /**
     * Mirrors showEnrolledState: enroll and learn-more are shown while unenroll is hidden.
     */
    fun showUnenrolledState(){
        binding.enrollBtn.visibility = View.VISIBLE
        binding.learnMoreBtn.visibility = View.VISIBLE
        binding.unEnrollBtn.visibility = View.GONE
    }

    /**
     * The clicked setting is ignored; every item sends the same EntryCodeManagementOption action.
     */
    override fun onModuleSettingItemClicked(setting: ModuleSettingsAdapterModel) {
        LOG.debug("Module Enrollment Step: Module Setting, User selected to enter EntryCodeManagement View")
        moduleSettingViewModel.processSettingsAction(ModuleSettingViewModel.ModuleSettingsAction.EntryCodeManagementOption)
    }
    companion object {
        /**
         * The logger is named by the class's simple name, so log lines show only
         * "ModuleSettingsFragment" rather than the package path.
         */
        val LOG: Logger = LoggerFactory.getLogger(ModuleSettingsFragment::class.java.simpleName)
    }
}

/*
 * Hosts the device picker. On creation it wires up the light toolbar, gets the activity-scoped
 * OnboardNewDeviceViewModel, observes its toolbar title, picker header and text-only picker
 * result, and then asks the view model to load the text-only picker. When that load reports
 * Success, the first DevicePickerFragment, keyed "start", is put into the fragment container, and
 * that fragment drives all further navigation. Callers build the launch intent with createIntent
 * and read back one of the result codes the fragment sets before it finishes this activity.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActionbarLightBinding
import com.brabefen.luna.databinding.ActivityDevicePickerBinding
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.quabevan.LoggerFactory
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DevicePickerActivity : Hilt_DevicePickerActivity() {

    private lateinit var onboardNewDeviceViewModel: OnboardNewDeviceViewModel

    companion object {
        private val logger = LoggerFactory.getLogger(DevicePickerActivity::class.java)
        /**
         * These are the request and result codes shared with callers. The fragment sets
         * RESULT_CODE_FINISH only for the M5MODULE device ID and RESULT_CODE for every other
         * device ID.
         */
        const val DEVICE_PICKER_REQUEST_CODE = 8
        const val DEVICE_PICKER_RESULT_CODE = 9
        const val DEVICE_PICKER_RESULT_CODE_FINISH = 10

        @JvmStatic
        fun createIntent(context: Context) = Intent(context, DevicePickerActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityDevicePickerBinding.inflate(layoutInflater)
        val actionBarLightBinding = binding.headerActionBar
        val textView = binding.devicePickerChooseDeviceTitle
        setSupportActionBar(actionBarLightBinding.headerToolbar)
        actionBarLightBinding.headerToolbar.setNavigationOnClickListener { onBackClicked(it) }
        setContentView(binding.root)
        // The view model is scoped to this activity, so the fragment's
        // ViewModelProviders.of(requireActivity()) call returns this same instance.
        onboardNewDeviceViewModel = ViewModelProviders.of(this, OnboardNewDeviceViewModelFactory()).get(OnboardNewDeviceViewModel::class.java)
        // Despite its name, the lambda parameter here is the emitted title string, not the view
        // model.
        onboardNewDeviceViewModel.appBarTitle.observe(this, { onboardNewDeviceViewModel -> setActionBarTitle(actionBarLightBinding, onboardNewDeviceViewModel) })
        onboardNewDeviceViewModel.devicePickerHeader.observe(this, { onboardNewDeviceViewModel -> setChooseDeviceTitle(textView, onboardNewDeviceViewModel) })
        onboardNewDeviceViewModel.textOnlyDevicePicker.observe(this) { onTextOnlyPickerResult(it) }
        // This runs after all three observers are registered, and its outcome reaches
        // onTextOnlyPickerResult.
        loadDevicePicker()
    }

    private fun onBackClicked(view: View) {
        onPerformBackPress()
    }

    private fun setActionBarTitle(headerActionBarBinding: ActionbarLightBinding, title: String?) {
        headerActionBarBinding.headerToolbar.title = title
    }

    private fun setChooseDeviceTitle(headerTitleTextView: TextView, title: String?) {
        headerTitleTextView.text = title
    }

    private fun onTextOnlyPickerResult(result: ViewModelResult<*>) {
        when (result) {
            is ViewModelResult.Processing -> {

            }
            is ViewModelResult.Success -> {
                showDevicePickerFragment()
            }
            is ViewModelResult.Failure -> {
                logger.error("Error Fetching Device Picker V2 due to ${result.error.localizedMessage}")
            }
        }
    }

    /**
     * This uses replace without addToBackStack, so the starting picker level sits at the bottom of
     * the fragment stack, and deeper levels are pushed by DevicePickerFragment.
     */
    fun showDevicePickerFragment() {
        val devicePickerFragment = DevicePickerFragment.getInstance("start")
        val fragmentManager = this.supportFragmentManager
        fragmentManager.beginTransaction().replace(R.id.device_setup_fragment_container, devicePickerFragment).commit()
    }

    fun loadDevicePicker() {
        onboardNewDeviceViewModel.loadTextOnlyDevicePicker()
    }

}

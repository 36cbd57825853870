/*
 * Shows one level of the device picker, chosen by a key string passed in the fragment's arguments.
 * It reads the key in onCreate. In onCreateView it builds the list adapter, takes the view model
 * shared with the host activity and observes the picker data for that key. A Success replaces the
 * adapter's list and asks the view model to set the title and subtitle for that key. A tapped
 * option either finishes the activity with a setup intent as its result, when the option carries a
 * universal device ID, or pushes another level keyed by the option's destination.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDeviceFlow.SetupDeviceFlowAnalytic
import com.brabefen.luna.analytics.setupDeviceFlow.model.SetupDeviceFlowAttributeValue
import com.brabefen.luna.constants.UniversalDeviceId
import com.brabefen.luna.databinding.FragmentDevicePickerBinding
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.devicePicker.DevicePickerDataModel
import com.brabefen.luna.model.devicePicker.DevicePickerOptionsModel
import com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity
import com.brabefen.luna.utils.AuResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DevicePickerFragment : Hilt_DevicePickerFragment(), DevicePickerSelectionListener {

    private lateinit var onboardNewDeviceViewModel: OnboardNewDeviceViewModel
    private lateinit var adapter: DevicePickerSelectionAdapter
    lateinit var recyclerView: RecyclerView
    /**
     * This is null when the fragment was created without arguments; otherwise it holds the value
     * given to getInstance, such as "start" from the activity.
     */
    private var pickerKey: String? = null

    companion object {

        const val KEY = "DevicePickerFragment::key"

        fun getInstance(key: String?): DevicePickerFragment {
            val fragment = DevicePickerFragment()
            val arguments = Bundle(3)
            arguments.putString(KEY, key)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            pickerKey = it.getString(KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentDevicePickerBinding.inflate(inflater, container, false)

        this.recyclerView = binding.devicePickerRecyclerView

        onboardNewDeviceViewModel = ViewModelProviders.of(requireActivity(), OnboardNewDeviceViewModelFactory()).get(OnboardNewDeviceViewModel::class.java)
        adapter = DevicePickerSelectionAdapter(requireContext(), this)

        recyclerView.adapter = adapter

        // It is observed with viewLifecycleOwner, so updates stop once this fragment's view is
        // destroyed, including while the fragment sits on the back stack.
        onboardNewDeviceViewModel.getDevicePickerData(pickerKey).observe(viewLifecycleOwner, { onDevicePickerDataResult(it) })

        return binding.root
    }

    private fun onDevicePickerDataResult(result: AuResult<*>) {
        if (result is AuResult.Success<*>) {
            onboardNewDeviceViewModel.setDevicePickerTitle(pickerKey)
            onboardNewDeviceViewModel.setDevicePickerSubTitle(pickerKey)

            // The list is cleared before adding, so a repeated Success replaces the rows instead
            // of appending to them, and then every row is redrawn.
            adapter.deviceList.clear()
            val dataModel = result.value as DevicePickerDataModel
            adapter.deviceList.addAll(dataModel.options!!)
            adapter.notifyDataSetChanged()
        } else if (result is AuResult.Failure) {
        }
    }

    override fun onDeviceSelected(devicePickerDataModel: DevicePickerOptionsModel) {
        val universalDeviceID = devicePickerDataModel.universalDeviceID
        // An option with a universal device ID is a leaf that starts setup, while one with a null
        // or empty ID is a branch to another picker level.
        if (!universalDeviceID.isNullOrEmpty()) {
            val capabilities = CapabilitiesInput(devicePickerDataModel.deviceSetupType, null, null, universalDeviceID)
            val intentList = ISSNewDeviceSetupActivity.createIntent(requireContext(), onboardNewDeviceViewModel.getOnboardingType(universalDeviceID), capabilities)

            SetupDeviceFlowAnalytic.setSetupWay(SetupDeviceFlowAttributeValue.DEVICE_PICKER)
            // For example, an M5MODULE selection finishes with result code 10 and any other device
            // ID with 9, and both carry the ISSNewDeviceSetupActivity intent as result data.
            if (universalDeviceID == UniversalDeviceId.M5MODULE.value) {
                requireActivity().setResult(DevicePickerActivity.DEVICE_PICKER_RESULT_CODE_FINISH, intentList)
            } else {
                requireActivity().setResult(DevicePickerActivity.DEVICE_PICKER_RESULT_CODE, intentList)
            }
            requireActivity().finish()
        } else {
            val devicePickerFragment = getInstance(devicePickerDataModel.destination)
            val fragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
            // The transaction is added to the back stack so Back returns to the previous picker
            // level, which observes its data again when its view is recreated.
            fragmentTransaction.addToBackStack(null)
            fragmentTransaction.replace(R.id.device_setup_fragment_container, devicePickerFragment).commit()
        }
    }
}

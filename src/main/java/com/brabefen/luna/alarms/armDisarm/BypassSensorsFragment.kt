package com.brabefen.luna.alarms.armDisarm

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.ui.BaseFragment

class BypassSensorsFragment : BaseFragment() {

    companion object {
        const val BYPASS_SENSORS_FRAGMENT = "BYPASS_SENSORS_FRAGMENT"
        const val TAMPER_IS_OPEN = "TAMPER_IS_OPEN"
        const val DEVICE_INPUT_IS_OPEN = "DEVICE_INPUT_IS_OPEN"
        const val ENDPOINT_IN_RFSUPERVISORY = "ENDPOINT_IN_RFSUPERVISORY"

        fun newInstance(
            alarm: AlarmHub,
            inhibitingDevices: HashMap<AlarmDevice, String>,
            areaNamesAndIds: List<Pair<String, String>>,
        ): BypassSensorsFragment {
            return BypassSensorsFragment().apply {
                // The ArrayList copy makes the list storable as Serializable. Kotlin Pair is
                // Serializable.
                arguments = bundleOf(
                    "ALARM_HUB" to alarm,
                    "INHIBITING_DEVICES" to inhibitingDevices,
                    "AREAS_TO_ARM" to ArrayList(areaNamesAndIds)
                )
            }
        }
    }

    /**
     * Set only in onCreateView. The result methods read it, so calling them before the view exists
     * throws UninitializedPropertyAccessException.
     */
    lateinit var devicesToBypass: Map<AlarmDevice, String>
    lateinit var alarm: AlarmHub
    lateinit var areaNamesAndIds: List<Pair<String, String>>

    /**
     * Reports null under the same key as a real result. This lets the listener tell "nothing
     * chosen" apart from an empty ID list.
     */
    fun setNullResultAndPopBack() {
        requireActivity().supportFragmentManager.setFragmentResult(
            "BYPASS_SENSORS_REQUEST_KEY",
            bundleOf("INHIBITING_DEVICES_KEY" to null)
        )
        requireActivity().supportFragmentManager.popBackStack()
    }

    fun setResultAndPopBack() {
        requireActivity().supportFragmentManager.setFragmentResult(
            "BYPASS_SENSORS_REQUEST_KEY",
            bundleOf("INHIBITING_DEVICES_KEY" to devicesToBypass.keys.map { it.ID })
        )
        requireActivity().supportFragmentManager.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        requireArguments().let {
            // API 33 added type-checked getters. Older releases only have the deprecated untyped
            // ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // A missing hub throws here. The device map and area list fall back to empty
                // instead.
                alarm = it.getParcelable("ALARM_HUB", AlarmHub::class.java) as AlarmHub
                devicesToBypass = it.getSerializable("INHIBITING_DEVICES", HashMap::class.java)
                        // The cast cannot check key or value types, only that the object is a Map.
                        as? Map<AlarmDevice, String>
                    ?: mapOf()
                areaNamesAndIds = it.getSerializable("AREAS_TO_ARM", ArrayList::class.java)
                        as? ArrayList<Pair<String, String>>
                    ?: listOf()
            } else {
                @Suppress("DEPRECATION") alarm = it.get("ALARM_HUB") as AlarmHub
                devicesToBypass = it.getSerializable("INHIBITING_DEVICES")
                        as? Map<AlarmDevice, String>
                    ?: mapOf()
                areaNamesAndIds = it.getSerializable("AREAS_TO_ARM") as? List<Pair<String, String>>
                    ?: listOf()
            }
        }

        val devicesWithoutAreas =
            filterBypassableDevices(devicesToBypass, areaNamesAndIds)
        // The two maps split devicesToBypass by key: each device lands in exactly one of them.
        val devicesWithAreas = devicesToBypass - devicesWithoutAreas.keys

        return ComposeView(requireContext()).apply {
            setContent {
                BypassSensorsScreen(
                    ::setResultAndPopBack,
                    ::setNullResultAndPopBack,
                    devicesWithoutAreas,
                    devicesWithAreas,
                    areaNamesAndIds,
                    alarm.areas.size
                )
            }
        }
    }
}

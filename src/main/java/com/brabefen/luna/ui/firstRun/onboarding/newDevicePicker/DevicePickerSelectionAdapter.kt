/*
 * Displays picker options as single-text rows and passes a tapped row's option to the
 * DevicePickerSelectionListener it was built with. The owner fills deviceList directly and must
 * call a notify method afterwards, because the list itself does not signal changes.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.CellTextDevicePickerBinding
import com.brabefen.luna.model.devicePicker.DevicePickerOptionsModel

class DevicePickerSelectionAdapter(val context: Context, listener: DevicePickerSelectionListener) : RecyclerView.Adapter<DevicePickerSelectionAdapter.DevicePickerViewHolder>() {

    /**
     * This list is mutable and public. DevicePickerFragment clears and refills it, then calls
     * notifyDataSetChanged.
     */
    var deviceList = ArrayList<DevicePickerOptionsModel>()

    private var listener = listener

    class DevicePickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var devicePickerTextView: TextView = CellTextDevicePickerBinding.bind(itemView).devicePickerCellText
    }

    override fun getItemCount(): Int {
        return deviceList.size
    }

    override fun onBindViewHolder(holder: DevicePickerViewHolder, position: Int) {
        holder.devicePickerTextView.text = deviceList[position].text
        // The click handler captures the position bound here, and onItemClicked looks up the
        // option in deviceList when the click happens.
        holder.itemView.setOnClickListener {
            onItemClicked(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DevicePickerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.cell_text_device_picker, parent, false)
        return DevicePickerViewHolder(view)
    }

    private fun onItemClicked(position: Int) {
        listener.onDeviceSelected(deviceList[position])
    }
}

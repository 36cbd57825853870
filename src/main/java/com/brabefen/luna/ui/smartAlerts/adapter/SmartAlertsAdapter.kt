package com.brabefen.luna.ui.smartAlerts.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.databinding.CellSmartAlertBinding
import com.brabefen.luna.model.schedule.SmartAlert
import com.brabefen.luna.ui.smartAlerts.activity.NewSmartAlertActivity

/**
 * Lists the lock's smart alerts, one cell each with the alert's icon and text. The list is the
 * caller's own instance: it is read at bind time, so the caller changes it in place and then calls
 * notifyDataSetChanged. Tapping a cell opens that alert for editing.
 */
class SmartAlertsAdapter(private val smartAlerts: List<SmartAlert>) :
    RecyclerView.Adapter<SmartAlertsAdapter.SmartAlertViewHolder>() {

    class SmartAlertViewHolder(val binding: CellSmartAlertBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartAlertViewHolder =
        SmartAlertViewHolder(CellSmartAlertBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = smartAlerts.size

    override fun onBindViewHolder(holder: SmartAlertViewHolder, position: Int) {
        val smartAlert = smartAlerts[position]
        val context = holder.itemView.context
        holder.binding.smartAlertCellImage.setImageResource(smartAlert.alertDrawable)
        holder.binding.smartAlertCellText.text = smartAlert.getAlertText(context)
        holder.itemView.setOnClickListener {
            context.startActivity(
                NewSmartAlertActivity.createIntent(context, true, smartAlert, smartAlert.deviceID)
            )
        }
    }
}

/*
 * Displays a list of module setting rows in a RecyclerView. Each row is inflated from
 * cell_module_settings and bound to the model at its position, together with the single click
 * listener the adapter was built with. The adapter keeps the list it was given and never calls
 * notify methods itself.
 */
package com.brabefen.luna.ui.settings.enrollment.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.ui.settings.enrollment.model.ModuleSettingsAdapterModel
import com.brabefen.luna.ui.settings.enrollment.viewholder.ModuleSettingsViewHolder

class ModuleSettingsRecyclerViewAdapter(private val settingsList: ArrayList<ModuleSettingsAdapterModel>, private val listener: ModuleSettingsItemClicked): RecyclerView.Adapter<ModuleSettingsViewHolder>() {

    /**
     * The row count follows the list's size each time it is asked.
     */
    override fun getItemCount(): Int {
        return settingsList.size
    }

    override fun onBindViewHolder(holder: ModuleSettingsViewHolder, position: Int) {
        val setting = settingsList[position]
        // The holder gets the listener along with the model, so clicks are wired per row at bind
        // time.
        holder.bind(setting, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ModuleSettingsViewHolder {
        return ModuleSettingsViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.cell_module_settings,
                parent,
                false
            )
        )
    }

    /**
     * The click callback passes back the tapped row's model instead of its position.
     */
    interface ModuleSettingsItemClicked {
        fun onModuleSettingItemClicked(setting: ModuleSettingsAdapterModel)
    }
}

/*
 * Shows SettingModel items in a RecyclerView, where each item's type doubles as the layout
 * resource inflated for its row and handed to the SettingViewFactory to pick a holder. Each full
 * list replacement rebuilds a key-to-position index, so a single setting can then be updated in
 * place by its key.
 */
package com.brabefen.luna.settings.base.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.settings.base.view.viewholder.SettingModelViewHolder
import com.brabefen.luna.ui.settings.delegate.SettingViewDelegate
import com.brabefen.luna.ui.settings.factory.SettingViewFactory

/**
 * Adapter class to display list of setting items
 */
class SettingsAdapter(
    val context: Context,
    private val settingViewFactory: SettingViewFactory,
    private val listener: SettingViewDelegate,
) : RecyclerView.Adapter<SettingModelViewHolder>() {

    private var settings: List<SettingModel> = listOf()
    /**
     * Keys should be unique: with duplicates, toMap keeps the last index seen for a key.
     */
    private var keyToPosition: Map<String, Int> = emptyMap()

    override fun getItemCount(): Int {
        return settings.size
    }

    override fun getItemViewType(position: Int): Int {
        return settings[position].type
    }

    /**
     * The key must exist in the current list or the !! throws; only value, clickable and enabled
     * are copied into the existing model before that row is rebound.
     */
    fun updateSetting(setting: SettingModel) {
        val position = keyToPosition[setting.key]!!
        settings[position].apply {
            this.value = setting.value
            this.properties.clickable = setting.properties.clickable
            this.properties.enabled = setting.properties.enabled
            notifyItemChanged(position)
        }
    }

    fun updateSettingList(settingList: List<SettingModel>) {
        this.settings = settingList
        this.keyToPosition =
            settingList.mapIndexed { index, settingModel -> settingModel.key to index }.toMap()
                .toMutableMap()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SettingModelViewHolder, position: Int) {
        holder.bind(settings[position], listener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SettingModelViewHolder {
        // viewType is the layout resource id returned by getItemViewType.
        val view = LayoutInflater.from(context).inflate(viewType, parent, false)
        return settingViewFactory.createViewHolder(view, viewType)
    }
}

/*
 * Renders one row of the module settings list and forwards taps on it. The init block pulls the
 * views out of the binding and makes the holder the click listener for the whole row. bind stores
 * the model and listener, then sets the status label from the enrollment state, shows or hides the
 * icon, and sets the title and clickability from the setting title. onClick reads what bind
 * stored, so bind must run before any tap.
 */
package com.brabefen.luna.ui.settings.enrollment.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.CellModuleSettingsBinding
import com.brabefen.luna.ui.settings.enrollment.adapter.ModuleSettingsRecyclerViewAdapter
import com.brabefen.luna.ui.settings.enrollment.model.EnrollmentState
import com.brabefen.luna.ui.settings.enrollment.model.ModuleSettingsAdapterModel
import com.brabefen.luna.ui.settings.enrollment.model.SettingTitle

class ModuleSettingsViewHolder constructor(
    itemView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

	var leftText: TextView
	var rightText: TextView
	var rightIcon: ImageView
	var layout: ConstraintLayout

	/**
	 * Both are set only in bind and read in onClick, so a tap before the first bind throws an
	 * uninitialized property exception.
	 */
	lateinit var mSettingItem: ModuleSettingsAdapterModel
	lateinit var mListener: ModuleSettingsRecyclerViewAdapter.ModuleSettingsItemClicked

	init {
		val binding = CellModuleSettingsBinding.bind(itemView)
		leftText = binding.cellModuleSettingItemLeftText
		rightText = binding.cellModuleSettingItemRightText
		rightIcon = binding.cellModuleSettingItemRightIcon
		layout = binding.moduleSettingItem
		// Taps anywhere on the row reach onClick below.
		itemView.setOnClickListener(this)
	}

	fun bind(value: ModuleSettingsAdapterModel, listener: ModuleSettingsRecyclerViewAdapter.ModuleSettingsItemClicked) {
		mSettingItem = value
		mListener = listener

		// A null rightText hides the status label; ENROLLED shows it enabled and UN_ENROLLED shows
		// it disabled.
		if (value.rightText != null) {
			rightText.visibility = View.VISIBLE
			when (value.rightText) {
				EnrollmentState.ENROLLED -> {
					rightText.text = itemView.context.getString(R.string.module_enrolled)
					rightText.isEnabled = true
				}
				EnrollmentState.UN_ENROLLED -> {
					rightText.text = itemView.context.getString(R.string.module_un_enrolled)
					rightText.isEnabled = false
				}
				else -> {
					// No Op
				}
			}
		} else {
			rightText.visibility = View.GONE
		}

		if (value.isRightIconVisible) {
			rightIcon.visibility = View.VISIBLE
		} else {
			rightIcon.visibility = View.GONE
		}

		// The smart module title is always enabled and never clickable, while entry code
		// management takes both its enabled state and clickability from isItemClickable.
		when (value.leftText) {
			SettingTitle.YALE_REMOVABLE_MODULE -> {
				leftText.text = itemView.context.getString(R.string.setting_item_yale_smart_module)
				leftText.isEnabled = true
				layout.isClickable = false
			}
			SettingTitle.ENTRY_CODE_MANAGEMENT -> {
				leftText.text = itemView.context.getString(R.string.setting_item_entry_code_management)

				// If item is clickable, enable it.
				// Otherwise, disable it.
				if (value.isItemClickable) {
					leftText.isEnabled = true
					layout.isClickable = true
				} else {
					leftText.isEnabled = false
					layout.isClickable = false
				}
			}
			else -> {
				// No Op
			}
		}
	}

	override fun onClick(v: View?) {
		// The listener is called only when the bound model allows clicks, whatever the layout's
		// clickable flag is.
		if (mSettingItem.isItemClickable) {
			mListener.onModuleSettingItemClicked(mSettingItem)
		}
	}

}

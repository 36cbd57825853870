/*
 * Base holder for setting rows. bind stores the model and delegate and copies the model's enabled
 * and clickable flags onto the root view. The root view's click listener, set at construction,
 * later forwards qualifying clicks to the delegate along with the adapter position.
 */
package com.brabefen.luna.settings.base.view.viewholder

import android.view.View
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.ui.settings.delegate.SettingViewDelegate

abstract class SettingModelViewHolder(view: View) : RecyclerView.ViewHolder(view),
    View.OnClickListener {

    val view: View
        get() = rootView

    lateinit var mSetting: SettingModel
    lateinit var mSettingViewDelegate: SettingViewDelegate
    private val rootView: View = view

    init {
        rootView.setOnClickListener(this)
    }

    @CallSuper
    open fun bind(setting: SettingModel, listener: SettingViewDelegate) {
        mSetting = setting
        mSettingViewDelegate = listener
        view.isEnabled = mSetting.properties.enabled
        view.isClickable = mSetting.properties.clickable
    }


    override fun onClick(v: View?) {
        // bind must run before any click, since both lateinit fields are read here; clicks on
        // disabled or non-clickable settings are dropped.
        if (mSetting.properties.clickable && mSetting.properties.enabled) {
            mSettingViewDelegate.onSettingItemClicked(mSetting, adapterPosition)
        }
    }


}

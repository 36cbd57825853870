/*
 * Shows a setting as a row with its title and the title of its current option, and lets the user
 * choose another option in a radio-button dialog. Each tap builds one radio button per option key,
 * using the key as the button's id and checking the one equal to the current value.
 * showOptionDialog then places these buttons in a group. Save writes the checked id back as the
 * value and reports it to the delegate with the adapter position, while discard only shows a
 * toast.
 */
package com.brabefen.luna.ui.settings.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import com.brabefen.luna.R
import com.brabefen.luna.commons.widgets.RippleTitleValueView
import com.brabefen.luna.model.settings.setting.DeclaredLayoutResourceSetting
import com.brabefen.luna.model.settings.setting.MultiChoiceSetting
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.settings.base.view.viewholder.SettingModelViewHolder
import com.brabefen.luna.ui.settings.delegate.SettingViewDelegate

class MultiChoiceSettingViewHolder(view: View) : SettingModelViewHolder(view) {

    companion object {
        @LayoutRes
        const val LAYOUT = R.layout.view_setting_multichoice
    }

    var rippleTitleValueView: RippleTitleValueView = view.findViewById(R.id.ag_settings_chime_volume)
    val context: Context = view.context
    lateinit var dialog: AlertDialog

    override fun bind(setting: SettingModel, listener: SettingViewDelegate) {
        super.bind(setting, listener)
        val multiChoiceSetting = setting as DeclaredLayoutResourceSetting

        rippleTitleValueView.setTitle(multiChoiceSetting.title(context))
        // This cast lets setting be used as a MultiChoiceSetting for options and optionTitle
        // below, and it throws if the setting is not one.
        setting as MultiChoiceSetting
        rippleTitleValueView.setValue(setting.optionTitle(context, setting.value as Int))
        rippleTitleValueView.setOnClickListener { view ->
            val rbList: ArrayList<RadioButton> = arrayListOf()
            // The buttons are made fresh on each tap, because a view can have only one parent and
            // the previous set was added to an earlier dialog's group.
            setting.options.keys.forEach { i ->
                val rb = RadioButton(context)
                // Using the option key as the view id lets the save button read the chosen key
                // straight from checkedRadioButtonId. For example, keys 1 and 2 become ids 1 and
                // 2, and picking the second option saves 2.
                rb.id = i
                rb.text = setting.optionTitle(context, i)
                if (i == setting.value) {
                    rb.isChecked = true
                }
                rb.layoutParams =
                    RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(15, 15, 15, 15)
                    }
                rbList.add(rb)
            }
            showOptionDialog(
                multiChoiceSetting.title(context),
                rbList,
                listener,
                multiChoiceSetting
            )
        }
    }

    fun showOptionDialog(
        title: String,
        buttons: ArrayList<RadioButton>,
        listener: SettingViewDelegate,
        multiChoiceSetting: DeclaredLayoutResourceSetting
    ) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_multichoice_setting_picker, null)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        buttons.forEach { rb -> radioGroup.addView(rb) }
        builder.setView(view)

        builder.setPositiveButton(context.resources.getString(R.string.all_save)) { dialogInterface, _ ->
            multiChoiceSetting.value = radioGroup.checkedRadioButtonId
            listener.onUpdateTriggered(multiChoiceSetting, adapterPosition)
        }
        builder.setNegativeButton(context.resources.getString(R.string.discard)) { dialogInterface, _ ->
            Toast.makeText(context, context.resources.getString(R.string.cancel_button_clicked), Toast.LENGTH_SHORT).show()
        }

        builder.show()
    }
}

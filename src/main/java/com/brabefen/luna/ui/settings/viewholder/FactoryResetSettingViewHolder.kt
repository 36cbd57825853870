/*
 * Shows a setting as a titled row that opens a confirmation dialog with a disclaimer when tapped.
 * Binding sets the title and the click handler. In the dialog, the positive button passes the
 * setting to the delegate unchanged, along with the holder's adapter position. The negative button
 * only shows a short toast, so nothing is reported until the user confirms.
 */
package com.brabefen.luna.ui.settings.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import com.brabefen.luna.R
import com.brabefen.luna.commons.widgets.RippleTitleValueView
import com.brabefen.luna.model.settings.setting.DeclaredLayoutResourceSetting
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.settings.base.view.viewholder.SettingModelViewHolder
import com.brabefen.luna.ui.settings.delegate.SettingViewDelegate

class FactoryResetSettingViewHolder(view: View) : SettingModelViewHolder(view) {

    companion object {
        @LayoutRes
        const val LAYOUT = R.layout.view_setting_factory_reset
    }

    var rippleTitleValueView: RippleTitleValueView = view.findViewById(R.id.settings_factory_reset)
    /**
     * Taken from the row view, so the dialog, its inflated layout and the toast are all built with
     * that view's context.
     */
    val context: Context = rippleTitleValueView.context

    override fun bind(setting: SettingModel, listener: SettingViewDelegate) {
        super.bind(setting, listener)
        val resetSetting = setting as DeclaredLayoutResourceSetting

        rippleTitleValueView.setTitle(resetSetting.title(context))
        // The handler captures this bind's setting and listener, so rebinding the holder to
        // another setting replaces it with a handler for the new one.
        rippleTitleValueView.setOnClickListener { view ->
            showResetDialog(
                resetSetting.title(context),
                listener,
                resetSetting
            )
        }
    }

    fun showResetDialog(
        title: String,
        listener: SettingViewDelegate,
        setting: DeclaredLayoutResourceSetting
    ) {
        val builder = AlertDialog.Builder(context)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_with_disclaimer, null)
        builder.setTitle(title)

        val desclaimer = dialogView.findViewById<TextView>(R.id.disclaimer)
        desclaimer.setText(R.string.reset_disclaimer)
        builder.setView(dialogView)
        // The setting's value is not changed here; only the update call is passed on, with the
        // adapter position read at the moment the button is pressed.
        builder.setPositiveButton(context.resources.getString(R.string.all_save)) { dialogInterface, _ ->
            listener.onUpdateTriggered(setting, adapterPosition)
        }
        builder.setNegativeButton(context.resources.getString(R.string.discard)) { dialogInterface, _ ->
            Toast.makeText(
                context,
                context.resources.getString(R.string.cancel_button_clicked),
                Toast.LENGTH_SHORT
            ).show()
        }

        builder.show()
    }
}

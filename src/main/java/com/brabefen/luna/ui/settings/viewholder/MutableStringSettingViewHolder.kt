/*
 * Shows one editable text setting as a title-and-value row. Tapping the row opens a dialog whose
 * text field is filled with the current value and limited to 25 characters. Save writes the typed
 * text into the setting and passes it to the delegate with this holder's adapter position. Discard
 * only shows a toast. bind must run before any tap, because the click listener, the setting and
 * the delegate it uses are all wired up there.
 */
package com.brabefen.luna.ui.settings.viewholder

import android.content.Context
import android.content.DialogInterface
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog

import com.brabefen.luna.R
import com.brabefen.luna.commons.widgets.RippleTitleValueView
import com.brabefen.luna.model.settings.setting.DeclaredLayoutResourceSetting
import com.brabefen.luna.settings.base.model.SettingModel
import com.brabefen.luna.settings.base.view.viewholder.SettingModelViewHolder
import com.brabefen.luna.ui.settings.delegate.SettingViewDelegate
import com.google.android.material.textfield.TextInputEditText

class MutableStringSettingViewHolder(view: View) : SettingModelViewHolder(view) {
    /**
     * Looked up once, when the holder is created; later binds of a recycled holder reuse the same
     * row view.
     */
    private var titleValueView: RippleTitleValueView = view.findViewById(R.id.ag_settings_mutable_string)
    val context: Context = view.context

    companion object {
        @LayoutRes
        @JvmField
        val LAYOUT = R.layout.view_setting_mutable_string

        /**
         * Builds the dialog title from the "edit" string, a space and the setting's own title. The
         * setting must be a DeclaredLayoutResourceSetting, or the cast throws ClassCastException.
         */
        private fun onSettingClicked(
            holder: MutableStringSettingViewHolder,
            setting: SettingModel,
            listener: SettingViewDelegate,
            view: View
        ) {
            holder.showEditDialog(
                holder.context.resources.getString(R.string.edit) + " " +
                    (setting as DeclaredLayoutResourceSetting).title(holder.context),
                setting.value.toString(), listener, setting
            )
        }

        /**
         * The field starts with its cursor hidden, and the cursor only shows once the user taps
         * into it.
         */
        private fun showCursorOnClick(text: TextInputEditText, view: View) {
            text.isCursorVisible = true
        }

        private fun onSaveClicked(
            listener: SettingViewDelegate,
            setting: DeclaredLayoutResourceSetting,
            holder: MutableStringSettingViewHolder,
            text: TextInputEditText,
            di: DialogInterface,
            i: Int
        ) {
            // The value is set before the delegate is told, so onUpdateTriggered sees the new
            // text. The position lets the delegate find the row to refresh.
            setting.value = text.text.toString()
            listener.onUpdateTriggered(setting, holder.adapterPosition)
        }

        private fun onCancelClicked(
            holder: MutableStringSettingViewHolder,
            di: DialogInterface,
            i: Int
        ) {
            // The setting is left unchanged; the dialog closes through AlertDialog's default
            // button handling.
            Toast.makeText(
                holder.context,
                holder.context.resources.getString(R.string.cancel_button_clicked),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Runs on every (re)bind. The new click listener replaces the old one, so a recycled holder
     * always edits the setting it was last bound to.
     */
    override fun bind(setting: SettingModel, listener: SettingViewDelegate) {
        super.bind(setting, listener)

        (setting as DeclaredLayoutResourceSetting).run {
            titleValueView.setTitle(title(context))
            titleValueView.setValue(setting.value.toString())

            titleValueView.setOnClickListener { view -> onSettingClicked(this@MutableStringSettingViewHolder, setting, listener, view) }
        }
    }

    private fun showEditDialog(title: String, currentName: String, listener: SettingViewDelegate, setting: DeclaredLayoutResourceSetting) {
        val builder = AlertDialog.Builder(context)
        // A null root means the root layout params in the dialog layout are not applied;
        // AlertDialog.setView hosts the view instead.
        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.dialog_with_edit_text,
            null
        )

        builder.setTitle(title)

        val text = dialogView.findViewById<TextInputEditText>(R.id.dialog_input_inner).apply {
            // Restrict maximal length of input string text
            val oldFilters = filters
            // The length filter is added to any filters the layout already declares rather than
            // replacing them.
            val newFilter = InputFilter.LengthFilter(25)
            if (oldFilters.isEmpty()) {
                filters = arrayOf(newFilter)
            } else {
                // For example, one existing filter gives a two-slot array: the old filter is
                // copied to slot 0 and the length filter goes in slot 1, so no slot is left null.
                val newFilters = arrayOfNulls<InputFilter?>(filters.size + 1)
                System.arraycopy(oldFilters, 0, newFilters, 0, oldFilters.size)
                newFilters[oldFilters.size] = newFilter
                filters = newFilters
            }

            isCursorVisible = false
            // The filters are set before the text, so a stored value of 30 characters shows only
            // its first 25, and saving without edits stores those 25.
            setText(currentName)
            setOnClickListener { view -> showCursorOnClick(this, view) }
        }

        builder.setView(dialogView)

        builder.setPositiveButton(view.context.resources.getString(R.string.all_save)) { di, i ->
            onSaveClicked(listener, setting, this, text, di, i)
        }

        builder.setNegativeButton(view.context.resources.getString(R.string.discard)) { di, i ->
            onCancelClicked(this, di, i)
        }

        builder.show()
    }
}

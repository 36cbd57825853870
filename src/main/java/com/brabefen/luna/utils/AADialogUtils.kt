/*
 * Keeps one shared Bluetooth-disabled alert in a static field, reusing it across calls and
 * dismissing it when a given lifecycle ends.
 */
package com.brabefen.luna.utils

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.brabefen.luna.R
import com.afollestad.materialdialogs.MaterialDialog

object AADialogUtils {
    private var dialog: MaterialDialog? = null

    @JvmStatic
    fun showBleDisabledDialog(context: Context, lifecycleOwner: LifecycleOwner, content: String) {
        // Content is set only at creation; later calls reuse the existing text.
        if (dialog == null) {
            dialog = MaterialDialog.Builder(context)
                .title(R.string.ble_disabled_alert_title)
                .content(content)
                .positiveText(R.string.all_ok)
                .show()
        }
        if (dialog != null && !dialog!!.isShowing) {
            dialog!!.show()
        }
        // Each call registers another observer; the first owner destroyed dismisses and clears the
        // shared dialog.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
                dialog = null
            }
        })
    }
}

/*
 * Shows a notice about frequent operations that cannot be cancelled and whose only button, OK,
 * closes it. The dialog is built on its first show. Each show registers a lifecycle observer that
 * dismisses the dialog when the owner is destroyed.
 */
package com.brabefen.luna.ui.dialogHelper

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.brabefen.luna.R
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.StackingBehavior
import com.afollestad.materialdialogs.Theme

class FrequentOperationDialogHelper(
    context: Context,
    val lifecycleOwner: LifecycleOwner
) {

    /**
     * Because of autoDismiss(false), the dialog closes only through the onPositive dismiss call or
     * the lifecycle observer.
     */
    private val dialog: MaterialDialog by lazy {
        MaterialDialog.Builder(context)
            .theme(Theme.LIGHT)
            .cancelable(false)
            .stackingBehavior(StackingBehavior.ALWAYS)
            .autoDismiss(false)
            .title(R.string.frequent_operation_title_dialog)
            .content(R.string.frequent_operation_content_dialog)
            .positiveText(R.string.all_ok)
            .onPositive { _, _ -> dialog.dismiss() }
            .build()
    }

    fun showFrequentOperationDialog() {
        dialog.show()
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                dialog.dismiss()
            }
        })
    }
}

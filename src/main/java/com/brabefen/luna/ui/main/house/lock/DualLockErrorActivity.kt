/*
 * Shows a full-screen error after a failed Dual Lock operation. It inflates a view binding, sets
 * the header title and hides the header back button. Its single button closes the screen through
 * onPerformBackPress.
 */
package com.brabefen.luna.ui.main.house.lock

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityDualLockOperationErrorBinding
import com.brabefen.luna.framework.BaseActivity
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import org.slf4j.LoggerFactory

/**
 * Shows an error message when Dual Lock operation failed
 */
class DualLockErrorActivity : BaseActivity() {
    companion object {
        val LOG = LoggerFactory.getLogger(DualLockErrorActivity::class.java)

        /**
         * Builds a plain intent with no extras, because the screen reads no input.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, DualLockErrorActivity::class.java)
        }
    }

    private lateinit var errorTitle: TextView
    private lateinit var backImage: RippleFrameLayout
    private lateinit var positiveButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityDualLockOperationErrorBinding.inflate(layoutInflater)
        errorTitle = binding.headerActionBar.headerActionBarTitle
        backImage = binding.headerActionBar.headerBackButton
        positiveButton = binding.dualLockOperationErrorButton

        // The views are pulled from the binding before it becomes the content view, and are
        // configured afterwards.
        setContentView(binding.root)

        errorTitle.text = getString(R.string.dual_lock_linked_operation_error_title)
        // With the header back button hidden, the positive button is the only on-screen way out.
        backImage.visibility = View.GONE
        // Delegates to onPerformBackPress from BaseActivity, so tapping the button does the same
        // as the back action.
        positiveButton.setOnClickListener { onPerformBackPress() }
    }
}

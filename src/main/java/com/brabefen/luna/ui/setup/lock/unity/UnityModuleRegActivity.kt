/*
 * Hosts the Unity module registration flow. createIntent packs a lock id and a clear-entry-codes
 * flag into the intent. onCreate then either closes at once or starts the registration navigation
 * graph, passing both values as arguments to its start destination. The header button opens a
 * confirm dialog, and choosing exit ends the activity with RESULT_OK.
 */
package com.brabefen.luna.ui.setup.lock.unity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityUnityModuleRegistrationBinding
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class UnityModuleRegActivity : Hilt_UnityModuleRegActivity() {

	companion object {
		private const val KEY_CLEAR_ENTRY_CODES = "luna::clearCodes"
		private const val KEY_LOCK_ID = "com.brabefen.lock_extras_key"
		@JvmStatic
		fun createIntent( context: Context?, lockId: String?, clearExistingEntryCodes: Boolean ): Intent {
			return Intent(context, UnityModuleRegActivity::class.java)
				.putExtra(KEY_LOCK_ID, lockId)
				.putExtra(KEY_CLEAR_ENTRY_CODES, clearExistingEntryCodes)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		val binding = ActivityUnityModuleRegistrationBinding.inflate(layoutInflater)
		// Setup Action Bar
		val headerActionBar = binding.headerActionBar
		headerActionBar.headerActionBarTitle.text = getString(R.string.action_bar_title_register_module)
		headerActionBar.headerActionBarButton.setOnClickListener { onPerformBackPress() }

		setContentView(binding.root)


		// A missing or empty lock id, as from createIntent(ctx, null, true), ends the activity at
		// once with RESULT_OK, the same result code the exit dialog returns.
		if (intent?.extras?.getString(KEY_LOCK_ID).isNullOrEmpty()) {
			setResult(Activity.RESULT_OK)
			finish()
		} else {
			// The flag falls back to false when the extra or the extras bundle is absent.
			val clearExistingEntryCodes: Boolean = intent?.extras?.getBoolean(KEY_CLEAR_ENTRY_CODES, false) ?: false
			val args = UnityModuleRegCheckRegistrationFragmentArgs.Builder().apply {
				lockId = intent.extras?.getString(KEY_LOCK_ID)
				this.clearExistingEntryCodes = clearExistingEntryCodes
				retryShouldShowError = false
			}.build()
			// setContentView must run before this lookup so the container with this id is in the
			// view hierarchy; the args bundle is handed to the graph's start destination.
			Navigation.findNavController(this, R.id.unity_module_reg_fragment)
				.setGraph(R.navigation.nav_unity_module_registration, args.toBundle())
 		}
	}

	/**
	 * Reached from the header button; nothing closes unless the positive button is pressed, and
	 * the negative button only dismisses the dialog.
	 */
	override fun onPerformBackPress() {
		MaterialDialog.Builder(this)
			.title(R.string.dialog_setup_quite_title)
			.content(R.string.dialog_setup_quite_message)
			.positiveText(R.string.dialog_exit)
			.negativeText(R.string.dialog_resume)
			.onPositive { _, _ ->
				// Report completion to the caller and close.
				setResult(Activity.RESULT_OK)
				finish()
			}
			.show()
	}
}

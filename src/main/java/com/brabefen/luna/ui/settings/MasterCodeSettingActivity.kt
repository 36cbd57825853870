/*
 * Screen for viewing and saving a master code for the lock whose id arrives as an intent extra.
 * The activity passes that id to a Hilt-assisted view model factory. It forwards save clicks and
 * keyboard appearance to the view model, and renders each result the view model publishes on
 * viewState. Processing swaps the form for a loader. Success fills the field, shows the keyboard,
 * relabels the button or closes the screen. Failure restores the form, or closes the screen, and
 * reports the cause in a dialog or toast.
 */
package com.brabefen.luna.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels

import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityMasterCodeSettingsBinding
import com.brabefen.luna.model.settings.MasterCodeException.MasterCodeLengthException
import com.brabefen.luna.model.settings.MasterCodeException.MasterCodeScopeLengthException
import com.brabefen.luna.ui.settings.viewmodel.MasterCodeSettingsViewModel
import com.brabefen.luna.ui.settings.viewmodel.MasterCodeSettingsViewModel.ViewState
import com.brabefen.luna.ui.settings.viewmodel.MasterCodeSettingsViewModelFactory
import com.brabefen.luna.utils.EmptyCharSequenceInspector
import com.brabefen.luna.utils.KeyboardUtils
import com.brabefen.luna.utils.OnKeyboardVisibilityListener
import com.brabefen.luna.utils.addKeyboardStateListener
import com.brabefen.luna.utils.viewbinding.ViewBindingLazy
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.afollestad.materialdialogs.MaterialDialog

import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback

import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
internal class MasterCodeSettingActivity : Hilt_MasterCodeSettingActivity() {

    /**
     * The view model is created lazily on first access, so the lock id is read from the launching
     * intent at that moment; a missing extra gives the factory null.
     */
    private val viewModel: MasterCodeSettingsViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<MasterCodeSettingsViewModelFactory> {
                it.create(intent.getStringExtra("com.brabefen.lock_extras_key"))
            }
        }
    )

    private val binding by ViewBindingLazy(ActivityMasterCodeSettingsBinding::class, this)

    companion object {

        val LOG: Logger = LoggerFactory.getLogger(MasterCodeSettingActivity::class.java)

        @JvmStatic
        fun createIntent(context: Context, lockId: String?): Intent {
            return Intent(context, MasterCodeSettingActivity::class.java).apply {
                // This key must match the one read when the view model is created, or the factory
                // receives null.
                putExtra("com.brabefen.lock_extras_key", lockId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        binding.headerActionBar.setNavigationOnClickListener(::onBackClick)
        binding.manageMasterCodeSave.setOnClickListener(::onSaveClick)

        // Only the keyboard appearing reaches the view model; hiding is just logged.
        addKeyboardStateListener(object : OnKeyboardVisibilityListener {
            override fun onKeyboardHide() = LOG.info("The soft keyboard disappeared")
            override fun onKeyboardShow() {
                LOG.info("The soft keyboard appeared")
                viewModel.onKeyboardShowAction()
            }
        })

        // Results are delivered through an observer tied to this activity's lifecycle and all pass
        // through handleResult.
        viewModel.viewState.observe(this) { handleResult(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onSaveClick(view: View) {
        // Surrounding whitespace is trimmed before validation, so a field of spaces is sent as an
        // empty string.
        viewModel.clickEditAction(binding.masterCodeEditText.text.toString().trim())
    }

    private fun handleResult(result: ViewModelResult<ViewState>) {
        // A result that matches none of the three branches is ignored.
        when {
            result is Processing -> {
                showLoading()
                hideForm()
            }
            result is Success -> {
                hideLoading()
                handleSuccess(result)
            }
            result is Failure -> {
                hideLoading()
                // Code 132 closes the screen instead of restoring the form, but the cause below is
                // still reported.
                if (result.suplErrCode == 132) {
                    finish()
                } else {
                    showForm()
                }
                when (val cause = result.cause) {
                    is MasterCodeScopeLengthException -> {
                        // The two placeholders receive the bounds as strings, e.g. min 4 and max 8
                        // give "4" and "8".
                        showErrorDialog(
                            String.format(
                                getString(R.string.master_code_invalid_scope_length),
                                cause.pinLengthMin.toString(),
                                cause.pinLengthMax.toString()
                            )
                        )
                    }
                    is MasterCodeLengthException -> {
                        // Only the single required length is inserted here, e.g. 6 gives "6".
                        showErrorDialog(
                            String.format(
                                getString(R.string.master_code_invalid_length),
                                "${cause.pinLength}"
                            )
                        )
                    }
                    else -> {
                        val message = getString(R.string.all_something_went_wrong)
                        EmptyCharSequenceInspector.invoke(message)
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    private fun showErrorDialog(content: String) {
        MaterialDialog.Builder(this)
            .title(R.string.all_something_went_wrong_title)
            .content(content)
            .positiveText(R.string.all_ok)
            .show()
    }

    /**
     * Four view states are handled here, and only SetMasterCodeSucceed ends the activity.
     */
    private fun handleSuccess(result: Success<ViewState>) {
        when (val value = result.value) {
            is ViewState.SetMasterCodeSucceed -> finish()
            is ViewState.ShowKeyBoard -> {
                KeyboardUtils.showKeyboard(binding.masterCodeEditText)
            }
            is ViewState.MasterCodeViewStateData -> {
                // The stored code is shown with the cursor after its last character, e.g. "1234"
                // puts the selection at 4.
                binding.masterCodeEditText.apply {
                    setText(value.masterCode)
                    setSelection(value.masterCode.length)
                }

                // The length filter is installed after setText, so it only limits what the user
                // types from now on, e.g. a max of 6 rejects a seventh digit.
                applyPinLengthFilter(value.pinLengthMax)
                showForm()
            }
            is ViewState.ShowDone -> {
                binding.manageMasterCodeSave.text =
                    getString(R.string.master_code_settings_button_done)
            }
        }
    }

    private fun hideLoading() {
        binding.loadingMasterCodeView.visibility = View.GONE
    }

    private fun hideForm() {
        binding.run {
            masterCodeEditText.visibility = View.GONE
            managePinTitle.visibility = View.GONE
            manageMasterCodeSave.visibility = View.GONE
        }
    }

    private fun applyPinLengthFilter(pinLength: Int) {
        // Assigning a new array replaces every filter already on the field, including any set in
        // the layout.
        binding.masterCodeEditText.filters = arrayOf(InputFilter.LengthFilter(pinLength))
    }

    private fun showLoading() {
        // Each time loading starts, the keyboard is dismissed before the loader appears.
        KeyboardUtils.hideKeyboard(this)
        binding.loadingMasterCodeView.visibility = View.VISIBLE
    }

    /**
     * This does not touch the loader; every caller hides it beforehand.
     */
    private fun showForm() {
        binding.run {
            masterCodeEditText.visibility = View.VISIBLE
            managePinTitle.visibility = View.VISIBLE
            manageMasterCodeSave.visibility = View.VISIBLE
        }
    }
}

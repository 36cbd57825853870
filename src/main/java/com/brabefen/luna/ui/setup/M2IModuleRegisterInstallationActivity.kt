/*
 * Shows module registration instructions for a device named by a universal device id and a serial
 * number passed in the launch intent, and reports the user's choice back to the caller through
 * result codes. createIntent stores both values under private extra keys. onCreate requires both
 * keys, then asks a view model for the registration resource and fills texts, title and background
 * image as results arrive. The continue button ends with RESULT_FINISH and toolbar navigation ends
 * with RESULT_BACK.
 */
package com.brabefen.luna.ui.setup

import com.brabefen.luna.framework.BaseActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.databinding.ActivityModuleRegisterInstructionsBinding
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModel
import com.brabefen.luna.model.deviceResourceModel.DeviceResourceViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
@StabilityInferred(parameters = 1)
class M2IModuleRegisterInstallationActivity : BaseActivity() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(M2IModuleRegisterInstallationActivity::class.java.simpleName)
        /**
         * These custom codes differ from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so a
         * caller can tell continue from back.
         */
        const val RESULT_FINISH = 1001
        const val RESULT_BACK = 1002
        /**
         * The keys are private, so createIntent is the only way to supply them.
         */
        private const val M2I_UNIVERSAL_DEVICE_ID = "M2IModuleRegisterInstallationActivity:universalDeviceId"
        private const val M2I_SERIAL_NUMBER = "M2IModuleRegisterInstallationActivity:serialNumber"

        @JvmStatic
        fun createIntent(activity: Activity, universalDeviceId: String?, serialNumber: String?): Intent {
            val intent = Intent(activity, M2IModuleRegisterInstallationActivity::class.java)
            intent.putExtra(M2I_UNIVERSAL_DEVICE_ID, universalDeviceId)
            intent.putExtra(M2I_SERIAL_NUMBER, serialNumber)
            return intent
        }
    }


    private fun onContinueClick(view: View) {
        setResult(RESULT_FINISH)
        finish()
    }

    private fun onNavigationClick(view: View) {
        finishWithBack()
    }

    /**
     * The toolbar navigation click also goes through here.
     */
    fun finishWithBack() {
        setResult(RESULT_BACK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated on first access by setContentView; every later use shares that
        // one instance.
        val binding: ActivityModuleRegisterInstructionsBinding by lazy {
            ActivityModuleRegisterInstructionsBinding.inflate(layoutInflater)
        }
        setContentView(binding.root)

        val extras = intent.extras
        if (extras != null) {
            // Both keys are required. A missing key ends the screen before the click listeners
            // below are attached.
            if (!extras.containsKey(M2I_UNIVERSAL_DEVICE_ID) || !extras.containsKey(M2I_SERIAL_NUMBER)) {
                // No setResult is called here, so the caller gets the default RESULT_CANCELED.
                finish()
                return
            } else {
                val universalDeviceId = extras.getString(M2I_UNIVERSAL_DEVICE_ID)
                val serialNumber = extras.getString(M2I_SERIAL_NUMBER)
                // The view model is built through its Hilt assisted factory with default arguments
                val deviceResourceViewModel: DeviceResourceViewModel by viewModels(
                    extrasProducer = {
                        defaultViewModelCreationExtras.withCreationCallback<DeviceResourceViewModelFactory> { factory ->
                            factory.create()
                        }
                    }
                )
                // Both ids may be null here, since the key check only tests presence.
                val deviceResult = deviceResourceViewModel.getModuleRegistrationResource(universalDeviceId, serialNumber, null)
                // The observer is bound to this activity's lifecycle. Processing shows the
                // spinner, Success hides it and fills the views, and Failure hides it, logs the
                // error and closes the screen.
                deviceResult.observe(this@M2IModuleRegisterInstallationActivity) { result ->
                    when (result) {
                        is ViewModelResult.Processing -> {
                            binding.moduleRegisterProgressbar.visibility = View.VISIBLE
                        }
                        is ViewModelResult.Success -> {
                            binding.moduleRegisterProgressbar.visibility = View.GONE
                            // When contents is null, each text is set to null.
                            binding.moduleRegisterInstructionsMessagePrimary.text = result.value.contents?.messageTitle
                            binding.moduleRegisterInstructionsMessageSecondary.text = result.value.contents?.description
                            binding.moduleRegisterContinueBtn.text = result.value.contents?.primaryButtonText
                            binding.headerActionBar.headerToolbar.title = result.value.contents?.title
                            // Glide.with(activity) ties the image load to this activity's
                            // lifecycle.
                            Glide.with(this@M2IModuleRegisterInstallationActivity).load(result.value.mediaUrls?.backgroundImage).into(binding.moduleRegisterInstructionsImage)
                        }
                        is ViewModelResult.Failure -> {
                            binding.moduleRegisterProgressbar.visibility = View.GONE
                            LOG.error("get device resource error: ${result.error.message}")
                            // Like the missing-key path, this leaves the default RESULT_CANCELED
                            // rather than either custom code.
                            finish()
                        }
                    }
                }
            }
        } else {
            // Without extras the base class's back handling runs instead of finish. There is no
            // return, so the listeners below are still attached.
            super.onPerformBackPress()
        }

        // This is reached only when onCreate did not return early.
        binding.moduleRegisterContinueBtn.setOnClickListener{ view -> onContinueClick(view) }
        binding.headerActionBar.headerToolbar.setNavigationOnClickListener{ view -> onNavigationClick(view) }
    }
}

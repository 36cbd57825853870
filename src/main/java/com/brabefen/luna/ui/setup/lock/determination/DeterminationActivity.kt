/*
 * Hosts the lock setup determination flow in Compose and turns its outcome into an activity
 * result. Callers build the launch intent with createIntent, and the lazy fields read the same
 * three extras back. The questionnaire id seeds the view model through its Hilt factory, while the
 * serial number and universal device id are used only to pick the quit confirmation type.
 * ScreenHost gets three callbacks: submit finishes with RESULT_OK and the selection, cancel and
 * back finish with RESULT_CANCELED, and quit starts the keychain intent.
 */
package com.brabefen.luna.ui.setup.lock.determination

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog.Type
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import com.brabefen.luna.ui.setup.reskin.SerialNumberCollectorUtil
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class DeterminationActivity : Hilt_DeterminationActivity() {

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(DeterminationActivity::class.java)

        /**
         * The extra keys here must match the ones the lazy fields read. Null arguments are still
         * put, as null extras.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            questionnaireId: String?,
            universalDeviceId: String?,
            serialNumber: String?
        ): Intent = Intent(context, DeterminationActivity::class.java)
            .putExtra("questionnaire_id", questionnaireId)
            .putExtra("universal_device_id", universalDeviceId)
            .putExtra("serial_number", serialNumber)
    }

    /**
     * A missing extra becomes an empty string, so the factory and resolveQuitType never get null.
     */
    private val questionnaireId: String by lazy {
        intent.getStringExtra("questionnaire_id").orEmpty()
    }

    private val universalDeviceId: String by lazy {
        intent.getStringExtra("universal_device_id").orEmpty()
    }

    private val serialNumber: String by lazy {
        intent.getStringExtra("serial_number").orEmpty()
    }

    enum class NavArgs {
        QuestionId,
        Message
    }

    enum class Routes {
        Loading,
        Start,
        End,
        Determination,
        Error
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            val viewModel =
                hiltViewModel<DeterminationViewModel, DeterminationViewModel.Factory>(creationCallback = { factory ->
                    factory.create(questionnaireId)
                })
            ScreenHost(
                viewModel,
                this::submitSelectionResult,
                this::cancel,
                this::quit,
                resolveQuitType()
            )
        }
    }

    fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onPerformBackPress() {
        cancel()
    }

    /**
     * The serial number is checked before the universal device id, and a blank value skips its
     * check. Example: a blank serial with a door position sensor id still gives
     * QuitDoorPositionSensorSetup.
     */
    private fun resolveQuitType(): Type = when {
        serialNumber.isNotBlank() && with(SerialNumberCollectorUtil) { serialNumber.isDoorPositionSensor() } ->
            Type.QuitDoorPositionSensorSetup
        universalDeviceId.isNotBlank() && with(SerialNumberCollectorUtil) { universalDeviceId.isDoorPositionSensor() } ->
            Type.QuitDoorPositionSensorSetup

        else -> Type.QuitDeviceSetupBeforeRegistration
    }

    fun quit() {
        startActivity(LunaIntents.clearActivityStackToKeychainIntent(this))
    }

    /**
     * Writes onto the activity's own launch intent and returns it as the result, so the launch
     * extras go back too. A HostHardwareId selection also gets its id under a separate key.
     */
    fun submitSelectionResult(selection: DeterminatorSelection) {
        when (selection) {
            is DeterminatorSelection.HostHardwareId ->
                intent.putExtra(
                    "hostHardwareID",
                    selection.hostHardwareId
                )
            else -> {
                // Only a host hardware selection gets its own extra.
            }
        }
        setResult(RESULT_OK, intent.putExtra("DeterminatorSelection", selection))
        finish()
    }
}

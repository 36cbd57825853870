package com.brabefen.luna.keypads

import android.app.Activity
import android.content.Intent
import com.brabefen.luna.utils.Compatibility
import com.brabefen.luna.utils.LunaIntents

/**
 * Utility interface over the glue logic for setup activities on a mobile application.
 */
interface IKeypadSetup {

    /**
     * Describes how the setup activity ended.
     */
    enum class KeypadSetupResultCommand {
        CONTINUE_SETUP,
        RETRY_STEP,
        RESTART_SETUP,
        SETUP_COMPLETED,
        QUIT
    }

    /**
     * Stores the setup result command as an extra on this intent.
     */
    fun Intent.setSetupResultCommand(command: KeypadSetupResultCommand): Intent {
        // The enum is stored as a Serializable extra, keyed by ROUTE_PARAM.
        return putExtra(ROUTE_PARAM, command)
    }

    /**
     * Retrieves the setup result command from this intent, or null if it is absent.
     */
    fun Intent?.getSetupResultCommand(): KeypadSetupResultCommand? {
        // A null intent and a missing extra both give null.
        return this?.let { Compatibility.getSerializableCompat(it, ROUTE_PARAM, KeypadSetupResultCommand::class.java) }
    }

    /**
     * Retrieves the setup result command from this intent.
     * An error will be thrown if the intent or the extra data is null.
     */
    fun Intent?.requireSetupResultCommand(): KeypadSetupResultCommand {
        // A null intent and a missing extra both throw this same exception.
        val exception = IllegalStateException(
            "Failed to get parceled setup command result",
            kotlin.NullPointerException("The intent is null")
        )
        this ?: throw exception
        val requiredParcel = Compatibility.requireSerializableCompat(this, ROUTE_PARAM, KeypadSetupResultCommand::class.java)
            ?: throw exception
        return requiredParcel
    }

    fun Activity.restartSetupFlow() {
        // CLEAR_TASK only takes effect together with NEW_TASK. Together they drop the whole
        // current task, so Back cannot return to earlier setup screens.
        val intent = Intent(
            this,
            LunaIntents.getNewDeviceSetupActivityClass()
        ).addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                Intent.FLAG_ACTIVITY_NEW_TASK
        )
        this.startActivity(intent)
    }

    companion object {
        /**
         * Writing and reading both go through this one key. Changing it on one side only would
         * stop every read from finding the extra.
         */
        private const val ROUTE_PARAM = "Keypad_Setup_Identifier"
        const val RESULT_RETRY_SETUP = 2000
        const val RESULT_SUCCESSFUL_SETUP = 2001
        const val RESULT_QUIT = 2003
    }
}

/*
 * Hosts the alarm user credentials flow in a navigation container and starts it at the credentials
 * processing screen. Callers build the launch intent with createIntent, which stores the alarm id,
 * user id, route name and alarm code as extras. onCreate reads them back and passes them on as
 * navigation arguments. The route travels as the enum constant's name string.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessManagement

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityAlarmUserCredentialsManagementBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlarmUserCredentialsManagementActivity: Hilt_AlarmUserCredentialsManagementActivity() {

    companion object {
        private const val EXTRA_ALARM_ID = "alarm_id"
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_CREDENTIALS_ROUTE = "credentials_route"
        private const val EXTRA_CREDENTIALS_CODE = "alarm_code"

        /**
         * All four extras are always written, but onCreate only requires the alarm id, user id and
         * route before it starts navigation.
         */
        fun createIntent(
            context: Context,
            alarmId: String,
            userId: String,
            route: CredentialsRoute,
            alarmCode: String
        ): Intent {
            return Intent(context, AlarmUserCredentialsManagementActivity::class.java)
                .putExtra(EXTRA_ALARM_ID, alarmId)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_CREDENTIALS_ROUTE, route.name)
                .putExtra(EXTRA_CREDENTIALS_CODE, alarmCode)
        }
    }

    lateinit var binding: ActivityAlarmUserCredentialsManagementBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlarmUserCredentialsManagementBinding.inflate(layoutInflater)

        // Resize mode makes the window shrink for the soft keyboard, so hosted content is laid out
        // above the keyboard rather than covered by it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setContentView(binding.root)

        // The alarm code is left out of this check; a launch without a code still starts the flow,
        // and the code falls back to an empty string below.
        val hasVaulesSet = intent.run { hasExtra(EXTRA_ALARM_ID) && hasExtra(EXTRA_USER_ID) && hasExtra(EXTRA_CREDENTIALS_ROUTE) }
        // Navigating only on a fresh start avoids pushing the processing screen again after a
        // recreation such as a rotation, when the restored back stack already holds it.
        if(hasVaulesSet && savedInstanceState == null) {
            val alarmId = intent.getStringExtra(EXTRA_ALARM_ID) ?: ""
            val userId = intent.getStringExtra(EXTRA_USER_ID) ?: ""
            val alarmCode = intent.getStringExtra(EXTRA_CREDENTIALS_CODE) ?: ""
            // Given the hasExtra check above, this default only matters if the route extra holds
            // null or a value that is not a String.
            val credentialsRoute = intent.getStringExtra(EXTRA_CREDENTIALS_ROUTE) ?: CredentialsRoute.CREATE_ALARM_CODE.name
            Navigation.findNavController(this, R.id.alarm_user_credentials_fragment).navigate(
                R.id.credentialsProcessingFragment,
                CredentialsProcessingFragmentArgs.Builder(alarmId, userId, credentialsRoute, alarmCode)
                    .build().toBundle()
            )
        }
    }

    /**
     * Passed by name through the intent and the navigation arguments, so renaming a constant
     * changes the string the receiving screen gets.
     */
    enum class CredentialsRoute {
        CREATE_ALARM_CODE,
        MANAGE_ALARM_CODE,
        CHANGE_SECURITY_AREA,
        REGISTER_KEY_FOB,
        MANAGE_KEY_FOB,
        SEND_ALARM_CODE
    }
}

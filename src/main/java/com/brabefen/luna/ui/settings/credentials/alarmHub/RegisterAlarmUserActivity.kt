/*
 * Hosts a navigation flow that sets up alarm-user registration for one house. The caller builds
 * the intent with getIntent, which stores the house ID under the same key that onCreate reads
 * back. onCreate looks that house up through the injected repository and hands it to the
 * activity-scoped view model. When the house owns alarm hubs, it also preselects the first one. A
 * shared toolbar stays hidden except on three destinations, where it shows the destination label,
 * and its navigation button pops the back stack.
 */
package com.brabefen.luna.ui.settings.credentials.alarmHub

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.util.Pair
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityRegisterAlarmUserBinding
import com.brabefen.luna.repository.HouseRepository
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class RegisterAlarmUserActivity : Hilt_RegisterAlarmUserActivity() {

    @Inject
    lateinit var houseRepository: HouseRepository

    lateinit var binding: ActivityRegisterAlarmUserBinding
    private val viewModelLazy = viewModels<ManageEntryCodeViewModel>()
    private val manageEntryCodeViewModel: ManageEntryCodeViewModel get() = viewModelLazy.value
    lateinit var navController: NavController

    companion object {
        fun getIntent(context: Context, houseID: String): Intent {
            return Intent(context, RegisterAlarmUserActivity::class.java).putExtra(
                "com.brabefen.house_extras_key",
                houseID
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterAlarmUserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the lookup yields null, the view model gets no house and no hub is preselected.
        houseRepository.houseFromDB(intent.getStringExtra("com.brabefen.house_extras_key"))?.let { house ->
            manageEntryCodeViewModel.setHouse(house)
            // Preselect the first owned alarm hub
            if (house.hasAlarms() && house.ownedAlarmHubs().isNotEmpty()) {
                val hub = house.ownedAlarmHubs().first()

                // The chosen hub starts with no rule and an empty code string.
                manageEntryCodeViewModel.setAlarmRule(Pair(hub, null))
                manageEntryCodeViewModel.setAlarmCode(Pair(hub, ""))
            }
        }

        // This has to come after setContentView, because the navigation host is looked up in the
        // inflated layout.
        navController = Navigation.findNavController(this, R.id.create_alarm_codee_fragment)

        // The toolbar stays hidden until the listener below reaches one of the destinations that
        // need it.
        binding.actionbar.root.visibility = View.GONE
        binding.actionbar.headerToolbar.setNavigationOnClickListener { this.onBackClicked(it) }

        // The toolbar is shown only on destinations that need it
        navController.addOnDestinationChangedListener { _, navDestination: NavDestination, _ ->
            when (navDestination.id) {
                R.id.accessScheduleFragment,
                R.id.chooseUserAlarmSecurityAreaFragment,
                R.id.sendCodeViaSMSFragment -> {
                    binding.actionbar.root.visibility = View.VISIBLE
                    binding.actionbar.headerToolbar.title = navDestination.label
                }
                else -> binding.actionbar.root.visibility = View.GONE
            }
        }
    }

    private fun onBackClicked(view: View) {
        // Back steps through the navigation graph instead of finishing the activity.
        navController.popBackStack()
    }

    override fun finish() {
        // The transition is set after finishing, so the screen slides out to the right.
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}

/*
 * Shows a registration prompt whose positive button follows the Bluetooth status published by an
 * activity-scoped RegisterCredentialForUserViewModel. onCreateView inflates the layout, caches the
 * views, hides the progress and loading views and starts the positive controls disabled.
 * onViewCreated then fetches the shared view model and observes bleStatus, which turns the
 * controls on only for BLE_ENABLE. A click disables the container and observes nextCodePage(); a
 * Success result navigates to the returned destination. The companion functions take the fragment
 * as a parameter and work on the views it has cached.
 */
package com.brabefen.luna.ui.settings.credentials

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.brabefen.luna.databinding.FragmentCredentialManagerBinding
import com.brabefen.luna.ui.BaseFragment
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import com.brabefen.luna.utils.AuResult
import org.slf4j.LoggerFactory

/**
 * Registration screen whose continue button is enabled only while Bluetooth is enabled;
 * pressing it requests the next page and navigates there.
 */
class ManagerRegisterCredentialFragment : BaseFragment() {

    lateinit var coordinatorLayout: CoordinatorLayout
    lateinit var message : TextView
    lateinit var subMessage: TextView
    lateinit var positiveContainer : RippleFrameLayout
    lateinit var positiveButton: TextView
    lateinit var registerCredentialForUserViewModel: RegisterCredentialForUserViewModel

    companion object {

        private val logger = LoggerFactory.getLogger(ManagerRegisterCredentialFragment::class.java)
        /**
         * A click can only arrive after bleStatus has enabled the container, which happens after
         * onViewCreated has set registerCredentialForUserViewModel.
         */
        fun onPositiveClick(fragment: ManagerRegisterCredentialFragment, view: View?) {
            // Blocks repeat taps while the page request is pending; onRegisterResult re-enables
            // the container on every result.
            fragment.positiveContainer.isEnabled = false
            // Each click adds an observer tied to viewLifecycleOwner, so it stops receiving
            // results once the view is destroyed.
            fragment.registerCredentialForUserViewModel.nextCodePage().observe(fragment.viewLifecycleOwner, Observer { result ->
                onRegisterResult(fragment, result)
            })
        }

        /**
         * navigationContent picks the nav host view inside the activity and navigationRes the
         * destination. Only the container is re-enabled here, so positiveButton keeps whatever
         * state bleStatus last set.
         */
        fun onRegisterResult(fragment: ManagerRegisterCredentialFragment, result: AuResult<RegisterCredentialForUserViewModel.Companion.NavClass>) {
            if (result is AuResult.Success) {
                fragment.positiveContainer.isEnabled = true
                Navigation.findNavController(
                    fragment.requireActivity(),
                    result.value.navigationContent
                ).navigate(result.value.navigationRes)
            } else {
                logger.debug("not for this page")
                fragment.positiveContainer.isEnabled = true
            }
        }

         /**
          * A null status and any constant other than the two listed fall to else, which disables
          * the controls just as BLE_DISABLE does.
          */
         fun onBleStatusChanged(fragment: ManagerRegisterCredentialFragment, status: RegisterCredentialForUserViewModel.Companion.BleStatus?) {
             when(status){
                 RegisterCredentialForUserViewModel.Companion.BleStatus.BLE_ENABLE-> {
                     fragment.positiveButton.isEnabled = true
                     fragment.positiveContainer.isEnabled = true
                 }
                 RegisterCredentialForUserViewModel.Companion.BleStatus.BLE_DISABLE ->  {
                     logger.debug("the ble status disable ")
                     fragment.positiveButton.isEnabled = false
                     fragment.positiveContainer.isEnabled = false
                 }

                 else -> {
                     logger.debug("the ble status wrong ")
                     fragment.positiveButton.isEnabled = false
                     fragment.positiveContainer.isEnabled = false
                 }
             }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by super is ignored; this fragment returns its own binding root.
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = FragmentCredentialManagerBinding.inflate(inflater, container, false)
        coordinatorLayout = binding.coordinatorLayoutF
        message = binding.registerCredentialMessage
        subMessage = binding.registerCredentialSubMessage
        positiveContainer = binding.registerCredentialPositive
        positiveButton = binding.registerCredentialPositiveButton
        binding.registerCredentialProgressContainer.visibility = View.GONE
        binding.registerCredentialLoadingText.visibility = View.GONE
        binding.registerCredentialPositive.visibility = View.VISIBLE
        // Both controls start disabled and stay so until bleStatus reports BLE_ENABLE.
        binding.registerCredentialPositive.isEnabled = false
        binding.registerCredentialPositiveButton.isEnabled = false

        positiveContainer.setOnClickListener {
            onPositiveClick(this, it)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity gives the same instance that RegisterCredentialCodeFragment
        // obtains, so the two screens share its state.
        registerCredentialForUserViewModel =
            ViewModelProviders.of(requireActivity()).get(RegisterCredentialForUserViewModel::class.java)

        registerCredentialForUserViewModel.bleStatus.observe(viewLifecycleOwner, Observer { status  ->
         onBleStatusChanged(this, status)
        })

    }
}

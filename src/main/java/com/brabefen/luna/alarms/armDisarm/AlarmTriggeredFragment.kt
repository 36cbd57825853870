package com.brabefen.luna.alarms.armDisarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.brabefen.luna.alarms.data.dto.CredentialsResponse
import com.brabefen.luna.alarms.model.AlarmHub
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AlarmTriggeredFragment : Hilt_AlarmTriggeredFragment() {

    /**
     * Created lazily on first access, so alarm and credentials must already be assigned by then,
     * or the lateinit read throws.
     */
    private val viewModel by viewModels<AlarmTriggeredViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<AlarmTriggeredViewModelFactory> { factory ->
                factory.create(alarm, credentials)
            }
        }
    )

    private lateinit var alarm: AlarmHub
    private lateinit var credentials: CredentialsResponse

    companion object {
        const val ALARM_TRIGGERED_FRAGMENT: String = "ALARM_TRIGGERED_FRAGMENT"

        fun newInstance(
            alarm: AlarmHub,
            credentials: CredentialsResponse,
        ): AlarmTriggeredFragment {
            val f = AlarmTriggeredFragment()
            val bundle = Bundle()

            // These keys must match the ones read back in onCreateView.
            bundle.putParcelable("ALARM_HUB_EXTRAS_KEY", alarm)
            bundle.putParcelable("CREDENTIALS_KEY", credentials)

            f.arguments = bundle
            return f
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Must run before setContent touches viewModel, because the factory reads these fields.
        // The casts throw if either argument is missing.
        requireArguments().apply {
            alarm = get("ALARM_HUB_EXTRAS_KEY") as AlarmHub
            credentials = get("CREDENTIALS_KEY") as CredentialsResponse
        }

        return ComposeView(requireContext()).apply {
            setContent {
                val state = viewModel.state.collectAsState()

                // Unit key runs this once per composition. repeatOnLifecycle restarts listening on
                // each STARTED and cancels it on STOPPED, tied to the view lifecycle rather than
                // to the composition.
                LaunchedEffect(key1 = Unit) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                            viewModel.listenForAlarmEvents()
                        }
                    }
                }

                AlarmTriggeredScreen(
                    state = state.value,
                    onBypassSensor = this@AlarmTriggeredFragment::setResultAndPopBackStack,
                    onBackClicked = this@AlarmTriggeredFragment::popBackStack
                )
            }
        }
    }

    private fun setResultAndPopBackStack() {
        // Posted on the activity's fragment manager, so a listener must be registered there under
        // the same request key.
        requireActivity().supportFragmentManager.setFragmentResult(
            "BYPASS_SENSORS_REQUEST_KEY",
            bundleOf("SHOULD_DISARM_ALARM_KEY" to true)
        )
        popBackStack()
    }

    private fun popBackStack() {
        requireActivity().supportFragmentManager.popBackStack()
    }
}

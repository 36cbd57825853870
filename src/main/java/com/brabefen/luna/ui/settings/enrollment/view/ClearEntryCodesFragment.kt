/*
 * Runs the entry-code clearing step of module enrollment. It inflates a layout, places an image
 * child fragment, and forwards results from a per-screen view model to an enrollment view model
 * scoped to the activity. The clearing view model is built through a Hilt creation callback from
 * the navigation argument, so navArgs must be readable when that view model is first accessed.
 * onViewCreated starts observing before it adds the image fragment. Only Success results reach
 * processViewState, which hands either outcome's wrapped view state to processEvent.
 */
package com.brabefen.luna.ui.settings.enrollment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.databinding.FragmentEntryCodesClearingBinding
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ClearEntryCodesViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ClearEntryCodesViewModel.ClearEntryCodesViewState
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ClearEntryCodesViewModel.ClearEntryCodesViewState.ClearEntryCodesComplete
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ClearEntryCodesViewModel.ClearEntryCodesViewState.ClearEntryCodesCompleteWithError
import com.brabefen.luna.ui.settings.enrollment.viewmodel.ClearEntryCodesViewModelFactory
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EnrollmentBaseViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class ClearEntryCodesFragment: Hilt_ClearEntryCodesFragment() {

    private lateinit var binding: FragmentEntryCodesClearingBinding

    private val navArgs: ClearEntryCodesFragmentArgs by navArgs()

    private val enrollmentViewModel by activityViewModels<EnrollmentBaseViewModel>()

    /**
     * The navigation argument is cast to ModuleConfigViewState.ClearEntryCodes, so any other
     * subtype throws ClassCastException when the view model is first created.
     */
    private val clearEntryCodesViewModel by viewModels<ClearEntryCodesViewModel>(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<ClearEntryCodesViewModelFactory> { factory ->
                factory.create(navArgs.moduleClearEntryCodesFragmentArgument as ModuleConfigViewState.ClearEntryCodes)
            }
        }
    )

    private fun observeClearEntryCodeViewState() {
        // Because it is bound to viewLifecycleOwner, the observer is removed when the view is
        // destroyed, and each new view registers its own. Failure and Processing results do
        // nothing here.
        clearEntryCodesViewModel.clearEntryCodeViewState.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                is ViewModelResult.Failure -> {}
                is ViewModelResult.Processing -> {}
                is ViewModelResult.Success -> processViewState(viewState.value)
            }
        }
    }

    private fun processViewState(entryCodeViewState: ClearEntryCodesViewState) {
        // Both branches forward the wrapped viewState unchanged and differ only in the logged
        // message.
        when (entryCodeViewState) {
            is ClearEntryCodesComplete -> {
                LOG.debug("Module Enrollment Step: Clearing Entry code success.")
                enrollmentViewModel.processEvent(entryCodeViewState.viewState)
            }
            is ClearEntryCodesCompleteWithError -> {
                LOG.debug("Module Enrollment Step: Clearing Entry code failure.")
                enrollmentViewModel.processEvent(entryCodeViewState.viewState)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is not attached to container, because the fragment manager attaches the
        // returned root itself.
        binding = FragmentEntryCodesClearingBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeClearEntryCodeViewState()

        // After a configuration change the fragment manager restores the child on its own, so
        // checking the holder first prevents a second image fragment from being added.
        if (childFragmentManager.findFragmentById(binding.imageHolder.id) == null) {
            with(childFragmentManager.beginTransaction()) {
                val argument = navArgs.moduleClearEntryCodesFragmentArgument
                add(binding.imageHolder.id, ModuleImageFragment.newInstance(argument))
                commit()
            }
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(ClearEntryCodesFragment::class.java.simpleName)
    }
}

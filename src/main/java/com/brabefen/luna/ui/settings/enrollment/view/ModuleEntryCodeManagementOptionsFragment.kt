package com.brabefen.luna.ui.settings.enrollment.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.navArgs
import com.brabefen.luna.ui.settings.enrollment.model.EntryCodeManagementTypeOptions
import com.brabefen.luna.ui.settings.enrollment.model.ModuleConfigViewState
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EnrollmentBaseViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EntryCodeManagementOptionsViewModel
import com.brabefen.luna.ui.settings.enrollment.viewmodel.EntryCodeManagementOptionsViewModelFactory
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class ModuleEntryCodeManagementOptionsFragment : Hilt_ModuleEntryCodeManagementOptionsFragment() {

    /**
     * Scoped to the activity, so this instance is shared with the other enrollment steps, while
     * entryCodeViewModel lives only as long as this fragment.
     */
    val enrollmentViewModel: EnrollmentBaseViewModel by activityViewModels()
    val navArgs: ModuleEntryCodeManagementOptionsFragmentArgs by navArgs()

    // The view model is built by its assisted factory from the navigation argument
    val entryCodeViewModel: EntryCodeManagementOptionsViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<EntryCodeManagementOptionsViewModelFactory> {
                // A navigation argument of any other ModuleConfigViewState type makes this cast
                // throw ClassCastException when the view model is first read, not when the
                // fragment is created.
                it.create(navArgs.moduleSettingsFragmentArgument as ModuleConfigViewState.EntryCodeManagementOptions)
            }
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The super result is not returned; the ComposeView below is the fragment's whole view.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                MainTheme {
                    Scaffold {
                        Box(
                            modifier = Modifier.padding(it),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Clicks go through the fragment methods so each action is logged
                            // before the view model handles it.
                            ModuleEntryCodeManagementScreen(
                                entryCodeViewModel = entryCodeViewModel,
                                mainViewModel = enrollmentViewModel,
                                onClickItem = ::onOptionSelected,
                                onInitiateEntryCodeManagementChange = ::onInitiateEntryCodeManagementChange
                            )
                        }
                    }
                }

            }
        }
    }

    fun onInitiateEntryCodeManagementChange() {
        LOG.debug("Module Enrollment Step: Entry Code Management, User initiated save")
        entryCodeViewModel.processUserConfirmation()
    }

    fun onOptionSelected(entryCodeManagementOption: EntryCodeManagementTypeOptions) {
        LOG.debug("Module Enrollment Step: Entry Code Management, User selected $entryCodeManagementOption")
        entryCodeViewModel.processItemClick(entryCodeManagementOption)
    }

    companion object {
        /**
         * The logger takes the simple class name, so log lines show it without the package.
         */
        val LOG: Logger = LoggerFactory.getLogger(ModuleEntryCodeManagementOptionsFragment::class.java.simpleName)
    }
}

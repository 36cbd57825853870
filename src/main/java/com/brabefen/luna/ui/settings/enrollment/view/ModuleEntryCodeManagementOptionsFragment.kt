/*
 * Shows a Compose screen, hosted in a fragment, where the user picks one of the entry code
 * management options and confirms the change through a dialog. The fragment passes row taps to the
 * options view model's processItemClick, and a confirmed save to its processUserConfirmation. The
 * screen observes that view model's LiveData of ViewModelResult. It shows a spinner while
 * processing and the option list with a save button on success; it shows nothing on failure or
 * before the first value arrives. When the view state becomes SaveComplete or
 * FailureFetchingOptions, its module configuration state is handed to the activity-scoped
 * enrollment view model through processEvent, once per such state.
 */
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
import androidx.navigation.fragment.navArgs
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
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.ui.settings.enrollment.design.ModuleEnrollmentButtonText
import com.brabefen.luna.ui.settings.enrollment.design.ModuleEnrollmentParagraph
import com.brabefen.luna.ui.settings.enrollment.design.ModuleEnrollmentText
import com.brabefen.luna.ui.settings.enrollment.model.EntryCodeManagementType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import kotlin.reflect.KFunction1

@AndroidEntryPoint
class ModuleEntryCodeManagementOptionsFragment : Hilt_ModuleEntryCodeManagementOptionsFragment() {

    /**
     * Scoped to the host activity, so this fragment and the other enrollment steps share one
     * instance, which receives the outcome of this step.
     */
    val enrollmentViewModel: EnrollmentBaseViewModel by activityViewModels()
    val navArgs: ModuleEntryCodeManagementOptionsFragmentArgs by navArgs()

    // The view model is built by its assisted factory from the navigation argument
    val entryCodeViewModel: EntryCodeManagementOptionsViewModel by viewModels(
        extrasProducer = {
            defaultViewModelCreationExtras.withCreationCallback<EntryCodeManagementOptionsViewModelFactory> {
                // The navigation argument must be the EntryCodeManagementOptions subtype; any
                // other subtype makes this cast throw when the view model is first requested.
                it.create(navArgs.moduleSettingsFragmentArgument as ModuleConfigViewState.EntryCodeManagementOptions)
            }
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The returned ComposeView is the fragment's whole view; the value from the super call
        // above is not used.
        return ComposeView(requireContext()).apply {
            setContent {
                MainTheme {
                    Scaffold {
                        // The Scaffold's content padding is applied here so the screen does not
                        // draw under the Scaffold's own areas.
                        Box(
                            modifier = Modifier.padding(it),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Member references are passed down so that composables trigger view
                            // model work only through the two fragment methods below, which also
                            // log each user action.
                            ModuleEntryCodeManagementScreen(
                                viewModel = entryCodeViewModel,
                                parentViewModel = enrollmentViewModel,
                                onOptionSelected = ::onOptionSelected,
                                onEntryCodeMangerChangeInitiated = ::onInitiateEntryCodeManagementChange
                            )
                        }
                    }
                }

            }
        }
    }

    /**
     * Reached only from the dialog's continue button, not from the save button itself.
     */
    fun onInitiateEntryCodeManagementChange() {
        LOG.debug("Module Enrollment Step: Entry Code Management, User initiated save")
        entryCodeViewModel.processUserConfirmation()
    }

    /**
     * Reached from a tap anywhere on a list row, with that row's option.
     */
    fun onOptionSelected(entryCodeManagementOption: EntryCodeManagementTypeOptions) {
        LOG.debug("Module Enrollment Step: Entry Code Management, User selected $entryCodeManagementOption")
        entryCodeViewModel.processItemClick(entryCodeManagementOption)
    }

    companion object {
        /**
         * Named by the class's simple name rather than its fully qualified name.
         */
        val LOG: Logger = LoggerFactory.getLogger(ModuleEntryCodeManagementOptionsFragment::class.java.simpleName)
    }
}


/**
 * Chooses what to draw from the view model's current ViewModelResult. Processing shows LoadingView
 * and Success shows SuccessView with the wrapped view state. Failure, null and any other result
 * draw nothing, so those cases leave the screen blank.
 */
@Composable
fun ModuleEntryCodeManagementScreen(viewModel: EntryCodeManagementOptionsViewModel, parentViewModel: EnrollmentBaseViewModel, onOptionSelected: KFunction1<EntryCodeManagementTypeOptions, Unit>, onEntryCodeMangerChangeInitiated: () -> Unit){
    // observeAsState starts as null until the LiveData emits, which lands in the null branch
    // below.
    val entryCodeManagementTypesState = viewModel.viewState.observeAsState()
    when (val resource = entryCodeManagementTypesState.toViewModelResult()) {
        is ViewModelResult.Processing -> LoadingView()
        is ViewModelResult.Success -> SuccessView(viewState = resource.value, parentViewModel, onOptionSelected,onEntryCodeMangerChangeInitiated)
        is ViewModelResult.Failure -> {}
        null -> {}
        else -> {}
    }
}
/**
 * Centres a spinner in the full available space while the options are being processed.
 */
@Composable
fun LoadingView() {
    Column(modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
           CircularProgressIndicator()
    }
}

/**
 * Draws one of three view states. OptionFetched lays out the title, the option list and the save
 * button. SaveComplete and FailureFetchingOptions draw nothing themselves; they only report the
 * result to the parent view model.
 */
@Composable
fun SuccessView(viewState:  EntryCodeManagementOptionsViewModel.EntryCodeManagementOptionsViewState, parentViewModel: EnrollmentBaseViewModel, onOptionSelected: KFunction1<EntryCodeManagementTypeOptions, Unit>, onEntryCodeMangerChangeInitiated: () -> Unit){
       when(viewState){
           is EntryCodeManagementOptionsViewModel.EntryCodeManagementOptionsViewState.OptionFetched->{
               ConstraintLayout(modifier =Modifier
                   .fillMaxSize()) {
                   // The three references let the title sit at the top, the list follow the title,
                   // and the save button sit at the bottom of the layout.
                   val (textTitle,list, saveButton) = createRefs()
                   Row(
                       modifier = Modifier
                           .constrainAs(ref = textTitle) {
                               top.linkTo(anchor = parent.top)
                               start.linkTo(anchor = parent.start)
                               end.linkTo(anchor = parent.end)
                           },
                       verticalAlignment = Alignment.CenterVertically,
                       horizontalArrangement = Arrangement.Start,
                   ) {
                       ModuleEnrollmentParagraph(
                           modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                           text = stringResource(id = R.string.manage_entry_code_options_header_text)
                       )
                   }
                   // Only the list's top is constrained, to the title's bottom, so it starts
                   // directly under the header paragraph.
                   EntryCodeManagementTypeList(
                       modifier=Modifier.constrainAs(ref = list) {
                           top.linkTo(anchor = textTitle.bottom)
                       },
                       types = viewState.entryCodeManagementTypes,
                       onOptionSelected = onOptionSelected)

                   Column(
                       modifier = Modifier
                           .padding(MainTheme.dimens.spacing48)
                           .constrainAs(ref = saveButton) {
                               // Pins the save button's column to the bottom of the parent,
                               // independent of how long the list is.
                               bottom.linkTo(anchor = parent.bottom)
                           },
                       verticalArrangement = Arrangement.Top,
                       horizontalAlignment = Alignment.CenterHorizontally
                   ) {
                      // Dialog visibility lives only in the OptionFetched branch, so it resets to
                      // hidden whenever the view state leaves that branch and comes back.
                      val showModal= remember { mutableStateOf(false) }
                      SaveButton(saveEnabled = viewState.saveEnabled, state = showModal, currentActive = viewState.currentActive, onEntryCodeMangerChangeInitiated = onEntryCodeMangerChangeInitiated,)
                    }
               }
           }
           is EntryCodeManagementOptionsViewModel.EntryCodeManagementOptionsViewState.SaveComplete->{
               // Runs in an effect keyed to the view state, so the parent receives this event once
               // per completion rather than on every recomposition.
               LaunchedEffect(viewState) {
                   parentViewModel.processEvent(viewState.moduleConfigViewState)
               }
           }
           is EntryCodeManagementOptionsViewModel.EntryCodeManagementOptionsViewState.FailureFetchingOptions->{
               // Failure to fetch options is reported the same way, with the failure state's own
               // module configuration state, so the parent decides what happens next.
               LaunchedEffect(viewState) {
                   parentViewModel.processEvent(viewState.moduleConfigViewState)
               }
           }
         }
    }

/**
 * Draws a divider and then one row per type, in list order. Each row is labelled by its option,
 * marked with a check when active, and sends its option to onOptionSelected when tapped.
 */
@Composable
private fun EntryCodeManagementTypeList(
    modifier:Modifier,
    types:List<EntryCodeManagementType>,
    onOptionSelected: KFunction1<EntryCodeManagementTypeOptions, Unit>) {
    Column(modifier = modifier,
         verticalArrangement = Arrangement.Top,
         horizontalAlignment = Alignment.Start) {
         Divider(color=MainTheme.colors.borderDivider)
         LazyColumn(content = {
              items(types) { modelView->
              ItemListWithRightIcon(text = when(modelView.typeName){
                  EntryCodeManagementTypeOptions.YALE-> stringResource(R.string.yale_access)
                  EntryCodeManagementTypeOptions.EXTERNALSYSTEM-> stringResource(R.string.external_system)
              },
              iconId = R.drawable.ic_check_teal,
              showIcon = modelView.isActive,
              onClick = onOptionSelected,
              typeName = modelView.typeName)
             }
         })

    }
}

/**
 * Tapping the button does not save; it only sets the shared state to true, which opens the
 * confirmation dialog. The button is disabled unless saveEnabled is true. The state is owned by
 * the caller, so the dialog stays open across recompositions of this button.
 */
@Composable
fun SaveButton(saveEnabled:Boolean, state:MutableState<Boolean>, currentActive:EntryCodeManagementTypeOptions, onEntryCodeMangerChangeInitiated:()->Unit){
    Button(
        onClick = {
            state.value = true
        },
        enabled = saveEnabled,
        shape = MaterialTheme.shapes.large,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color(0xFF00A2B8),
            contentColor = Color(0xFFFFFFFF),
            disabledBackgroundColor = Color(0xFFC8C7C6),
            disabledContentColor = Color(0xFFFFFFFF)
        )
    ) {

        ModuleEnrollmentButtonText(
            text = stringResource(id = R.string.all_save).uppercase(),
            modifier= Modifier
                .padding(MainTheme.dimens.spacing12)
                .fillMaxWidth()
        )

        // The dialog body follows currentActive: YALE gives the switch-to-yale text and
        // EXTERNALSYSTEM gives the switch-to-external-system text.
        val message =  when(currentActive){
            EntryCodeManagementTypeOptions.YALE -> stringResource(R.string.entry_code_alert_body_switch_to_yale)
            EntryCodeManagementTypeOptions.EXTERNALSYSTEM -> stringResource(R.string.entry_code_alert_body_switch_to_external_system)
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start ) {
           // The dialog is composed inside the button's content and is shown only while the state
           // is true.
           if(state.value) {
               // Cancel and outside dismissal only hide the dialog. Continue first calls the save
               // callback and then hides the dialog, so the change starts before the dialog
               // closes.
               PelneTroAlertDialog(text = message,
                   title = stringResource(id = R.string.entry_code_alert_titile),
                   leftButtonText = stringResource(R.string.all_cancel),
                   rightButtonText = stringResource(R.string.all_continue),
                   onDismissRequest = { state.value = false },
                   leftButtonAction = {
                       state.value = false
                   },
                   rightButtonAction = {
                        onEntryCodeMangerChangeInitiated()
                       state.value = false }
               )


           }
        }

    }
}

/**
 * The whole row is clickable and reports its own typeName. The check icon is drawn only when
 * showIcon is true, and it has no content description.
 */
@Composable
private fun ItemListWithRightIcon(text: String, iconId: Int, showIcon: Boolean, onClick: KFunction1<EntryCodeManagementTypeOptions, Unit>, typeName:  EntryCodeManagementTypeOptions){
    Row(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White)
        .clickable { onClick(typeName) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        ModuleEnrollmentText(
            text = text,
            modifier = Modifier.padding(MainTheme.dimens.spacing16)
        )
        if (showIcon) {
            Image(
                painter = painterResource(id = iconId), contentDescription = null,
                modifier = Modifier.padding(MainTheme.dimens.spacing16)
            )
        }
    }
    // Each row adds a divider below itself; with the divider drawn above the list, every row has a
    // line on both sides.
    Divider(color = MainTheme.colors.borderDivider)
}

/**
 * Only unwraps the observed State; it returns null until the LiveData has emitted its first value.
 */
private fun State<ViewModelResult<EntryCodeManagementOptionsViewModel.EntryCodeManagementOptionsViewState>?>.toViewModelResult(): ViewModelResult<EntryCodeManagementOptionsViewModel.EntryCodeManagementOptionsViewState>? {
    return value
}

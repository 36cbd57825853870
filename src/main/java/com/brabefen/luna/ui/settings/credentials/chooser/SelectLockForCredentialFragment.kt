/*
 * Lets the user pick one lock from a list before continuing with an RF or FINGER credential, then
 * runs a per-user schedule check and navigates on. The view model is scoped to the activity and
 * holds the lock list, the current selection and the next destination. The adapter calls back into
 * onLockSelected to record a pick and enable the continue button. A continue tap disables the
 * button and observes the schedule check: true goes straight to proceedNext, false shows a dialog
 * whose positive choice also calls proceedNext. Every failure and the negative choice re-enable
 * the button.
 */
package com.brabefen.luna.ui.settings.credentials.chooser

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentSelectCredentialLockBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.credential.CredentialType
import com.brabefen.luna.model.livedata.Resource
import com.brabefen.luna.model.livedata.Status
import com.brabefen.luna.orchestra.util.lockchooser.model.adapter.LockChooserAdapter
import com.brabefen.luna.orchestra.util.lockchooser.model.adapter.LockListItem
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.libextensions.Lunabar
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dagger.hilt.android.AndroidEntryPoint
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class SelectLockForCredentialFragment: Hilt_SelectLockForCredentialFragment(), LockChooserAdapter.Callbacks {

    lateinit var lockList: RecyclerView
    lateinit var titleMessage: TextView
    lateinit var continueButton: TextView
    lateinit var coordinatorLayout: CoordinatorLayout
    /**
     * Assigned only when the list resource carries data; onLockSelected relies on it, and that
     * callback only comes from the adapter itself.
     */
    internal lateinit var mLockChooserAdapter: LockChooserAdapter

    /**
     * With data, installs a fresh adapter with this fragment as callbacks and replaces the layout
     * manager set in onViewCreated. Without data, disables continue and logs only for ERROR, so
     * any other status with null data just disables it.
     */
    private fun showLockList(resource: Resource<List<LockListItem>>){
        val locks = resource.data
        if (locks != null) {
            lockList.layoutManager = LinearLayoutManager(requireContext())
            mLockChooserAdapter = LockChooserAdapter(locks, this)
            lockList.adapter = mLockChooserAdapter
        } else {
            continueButton.isEnabled = false
            if (resource.status == Status.ERROR) {
                LOG.error(resource.message)
            }
        }
    }

    /**
     * Used for FINGER credentials and follows the same steps as showLockList.
     */
    private fun showFingerprintLockList(resource: Resource<List<LockListItem>>){
        val locks = resource.data
        if (locks != null) {
            lockList.layoutManager = LinearLayoutManager(requireContext())
            mLockChooserAdapter = LockChooserAdapter(locks, this)
            lockList.adapter = mLockChooserAdapter
        } else {
            continueButton.isEnabled = false
            if (resource.status == Status.ERROR) {
                LOG.error(resource.message)
            }
        }
    }

    /**
     * A Success value is cast to NavClass, so any other type throws here; navigationContent is the
     * view id used to find the NavController and navigationRes is the destination.
     */
    private fun onNextResult(result: AuResult<Any>){
        when(result){
            is AuResult.Success -> {
                // Handle success case
                val navClass = result.value as SelectLockForCredentialViewModel.NavClass
                Navigation.findNavController(requireActivity(), navClass.navigationContent).navigate(navClass.navigationRes)
                // Re-enabled after navigating, so the button works again if the user comes back to
                // this screen.
                continueButton.isEnabled = true
            }
            is AuResult.Failure -> {
                // Handle error case
                continueButton.isEnabled = true
                Lunabar.with(coordinatorLayout)
                    .message(R.string.invite_rfid_only_need_choose_lock)
                    .duration(-1)
                    .show();
            }
        }
    }

    private fun onSchedulePositive(dialog: MaterialDialog, which: DialogAction){
        // Continues even though the schedule check returned false.
        proceedNext()
    }

    private fun onScheduleNegative(dialog: MaterialDialog, which: DialogAction){
        // Undoes the disable done in onContinueClicked so the user can choose again.
        continueButton.isEnabled = true
    }

    /**
     * Activity scope means the selection and list are shared with the activity and outlive this
     * fragment's view.
     */
    private val viewModel: SelectLockForCredentialViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The value from super is discarded; the binding root is what gets returned.
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentSelectCredentialLockBinding.inflate(inflater, container, false)
        lockList = binding.chooseLockList
        continueButton = binding.selectCredentialLockContinue
        coordinatorLayout = binding.coordinatorLayoutF
        titleMessage = binding.selectCredentialLockTitleMessage
        continueButton.setOnClickListener(this::onContinueClicked)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The divider stays in place even though showLockList later swaps the layout manager.
        lockList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val decoration = DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
        // The !! throws if the drawable resource resolves to null.
        decoration.setDrawable(resources.getDrawable(R.drawable.orchestra_item_divider)!!)
        lockList.addItemDecoration(decoration)

        // Without arguments nothing is observed, so the list stays empty.
        val argsTmp =  arguments
        if (argsTmp != null) {
            val args = SelectLockForCredentialFragmentArgs.fromBundle(argsTmp)
            val credentialType = args.comBrabefenCredentialExtrasTypeKey
            when (credentialType) {
                CredentialType.RF -> {
                    val spannableString = SpannableString(getString(R.string.invite_rfid_only_choose_lock))
                    // The span covers only the last character: for a 20-character string it runs
                    // from 19 to 20, colouring just that final character.
                    spannableString.setSpan(ForegroundColorSpan(resources.getColor(com.assaabloy.yale.R.color.aug_red)), spannableString.length - 1, spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleMessage.text = spannableString
                    // Tied to viewLifecycleOwner, so the observer is removed when the view is
                    // destroyed.
                    viewModel.getSelectLockList().observe(viewLifecycleOwner) { resource ->
                        showLockList(resource)
                    }
                }
                CredentialType.FINGER -> {
                    val spannableString = SpannableString(getString(R.string.invite_fingerprint_only_choose_lock))
                    spannableString.setSpan(ForegroundColorSpan(resources.getColor(com.assaabloy.yale.R.color.aug_red)), spannableString.length - 1, spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleMessage.text = spannableString
                    viewModel.getSelectLockList().observe(viewLifecycleOwner) { resource ->
                        showFingerprintLockList(resource)
                    }
                }
                else -> {
                    // For any other type the title and list are left as inflated.
                    LOG.error("credential type invalid")
                }
            }
        }


    }

    /**
     * Reached from a true schedule result or the dialog's positive choice; onNextResult handles
     * the outcome.
     */
    fun proceedNext(){
        viewModel.next().observe(viewLifecycleOwner) { result ->
            onNextResult(result)
        }
    }

    private fun onContinueClicked(view: View){
        // Disabled before the asynchronous check so a second tap cannot start another one while it
        // runs.
        continueButton.isEnabled = false
        // The selection is reported before the schedule check is requested.
        viewModel.notifySelectLock()
        //Check schedule per user
        viewModel.checkSchedulePerUser().observe(viewLifecycleOwner) { result ->
            onSchedulePerUserResult(result)
        }
    }

    private fun onSchedulePerUserResult(result: AuResult<Any>){
        when(result){
            is AuResult.Success -> {
                // Handle success case
                if(result.value as Boolean){
                    proceedNext()
                }else{
                    showScheduleDialog()
                }
            }
            is AuResult.Failure -> {
                // Handle error case
                continueButton.isEnabled = true
                // Shows the same message as a failure in onNextResult.
                Lunabar.with(coordinatorLayout)
                    .message(R.string.invite_rfid_only_need_choose_lock)
                    .duration(-1)
                    .show();
            }
        }
    }

    /**
     * The dialog's buttons route to onSchedulePositive and onScheduleNegative.
     */
    fun showScheduleDialog(){
        MaterialDialog.Builder(requireActivity())
            .title(R.string.schedule_for_credential_note)
            .content(R.string.schedule_need_rfid_change)
            .positiveText(R.string.continue_registration)
            .negativeText(R.string.all_cancel)
            .onPositive { dialog, which -> onSchedulePositive(dialog, which) }
            .onNegative { dialog, which -> onScheduleNegative(dialog, which) }
            .show()
    }

    companion object {
        /**
         * Single logger shared by every instance of this fragment.
         */
        val LOG: Logger = LoggerFactory.getLogger(SelectLockForCredentialFragment::class.java)
    }

    /**
     * The view model is asked for the previous position before setSelectLock stores the new lock.
     * That row is then redrawn to drop its selected look, and null skips the redraw.
     */
    override fun onLockSelected(lock: Lock){
        val lastSelectState = viewModel.lastSelectPosition(lock)
        if(lastSelectState != null){
            mLockChooserAdapter.notifyItemChanged( lastSelectState)
        }
        viewModel.setSelectLock(lock)
        continueButton.isEnabled = true
    }



}

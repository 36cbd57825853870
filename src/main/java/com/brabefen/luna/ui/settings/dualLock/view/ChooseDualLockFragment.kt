/*
 * Shows the secondary locks that can be paired with a primary lock and lets the user pick one,
 * taking the primary lock id from the navigation arguments. Views are bound in onCreateView, and
 * onViewCreated then observes the view model's state. The init state shows the house name and asks
 * for the secondary list. The list state fills a LockChooserAdapter, and a tap in that list
 * reaches the view model through onLockSelected. It comes back as SelectLastLock, which stores the
 * chosen id and enables the positive button. That button navigates to the secondary register
 * screen with both ids, and failures go to an error handler that navigates back.
 */
package com.brabefen.luna.ui.settings.dualLock.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentDualLockChooseBinding
import com.brabefen.luna.model.Lock
import com.brabefen.luna.orchestra.util.lockchooser.model.adapter.LockChooserAdapter
import com.brabefen.luna.ui.settings.accessManagement.GenericViewModelErrorHandler
import com.brabefen.luna.ui.settings.accessManagement.GuestManagementUtils
import com.brabefen.luna.ui.settings.dualLock.viewModel.ChooseDualLockViewModel
import com.brabefen.luna.ui.settings.dualLock.viewModel.ChooseDualLockViewModelFactory
import com.brabefen.luna.ui.widgets.RippleFrameLayout
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.withCreationCallback
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@AndroidEntryPoint
class ChooseDualLockFragment : Hilt_ChooseDualLockFragment(), LockChooserAdapter.Callbacks {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(ChooseDualLockFragment::class.java)
    }

    /**
     * The arguments type belongs to the primary register screen, and only primaryLockId is read
     * from it here and when navigating on.
     */
    private val navArgsLazy by navArgs<PrimaryDualLockRegisterFragmentArgs>()

    // The assisted Hilt factory receives the primary lock id from the navigation arguments. Read
    // from the store on every access, not cached, so after onViewCreated clears the store the next
    // read builds a new view model instead of returning the cleared one.
    private val viewModel: ChooseDualLockViewModel
        get() = viewModels<ChooseDualLockViewModel>(
            extrasProducer = {
                defaultViewModelCreationExtras.withCreationCallback<ChooseDualLockViewModelFactory> {
                    // The navigation arguments are read only when the view model is created, so
                    // they must already be attached to the fragment by then.
                    it.create(navArgsLazy.primaryLockId)
                }
            }
        ).value
    private lateinit var secondaryList: RecyclerView
    private lateinit var lockChooserAdapter: LockChooserAdapter
    private lateinit var positiveButton: TextView
    private lateinit var positiveContainer: RippleFrameLayout
    private lateinit var houseTextView: TextView
    private lateinit var noDualLockImageView: AppCompatImageView
    private lateinit var noDualLockTextView: TextView
    private lateinit var chooseDualLockTitleTextView: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * Assigned only when a SelectLastLock state arrives, which is also the only place the positive
     * button is enabled.
     */
    private lateinit var secondaryDualLockId: String

    /**
     * Created on first failure; the lambda given to the handler navigates back from this fragment.
     */
    private val errorHandler by lazy {
        GenericViewModelErrorHandler(this) {
            GuestManagementUtils.navigateBack(
                this
            )
        }
    }

    private fun onViewModelResult(result: ViewModelResult<*>) {

        when (result) {
            is ViewModelResult.Processing -> {
                logger.info("current view model result is processing")
            }
            is ViewModelResult.Success<*> -> {
                // A Success whose value is not a ViewState would throw a ClassCastException here.
                val viewState = result.value as ChooseDualLockViewModel.ViewState
                when (viewState) {
                    is ChooseDualLockViewModel.ViewState.ChooseSecondaryDualLockInitProperties -> {
                        disablePositiveButton()
                        val houseNameText = viewState.houseName
                        houseTextView.text = houseNameText
                        // The list request is sent only from this state, so the list appears only
                        // after the init properties have been delivered.
                        viewModel.getSecondaryDualLockList()
                    }
                    is ChooseDualLockViewModel.ViewState.SecondaryDualLockList -> {
                        progressBar.visibility = View.GONE
                        secondaryList.visibility = View.VISIBLE
                        val finalList = viewState.secondaryDualLockList
                        // A new adapter is built for every list state, so any earlier selection
                        // highlight is dropped with the old adapter.
                        lockChooserAdapter = LockChooserAdapter(finalList, this)
                        secondaryList.adapter = lockChooserAdapter
                    }
                    is ChooseDualLockViewModel.ViewState.SelectLastLock -> {
                        enablePositiveButton()
                        val selectLockId = viewState.selectLockId
                        logger.debug("user select lock id is $selectLockId")
                        this.secondaryDualLockId = selectLockId
                    }
                    is ChooseDualLockViewModel.ViewState.NoSecondaryDualLock -> {
                        disablePositiveButton()
                        progressBar.visibility = View.GONE
                        noDualLockImageView.visibility = View.VISIBLE
                        noDualLockTextView.visibility = View.VISIBLE
                        secondaryList.visibility = View.GONE
                        houseTextView.visibility = View.GONE
                        chooseDualLockTitleTextView.visibility = View.GONE
                    }
                }
            }
            is ViewModelResult.Failure -> errorHandler.handleError(result.error)
        }
    }

    /**
     * The nav controller is found from the fragment's root view. Both ids go into the generated
     * action, the secondary one being the last id stored from SelectLastLock.
     */
    private fun navigateToSecondaryRegister(view: View, view1: View){
        val navController = Navigation.findNavController(view)
        val action = ChooseDualLockFragmentDirections
            .actionChooseRegisterDualLockToSecondaryDualLockRegister(navArgsLazy.primaryLockId,secondaryDualLockId)
        navController.navigate(action)
    }

    /**
     * The container and the text are both disabled so that neither one reacts to a tap.
     */
    fun disablePositiveButton() {
        positiveContainer.isEnabled = false
        positiveButton.isEnabled = false
    }

    fun enablePositiveButton(){
        positiveContainer.isEnabled = true
        positiveButton.isEnabled = true

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The result of the super call is ignored; the view returned is the root of the binding
        // inflated below.
        super.onCreateView(inflater, container, savedInstanceState)

        val binding = FragmentDualLockChooseBinding.inflate(inflater, container, false)
        secondaryList = binding.chooseDualLockList
        positiveButton = binding.chooseDualLockPositiveButton
        positiveContainer = binding.chooseDualLockPositiveContainer
        houseTextView = binding.selectDualLockHouseTitle
        progressBar = binding.chooseDualLockProgressbar
        noDualLockImageView = binding.noDualLockImage
        noDualLockTextView = binding.noDualLockText
        chooseDualLockTitleTextView = binding.chooseDualLockTitle
        progressBar = binding.chooseDualLockProgressbar
        // Must run after secondaryList is assigned, since it sets the layout manager and divider
        // on that field.
        setupSecondaryList()

        return binding.root
    }

    /**
     * Called by the adapter when the user taps a lock. The answer arrives asynchronously as a
     * SelectLastLock state, not as a return value.
     */
    override fun onLockSelected(lock: Lock) {
        logger.debug("user select lock is ${lock.id}")
        viewModel.selectLock(lock)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // State held by a view model from an earlier view of this fragment is not reused. The
        // first viewModel access below creates a new one, and later accesses return that same
        // instance from the store.
        this.viewModelStore.clear()
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so the
        // lateinit views are not touched after that.
        viewModel.viewState.observe(viewLifecycleOwner) {
            onViewModelResult(it)
        }

        // The lambda captures the root view passed to onViewCreated, and navigation uses it to
        // locate the nav controller.
        positiveButton.setOnClickListener { view1 ->
            navigateToSecondaryRegister(view,view1)
        }
    }

    fun setupSecondaryList() {
        secondaryList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The non-null assertion throws if the divider drawable resolves to null.
        val divider = resources.getDrawable(R.drawable.orchestra_item_divider)
        dividerItemDecoration.setDrawable(divider!!)
        secondaryList.addItemDecoration(dividerItemDecoration)
    }
}

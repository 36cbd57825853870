/*
 * Shows the outcome of an Amazon-driven partner setup and hands a result code back to the hosting
 * activity. The root view stays hidden until the view model's event stream emits a
 * PartnerViewState or Canceled event. handleSetupResult then stores a SetupResultByAmazon taken
 * from the navigation arguments in mCurrentResultState, and showResultState lays out the views for
 * its resultEnum. Each button handler reports to the view model where needed, then calls
 * finishWithResult, which sets the activity result and leaves the screen. Follow events open a URL
 * in a Custom Tab without changing what the screen shows.
 */
package com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.databinding.FragmentSetupResultByAmazonBinding
import com.brabefen.luna.ui.setup.brabeFenAccessV2.WorksWithPartnerEvent
import com.brabefen.luna.ui.setup.brabeFenAccessV2.amazon.SetupResultByAmazon.ResultEnum
import com.brabefen.luna.utils.launchPlayStoreWithAppPackage
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
internal class SetupResultByAmazonFragment :
    Hilt_SetupResultByAmazonFragment() {

    /**
     * Result codes passed to Activity.setResult; starting at 1 keeps them apart from
     * RESULT_CANCELED (0) and RESULT_OK (-1).
     */
    companion object {
        const val RESULT_SETUP_COMPLETED_SUCCESSFULLY = 1
        const val RESULT_SETUP_COMPLETED_SUCCESSFULLY_REDIRECTED_TO_APP = 2
        const val RESULT_SETUP_FAILED_TRY_AGAIN = 3
    }

    lateinit var mViewBinding: FragmentSetupResultByAmazonBinding

    /**
     * Must be assigned before showResultState runs; both assignments in handleSetupResult come
     * directly before that call.
     */
    lateinit var mCurrentResultState: SetupResultByAmazon

    /**
     * Sets the result first so it is in place whichever exit is taken: navigateUp pops back within
     * the navigation graph, and only when there is nothing to pop does the activity itself finish.
     */
    private fun finishWithResult(resultCode: Int) {
        requireActivity().setResult(resultCode)
        if (!findNavController().navigateUp()) requireActivity().finish()
    }

    private fun onSecondaryActionClicked(view: View) {
        // Canceling by the user.
        mViewModel.cancelOAuthSetup(true, "exit-by-amazon_user")
        // The caller receives RESULT_CANCELED (0) here, not one of the codes defined above.
        finishWithResult(Activity.RESULT_CANCELED)
    }

    /**
     * The tertiary button is visible only in the SUCCEEDED_BY_AMAZON state, so this finishes as a
     * success without opening the Play Store.
     */
    private fun onTertiaryActionClicked(view: View) {
        finishWithResult(RESULT_SETUP_COMPLETED_SUCCESSFULLY)
    }

    private fun handleSetupResult(result: ViewModelResult<*>) {
        // The success value is cast to WorksWithPartnerEvent without a check, so any other type
        // throws ClassCastException; Failure and Processing leave the screen as it is.
        when (result) {
            is ViewModelResult.Success<*> -> when (result.value as WorksWithPartnerEvent) {
                is WorksWithPartnerEvent.PartnerViewState -> {
                    // Uses the result exactly as passed in the navigation arguments.
                    mCurrentResultState = mSafeArgs.setupResultByAmazon
                    showResultState()
                }

                is WorksWithPartnerEvent.Canceled -> {
                    // Same result as passed in, but marked as canceled.
                    mCurrentResultState = mSafeArgs.setupResultByAmazon.copy("canceled")
                    showResultState()
                }

                is WorksWithPartnerEvent.Follow -> {
                    val intent = CustomTabsIntent.Builder().build()
                    val followEvent = result.value as WorksWithPartnerEvent.Follow
                    // Opens the URL in a Custom Tab over this activity; the result screen itself
                    // is left unchanged.
                    intent.launchUrl(requireActivity(), Uri.parse(followEvent.url))
                }

                // Not used on this screen.
                else -> Unit
            }
            is ViewModelResult.Failure -> Unit
            is ViewModelResult.Processing -> Unit
        }
    }

    private fun onSuccessActionClicked(view: View) {
        // The Play Store is launched first, while the fragment is still attached, because
        // launchPlayStore calls requireActivity and finishWithResult may finish the activity.
        launchPlayStore()
        finishWithResult(RESULT_SETUP_COMPLETED_SUCCESSFULLY_REDIRECTED_TO_APP)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        mViewBinding = FragmentSetupResultByAmazonBinding.inflate(inflater, container, false)

        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These two listeners are fixed here; the primary button's listener depends on the state
        // and is set in showResultState.
        mViewBinding.secondaryActionButton.setOnClickListener { onSecondaryActionClicked(it) }
        mViewBinding.tertiaryActionButton.setOnClickListener { onTertiaryActionClicked(it) }

        // Stays hidden until handleSetupResult receives a state to show, so nothing appears before
        // a layout is chosen.
        mViewBinding.root.visibility = View.GONE

        // Observing with viewLifecycleOwner ties delivery to the view's lifecycle, so events stop
        // once the view and its binding are destroyed.
        mViewModel.viewModelEventObservable.observe(viewLifecycleOwner, { result ->
            handleSetupResult(result)
        })
    }

    /**
     * Both retry handlers report the same action and return RESULT_SETUP_FAILED_TRY_AGAIN (3);
     * they differ only in which state wires them up.
     */
    private fun onCanceledRetryClicked(view: View) {
        mViewModel.singleActionClick("try-again-by-amazon")
        finishWithResult(RESULT_SETUP_FAILED_TRY_AGAIN)
    }

    private fun onFailedRetryClicked(view: View) {
        mViewModel.singleActionClick("try-again-by-amazon")
        finishWithResult(RESULT_SETUP_FAILED_TRY_AGAIN)
    }

    fun launchPlayStore() {
        // Reads the package name from the navigation arguments rather than from
        // mCurrentResultState.
        launchPlayStoreWithAppPackage(
            requireActivity(),
            mSafeArgs.setupResultByAmazon.appPackageName
        )
    }

    fun showResultState() {
        mViewBinding.root.visibility = View.VISIBLE

        // Every branch sets the visibility of all eight views, so calling this again for another
        // state leaves nothing over from the previous one. INVISIBLE keeps a view's space in the
        // layout, while GONE collapses it.
        when (mCurrentResultState.resultEnum) {
            ResultEnum.SUCCEEDED_BY_AMAZON -> {
                mViewBinding.hero.visibility = View.VISIBLE
                mViewBinding.heroOverlay.visibility = View.VISIBLE
                mViewBinding.error.visibility = View.INVISIBLE

                mViewBinding.subtitle.visibility = View.VISIBLE
                mViewBinding.description.visibility = View.VISIBLE
                mViewBinding.description.text = getString(
                    R.string.works_with_setup_success_view_description_placeholder_fmt,
                    mSafeArgs.partner.name
                )

                mViewBinding.primaryActionButton.visibility = View.VISIBLE
                mViewBinding.primaryActionButton.text = getString(
                    R.string.works_with_setup_success_download_button_text_fmt,
                    mSafeArgs.partner.name
                )
                // The listener is replaced on every call, so the primary button always runs the
                // handler for the most recently shown state.
                mViewBinding.primaryActionButton.setOnClickListener { onSuccessActionClicked(it) }

                mViewBinding.secondaryActionButton.visibility = View.INVISIBLE
                mViewBinding.tertiaryActionButton.visibility = View.VISIBLE
            }

            ResultEnum.CANCELED_BY_AMAZON -> {
                mViewBinding.hero.visibility = View.VISIBLE
                mViewBinding.heroOverlay.visibility = View.VISIBLE
                mViewBinding.error.visibility = View.INVISIBLE

                mViewBinding.subtitle.visibility = View.GONE
                mViewBinding.description.visibility = View.VISIBLE
                mViewBinding.description.text = getString(
                    R.string.works_with_setup_cancellation_view_description_fmt,
                    mSafeArgs.partner.name
                )

                mViewBinding.primaryActionButton.visibility = View.VISIBLE
                mViewBinding.primaryActionButton.text = getString(R.string.try_again)
                mViewBinding.primaryActionButton.setOnClickListener { onCanceledRetryClicked(it) }

                mViewBinding.secondaryActionButton.visibility = View.VISIBLE
                mViewBinding.tertiaryActionButton.visibility = View.INVISIBLE
            }

            // A failure swaps the hero and its overlay for the error view.
            ResultEnum.FAILED_BY_AMAZON -> {
                mViewBinding.hero.visibility = View.INVISIBLE
                mViewBinding.heroOverlay.visibility = View.INVISIBLE
                mViewBinding.error.visibility = View.VISIBLE

                mViewBinding.subtitle.visibility = View.GONE
                mViewBinding.description.visibility = View.VISIBLE
                mViewBinding.description.text = getString(
                    R.string.works_with_setup_failure_view_description_fmt,
                    mSafeArgs.partner.name
                )

                mViewBinding.primaryActionButton.visibility = View.VISIBLE
                mViewBinding.primaryActionButton.text = getString(R.string.try_again)
                mViewBinding.primaryActionButton.setOnClickListener { onFailedRetryClicked(it) }

                mViewBinding.secondaryActionButton.visibility = View.VISIBLE
                mViewBinding.tertiaryActionButton.visibility = View.INVISIBLE
            }

            else -> Unit
        }
    }
}

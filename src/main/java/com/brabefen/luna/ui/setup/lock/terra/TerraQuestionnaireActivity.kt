/*
 * Runs a questionnaire screen for the lock platform whose id arrives in the launching intent.
 * Determinator loads the questions and the start screen is shown from the returned JSON. The
 * positive button then asks Determinator to determine a model, and on success shows the end
 * screen. Tapping positive again returns the resulting DeterminatorSelection to the caller as
 * RESULT_OK. All coroutines run on a Main-dispatcher scope tied to job, which onDestroy cancels
 * together with the exit-confirmation dialog.
 */
package com.brabefen.luna.ui.setup.lock.terra

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.brabefen.luna.R
import com.brabefen.luna.databinding.ActivityQuestionnaireBinding
import com.brabefen.luna.framework.BaseActivity
import com.brabefen.luna.model.setup.determinator.Determinator
import com.brabefen.luna.model.setup.determinator.DeterminatorScreenData
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.LunaIntents
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class TerraQuestionnaireActivity : BaseActivity() {

    private lateinit var determinator: Determinator
    lateinit var binding: ActivityQuestionnaireBinding
    private var closeDialog: MaterialDialog? = null
    /**
     * Parent of every coroutine launched through scope, so cancelling it in onDestroy stops
     * pending loads and evaluations.
     */
    private val job: CompletableJob = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Assigned only when questions load successfully; evaluateResponse and the end-screen lookup
     * both read it, so they depend on that load having completed.
     */
    private lateinit var questionnaireJsonResponse: JsonObject

    /**
     * On Success the JSON is stored and its "startScreen" section rendered; a Failure leaves the
     * screen untouched with nothing shown or logged.
     */
    private fun onQuestionsLoaded(activity: TerraQuestionnaireActivity, result: AuResult<*>) {
        when (result) {
            is AuResult.Success -> {
                binding.questionnaireImageView.visibility = View.VISIBLE
                questionnaireJsonResponse = result.value as JsonObject
                activity.showScreen(determinator.getScreenData(questionnaireJsonResponse, "startScreen"))
            }
            is AuResult.Failure -> {}
        }

    }

    private fun onPositiveClicked(activity: TerraQuestionnaireActivity, view: View) {
        evaluateResponse(questionnaireJsonResponse)
    }

    private fun onHeaderCloseClicked(activity: TerraQuestionnaireActivity, it: View) {
        activity.closeButtonClicked()
    }

    /**
     * Assumes result is a Success holding a DeterminatorSelection, which holds because
     * evaluateResponse installs this handler only in its Success branch. The selection, plus
     * hostHardwareID when it is a HostHardwareId, is written into the launching intent, which is
     * returned as the result.
     */
    private fun finishWithSelection(result: AuResult<*>, activity: TerraQuestionnaireActivity, view: View) {
        val choice = (result as AuResult.Success<*>).value as DeterminatorSelection
        if (choice is DeterminatorSelection.HostHardwareId) {
            activity.intent.putExtra("hostHardwareID", choice.hostHardwareId)
        }
        activity.setResult(Activity.RESULT_OK, activity.intent.putExtra("DeterminatorSelection", choice))
        activity.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuestionnaireBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set by createIntent under the Questionnaire_id key.
        val lockPlatform =
            intent?.getStringExtra(Questionnaire_id)

        // Without an id the activity finishes at once, before determinator or any click listener
        // is set up.
        if (intent == null || lockPlatform == null) {
            LOG.error("Questioner id cannot be null to move ahead")
            finish()
            return
        } else {
            determinator = Determinator(this)
            val activity = this
            scope.launch {
                determinator.getQuestions(lockPlatform).observe(activity) {
                    onQuestionsLoaded(activity, it)
                }
            }

            // Positive button
            binding.questionnaireButtonPositive.setOnClickListener {
                onPositiveClicked(activity, it)
            }

            // Header close button
            binding.include.headerActionBarButton.setOnClickListener {
                onHeaderCloseClicked(activity, it)
            }

        }
    }

    /**
     * A null screen data propagates null into the body text, image load and button text rather
     * than stopping early.
     */
    private fun showScreen(determinatorScreenData: DeterminatorScreenData?) {
        binding.questionnaireBody.text = determinatorScreenData?.text
        Glide.with(this)
            .asBitmap()
            .load(determinatorScreenData?.imageUrl)
            .into(binding.questionnaireImageView)
        binding.questionnaireButtonNeutral.visibility = View.GONE
        binding.questionnaireButtonPositive.visibility = View.VISIBLE
        binding.questionnaireButtonPositiveInner.text = determinatorScreenData?.buttonText
    }

    private fun evaluateResponse(json: JsonObject) {
        val activity = this
        // On Success the positive listener is replaced, so the next tap finishes with the
        // selection instead of evaluating again. The header close button is also hidden, so the
        // exit dialog can no longer be reached. On Failure only a log line is written, the start
        // screen stays, and another tap reruns determineModel.
        scope.launch {
            val result = determinator.determineModel(json)
            when (result) {
                is AuResult.Success -> {
                    binding.lottieAnimation.visibility = View.INVISIBLE
                    binding.questionnaireImageView.visibility = View.VISIBLE
                    val determinatorScreenData = activity.determinator.getScreenData(questionnaireJsonResponse,"endScreen")
                    activity.showScreen(determinatorScreenData)
                    // Positive button
                    binding.questionnaireButtonPositive.setOnClickListener {
                        activity.finishWithSelection(result, activity, it)
                    }
                    // Close button
                    binding.include.headerActionBarButton.visibility = View.INVISIBLE
                }
                is AuResult.Failure -> LOG.error(result.error.localizedMessage)
            }
        }
    }

    fun closeButtonAction() {
        // The dialog is built once and reused; the isShowing check keeps a repeated tap from
        // showing it twice.
        if (closeDialog == null) {
            closeDialog = MaterialDialog.Builder(this)
                .title(R.string.dialog_setup_quite_title)
                .content(R.string.dialog_setup_quite_message)
                .cancelable(false)
                .positiveText(R.string.dialog_exit)
                .negativeText(R.string.dialog_resume)
                .onPositive { dialog, which ->
                    exitToKeychain(this, dialog, which)
                }
                .onNegative { dialog, which ->
                    dismissDialog(dialog, which)
                }
                .build()
        }

        if (closeDialog != null && !closeDialog!!.isShowing) {
            closeDialog!!.show()
        }
    }

    fun closeButtonClicked() {
        closeButtonAction()
    }

    fun onBackAction() {
        // A back press reports RESULT_CANCELED, unlike the exit dialog, which sets no result.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onPerformBackPress() {
        onBackAction()
    }

    override fun onDestroy() {
        // Dismisses the dialog and cancels pending coroutines before the base class tears down.
        closeDialog?.cancel()
        job.cancel()
        super.onDestroy()
    }

    companion object {
        private val LOG: Logger =
            LoggerFactory.getLogger(TerraQuestionnaireActivity::class.java)
        const val Questionnaire_id = "Questionnaire_ID"

        @JvmStatic
        fun createIntent(context: Context, questionnaireID: String?): Intent {
            return Intent(context, TerraQuestionnaireActivity::class.java).putExtra(Questionnaire_id, questionnaireID)
        }

        private fun exitToKeychain(
            activity: TerraQuestionnaireActivity,
            dialog: MaterialDialog,
            action: DialogAction
        ) {
            // Starts the keychain stack-clearing intent; this activity itself is not finished or
            // given a result here.
            activity.startActivity(LunaIntents.clearActivityStackToKeychainIntent(activity))
        }

        private fun dismissDialog(dialog: MaterialDialog, action: DialogAction) {
            dialog.dismiss()
        }
    }
}

/*
 * Runs a lock-type questionnaire inside TerraQuestionnaireActivity. determineModel walks a JSON
 * graph of questions, starting at the key under "firstQuestion". For each question it shows the
 * title, body, two answer buttons and a Lottie animation, then suspends until a button is pressed.
 * It follows the chosen answer's destination until an answer maps to a concrete
 * DeterminatorSelection. The field destination carries the current question key across loop
 * iterations and across calls. getQuestions fetches the questionnaire JSON on the IO dispatcher,
 * and getScreenData reads optional screen fields; because the other methods touch views, they must
 * run on the main thread.
 */
package com.brabefen.luna.model.setup.determinator

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection.NoSelection
import com.brabefen.luna.model.setup.determinator.DeterminatorSelection.UnknownType
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.setup.lock.terra.TerraQuestionnaireActivity
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.afollestad.materialdialogs.DialogAction
import com.airbnb.lottie.LottieDrawable
import com.google.gson.JsonObject
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class Determinator(
    val activity: TerraQuestionnaireActivity
) {

    /**
     * One client per Determinator instance; only getQuestions uses it.
     */
    private val apiClient: BrabeFenAPIClientWrapper =
        BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI())

    /**
     * Each listener resumes a continuation once, and a second resume of a CancellableContinuation
     * throws IllegalStateException, so all three listeners are cleared together after any one
     * fires; waitForButtonClick sets them again for the next question.
     */
    private fun nullifyClickListeners() {
        activity.binding.run {
            apply {
                questionnaireButtonPositive.setOnClickListener(null)
                questionnaireButtonNeutral.setOnClickListener(null)
                include.headerActionBarButton.setOnClickListener(null)
            }
        }
    }

    /**
     * The five known keys map to bundled asset paths, and any other string is loaded as a remote
     * URL; for example "c3Deadbolt" plays "lottie/questionnaire/c3_deadbolt.json".
     */
    private fun selectAnimation(animation: String) {
        when (animation) {
            LEVER_HANDLE_KEY -> startAnimation(LEVER_HANDLE_PATH)
            THUMBTURN_LATCH_KEY -> startAnimation(THUMBTURN_LATCH_PATH)
            EURO_CYLINDER_KEY -> startAnimation(EURO_CYLINDER_PATH)
            DEADBOLT_KEY -> startAnimation(DEADBOLT_PATH)
            FLIP_UP_HANDLE_KEY -> startAnimation(FLIP_UP_HANDLE_PATH)
            else -> {
                startAnimationFromUrl(animation)
            }
        }
    }

    private fun startAnimation(animation: String) {
        activity.binding.lottieAnimation.apply {
            setAnimation(animation)
            // Looping is set only once the composition has loaded, so the infinite repeat count
            // applies to the newly loaded animation.
            addLottieOnCompositionLoadedListener {
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }
        }
    }

    private fun startAnimationFromUrl(animationUrl: String) {
        activity.binding.lottieAnimation.apply {
            setAnimationFromUrl(animationUrl)
            addLottieOnCompositionLoadedListener {
                repeatCount = LottieDrawable.INFINITE
                playAnimation()
            }
        }
    }

    // Suspends until one of the questionnaire buttons is pressed; the header button counts as NEGATIVE.
    private suspend fun waitForButtonClick(): DialogAction {
        return suspendCancellableCoroutine { cancellableContinuation ->
            activity.run {
                binding.run {
                    apply {
                        questionnaireButtonPositive.setOnClickListener {
                            cancellableContinuation.resume(DialogAction.POSITIVE)
                            nullifyClickListeners()
                        }
                        questionnaireButtonNeutral.setOnClickListener {
                            cancellableContinuation.resume(DialogAction.NEUTRAL)
                            nullifyClickListeners()
                        }
                        include.headerActionBarButton.setOnClickListener {
                            cancellableContinuation.resume(DialogAction.NEGATIVE)
                            nullifyClickListeners()
                        }
                    }
                }
            }
        }
    }

    /**
     * Key of the question currently shown inside the "questionnaire" object. It is set from
     * "firstQuestion" and replaced by an answer's destination when that answer yields NoSelection.
     * It lives on the instance, so if a later JSON has no "firstQuestion", the previous value is
     * reused.
     */
    private var destination: String? = null


    /**
     * Loops until an answer yields a selection other than NoSelection or UnknownType, which is
     * returned as Success. It returns Failure when the "questionnaire" entry is missing, when the
     * current destination is not in it, or when a question has no answers.
     */
    suspend fun determineModel(questionsJson: JsonObject): AuResult<DeterminatorSelection> {

        var isCloseAction = false
        var selection: DeterminatorSelection


        // Shows the neutral button and the animation view in place of the static image before the
        // first question is drawn.
        activity.binding.run {
            apply {
                apply {
                    questionnaireButtonNeutral.visibility = View.VISIBLE
                    questionnaireImageView.visibility = View.INVISIBLE
                    lottieAnimation.visibility = View.VISIBLE
                }
            }
        }

        questionsJson.get(QUESTIONNAIRE_START_KEY)?.let {
            destination = it.asString
        }

        val determineQuestionnaire = questionsJson.get(QUESTIONNAIRE)
            ?: return AuResult.Failure(Throwable("Unable to determine lock host hardware ID"))
        val questionnaire = determineQuestionnaire.asJsonObject

        while (true) {

            when {
                // The header button only sets the flag; on the next pass the close action runs,
                // the flag is cleared, and the loop redraws the same destination and waits again.
                isCloseAction -> {
                    activity.closeButtonAction()
                    isCloseAction = false
                }
                !questionnaire.has(destination) -> {
                    return AuResult.Failure(Throwable("Unable to determine lock host hardware ID"))
                }
                else -> {
                    val questionDetails = questionnaire.get(destination).asJsonObject

                    val question = Question.fromJson(questionDetails)

                    activity.binding.include.headerActionBarTitle.text = question.titleText
                    activity.binding.questionnaireBody.text = question.questionText
                    question.animationUrl?.let { animationUrl ->
                        selectAnimation(animationUrl)
                    }

                    // The code reads indices 0 and 1, so at least two answers are expected;
                    // entries beyond the second are ignored.
                    if (question.answers == null) {
                        return AuResult.Failure(Throwable("Questionnaire question has no answers"))
                    }
                    question.answers?.let {
                        val answer1 = it[0]
                        val answer2 = it[1]
                        // Index 0 goes on the neutral button and index 1 on the positive button; a
                        // null answer text leaves the button text null.
                        activity.binding.questionnaireButtonNeutralInner.text =
                            answer1.text?.toUpperCase(Locale.getDefault())
                        activity.binding.questionnaireButtonPositiveInner.text =
                            answer2.text?.toUpperCase(Locale.getDefault())

                        // Example: if the positive answer (index 1) yields NoSelection with
                        // destination "q2", destination becomes "q2" and the next pass shows q2.
                        // UnknownType runs the back action, but destination stays the same, so the
                        // same question is shown again.
                        when (waitForButtonClick()) {
                            DialogAction.POSITIVE -> {
                                selection = answer2.toDeterminatorSelection()
                                when (selection) {
                                    NoSelection -> destination = answer2.destination
                                    UnknownType -> activity.onBackAction()
                                    else -> return AuResult.Success(selection)
                                }
                            }

                            DialogAction.NEUTRAL -> {
                                selection = answer1.toDeterminatorSelection()
                                when (selection) {
                                    NoSelection -> destination = answer1.destination
                                    UnknownType -> activity.onBackAction()
                                    else -> return AuResult.Success(selection)
                                }
                            }

                            DialogAction.NEGATIVE -> isCloseAction = true

                            else -> Unit
                        }
                    }
                }
            }
        }
    }


    /**
     * A new LiveData is made on each call. postValue hands the result to the main thread later, so
     * the value may arrive after the caller starts observing. Any exception from the request
     * becomes a Failure instead of propagating.
     */
    suspend fun getQuestions(questionnaireId: String): LiveData<AuResult<JsonObject>> {

        val data: MutableLiveData<AuResult<JsonObject>> = MutableLiveData()

        return withContext(Dispatchers.IO) {

            try {
                apiClient.getQuestionnaire(questionnaireId).let {
                    data.apply { postValue(AuResult.Success(it)) }
                }

            } catch (e: Exception) {
                data.apply { postValue(AuResult.Failure(e)) }
            }

            return@withContext data
        }
    }

    /**
     * Returns null when the key is absent; each field is null when missing from the screen object.
     * A present entry that is not a JSON object makes asJsonObject throw.
     */
    fun getScreenData(jsonObject: JsonObject, screenIdentifier: String): DeterminatorScreenData? {
        if (jsonObject.has(screenIdentifier)) {
            val targetObject = jsonObject.get(screenIdentifier).asJsonObject
            val imageUrl = targetObject.get(IMAGE_URL)?.asString
            val text = targetObject.get(TEXT)?.asString
            val buttonText = targetObject.get(BUTTON_TEXT)?.asString
            return DeterminatorScreenData(
                imageUrl, text, buttonText
            )
        }

        return null
    }

    companion object {

        // Keys
        private const val QUESTIONNAIRE_START_KEY = "firstQuestion"
        /**
         * These keys are matched exactly against a question's animation value; other values are
         * treated as URLs.
         */
        private const val LEVER_HANDLE_KEY = "c5LeverHandle"
        private const val THUMBTURN_LATCH_KEY = "c7ThumbturnLatch"
        private const val EURO_CYLINDER_KEY = "c2EuroCylinder"
        private const val DEADBOLT_KEY = "c3Deadbolt"
        private const val FLIP_UP_HANDLE_KEY = "c4c6FlipUpHandle"

        // Lottie file paths
        private const val LOTTIE_PATH = "lottie/questionnaire/"
        private const val LEVER_HANDLE_PATH = "${LOTTIE_PATH}c5_lever_handle.json"
        private const val THUMBTURN_LATCH_PATH = "${LOTTIE_PATH}c7_thumbturn_latch.json"
        private const val DEADBOLT_PATH = "${LOTTIE_PATH}c3_deadbolt.json"
        private const val FLIP_UP_HANDLE_PATH = "${LOTTIE_PATH}c4c6_flip_up_handle.json"
        private const val EURO_CYLINDER_PATH = "${LOTTIE_PATH}c2_euro_cylinder.json"


        private const val QUESTIONNAIRE = "questionnaire"
        private const val BUTTON_TEXT = "buttonText"
        private const val IMAGE_URL = "imageUrl"
        private const val TEXT = "text"
    }

}

/*
 * Builds a question (title, text, animation URL and answers) from a Gson JsonObject, filling the
 * mutable properties after construction; any absent key leaves its property null.
 */
package com.brabefen.luna.model.setup.determinator

import com.google.gson.JsonObject

class Question {
    companion object {
        private const val QUESTION_TEXT = "questionText"
        private const val LOTTIE_ANIMATION_URL = "lottieAnimationUrl"
        private const val ANSWERS = "answers"
        private const val TITLE_TEXT = "titleText"

        fun fromJson(jsonObject: JsonObject): Question {
            return Question().apply {
                // A key present with a JSON null or object value makes asString throw rather than
                // leave the property null.
                jsonObject[TITLE_TEXT]?.let { titleText = it.asString }
                jsonObject[QUESTION_TEXT]?.let { questionText = it.asString }
                jsonObject[LOTTIE_ANIMATION_URL]?.let { animationUrl = it.asString }
                jsonObject[ANSWERS]?.let {
                    // Each array element must be a JSON object, which Answer.fromJson parses in
                    // order.
                    answers = it.asJsonArray.map { answer -> Answer.fromJson(answer.asJsonObject) }.toTypedArray()
                }
            }
        }
    }

    var titleText: String? = null
    var questionText: String? = null
    var animationUrl: String? = null
    var answers: Array<Answer>? = null
}

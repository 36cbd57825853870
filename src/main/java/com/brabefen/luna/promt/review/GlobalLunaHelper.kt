/*
 * Requests Play in-app review info asynchronously and, when that request succeeds, records an
 * analytics attempt and the request date, then launches the review flow on the given context. A
 * failed request is silently dropped, and the outcome of the launched flow is ignored.
 */
package com.brabefen.luna.promt.review

import android.app.Activity
import android.content.Context
import com.brabefen.luna.analytics.ReviewAnalytics
import com.brabefen.luna.constants.Prefs
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import javax.inject.Inject

internal class GlobalLunaHelper @Inject constructor() : LunaHelperDelegate {
    override fun showLunaInAppReviewDialogRequest(context: Context) {
        val manager = ReviewManagerFactory.create(context)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { lunaRequest ->
            launchReviewFlowOnSuccess(manager, context, lunaRequest)
        }
    }

    companion object {
        private fun launchReviewFlowOnSuccess(
            manager: ReviewManager,
            context: Context,
            lunaRequest: Task<ReviewInfo>
        ) {
            if (lunaRequest.isSuccessful) {
                ReviewAnalytics.attemptShowRatingPopup()
                // The date is stored before launch, regardless of whether Play actually shows the
                // dialog.
                Prefs.setLastInAppReviewRequestDate()

                // Launch flow
                val reviewInfo = lunaRequest.result
                // The context must be an Activity; any other Context type throws
                // ClassCastException here.
                val flow = manager.launchReviewFlow(context as Activity, reviewInfo)
                flow.addOnCompleteListener { onReviewFlowComplete(it) }
            }
        }

        private fun onReviewFlowComplete(request: Task<Void>) {
            // Nothing to do once the review flow has finished.
        }
    }
}

package com.brabefen.luna.ui.settings.accessManagement.entrycode

import android.app.Activity
import androidx.core.util.Pair
import io.reactivex.Completable
import io.reactivex.CompletableSource

/** Lambda that ignores its input and returns an already completed completable. */
object EmptyCompletionLambda : (Pair<Activity, String>) -> CompletableSource {
    /**
     * The activity and string pair is never read; subscribers complete immediately.
     */
    override fun invoke(ignored: Pair<Activity, String>) = Completable.complete()
}

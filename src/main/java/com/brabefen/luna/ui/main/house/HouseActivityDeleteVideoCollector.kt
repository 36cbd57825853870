/*
 * Reports a finished video deletion to the user. Deletion states come from the shared
 * DeleteVideoEventTracker flow. On Success, a long snackbar with a dismiss action is shown over
 * the activity's root view, and the tracker is reset to Initial. Any other state is ignored.
 */
package com.brabefen.luna.ui.main.house

import com.brabefen.luna.R
import com.brabefen.luna.cameras.videoplayback.CameraDeleteVideoState
import com.brabefen.luna.cameras.videoplayback.DeleteVideoEventTracker
import android.view.View
import com.google.android.material.snackbar.Snackbar

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class HouseActivityDeleteVideoCollector(
    private val activity: HouseActivity
) : FlowCollector<CameraDeleteVideoState> {
    override suspend fun emit(value: CameraDeleteVideoState) {
        return handleDeleteVideoState(value)
    }

    private fun handleDeleteVideoState(deleteVideoState: CameraDeleteVideoState) {
        when (deleteVideoState) {
            is CameraDeleteVideoState.Success -> {
                // The root view is looked up by the id of the binding's root, so the snackbar
                // attaches to the page layout.
                Snackbar.make(
                    activity.findViewById<View>(activity.binding.root.id),
                    activity.getString(R.string.delete_complete),
                    Snackbar.LENGTH_LONG
                ).apply {
                    // The dismiss action closes the snackbar before its long duration runs out.
                    setAction(activity.getString(R.string.dismiss)) {
                        dismiss()
                    }
                    show()
                }
                // Reset so the same deletion is not reported again
                DeleteVideoEventTracker.eventData.update {
                    CameraDeleteVideoState.Initial
                }
            }
        }
    }
}

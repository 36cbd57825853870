/*
 * Renders one calibration step into the supplied views. When the image view's context passes the
 * Glide validity check, it loads the step image with Glide and fills the instruction text and
 * button labels from a CalibrationAssetsModel. The positive button is then shown and the progress
 * bar hidden, and the neutral button appears only when the model has secondary text.
 */
package com.brabefen.luna.ui.settings.calibration

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import com.brabefen.luna.model.calibration.calibrationModels.CalibrationAssetsModel
import com.brabefen.luna.utils.isValidGlideContext
import com.bumptech.glide.Glide

class CalibrationStepPrompter(
    @get:VisibleForTesting val heroImageView: ImageView,
    @get:VisibleForTesting val contentTextView: TextView,
    private val positiveButton: TextView,
    private val neutralButton: TextView,
    private val progressBar: ProgressBar
) {
    /**
     * Test-only read access to the private positive and neutral buttons.
     */
    @get:VisibleForTesting
    val positiveButtonLayout: TextView
        get() = positiveButton

    @get:VisibleForTesting
    val neutralButtonLayout: TextView
        get() = neutralButton

    fun promptUserForCalibrationStep(calibrationAssetsModel: CalibrationAssetsModel?) {
        with(heroImageView) {
            // If this check fails, none of the views change, not just the image, so the previous
            // step's text and buttons stay on screen.
            if (context.isValidGlideContext()) {
                Glide.with(this).asBitmap()
                    .load(calibrationAssetsModel?.image)
                    .into(this)
                contentTextView.text = calibrationAssetsModel?.instructionText
                positiveButton.text = calibrationAssetsModel?.primaryButtonText
                positiveButton.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                // A null model gives null secondary text here, so the neutral button is hidden,
                // and the instruction and positive labels above are set to null as well.
                if (calibrationAssetsModel?.secondaryButtonText.isNullOrEmpty()) {
                    neutralButton.visibility = View.GONE
                } else {
                    neutralButton.text = calibrationAssetsModel?.secondaryButtonText
                    neutralButton.visibility = View.VISIBLE
                }
            }
        }
    }
}

/*
 * A light switch view that wraps a button and a progress bar. Its icon, label and enabled state
 * follow a LightStatus. setLightStatus shows the button and hides the spinner. setOperating swaps
 * them until the next setLightStatus call. The enabled state and click listeners set on the outer
 * layout are copied onto the inner button.
 */
package com.brabefen.luna.ui.main.house.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.brabefen.luna.R
import com.brabefen.luna.model.LightStatus

class LightToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val toggleButton: Button
    private val progressBar: ProgressBar

    init {
        val inflater = LayoutInflater.from(context)
        // Inflating with attach set to true makes the layout a child of this frame, so
        // findViewById finds its views.
        val view = inflater.inflate(R.layout.light_toggle_button_layout, this, true)

        toggleButton = view.findViewById(R.id.light_toggle_button)
        progressBar = view.findViewById(R.id.light_toggle_progress)

        // Starts as UNKNOWN, so the view stays disabled until a real status is set.
        setLightStatus(LightStatus.UNKNOWN)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The inner button gets the same state because it has its own click listener and receives
        // taps directly.
        toggleButton.isEnabled = enabled
    }

    fun setLightStatus(lightStatus: LightStatus) {
        when (lightStatus) {
            LightStatus.UNKNOWN -> {
                // UNKNOWN disables the view and makes it unclickable, while OFF and ON both turn
                // these back on.
                this.isEnabled = false
                this.isClickable = false
                toggleButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_light_bulb_unknown, 0, 0, 0
                )
                toggleButton.text = context.getString(R.string.universal_unknown)
                toggleButton.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }

            LightStatus.OFF -> {
                this.isEnabled = true
                this.isClickable = true
                toggleButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_light_bulb_off, 0, 0, 0
                )
                // The label names the action a tap performs, so OFF shows the turn-on text.
                toggleButton.text = context.getString(R.string.universal_turn_on)
                toggleButton.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }

            LightStatus.ON -> {
                this.isEnabled = true
                this.isClickable = true
                toggleButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_light_bulb_on, 0, 0, 0
                )
                toggleButton.text = context.getString(R.string.universal_turn_off)
                toggleButton.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
            }
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        // The inner button handles its own taps, so the listener is forwarded to it; the view
        // passed to onClick is then the inner button.
        toggleButton.setOnClickListener { view -> listener?.onClick(view) }
    }

    fun setOperating() {
        // The enabled state is left as it is; only clickability and visibility change.
        this.isClickable = false
        toggleButton.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }
}

/*
 * Hides the page tooltip when invoked. The tooltip is set invisible rather than gone, so it still
 * keeps its place in the layout.
 */
package com.brabefen.luna.ui.main.house

import android.view.View

import com.brabefen.luna.databinding.ActivityHousePageBinding

internal class HouseActivityHideTooltipLambda(
    private val binding: ActivityHousePageBinding
) : () -> Unit {
    override fun invoke() {
        binding.tooltip.visibility = View.INVISIBLE
    }
}

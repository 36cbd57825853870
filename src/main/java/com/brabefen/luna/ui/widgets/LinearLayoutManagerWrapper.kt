/*
 * Subclasses RecyclerView's LinearLayoutManager, passing each constructor straight to the matching
 * superclass one, and switches off predictive item animations.
 */
package com.brabefen.luna.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

class LinearLayoutManagerWrapper: LinearLayoutManager {
    constructor(context: Context?): super(context) {}
    constructor(context: Context?, orientation: Int, reverseLayout: Boolean) : super(
        context, orientation, reverseLayout
    ) {
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
    }

    /**
     * With false, RecyclerView skips the predictive pre-layout pass, so adapter changes get only
     * simple item animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}

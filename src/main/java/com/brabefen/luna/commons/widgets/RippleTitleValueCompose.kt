package com.brabefen.luna.commons.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

class RippleTitleValueCompose constructor(context: Context, attrs: AttributeSet? = null) :
    AbstractComposeView(context, attrs) {

    /**
     * Compose state, so setTitle and setValue after attachment trigger recomposition.
     */
    private var titleText by mutableStateOf("")

    private var valueText by mutableStateOf<String?>(null)

    private var onClickAction: (() -> Unit) = {}

    init {
        // Keeps the composition across detach and reattach; it is disposed only when the view
        // tree's lifecycle is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    @Composable
    override fun Content() {
        RippleTitleValue(title = titleText, value = valueText, onClick = onClickAction)
    }

    /**
     * Overload taking a Kotlin function rather than View.OnClickListener.
     */
    fun setOnClickListener(onClick: () -> Unit) {
        onClickAction = onClick
    }

    fun setTitle(title: String) {
        titleText = title
    }

    fun setValue(value: String?) {
        valueText = value
    }
}

/*
 * Renders two toggle buttons in a column, driven by one remembered Boolean that starts as true. A
 * click on either button flips that Boolean, and both buttons recompose from it. The private
 * helpers only read and write the state's value.
 */
package com.brabefen.luna.commons.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

internal object ToggleButtonsRowLambda {

    private fun readToggleState(toggleState: MutableState<Boolean>) = toggleState.value

    private fun writeToggleState(toggleState: MutableState<Boolean>, checked: Boolean) {
        toggleState.value = checked
    }

    // Two toggle buttons sharing one state; the second one shows it inverted.
    @Composable
    fun Content() {
        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            val toggleState = remember { mutableStateOf(true) }
            TwoIconToggleButton(
                Modifier, MainTheme.colors.contentSecondary, Icons.ONE_COLUMN_SWITCH,
                Icons.TWO_COLUMN_SWITCH, readToggleState(toggleState)
            ) {
                // The state is read inside the click lambda, so it uses the value at click time:
                // true becomes false, and the next click turns it back to true.
                writeToggleState(toggleState, !readToggleState(toggleState))
            }
            // Gets the negated value, so while the state is true the first button is checked and
            // this one is not.
            TwoIconToggleButton(
                Modifier, MainTheme.colors.contentSecondary, Icons.ONE_COLUMN_SWITCH,
                Icons.TWO_COLUMN_SWITCH, !readToggleState(toggleState)
            ) {
                writeToggleState(toggleState, !readToggleState(toggleState))
            }
        }
    }

}

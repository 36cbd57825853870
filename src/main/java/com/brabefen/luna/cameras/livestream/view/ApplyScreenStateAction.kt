/*
 * Builds a click handler that runs nothing when created; each invoke passes the screen model
 * state, flag, action holder and wrapped action to handleRecordAction.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brabefen.luna.cameras.livestream.LiveStreamScreenModel

internal fun applyScreenStateAction(
    action: () -> Unit,
    screenModelState: State<LiveStreamScreenModel>,
    flagState: MutableState<Boolean>,
    actionState: MutableState<() -> Unit>
): () -> Unit = { handleRecordAction(screenModelState, flagState, actionState, action) }

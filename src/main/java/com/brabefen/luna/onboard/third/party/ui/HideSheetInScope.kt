/*
 * Extension that forwards this sheet state, the given scope and the visibility flag to hideSheet,
 * passing an empty completion lambda.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState

import com.brabefen.luna.onboard.login.ui.hideSheet
import kotlinx.coroutines.CoroutineScope

fun SheetState.hideSheetInScope(scope: CoroutineScope, showSheet: MutableState<Boolean>) = hideSheet(this, scope, showSheet) {}

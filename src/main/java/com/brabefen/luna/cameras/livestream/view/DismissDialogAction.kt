/*
 * Returns a callback that stores false into the given flag through storeFlag.
 */
package com.brabefen.luna.cameras.livestream.view

import androidx.compose.runtime.MutableState

internal fun dismissDialogAction(state: MutableState<Boolean>): () -> Unit =
    { storeFlag(state, false) }

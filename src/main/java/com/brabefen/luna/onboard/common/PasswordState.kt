/*
 * Compose helpers that keep password field state across recompositions; the saveable variant also
 * survives configuration changes by storing only the password text.
 */
package com.brabefen.luna.onboard.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable

/**
 * remember has no keys, so passing different states on a later recomposition still returns the
 * first ResetPasswordState.
 */
@Composable
fun rememberResetPasswordState(
    newPwdState: SinglePasswordState,
    confirmPwdState: SinglePasswordState
) = remember { ResetPasswordState(newPwdState, confirmPwdState) }

/**
 * Remembers the password information entered in the UI.
 */
@Composable
fun rememberSinglePasswordState() = remember { SinglePasswordState() }

@Composable
fun rememberSavableSinglePasswordState() = rememberSaveable(saver = passwordSaver) {
    SinglePasswordState()
}

/**
 * Only the password string is persisted; restore builds a new SinglePasswordState and feeds the
 * saved text back through updatePwd.
 */
private val passwordSaver: Saver<SinglePasswordState, String> = Saver(
    save = { it.password },
    restore = {
        SinglePasswordState().apply {
            updatePwd(it)
        }
    }
)

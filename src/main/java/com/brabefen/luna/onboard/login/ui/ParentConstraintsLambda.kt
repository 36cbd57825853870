package com.brabefen.luna.onboard.login.ui

import androidx.constraintlayout.compose.ConstrainScope

// Pins the top, start and end to the parent.
private val topConstraints: ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}

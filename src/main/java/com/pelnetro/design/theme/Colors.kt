package com.pelnetro.design.theme

import androidx.compose.ui.graphics.Color

// The palette's named colours. The number grows with the depth of the shade (10 lightest); the
// "p" suffix is the opacity in percent.

val white = Color(0xFFFFFFFF)
val black = Color(0xFF000000)
val black50p = Color(0x80000000)

val gray10 = Color(0xFFF7F7F8)
// The off-white of full-screen surfaces: the palette's lightest tint, as gray10.
val White10 = gray10
val gray50 = Color(0xFFEDEDEF)
val gray75 = Color(0xFFE3E3E6)
val gray100 = Color(0xFFD5D5D9)
val gray200 = Color(0xFFA9A9B0)
val gray300 = Color(0xFF7D7D86)
val gray350 = Color(0xFF5C5C66)
val gray400 = Color(0xFF45454E)
val gray500 = Color(0xFF1E1E24)

val red10 = Color(0xFFFDEDEE)
val red50 = Color(0xFFF9D2D5)
val red400 = Color(0xFFD7192A)
val red500 = Color(0xFFA81220)

val yellow10 = Color(0xFFFFF8E5)
val yellow200 = Color(0xFFFFD466)
val yellow400 = Color(0xFFB07F00)

val green10 = Color(0xFFEAF7EE)
val green400 = Color(0xFF1E8A43)

val blue10 = Color(0xFFEAF2FC)
val blue200 = Color(0xFF8DB8EE)
val blue300 = Color(0xFF2F75D6)
val blue400 = Color(0xFF1D55A5)

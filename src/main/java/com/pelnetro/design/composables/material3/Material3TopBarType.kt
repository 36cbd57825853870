package com.pelnetro.design.composables.material3

/**
 * Which Material 3 top app bar a PelneTro top bar draws.
 */
enum class Material3TopBarType {
    CenterAligned,
    Medium
}

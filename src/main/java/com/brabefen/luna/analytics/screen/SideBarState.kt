/*
 * Three sidebar drawer states: closed, opened, or an item selected.
 */
package com.brabefen.luna.analytics.screen

enum class SideBarState {
    DrawerClosed,
    SelectedItemDrawer,
    DrawerOpened,
}

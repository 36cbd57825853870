package com.brabefen.luna.ui.setup.setupSteps

// Navigation routes of the entry code setup flow
enum class EntryCodeSetupRoutes {
    /**
     * Constant names serve as navigation route strings, so renaming a constant changes its route.
     */
    EntryCodeSetupIntroRoute, EntryCodeSetupInputRoute, EntryCodeSetupSuccessRoute,
    EntryCodeSetupInternetErrorRoute, EntryCodeSetupBluetoothErrorRoute, EntryCodeSetupUnknownErrorRoute,
    EntryCodeSetupCompleteRoute
}

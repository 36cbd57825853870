package com.brabefen.luna.cameras.onboarding

import androidx.navigation.NavHostController

class PopBackStackReference(private val navController: NavHostController) :
    () -> Unit {
    override fun invoke() {
        // The result of popBackStack is dropped; an empty stack goes unnoticed.
        navController.popBackStack()
    }
}

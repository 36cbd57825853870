/*
 * Lists three fixed routes: landing page, instruction view and exit.
 */
package com.brabefen.luna.keypads.installInstructions.views

enum class PandoraInstallInstructionRoutes {
    LandingPageRoute,
    ViewInstructionsRoute,
    ExitRoute
}

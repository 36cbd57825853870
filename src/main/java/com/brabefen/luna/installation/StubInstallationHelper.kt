/*
 * Implements InstallationHelper with an id that is always empty.
 */
package com.brabefen.luna.installation

import javax.inject.Inject

class StubInstallationHelper @Inject constructor() : InstallationHelper {
    override val id: String
        get() = ""

}

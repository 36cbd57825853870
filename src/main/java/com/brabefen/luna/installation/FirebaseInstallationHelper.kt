/*
 * Reads the Firebase installation id by blocking on its task, returning an empty string on any
 * failure.
 */
package com.brabefen.luna.installation

import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallations
import javax.inject.Inject

class FirebaseInstallationHelper @Inject constructor(
    installation: FirebaseInstallations
) : InstallationHelper {
    private val installations: FirebaseInstallations = installation
    /**
     * Blocks the calling thread until the id task completes.
     */
    override val id: String
        get() = installations.id.runCatching { Tasks.await(this) }.getOrNull().orEmpty()
}

/*
 * Abstracts access to a single string identifier for this installation.
 */
package com.brabefen.luna.installation

interface InstallationHelper {
    val id: String
}

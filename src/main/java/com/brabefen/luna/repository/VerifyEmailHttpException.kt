/*
 * Holds a single HTTP status constant, 401, in an object for shared use.
 */
package com.brabefen.luna.repository

@Suppress("SpellCheckingInspection", "MemberVisibilityCanBePrivate")
object VerifyEmailHttpException {
    const val HTTP_EXPIRED_401 = 401
}

/*
 * Singleton throwable marking an expired email verification.
 */
package com.brabefen.luna.repository

object EmailExpiredException : Throwable()

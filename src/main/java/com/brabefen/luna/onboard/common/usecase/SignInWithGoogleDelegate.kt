package com.brabefen.luna.onboard.common.usecase

import android.content.Context
import com.brabefen.luna.utils.AuResult

/**
 * Interface for Use case handling Log into Google with credential
 * */
interface SignInWithGoogleDelegate {
    /**
     * Succeeds with a Google ID token string. Otherwise it returns a Failure.
     */
    suspend fun signIn(context: Context): AuResult<String>
}

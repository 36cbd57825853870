/*
 * Asks the Credential Manager for a Google ID credential and turns the reply into an AuResult that
 * carries the raw ID token string. signIn builds a request with one Google ID option, suspends in
 * getCredential while the system account picker is shown, and passes the response to toAuResult.
 * Credential Manager exceptions become Failure instead of being thrown, and a user cancel is
 * wrapped in LoginGoogleCancellationException so callers can tell it apart.
 */
package com.brabefen.luna.onboard.common.usecase

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.PasswordCredential
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.brabefen.luna.R
import com.brabefen.luna.utils.AuResult
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import javax.inject.Inject

class GlobalSignInWithGoogle @Inject constructor() : SignInWithGoogleDelegate {

    /**
     * Only a CustomCredential of the Google ID token type whose data parses gives Success. Public
     * key, password, other custom, unknown or unparsable credentials each give a Failure with its
     * own message.
     */
    fun toAuResult(result: GetCredentialResponse): AuResult<String> {
        when (val credential = result.credential) {
            is PublicKeyCredential -> {
                return AuResult.Failure(Error("User want to sign in/up with public key credential"))
            }

            is PasswordCredential -> {
                return AuResult.Failure(Error("User want to sign in/up with password credential"))
            }

            is CustomCredential -> {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {

                    try {
                        val googleIdTokenCredential =
                            GoogleIdTokenCredential.createFrom(credential.data)
                        // Handle the successfully returned credential.
                        return AuResult.Success(googleIdTokenCredential.idToken)
                    } catch (e: GoogleIdTokenParsingException) {
                        return AuResult.Failure(Error("Received an invalid google id token response"))
                    }
                } else {
                    // Catch any unrecognized custom credential type here.
                    return AuResult.Failure(Error("User want to sign in/up with custom credential, but Unexpected type of credential"))

                }
            }

            else -> {
                // Catch any unrecognized credential type here.
                return AuResult.Failure(Error("Unexpected type of credential"))

            }
        }
    }

    override suspend fun signIn(context: Context): AuResult<String> {

        // With setFilterByAuthorizedAccounts(false) the picker offers every Google account on the
        // device, not only accounts that already authorized the app. The server client ID from
        // resources becomes the audience of the returned ID token.
        try {
            // Instantiate a Google sign-in request
            val googleIdOption = GetGoogleIdOption.Builder()
                .setFilterByAuthorizedAccounts(false)
                .setServerClientId(context.getString(R.string.default_web_client_id))
                .build()
            // Create the Credential Manager request
            val request = GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .build()
            val credentialManager = CredentialManager.create(context)
            val result = credentialManager.getCredential(
                request = request,
                context = context,
            )
            return toAuResult(result)

        } catch (e: GetCredentialCancellationException) {
            // GetCredentialCancellationException is a subclass of GetCredentialException. This
            // catch must stay above the general one, or user dismissals would be reported as
            // ordinary errors.
            return AuResult.Failure(
                LoginGoogleCancellationException(
                    "Cancel login to google",
                    e.cause
                )
            )
        } catch (e: GetCredentialException) {

            // Any other Credential Manager failure is returned as the Failure's error unchanged.
            return AuResult.Failure(e)
        }
    }

}

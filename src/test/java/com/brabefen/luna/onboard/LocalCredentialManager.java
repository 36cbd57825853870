package com.brabefen.luna.onboard;

import android.content.Context;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executor;

/**
 * Stand-in for the device's Credential Manager ({@code android.credentials.CredentialManager},
 * which androidx.credentials calls on API 34 and up): no credential provider runs under
 * Robolectric. As a shadow listed in a test's {@code @Config}, it holds the Google account
 * signed in on the device and answers a request for a Google ID token ({@code GetGoogleIdOption})
 * with a credential for it: an ID token (a JWT with no signature, as no Google key is here) whose
 * subject is the account's id, issued now for the request's server client id. A request the user
 * is to dismiss ({@link #cancelNextRequest}) ends as cancelled by the user; with no account or no
 * Google option, no credential.
 */
@Implements(value = CredentialManager.class, minSdk = 34)
public class LocalCredentialManager {

    private static String accountId;
    private static String accountEmail;
    private static int toCancel;
    private static int requests;

    /** Signs the device in to a Google account. */
    public static synchronized void signInGoogleAccount(String id, String email) {
        accountId = id;
        accountEmail = email;
    }

    /** The user dismisses the next request's sheet. */
    public static synchronized void cancelNextRequest() {
        toCancel++;
    }

    /** The requests answered so far. */
    public static synchronized int requests() {
        return requests;
    }

    /** An ID token of the device's Google account for the given server client id, issued now. */
    public static synchronized String idToken(String audience) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", "https://accounts.google.com");
        claims.addProperty("aud", audience);
        claims.addProperty("sub", accountId);
        claims.addProperty("email", accountEmail);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        return base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    @Resetter
    public static synchronized void reset() {
        accountId = null;
        accountEmail = null;
        toCancel = 0;
        requests = 0;
    }

    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        GetGoogleIdOption google = null;
        for (CredentialOption option : request.getCredentialOptions()) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(option.getType())) {
                google = GetGoogleIdOption.createFrom(option.getCredentialRetrievalData());
            }
        }
        GetCredentialException error = null;
        GetCredentialResponse response = null;
        synchronized (LocalCredentialManager.class) {
            requests++;
            if (toCancel > 0) {
                toCancel--;
                error = new GetCredentialException(GetCredentialException.TYPE_USER_CANCELED, "the user dismissed the sheet");
            } else if (google == null || accountId == null) {
                error = new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no Google account on the device");
            } else {
                GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                        .setId(accountEmail)
                        .setIdToken(idToken(google.getServerClientId()))
                        .build();
                response = new GetCredentialResponse(new Credential(credential.getType(), credential.getData()));
            }
        }
        GetCredentialException failed = error;
        GetCredentialResponse answered = response;
        executor.execute(() -> {
            if (failed != null) {
                callback.onError(failed);
            } else {
                callback.onResult(answered);
            }
        });
    }
}

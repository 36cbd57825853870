/*
 * Returns a new, empty builder for assembling a BeginGetCredentialRequest.
 */
package credentials.compat;

public final class BeginGetCredentialRequestBuilderFactory {

    public static android.service.credentials.BeginGetCredentialRequest.Builder newBuilder() {
        return new android.service.credentials.BeginGetCredentialRequest.Builder();
    }
}

/*
 * Returns a new, empty builder for assembling a BeginGetCredentialResponse.
 */
package credentials.compat;

public final class BeginGetCredentialResponseBuilderFactory {

    public static android.service.credentials.BeginGetCredentialResponse.Builder newBuilder() {
        return new android.service.credentials.BeginGetCredentialResponse.Builder();
    }
}

/*
 * Returns a new, empty builder for assembling a BeginCreateCredentialResponse.
 */
package credentials.compat;

public final class BeginCreateCredentialResponseBuilderFactory {

    public static android.service.credentials.BeginCreateCredentialResponse.Builder newBuilder() {
        return new android.service.credentials.BeginCreateCredentialResponse.Builder();
    }
}

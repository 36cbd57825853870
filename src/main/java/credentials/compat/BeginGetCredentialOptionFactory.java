/*
 * Creates a BeginGetCredentialOption from an id, a credential type and a candidate-query bundle,
 * passed straight to its constructor.
 */
package credentials.compat;

import android.os.Bundle;

public final class BeginGetCredentialOptionFactory {

    public static android.service.credentials.BeginGetCredentialOption newBeginGetCredentialOption(
            String id, String type, Bundle candidateQueryData) {
        return new android.service.credentials.BeginGetCredentialOption(id, type, candidateQueryData);
    }
}

/*
 * Builds a BeginCreateCredentialRequest from the calling package name, a data bundle and
 * calling-app info, passing all three to its constructor unchanged.
 */
package credentials.compat;

import android.os.Bundle;

public final class BeginCreateCredentialRequestFactory {

    public static android.service.credentials.BeginCreateCredentialRequest newBeginCreateCredentialRequest(String callingPackage, Bundle data, android.service.credentials.CallingAppInfo callingApp) {
        return new android.service.credentials.BeginCreateCredentialRequest(callingPackage, data, callingApp);
    }
}

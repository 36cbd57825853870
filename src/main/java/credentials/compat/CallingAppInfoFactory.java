/*
 * Constructs a CallingAppInfo from an origin, signing info and a client data hash string, passing
 * each argument through unchanged.
 */
package credentials.compat;

public final class CallingAppInfoFactory {

    public static android.service.credentials.CallingAppInfo newCallingAppInfo(String origin, android.content.pm.SigningInfo signingInfo, String clientDataHash) {
        return new android.service.credentials.CallingAppInfo(origin, signingInfo, clientDataHash);
    }
}

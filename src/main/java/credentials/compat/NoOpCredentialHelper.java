/*
 * Exposes one static method whose body is empty, so calling it does nothing.
 */
package credentials.compat;

public final class NoOpCredentialHelper {

    public static void noOp() {
        // no-op
    }
}

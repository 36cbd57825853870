package standin.server;

import java.security.SecureRandom;

/**
 * Stand-in for the app's API server: firmware images as a device maker builds them for the
 * Bluetooth transfer (the Europa/Jovian layout the app sends): an 11-byte header whose first
 * three bytes are the version (major, minor, patch), the patch, and a 64-byte signature.
 */
final class FirmwareImages {

    static final int HEADER = 11;
    static final int SIGNATURE = 64;
    static final int PATCH = 1500;

    private FirmwareImages() {
    }

    static byte[] make(String version, SecureRandom random) {
        String[] parts = version.split("\\.");
        if (parts.length != 3) {
            throw new IllegalArgumentException("version must be major.minor.patch: " + version);
        }
        byte[] image = new byte[HEADER + PATCH + SIGNATURE];
        random.nextBytes(image);
        for (int i = 0; i < 3; i++) {
            image[i] = (byte) Integer.parseInt(parts[i]);
        }
        return image;
    }
}

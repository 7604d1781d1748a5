package unnamed;

import java.util.Locale;

/** A key management service client. */
public class KmsClient {

    /** Whether this client handles the key URI; this one handles Android keystore URIs. */
    public boolean doesSupport(String keyUri) {
        // Lowercasing with Locale.US keeps the prefix test independent of the device
        // locale, so the match is case-insensitive.
        return keyUri.toLowerCase(Locale.US).startsWith("android-keystore://");
    }
}

/*
 * A singleton that validates remote config URLs, with a helper that names their storage slot.
 */
package unnamed;

import java.net.URI;

/** The remote config URLs that a verified config hands out, saved per profile. */
public final class ConfigUrls {
    public static final ConfigUrls INSTANCE = new ConfigUrls();

    /** The part of the prefs key mobile_remote_config_urls:<key> that names the profile. */
    public static String storageKey(String profileId) {
        // A null or blank id maps to "global", so every save without a profile shares one key.
        return profileId == null || StringUtils.isBlank(profileId) ? "global" : profileId;
    }

    /** An absolute http or https URL with a host. */
    public boolean isValidConfigUrl(String url) {
        try {
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            return ("https".equals(scheme) || "http".equals(scheme)) && host != null && !StringUtils.isBlank(host);
        } catch (Exception e) {
            // A malformed string or a null url makes the URI constructor throw, and both cases end
            // here as false.
            return false;
        }
    }
}

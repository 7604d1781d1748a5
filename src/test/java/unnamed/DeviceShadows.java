/*
 * Robolectric shadows replace VpnService.Builder, ParcelFileDescriptor, RippleDrawable and Network
 * behaviour so the service and UI code can run on the host JVM. The builder records each address,
 * route, DNS server and excluded package as text. On establish it publishes itself, so a test can
 * inspect everything the service configured. The descriptor shadow then gives the tunnel a fixed
 * fd number.
 */
package unnamed;

import android.graphics.Outline;
import android.graphics.drawable.RippleDrawable;
import android.net.Network;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDrawable;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

/**
 * What a device does where the host JVM lacks Android's hidden APIs: the TUN builder, its descriptor, a network's URL
 * connection; and a button background's outline, which the host works out too slowly.
 */
public final class DeviceShadows {
    @Implements(VpnService.Builder.class)
    public static class Builder {
        /**
         * The builder that last called establish. It is static, so it stays set across tests until
         * something resets it, and volatile, so a read from another thread sees the latest value.
         */
        public static volatile Builder established;
        /**
         * Addresses and routes are stored as address/prefix; for example, prefix 24 is recorded as
         * the address followed by /24.
         */
        public final List<String> addresses = new ArrayList<>();
        public final List<String> routes = new ArrayList<>();
        public final List<String> dns = new ArrayList<>();
        public final List<String> disallowed = new ArrayList<>();

        @RealObject
        VpnService.Builder real;

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefix) {
            addresses.add(address + "/" + prefix);
            return real;
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefix) {
            routes.add(address + "/" + prefix);
            return real;
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) {
            dns.add(address);
            return real;
        }

        @Implementation
        protected VpnService.Builder addDisallowedApplication(String packageName) {
            disallowed.add(packageName);
            return real;
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            // Published before the descriptor is returned, so a test reading established sees the
            // complete configuration.
            established = this;
            // A read-only descriptor on /dev/null gives the service something it can open and
            // close, with no data behind it.
            return ParcelFileDescriptor.open(new File("/dev/null"), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Implements(ParcelFileDescriptor.class)
    public static class Descriptor extends ShadowParcelFileDescriptor {
        @Implementation
        protected int getFd() {
            // getFd and detachFd both report 99, so code that hands the fd onward sees the same
            // number whichever call it uses.
            return 99;
        }

        @Implementation
        protected int detachFd() {
            return 99;
        }
    }

    /** No outline for ripple backgrounds: the host works out a Material button's outline path with java.awt, seconds per button. */
    @Implements(RippleDrawable.class)
    public static class FlatRipple extends ShadowDrawable {
        @Implementation
        protected void getOutline(Outline outline) {
        }
    }

    @Implements(Network.class)
    public static class DeviceNetwork extends ShadowNetwork {
        @Implementation
        protected URLConnection openConnection(URL url) throws IOException {
            // Opens the URL on the host's own network stack, whichever Network it was requested
            // on.
            return url.openConnection();
        }
    }
}

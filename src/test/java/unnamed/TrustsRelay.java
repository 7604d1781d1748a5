package unnamed;

import javax.net.ssl.SSLContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stubs.EntryRelay;

/** Base of the test classes that talk TLS to the relay stand-in: trusts its certificate for the class, then restores the JVM default. */
abstract class TrustsRelay {
    private static SSLContext hostTls;

    @BeforeClass
    public static void trustRelay() throws Exception {
        hostTls = SSLContext.getDefault();
        SSLContext.setDefault(EntryRelay.context());
    }

    @AfterClass
    public static void restoreTls() {
        SSLContext.setDefault(hostTls);
    }
}

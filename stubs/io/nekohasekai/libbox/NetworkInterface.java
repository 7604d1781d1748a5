// Stand-in for the sing-box libbox binding (native, not available here): a network interface as the app reports it.
package io.nekohasekai.libbox;

/**
 * These setters only store into public Java fields, while the libbox binding's accessors call
 * native code.
 */
public final class NetworkInterface {
    public int index;
    public String name;
    public int mtu;
    public StringIterator addresses;
    public int flags;
    public int type;
    public StringIterator dnsServer;
    public boolean metered;

    public void setIndex(int value) {
        index = value;
    }

    public void setName(String value) {
        name = value;
    }

    public String getName() {
        return name;
    }

    public void setMTU(int value) {
        mtu = value;
    }

    public void setAddresses(StringIterator value) {
        addresses = value;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public void setType(int value) {
        type = value;
    }

    public void setDNSServer(StringIterator value) {
        dnsServer = value;
    }

    public void setMetered(boolean value) {
        metered = value;
    }
}

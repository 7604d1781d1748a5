// Stand-in for the sing-box libbox binding (native, not available here): iterates network interfaces.
package io.nekohasekai.libbox;

public interface NetworkInterfaceIterator {
    boolean hasNext();

    NetworkInterface next();
}

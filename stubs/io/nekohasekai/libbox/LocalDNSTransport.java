// Stand-in for the sing-box libbox binding (native, not available here): a DNS transport the app may provide.
package io.nekohasekai.libbox;

public interface LocalDNSTransport {
}

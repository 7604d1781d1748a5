// Stand-in for the sing-box libbox binding (native, not available here): the current Wi-Fi network.
package io.nekohasekai.libbox;

public final class WIFIState {
}

// Stand-in for the sing-box libbox binding (native, not available here): a notification the engine may post.
package io.nekohasekai.libbox;

public final class Notification {
}

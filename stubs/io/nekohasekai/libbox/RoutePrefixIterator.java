// Stand-in for the sing-box libbox binding (native, not available here): iterates route prefixes.
package io.nekohasekai.libbox;

public interface RoutePrefixIterator {
    boolean hasNext();

    RoutePrefix next();
}

// Stand-in for the sing-box libbox binding (native, not available here): iterates strings.
package io.nekohasekai.libbox;

public interface StringIterator {
    boolean hasNext();

    String next();
}

// Stand-in for the sing-box libbox binding (native, not available here): a boxed string.
package io.nekohasekai.libbox;

public final class StringBox {
    public final String value;

    public StringBox(String value) {
        this.value = value;
    }
}

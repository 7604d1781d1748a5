// Stand-in for the sing-box libbox binding (native, not available here): per-start overrides of the config.
package io.nekohasekai.libbox;

public final class OverrideOptions {
    public boolean autoRedirect;
    public StringIterator excludePackage;

    public void setAutoRedirect(boolean value) {
        autoRedirect = value;
    }

    public void setExcludePackage(StringIterator value) {
        excludePackage = value;
    }
}

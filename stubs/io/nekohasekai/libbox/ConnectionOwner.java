// Stand-in for the sing-box libbox binding (native, not available here): the app that owns a connection.
package io.nekohasekai.libbox;

public final class ConnectionOwner {
    public int userId;
    public String userName;
    public String processPath;
    public StringIterator androidPackageNames;

    public void setUserId(int value) {
        userId = value;
    }

    public void setUserName(String value) {
        userName = value;
    }

    public void setProcessPath(String value) {
        processPath = value;
    }

    public void setAndroidPackageNames(StringIterator value) {
        androidPackageNames = value;
    }
}

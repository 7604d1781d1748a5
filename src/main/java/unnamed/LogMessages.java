package unnamed;

public abstract class LogMessages {
    public static int g(String value, int hash, int multiplier) {
        return Errors2.hashWith(value, hash, multiplier);
    }

    public static StringBuilder s(String a, String b, String c, int value, String d) {
        return new StringBuilder().append(a).append(b).append(c).append(value).append(d);
    }

    public static RuntimeException h(Object value) {
        return Errors2.unsupported(value);
    }
}

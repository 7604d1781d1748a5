package unnamed;

public abstract class w91 extends StringUtils {
    public static boolean h(String text, String prefix, boolean ignoreCase) {
        return startsWith(text, prefix, ignoreCase);
    }
}

package unnamed;

public abstract class v91 extends IntParser {
    public static Integer c(String text) {
        return parseOrNull(text);
    }
}

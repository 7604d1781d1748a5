package unnamed;

public abstract class TextChecks extends StringUtils {
}

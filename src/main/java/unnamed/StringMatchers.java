package unnamed;

public abstract class StringMatchers extends StringUtils {
}

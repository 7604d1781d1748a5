package unnamed;

public abstract class PrefixChecks extends StringUtils {
}

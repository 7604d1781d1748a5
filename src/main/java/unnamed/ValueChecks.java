package unnamed;

public abstract class ValueChecks extends Strings {
}

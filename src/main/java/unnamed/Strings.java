package unnamed;

public abstract class Strings extends Equality {
}

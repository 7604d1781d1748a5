package unnamed;

public abstract class Checks extends Equality {
}

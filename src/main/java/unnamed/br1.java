package unnamed;

public abstract class br1 extends ImmutableListBase {
}

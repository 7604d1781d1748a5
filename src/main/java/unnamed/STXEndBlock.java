package unnamed;

public abstract class STXEndBlock extends SafeParcelWriter {
}

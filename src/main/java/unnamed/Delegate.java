package unnamed;

public abstract class Delegate extends cy1 {
}

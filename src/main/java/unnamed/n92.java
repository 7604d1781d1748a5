package unnamed;

public abstract class n92 extends cy1 {
}

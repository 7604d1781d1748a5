package unnamed;

public abstract class jc0 extends Strings {
}

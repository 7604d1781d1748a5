package unnamed;

public final class ThrowingHandler6 implements rs0 {
    public static final ThrowingHandler6 INSTANCE = new ThrowingHandler6();

    @Override
    public final void accept(Object value, Object arg) {
        throw Errors2.unsupported(value);
    }

    static {
        z71.q(z71.j(qz1.class, z71.m(z71.j(qz1.class, new dz1(1)), 2)));
    }
}

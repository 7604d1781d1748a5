package unnamed;

public final class ThrowingConsumer implements Encoder {
    public static final ThrowingConsumer INSTANCE = new ThrowingConsumer();

    static {
        z71.q(z71.i(gq1.class, z71.l(z71.i(gq1.class, z71.l(z71.i(gq1.class, new rp1(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object value, Object context) {
        throw LogMessages.h(value);
    }
}

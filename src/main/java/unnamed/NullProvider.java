package unnamed;

public final class NullProvider implements Provider2 {
    @Override
    public final Result provide(RequestInfo oh, int i) {
        return null;
    }
}

package unnamed;

public final class UrlMapper implements FailureCallback {
    public static final UrlMapper INSTANCE = new UrlMapper();

    @Override
    public Object invoke(Object value) {
        return StringUtils.trim((String) value);
    }
}

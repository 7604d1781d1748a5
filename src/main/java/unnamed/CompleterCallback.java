/*
 * Each role uses only the fields its own constructor sets; the rest stay null, zero or empty.
 */
package unnamed;

/**
 * Three uses, by constructor: the result of a serializer lookup (the cache and the serializer
 * found), a builder of "Name{key=value, ...}" text, and a callback of a kind that passes the
 * outcome of finished work to a completer.
 */
public final class CompleterCallback {
    public Object cache;
    public Object serializer;
    public int kind;
    public Object completer;
    public Object value;
    private StringBuilder text;
    private String separator = "";

    public CompleterCallback(Object cache, Object serializer) {
        this.cache = cache;
        this.serializer = serializer;
    }

    public CompleterCallback(Object owner) {
        // Starts the text as the owner's simple class name followed by '{'; add then appends
        // name=value pairs.
        this.text = new StringBuilder(owner.getClass().getSimpleName()).append('{');
    }

    public CompleterCallback(CompleterHandle completer, int kind, Object value) {
        this.completer = completer;
        this.kind = kind;
        this.value = value;
    }

    /** Kind 10: once the work is done, its completer gets the value given at construction. */
    public void onSuccess(Object result) {
        ((CompleterHandle) this.completer).set(this.value);
    }

    /**
     * Passes the error on to the completer, whose future then fails with it.
     */
    public void onFailure(Throwable error) {
        ((CompleterHandle) this.completer).setException(error);
    }

    public CompleterCallback add(Object value, String name) {
        // The separator is empty before the first pair and ", " afterwards: add(1, "a") then
        // add(2, "b") on a Foo gives "Foo{a=1, b=2}".
        text.append(separator).append(name).append('=').append(value);
        separator = ", ";
        return this;
    }

    @Override
    public String toString() {
        // Objects made by the other constructors have no text, so they fall back to Object's
        // default form.
        return text == null ? super.toString() : text + "}";
    }
}

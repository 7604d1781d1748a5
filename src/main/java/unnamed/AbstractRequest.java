/*
 * Abstract base for requests whose two constructors do nothing; the int argument is ignored.
 */
package unnamed;

public abstract class AbstractRequest {
    public AbstractRequest() {}

    public AbstractRequest(int i) {}
}

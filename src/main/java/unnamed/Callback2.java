/*
 * Callback contract that receives either a successful result or a failure.
 */
package unnamed;

public interface Callback2 {
    void onSuccess(Object result);
    void onFailure(Throwable error);
}

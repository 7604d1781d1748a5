package unnamed;

public interface ResultListener extends Receiver {
    /**
     * Adds one callback to Receiver and is the only method declared here.
     */
    void onResult(Described2 selectionKey, Response response);
}

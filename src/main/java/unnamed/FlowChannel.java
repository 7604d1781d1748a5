/*
 * Callers push client datagrams upstream with send and release the flow with close.
 */
package unnamed;

/** The upstream side of one UDP flow of a SOCKS UDP association. */
public interface FlowChannel {
    void send(byte[] payload) throws Exception;

    void close();
}

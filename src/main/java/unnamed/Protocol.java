/*
 * Each constant stores the exact token used during ALPN, so HTTP_2 maps to h2.
 */
package unnamed;

/** An application protocol and the name it is negotiated by (ALPN). */
public enum Protocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    HTTP_2("h2");

    public final String protocolName;

    Protocol(String protocolName) {
        this.protocolName = protocolName;
    }
}

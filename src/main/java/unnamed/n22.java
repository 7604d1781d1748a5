package unnamed;

import java.util.List;

/** Reduces a server's certificate chain to the trusted chain that validates it. */
public abstract class n22 {
    public abstract List a(String host, List chain);
}

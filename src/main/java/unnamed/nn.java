package unnamed;

import java.nio.charset.Charset;

public abstract class nn {
    public static final Charset a = Charsets.UTF_8;
}

package unnamed;

import java.io.IOException;

/** Writes a value to an output; the encoders of this kind throw for values they cannot write. */
public interface BiAction {
    /**
     * Takes a value and an output, and may throw IOException while writing.
     */
    void accept(Object value, Object output) throws IOException;
}

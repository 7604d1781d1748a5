package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * Drains a Reader into a String in chunks of 8192 characters.
 */
public abstract class ReaderUtils {
    /** Reads the rest of reader as text; the caller closes it. */
    public static String readText(Reader reader) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[8192];
        int read;
        // The loop also continues after a zero-length read; only a negative result, which marks
        // end of input, stops it.
        while ((read = reader.read(buffer)) >= 0) {
            sb.append(buffer, 0, read);
        }
        return sb.toString();
    }
}

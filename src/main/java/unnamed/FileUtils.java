/*
 * Small helpers that join a child path, read a whole file as UTF-8 text, and write a string's
 * bytes in a chosen charset.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

public abstract class FileUtils {
    public static File resolve(File dir, String name) {
        return new File(dir, name);
    }

    public static String readText(File file) throws IOException {
        // Loads the whole file into memory at once and decodes it with UTF_8 from Charsets. A
        // missing file throws IOException.
        return new String(Files.readAllBytes(file.toPath()), Charsets.UTF_8);
    }

    public static void write(OutputStream output, String text, Charset charset) throws IOException {
        output.write(text.getBytes(charset));
    }
}

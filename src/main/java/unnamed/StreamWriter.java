package unnamed;

public abstract class StreamWriter extends FileUtils {
}

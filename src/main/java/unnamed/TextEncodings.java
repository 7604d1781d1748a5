package unnamed;

public abstract class TextEncodings extends Charsets {
}

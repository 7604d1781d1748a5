package unnamed;

public abstract class AppCharsets extends TextCharsets {
}

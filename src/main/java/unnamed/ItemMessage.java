package unnamed;

public abstract class ItemMessage extends cy1 {
}

package unnamed;

public abstract class ListMaker extends CollectionUtils {
}

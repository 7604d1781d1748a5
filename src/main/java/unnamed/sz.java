package unnamed;

public abstract class sz {
    public static final EmptyList J = EmptyList.INSTANCE;
}

package unnamed;

public abstract class jc0 extends Strings {
    public static boolean a(Object first, Object second) {
        return areEqual(first, second);
    }
}

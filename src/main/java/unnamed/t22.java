package unnamed;

public abstract class t22 extends StringUtils2 {
    public static void a(int radix) {
        checkRadix(radix);
    }
}

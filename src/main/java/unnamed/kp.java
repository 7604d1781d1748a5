package unnamed;

import java.util.List;

public abstract class kp extends CollectionUtils {
    public static List c(Object element) {
        return singletonList(element);
    }
}

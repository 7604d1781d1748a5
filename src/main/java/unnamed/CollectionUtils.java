/*
 * Static list helpers that seal a MutableList or pick a list shape, falling back to shared empty
 * instances when there are no elements.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class CollectionUtils {

    /**
     * 停用构建器并返回它；
     * 构建器为空时返回空实例。
     */
    public static MutableList finishOrEmpty(MutableList mutableList) {
        mutableList.checkMutable();
        // The builder is marked read-only even when it is empty, though the caller then gets EMPTY
        // back instead of it.
        mutableList.readOnly = true;
        if (mutableList.length > 0) {
            return mutableList;
        }
        return MutableList.EMPTY;
    }

    /**
     * 创建初始容量为 10 的列表。
     */
    public static MutableList createWithCapacity() {
        return new MutableList(10);
    }

    public static Object first(List list) {
        return ListOps.first(list);
    }

    public static List singletonList(Object element) {
        List singletonList = Collections.singletonList(element);
        return singletonList;
    }

    /**
     * 返回由给定元素组成的 [List]；没有元素时返回空列表。
     */
    public static List listOf(Object... elements) {
        if (elements.length > 0) {
            // Arrays.asList gives a fixed-size list backed by the varargs array itself.
            return Arrays.asList(elements);
        }
        return EmptyList.INSTANCE;
    }
}

/*
 * A LinkedHashMap that can be frozen. clear, put, putAll and remove first call checkMutable, which
 * calls Checks2.p while mutable is false. EMPTY is a shared frozen instance. The copying
 * constructor leaves mutable false, so mutableCopy sets it explicitly. equals and hashCode compare
 * byte-array values by content, so maps holding equal arrays match.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenMap extends LinkedHashMap {
    public static final FrozenMap EMPTY;
    public boolean mutable;

    static {
        EMPTY = new FrozenMap();
        EMPTY.mutable = false;
    }

    public FrozenMap() {
        super();
        this.mutable = true;
    }

    public FrozenMap(Map map) {
        super(map);
    }

    public final void checkMutable() {
        if (!this.mutable) {
            Checks2.p();
        }
    }

    public static int computeHash(Object obj) {
        int i = 0;
        // Byte arrays hash by content, seeded with their length. For {1, 2}: 2*31+1 = 63, then
        // 63*31+2 = 1955. A result of 0 becomes 1. EnumLite values go to Checks2.p, and every
        // other object uses hashCode.
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            int length = bArr.length;
            Charset charset = Constants.a;
            int i2 = length;
            while (i < length) {
                i2 = (i2 * 31) + bArr[i];
                i++;
            }
            return i2 == 0 ? 1 : i2;
        } else if (!(obj instanceof EnumLite)) {
            return obj.hashCode();
        } else {
            Checks2.p();
            return 0;
        }
    }

    public final FrozenMap mutableCopy() {
        if (isEmpty()) {
            return new FrozenMap();
        }
        FrozenMap copy = new FrozenMap(this);
        copy.mutable = true;
        return copy;
    }

    public final void clear() {
        checkMutable();
        super.clear();
    }

    public final Set entrySet() {
        // An empty map reports the shared empty set instead of its own entry view.
        if (isEmpty()) {
            return Collections.EMPTY_SET;
        }
        return super.entrySet();
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof Map)) {
            return false;
        }
        Map map = (Map) obj;
        if (this == map) {
            return true;
        }
        if (size() != map.size()) {
            return false;
        }
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            boolean containsKey = map.containsKey(entry.getKey());
            boolean z = false;
            if (!containsKey) {
                return false;
            }
            Object value = entry.getValue();
            Object obj2 = map.get(entry.getKey());
            // Two byte arrays compare with Arrays.equals; any other pair compares with the stored
            // value's equals.
            if ((value instanceof byte[]) && (obj2 instanceof byte[])) {
                if (!Arrays.equals((byte[]) value, (byte[]) obj2)) {
                    z = true;
                }
            } else if (!value.equals(obj2)) {
                z = true;
            }
            if (z) {
                return false;
            }
        }
        return true;
    }

    public final int hashCode() {
        int i = 0;
        for (Map.Entry entry : (Set<Map.Entry>) entrySet()) {
            // Each entry adds hash(value) XOR hash(key), and a sum does not depend on insertion
            // order.
            i += computeHash(entry.getValue()) ^ computeHash(entry.getKey());
        }
        return i;
    }

    public final Object put(Object obj, Object obj2) {
        checkMutable();
        Charset charset = Constants.a;
        // The getClass calls throw NullPointerException for a null key or value before anything is
        // stored.
        obj.getClass();
        obj2.getClass();
        return super.put(obj, obj2);
    }

    public final void putAll(Map map) {
        checkMutable();
        for (Object obj : map.keySet()) {
            Charset charset = Constants.a;
            // Every entry is null-checked before the copy starts, so a null fails without a
            // partial insert.
            obj.getClass();
            map.get(obj).getClass();
        }
        super.putAll(map);
    }

    public final Object remove(Object obj) {
        checkMutable();
        return super.remove(obj);
    }
}

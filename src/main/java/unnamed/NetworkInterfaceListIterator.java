/*
 * Walks an ArrayList of NetworkInterface objects in order for the libbox iterator interface,
 * advancing a cursor that starts at zero.
 */
package unnamed;

import io.nekohasekai.libbox.NetworkInterface;
import io.nekohasekai.libbox.NetworkInterfaceIterator;

import java.util.ArrayList;

public final class NetworkInterfaceListIterator implements NetworkInterfaceIterator {
    public int cursor;
    public final int kind;
    public final ArrayList items;

    public NetworkInterfaceListIterator(ArrayList arrayList, int i) {
        this.kind = i;
        this.items = arrayList;
    }

    @Override
    public final boolean hasNext() {
        boolean z = false;
        // Both branches give the same result, so kind does not change iteration; the list size is
        // read on each call.
        switch (this.kind) {
            case 0:
                if (this.cursor < this.items.size()) {
                    z = true;
                }
                return z;
            default:
                if (this.cursor < this.items.size()) {
                    z = true;
                }
                return z;
        }
    }

    @Override
    public NetworkInterface next() {
        // There is no bounds check, so calling next after hasNext returns false makes
        // ArrayList.get throw IndexOutOfBoundsException.
        int index = this.cursor;
        this.cursor = index + 1;
        return (NetworkInterface) this.items.get(index);
    }
}

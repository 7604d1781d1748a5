/*
 * Serves four unrelated roles chosen by kind: a growable bit set stored as a chain of 64-bit
 * nodes, a reader that turns header lines into name/value pairs, a database step that upserts a
 * transport context's next request time, and an error callback that writes a long into a holder's
 * AtomicLong. The fields value and target are shared by every role but mean something different in
 * each. Each method therefore only works on an instance built by the matching constructor.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

// The kind chosen by the constructor selects the role: 0 is a bit set that chains into a further
// 64-bit node, 1 reads header lines, 2 stores a context's next request time, 3 records a value on failure.
public final class BitTree implements Mapper, ErrorListener {
    public final int kind;
    public long value;
    /**
     * For kind 0 this is the next 64-bit node, which stays null until a higher bit is needed; for
     * the other kinds it is the LineSource, BackendContext or AtomicHolder that the role works on.
     */
    public Object target;

    @Override
    public final String toString() {
        switch (kind) {
            default:
                return super.toString();

            case 0:
                if ((BitTree) target == null)
                    return Long.toBinaryString(value);
                else
                    return ((BitTree) target).toString() + "xx" + Long.toBinaryString(value);
        }
    }

    public BitTree() {
        kind = 0;
        value = 0;
    }

    public BitTree(LineSource source) {
        kind = 1;
        target = source;
        // remaining number of header bytes that may be read
        value = 262144L;
    }

    public BitTree(long nextRequestMs, BackendContext context) {
        kind = 2;
        value = nextRequestMs;
        target = context;
    }

    public BitTree(AtomicHolder holder, long storedValue) {
        kind = 3;
        target = holder;
        value = storedValue;
    }

    public void ensureChild(){
        if ((BitTree) target == null)
            target = new BitTree();
    }

    /**
     * The index must be non-negative, and each node takes 64 positions, so bit 130 is bit 2 of the
     * third node. A read past the chain appends zero nodes.
     */
    public boolean getBit(int index) {
        if (index < (Long.SIZE)) {
            long flag = 1L << index;
            return (flag & value) != 0;
        } else {
            ensureChild();

            return ((BitTree) target).getBit(index - Long.SIZE);
        }
    }

    public int countBitsBelow(int index) {
        // Counts set bits strictly below index. Value 0b1011 with index 3 gives mask 0b111 and a
        // count of 2. The mask is only built below 64 because a Java shift by 64 acts as a shift
        // by 0.
        if ((BitTree) target == null) {
            if (index < Long.SIZE) {
                return Long.bitCount(value & ((1L << index) - 1));
            } else
                return Long.bitCount(value);
        } else if (index < (Long.SIZE))
            return Long.bitCount(value & ((1L << index) - 1));
        else
            return ((BitTree) target).countBitsBelow(index - Long.SIZE)
                    + Long.bitCount(value);
    }

    public void setBit(int index) {
        if (index < (Long.SIZE)) {
            long flag = 1L << index;
            value |= flag;
        } else {
            ensureChild();

            ((BitTree) target).setBit(index - Long.SIZE);
        }
    }

    public void clearBit(int index) {
        if (index < (Long.SIZE)) {
            long flag = 1L << index;
            value &= ~flag;
        } else if ((BitTree) target != null) {
            ((BitTree) target).clearBit(index - Long.SIZE);
        }
    }

    /**
     * Deletes the bit at index and moves every higher bit down one place, returning whether the
     * deleted bit was set. For example, value 0b1101 at index 2 becomes 0b1001, its upper part
     * 0b1000 rotates to 0b100, and with the lower part 0b01 the result is 0b101.
     */
    public boolean removeBit(int index) {
        if (index < Long.SIZE) {
            long flag = 1L << index;
            boolean lastBit = (value & flag) != 0;

            value &= ~flag;
            // The upper part has bit index cleared and, when index is above 0, bit 0 masked off,
            // so after the rotation bit 63 is always zero and ready for the child's lowest bit.
            value = Long.rotateRight(value & ~(flag - 1), 1) | (value
                    & (flag - 1));

            // Pulling the child's bit 0 into bit 63 and then removing it from the child carries
            // the shift through the whole chain; no node is dropped.
            if ((BitTree) target != null) {
                if (((BitTree) target).getBit(0))
                    setBit(Long.SIZE - 1);

                ((BitTree) target).removeBit(0);
            }

            return lastBit;
        } else {
            ensureChild();
            return ((BitTree) target).removeBit(index - Long.SIZE);
        }
    }

    /**
     * Bits at and above index move up one place, and the old bit 63 is carried into the child's
     * bit 0. For example, value 0b101 with insertBit(1, true) gives 0b1 | 0b1000 = 0b1001, then
     * 0b1011.
     */
    public void insertBit(int index, boolean bit) {
        if (index < (Long.SIZE)) {
            long savedBit = value;
            boolean lastBit = (savedBit & (1L << (Long.SIZE - 1))) != 0;
            long mask = (1L << index) - 1;

            value = (savedBit & mask) | ((savedBit & ~mask) << 1);
            if (bit)
                setBit(index);
            else
                clearBit(index);

            // A new child is only created for a set carry, while an existing child always takes
            // the carry so its own bits shift as well.
            if (lastBit || (BitTree) target != null) {
                ensureChild();
                ((BitTree) target).insertBit(0, lastBit);
            }
        } else {
            ensureChild();
            ((BitTree) target).insertBit(index - (Long.SIZE), bit);
        }
    }

    public void clearAll(){
        value = 0;
        if ((BitTree) target != null)
            ((BitTree) target).clearAll();
    }


    /**
     * Reads lines until an empty one and subtracts each line's length from the budget in value.
     * The budget lives on the instance, so a later call continues from what earlier calls left.
     */
    public Headers readHeaders() {
        // parse headers to name:value pair String arrays.
        ArrayList<String> headers = new ArrayList<>(20);
        String line = ((LineSource) target).readLineStrict(value);
        value -= line.length();
        while (line.length() != 0) { // an empty line ends the headers
            int hdr_inx = StringUtils.indexOf(line, ':', 1, 4);
            // Every line adds exactly two entries, a name and then a trimmed value, so the Headers
            // array alternates between them.
            if (hdr_inx != -1) {
                headers.add(line.substring(0, hdr_inx));
                headers.add(StringUtils.trim(line.substring(hdr_inx + 1)).toString());
            } else if (line.charAt(0) == ':') {
                String hdr_val = line.substring(1);
                headers.add(""); // empty name field
                headers.add(StringUtils.trim(hdr_val).toString());
            } else {
                headers.add("");   // empty name field
                headers.add(StringUtils.trim(line).toString());
            }
            line = ((LineSource) target).readLineStrict(value);
            value -= line.length();
        }

        return new Headers(headers.toArray(new String[0]));
    }

    /**
     * Updates the row that matches the backend name and the priority code. A row is inserted, with
     * the two key columns added, only when the update changed no row.
     */
    @Override
    public Object apply(Object input) {
        long nextRequestMs = value;
        BackendContext context = (BackendContext) target;
        SQLiteDatabase databaseCallable = (SQLiteDatabase) input;
        ContentValues values = new ContentValues();
        values.put("next_request_ms", Long.valueOf(nextRequestMs));
        String backendName = context.backendName;
        TransportPriority priority = context.priority;
        String[] whereArgs = new String[]{
                backendName,
                String.valueOf(PriorityCodes.toCode(priority))};
        if (databaseCallable.update(
                "transport_contexts",
                values,
                "backend_name = ? and priority = ?",
                whereArgs) < 1) {
            values.put("backend_name", backendName);
            values.put("priority", Integer.valueOf(PriorityCodes.toCode(priority)));
            databaseCallable.insert("transport_contexts", null, values);
        }

        return null;
    }


    @Override
    public void onError(Exception e) {
        ((AtomicLong) ((AtomicHolder) target).state).set(value);
    }
}

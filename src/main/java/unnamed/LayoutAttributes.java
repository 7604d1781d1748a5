/*
 * Reads a view's styled attributes into four public fields, checking each supplied index. Index 0
 * is translated through AttributeLookup.mapping, and indices not handled are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import cloud.allalia.android.R;

public final class LayoutAttributes {
    public float ratio = 0.0f;
    public int kind;
    public int count;
    public float offset = 0.0f;

    public final void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PropertySet);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = a.getIndex(i);
            if (index == 1) {
                this.ratio = a.getFloat(index, this.ratio);
            } else if (index == 0) {
                int value = this.kind = a.getInt(index, this.kind);
                int[] modes = AttributeLookup.mapping;
                // A raw value outside the mapping array's bounds throws
                // ArrayIndexOutOfBoundsException.
                this.kind = modes[value];
            } else if (index == 4) {
                this.count = a.getInt(index, this.count);
            } else if (index == 3) {
                this.offset = a.getFloat(index, this.offset);
            }
        }
        // Recycling returns the TypedArray for reuse, so it must not be read after this call.
        a.recycle();
    }
}

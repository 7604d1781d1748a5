/*
 * Holds a target id, a layout id and an items object, filled in one of three ways: from a State
 * XML element, as an empty 256-slot table, or from an id and a flag value.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import cloud.allalia.android.R;

import java.util.ArrayList;

public final class ConstraintAttributes {
    public final Object items;
    public int targetId;
    public int layoutId;

    public ConstraintAttributes(final Context context, final XmlResourceParser xmlResourceParser) {
        this.items = new ArrayList();
        this.layoutId = -1;
        // Only attributes actually present are visited: index 0 sets targetId, and index 1 sets
        // layoutId, which stays -1 when absent.
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), R.styleable.State);
        for (int indexCount = obtainStyledAttributes.getIndexCount(), i = 0; i < indexCount; ++i) {
            final int index = obtainStyledAttributes.getIndex(i);
            if (index == 0) {
                this.targetId = obtainStyledAttributes.getResourceId(index, this.targetId);
            }
            else if (index == 1) {
                final int layoutId = obtainStyledAttributes.getResourceId(index, this.layoutId);
                this.layoutId = layoutId;
                final String resourceTypeName = context.getResources().getResourceTypeName(layoutId);
                context.getResources().getResourceName(layoutId);
                // When the id names a layout resource, that layout is inflated and its root is
                // cast to ConstraintLayout and cloned into a new AttributeLookup.
                if ("layout".equals(resourceTypeName)) {
                    new AttributeLookup().cloneFrom((ConstraintLayout)LayoutInflater.from(context).inflate(layoutId, null));
                }
            }
        }
        obtainStyledAttributes.recycle();
    }

    public ConstraintAttributes() {
        this.items = new ConstraintAttributes[256];
        this.targetId = 0;
        this.layoutId = 0;
    }

    public ConstraintAttributes(int targetId, int flags) {
        this.items = null;
        this.targetId = targetId;
        // Only the low three bits are kept, and 0 maps to 8: flags 9 gives 1, and flags 8 gives 8.
        flags &= 0x7;
        if (flags == 0) {
            flags = 8;
        }
        this.layoutId = flags;
    }
}

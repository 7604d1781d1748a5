/*
 * Builds a Material ShapeAppearanceModel.Builder from a shape appearance style and its overlay
 * resource ids, through the library's public static builder.
 */
package unnamed;

import android.content.Context;

import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public abstract class ShapeModel {
    /** The shape appearance of the style and its overlay (the public builder, which has its own default corners). */
    public static ShapeAppearanceModel.Builder builder(Context context, int shapeAppearanceResId, int overlayResId, CornerSize defaultCornerSize) {
        return ShapeAppearanceModel.builder(context, shapeAppearanceResId, overlayResId);
    }
}

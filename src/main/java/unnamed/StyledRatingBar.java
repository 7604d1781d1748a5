/*
 * A RatingBar that runs an AppCompat theme check, lets a helper read its attributes and, when the
 * helper holds a tile bitmap, measures its width as one tile per star.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import androidx.appcompat.widget.ThemeUtils;

import cloud.allalia.android.R;

public final class StyledRatingBar extends RatingBar {
    public final ActivityBinding helper;

    public StyledRatingBar(Context context, AttributeSet attrs) {
        // R.attr.ratingBarStyle is the default style here and is also the attribute passed to
        // loadFromAttributes.
        super(context, attrs, R.attr.ratingBarStyle);
        ThemeUtils.checkAppCompatTheme(this, getContext());
        ActivityBinding activityBinding = new ActivityBinding(this);
        this.helper = activityBinding;
        activityBinding.loadFromAttributes(attrs, R.attr.ratingBarStyle);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap bitmap = (Bitmap) this.helper.sampleTile;
        if (bitmap != null) {
            // Example: a 24-pixel tile with 5 stars requests 120 pixels, which resolveSizeAndState
            // fits to the width spec; the height from super.onMeasure is kept.
            setMeasuredDimension(View.resolveSizeAndState(bitmap.getWidth() * getNumStars(), widthMeasureSpec, 0), getMeasuredHeight());
        }
    }
}

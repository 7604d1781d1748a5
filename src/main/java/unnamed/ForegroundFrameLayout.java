/*
 * Draws an optional foreground drawable over a FrameLayout's children, placed by a gravity inside
 * either the whole view or the area inside its padding. The constructor reads the drawable, the
 * gravity and the padding flag from styled attributes, and setForeground and setForegroundGravity
 * change them later. A layout change, a size change or a new drawable sets needsBoundsUpdate;
 * draw() clears that flag once and recomputes the bounds with Gravity.apply, then paints the
 * drawable after the children. The state, hotspot, jump and verifyDrawable overrides pass view
 * events on to the drawable so stateful and animated drawables stay in step with the view.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import cloud.allalia.android.R;

import com.google.android.material.internal.ThemeEnforcement;

public abstract class ForegroundFrameLayout extends FrameLayout {
	/**
	 * Null means nothing extra is drawn; setForeground keeps this field, the drawable's callback
	 * and the willNotDraw flag in step.
	 */
	public Drawable foreground;
	
	/**
	 * Scratch rectangles reused by draw(): selfBounds is the container area and overlayBounds
	 * receives the result of Gravity.apply, so nothing is allocated per frame.
	 */
	public final Rect selfBounds = new Rect();
	public final Rect overlayBounds = new Rect();
	
	public int foregroundGravity = Gravity.FILL;
	public boolean foregroundInsidePadding = true;
	
	/**
	 * Set by layout, size and drawable changes and cleared by draw() after it recomputes bounds,
	 * so bounds are only recomputed when something changed.
	 */
	public boolean needsBoundsUpdate = false;
	
	public ForegroundFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		
		// Values are read by index: 1 is the gravity, 0 the drawable and 2 the padding flag; the
		// gravity is read first so it is already in place when setForeground runs.
		TypedArray typedArray = ThemeEnforcement.obtainStyledAttributes(context, attrs, R.styleable.ForegroundLinearLayout, 0, 0);
		foregroundGravity = typedArray.getInt(1, foregroundGravity);
		Drawable foreground = typedArray.getDrawable(0);
		if (foreground != null) {
			// Goes through setForeground rather than assigning the field, so the callback, the
			// drawable state and the willNotDraw flag are set up.
			setForeground(foreground);
		}
		
		foregroundInsidePadding = typedArray.getBoolean(2, true);
		// The TypedArray must be recycled after the last read and must not be used afterwards.
		typedArray.recycle();
	}
	
	@Override
	public final void draw(Canvas canvas) {
		// Children are drawn first by super.draw, so the foreground paints on top of them.
		super.draw(canvas);
		final Drawable foreground_ = this.foreground;
		if (foreground_ != null) {
			if (needsBoundsUpdate) {
				needsBoundsUpdate = false;
				// Size comes from the layout edges, e.g. left 10 and right 110 give w 100; bounds
				// are in local coordinates, so they start at 0.
				int w = this.getRight() - this.getLeft();
				int h = this.getBottom() - this.getTop();
				
				if (this.foregroundInsidePadding) {
					selfBounds.set(0, 0, w, h);
				} else {
					// Example: w 100, h 50 and padding 8 on every side give selfBounds (8, 8, 92,
					// 42).
					selfBounds.set(this.getPaddingLeft(), this.getPaddingTop(), w - this.getPaddingRight(), h - this.getPaddingBottom());
				}
				
				int gravity = this.foregroundGravity;
				int foregroundW = foreground_.getIntrinsicWidth();
				int foregroundH = foreground_.getIntrinsicHeight();
				final Rect selfBounds = this.selfBounds;
				final Rect overlayBounds = this.overlayBounds;
				// Places a box of the drawable's intrinsic size inside selfBounds according to the
				// gravity; with FILL the box takes the whole of selfBounds.
				Gravity.apply(gravity, foregroundW, foregroundH, selfBounds, overlayBounds);
				foreground_.setBounds(overlayBounds);
			}
			foreground_.draw(canvas);
		}
	}
	
	@Override
	public final void drawableHotspotChanged(float x, float y) {
		super.drawableHotspotChanged(x, y);
		final Drawable foreground_ = this.foreground;
		if (foreground_ != null) {
			// Forwards the touch point so hotspot-aware drawables such as ripples animate from
			// where the touch happened.
			foreground_.setHotspot(x, y);
		}
	}
	
	@Override
	public final void drawableStateChanged() {
		super.drawableStateChanged();
		final Drawable foreground_ = this.foreground;
		// Only stateful drawables are given the view's current drawable state.
		if (foreground_ != null && foreground_.isStateful()) {
			foreground_.setState(this.getDrawableState());
		}
	}
	
	/**
	 * Returns the foreground drawable, if any.
	 * @return the foreground.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public Drawable getForeground() {
		return foreground;
	}
	
	/**
	 * Returns the foreground gravity.
	 *
	 * @return the foreground gravity.
	 * @see #setForegroundGravity(int) 
	 */
	@Override
	public int getForegroundGravity() {
		return foregroundGravity;
	}
	
	@Override
	public final void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		final Drawable foreground = this.foreground;
		if (foreground != null) {
			foreground.jumpToCurrentState();
		}
	}
	
	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// OR-ed in so that a pending update from setForeground or onSizeChanged is not lost when a
		// later layout reports no change.
		needsBoundsUpdate |= changed;
	}
	
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		needsBoundsUpdate = true;
	}
	
	/**
	 * Supply a Drawable that is to be rendered on top of all of the child views in the frame.
	 *
	 * @param drawable The Drawable to be drawn on top of the children.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void setForeground(Drawable drawable) {
		// Setting the same drawable again does nothing, which avoids a redundant layout and
		// invalidate.
		if (foreground != drawable) {
			if (foreground != null) {
				// Detaches the old drawable so its invalidations and scheduled frames no longer
				// reach this view.
				foreground.setCallback(null);
				unscheduleDrawable(foreground);
			}
			
			foreground = drawable;
			needsBoundsUpdate = true;
			
			if (drawable != null) {
				// A view flagged willNotDraw may skip draw(); clearing the flag makes draw() run
				// so the foreground appears.
				this.setWillNotDraw(false);
				drawable.setCallback(this);
				if (drawable.isStateful()) {
					drawable.setState(this.getDrawableState());
				}
				if (foregroundGravity == Gravity.FILL) {
					Rect padding = new Rect();
					drawable.getPadding(padding);
				}
			} else {
				// With no foreground left, the view goes back to reporting that it has nothing of
				// its own to draw.
				this.setWillNotDraw(true);
			}
			
			requestLayout();
			invalidate();
		}
	}
	
	/**
	 * Describes how the foreground is positioned.
	 *
	 * @param gravity the foreground gravity, see {@link Gravity}.
	 */
	@Override
	public void setForegroundGravity(int gravity) {
		if (foregroundGravity != gravity) {
			
			// A gravity with no horizontal bits gets START and one with no vertical bits gets TOP,
			// e.g. CENTER_VERTICAL becomes CENTER_VERTICAL|START; the change test above compares
			// the value as passed in, before these defaults.
			if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
				gravity |= Gravity.START;
			}
			
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
				gravity |= Gravity.TOP;
			}
			
			foregroundGravity = gravity;
			
			if (foregroundGravity == Gravity.FILL && foreground != null) {
				Rect padding = new Rect();
				foreground.getPadding(padding);
			}
			// Only layout is requested; the new gravity reaches the drawable's bounds once a
			// layout reports a change or the size changes.
			requestLayout();
		}
	}
	
	@Override
	public final boolean verifyDrawable(Drawable who) {
		// Accepts the foreground as well, so its invalidateSelf and scheduling calls are handled
		// by this view.
		return super.verifyDrawable(who) || who == foreground;
	}
}

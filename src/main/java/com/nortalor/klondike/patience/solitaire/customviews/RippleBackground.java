/*
 * Both constructors run initialize, which fixes the sizes and timing, builds the shared Paint,
 * adds the circle views and groups their scale animators. onAttachedToWindow then shows the
 * circles and starts the set once, and onDetachedFromWindow ends it. The inner circle class reads
 * the outer paint and inset when drawing, so initialize must have set them first.
 */
package com.nortalor.klondike.patience.solitaire.customviews;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.nortalor.klondike.patience.solitaire.ParentActivity;
import com.nortalor.klondike.patience.solitaire.R;

import java.util.ArrayList;

/**
 * Layout that adds rippleCount invisible circle views. Each circle gets endlessly restarting
 * ScaleX and ScaleY animators from 1 to scaleFactor, all grouped in animatorSet, which runs with
 * the circles shown while the layout is attached to a window.
 */
public class RippleBackground extends RelativeLayout {
	public int rippleColor;
	public float maxRadius;

	private Paint paint;
	/**
	 * Only compared with 0: 0 selects a filled circle with no inset, and any other value selects
	 * an outline.
	 */
	private int paintStyle;
	// Inset subtracted from the drawn circle radius
	private float inset;
	private int startDelay;
	private int rippleCount;
	public int animDuration;
	private float scaleFactor;

	private boolean running = false;
	private AnimatorSet animatorSet;
	private ArrayList<Animator> animators;
	private ArrayList<RippleCircle> circleViews = new ArrayList<>();

	private LayoutParams layoutParams;

	public RippleBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public void initialize(Context context) {
		try {
			// In the layout editor nothing is built, so animatorSet stays null and the attach
			// guard skips the animation.
			if (isInEditMode()) {
				return;
			}

			rippleColor = getResources().getColor(R.color.black_transparent_2);
			maxRadius = 150;
			animDuration = 500;
			scaleFactor = 6.0f;
			rippleCount = 1;
			// Spaces the circles evenly over one cycle: 500 / 1 gives 500 ms, and circle i waits i
			// * 500 ms, so the single circle starts at once; rippleCount must not be 0 here.
			startDelay = animDuration / rippleCount;

			paint = new Paint();
			paint.setAntiAlias(true);
			if (paintStyle == 0) {
				inset = 0;
				paint.setStyle(Paint.Style.FILL);
			} else {
				paint.setStyle(Paint.Style.STROKE);
			}

			paint.setColor(rippleColor);

			// Each circle is a square of side 2 * (150 + 0) = 300 px, centred in this layout.
			layoutParams = new LayoutParams((int) ((maxRadius + inset) * 2), (int) ((maxRadius + inset) * 2));

			layoutParams.addRule(CENTER_IN_PARENT, TRUE);

			animatorSet = new AnimatorSet();
			animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

			animators = new ArrayList<>();
			// Clearing both the list and the children stops a repeated initialize from stacking
			// extra circles; it also drops any child added before the call.
			circleViews.clear();
			removeAllViews();
			for (int i = 0; i < rippleCount; i++) {
				RippleCircle rippleCircle = new RippleCircle(getContext());
				RippleBackground.this.addView(rippleCircle, layoutParams);
				circleViews.add(rippleCircle);

				// Drives setScaleX by property name, growing the 300 px circle to 6 * 300 = 1800
				// px around its pivot, then snapping back to 1 on each restart.
				final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleX", 1.0f, scaleFactor);
				scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
				scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
				scaleXAnimator.setStartDelay(i * startDelay);
				scaleXAnimator.setDuration(animDuration);
				animators.add(scaleXAnimator);

				final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleCircle, "ScaleY", 1.0f, scaleFactor);
				scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
				scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
				scaleYAnimator.setStartDelay(i * startDelay);
				scaleYAnimator.setDuration(animDuration);
				animators.add(scaleYAnimator);
			}
			animatorSet.playTogether(animators);

		} catch (Exception e) {
			if (context != null)
				((ParentActivity) context).handleError(e);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// animatorSet is null when initialize returned early or threw before creating it; running
		// keeps a second attach from restarting the set.
		if (animatorSet != null && !running) {
			for (RippleCircle circle : circleViews) {
				circle.setVisibility(View.VISIBLE);
			}
			animatorSet.start();
			running = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (running) {
			// Ending the set stops the endlessly repeating animators while detached; clearing
			// running lets the next attach start them again.
			animatorSet.end();
			running = false;
		}
		super.onDetachedFromWindow();
	}

	private class RippleCircle extends View {
		public RippleCircle(Context context) {
			super(context);
			try {
				// Circles start hidden until the layout is attached; the animators only change scale.
				this.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				if (context != null)
					((ParentActivity) context).handleError(e);
			}
		}

		@Override protected void onDraw(Canvas canvas) {
			try {
				int width = this.getWidth();
				int height = this.getHeight();
				// Half the shorter side, e.g. 150 for a 300 x 300 view, so the circle centred at
				// (radius, radius) fits the view, shrunk by inset.
				int radius = Math.min(width, height) / 2;
				canvas.drawCircle(radius, radius, radius - RippleBackground.this.inset, RippleBackground.this.paint);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Same setup as the two-argument constructor; defStyle only reaches RelativeLayout.
	 */
	public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
}

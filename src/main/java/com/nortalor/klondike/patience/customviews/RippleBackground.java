/*
 * Centred layout that draws a filled circle in the theme's popup colour and pulses it by scaling
 * it up from its base size, repeating without end. init picks the colour, sizes, paint and
 * animators and rebuilds the ripple child views. startRippleAnimation shows the last ripple and
 * starts the animator set, and stopRippleAnimation ends it. The running flag is kept here, so
 * repeated start or stop calls do nothing.
 */
package com.nortalor.klondike.patience.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.nortalor.klondike.patience.ParentActivity;
import com.nortalor.klondike.patience.R;
import com.nortalor.klondike.patience.utility.StorageHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

public class RippleBackground extends RelativeLayout {

    /**
     * A rippleType equal to this means filled circles with no stroke.
     */
    private static final int DEFAULT_FILL_TYPE = 0;

    public int rippleColor;
    private float rippleStrokeWidth;
    public float rippleRadius;
    public int rippleDurationTime;
    private int rippleAmount;
    private int rippleDelay;
    private float rippleScale;
    private int rippleType;
    private Paint paint;
    private boolean animationRunning = false;
    private AnimatorSet animatorSet;
    private ArrayList<Animator> animatorList;
    private LayoutParams rippleParams;
    private ArrayList<RippleView> rippleViewList = new ArrayList<RippleView>();

    /**
     * Unlike the other two constructors, this one does not call init, so paint and animatorSet
     * stay null until init(context) runs. startRippleAnimation needs that first.
     */
    public RippleBackground(Context context) {
        super(context);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RippleBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        try {
            // In the layout editor nothing is set up, so no theme lookup runs there.
            if (!isInEditMode()) {
                // Themes 2, 3 and 4 have their own colour. Any other value, including 1, falls
                // back to the theme 1 colour.
                if (StorageHandler.getGameTheme() == 3) {
                    rippleColor = getResources().getColor(R.color.popup_color_theme_3);
                } else if (StorageHandler.getGameTheme() == 2) {
                    rippleColor = getResources().getColor(R.color.popup_color_theme_2);
                } else if (StorageHandler.getGameTheme() == 4) {
                    rippleColor = getResources().getColor(R.color.popup_color_theme_4);
                } else {
                    rippleColor = getResources().getColor(R.color.popup_color_theme_1);
                }

                rippleRadius = 150f;
                rippleDurationTime = 500;
                rippleScale = 6f;
                rippleAmount = 1;
                // With one ripple the delay is 500 / 1 = 500 ms, which only affects ripples after
                // the first.
                rippleDelay = rippleDurationTime / rippleAmount;

                paint = new Paint();
                paint.setAntiAlias(true);
                // rippleType still holds its default 0 here, so this branch is taken and the
                // circle is filled with a stroke width of zero.
                if (rippleType == DEFAULT_FILL_TYPE) {
                    rippleStrokeWidth = 0;
                    paint.setStyle(Paint.Style.FILL);
                } else {
                    paint.setStyle(Paint.Style.STROKE);
                }
                paint.setColor(rippleColor);

                // Each ripple is a square of 2 × (150 + 0) = 300 px. Scaling by 6 grows it to an
                // apparent 1800 px.
                rippleParams = new LayoutParams((int) (2 * (rippleRadius + rippleStrokeWidth)),
                        (int) (2 * (rippleRadius + rippleStrokeWidth)));
                rippleParams.addRule(CENTER_IN_PARENT, TRUE);

                animatorSet = new AnimatorSet();
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

                animatorList = new ArrayList<Animator>();

                // init can be called again, so the list and children are reset first.
                // removeAllViews drops every child, not only the ripple views.
                rippleViewList.clear();
                removeAllViews();

                for (int i = 0; i < rippleAmount; i++) {
                    RippleView rippleView = new RippleView(getContext());
                    addView(rippleView, rippleParams);
                    rippleViewList.add(rippleView);

                    final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, rippleScale);
                    scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    // The start delay is i × 500 ms, so ripple 0 starts at once and any extra
                    // ripple would trail the previous one by a full duration.
                    scaleXAnimator.setStartDelay(i * rippleDelay);
                    scaleXAnimator.setDuration(rippleDurationTime);
                    animatorList.add(scaleXAnimator);
                    final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, rippleScale);
                    scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
                    scaleYAnimator.setStartDelay(i * rippleDelay);
                    scaleYAnimator.setDuration(rippleDurationTime);
                    animatorList.add(scaleYAnimator);
                }

                // All scale animators start together as one set, so start and end act on both axes
                // of every ripple at once.
                animatorSet.playTogether(animatorList);
            }
        } catch (Exception e) {
            if (context != null) {
                ((ParentActivity) context).logHandledException(e);
            }
        }
    }

    public void startRippleAnimation() {
        if (!isRippleAnimationRunning()) {
            // Only the last ripple is made visible, which with rippleAmount 1 is the only one.
            // Stopping later does not hide it again.
            if (rippleViewList.size() > 0) {
                rippleViewList.get(rippleViewList.size() - 1).setVisibility(VISIBLE);
            }
            animatorSet.start();
            animationRunning = true;
        }
    }

    public void stopRippleAnimation() {
        if (isRippleAnimationRunning()) {
            animatorSet.end();
            animationRunning = false;
        }
    }

    /**
     * Reflects the flag set by start and stop, not the animator set's own state.
     */
    public boolean isRippleAnimationRunning() {
        return animationRunning;
    }

    /**
     * Inner class, so onDraw can use the outer paint and stroke width. Each instance starts
     * invisible until startRippleAnimation shows it.
     */
    private class RippleView extends View {
        public RippleView(Context context) {
            super(context);
            try {
                setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                if (context != null) {
                    ((ParentActivity) context).logHandledException(e);
                }
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            try {
                // For a 300 × 300 view the radius is 150, so the circle touches all four edges.
                // The growth comes from the view's scale properties, not from this drawing code.
                int radius = Math.min(getWidth(), getHeight()) / 2;
                canvas.drawCircle(radius, radius, radius - rippleStrokeWidth, paint);
            } catch (Exception e) {
            }
        }
    }
}

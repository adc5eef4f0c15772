/*
 * Draws an expanding, fading circle centred over its children, repeating without end.
 * startShimmerAnimation waits until the layout has a width, records the centre and maximum radius,
 * then starts a radius animator and an alpha animator that run together. Their update callbacks
 * change currentRadius and the paint alpha, and dispatchDraw paints the circle over the children
 * on each invalidate. Detaching from the window cancels the animators and clears the started flag.
 */
package com.camera.myxj.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/*水波*/

public class ShimmerLayout extends RelativeLayout {

	private Paint ripplePaint;

	private int centerX;
	private int centerY;
	private int maxRadius;
	private int measuredWidth;
	private int measuredHeight;
	/**
	 * Replaced with 0 by setupShimmerBounds before the radius animator is built, so the animation
	 * grows from the centre.
	 */
	private int currentRadius = 100;
	private boolean showRipple = false;

	private boolean started;
	private AnimatorSet animatorSet;
	private ViewTreeObserver.OnPreDrawListener preDrawListener;

	public ShimmerLayout(Context context) {
		super(context);
		initPaint();
	}

	public ShimmerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ShimmerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	/**
	 * For a 300x200 view the centre is 150,100 and maxRadius is 300 / 2 + 20 = 170, so the circle
	 * passes the corners' nearest edges.
	 */
	private void setupShimmerBounds() {
		centerX = getWidth()/2;
		centerY = getHeight()/2;
		measuredWidth = getMeasuredWidth();
		measuredHeight = getMeasuredHeight();
		maxRadius = Math.max(measuredWidth,measuredHeight)/2 + 20;
		currentRadius = 0;
		showRipple = true;
		int radiusStep = maxRadius / 20;
	}

	private void initPaint(){
		ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		setWillNotDraw(false);
		ripplePaint.setColor(Color.WHITE);
		ripplePaint.setAlpha(128);
	}

	/**
	 * The set is built once and cached; its radius range keeps the maxRadius from the first build
	 * even if the view is later resized.
	 */
	private AnimatorSet getShimmerAnimation() {
		if(animatorSet!=null)
			return animatorSet;

		ValueAnimator radiusAnim = ValueAnimator.ofInt(currentRadius, maxRadius);
		radiusAnim.setDuration(900);
		radiusAnim.setRepeatMode(ValueAnimator.RESTART);
		radiusAnim.setRepeatCount(ValueAnimator.INFINITE);
		TimeInterpolator interpolator = new LinearInterpolator();
		radiusAnim.setInterpolator(interpolator);
		radiusAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				currentRadius = (Integer)(animation.getAnimatedValue());
				invalidate();
			}
		});
		// On each restart the radius goes back to 0 so the circle grows again from the centre.
		radiusAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				currentRadius = 0;
				showRipple = true;
			}
		});

		// Both animators are linear over 900 ms, so the alpha reaches 30 just as the circle
		// reaches maxRadius and resets to 128 when it restarts.
		ValueAnimator alphaAnim = ValueAnimator.ofInt(128, 30);
		alphaAnim.setDuration(900);
		alphaAnim.setRepeatMode(ValueAnimator.RESTART);
		alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
		interpolator = new LinearInterpolator();
		alphaAnim.setInterpolator(interpolator);
		alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ripplePaint.setAlpha((Integer)(animation.getAnimatedValue()));
			}
		});
		alphaAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationRepeat(Animator animation) {
				ripplePaint.setAlpha(128);
			}
		});

		animatorSet = new AnimatorSet();
		animatorSet.playTogether(radiusAnim, alphaAnim);
		animatorSet.setDuration(900);
		return animatorSet;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after super.dispatchDraw, so the circle is laid over the children rather than
		// under them.
		if(showRipple) {
			canvas.save();
			canvas.drawCircle(centerX, centerY, currentRadius, ripplePaint);
			canvas.restore();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The endless animators end with the window; a later start runs them again.
		if (animatorSet != null)
			animatorSet.cancel();
		started = false;
	}

	/**
	 * ripple color
	 * @param color color
	 */
	public void setRippleColor(int color) {
		// setColor also sets the paint's alpha from the color, until the next alpha update
		// replaces it.
		ripplePaint.setColor(color);
	}

	/**
	 * Starts the shimmer animation
	 */
	public void startShimmerAnimation(){

		// Only the first call starts anything, until detaching from the window stops the shimmer.
		if(started)
			return;

		// A width of 0 means layout has not happened yet, so the start waits for the next pre-draw
		// pass; the listener removes itself and calls this method again once the size is known.
		if(getWidth()==0){
			preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					getViewTreeObserver().removeOnPreDrawListener(this);
					startShimmerAnimation();
					return true;
				}
			};
			getViewTreeObserver().addOnPreDrawListener(preDrawListener);
			return;

		}
		setupShimmerBounds();
		Animator animator = getShimmerAnimation();
		animator.start();
		// Set only after the animator starts, so a deferred call that returned early leaves this
		// false.
		started = true;

	}

}

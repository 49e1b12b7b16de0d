/*
 * Keeps the button's window position in wmParams, which touch handling edits and pushes to the
 * window manager. A touch only becomes a drag after moving past the system touch slop; otherwise
 * the release counts as a click. When a drag is released, x snaps to 0 or to the right edge, by
 * which half of the screen holds the button's centre. The listener hears each move, the snap and
 * each click. Adding, removing and changing the image run on the main thread, and are posted there
 * when called from another thread.
 */
package com.beldelin.platform.android.floatbutton.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beldelin.platform.android.floatbutton.Configs;

/**
 * The float button: an image in its own window over every screen of the game. It can be dragged,
 * aligns to the nearest side of the screen when let go, and reports clicks.
 */
public class FloatButtonView extends ImageView {

	public interface OnUserEventListener {
		void onMove(int x, int y);

		void onAlignScreen(int from_x, int from_y, int to_x, int to_y);

		void onClick();
	}

	private final WindowManager wm;
	private final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Paint alertPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnUserEventListener listener;
	private Bitmap defaultImage, pressedLeftImage, pressedRightImage, scrolledImage;
	private int status;
	private boolean scrolling;
	/**
	 * Volatile because show and hide can be called from any thread, while the flag itself changes
	 * on the main thread.
	 */
	private volatile boolean isShow;
	/**
	 * Set from any thread; onDraw reads it after postInvalidate.
	 */
	private volatile boolean alertMsg;
	/**
	 * Raw screen coordinates at ACTION_DOWN, and the window position at that moment. Moves are
	 * applied as offsets from these.
	 */
	private float downX, downY;
	private int startX, startY;

	public FloatButtonView(Context context) {
		super(context);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// From API 26, overlay windows must use TYPE_APPLICATION_OVERLAY instead of TYPE_PHONE.
		wmParams.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input keeps going to the game window below.
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.width = (int) (Configs.floatButtonViewWidth * dm.density);
		wmParams.height = (int) (Configs.floatButtonViewHeight * dm.density);
		wmParams.x = 0;
		// Starts at the left edge, one third of the way down the screen.
		wmParams.y = dm.heightPixels / 3;
		setScaleType(ScaleType.FIT_XY);
		alertPaint.setColor(Color.RED);
	}

	public void setOnUserEventListener(OnUserEventListener listener) {
		this.listener = listener;
	}

	public void setDefaultImage(Bitmap image) {
		defaultImage = image;
	}

	public void setPressedLeftImage(Bitmap image) {
		pressedLeftImage = image;
	}

	public void setPressedRightImage(Bitmap image) {
		pressedRightImage = image;
	}

	public void setScrolledImage(Bitmap image) {
		scrolledImage = image;
	}

	public WindowManager.LayoutParams getWmParams() {
		return wmParams;
	}

	/** 0: normal; 1: pressed (its pop window is open). */
	public void setFloatButtonStatus(int status) {
		this.status = status;
		flushImage();
	}

	/** Shows the image of the current state. */
	public void flushImage() {
		runOnMain(new Runnable() {
			public void run() {
				// The drag image takes priority over status. The pressed image is chosen by which
				// half of the screen holds the button's centre.
				if (scrolling) {
					setImageBitmap(scrolledImage);
				} else if (status == 1) {
					setImageBitmap(isOnLeft() ? pressedLeftImage : pressedRightImage);
				} else {
					setImageBitmap(defaultImage);
				}
			}
		});
	}

	public boolean getFloatButtonIsShowStatus() {
		return isShow;
	}

	public void show() {
		runOnMain(new Runnable() {
			public void run() {
				// The isShow check means repeated show calls add the view only once; hide likewise
				// removes it only once.
				if (!isShow) {
					flushImage();
					wm.addView(FloatButtonView.this, wmParams);
					isShow = true;
				}
			}
		});
	}

	public void hide() {
		runOnMain(new Runnable() {
			public void run() {
				if (isShow) {
					wm.removeView(FloatButtonView.this);
					isShow = false;
				}
			}
		});
	}

	/** Marks the button with a dot, drawing the player's eye back to it. */
	public void showAlertMsg() {
		alertMsg = true;
		// Unlike invalidate, postInvalidate can be called from any thread.
		postInvalidate();
	}

	public void hideAlertMsg() {
		alertMsg = false;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (alertMsg) {
			// The dot is centred 80% across and 20% down, with a radius of 15% of the width. For
			// example, a 100 px view draws it at (80, 20) with radius 15.
			canvas.drawCircle(getWidth() * 0.8f, getHeight() * 0.2f, getWidth() * 0.15f, alertPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = wmParams.x;
			startY = wmParams.y;
			scrolling = false;
			// Returning true on DOWN is needed to receive the MOVE and UP events that follow.
			return true;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - downX);
			int dy = (int) (event.getRawY() - downY);
			// Compares the Manhattan distance with the slop. For example, with a slop of 16, a
			// move of 10 right and 5 down (15) stays a press. Once dragging has started, small
			// moves are no longer filtered.
			if (!scrolling && Math.abs(dx) + Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				return true;
			}
			scrolling = true;
			// Position is the start plus the total offset, not a sum of per-event steps, so
			// truncating to int does not build up drift.
			wmParams.x = startX + dx;
			wmParams.y = startY + dy;
			// updateLayout also refreshes the image, switching to the drag image.
			updateLayout();
			if (listener != null) {
				listener.onMove(wmParams.x, wmParams.y);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!scrolling) {
				// An UP without a drag goes through performClick, so accessibility click handling
				// also runs.
				performClick();
				return true;
			}
			// Cleared before the snap so the image refresh in updateLayout leaves the drag image.
			// Only x snaps; y stays where it was dropped.
			scrolling = false;
			int fromX = wmParams.x;
			// For example, on a 1080 px screen, a 120 px button released at x 500 has its centre
			// at 560, which is not below 540, so x becomes 960.
			wmParams.x = isOnLeft() ? 0 : getResources().getDisplayMetrics().widthPixels - wmParams.width;
			updateLayout();
			if (listener != null) {
				listener.onAlignScreen(fromX, wmParams.y, wmParams.x, wmParams.y);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (listener != null) {
			listener.onClick();
		}
		return true;
	}

	private boolean isOnLeft() {
		// Integer division on both sides. For example, width 120 at x 400 gives 460 < 540, so the
		// button is on the left.
		return wmParams.x + wmParams.width / 2 < getResources().getDisplayMetrics().widthPixels / 2;
	}

	private void updateLayout() {
		flushImage();
		// Before show, a move only changes wmParams, which addView uses later.
		if (isShow) {
			wm.updateViewLayout(this, wmParams);
		}
	}

	private void runOnMain(Runnable r) {
		// On the main thread the work runs at once, so callers there see the change immediately;
		// other threads queue it.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mainHandler.post(r);
		}
	}
}

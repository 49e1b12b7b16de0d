/*
 * Builds a horizontal strip of menu items as its own WindowManager window, placed on whichever
 * side of the float button faces the screen's middle. Callers set the items, colours and
 * placeholder image first, then call showPopWindow with the button's position. Each item's image
 * comes from assets, or, for http addresses, from a background thread that posts the bitmap back
 * through the main-thread handler. A click closes the strip, sets the button back to status 0 and
 * opens the item's locationUrl. isDisMiss is volatile so other threads can poll wmIsDisMiss.
 */
package com.beldelin.platform.android.floatbutton;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldelin.platform.android.floatbutton.entity.FloatViewItemsEntity;
import com.beldelin.platform.android.floatbutton.utils.Utility;
import com.beldelin.platform.android.floatbutton.view.FloatButtonView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The row of items that opens beside the float button; an item opens its page in WebviewActivity.
 */
public class PopWindow<T extends FloatViewItemsEntity> {
	private final Context context;
	private final WindowManager wm;
	/**
	 * Window removal and network images both go through this handler, so views are only touched on
	 * the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * The list is read again at each showPopWindow. setData keeps the caller's list itself, not a
	 * copy.
	 */
	private List<T> data = new ArrayList<T>();
	private Bitmap defaultLoadImage;
	private int layoutColor, menuDefaultColor, menuPressedColor;
	private LinearLayout layout;
	/**
	 * Starts true because nothing is shown until showPopWindow adds the layout.
	 */
	private volatile boolean isDisMiss = true;

	public PopWindow(Context context) {
		this.context = context;
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	/** Shown in place of an item's image while it loads from the network. */
	public void setDefaultLoadImage(Bitmap image) {
		defaultLoadImage = image;
	}

	public void stepColor(int layoutColor, int menuDefaultColor, int menuPressedColor) {
		this.layoutColor = layoutColor;
		this.menuDefaultColor = menuDefaultColor;
		this.menuPressedColor = menuPressedColor;
	}

	public boolean wmIsDisMiss() {
		return isDisMiss;
	}

	public void setDisMiss(boolean isDisMiss) {
		this.isDisMiss = isDisMiss;
	}

	public void showPopWindow(Context context, final FloatButtonView button, int x, int y) {
		// Any strip already shown is removed first, so this instance adds at most one layout to
		// the window manager.
		disMissPopWindow();
		float density = context.getResources().getDisplayMetrics().density;
		// Configs sizes are multiplied by density, so they act as dp. For example, a width of 60
		// at density 2.0 gives 120 px per item, and each icon is half that, 60 px square.
		int itemWidth = (int) (Configs.popWindowItemWidth * density);
		layout = new LinearLayout(context);
		layout.setBackgroundColor(layoutColor);
		for (final T item : data) {
			LinearLayout itemView = new LinearLayout(context);
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER);
			// The pressed state must be added before the empty state set, because
			// StateListDrawable uses the first match and an empty set matches every state.
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(menuPressedColor));
			background.addState(new int[0], new ColorDrawable(menuDefaultColor));
			itemView.setBackground(background);
			ImageView image = new ImageView(context);
			// loadImage can return before the image has arrived; the placeholder shows until then.
			loadImage(image, item.getImgUrl());
			itemView.addView(image, new LinearLayout.LayoutParams(itemWidth / 2, itemWidth / 2));
			TextView name = new TextView(context);
			name.setText(item.getName());
			name.setTextColor(0xffffffff);
			name.setTextSize(10);
			itemView.addView(name);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					disMissPopWindow();
					button.setFloatButtonStatus(0);
					Intent intent = new Intent(PopWindow.this.context, WebviewActivity.class);
					intent.putExtra(WebviewActivity.EXTRA_URL, item.getLocationUrl());
					// NEW_TASK is needed because the stored context need not be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PopWindow.this.context.startActivity(intent);
				}
			});
			layout.addView(itemView, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// Using the button's window type keeps the strip in the same overlay layer as the button.
		params.type = button.getWmParams().type;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// Width grows with the number of items; an empty list gives a zero-width window.
		params.width = itemWidth * data.size();
		params.height = (int) (Configs.popWindowHeight * density);
		// Same side test as the button's own: the button's centre against the screen's centre. For
		// example, on a 1080 px screen with a 120 px button at x 100, 160 < 540, so the strip
		// opens to the right at x 220. At x 900 it opens to the left, at 900 minus its width.
		boolean onLeft = x + button.getWmParams().width / 2 < context.getResources().getDisplayMetrics().widthPixels / 2;
		params.x = onLeft ? x + button.getWmParams().width : x - params.width;
		params.y = y;
		wm.addView(layout, params);
		// Cleared only after addView has succeeded.
		isDisMiss = false;
	}

	public void disMissPopWindow() {
		// The field is detached and the flag set at once, on the calling thread, while the removal
		// itself is posted to the main thread.
		final LinearLayout shown = layout;
		layout = null;
		isDisMiss = true;
		if (shown != null) {
			mainHandler.post(new Runnable() {
				public void run() {
					// The parent check skips a view that is no longer attached to a window.
					if (shown.getParent() != null) {
						wm.removeView(shown);
					}
				}
			});
		}
	}

	private void loadImage(final ImageView image, final String imgUrl) {
		// Anything that does not start with http is taken as an assets path. imgUrl must not be
		// null.
		if (!imgUrl.startsWith("http")) {
			image.setImageBitmap(Utility.getBitmapFromAssets(context, imgUrl));
			return;
		}
		image.setImageBitmap(defaultLoadImage);
		new Thread(new Runnable() {
			public void run() {
				try {
					InputStream is = new URL(imgUrl).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					// decodeStream gives null for data that is not an image, and then the
					// placeholder stays.
					if (bitmap != null) {
						mainHandler.post(new Runnable() {
							public void run() {
								image.setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					// the default image stays
				}
			}
		}).start();
	}
}

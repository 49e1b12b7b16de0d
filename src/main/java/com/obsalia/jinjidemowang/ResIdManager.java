/*
 * Each public method fixes the resource type (id, layout or string) and passes the name to one
 * shared lookup. That lookup asks the context's Resources, searching the package that
 * context.getPackageName() names.
 */
package com.obsalia.jinjidemowang;

import android.content.Context;

/**
 * Looks resources up by name in the application's package, so that code can use them without R.
 * Each method returns 0 when no resource of that name and type exists.
 */
public class ResIdManager {

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	private static int getIdentifier(Context context, String name, String type) {
		// The name must match exactly; for example, getLayoutId(context, "main") returns the value
		// of R.layout.main.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}

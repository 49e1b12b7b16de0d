/*
 * The short form supplies a confirm label and a listener that only dismisses, then calls the full
 * form. The full form builds and shows the dialog inside one Runnable. For a context that is not
 * an Activity, that Runnable runs at once on the calling thread.
 */
package com.obsalia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a plain message dialog. Callers may be off the UI thread, so an Activity shows it on its
 * UI thread.
 */
public class AlertDialogManager {

    /** A dialog whose one button only closes it. */
    public static void showAlertDialog(Context context, String title, String message) {
        showAlertDialog(context, title, message, "确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public static void showAlertDialog(final Context context, final String title, final String message,
            final String buttonText, final DialogInterface.OnClickListener listener) {
        Runnable show = new Runnable() {
            public void run() {
                new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                        .setPositiveButton(buttonText, listener).show();
            }
        };
        // runOnUiThread runs the Runnable at once when called on the UI thread and otherwise posts
        // it, so the dialog may appear after this method returns.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(show);
        } else {
            show.run();
        }
    }
}

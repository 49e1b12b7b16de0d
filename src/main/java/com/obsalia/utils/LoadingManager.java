/*
 * Keeps one loading spinner per current Unity activity and lets any thread show or hide it by
 * posting work to the UI thread. getInstance creates a new manager whenever
 * UnityPlayer.currentActivity has changed. The constructor posts the spinner's creation, and show
 * and hide post their work after it.
 */
package com.obsalia.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

public class LoadingManager {
    private ProgressDialog mSpinner;
    // The activity the spinner belongs to; a new activity gets a new manager.
    private final Activity mActivity = UnityPlayer.currentActivity;
    public LoadingManager(){
        // Creation is posted rather than done inline, so the spinner is only ready once this task
        // runs; tasks posted later by show or hide run after it.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Set up the spinner when UI thread is ready.
                mSpinner = new ProgressDialog(UnityPlayer.currentActivity);
                mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mSpinner.setMessage("Loading...");
                // A touch outside does not cancel the spinner, but cancelling in other ways still
                // reaches the listener below.
                mSpinner.setCanceledOnTouchOutside(false);
                mSpinner.setOnCancelListener(new DialogInterface.OnCancelListener(){
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mSpinner.dismiss();
                    }
                });
            }
        });

    }
    private static LoadingManager instance=null;
    public static synchronized LoadingManager getInstance(){
        // Compares by identity, so any activity change, including recreation, discards the old
        // manager and its spinner.
        if (instance==null || instance.mActivity!=UnityPlayer.currentActivity){
            instance=new LoadingManager();
        }
        return instance;
    }
    public void show() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                mSpinner.show();
            }
        });
    }

    public void hide() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The isShowing check makes hide a no-op when the spinner is not on screen.
                if (mSpinner.isShowing()) {
                    mSpinner.dismiss();
                }
            }
        });
    }
}

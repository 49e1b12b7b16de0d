/*
 * Lazily creates one bottom-gravity, wrap-content RelativeLayout and adds it to the Unity
 * activity's content. Every later call returns that cached layout, which KLWebView uses to host
 * its WebView.
 */
package com.obsalia.jinjidemowang;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

public class UnityRootLayout {

    private static RelativeLayout mLayout;
    public static RelativeLayout Instance()
    {
        if(mLayout != null)
            return mLayout;
        
        mLayout = new RelativeLayout(UnityPlayer.currentActivity.getApplicationContext());
        mLayout.setGravity(Gravity.BOTTOM);
        UnityPlayer.currentActivity.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return mLayout;
    }
}

/*
 * Exposes two methods to WebView JavaScript through @JavascriptInterface. Both show the passed
 * text as a short toast using the context given to the constructor.
 */
package com.camera.myxj.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class WebInterface {
    Context context;

    public WebInterface(Context context){
        this.context=context;
    }

    @JavascriptInterface
    public void playSound(String text){
      Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }
    @JavascriptInterface
    public void pauseSound(String text){
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }
}

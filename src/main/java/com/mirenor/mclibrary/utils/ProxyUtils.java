/*
 * Reports whether an HTTP proxy is set, reading JVM system properties on API 14 and up and the
 * android.net.Proxy getters below that; a proxy counts only when it has a non-empty host and a
 * port other than -1.
 */
package com.mirenor.mclibrary.utils;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

/**
 * @description 判断代理是否开启
 */

public class ProxyUtils {
    /**
     * 判断代理是否开启
     */
    public static boolean isProxyEnabled(Context context){
        boolean enabled;
        String host;
        int port;
        enabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            host = System.getProperty("http.proxyHost");
            String portText = System.getProperty("http.proxyPort");
            // An absent port becomes -1, the same marker the final check treats as no proxy.
            if (portText == null){
                portText = "-1";
            }
            port = Integer.parseInt(portText);
        }else{
            host = Proxy.getHost(context);//获取代理主机
            port = Proxy.getPort(context);//获取代理端口
        }
        if (TextUtils.isEmpty(host) || port==-1){
            enabled = false;
        }
        return enabled;
    }
}

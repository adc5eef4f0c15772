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
        boolean flag,flag1;
        String url;
        int port;
        flag1 = true;
        flag = false;
        // On API 14 and above, the JVM system properties are read instead of the deprecated
        // android.net.Proxy calls.
        if (Build.VERSION.SDK_INT >= 14){
            url = System.getProperty("http.proxyHost");
            String s = System.getProperty("http.proxyPort");
            // A missing port becomes -1 and counts as no proxy, but a non-numeric value would
            // throw.
            if (s == null){
                s = "-1";
            }
            port = Integer.parseInt(s);
        }else{
            url = Proxy.getHost(context);//获取代理主机
            port = Proxy.getPort(context);//获取代理端口
        }
        // A proxy is reported only when both a host and a port are present.
        if (TextUtils.isEmpty(url) || port==-1){
            flag1 = false;
        }
        flag = flag1;
        return flag;
    }
}

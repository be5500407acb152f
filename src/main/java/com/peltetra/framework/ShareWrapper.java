package com.peltetra.framework;

import com.peltetra.framework.java.RSDKShare;

/**
 * Hands share plugins' results to RSDKShare's listener, on the main thread.
 */
public class ShareWrapper {

    public static void onShareResult(InterfaceShare plugin, final int ret, final String msg) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RSDKShare.getInstance().onCallBack(ret, msg);
            }
        });
    }
}

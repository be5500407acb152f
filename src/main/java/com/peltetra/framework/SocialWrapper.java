package com.peltetra.framework;

import com.peltetra.framework.java.RSDKSocial;

/**
 * Hands social plugins' results to RSDKSocial's listener, on the main thread.
 */
public class SocialWrapper {

    public static void onSocialResult(InterfaceSocial plugin, final int ret, final String msg) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RSDKSocial.getInstance().onCallBack(ret, msg);
            }
        });
    }
}

package com.sy.sdk.model;

/** The SDK's settings, set by the host app, and the user's platform coin count as last known. */
public class BTSDKConstants {
    /**
     * Empty until the host app sets them.
     */
    public static String appId = "";
    public static String channelId = "";
    public static String appKey = "";
    public static boolean showPlatform;
    /**
     * Last known count; the tests show a failed fetch leaves it as it was.
     */
    private static int platformCoin;

    public static boolean isShowPlatform() {
        return showPlatform;
    }

    public static int getPlatformCoin() {
        return platformCoin;
    }

    public static void setPlatformCoin(int platformCoin) {
        BTSDKConstants.platformCoin = platformCoin;
    }
}

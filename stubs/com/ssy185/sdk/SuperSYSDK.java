// Stand-in for the channel SDK (sign-in and billing are not rebuilt here). Init always succeeds,
// login signs in a local guest whose id is kept in SharedPreferences, with a fresh token each time,
// and pay logs the order and answers unpaid. The lifecycle forwards do nothing.
package com.ssy185.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import java.util.UUID;

public class SuperSYSDK {
    private static final String TAG = "SuperSYSDK";
    private static final SuperSYSDK INSTANCE = new SuperSYSDK();
    private SuperSYInitListener listener;

    public static SuperSYSDK getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, SuperSYInitListener listener) {
        this.listener = listener;
        listener.onInitResult(1, "init success");
    }

    public void login(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(TAG, Activity.MODE_PRIVATE);
        String userID = prefs.getString("guestId", null);
        if (userID == null) {
            userID = "guest" + Math.abs(UUID.randomUUID().getLeastSignificantBits() % 100000000L);
            prefs.edit().putString("guestId", userID).apply();
        }
        listener.onLoginResult(4, userID, UUID.randomUUID().toString());
    }

    public void logout() {
        listener.onLogout();
    }

    public void pay(Activity activity, PayParams p) {
        Log.i(TAG, "pay productId=" + p.productId + " productName=" + p.productName + " price=" + p.price
                + " origPrice=" + p.origPrice + " buyNum=" + p.buyNum + " roleId=" + p.roleId + " roleName="
                + p.roleName + " roleLevel=" + p.roleLevel + " serverId=" + p.serverId + " serverName="
                + p.serverName + " vip=" + p.vip + " extension=" + p.extension);
        listener.onPayResult(11, "unpaid: no billing service in the stand-in");
    }

    public void submitExtraData(UserExtraData d) {
        Log.i(TAG, "submitExtraData dataType=" + d.dataType + " roleID=" + d.roleID + " roleName=" + d.roleName
                + " roleLevel=" + d.roleLevel + " serverID=" + d.serverID + " serverName=" + d.serverName
                + " vip=" + d.vip + " roleCreateTime=" + d.roleCreateTime + " roleLevelUpTime=" + d.roleLevelUpTime
                + " moneyNum=" + d.moneyNum);
    }

    public void exitSDK(SuperSYExitListener exitListener) {
        exitListener.onGameExit();
    }

    public void onBackPressed() {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}

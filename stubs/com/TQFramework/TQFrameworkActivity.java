// Stand-in for the game framework's activity: its native engine, resource extraction and update check
// are not rebuilt here. It keeps the members that TDMainActivity calls.
package com.TQFramework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.utils.EventSender;

import org.json.JSONObject;

public class TQFrameworkActivity extends Activity {
    private static final String TAG = "TQFramework";
    protected EventSender mEventSender;
    private String sdkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventSender = new EventSender();
        onSetSDK();
    }

    protected void onSetSDK() {
    }

    public void useSDK(String name) {
        sdkName = name;
        Log.i(TAG, "useSDK " + name);
    }

    public boolean checkSDCardStatus() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Nothing to extract: the stand-in ships no packed resources. */
    public boolean ExtractRes() {
        return false;
    }

    /** No update server here, so no new version is ever found. */
    public boolean CheckNewVersion(String url) {
        return false;
    }

    public void EnterGame() {
        Log.i(TAG, "EnterGame with " + sdkName + " (no native game in the stand-in)");
    }

    protected void handleSDKMessage(String function, JSONObject params) {
    }

    public void HandleMsgFromCPP(String cls, String function, JSONObject params) {
        Log.i(TAG, "HandleMsgFromCPP " + cls + " " + function + " " + params);
    }

    public void showExitDialog() {
        new AlertDialog.Builder(this).setMessage("退出游戏?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onExit();
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    public void onExit() {
        Log.i(TAG, "onExit");
    }
}

/*
 * Connects a native game core to the SuperSY SDK: the Java side receives commands from native code
 * as JSON and answers with formatted event strings. JSON commands from native code arrive through
 * a static handler as message 2000 and are routed by class name to game-event tracking, push, SDK
 * login, logout and pay, or the framework. SDK callbacks for init, login, switch-account and
 * logout are sent back through mEventSender. Role details are cached in fields so later reports
 * can reuse them. Init success gates login, logout and the SDK lifecycle forwarding.
 */
package com.cylatra.hdqb;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.TQFramework.TQFrameworkActivity;
import com.baidu.android.pushservice.PushAdapter;
import com.ssy185.sdk.PayParams;
import com.ssy185.sdk.SuperSYExitListener;
import com.ssy185.sdk.SuperSYInitListener;
import com.ssy185.sdk.SuperSYSDK;
import com.ssy185.sdk.UserExtraData;
import com.utils.EventFromCPP;
import com.utils.EventSender;
import com.utils.SafeHandler;
import com.utils.WebManage;

import org.json.JSONObject;

/**
 * Also the Handler.Callback behind mHandler, so native commands are handled in handleMessage.
 */
public class TDMainActivity extends TQFrameworkActivity implements Handler.Callback {
    /**
     * Static so EventFromCPP can share it; it stays null until onCreate gets past the resource and
     * version checks.
     */
    public static Handler mHandler = null;
    /**
     * Set true only by onInitResult code 1; until then login, logout and every lifecycle forward
     * to the SDK are skipped.
     */
    private boolean bIsSDKInitSuccess = false;
    /**
     * Role fields are cached between submitExtraData calls, so a call with null params, as in
     * onExit, resends the last values.
     */
    private String roleId = "";
    private String roleName = "";
    private String serverName = "";
    private int serverId = 0;
    private String roleLevel = "";
    private long roleCreateTime = 0;
    private String vipLv = "";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup runs only when the SD card check passes, ExtractRes returns false and
        // CheckNewVersion returns false; otherwise the SDK, handler and push are never set up.
        super.onCreate(savedInstanceState);
        if(checkSDCardStatus()){
            if(!ExtractRes()){
            if(!CheckNewVersion("http://res.update.example:82/game/")){
                // initSDK runs before the handler is created, so SDK callbacks can fire while no
                // native command can yet reach handleMessage.
                initSDK();
                EnterGame();
                WebManage.mcontext=this;
                // Handing the same handler to EventFromCPP lets native commands reach
                // handleMessage.
                mHandler = new SafeHandler(this);
                EventFromCPP.mHandler=mHandler;
                PushAdapter.openPush(this.getApplicationContext());
            }
            }
        }
    }

    /**
     * Selects which SDK integration the framework uses, by that label.
     */
    protected  void onSetSDK(){
        useSDK("SDK_GS185SDK");
    }

    /**
     * Only what 2000 is handled, and its obj must be a JSONObject or the cast throws; true is
     * returned even for ignored codes.
     */
    public boolean handleMessage(Message msg){
        switch (msg.what){
            case 2000:{
                HandleCPPMsg((JSONObject) msg.obj);
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * A null object is dropped; matched class names return early, so only unmatched ones reach the
     * framework.
     */
    public void HandleCPPMsg(JSONObject jObj){
        if (jObj !=null) {
            // optString gives an empty string for a missing key, so the switch never sees null and
            // an absent class goes to the framework.
            String className = jObj.optString(EventFromCPP.KEY_CLASS);
            String function = jObj.optString(EventFromCPP.KEY_FUNCTION);
            // optJSONObject yields null when the key is missing or not an object; each handler
            // checks for that.
            JSONObject params = jObj.optJSONObject(EventFromCPP.KEY_PARAMS);
            switch (className) {
                case "GameEventAdapter": {
                    handleGameEventMessage(function, params);
                    return;
                }
                case "Push": {
                    PushAdapter.handleMsgFromCPP(this,mEventSender,function,params);
                    return;
                }
                case "GS185SDK": {
                    handleSDKMessage(function, params);
                    return;
                }
            }
            // other messages go to the framework
            HandleMsgFromCPP(className,function,params);
        }
    }

    /**
     * Only trackEvent is acted on, and only when params is present.
     */
    private void handleGameEventMessage(String function, JSONObject params){
        if (params !=null){
            switch (function){
                case "GameEventAdapter::trackEvent": {
                    trackGameEvent(params);
                }
            }
        }
    }

    /**
     * Maps an event name to a data type and reports it: loginRole gives 3, so submitExtraData(3,
     * params). Unknown or empty names send nothing.
     */
    private void trackGameEvent(JSONObject params){
        String eventName = params.optString("event");
        if(eventName!=null && !eventName.isEmpty()){
            switch (eventName){
                case "selectServer":
                    submitExtraData(1,params);
                    break;
                case "createRole":
                    submitExtraData(2,params);
                    break;
                case "loginRole":
                    submitExtraData(3,params);
                    break;
                case "levelUp":
                    submitExtraData(4,params);
                    break;
            }
        }
    }

    @Override
    protected void handleSDKMessage(String function,JSONObject params){
        if ( params != null){
            if (function.equals("GS185SDK::login")){
                doSDKLogin(params);
            } else if (function.equals("GS185SDK::logout")){
                doSDKLogout(params);
            } else if (function.equals("GS185SDK::pay")){
                doSDKPay(params);
            } else if (function.equals("GS185SDK::setExtData")){

            } else if (function.equals("GS185SDK::setData")){

            }
        }
    }

    /**
     * Copies native fields into PayParams; missing strings become empty, a missing roleLevel
     * becomes 0 and a missing total becomes NaN.
     */
    private void doSDKPay(JSONObject params){
        String accountId = params.optString("accountId");
        String roleName = params.optString("roleName");
        int roleLevel = params.optInt("roleLevel");
        String vipLv = params.optString("vipLv");
        String serverId = params.optString("serverId");
        String serverName = params.optString("serverName");
        String callbackInfo = params.optString("callBackInfo");
        String productName = params.optString("unitName");
        String productId = params.optString("productId");
        double price = params.optDouble("total");

        PayParams payParams = new PayParams();
        payParams.setBuyNum(1);
        payParams.setCoinNum(0);
        // A total of 6.0 gives price and original price 6.0f, for one unit and zero coins.
        payParams.setPrice((float) price);
        payParams.setOrigPrice((float) price);
        payParams.setProductId(productId);
        payParams.setProductName(productName);
        payParams.setProductDesc(productName);
        // The SDK role id is filled from accountId, not a roleId key.
        payParams.setRoleId(accountId);
        payParams.setRoleLevel(roleLevel);
        payParams.setRoleName(roleName);
        payParams.setServerId(serverId);
        payParams.setServerName(serverName);
        payParams.setVip(vipLv);
        // callBackInfo rides along as the extension so the order can be matched to its callback.
        payParams.setExtension(callbackInfo);

        // 调用玩家充值接口
        SuperSYSDK.getInstance().pay(TDMainActivity.this, payParams);
    }

    /**
     * Params are unused; before init success the call is a no-op, which is why onInitResult sets
     * the flag first.
     */
    private void doSDKLogin(JSONObject params){
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().login(TDMainActivity.this);
        }
    }

    /**
     * The SDK reports results through this listener, which feeds login and logout events back to
     * native code.
     */
    private void initSDK(){
        // initSDK
        SuperSYSDK.getInstance().init(TDMainActivity.this, new SuperSYInitListener() {
            @Override
            public void onSwitchAccount(String userID, String token) {
                onSDKLogoutSuccess("");
                onSDKLoginSuccess(userID,token,"guaishou");
            }

            @Override
            public void onPayResult(int code, String msg) {
                Log.d("SuperSYSDK","pay result. code:"+code+";msg:"+msg);
                // Codes 10, 11, 33 and 34 each show their own toast; any other code is only
                // logged.
                switch (code) {
                    case 10:
                        // 支付成功
                        Toast.makeText(TDMainActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                        break;
                    case 11:
                        // 支付失败
                        Toast.makeText(TDMainActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                        break;
                    case 33:
                        // 支付取消
                        Toast.makeText(TDMainActivity.this, "支付取消", Toast.LENGTH_LONG).show();
                        break;
                    case 34:
                        // 支付结果未知
                        Toast.makeText(TDMainActivity.this, "未知错误", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLogout() {
                onSDKLogoutSuccess("");
                doSDKLogin(null);
            }

            @Override
            public void onLoginResult(int code, String userID, String token) {
                // On code 4 the id and token go to native code; code 5 only shows a toast.
                switch (code) {
                    case 4:
                        // 登陆成功
                        Log.d("userID",userID);
                        onSDKLoginSuccess(userID,token,"guaishou");

                        break;
                    case 5:
                        // 登陆失败
                        Toast.makeText(TDMainActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onInitResult(int code, String msg) {
                Log.d("SuperSYSDK","init result.code:"+code+";msg:"+msg);
                // Code 1 sets the flag before doSDKLogin, because doSDKLogin checks it; the
                // reverse order would skip the login.
                switch (code) {
                    case 1:
                        bIsSDKInitSuccess = true;
                        // 初始化成功
                        Toast.makeText(TDMainActivity.this, "初始化成功", Toast.LENGTH_LONG).show();
                        // 调用玩家登录接口
                        doSDKLogin(null);
                        break;
                    case 2:
                        // 初始化失败
                        Toast.makeText(TDMainActivity.this, "初始化失败", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Sends three key/value pairs joined by commas: userToken, channelUserId and channelLabel, in
     * that order.
     */
    protected void onSDKLoginSuccess(String uid,String token,String channelLabel) {
        String params = String.format("%s,%s,%s", EventSender.formatKeyVal("userToken", token),
                EventSender.formatKeyVal("channelUserId",uid),
                EventSender.formatKeyVal("channelLabel",channelLabel));
        String val = EventSender.formatMsg("GS185SDK::onLoginSuccess",params);
        mEventSender.sendEventToCPP(val);
    }

    protected  void onSDKLoginFailed(String msg) {
        // String.valueOf turns a null msg into the text "null" rather than throwing.
        String params = String.format("%s,%s", EventSender.formatKeyVal("reason", String.valueOf(msg)),
                EventSender.formatKeyVal("customParams", ""));
        String val = EventSender.formatMsg("GS185SDK::onLoginFailed",params);
        mEventSender.sendEventToCPP(val);
    }

    /**
     * msg is ignored; native code always gets an empty customParams.
     */
    protected void onSDKLogoutSuccess(String msg) {
        String params = EventSender.formatKeyVal("customParams", "");
        String val = EventSender.formatMsg("GS185SDK::onLogout",params);
        mEventSender.sendEventToCPP(val);
    }

    private void doSDKLogout(JSONObject params){
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().logout();
        }
    }

    /**
     * Shows a long toast.
     * @param des text to show
     */
    private void showToast(String des) {
        Toast toast = Toast.makeText(this, des, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Level-up time is in seconds: 12345678 ms becomes 12345. A missing serverId becomes 0, and
     * missing strings become empty.
     */
    private void submitExtraData(int type,JSONObject params){
        // With null params the fields keep their last values, or the defaults if none were set.
        if (params !=null) {
            this.roleId = params.optString("roleId");
            this.roleName = params.optString("roleName");
            this.serverName = params.optString("serverName");
            this.serverId = params.optInt("serverId");
            this.roleLevel = params.optString("roleLevel");
            this.roleCreateTime = params.optLong("roleCreateTime");
            this.vipLv = params.optString("vipLv");
        }

        UserExtraData data = new UserExtraData();
        data.setDataType(type);
        data.setMoneyNum(0);
        data.setRoleCreateTime(roleCreateTime);
        data.setRoleID(roleId);
        data.setRoleName(roleName);
        data.setRoleLevel(roleLevel);
        data.setRoleLevelUpTime(System.currentTimeMillis()/1000);
        data.setServerID(serverId);
        data.setServerName(serverName);
        data.setVip(vipLv);
        SuperSYSDK.getInstance().submitExtraData(data);

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("SuperSYSDK","OnKeyDown:"+keyCode);
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // showExitDialog runs only if the SDK calls onGameExit.
            SuperSYSDK.getInstance().exitSDK(new SuperSYExitListener() {
                @Override
                public void onGameExit() {
                    showExitDialog();
                }
            });
        }
        // Only Back is consumed here, and the SDK exit flow then decides whether to show the exit
        // dialog. Other keys, such as volume, go on to the system.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onExit(){
        // Type 5 is sent with null, so the cached role from the last tracked event is reused.
        submitExtraData(5,null);
        finish();
        // finish() alone leaves the process running; killing it ends the native code as well.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onExit();
    }

    @Override
    public void onBackPressed() {
        // The SDK hears each lifecycle call before the framework does, and only after init
        // success.
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().onStart();
        }
        super.onStart();
    }

    @Override
    public void onRestart() {
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().onRestart();
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().onResume();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().onStop();
        }
        super.onStop();
    }



    @Override
    public void onDestroy() {
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Like the other lifecycle methods, pause goes to the SDK first, and only once init has
     * succeeded.
     */
    protected void onPause() {
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().onPause();
        }
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().onNewIntent(newIntent);
        }
        super.onNewIntent(newIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results reach the SDK only after init; earlier results go only to the framework.
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().onActivityResult(requestCode,resultCode,intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().onConfigurationChanged(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK method name is singular, Permission; the grant arrays are passed to it
        // unchanged.
        if (bIsSDKInitSuccess){
            SuperSYSDK.getInstance().onRequestPermissionResult(requestCode,permissions,grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}

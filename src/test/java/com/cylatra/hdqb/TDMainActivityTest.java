/*
 * Robolectric tests of TDMainActivity, seen only from outside. Each test builds the activity and
 * feeds it messages through EventFromCPP.mHandler, as the native side would. Results are checked
 * through toasts, alert dialogs and log lines that ShadowLog captures under the tags EventSender,
 * PushAdapter, SuperSYSDK and TQFramework; messages sent back to native are read from the
 * EventSender lines as JSON. The tests cover startup with and without mounted storage, login,
 * logout and pay, game events mapped to submitExtraData types, routing of other classes, and exit
 * by the back key.
 */
package com.cylatra.hdqb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.utils.EventFromCPP;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TDMainActivityTest {
    /**
     * Event payload with %s for the event name. serverId is a number here and still reaches
     * submitExtraData as serverID=3.
     */
    private static final String ROLE = "{event:'%s',roleId:'r9',roleName:'阿九',serverId:3,serverName:'三服',"
            + "roleLevel:'12',vipLv:'1',roleCreateTime:1700000000}";

    /**
     * Static handlers survive between tests in one JVM, so they are cleared first; this also lets
     * a test see that a start which sets nothing leaves EventFromCPP.mHandler null. The storage
     * state is set before setup because startup behaves differently on it.
     */
    private TDMainActivity start(String storageState) {
        TDMainActivity.mHandler = null;
        EventFromCPP.mHandler = null;
        ShadowEnvironment.setExternalStorageState(storageState);
        return Robolectric.buildActivity(TDMainActivity.class).setup().get();
    }

    /** What the native side does: message 2000 with class, function and params. */
    private static void fromNative(String cls, String function, String params) throws Exception {
        JSONObject msg = new JSONObject().put(EventFromCPP.KEY_CLASS, cls).put(EventFromCPP.KEY_FUNCTION, function);
        // Params are optional: one login in the tests is sent without them.
        if (params != null) {
            msg.put(EventFromCPP.KEY_PARAMS, new JSONObject(params));
        }
        // 2000 is the what code for calls from native. Idling the main looper runs the handler
        // before the caller asserts.
        EventFromCPP.mHandler.obtainMessage(2000, msg).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // An empty prefix matches every message of the tag.
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    private static List<String> sentFunctions() throws Exception {
        List<String> functions = new ArrayList<>();
        // Each EventSender line is one JSON message, so this yields the function names in the
        // order they were sent.
        for (String msg : logs("EventSender", "")) {
            functions.add(new JSONObject(msg).getString(EventFromCPP.KEY_FUNCTION));
        }
        return functions;
    }

    @Test
    public void startInitsLogsInAndOpensPush() throws Exception {
        start(Environment.MEDIA_MOUNTED);
        // With storage mounted, startup shows the init toast, sends exactly one login success
        // carrying a token and a user id, and opens push once.
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        List<String> sent = logs("EventSender", "");
        assertEquals(1, sent.size());
        JSONObject login = new JSONObject(sent.get(0));
        assertEquals("GS185SDK::onLoginSuccess", login.getString(EventFromCPP.KEY_FUNCTION));
        assertFalse(login.getString("userToken").isEmpty());
        assertFalse(login.getString("channelUserId").isEmpty());
        assertEquals("guaishou", login.getString("channelLabel"));
        assertEquals(1, logs("PushAdapter", "openPush").size());
        // Push messages are handed to PushAdapter, which logs them.
        fromNative("Push", "Push::bind", "{}");
        assertEquals(1, logs("PushAdapter", "handleMsgFromCPP Push::bind").size());
    }

    @Test
    public void noCardMountedStartsNothing() {
        // With the card removed nothing starts: there is no native handler, no toast and no log
        // line.
        start(Environment.MEDIA_REMOVED);
        assertNull(EventFromCPP.mHandler);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("EventSender").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("PushAdapter").isEmpty());
    }

    @Test
    public void sdkMessagesLogInLogOutAndPay() throws Exception {
        start(Environment.MEDIA_MOUNTED);
        fromNative("GS185SDK", "GS185SDK::login", "{}");
        fromNative("GS185SDK", "GS185SDK::logout", "{}");
        fromNative("GS185SDK", "GS185SDK::login", null);
        // Four entries: the login from startup, then login, logout, and a login without params
        // that is still answered.
        assertEquals("[GS185SDK::onLoginSuccess, GS185SDK::onLoginSuccess, GS185SDK::onLogout, "
                + "GS185SDK::onLoginSuccess]", sentFunctions().toString());

        // total 6 reaches pay as the float 6.0 for both prices, accountId becomes roleId and
        // callBackInfo becomes extension. The pay attempt then ends in the 支付失败 toast.
        fromNative("GS185SDK", "GS185SDK::pay", "{total:6,accountId:'a7',callBackInfo:'cb-1',productId:'p1',"
                + "unitName:'钻石',roleName:'阿九',roleLevel:12,serverId:'3',serverName:'三服',vipLv:'1'}");
        String pay = logs("SuperSYSDK", "pay ").get(0);
        for (String field : new String[]{"price=6.0 ", "origPrice=6.0 ", "roleId=a7 ", "extension=cb-1",
                "productId=p1 ", "productName=钻石 ", "roleLevel=12 ", "serverId=3 "}) {
            assertTrue(pay, pay.contains(field));
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameEventsSubmitExtraDataByType() throws Exception {
        start(Environment.MEDIA_MOUNTED);
        // Five events give four submissions: selectServer, createRole, loginRole and levelUp map
        // to dataType 1 to 4 in that order, and chat is not submitted.
        for (String event : new String[]{"selectServer", "createRole", "loginRole", "levelUp", "chat"}) {
            fromNative("GameEventAdapter", "GameEventAdapter::trackEvent", String.format(ROLE, event));
        }
        List<String> submitted = logs("SuperSYSDK", "submitExtraData");
        assertEquals(4, submitted.size());
        for (int i = 0; i < 4; i++) {
            // Example: the third entry must read dataType=3, from loginRole, and the quoted
            // roleLevel and vipLv and the numeric serverId all print without quotes.
            assertTrue(submitted.get(i).startsWith("submitExtraData dataType=" + (i + 1) + " roleID=r9 roleName=阿九 "
                    + "roleLevel=12 serverID=3 serverName=三服 vip=1 roleCreateTime=1700000000"));
        }
    }

    @Test
    public void otherClassesGoToTheFramework() throws Exception {
        start(Environment.MEDIA_MOUNTED);
        // A class the activity does not handle itself is logged by TQFramework as class plus
        // function, and PushAdapter sees nothing.
        fromNative("Share", "Share::open", "{}");
        assertEquals(1, logs("TQFramework", "HandleMsgFromCPP Share Share::open").size());
        assertTrue(logs("PushAdapter", "handleMsgFromCPP").isEmpty());
    }

    @Test
    public void backKeyExitsThroughTheFrameworkDialog() throws Exception {
        TDMainActivity activity = start(Environment.MEDIA_MOUNTED);
        // This loginRole makes submitExtraData entry 0 a dataType 3, so the exit's submission is
        // entry 1.
        fromNative("GameEventAdapter", "GameEventAdapter::trackEvent", String.format(ROLE, "loginRole"));
        // other keys, such as volume, are left to the system
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Back opens the exit confirmation instead of finishing at once.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirming submits dataType 5 with the last role, finishes the activity and kills the
        // process; idling runs the work the click posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> submitted = logs("SuperSYSDK", "submitExtraData");
        assertTrue(submitted.get(1).startsWith("submitExtraData dataType=5 roleID=r9 roleName=阿九"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

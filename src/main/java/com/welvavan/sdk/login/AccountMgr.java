/*
 * A singleton that sends GET requests through SdkHttp. The profile and privilege replies are each
 * read into a model and posted by notifyResult with a fixed message number, the caller's tag and
 * the status check. A Volley error posts the same message with false and a null model, so one
 * handler sees both outcomes. The month card request posts nothing: a successful reply is stored
 * in HlxHuluMonthCardManager, and failures and network errors are dropped. The tag travels back so
 * a screen can tell its own replies from others'.
 */
package com.welvavan.sdk.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvavan.sdk.SdkEvent;
import com.welvavan.sdk.SdkHttp;
import com.welvavan.sdk.floatview.manager.FloatUnreadMsgManager;
import com.welvavan.sdk.floatview.manager.HlxHuluMonthCardManager;
import com.welvavan.sdk.framework.base.notification.EventNotifyCenter;
import com.welvavan.sdk.login.data.MonthCardInfo;
import com.welvavan.sdk.login.data.PrivilegeResp;
import com.welvavan.sdk.login.data.ProfileInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The player's requests to the server. Replies are posted as SdkEvent events
 * (tag, succ, model): succ when the reply's status is 1, and a null model on a network error.
 */
public class AccountMgr {
    private AccountMgr() {

    }

    public static AccountMgr getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void requestProfileInfo(final String tag) {
        SdkHttp.getInstance().get("/profile.json", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                // The model is filled even on a failed status; opt calls give an empty string or 0
                // for missing keys, so msg still carries the server's text.
                ProfileInfo info = new ProfileInfo();
                info.avatar = json.optString("avatar");
                info.nickName = json.optString("nickName");
                info.level = json.optInt("level");
                info.growth = json.optInt("growth");
                info.levelGrowth = json.optInt("levelGrowth");
                info.localGrowth = json.optInt("localGrowth");
                info.msg = json.optString("msg");
                // The unread counts come with the profile and are in place before 1301 is posted.
                if (isSucc(json)) {
                    FloatUnreadMsgManager.getInstance().setUnreadMsg(json.optJSONObject("unread"));
                }
                notifyResult(1301, tag, json, info);
            }
        }, errorListener(1301, tag));
    }

    public void requestUserPrivilege(final String tag) {
        SdkHttp.getInstance().get("/privilege.json", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                PrivilegeResp resp = new PrivilegeResp();
                resp.msg = json.optString("msg");
                // A missing array yields null and skips the loop, which leaves an empty list.
                JSONArray privileges = json.optJSONArray("privileges");
                for (int i = 0; privileges != null && i < privileges.length(); i++) {
                    resp.privileges.add(privileges.optString(i));
                }
                notifyResult(1303, tag, json, resp);
            }
        }, errorListener(1303, tag));
    }

    public void requestMonthCardInfo() {
        SdkHttp.getInstance().get("/month_card.json", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                // A failed reply leaves the month card info held by the manager unchanged.
                if (!isSucc(json)) {
                    return;
                }
                MonthCardInfo info = new MonthCardInfo();
                info.enter = json.optBoolean("enter");
                info.push = json.optBoolean("push");
                info.banner = json.optBoolean("banner");
                info.navigateUrlN1 = json.optString("navigateUrlN1");
                info.navigateUrlN2 = json.optString("navigateUrlN2");
                HlxHuluMonthCardManager.getInstance().setMonthCardInfo(info);
            }
        }, null);
    }

    private static boolean isSucc(JSONObject json) {
        // A missing status reads as 0 and counts as failure.
        return json.optInt("status") == 1;
    }

    private static void notifyResult(int message, String tag, JSONObject json, Object model) {
        EventNotifyCenter.notifyEventUiThread(SdkEvent.class, message, tag, isSucc(json), model);
    }

    private static Response.ErrorListener errorListener(final int message, final String tag) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                EventNotifyCenter.notifyEventUiThread(SdkEvent.class, message, tag, false, null);
            }
        };
    }

    private static class SingleHolder {
        /**
         * Created on the first getInstance, and only once, through class initialization.
         */
        private static AccountMgr INSTANCE = new AccountMgr();
    }
}

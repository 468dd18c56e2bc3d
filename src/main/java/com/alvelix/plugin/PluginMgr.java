/*
 * Bridges a Unity game to Android-side services. The game calls invoke with an integer command and
 * a string message, and the activity routes each command to a manager singleton (ads, purchases,
 * accounts, deep links, analytics, strategy nodes, difficulty) and returns a string at once.
 * Results that come later are raised on EventSystem; the listener registered in onCreate joins
 * command and payload as "command,payload" and delivers it on the UI thread to PlatformCallBack on
 * the Unity object TGameSDK. Lifecycle, touch, activity-result and permission callbacks are
 * forwarded to the same managers. The static instance is set only in onCreate, so the listener and
 * the invoke cases that use it depend on onCreate having run; command 0 carries the JSON-driven
 * setup of server config, AILV, IAP, ads, AB tests and accounts.
 */
package com.alvelix.plugin;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.Toast;

import com.alvelix.plugin.abTest.ABTest;
import com.alvelix.plugin.ailv.AILVMgr;
import com.alvelix.plugin.customize.account.AccountMgr;
import com.alvelix.plugin.customize.deepLink.DeepLinkMgr;
import com.alvelix.plugin.customize.facebook.FBLoginMgr;
import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.customize.firebase.FirebaseMgr;
import com.alvelix.plugin.customize.iap.IAPUtils;
import com.alvelix.plugin.customize.takePhoto.TakePhotoMgr;
import com.alvelix.plugin.customize.tool.Tool;
import com.alvelix.plugin.operation.OPStrategyMgr;
import com.alvelix.plugin.server.AnalyticsMgr;
import com.alvelix.plugin.server.ServerConfigMgr;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.userData.UserData;
import com.alvelix.plugin.utility.DebugUtils;
import com.alvelix.plugin.utility.LogUtils;
import com.alvelix.plugin.utility.ParseUtils;
import com.alvelix.plugin.utility.TimeUtils;
import com.alvelix.plugin.utility.Utility;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Being the Unity player activity itself lets this class receive the game's calls and also hand
 * Android callbacks to managers that need an activity.
 */
public class PluginMgr extends UnityPlayerActivity {
    /**
     * Assigned to the live activity in onCreate and not cleared anywhere in this class, so it is
     * null only before the first onCreate; the event listener checks for that before posting to
     * Unity.
     */
    static PluginMgr instance;

    /**
     * Returns the static activity reference, which is null if onCreate has not run yet.
     */
    public static PluginMgr getInstance() {
        return instance;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        FineAdsMgr.getInstance().dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Each case returns a string: a value for query commands, and an empty string for actions
     * whose outcome is unused or arrives later through EventSystem. Some cases catch parse
     * failures and return an empty string or "false". Unknown commands reach default and also
     * return an empty string. invoke runs on the caller's thread; only cases 0 and 785 post work
     * to the UI thread with runOnUiThread.
     */
    public String invoke(final int command, final String message) {
        switch (command) {
            case 777:
                return "false";
            case 792:
                // The debug check is called, but this case returns "false" whatever it reports.
                Utility.isDebug(instance);
                return "false";
            case 793:
                return "1";
            //启动初始化SDK
            case 0:
                // The steps run in order inside one try block. If the message is not valid JSON,
                // or any step throws, every later step is skipped and the error is printed.
                try {
                    // message must be a JSON object; AILV and IAP are skipped when absent or JSON
                    // null, while SERVER_CONFIG_LIST is read through ParseUtils.getStrFromJson.
                    final JSONObject obj = new JSONObject(message);
                    DebugUtils.getInstance().init(this);
                    ServerConfigMgr.getInstance().init(ParseUtils.getStrFromJson(obj, "SERVER_CONFIG_LIST"));
                    if (!obj.isNull("AILV")) {
                        AILVMgr.getInstance().init(obj.getJSONObject("AILV"));
                    }

                    // Utility.init and IAP setup are posted to the UI thread, so they run later
                    // unless invoke was already called on that thread. The ad, AB test and account
                    // steps below run immediately on the calling thread, so they cannot assume IAP
                    // is ready.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Utility.init(PluginMgr.this);
                            // IAP is initialized only when Utility reports Google Play as
                            // available; a JSON error here is caught inside the runnable and never
                            // reaches the outer catch.
                            if (Utility.isGooglePlayEnable(PluginMgr.this)) {
                                try {
                                    if (!obj.isNull("IAP")) {
                                        IAPUtils.getInstance().init(PluginMgr.this, obj.getString("IAP"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    FineAdsMgr.getInstance().setHomeShowInterstitial();
                    ABTest.getInstance().initAnalytics();
                    // The account manager receives the literal name "CLOUD_KEYS", not a value
                    // taken from message.
                    AccountMgr.getInstance().initMgr("CLOUD_KEYS");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            // 获取用户年龄是否成年
            case 8465:
                return FineAdsMgr.getInstance().getAgeState();
            case 8466:
                return FineAdsMgr.getInstance().getPayState();
            case 8469:
                FineAdsMgr.getInstance().showUserCenter(instance);
                return "";
            //打开谷歌评价，增加按钮cd
            case 517:
                Utility.rate(this);
                // Starts a cooldown of 3000, tagged with this command number; onResume calls
                // Utility.stopCdCount, the counterpart of every startCdCount call in this class.
                Utility.startCdCount(command, 3000);
                return "";
            case 518:
                Utility.rateInGame(this);
                return "";
            case 520:
                // Case 520 passes message as the first URL argument and case 521 passes it as the
                // second, with the other left empty; Utility.openUrl decides how each one is
                // opened.
                Utility.openUrl(this, message, "");
                return "";
            case 521:
                Utility.openUrl(this, "", message);
                return "";
            case 790:
                return TimeUtils.getInstance().getNetworkTime();
            case 2309:
                return AccountMgr.getInstance().getUserId();
            case 8448:
                return FineAdsMgr.getInstance().getSwitchState("mutualpush");
            case 8449:
                FineAdsMgr.getInstance().leisureGameSubject();
                return "";
            case 8450:
                return FineAdsMgr.getInstance().getSwitchState("showMarket");
            case 8451:
                FineAdsMgr.getInstance().gotoMarket();
                return "";
            case 8452:
                return FineAdsMgr.getInstance().getSwitchState("pay_estimate");
            case 8453:
                return "";
            case 768:
                return FineAdsMgr.getInstance().getOnlineParam(message);
            case 8455:
                return FineAdsMgr.getInstance().getCustomerServiceState();
            case 8456:
                return FineAdsMgr.getInstance().getRemoveAdPrice();
            case 8464:
                FineAdsMgr.getInstance().setUserLv(ParseUtils.parseInt(message));
                return "";
            case 771:
                return Tool.getInstance().getUserLanguage();
            case 772:
                // Appends this app's package name to the store details address, so package a.b.c
                // gives an address ending in id=a.b.c.
                return "https://play.google.com/store/apps/details?id=" + this.getPackageName();
            case 784:
                Utility.vibrate(this, ParseUtils.parseInt(message, 10));
                return "";
            /*
             *IAP
             *购买
             */
            case 1537:
                try {
                    // message must contain productId, productName, productDesc and price. price is
                    // a string converted with Integer.valueOf, so "600" gives 600. A value such as
                    // "6.00" throws NumberFormatException, and like any missing key it is logged,
                    // and no purchase starts.
                    final JSONObject obj = new JSONObject(message);
                    String id = obj.getString("productId");
                    String pName = obj.getString("productName");
                    String pDesc = obj.getString("productDesc");
                    int price = Integer.valueOf(obj.getString("price"));
                    // The purchase result is not returned here; the listener raises event 1537
                    // with "true" or "false", which reaches Unity as "1537,true" or "1537,false".
                    FineAdsMgr.getInstance().pay(PluginMgr.this, id, pName, pDesc, price, new IAPUtils.OnIAPAction() {

                        @Override
                        public void OnComplete(Boolean isOK) {
                            if (isOK) {
                                EventSystem.getInstance().onReceiveEvent(1537, "true");
                            } else {
                                EventSystem.getInstance().onReceiveEvent(1537, "false");
                            }
                        }
                    });
                } catch (JSONException | NumberFormatException e) {
                    LogUtils.getInstance().Log_IAP(" 购买失败 ==== 数据传错 ");
                    e.printStackTrace();
                }
                return "";
            case 1538:
                // Restore is delegated to the strategy manager, not to IAPUtils; any result
                // arrives through that manager.
                OPStrategyMgr.getInstance().iapRestore();
                return "";
            case 6144:
                // Concatenating with an empty string turns the stored purchase amount into text,
                // whatever numeric type UserData returns.
                return "" + UserData.getInstance().getUserConditionValue("iapAmount");

            case 4352:
                FBLoginMgr.getInstance().fbLogin(this);
                return "";
            case 4353:
                FBLoginMgr.getInstance().getFbUserInfo();
                return "";
            case 4354:
                FBLoginMgr.getInstance().getFBFriendsInfo();
                return "";
            case 512:
                // When Utility.isDebug is true the like action is skipped and no event is raised,
                // so the game gets no callback for this command.
                if (Utility.isDebug(this)) {
                    return "";
                }

                // If Utility.fbLike reports success, a cooldown of 2000 starts for command 512;
                // otherwise event 512 carries "false" to the game at once. Case 513 follows the
                // same rule with Utility.twLike.
                if (Utility.fbLike(this)) {
                    Utility.startCdCount(command, 2000);
                } else {
                    EventSystem.getInstance().onReceiveEvent(command, "false");
                }
                return "";
            case 514:
                try {
                    JSONObject obj = new JSONObject(message);
                    // In case 514 every key is optional and a missing one is passed as null; any
                    // exception skips both the share and the cooldown without a trace.
                    String text = obj.has("text") ? obj.getString("text") : null;
                    String picPath = obj.has("img") ? obj.getString("img") : null;
                    String url = obj.has("url") ? obj.getString("url") : null;
                    Utility.shareInternal(this, text, picPath, url);
                    Utility.startCdCount(command, 3000);
                } catch (Exception e) {

                }

                return "";
            case 516:
                try {
                    JSONObject obj = new JSONObject(message);
                    // Unlike case 514, text is required here; without it getString throws
                    // JSONException, which is swallowed, so nothing is shared.
                    String text = obj.getString("text");
                    String picPath = obj.has("img") ? obj.getString("img") : null;
                    String url = obj.has("url") ? obj.getString("url") : null;
                    Utility.shareInternal(this, text, picPath, url);
                    Utility.startCdCount(command, 3000);
                } catch (Exception e) {

                }

                return "";
            case 513:
                if (Utility.twLike(this)) {
                    Utility.startCdCount(command, 2000);
                } else {
                    EventSystem.getInstance().onReceiveEvent(command, "false");
                }
                return "";
            case 515:
                try {
                    JSONObject obj = new JSONObject(message);
                    // The tweet text is the given text, a space, then the configured
                    // PRODUCT_APPURL, so text "Hi" gives "Hi " followed by that address.
                    String text = ParseUtils.getStrFromJson(obj, "text") + " " + Utility.getInfoString("PRODUCT_APPURL");
                    String picPath = ParseUtils.getStrFromJson(obj, "img");

                    Utility.twShare(this, text, picPath);
                    Utility.startCdCount(command, 3000);
                } catch (Exception e) {
                }

                return "";
            /*
             *System-邮件
             *{ "email": "",
             *	 "copyTo":"",
             *	 "title": "",
             *	 "text":""
             *}
             *
             */
            case 519:
                // A null or empty message opens the email composer with all four fields empty
                // instead of parsing JSON. Malformed JSON sends no email at all.
                if (message == null || message.isEmpty()) {
                    Utility.sendEmail(PluginMgr.this, "", "", "", "");
                } else {
                    try {
                        JSONObject obj = new JSONObject(message);
                        String email = ParseUtils.getStrFromJson(obj, "email");
                        String copyTo = ParseUtils.getStrFromJson(obj, "copyTo");
                        String title = ParseUtils.getStrFromJson(obj, "title");
                        String description = ParseUtils.getStrFromJson(obj, "text");
                        Utility.sendEmail(PluginMgr.this, email, copyTo, title, description);
                    } catch (Exception e) {

                    }
                }

                return "";

            case 785:
                // Toasts must be shown on the UI thread, so both the log call and the toast are
                // posted there; message is final so the runnable can capture it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        DebugUtils.getInstance().Log("TW_DEVELOP", message);
                        Toast.makeText(PluginMgr.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
                return "";
            case 773:
                // Clipboard read and write are passed straight to Utility; case 786 stores message
                // as given.
                return Utility.getClipboardText();
            case 786:
                Utility.setClipboardText(message);
                return "";
            /*
             *System-获取信息
             */
            case 774:
                return Utility.getInfoString(message);
            case 775:
                return Utility.getVersionCode();
            case 12288:
                // message is used as the lookup key, and UserData's answer is returned unchanged.
                return UserData.getInstance().getUserData(message);
            case 1024:
                AnalyticsMgr.getInstance().postEvent(message);
                return "";
            case 1025:
                return "";
            case 1026:
                AnalyticsMgr.getInstance().adjustPostEvent(message);
                return "";
            case 8470:
                return FineAdsMgr.getInstance().getChannelName();

            //AB测试
            case 8192:
                // Case 8192 reads an AB test by the name in message and case 8193 removes it;
                // neither parses JSON.
                return ABTest.getInstance().getABTest(message);
            case 8193:
                ABTest.getInstance().removeABTest(message);
                return "";
            /**
             * 广告相关
             */
            case 1280:
                try {
                    JSONObject obj = new JSONObject(message);
                    // The banner is shown only when isShow equals "true" ignoring case, at the
                    // given position; any other value hides it, and a parse failure does neither.
                    if (ParseUtils.getStrFromJson(obj, "isShow").equalsIgnoreCase("true")) {
                        FineAdsMgr.getInstance().showBanner(this, ParseUtils.getStrFromJson(obj, "position"));
                    } else {
                        FineAdsMgr.getInstance().hideBanner(this);
                    }
                } catch (Exception e) {

                }
                return "";
            case 1281:
                // The placement names nd_resume and nd_splash are always reported as available
                // without asking the ad manager; any other name is checked with hasInterstitial.
                return (message.equals("nd_resume") || message.equals("nd_splash") || FineAdsMgr.getInstance()
                        .hasInterstitial(message)) ? "true" : "false";
            case 1282:
                // On completion the game receives two events in this order, "1282,show" then
                // "1282,success"; otherwise it receives only "1282,cancel". The video (1284) and
                // splash (1285) cases follow the same pattern under their own command numbers.
                FineAdsMgr.getInstance().showInterstitial(message, new FineAdsMgr.OnAdListener() {
                    @Override
                    public void OnComplete(Boolean isComplete) {
                        LogUtils.getInstance().Log_NGS(" 插屏展示 回调 isComplete = " + isComplete);
                        if (isComplete) {
                            EventSystem.getInstance().onReceiveEvent(1282, "show");
                            EventSystem.getInstance().onReceiveEvent(1282, "success");
                        } else {
                            EventSystem.getInstance().onReceiveEvent(1282, "cancel");
                        }
                    }
                });
                return "";
            case 1283:
                // String.valueOf renders the boolean as "true" or "false", the same encoding that
                // case 1281 builds by hand.
                return String.valueOf(FineAdsMgr.getInstance().hasVideo(message));
            case 1284:
                FineAdsMgr.getInstance().showVideo(message, new FineAdsMgr.OnAdListener() {
                    @Override
                    public void OnComplete(Boolean isCompleted) {
                        LogUtils.getInstance().Log_VIDEO(" 视频展示 回调 = " + isCompleted);
                        if (isCompleted) {
                            EventSystem.getInstance().onReceiveEvent(1284, "show");
                            EventSystem.getInstance().onReceiveEvent(1284, "success");
                        } else {
                            EventSystem.getInstance().onReceiveEvent(1284, "cancel");
                        }
                    }
                });
                return "";
            case 1285:
                FineAdsMgr.getInstance().showSplash(message, new FineAdsMgr.OnAdListener() {
                    @Override
                    public void OnComplete(Boolean isComplete) {
                        LogUtils.getInstance().Log_SPLASH(" 开屏展示 回调 isComplete = " + isComplete);
                        if (isComplete) {
                            EventSystem.getInstance().onReceiveEvent(1285, "show");
                            EventSystem.getInstance().onReceiveEvent(1285, "success");
                        } else {
                            EventSystem.getInstance().onReceiveEvent(1285, "cancel");
                        }
                    }
                });
                return "";
            case 1286:
                // Starts the same exit flow that the back key triggers in onBackPressed.
                FineAdsMgr.getInstance().showExit(this);
                return "";
            //服务器配置开关
            case 770:
                // The check value is turned to text by String.valueOf, so the game always receives
                // a string form.
                return String.valueOf(FineAdsMgr.getInstance().getCheckCtrl());
            //服务器配置值
            case 769:
                return ServerConfigMgr.getInstance().getData(message);
            case 8467:
                return FineAdsMgr.getInstance().getStringConfig(message);
            case 8468:
                return FineAdsMgr.getInstance().getIntConfig(message);
            /*
             *拍照和相册
             * 	{"path":"保存路径","imageName":"名字"}
             */
            case 788:
                try {
                    JSONObject obj = new JSONObject(message);
                    String path = obj.getString("path");
                    String imageName = obj.getString("imageName");
                    TakePhotoMgr.getInstance().takePhoto(path, imageName);
                } catch (Exception e) {
                }

                return "";
            case 789:
                try {
                    JSONObject obj = new JSONObject(message);
                    String path = obj.getString("path");
                    String imageName = obj.getString("imageName");
                    TakePhotoMgr.getInstance().choicePicFromAlbum(path, imageName);
                } catch (Exception e) {
                }

                return "";
            case 2305:
                try {
                    JSONObject json = new JSONObject(message);
                    // message must be JSON with KEY and VALUE; case 2304 then reads the value back
                    // using message itself as the key.
                    AccountMgr.getInstance().setString(json.getString("KEY"), json.getString("VALUE"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return "";
            case 2304:
                return AccountMgr.getInstance().getString(message);
            case 2306:
                return AccountMgr.getInstance().getConflictString(message);
            case 2307:
                // Only the exact string "true" selects true; any other message, including null,
                // passes false.
                AccountMgr.getInstance().chooseData("true".equals(message));
                return "";
            case 528:
                FineAdsMgr.getInstance().showPrivacyPolicy(instance);
                return "";
            case 529:
                Utility.openUrl(this, Utility.getInfoString("PRODUCT_TERMS"), "");
                return "";
            case 8457:
                try {
                    JSONObject json = new JSONObject(message);
                    // Each JSON value is turned into its toString text, so numbers and nested
                    // objects arrive as strings; {"lv":3} becomes lv mapped to "3", and JSON null
                    // becomes the string "null". The map starts with room for the key count.
                    ConcurrentHashMap<String, String> paramHashMap = new ConcurrentHashMap<String, String>(json.length());
                    Iterator<String> iter = json.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        if (key != null) {

                            paramHashMap.put(key, json.get(key).toString());
                        }
                    }
                    // The event name is passed empty, so all event data travels in the parameter
                    // map.
                    FineAdsMgr.getInstance().trackEvent("", paramHashMap);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return "";
            case 1792:
                //策略控制器-通过节点获取策略
                return OPStrategyMgr.getInstance().getNodeStrategy(message);
            case 1796://策略控制器-节点开始 变为focus
                OPStrategyMgr.getInstance().setFocusNode(message);
                return "";
            case 1793://策略控制器-节点展示
                OPStrategyMgr.getInstance().nodeStrategyShow(message);
                return "";
            case 1795://策略控制器-获取当前推广信息
                // The promotion object's toString form is returned directly to the game.
                return UserData.getInstance().getCurrentPromotion().toString();
            case 1794://策略控制器-点击
                OPStrategyMgr.getInstance().nodeStrategyClick(message);
                return "";
            case 1797://策略控制器-设置推广附加值
                UserData.getInstance().setOPSPrmotionExtraValue(message);
                return "";
            case 1798://策略控制器-获取推广附加值
                return UserData.getInstance().getOPSPrmotionExtraValue(message);

            /**
             * Firebase
             */
            case 6400:
                // Each Firebase request names a fixed config key and passes its own command
                // number, 6400 or 6401, to the Firebase manager.
                FirebaseMgr.getInstance().getRemoteConfig("HighPurchase", 6400);
                return "";
            case 6401:
                FirebaseMgr.getInstance().getRemoteConfig("LowPurchase", 6401);
                return "";

            /***DEEPLINK **/
            case 5633:
                try {
                    JSONObject shareSessionInfo = new JSONObject(message);
                    // Missing or JSON-null fields become empty strings. The deep link manager's
                    // string result is returned as it is, and only a JSON parse failure returns
                    // "false"; case 5634 follows the same rule.
                    String url = shareSessionInfo.isNull("url") ? "" : shareSessionInfo.getString("url");
                    String variable = shareSessionInfo.isNull("variable") ? "" : shareSessionInfo.getString("variable");
                    return DeepLinkMgr.getInstance().shareSession(this, url, variable);
                } catch (JSONException e) { e.printStackTrace(); }
                return "false";
            case 5634:
                try {
                    JSONObject shareSessionInfo = new JSONObject(message);
                    String url = shareSessionInfo.isNull("url") ? "" : shareSessionInfo.getString("url");
                    String taskId = shareSessionInfo.isNull("task_id") ? "" : shareSessionInfo.getString("task_id");
                    String text = shareSessionInfo.isNull("text") ? "" : shareSessionInfo.getString("text");
                    String variable = shareSessionInfo.isNull("variable") ? "" : shareSessionInfo.getString("variable");
                    return DeepLinkMgr.getInstance().share(this, url, taskId, text, variable);
                } catch (JSONException e) { e.printStackTrace(); }
                return "false";
            case 5635:
                try {
                    JSONObject taskInfo = new JSONObject(message);
                    // task_id is required in cases 5635 to 5637, and 5637 also requires sender_id;
                    // a missing key prints a stack trace and the case returns an empty string.
                    String taskId = taskInfo.getString("task_id");
                    DeepLinkMgr.getInstance().getTaskCPTUser(taskId);
                } catch (JSONException e) { e.printStackTrace(); }
                return "";
            case 5636:
                try {
                    JSONObject taskInfo = new JSONObject(message);
                    String taskId = taskInfo.getString("task_id");
                    DeepLinkMgr.getInstance().getTaskInfo(taskId);
                } catch (JSONException e) { e.printStackTrace(); }
                return "";
            case 5637:
                try {
                    JSONObject taskInfo = new JSONObject(message);
                    String taskId = taskInfo.getString("task_id");
                    String senderId = taskInfo.getString("sender_id");
                    DeepLinkMgr.getInstance().updateTask(taskId, senderId);
                } catch (JSONException e) { e.printStackTrace(); }
                return "";
            case 5638:
                try {
                    JSONObject cdkeyStatusInfo = new JSONObject(message);
                    String cdkey = cdkeyStatusInfo.getString("cdKey");
                    String isConsume = cdkeyStatusInfo.getString("isConsume");
                    // cdKey and isConsume are both read as strings and passed on unchanged, so
                    // isConsume keeps its text form.
                    DeepLinkMgr.getInstance().updateCDKeyStatus(cdkey, isConsume);
                } catch (JSONException e) { e.printStackTrace(); }
                return "";
            case 5888:
                // message is parsed as a plain integer, and the boolean answer is encoded as
                // "true" or "false".
                return AILVMgr.getInstance().getIAILVEnable(Integer.parseInt(message)) ? "true" : "false";
            case 5890:
                return String.valueOf(AILVMgr.getInstance().getDifficulty(Integer.parseInt(message)));
            case 5889:
                try
                {
                    JSONObject obj = new JSONObject(message);
                    // level arrives as a string inside the JSON and is parsed to int; the
                    // manager's result is returned as text, and a JSON error returns an empty
                    // string.
                    int diff = Integer.parseInt(obj.getString("level"));
                    return String.valueOf(AILVMgr.getInstance().onActionDone(obj.getString("actionName"), diff));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                return "";

            case 5891:
                AILVMgr.getInstance().postEvent(message);
                return "";

            default:
                return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first. Each of the three managers then receives every result
        // whatever the request code, so their request codes must not clash.
        super.onActivityResult(requestCode, resultCode, data);
        FineAdsMgr.getInstance().onActivityResult(requestCode, resultCode, data);
        FBLoginMgr.getInstance().onActivityResult(requestCode, resultCode, data);
        TakePhotoMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not close the activity; it only
        // starts the ad manager's exit flow.
        FineAdsMgr.getInstance().showExit(instance);

        // 屏蔽返回键
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FineAdsMgr.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is assigned right after super.onCreate and before any manager starts, so
        // anything those managers trigger can already reach getInstance.
        instance = this;
        FineAdsMgr.getInstance().onCreate(this);
        FBLoginMgr.getInstance().onCreate();
        DeepLinkMgr.getInstance().onCreate(this);

        // Every event raised on EventSystem is joined into "command,msg"; for example, command
        // 1284 with "cancel" becomes "1284,cancel". It is then sent to Unity on the UI thread, and
        // events raised while instance is null are dropped.
        EventSystem.getInstance().addEventListener(new EventSystem.EventListener() {
            @Override
            public void onReceiveEvent(final int command, final String msg) {
                final String message = command + "," + msg;
                if (instance == null)
                    return;
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UnityPlayer.UnitySendMessage("TGameSDK", "PlatformCallBack", message);
                    }
                });
            }
        });
        TimeUtils.getInstance().OnCreate();

        FirebaseMgr.getInstance().onCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FineAdsMgr.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FineAdsMgr.getInstance().onNewIntent(intent);
        DeepLinkMgr.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FineAdsMgr.getInstance().onPause(this);
        // Pausing stores the offline time and raises event 256. onStart reads that time back and
        // raises 257, and onRestart raises 277, so the game learns about each transition.
        TimeUtils.getInstance().setOfflineTime();
        EventSystem.getInstance().onReceiveEvent(256, "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FineAdsMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FineAdsMgr.getInstance().onRestart();
        EventSystem.getInstance().onReceiveEvent(277, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FineAdsMgr.getInstance().onResume(this);
        // Calls Utility.stopCdCount, the counterpart of the startCdCount calls made by the rate,
        // like and share commands.
        Utility.stopCdCount();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FineAdsMgr.getInstance().onStart();
        // The return value of getOfflineTime is not used here; it pairs with setOfflineTime in
        // onPause.
        TimeUtils.getInstance().getOfflineTime();
        EventSystem.getInstance().onReceiveEvent(257, "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the ad manager is told about stop and destroy; the other managers get no callback
        // for these states.
        FineAdsMgr.getInstance().onStop();
    }


}

/*
 * Tracks one player's anti-addiction limits (play time and payments) and exchanges protobuf
 * requests with a server through HttpUtils.post. init stores the cache, bizId and listener, runs
 * checkAbled, and logs in again when a user id is cached. login and reg both send replies to
 * loginResolutionResults, which stores status, userType and limits, restarts a 90-second heartbeat
 * and calls checkAbled. checkAbled asks the server whether limits apply and sets isAble;
 * startTimer then schedules a forced exit when leftTime() runs out. onPause/onResume report play
 * time and restart its counting, pay feeds canPay's running total and payReport, and exit resets
 * the state and cancels both timers.
 */
package com.zenratra.antiaddiction.d;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratra.antiaddiction.Listener;
import com.zenratra.antiaddiction.R;
import com.zenratra.antiaddiction.p.AntiAddiction.SwitchRequest;
import com.zenratra.antiaddiction.p.AntiAddiction.SwitchResponse;
import com.zenratra.antiaddiction.p.AntiAddiction.UserActiveRequest;
import com.zenratra.antiaddiction.p.AntiAddiction.UserActiveResponse;
import com.zenratra.antiaddiction.p.AntiAddiction.UserHeartRequest;
import com.zenratra.antiaddiction.p.AntiAddiction.UserHeartResponse;
import com.zenratra.antiaddiction.p.AntiAddiction.UserLoginRequest;
import com.zenratra.antiaddiction.p.AntiAddiction.UserPayRequest;
import com.zenratra.antiaddiction.p.AntiAddiction.UserPayResponse;
import com.zenratra.antiaddiction.p.AntiAddiction.UserRegisterRequest;
import com.zenratra.antiaddiction.p.AntiAddiction.UserRegisterResponse;
import com.zenratra.core.plugin.AppStart;
import com.zenratra.core.plugin.InfoUpdateCallback;
import com.zenratra.core.utils.GeoUtils;
import com.zenratra.utils.CacheUtils;
import com.zenratra.utils.http.HttpUtils;
import com.zenratra.utils.http.Response;
import com.zenratra.utils.http.XCallback;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class RequestHelper {

	/**
	 * Created on the first getInstane call and reused afterwards, so every caller shares the state
	 * below.
	 */
	private static RequestHelper mRequestHelper = null;
	
	private Timer heartTimer; // 心跳Timer
	private TimerTask heartTimerTask; //心跳 TimerTask
	/**
	 * userType and status stay -1 until a login reply arrives; heart and timeReport send nothing
	 * while either is -1.
	 */
	private int userType = -1; // 用户类型
	/**
	 * Status 0 makes requests carry the ai/pi identity and any other value uses a device id;
	 * loginResolutionResults treats 2 as failed authentication.
	 */
	private int status = -1; // 状态
	private String mAi = "";
	private String mPi = "";

	/**
	 * The time fields are in seconds: startTimer multiplies leftTime() by 1000 for its delay, and
	 * currentUsedTime grows by the seconds passed to timeReport.
	 */
	private int maxTime = -1; // 最大游戏时长
	private int leftTime = -1; // 剩余游戏时长
	private int currentUsedTime = -1; // 当次使用时长

	public static RequestHelper getInstane(){
		if (mRequestHelper == null){
			mRequestHelper = new RequestHelper();
		}
		return mRequestHelper;
	}

	/**
	 * amount is the sum of pay() calls since the last login; canPay and leftAmount() subtract it
	 * from the server's leftAmount.
	 */
	private int maxAmount = -1; // 最大支付总额
	private int signleAmount = -1; // 单笔支付金额
	private int leftAmount = -1; // 剩余支付总额
	private int amount = 0; // 本次支付总额
	
	/**
	 * isFirstTime is set after a successful login, and onResume resets resumeTime (epoch seconds)
	 * only once it is set.
	 */
	private boolean isFirstTime = false; // 是否是后台返回第一次打开
	private long resumeTime = 0; // 每次前后台切换的时间

	private Timer mExitTimer; //定时器
	private TimerTask mExitTimerTask; //定时任务
	private String bizId = ""; // 游戏备案识别码
	/**
	 * Seconds of play not yet acknowledged; a successful reply zeroes it, so after a failure the
	 * next report sends the old seconds plus the new ones.
	 */
	private int timeReport = 0; // 累计时长上报
	/**
	 * Payment amount not yet sent to the server. A report takes it out and puts it back if it fails.
	 */
	private int payReport = 0; // 累计支付上报
	/**
	 * Session id sent with heartbeats, read from the "login_si" cache entry and generated when
	 * that entry is empty.
	 */
	private String login_si = null;
	// 缓存
	private CacheUtils cacheUtils = null;
	//弹窗提示
	private Dialog mDialog = null;
	//回调
	private Listener listener = null;
	/**
	 * 0 means not checked, 2 means a switch request is in flight, 1 means a reply arrived, -1
	 * means the check failed; only 0 and -1 send a new request.
	 */
	int checkState = 0;
	/**
	 * Starts true and becomes false only on a non-zero switch reply; while false, every limit
	 * getter returns Integer.MAX_VALUE and reports are skipped.
	 */
	boolean isAble = true;
    /**
     * Milliseconds of the last geo update request, used to allow at most one per 10 seconds.
     */
    long lastUpdateTime = 0l;
    /**
     * Builds the play-time report: status 0 sends ct "0" with the cached user id, any other status
     * sends ct "2" with a device id; the active value is the whole pending timeReport total.
     */
    private UserActiveRequest getUserActiveRequest(){
    	UserActiveRequest userActiveRequest = null;
    	if (status == 0){
    		// 实名用户,使用ai
    		String ai = cacheUtils.getString("zenratra_user_id");
    		userActiveRequest = UserActiveRequest.newBuilder().setBizId(bizId).setCt("0").setAi(ai).setActive(timeReport).build();
    	} else {
    		// 非实名用户,使用di
    		String di = cacheUtils.getString("user_di");
    		// A missing device id is made once from a random UUID with dashes removed and
    		// lowercased, then cached under "user_di" so later reports reuse it.
    		if (null == di) {
    			di = UUID.randomUUID().toString().replace("-", "").toLowerCase();
    			cacheUtils.putString("user_di", di);
    			userActiveRequest = UserActiveRequest.newBuilder().setBizId(bizId).setCt("2").setDi(di).setActive(timeReport).build();
    		} else {
    			userActiveRequest = UserActiveRequest.newBuilder().setBizId(bizId).setCt("2").setDi(di).setActive(timeReport).build();
    		}
    	}
    	return userActiveRequest;
    }
    
    /**
     * Same identity choice as getUserActiveRequest, except status 0 sends mPi from the login reply
     * rather than a cached value, plus the session id.
     */
    private UserHeartRequest getUserHeartRequest(String si){
    	UserHeartRequest userHeartRequest = null;
    	if (status == 0){
    		// 实名用户,使用pi
    		userHeartRequest = UserHeartRequest.newBuilder().setBizId(bizId).setCt("0").setPi(mPi).setSi(si).build();
    	} else {
    		// 非实名用户,使用di
    		String di = cacheUtils.getString("user_di");
    		if (null == di) {
    			di = UUID.randomUUID().toString().replace("-", "").toLowerCase();
    			cacheUtils.putString("user_di", di);
    			userHeartRequest = UserHeartRequest.newBuilder().setBizId(bizId).setCt("2").setDi(di).setSi(si).build();
    		} else {
    			userHeartRequest = UserHeartRequest.newBuilder().setBizId(bizId).setCt("2").setDi(di).setSi(si).build();
    		}
    	}
    	return userHeartRequest;
    }
    
	/**
	 * Returns null for an empty id; login turns that null into a loginError callback.
	 */
	private UserLoginRequest getUserLoginRequest(String aiId) {
		UserLoginRequest userLoginRequest = null;
		if(!TextUtils.isEmpty(aiId)){
			userLoginRequest = UserLoginRequest.newBuilder().setBizId(bizId).setCt("0").setAi(aiId).build();
		} else {
			LogUtils.d(" user_id(ai) is null,此处不能登录!");
		}
		return userLoginRequest;
	}

	/**
	 * 发送心跳包
	 */
	private void heart(){
		LogUtils.d("发送心跳包中...");
		if (userType == -1 || status == -1){
			LogUtils.d("用户类型或认证状态为空,暂时不发送心跳包！");
			return;
		}
		if(cacheUtils==null){
			LogUtils.d("cacheUtils is null,初始化成功后再发送心跳包！");
			return;
		}
		// The cache is read on every beat, so the empty id that exit writes makes the next beat
		// generate a fresh one.
		login_si = cacheUtils.getString("login_si");
		if(login_si==null || TextUtils.isEmpty(login_si)){
			login_si = UUID.randomUUID().toString().replace("-", "").toLowerCase();
			cacheUtils.putString("login_si",login_si);
			LogUtils.d("新生成绘画id: "+login_si);
		}
		LogUtils.d("绘画id: "+login_si);
		UserHeartRequest userHeartRequest = getUserHeartRequest(login_si);
		HttpUtils.post(URLConfigs.getUrlAction(URLConfigs.Action.HEART), URLConfigs.getSignVersion(), null,true,null, userHeartRequest.toByteArray(), new XCallback() {

			@Override
			public void onFailure(Response response, int errorCode, String errorMsg) {
				LogUtils.d("发送心跳包失败！错误信息: errorCode="+errorCode+",errorMsg="+errorMsg);
			}

			@Override
			public void onResponse(Response response) {
				try {
					UserHeartResponse userHeartResponse = UserHeartResponse.parseFrom(response.responseContent);
					if (userHeartResponse.getCode() == 0){
						LogUtils.d("发送心跳包成功！");
					} else {
						LogUtils.d("发送心跳包失败！错误信息: errorCode="+userHeartResponse.getCode()+",errorMsg="+userHeartResponse.getMessage());
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 成年用户判断
	 * @return
	 */
	private boolean isAdult(){
		// True only when userType equals the code URLConfigs gives; every limit check below
		// branches on it.
		return URLConfigs.getAdultCode() == userType;
	}

	/**
	 * 是否是Pad设备
	 * @param context
	 * @return
	 */
	public static boolean isPad(Context context) {
		// LARGE and XLARGE screen-size classes count as a pad here.
		return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	/**
	 * Handles both login and register replies as a UserRegisterResponse; status 2 only reports
	 * loginStatus and loginError, while other statuses store limits, restart the heartbeat and run
	 * checkAbled.
	 */
	private void loginResolutionResults(Response response) {
		try {
			UserRegisterResponse registerResponse = UserRegisterResponse.parseFrom(response.responseContent);
			if (registerResponse.getCode() == 0){
				isFirstTime = true;
				// Starts counting play time from the moment the login reply is handled, so
				// leftTime() subtracts seconds since now.
				resumeTime = System.currentTimeMillis()/1000;
				LogUtils.d(" 获得登录响应！");
				status = registerResponse.getStatus();
				listener.loginStatus(status);
				if (status == 2) {
					String error = "登录认证失败！认证状态: "+status+", 身份信息有误请重新注册!";
					LogUtils.d(error);
					if (listener != null){
						listener.loginError(error);
					}
					return;
				} else {
					userType = registerResponse.getUserType();
					maxAmount = registerResponse.getMaxAmount();
					signleAmount = registerResponse.getSignleAmount();
					leftAmount = registerResponse.getLeftAmount();
					maxTime = registerResponse.getMaxTime();
					leftTime = registerResponse.getLeftTime();
					mAi = registerResponse.getAi();
					mPi = registerResponse.getPi();
					// Caching the ai lets init log in automatically next time and makes isReg
					// true.
					cacheUtils.put("zenratra_user_id", mAi);
					cacheUtils.putInt("user_type", userType);
					amount = 0;
					currentUsedTime = 0;
					// A negative leftTime is clamped to 0, which triggers the immediate exit below
					// for any userType other than 0.
					if (leftTime < 0) {
						leftTime = 0;
					}
					if (mDialog != null) {
						mDialog.cancel();
					}
					if (listener != null){
						listener.loginSuccess(mAi);
					}
					LogUtils.d("登录成功,开始发送心跳包");
					//发送心跳包
					if (heartTimer != null) {
						heartTimer.cancel();
					}
					if (heartTimerTask !=null) {
						heartTimerTask.cancel();
					}
					heartTimerTask = new TimerTask() {
						@Override
						public void run() {
							heart();
						}
					};
					heartTimer = new Timer();
					// First beat runs at once, then every 90000 ms.
					heartTimer.schedule(heartTimerTask, 0L, 90000L);
					LogUtils.d("登录获得的数据: 用户类型: "+userType+" ai: "+mAi+" pi: "+mPi+"  认证状态: "+ status+" 最大支付金额: "+maxAmount+" 单笔支付金额: "+signleAmount+" 剩余支付金额: "+leftAmount+" 最大游戏时长: "+maxTime+" 剩余游戏时长: "+leftTime);
					// Tests userType against 0 directly rather than isAdult(), so type 0 is exempt
					// here.
					if (userType != 0 && leftTime <=0){
						listener.exit();
					}
					// Via checkAbled, startTimer runs either at once when a switch reply is
					// already held or after the new reply.
					checkAbled();
				}
			} else {
				String error = "登录失败！错误信息: errorCode="+registerResponse.getCode()+",errorMsg="+registerResponse.getMessage();
				LogUtils.d(error);
				if (listener != null){
					listener.loginError(error);
				}
			}
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			LogUtils.e(e.getMessage());
			if (listener != null){
				listener.loginError("登录失败！错误信息: "+e.getMessage());
			}
		}
	}

	/**
	 * 支付上报
	 */
	private void payReport(int num) {
		LogUtils.d("payReport");
		if (!isAble()) {
			LogUtils.d("is unable...payReport return");
			return ;
		}
		// This return happens before num is added to the pending total, so a payment made while no
		// ai is set is not kept for a later report.
		if (TextUtils.isEmpty(mAi)){
			LogUtils.d("ai is null...payReport return");
			return ;
		}
		// The unsent total includes earlier failed reports. For example, a failed pay of 6
		// followed by a pay of 30 sends 36. A pay still waiting for its reply is not sent again.
		payReport += num;
		final int sent = payReport;
		payReport = 0;
		LogUtils.d("支付上报payReport！！ payReport="+sent+"，money="+num);
		UserPayRequest userPayRequest = UserPayRequest.newBuilder().setBizId(bizId).setAi(mAi).setPay(sent).build();
		// Transport failure, a non-zero code and an unreadable reply all add sent back to the
		// pending total.
		HttpUtils.post(URLConfigs.getUrlAction(URLConfigs.Action.PAY), URLConfigs.getSignVersion(), null,true,null, userPayRequest.toByteArray(), new XCallback() {
			
			@Override
			public void onFailure(Response response, int errorCode, String errorMsg) {
				payReport += sent;
				LogUtils.d("支付上报失败！错误信息: errorCode="+errorCode+",errorMsg="+errorMsg);
			}
			
			@Override
			public void onResponse(Response response) {
				try {
					UserPayResponse userActiveResponse = UserPayResponse.parseFrom(response.responseContent);
					if (userActiveResponse.getCode() == 0) {
						LogUtils.d("支付上报成功！");
					} else {
						payReport += sent;
						LogUtils.d("支付上报失败！错误信息: errorCode="+userActiveResponse.getCode()+",errorMsg="+userActiveResponse.getMessage());
					}
				} catch (InvalidProtocolBufferException e) {
					payReport += sent;
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Minors only, and only while enabled; when leftTime() is 0 or less nothing is scheduled and
	 * any earlier exit timer stays as it was.
	 */
	private void startTimer(){
		if (isAdult() || !isAble()){
			return ;
		}
		int left = leftTime();
		if (left > 0){
			if (null != mExitTimer) {
				mExitTimer.cancel();
			}
			if (null != mExitTimerTask) {
				mExitTimerTask.cancel();
			}
			LogUtils.d("开启定时器,当剩余时间: "+left+" 为0时触发退出exit回调！");
	        mExitTimerTask = new TimerTask() {
	            @Override
	            public void run() {
                    // isAble is checked again at fire time because a later switch reply may have
                    // disabled limits.
                    if(listener!=null && isAble()) {
                        LogUtils.d("剩余时间已到启动强制下线！！ ");
                        // Reports the seconds since resumeTime as used before calling exit.
                        timeReport((int)(System.currentTimeMillis()/1000-resumeTime));
                        listener.exit();
                    }
                }
	        };  
	        mExitTimer = new Timer();
	        // The delay is the time that leftTime() still gives, in seconds converted to ms. For
	        // example, 300 left fires after 300000 ms.
	        mExitTimer.schedule(mExitTimerTask, left*1000);// 1s=1000ms
		}
	}

	/**
	 * 时长上报
	 */
	private void timeReport(int num){
		LogUtils.d("timeReport");
		if (!isAble()) {
			LogUtils.d("is unable...timeReport return");
			return ;
		}
		if (userType == -1 || status == -1){
			LogUtils.d("用户类型或认证状态为空,暂时不定时上报！");
			return ;
		}
		// onPause passes the seconds since resumeTime; onResume then resets resumeTime, so
		// leftTime() counts those seconds through currentUsedTime instead of the elapsed term.
		timeReport += num;
		currentUsedTime += num;
		UserActiveRequest userActiveRequest = getUserActiveRequest();
		LogUtils.d("使用时长上报timeReport！！ timeReport="+timeReport+"，numTime="+num);
		HttpUtils.post(URLConfigs.getUrlAction(URLConfigs.Action.ACTIVE), URLConfigs.getSignVersion(), null,true,null, userActiveRequest.toByteArray(), new XCallback() {
			
			@Override
			public void onFailure(Response response, int errorCode, String errorMsg) {
				LogUtils.d("定时上报失败！错误信息: errorCode="+errorCode+",errorMsg="+errorMsg);
			}
			
			@Override
			public void onResponse(Response response) {
				try {
					UserActiveResponse userActiveResponse = UserActiveResponse.parseFrom(response.responseContent);
					if (userActiveResponse.getCode() == 0) {
						timeReport = 0; // 上报成功归0
						LogUtils.d("定时上报成功！");
					} else {
						LogUtils.d("定时上报失败！错误信息: errorCode="+userActiveResponse.getCode()+",errorMsg="+userActiveResponse.getMessage());
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 是否可以支付
	 * @param money 支付金额
	 * @return
	 */
	public boolean canPay(int  money) {
		if (isAdult() || !isAble()){
			LogUtils.d("支付通过!");
			return true;
		} else {
			if (money <= 0 || money > signleAmount) {
				LogUtils.d("支付不通过!");
				return false;
			} else {
				LogUtils.d("canPay leftAmount:"+leftAmount+" amount: "+ amount +" money: "+money);
				if (leftAmount - amount >= money) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

 	/**
 	 * Needs the "geo_areacode" cache entry before asking the server; when it is empty a geo update
 	 * is requested at most every 10 seconds and its callback calls checkAbled again.
 	 */
 	public void checkAbled(){
		LogUtils.d(" => checkAbled ");
 		if(checkState==2){
            LogUtils.d("checkAbled on doing");
            return;
        } else if(checkState==1){
 			if(listener!=null){
 				listener.checkSuccess(isAble());
			}
            startTimer();
            LogUtils.d("checkAbled has done, isAble="+isAble());
 			return;
		}
        String areaCode = AppStart.cache.getString("geo_areacode");
        if(TextUtils.isEmpty(areaCode)){
            long curTime = System.currentTimeMillis();
            if(curTime-lastUpdateTime>1000l*10){
                lastUpdateTime = curTime;
                LogUtils.d("checkAbled areaCode is null, wait for geo update");
                GeoUtils.updateGeo(new InfoUpdateCallback() {
                    @Override
                    public void onCall() {
                        LogUtils.d("checkAbled geo updated");
                        checkAbled();
                    }
                });
            } else {
                LogUtils.d("checkAbled areaCode is null, please try again in 10 seconds");
            }
            return;
        }
 		SwitchRequest switchRequest = SwitchRequest.newBuilder().setBizId(bizId).build();
 		LogUtils.d("checkAbled request="+new String(switchRequest.toByteArray()));
        // Set before posting so a second call while waiting returns at the state-2 check.
        checkState = 2;
 		HttpUtils.post(URLConfigs.getUrlAction(URLConfigs.Action.SWITCH), URLConfigs.getSignVersion(), null,true,null, switchRequest.toByteArray(), new XCallback() {

			@Override
			public void onFailure(Response response, int errorCode, String errorMsg) {
 				String error = "checkAbled Failed: errorCode="+errorCode+",errorMsg="+errorMsg;
				LogUtils.d(error);
				checkState = -1;
				if(listener!=null){
 					listener.checkError(error);
				}
			}

			@Override
			public void onResponse(Response response) {
				// Set before parsing, so an unreadable reply leaves state 1 and later calls reuse
				// the current isAble.
				checkState = 1;
				try {
 					SwitchResponse switchResponse = SwitchResponse.parseFrom(response.responseContent);
 					if(switchResponse.getCode()== 0){
						switchResponse.getMessage();
						isAble = true;
						LogUtils.d("checkAbled Success: "+isAble);
						if(listener!=null){
							listener.checkSuccess(isAble);
						}
						if(!isAble) return;
						startTimer();	// 开启退出定时器
					} else {
						isAble = false;
						String error = "checkAbled Failed: errorCode="+switchResponse.getCode()+",errorMsg="+switchResponse.getMessage()+" isAble: "+isAble;
						LogUtils.d(error);
 						// Resetting to -1 lets the next checkAbled call ask the server again.
 						checkState = -1;
						if(listener!=null){
 							listener.checkError(error);
						}
					}
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Resets login-derived limits to their starting values, empties the cached session id, sets
	 * checkState back to 0 so the switch is checked again, and cancels both timers; status,
	 * maxTime, mPi and the cached user id are left as they are.
	 */
	public void exit(){
		LogUtils.d("exit");
		userType = -1;
		leftTime = -1;
		maxAmount = -1;
		leftAmount = -1;
		signleAmount = -1;
		amount = 0;
		isFirstTime = false;
		resumeTime = 0;
		mAi = null;
		timeReport = 0;
		payReport = 0;
		cacheUtils.putString("login_si", "");
        checkState = 0;
        isAble = true;
		if (null != mExitTimer) {
			mExitTimer.cancel();
		}
		if (null != mExitTimerTask) {
			mExitTimerTask.cancel();
		}
		if (null != heartTimer) {
			heartTimer.cancel();
		}
		if (null != heartTimerTask) {
			heartTimerTask.cancel();
		}
	}


	/**
	 * Reads the user type cached by the last successful login; returns -1 before init.
	 */
	public int getLastTimeUserType(){
		LogUtils.d("getLastTimeUserType");
		if (cacheUtils != null) {
			int type = cacheUtils.getInt("user_type");
			LogUtils.d("getLastTimeUserType: "+type);
			return type;
		} else {
			return -1;
		}
	}

	/**
	 * 获取用户的AI码
	 * @return
	 */
	public String getUserId(){
		if (cacheUtils == null) {
			LogUtils.d(" 获取用户AiId失败! cacheUtils对象为null,请先调用init初始化接口再调用getAiId!");
			return "";
		} else {
			return cacheUtils.getString("zenratra_user_id");
		}
	}
	
	/**
	 * Must run before login, heartbeats or getUserId, since they need cacheUtils and bizId; a
	 * cached user id leads straight to login.
	 */
	public void init(Context context, String bizId, Listener listener){
		LogUtils.d(" => init初始化"+", bizId: "+bizId);
		cacheUtils = CacheUtils.get(context);
		this.bizId = bizId;
		this.listener = listener;
		checkAbled();
		if (isReg()){
			LogUtils.d(" 初始化检测到之前用户有登录过直接调用登录!");
			login(getUserId());
		}
	}

	public boolean isAble(){
        return isAble;
    }

	/**
	 * 检查用户是否注册过
	 * @return
	 */
	public boolean isReg() {
		return !TextUtils.isEmpty(getUserId());
	}

	/**
	 * 剩余支付总额
	 * @return
	 */
	public int leftAmount() {
		if (isAdult() || !isAble()){
			return Integer.MAX_VALUE;
		} else {
			LogUtils.d("leftAmount leftAmount:"+leftAmount+" amount: "+ amount);
			if (leftAmount > 0){
				return leftAmount - amount;
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * 剩余游戏时长
	 * @return
	 */
	public int leftTime() {
		if (isAdult() || !isAble()){
			return Integer.MAX_VALUE;
		} else {
			LogUtils.d("leftTime: "+leftTime+", currentUsedTime: "+currentUsedTime+", resumeTime: "+resumeTime);
			return leftTime - currentUsedTime - (int)(System.currentTimeMillis()/1000 - resumeTime);
		}
	}
	/**
	 * 登录
	 * @param ai
	 */
	public void login(String ai) {
		LogUtils.d(" => login ");
		if (cacheUtils == null) {
			String error = "登录失败! cacheUtils对象为null,请先调用init初始化接口再调用login!";
			LogUtils.d(error);
			if (listener != null){
				listener.loginError(error);
			}
		} else if(TextUtils.isEmpty(bizId)) {
			String error = "登录失败！错误信息: bizId 游戏备案识别码为空.";
			LogUtils.d(error);
			if (listener != null){
				listener.loginError(error);
			}
		} else {
			UserLoginRequest userLoginRequest = getUserLoginRequest(ai);
			if(userLoginRequest == null){
				String error = "登录失败！错误信息: 请求参数有误,请联系技术员.";
				LogUtils.d(error);
				if (listener != null){
					listener.loginError(error);
				}
				return;
			}
			HttpUtils.post(URLConfigs.getUrlAction(URLConfigs.Action.LOGIN), URLConfigs.getSignVersion(), null,true,null, userLoginRequest.toByteArray(), new XCallback() {
				/**
				 * 登录成功后获得数据
				 */
				@Override
				public void onResponse(Response response) {
					loginResolutionResults(response);
				}
				
				@Override
				public void onFailure(Response response, int errorCode, String errorMsg) {
					String error = "登录失败！错误信息: errorCode="+errorCode+",errorMsg="+errorMsg;
					LogUtils.d(error);
					if (listener != null){
						listener.loginError(error);
					}
				}
			});
		}
	}

	/**
	 * 登出
	 */
	public void loginOut(){
		LogUtils.d("loginOut");
		if (!isAdult() && isAble()){
			timeReport((int)(System.currentTimeMillis()/1000-resumeTime));
		}
		cacheUtils.remove("zenratra_user_id");
		exit();
		if (listener != null){
			listener.loginOut();
		}
	}
	
	/**
	 * 最大支付金额
	 * @return
	 */
	public int maxAmount() {
		if (isAdult() || !isAble()){
			return Integer.MAX_VALUE;
		} else {
			return maxAmount;
		}
	}
	
	/**
	 * 最大游戏时长
	 * @return
	 */
	public int maxTime() {
		if (isAdult() || !isAble()){
			return Integer.MAX_VALUE;
		} else {
			return maxTime;
		}
	}

	/**
	 * 切换后台
	 */
	public void onPause(){
		LogUtils.d("onPause");
		if (!isAdult() && isAble()){
			timeReport((int)(System.currentTimeMillis()/1000-resumeTime));
		}
	}
	
	/**
	 * 切换前台
	 */
	public void onResume(){
		LogUtils.d("onResume");
		if (isFirstTime){
			resumeTime = System.currentTimeMillis()/1000;
		}
	}
	
	/**
	 * 支付
	 * @param money 支付金额
	 */
	public void pay(int money) {
		amount += money;
		if (!isAdult()){
			payReport(money);
		}
	}

	/**
	 * 注册
	 * @param name 姓名
	 * @param idNum 身份证号码
	 */
	public void reg(String name, String idNum){
		LogUtils.d(" => reg");
		if(TextUtils.isEmpty(bizId)) {
			String error = "登录失败！错误信息: bizId 游戏备案识别码为空.";
			LogUtils.d(error);
			if (listener != null){
				listener.loginError(error);
			}
			return;
		}
		UserRegisterRequest userRegisterRequest = UserRegisterRequest.newBuilder().setBizId(bizId).setName(name).setIdNum(idNum).build();
		HttpUtils.post(URLConfigs.getUrlAction(URLConfigs.Action.REGISTER), URLConfigs.getSignVersion(), null,true,null, userRegisterRequest.toByteArray(), new XCallback() {
			/**
			 * 注册成功获得数据
			 */
			@Override
			public void onResponse(Response response) {
				loginResolutionResults(response);
			}
			
			@Override
			public void onFailure(Response response, int errorCode, String errorMsg) {
				String error = "登录失败！错误信息: errorCode="+errorCode+",errorMsg="+errorMsg;
				LogUtils.d(error);
				if (listener != null){
					listener.loginError(error);
				}
			}
		});
	}
	
	/**
	 * Shows only when no user id is cached and limits are enabled; the dialog is kept in mDialog
	 * so a successful login reply can cancel it.
	 */
	public void showRealNameDialog(Activity activity) {
		LogUtils.d("showRealNameDialog");
		String user_id = getUserId();
		if (null != user_id && !TextUtils.isEmpty(user_id)) {
			LogUtils.d("注册弹窗未开启,本地有user_id,用户已经注册过,您无需再次注册.");
			return;
		}
		if (!isAble()) {
			LogUtils.d("防沉迷系统是否已经开启, isAble => "+isAble());
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.yifants_anti_sign, null);
		final EditText name_et = view.findViewById(R.id.name_et);
		final EditText idCard_et = view.findViewById(R.id.idCard_et);

		ImageView close_img = view.findViewById(R.id.close_img);

		TextView confim_btn = view.findViewById(R.id.confim_btn);

		// 使用自定义布局，创建自定义样式dialog
		mDialog = new Dialog(activity, R.style.yifants_RealNameDialogStyle);
		mDialog.setContentView(view);// 设置dialog布局
		// 使对话框界面不可被取消
		mDialog.setCanceledOnTouchOutside(false);
		// Neither outside touches nor the back key close it, so it stays until login succeeds.
		mDialog.setCancelable(false);
		//设置对话框背景
		mDialog.getWindow().setBackgroundDrawableResource(R.drawable.yifants_layout_shape_bg);

		mDialog.show();
		// 设置dialog的宽高
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The requested orientation is used, so values such as unspecified or sensor fall to the
		// last branch.
		int orientation = activity.getRequestedOrientation();
		if (isPad(activity)){
			int w;
			int h;

			if (orientation ==  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				w = (int) (dm.density*350);
				h = (int) (dm.density*400);

			} else if (orientation ==  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				w = (int) (dm.density*350);
				h = (int) (dm.density*430);

			}else{
				w = (int) (dm.density*400);
				h = (int) (dm.density*500);

			}
			mDialog.getWindow().setLayout(w, h);
		}else{
			int w;
			int h;
			if (orientation ==  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
				w = (int) (dm.density*400);
				h = (int) (dm.density*300);

			} else if (orientation ==  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
				w = (int) (dm.density*300);
				h = (int) (dm.density*350);

			}else{
				w = (int) (dm.density*300);
				h = (int) (dm.density*350);

			}
			mDialog.getWindow().setLayout(w, h);
		}
		
		confim_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = name_et.getText().toString();
				String idCard = idCard_et.getText().toString();
				// Each tap sends a new register request with the raw field text.
				reg(name, idCard);
			}
		});

	}
	
	/**
	 * 单笔最大支付金额
	 * @return
	 */
	public int signleAmount() {
		if (isAdult() || !isAble()){
			return Integer.MAX_VALUE;
		} else {
			return signleAmount;
		}
	}
	
	/**
	 * 用户类型
	 * @return
	 */
	public int userType() {
		return userType;
	}
	
}

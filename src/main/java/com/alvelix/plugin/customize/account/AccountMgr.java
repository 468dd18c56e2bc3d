/*
 * Keeps one lazily created shared instance that stores strings in the SharedPreferences held by
 * UserData and reads the country from the device locale; its other methods return empty strings or
 * have no effect.
 */
package com.alvelix.plugin.customize.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvelix.plugin.userData.UserData;
import com.alvelix.plugin.utility.ParseUtils;

import java.util.Locale;

public class AccountMgr {
    private static AccountMgr instance;

    public static AccountMgr getInstance() {
        if(instance == null)
            instance = new AccountMgr();

        return instance;
    }

    public void onApplicationCreated() {

    }

    public void initMgr(String user_id) {

    }

    public String getUserId() {
        return "";
    }

    public String getString(String key) {
        // A blank key and a key never stored both return "#DEFAULT#", so callers cannot tell them
        // apart.
        if(ParseUtils.isBlankString(key))return "#DEFAULT#";
        SharedPreferences sharedPreferences = UserData.getInstance().getSharedPreferences();
        return sharedPreferences.getString(key, "#DEFAULT#");
    }

    public void setString(String key, String value) {
        // Blank keys and null values are ignored without notice; apply updates memory at once and
        // writes to disk in the background.
        if(!ParseUtils.isBlankString(key) && value != null) {
            SharedPreferences sharedPreferences = UserData.getInstance().getSharedPreferences();
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    public void syncCompareStorage() {

    }

    public String getCountryZipCode(Context context){
        //获取当前国家获取手机默认语言
        Locale locale = context.getResources().getConfiguration().locale;
        // Returns the region of the configured locale, for example "CN" for zh_CN, not the
        // language.
        return locale.getCountry();
    }

    public String getConflictString(String key) {
       return "";
    }

    public void autoLogin() {

    }

    public void exitApp() {

    }

    public void loginWithUserid(String user_id) {

    }

    public void chooseData(Boolean cloud_data) {

    }
}

/*
 * Reads and writes the "user" and "client_sp_config" preference files and reads the cached last
 * city.
 */
package com.kuaishou.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.kuaishou.model.CityDataModel;
import com.kuaishou.model.UserInfoModel;

/**
 * 针对configuration存取
 * 
 */
public class UserPrefs extends PrefsUtil {

	public static String getClientConfig(Context context, String key) {
		// Missing keys read as "".
		SharedPreferences sp = context.getSharedPreferences("client_sp_config", Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	public static void clearPreferences(Context context){
		SharedPreferences user = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences config = context.getSharedPreferences("client_sp_config", Context.MODE_PRIVATE);
		// commit() writes synchronously, so both files are empty when the method returns.
		user.edit().clear().commit();
		config.edit().clear().commit();
	}

	public static void saveUser(Context context, UserInfoModel userInfoModel) {
		// All six fields go into one editor and are saved together by a single commit.
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("phone", userInfoModel.mobile);
		editor.putString("token", userInfoModel.token);
		// id and sex are stored as strings, so readers must parse them back.
		editor.putString("user_id", userInfoModel.id+"");
		editor.putString("nickname", userInfoModel.nickName);
		editor.putString("sex", userInfoModel.sex+"");
		editor.putString("avator_pic", userInfoModel.pic);
		editor.commit();

	}

    public static CityDataModel getLastCity(Context context){
        // Reads the key LocationHelper writes, trailing semicolon included; when nothing is
        // cached, each call builds a new default city with id "1".
        CityDataModel city = (CityDataModel) CarCache.getInstance(context).get("last_city;");
        if(city == null){
            city = new CityDataModel();
            city.name = "北京市";
            city.id = "1";
        }
        return city;
    }
}

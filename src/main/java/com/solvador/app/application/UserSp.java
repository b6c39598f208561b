/*
 * Keeps the signed-in user's session data (token, phone, profile number, expiry, level, a password
 * flag and a validity flag) and four social-login profile fields in one private SharedPreferences
 * file, reached through one lazily created shared instance. Typed setters go through the write
 * overloads, each of which opens an editor, puts a single value and commits synchronously. Getters
 * read with fixed defaults: empty string for text, 0 for numbers, false for most booleans but true
 * for the validity flag. clear and removeByKey drop every key or a single key.
 */
package com.solvador.app.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solvador.app.utils.UIUtils;

public class UserSp {
	
	/**
	 * The one preferences file that every read and write goes through; it is assigned once, in the
	 * constructor.
	 */
	private SharedPreferences sp;
	/**
	 * Shared instance, created on the first getInstance call and returned on every later one.
	 */
	private static UserSp mUserSP;
	private static final String CACHE_FILE_NAME="huizuchelogin";
	private static final String WX_HEADURL="wx_headurl";
	private static final String WX_NICKNAME="wx_nickname";
	private static final String WX_OPENID="wx_openid";
	private static final String WX_UNIONID="wx_unionid";
	/**
	 * 保持登录标识
	 */
	public static final String TOKEN = "token";
	/**
	 * 手机号
	 */
	public static final String MOBILE = "mobile";
	/**
	 * 会员卡号
	 */
	public static final String PROFILENO = "profileNo";
	/**
	 * 是否设置支付密码
	 */
	public static final String HASPASSWORD = "hasPassword";
	/**
	 * 登录过期时间
	 */
	public static final String EXPIRE = "expire";
	/**
	 * 会员等级
	 */
	public static final String LEVEL = "level";
	/**
	 * 用户原信息是否 有效  true 为有效
	 *
	 */
	private static final String IS_InformationValiD="isInformationValiD";
	public static UserSp getInstance(){
		if(mUserSP==null){
			// Built from the application context that UIUtils provides, so every caller shares the
			// same private file.
			mUserSP = new UserSp(UIUtils.getContext(), CACHE_FILE_NAME,Context.MODE_PRIVATE) ;
		}
		return mUserSP;
	} 
	private UserSp(Context context,String name,int model){
		sp  = context.getSharedPreferences(name, model);
	} 
	
	/**
	 * Each field is committed on its own, so this makes four separate disk writes.
	 */
	public void setUserWXInfo(String headurl,String nickname,String openid,String unionid){
		setWxHeadurl(headurl);
		setWxNickname(nickname);
		setWxOpenid(openid);
		setWxUnionid(unionid);;
	}
	
	/**
	 * Leaves the validity flag untouched, so getIS_InformationValiD keeps its stored value or, if
	 * the flag was never written, the default true.
	 */
	public void setUserInfo(String Mobile,String token,String profileNo,long expire){
		setMobile(Mobile);
		setToken(token);
		setProfileNo(profileNo);
		setExpire(expire);
	}
    public void setUserInfo(String Mobile,String token,String profileNo,long expire,boolean flag){
		setMobile(Mobile);
		setToken(token);
		setProfileNo(profileNo);
		setExpire(expire);
		// Stores the validity flag alongside the session fields.
		setIS_InformationValiD(flag);
	}

    public void  setWxHeadurl(String headurl)
    {
    	write(WX_HEADURL,headurl);
    }
    
    public String getWxHeadurl()
    {
    	return readString(WX_HEADURL);
    }
    
    public void  setWxNickname(String nickname)
    {
    	write(WX_NICKNAME,nickname);
    }
    
    public String getWxNickname()
    {
    	return readString(WX_NICKNAME);
    }
    
    public void  setWxOpenid(String openid)
    {
    	write(WX_OPENID,openid);
    }
    
    public String getWxOpenid()
    {
    	return readString(WX_OPENID);
    }
    

    public void  setWxUnionid(String unionid)
    {
    	write(WX_UNIONID,unionid);
    }
    
    public String getWxUnionid()
    {
    	return readString(WX_UNIONID);
    }

	public void setToken(String token){
    	write(TOKEN, token);
    }
    
    public String getToken(){
    	return readString(TOKEN);
    }

	public void setMobile(String Mobile){
		write(MOBILE, Mobile);
	}
	public void setIS_InformationValiD(boolean flag){
		write(IS_InformationValiD, flag);
	}
	public boolean getIS_InformationValiD(){
		// Reads with a default of true, so a user whose flag was never written counts as valid.
		return readBoolean2(IS_InformationValiD);
	}
	public String getMobile(){
		return readString(MOBILE);
	}
    public void setProfileNo(String profileNo){
		write(PROFILENO, profileNo);
	}
	public String getProfileNo(){
		return readString(PROFILENO);
	}

	public void setHaspassword(boolean haspassword){
		write(HASPASSWORD, haspassword);
	}
	public String getHaspassword(){
		// Returns one of three states: "" when the key was never written, otherwise "true" or
		// "false". For example, after setHaspassword(false) this returns "false", and after clear
		// it returns "".
		return sp.contains(HASPASSWORD) ? String.valueOf(readBoolean(HASPASSWORD)) : "";
	}

	public void setExpire(long Mexpire){
		write(EXPIRE, Mexpire);
	}
	public long getExpire(){
		// Returns 0 when no expiry has been stored.
		return readLong(EXPIRE);
	}

	public void setLevel(int Mlevel){
		write(LEVEL, Mlevel);
	}
	/**
	 * 会员等级
	 */
	public int getLevel(){
		// Returns 0 when no level has been stored.
		return readInt(LEVEL);
	}

	/**
	 * 存  String
	 */
	public  void write(String key,String value){
		Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes synchronously, so the value is on disk before the method returns; every
		// write overload commits on its own.
		edit.commit();
	}
	/**
	 * 存  boolean
	 */
	public  void write(String key,boolean value){
		Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	/**
	 * 存  int
	 */
	public  void write(String key,int value){
		Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	public  void write(String key,long value){
		Editor edit = sp.edit();
		edit.putLong(key, value);
		edit.commit();
	}
	/**
	 * 取  String
	 */
	public  String readString(String key){
		// A missing key yields "" rather than null.
		return sp.getString(key, "");
	}
	/**
	 * 取  boolean 默认false
	 */
	public  boolean readBoolean(String key){
		return sp.getBoolean(key, false);
	}

	public  boolean readBoolean2(String key){
		// Same as readBoolean, but defaults to true when the key is absent.
		return sp.getBoolean(key, true);
	}
	/**
	 * 取  boolean  默认  defValue
	 */
	public  boolean readBoolean(String key,boolean defValue){
		return sp.getBoolean(key, defValue);
	}
	/**
	 * 取  long
	 */
	private  long readLong(String key){
		// A missing key yields 0.
		return sp.getLong(key, 0);
	}

	public int readInt(String key){
		return sp.getInt(key,0);
	}
	public int readInt(String key,int defValue){
		return sp.getInt(key,defValue);
	}

	/**
	 * 清除
	 */
	public  void clear(){
		Editor edit = sp.edit();
		// Removes every key in the file, including the token and the social-login fields.
		edit.clear();
		edit.commit();
	}

	/**
	 * 删除指定key值
	 */
	public void removeByKey(String key){
		Editor edit = sp.edit();
		// Removing a key that is not present leaves the file unchanged.
		edit.remove(key);
		edit.commit();
	}
}

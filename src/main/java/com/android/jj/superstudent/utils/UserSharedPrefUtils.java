/*
 * Keeps the signed-in child's profile in the preferences file named by SuperConstants.CHILD_INFO,
 * using the CHILD_ keys. Each setter puts one value through the inherited editor and then calls
 * commit() at once. Each getter returns "" when its key is absent. No setter exists here for user
 * name, school name or class name, so those values must be written through another path.
 */
package com.android.jj.superstudent.utils;

import android.content.Context;

public class UserSharedPrefUtils extends SharedPrefUtil {

	public UserSharedPrefUtils(Context context) {
		// The public constructor fixes the file name, so every instance of this class works on the
		// same CHILD_INFO file.
		this(context, SuperConstants.CHILD_INFO);
	}

	private UserSharedPrefUtils(Context context, String name) {
		super(context, name);
	}

	/**
	 * Each setter commits its own value, so setting three fields makes three commits.
	 */
	public void setUid(String uid) {
		mEditor.putString(SuperConstants.CHILD_ID,uid);
		commit();
	}
	
	public String getUid() {
		// Returns "" rather than null when no uid has been stored.
		return mSharedPreferences.getString(SuperConstants.CHILD_ID,"");
	}
	
	public void setRealName(String realName) {
		mEditor.putString(SuperConstants.CHILD_REALNAME,realName);
		commit();
	}
	
	public String getRealName() {
		return mSharedPreferences.getString(SuperConstants.CHILD_REALNAME,"");
	}
	
	
	public void setNfcKey(String nfckey) {
		mEditor.putString(SuperConstants.CHILD_NFCKEY,nfckey);
		commit();
	}
	
	public String getNfcKey() {
		return mSharedPreferences.getString(SuperConstants.CHILD_NFCKEY,"");
	}
	
	public void setAvatarPath(String avatarPath) {
		mEditor.putString(SuperConstants.CHILD_AVATAR,avatarPath);
		commit();
	}
	
	public String getAvatarPath() {
		return mSharedPreferences.getString(SuperConstants.CHILD_AVATAR,"");
	}
	
	
	public String getUserName(){
		
		return mSharedPreferences.getString(SuperConstants.CHILD_USERNAME,"");
		
	}

	
	public void setPhoneNumber(String phone) {
		mEditor.putString(SuperConstants.CHILD_MOBILE,phone);
		commit();
	}
	
	public String getPhoneNumber() {
		return mSharedPreferences.getString(SuperConstants.CHILD_MOBILE,"");
	}

    
	public String getSchoolName() {
		return mSharedPreferences.getString(SuperConstants.CHILD_SCHOOL_NAME,"");
	}
	
	public String getClassName() {
		return mSharedPreferences.getString(SuperConstants.CHILD_CLASS_NAME,"");
	}
}

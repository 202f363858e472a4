/*
 * Serializable holder for one user's profile and class membership, mostly plain getter and setter
 * pairs over string fields. Gender is the one field that is not stored as given: setGender turns a
 * numeric code into a localized label through the Context passed to the constructor, so the stored
 * value is display text rather than the code. Because that Context is transient, setGender needs
 * an instance that still has a non-null Context.
 */
package com.android.jj.superstudent.entity;

import android.content.Context;
import android.text.TextUtils;

import com.android.jj.superstudent.R;

import java.io.Serializable;

public class ClassInfo implements Serializable{

	private static final long serialVersionUID = -3713286245924066430L;
	private String uid; // 用户id
	private String realname; // 真实姓名
	private String gender; // 性别
	private String avatar; // 用户头像 (路径)
	private String phonenumber; // 联系号码
	private String nfckey;
	private String s_name; // 学校名称
	private String creditid; // 证件号
	private String school_name; // 学校名称
	private String class_name; // 所在班级名称
	private String class_id; // 班级ID

	/**
	 * Used only by setGender to look up string resources. It is transient, so it is not written
	 * when the object is serialized and is null after deserialization.
	 */
	private transient Context mContext;

	/**
	 * Starts as true for every new instance. It is a Boolean, so setIs_refrush can also store
	 * null, and getIs_refrush then returns null.
	 */
	private Boolean is_refrush = true; // 刷新标识

	public ClassInfo(Context context) {
		super();
		this.mContext = context;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getClass_id() {
		return class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public String getCreditid() {
		return creditid;
	}

	/**
	 * Returns the localized label written by setGender, or null if setGender was never called.
	 */
	public String getGender() {
		return gender;
	}

	public Boolean getIs_refrush() {
		return is_refrush;
	}

	public String getNfckey() {
		return nfckey;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public String getRealname() {
		return realname;
	}

	/**
	 * Separate from school_name. Setting one leaves the other unchanged, so callers must fill
	 * whichever one they later read.
	 */
	public String getS_name() {
		return s_name;
	}

	public String getSchool_name() {
		return school_name;
	}

	public String getUid() {
		return uid;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public void setCreditid(String creditid) {
		this.creditid = creditid;
	}

	/**
	 * Takes a numeric code as text and stores the localized label, not the code: "1" gives
	 * personal_male, "2" gives personal_female, and "0", an empty code or any other number gives
	 * personal_other. Non-numeric input throws NumberFormatException from Integer.parseInt, and
	 * gender is left unchanged.
	 */
	public void setGender(String gender) {
		String gen;
		// A null code passes TextUtils.isEmpty as well as an empty one, so both become 0 and never
		// reach Integer.parseInt. Text with spaces, such as " 1", still goes to parseInt.
		switch (TextUtils.isEmpty(gender) ? 0 : Integer.parseInt(gender)) {
		case 0:
			gen = mContext.getResources().getString(R.string.personal_other);
			break;
		case 1:
			gen = mContext.getResources().getString(R.string.personal_male);
			break;
		case 2:
			gen = mContext.getResources().getString(R.string.personal_female);
			break;
		// Catches any other parsed number, for example "3" or "-1", so every numeric input ends
		// with some label assigned.
		default:
			gen = mContext.getResources().getString(R.string.personal_other);
			break;
		}

		this.gender = gen;
	}

	public void setIs_refrush(Boolean is_refrush) {
		this.is_refrush = is_refrush;
	}

	public void setNfckey(String nfckey) {
		this.nfckey = nfckey;
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}

/*
 * Mutable holder for fifteen String values plus one boolean selection flag. It is filled either
 * through the sixteen-argument constructor or field by field through setters after the no-argument
 * constructor. Getters return exactly what was stored, with no validation, trimming or defaults,
 * so unset fields read back as null. The class defines no equals or hashCode, so two instances
 * with identical values still compare unequal in collections.
 */
package com.android.jj.superstudent.entity;

public class MessageEntity {

	private String avatarPath;
	private String child_cnfckey;
	private String child_name;
	private String parent_name;
	private String cellphone;
	private String title_name;
	private String child_mobile;
	private String child_gender;
	private String class_id;
	private String pid;
	private String child_ccreditid;
	private String class_validkey;
	private String class_name;
	private String cid;
	private String people_name;

	/**
	 * The people_name accessors sit above the remaining getters; the field itself is filled by the
	 * constructor's second argument.
	 */
	public String getPeople_name() {
		return people_name;
	}

	public void setPeople_name(String people_name) {
		this.people_name = people_name;
	}

	/**
	 * The only non-String state, read with isSelect() and written with setSelect, so bean-style
	 * tools see a property named select; it starts false after the no-argument constructor.
	 */
	private boolean isSelect;

	/**
	 * Leaves every String null and isSelect false; callers then populate fields with setters.
	 */
	public MessageEntity() {

	}

	/**
	 * Parameter order does not follow field declaration order: people_name comes second although
	 * it is declared last. Every parameter except the final boolean is a String, so two swapped
	 * arguments still compile and silently land in the wrong fields, e.g. a name passed where
	 * cellphone is expected.
	 */
	public MessageEntity(String avatarPath, String people_name, String child_cnfckey, String child_name, 
			String parent_name, String cellphone, String title_name, String child_mobile,
			String child_gender, String class_id, String pid, String child_ccreditid, String class_validkey,
			String class_name, String cid, boolean isSelect) {
		super();
		this.avatarPath = avatarPath;
		this.people_name = people_name;
		this.child_cnfckey = child_cnfckey;
		this.child_name = child_name;
		this.parent_name = parent_name;
		this.cellphone = cellphone;
		this.title_name = title_name;
		this.child_mobile = child_mobile;
		this.child_gender = child_gender;
		this.class_id = class_id;
		this.pid = pid;
		this.child_ccreditid = child_ccreditid;
		this.class_validkey = class_validkey;
		this.class_name = class_name;
		this.cid = cid;
		this.isSelect = isSelect;
	}

	public String getAvatarPath() {
		return avatarPath;
	}


	public String getCellphone() {
		return cellphone;
	}



	public String getChild_ccreditid() {
		return child_ccreditid;
	}



	public String getChild_cnfckey() {
		return child_cnfckey;
	}



	public String getChild_gender() {
		return child_gender;
	}



	public String getChild_mobile() {
		return child_mobile;
	}


	public String getChild_name() {
		return child_name;
	}



	public String getCid() {
		return cid;
	}


	public String getClass_id() {
		return class_id;
	}

	public String getClass_name() {
		return class_name;
	}
	

	public String getClass_validkey() {
		return class_validkey;
	}


	public String getParent_name() {
		return parent_name;
	}
 

	public String getPid() {
		return pid;
	}


	public String getTitle_name() {
		return title_name;
	}


	public boolean isSelect() {
		return isSelect;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setChild_ccreditid(String child_ccreditid) {
		this.child_ccreditid = child_ccreditid;
	}
  
	public void setChild_cnfckey(String child_cnfckey) {
		this.child_cnfckey = child_cnfckey;
	}

	public void setChild_gender(String child_gender) {
		this.child_gender = child_gender;
	}

	public void setChild_mobile(String child_mobile) {
		this.child_mobile = child_mobile;
	}
 
	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}


	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public void setClass_validkey(String class_validkey) {
		this.class_validkey = class_validkey;
	}

	public void setParent_name(String parent_name) {
		this.parent_name = parent_name;
	}


	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}

}

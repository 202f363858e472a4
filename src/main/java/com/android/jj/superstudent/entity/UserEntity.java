/*
 * Serializable record of one user's profile: identity, contact, school, subject, grade and class
 * data, follow and fans strings, and two boolean flags, set through setters or the
 * nineteen-argument constructor. Getters hand back the stored values unchanged, and the two String
 * arrays are returned by reference, so editing one from outside alters this object. toString
 * builds a readable dump, using Arrays.toString for the arrays.
 */
package com.android.jj.superstudent.entity;

import java.io.Serializable;
import java.util.Arrays;

public class UserEntity implements Serializable {

	/**
	 * Fixed explicitly, so the serialized form's identity does not depend on a compiler-computed
	 * default; getSerialversionuid exposes the same value.
	 */
	private static final long serialVersionUID = 6752359168225676279L;
	
	private String uid;
	private String teacherName;
	private String avatarPath;
	private String sex;
	private String mobile;
	private String[] schoolNames;
	private String subjectName;
	private String subjectID;
	private String gradeName;
	private String gradeID;
	private String[] className;
	private String schoolName;
	private String defaultSchoolID;
	private String defaultSchoolName;
	private String shared;
	private String follow;
	private String fans;
	/**
	 * Boolean kept apart from the String follow field; the two never sync, so setting one leaves
	 * the other unchanged.
	 */
	private boolean isFollow;
	private boolean isSelect;
	/**
	 * type and typeDesc are outside the constructor, so they stay null until setType and
	 * setTypeDesc are called, and toString leaves them out.
	 */
	private String type;
	private String typeDesc;

	public UserEntity() {

	}

	/**
	 * Copies arguments straight into fields; the schoolNames and className arrays are kept by
	 * reference, not copied, so later writes to the caller's arrays show here.
	 */
	public UserEntity(String uid, String teacherName, String avatarPath,
			String sex, String mobile, String[] schoolNames, String subjectName,
			String subjectID, String gradeName, String gradeID,
			String[] className, String schoolName, String defaultSchoolID,
			String defaultSchoolName, String shared, String follow,
			String fans, boolean isFollow, boolean isSelect) {
		super();
		this.uid = uid;
		this.teacherName = teacherName;
		this.avatarPath = avatarPath;
		this.sex = sex;
		this.mobile = mobile;
		this.schoolNames = schoolNames;
		this.subjectName = subjectName;
		this.subjectID = subjectID;
		this.gradeName = gradeName;
		this.gradeID = gradeID;
		this.className = className;
		this.schoolName = schoolName;
		this.defaultSchoolID = defaultSchoolID;
		this.defaultSchoolName = defaultSchoolName;
		this.shared = shared;
		this.follow = follow;
		this.fans = fans;
		this.isFollow = isFollow;
		this.isSelect = isSelect;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	/**
	 * Returns the stored array itself; when it was never set this is null, so callers must check
	 * before indexing.
	 */
	public String[] getClassName() {
		return className;
	}

	public String getDefaultSchoolID() {
		return defaultSchoolID;
	}

	public String getDefaultSchoolName() {
		return defaultSchoolName;
	}

	public String getFans() {
		return fans;
	}

	public String getFollow() {
		return follow;
	}

	public String getGradeID() {
		return gradeID;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String[] getSchoolNames() {
		return schoolNames;
	}

	public String getSex() {
		return sex;
	}

	public String getShared() {
		return shared;
	}

	public String getSubjectID() {
		return subjectID;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getType() {
		return type;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public String getUid() {
		return uid;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public void setClassName(String[] className) {
		this.className = className;
	}

	public void setDefaultSchoolID(String defaultSchoolID) {
		this.defaultSchoolID = defaultSchoolID;
	}

	public void setDefaultSchoolName(String defaultSchoolName) {
		this.defaultSchoolName = defaultSchoolName;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	/**
	 * Overload of the String setFollow: setFollow(true) writes isFollow, while setFollow("x")
	 * writes follow. A Boolean object unboxes to this version, but a bare null literal resolves to
	 * the String version.
	 */
	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public void setGradeID(String gradeID) {
		this.gradeID = gradeID;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public void setSchoolNames(String[] schoolNames) {
		this.schoolNames = schoolNames;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShared(String shared) {
		this.shared = shared;
	}

	public void setSubjectID(String subjectID) {
		this.subjectID = subjectID;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// Labels the output TeacherInfo rather than the class name. Arrays.toString prints element
		// contents, e.g. [A, B], or null when an array is unset, instead of the array's identity
		// hash.
		return "TeacherInfo [uid=" + uid + ", teacherName=" + teacherName
				+ ", avatarPath=" + avatarPath + ", sex=" + sex + ", mobile="
				+ mobile + ", schoolNames=" + Arrays.toString(schoolNames)
				+ ", subjectName=" + subjectName + ", subjectID=" + subjectID
				+ ", gradeName=" + gradeName + ", gradeID=" + gradeID
				+ ", className=" + Arrays.toString(className) + ", schoolName="
				+ schoolName + ", defaultSchoolID=" + defaultSchoolID
				+ ", defaultSchoolName=" + defaultSchoolName + ", shared="
				+ shared + ", follow=" + follow + ", fans=" + fans
				+ ", isFollow=" + isFollow + ", isSelect=" + isSelect + "]";
	}

}

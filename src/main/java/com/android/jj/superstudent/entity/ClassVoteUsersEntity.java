/*
 * Serializable record of one voter: user id, avatar and display name, set through the constructor
 * or the setters.
 */
package com.android.jj.superstudent.entity;

import java.io.Serializable;

public class ClassVoteUsersEntity implements Serializable {

    /**
     * Shares its value with ClassVoteEntity. The check applies per class, so the two do not affect
     * each other.
     */
    private static final long serialVersionUID = -7895610004663549951L;
    private String voterName; // 投票人名称
    private String uid; // 用户ID
    private String avatar; // 头像

    public ClassVoteUsersEntity() {
        super();
    }

    /**
     * The argument order is uid, avatar, voterName, which differs from the field order.
     */
    public ClassVoteUsersEntity(String uid, String avatar,
                                String voterName) {
        super();
        this.uid = uid;
        this.avatar = avatar;
        this.voterName = voterName;
    }


    public String getAvatar() {
        return avatar;
    }


    public String getUid() {
        return uid;
    }


    public String getVoterName() {
        return voterName;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public void setUid(String uid) {
        this.uid = uid;
    }


    public void setVoterName(String voterName) {
        this.voterName = voterName;
    }

    @Override
    public String toString() {
        return "ClassVoteUsersEntity [uid=" + uid + ", avatar=" + avatar
                + ", voterName=" + voterName + "]";
    }

}

/*
 * Serializable record for one vote: its id, creator details, class, title, state, time window,
 * type, total and whether the current user has already voted. The options are kept in
 * classVoterDetails. The fourteen-argument constructor leaves uid, v_maxselect and
 * group_voteanswer null until their setters run. All times and counts are strings, so nothing here
 * checks that beginTime precedes endTime or that v_maxselect is a number.
 */
package com.android.jj.superstudent.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassVoteEntity implements Serializable {

    private static final long serialVersionUID = -7895610004663549951L;
    private String voteID; // 投票id
    private String voterName; // 投票人名称
    private String uid; // 用户ID
    private String avatar; // 头像
    private String classID;
    private String voteTitle;
    private String voteState;
    private String beginTime;
    private String endTime; // 投票结束时间
    private String className; // 班级名称
    private String addTime;
    private String v_maxselect; // 最大可投数
    private String voteType; // 投票类型
    private boolean isVote; // 自己是否已经投过票
    /**
     * A raw ArrayList, so its element type is not fixed here. Every element must be Serializable
     * for the vote to serialize. The reference is stored and returned as is, so changes made
     * through the list returned by getClassVoterDetails show up in this object.
     */
    private ArrayList classVoterDetails;
    private String voteTotal;

    private String group_voteanswer;


    public ClassVoteEntity() {
        super();
    }

    /**
     * The argument order differs from the field order: avatar comes before voterName, and addTime
     * is fourth. Positional callers must follow this signature.
     */
    public ClassVoteEntity(String voteID, String avatar, String voterName,
                           String addTime, String classID, String voteTitle,
                           String voteState, String beginTime, String endTime,
                           String className, String voteType, boolean isVote,
                           ArrayList classVoterDetails, String voteTotal) {
        super();
        this.voteID = voteID;
        this.avatar = avatar;
        this.voterName = voterName;
        this.addTime = addTime;
        this.classID = classID;
        this.voteTitle = voteTitle;
        this.voteState = voteState;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.className = className;
        this.voteType = voteType;
        this.isVote = isVote;
        this.classVoterDetails = classVoterDetails;
        this.voteTotal = voteTotal;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getClassID() {
        return classID;
    }

    public String getClassName() {
        return className;
    }

    public ArrayList getClassVoterDetails() {
        return classVoterDetails;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGroup_voteanswer() {
        return group_voteanswer;
    }

    public String getUid() {
        return uid;
    }

    public String getV_maxselect() {
        return v_maxselect;
    }

    public String getVoteID() {
        return voteID;
    }

    public String getVoteState() {
        return voteState;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public String getVoteTotal() {
        return voteTotal;
    }

    public String getVoteType() {
        return voteType;
    }

    public String getVoterName() {
        return voterName;
    }

    /**
     * The accessor pair is isVote and setVote, so bean-style property lookup sees a property
     * called "vote", not "isVote".
     */
    public boolean isVote() {
        return isVote;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassVoterDetails(ArrayList classVoterDetails) {
        this.classVoterDetails = classVoterDetails;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroup_voteanswer(String group_voteanswer) {
        this.group_voteanswer = group_voteanswer;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setV_maxselect(String v_maxselect) {
        this.v_maxselect = v_maxselect;
    }

    public void setVote(boolean isVote) {
        this.isVote = isVote;
    }

    public void setVoteID(String voteID) {
        this.voteID = voteID;
    }

    public void setVoteState(String voteState) {
        this.voteState = voteState;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

    public void setVoteTotal(String voteTotal) {
        this.voteTotal = voteTotal;
    }

    public void setVoteType(String voteType) {
        this.voteType = voteType;
    }

    public void setVoterName(String voterName) {
        this.voterName = voterName;
    }

    @Override
    public String toString() {
        // Omits voterName, uid, addTime, v_maxselect, voteTotal and group_voteanswer.
        // classVoterDetails is printed through the list's own toString, which prints each element
        // in turn, or "null" when the list was never set.
        return "ClassVoteEntity [voteID=" + voteID + ", avatar=" + avatar
                + ", classID=" + classID + ", voteTitle=" + voteTitle
                + ", voteState=" + voteState + ", beginTime=" + beginTime
                + ", endTime=" + endTime + ", className=" + className
                + ", voteType=" + voteType + ", isVote=" + isVote
                + ", classVoterDetails=" + classVoterDetails + "]";
    }


}

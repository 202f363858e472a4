/*
 * Serializable record for one answer option of a vote: its id, owning vote id, text, vote count,
 * time and whether the current user picked it. Counts are strings, so any ratio needs parsing by
 * the caller. For example, pollCount "3" over allSelectionsCount "12" gives 25% only after
 * converting both.
 */
package com.android.jj.superstudent.entity;

import java.io.Serializable;

public class ClassVoteDetailsEntity implements Serializable {

	private static final long serialVersionUID = 9010666907324860935L;
	private String answerID;
	private String voteID;
	private String answer;
	private String pollCount;
	private String answerTime;
	/**
	 * A primitive, so it is false when the no-argument constructor is used.
	 */
	private boolean selected; // 是否已选择
	private String allSelectionsCount; // 总投票数目


	public ClassVoteDetailsEntity() {
		super();
	}

	public ClassVoteDetailsEntity(String answerID, String voteID, String answer,
                                  String pollCount, String answerTime, boolean selected,
                                  String allSelectionsCount) {
		super();
		this.answerID = answerID;
		this.voteID = voteID;
		this.answer = answer;
		this.pollCount = pollCount;
		this.answerTime = answerTime;
		this.selected = selected;
		this.allSelectionsCount = allSelectionsCount;
	}

	public String getAllSelectionsCount() {
		return allSelectionsCount;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswerID() {
		return answerID;
	}

	public String getAnswerTime() {
		return answerTime;
	}

	public String getPollCount() {
		return pollCount;
	}

	public String getVoteID() {
		return voteID;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setAllSelectionsCount(String allSelectionsCount) {
		this.allSelectionsCount = allSelectionsCount;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setAnswerID(String answerID) {
		this.answerID = answerID;
	}

	public void setAnswerTime(String answerTime) {
		this.answerTime = answerTime;
	}

	public void setPollCount(String pollCount) {
		this.pollCount = pollCount;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setVoteID(String voteID) {
		this.voteID = voteID;
	}

	@Override
	public String toString() {
		// The printed prefix is "ClassVoterEntity", not this class's name, so log searches by
		// class name will not match.
		return "ClassVoterEntity [answerID=" + answerID + ", voteID=" + voteID
				+ ", answer=" + answer + ", pollCount=" + pollCount
				+ ", answerTime=" + answerTime + ", selected=" + selected
				+ ", allSelectionsCount=" + allSelectionsCount + "]";
	}

}

/*
 * Serializable record of one error-note entry: subject and grade year, why it was wrong, review
 * and add times kept as strings, up to two question and two answer image paths, a print flag and
 * the owning login name. Plain getters and setters expose every field, and convertPrintFlag turns
 * a flag value into a display label.
 */
package com.prinorex.bean;

import java.io.Serializable;

public class ErrorNote extends Entity implements Serializable {
	private long id;
	private String gradeYear;
	// 科目
	private String subject;
	// 错误原因
	private String errorReason;
	private String remarks;
	/**
	 * ErrorNoteAdapter shows only titleImgPath1, prefixed with Constants.FILE_PREFIX; the other
	 * three paths are not read there.
	 */
	private String titleImgPath1;
	private String titleImgPath2;
	private String answerImgPath1;
	private String answerImgPath2;
	// 到期提醒
	private String reviewTime;
	// 添加时间
	private String addTime;
	// 打印标记， 0代表未打印，1代表已打印
	private int printFlag;
	
	private String loginName;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitleImgPath1() {
		return titleImgPath1;
	}

	public void setTitleImgPath1(String titleImgPath1) {
		this.titleImgPath1 = titleImgPath1;
	}

	public String getTitleImgPath2() {
		return titleImgPath2;
	}

	public void setTitleImgPath2(String titleImgPath2) {
		this.titleImgPath2 = titleImgPath2;
	}

	public String getAnswerImgPath1() {
		return answerImgPath1;
	}

	public void setAnswerImgPath1(String answerImgPath1) {
		this.answerImgPath1 = answerImgPath1;
	}

	public String getAnswerImgPath2() {
		return answerImgPath2;
	}

	public void setAnswerImgPath2(String answerImgPath2) {
		this.answerImgPath2 = answerImgPath2;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getErrorReason() {
		return errorReason;
	}

	public void setErrorReason(String errorReason) {
		this.errorReason = errorReason;
	}

	public String getReviewTime() {
		return reviewTime;
	}

	public void setReviewTime(String reviewTime) {
		this.reviewTime = reviewTime;
	}

	public String getGradeYear() {
		return gradeYear;
	}

	public void setGradeYear(String gradeYear) {
		this.gradeYear = gradeYear;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getPrintFlag() {
		return printFlag;
	}

	public void setPrintFlag(int printFlag) {
		this.printFlag = printFlag;
	}
	
	/**
	 * Maps only 1 to the printed label; 0 and any other value, such as 2 or -1, give the
	 * not-printed label. It reads its argument, not the field, so pass getPrintFlag() to label
	 * this note.
	 */
	public String convertPrintFlag(int flag){
		if (flag==1) {
			return "已打印";
		}else {
			return "未打印";
		}
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}

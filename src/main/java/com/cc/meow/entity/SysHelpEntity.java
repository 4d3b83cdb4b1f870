/*
 * Holds one help item as a title and a solution URL string, with plain getters and setters and no
 * check on the URL text.
 */
package com.cc.meow.entity;

public class SysHelpEntity {

	private String questiontitle;// 问题题目
	private String solutionurl;// 解决方法Url

	public String getQuestiontitle() {
		return questiontitle;
	}

	public void setQuestiontitle(String questiontitle) {
		this.questiontitle = questiontitle;
	}

	public String getSolutionurl() {
		return solutionurl;
	}

	public void setSolutionurl(String solutionurl) {
		this.solutionurl = solutionurl;
	}

}

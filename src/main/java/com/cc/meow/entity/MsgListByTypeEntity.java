/*
 * Plain holder for one message within a type: its content and createtime, both kept as strings
 * with no parsing.
 */
package com.cc.meow.entity;

/**
 * 某类消息的一条
 */
public class MsgListByTypeEntity {
	private String content;
	private String createtime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}

/*
 * Plain holder for one row of the message type list: the type code and name, the latest message's
 * content and time, and the unread count. type and messagecount are ints, so a missing value reads
 * as 0 rather than null.
 */
package com.cc.meow.entity;

/**
 * 消息类型列表的一项
 */
public class MsgTypeEntity {
	private int type;// 消息类型
	private String typename;
	private String content;// 最新一条消息
	private String createtime;
	private int messagecount;// 未读数量

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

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

	public int getMessagecount() {
		return messagecount;
	}

	public void setMessagecount(int messagecount) {
		this.messagecount = messagecount;
	}
}

/*
 * Plain holder for one tag category: code, name and type, plus the lables array of TagEntity
 * values. lables stays null until it is set, so callers must check it before iterating.
 */
package com.cc.meow.entity;

/**
 * 会员的一类标签
 */
public class TagType {
	private String code;// 字典编码
	private String name;// 类型名称
	private int type;// 标签类型
	private TagEntity[] lables;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TagEntity[] getLables() {
		return lables;
	}

	public void setLables(TagEntity[] lables) {
		this.lables = lables;
	}
}

/*
 * Plain holder for one filter option: the name shown by PopGdSelectAdapter and the flage value
 * behind it.
 */
package com.cc.meow.entity;

/**
 * 筛选弹窗中的一项
 */
public class EXtensionGdBen {
	private String name;// 显示文字
	private String flage;// 对应的值

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFlage() {
		return flage;
	}

	public void setFlage(String flage) {
		this.flage = flage;
	}
}

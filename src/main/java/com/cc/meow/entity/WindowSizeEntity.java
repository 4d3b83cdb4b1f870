/*
 * Immutable screen width and height in pixels, fixed at construction; getLayoutHeight returns the
 * same value as getHeight.
 */
package com.cc.meow.entity;

/**
 * 屏幕宽高（像素）
 */
public class WindowSizeEntity {
	private int width;
	private int height;

	public WindowSizeEntity(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * 布局可用的高度
	 */
	public int getLayoutHeight() {
		return height;
	}
}

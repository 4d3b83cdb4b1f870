package com.cc.meow.wheel;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text or null
	 */
	String getItem(int index);

	/**
	 * Gets maximum item length. It is used to determine the wheel width. If
	 * -1value is returned then wheel width will be calculated to fit view
	 * 
	 * @return the maximum length of item text or -1
	 */
	int getMaximumLength();
}

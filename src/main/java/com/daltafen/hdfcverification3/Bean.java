/*
 * Holds one list entry's application number, name, address, task and tat, plus a background color.
 * All text is fixed in the constructor, and only the color can change afterwards, through
 * setBgColor.
 */
package com.daltafen.hdfcverification3;

public class Bean {

	private String data;
	private String name;
	private String address;

	private String task;
	private String tat;

	private int bgColor;

	public Bean(String data, String name, String address, String task,
			String tat, int bgColor) {
		super();
		this.data = data;
		this.name = name;
		this.address = address;

		this.task = task;
		this.tat = tat;
		this.bgColor = bgColor;
	}

	public String getData() {
		return data;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getTask() {
		return task;
	}

	public String getTat() {
		return tat;
	}

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

}

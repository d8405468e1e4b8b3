/*
 * Mutable bean carrying a status code, name, progress, total, speed, path and flag, each read and
 * written through a plain getter and setter with no checks.
 */
package com.selrinor.da.nui.abi;

public class AppStatus {
	private int status;
	private String name;
	/**
	 * No setter bounds progress or relates it to total. Unset int fields read as 0 and unset
	 * Strings read as null.
	 */
	private int progress;
	private int total;
	private int speed;
	private String path;
	private int flag;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}

/*
 * Mutable holder for a dialog's title, message and cancelable flag. Unset text reads as null, and
 * cancelable defaults to false.
 */
package com.selrinor.da.nui.abi;

public class DialogParams {
	private CharSequence title;

	public CharSequence getTitle() {
		return title;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public CharSequence getMessage() {
		return message;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
	}

	public boolean isCancelable() {
		return cancelable;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/** Message */
	private CharSequence message;

	/** Tell if this dialog is cancelable or not */
	private boolean cancelable;

}

/*
 * Holds the current system administration mode flag and the translated status message shown for
 * it.
 */
package com.prilaro.apps.common.systemAdminMode;

import com.prilaro.apps.common.AbstractActionForm;

public class SystemAdminModeActionForm extends AbstractActionForm {
	private boolean _isInSystemAdminMode = false;
	private String _message = "";

	public boolean getIsInSystemAdminMode() {
		return _isInSystemAdminMode;
	}

	public void setIsInSystemAdminMode(boolean isInSystemAdminMode) {
		_isInSystemAdminMode = isInSystemAdminMode;
	}

	/**
	 * Resets both fields to their initial values, false and empty, after the parent's clear.
	 */
	public void clear() {
		super.clear();
		_isInSystemAdminMode = false;
		_message = "";
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return _message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		_message = message;
	}

}

package com.prilaro.apps.common;

public class BasicActionForm extends AbstractActionForm {
	
	public static String KEY = "BasicActionForm";

	public BasicActionForm() {
	}
	
	/**
	 * Resets the form fields to their initial state.
	 */
	@Override
	public void clear() {
		super.clear();
	}
}

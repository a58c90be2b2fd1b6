/*
 * Checked exception that takes an optional message.
 */
package com.prilaro.apps.common.util;

public class InvalidArgumentException extends Exception {
	public InvalidArgumentException(){
		super();
	}
	public InvalidArgumentException(String s){
		super(s);
	}
}

/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.displaytype;

public class DateType extends AbstractDisplayType {
	private static final long serialVersionUID = 1L;

}

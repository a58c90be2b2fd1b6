/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

public abstract class AbstractI18NObjectString extends AbstractI18NString {

	private static final long serialVersionUID = 1L;

}

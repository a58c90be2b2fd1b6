/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n;

public class I18NObjectString extends AbstractI18NObjectString {
}

/*
 * Locale helpers: strict date parsing through the SDK formatter, and lookup of the en_US default
 * locale from the SDK locale cache.
 */
package com.prilaro.apps.service.util;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NCache;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.i18n.util.I18NDateFormatter;

import java.text.ParseException;
import java.util.Date;

public class I18NUtil {

	public static final String DEFAULT_LOCALE_CODE = "en_US";
	
	public static Date parseDate(String value, int dateStyle, int timeStyle,
			OpenpagesLocale locale, OpenpagesSession session) throws OpenpagesException {

		// Input that StringUtil.isGood rejects yields null instead of an error.
		if (StringUtil.isGood( value ) == false) return null;
		
		I18NDateFormatter formatter = I18NDateFormatter.getInstance( locale, dateStyle, timeStyle ); 

		Date date = null;
		try {
			// Text that strictParse rejects raises ParseException, which is rethrown as the SDK's
			// InvalidArgumentException with code -204.
			date = formatter.strictParse(value);
		} catch (ParseException pe) {
			// convert exception to OpenPages version
			throw new InvalidArgumentException( -204 );
		}
		
		return date;

	}
	
	/**
	 * Get the default system locale.
	 * @return
	 * @throws OpenpagesException
	 */
	public static final OpenpagesLocale getDefaultLocale() throws OpenpagesException{
		OpenpagesLocale locale = I18NCache.getLocale(DEFAULT_LOCALE_CODE);
		return locale;
	}
}

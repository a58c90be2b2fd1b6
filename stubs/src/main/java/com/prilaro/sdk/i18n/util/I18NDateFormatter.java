/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n.util;

import com.prilaro.sdk.i18n.OpenpagesLocale;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class I18NDateFormatter {

	private final DateFormat format;

	private I18NDateFormatter(DateFormat format) {
		this.format = format;
	}

	public static I18NDateFormatter getInstance(OpenpagesLocale locale, int dateStyle, int timeStyle) {
		if (timeStyle < 0) {
			return new I18NDateFormatter(DateFormat.getDateInstance(dateStyle, locale.getJavaLocale()));
		}
		return new I18NDateFormatter(DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale.getJavaLocale()));
	}

	public String format(Date date) {
		return format.format(date);
	}

	public Date strictParse(String value) throws ParseException {
		DateFormat strict = (DateFormat) format.clone();
		strict.setLenient(false);
		return strict.parse(value);
	}

	public String toPattern() {
		return ((SimpleDateFormat) format).toPattern();
	}
}

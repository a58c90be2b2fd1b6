/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n.util;

import com.prilaro.sdk.i18n.OpenpagesLocale;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class I18NDateFormatter {

	private final DateFormat format;
	private static final int STYLE_SHORT_4Y = 4;

	private I18NDateFormatter(DateFormat format) {
		this.format = format;
	}

	public static I18NDateFormatter getInstance(OpenpagesLocale locale, int dateStyle, int timeStyle) {
		Locale javaLocale = locale.getJavaLocale();
		DateFormat format;
		if (dateStyle < 0) {
			format = DateFormat.getTimeInstance(javaStyle(timeStyle), javaLocale);
		} else if (timeStyle < 0) {
			format = DateFormat.getDateInstance(javaStyle(dateStyle), javaLocale);
		} else {
			format = DateFormat.getDateTimeInstance(javaStyle(dateStyle), javaStyle(timeStyle), javaLocale);
		}
		if (dateStyle == STYLE_SHORT_4Y && format instanceof SimpleDateFormat) {
			SimpleDateFormat simple = (SimpleDateFormat) format;
			String pattern = simple.toPattern();
			if (!pattern.contains("yyyy")) {
				simple.applyPattern(pattern.replaceAll("y+", "yyyy"));
			}
		}
		return new I18NDateFormatter(format);
	}

	private static int javaStyle(int style) {
		return style == STYLE_SHORT_4Y ? DateFormat.SHORT : style;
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

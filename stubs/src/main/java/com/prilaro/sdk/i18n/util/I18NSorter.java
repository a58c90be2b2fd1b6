/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n.util;

import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.repository.ResourceSummary;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Compares and sorts values in the order of a locale: texts (and resources, by name) with the
 * locale's collator, dates and numbers by value. A strict sorter tells apart texts that differ
 * only in case or accents; a fuzzy one does not, and compares dates by day only. Without a locale
 * the JVM's default locale is used.
 */
public class I18NSorter implements Comparator {

	private final Collator collator;
	private final boolean fuzzy;

	private I18NSorter(OpenpagesLocale locale, boolean fuzzy) {
		this.collator = Collator.getInstance(locale == null ? Locale.getDefault() : locale.getJavaLocale());
		this.collator.setStrength(fuzzy ? Collator.PRIMARY : Collator.TERTIARY);
		this.fuzzy = fuzzy;
	}

	public static I18NSorter getStrictInstance(OpenpagesLocale locale, int sorterType) {
		return new I18NSorter(locale, false);
	}

	public static Comparator getStrictComparator(OpenpagesLocale locale, int sorterType) {
		return new I18NSorter(locale, false);
	}

	public static I18NSorter getFuzzyInstance(OpenpagesLocale locale, int sorterType) {
		return new I18NSorter(locale, true);
	}

	public int compare(Object object1, Object object2) {
		if (object1 == null || object2 == null) {
			return object1 == null ? (object2 == null ? 0 : -1) : 1;
		}
		if (object1 instanceof Date && object2 instanceof Date) {
			return fuzzy ? day((Date) object1).compareTo(day((Date) object2)) : ((Date) object1).compareTo((Date) object2);
		}
		if (object1 instanceof Number && object2 instanceof Number) {
			return Double.compare(((Number) object1).doubleValue(), ((Number) object2).doubleValue());
		}
		return collator.compare(text(object1), text(object2));
	}

	public boolean equals(String string1, String string2) {
		return collator.equals(string1, string2);
	}

	/** A sorted copy of the list. */
	public List sort(List objects) {
		List sorted = new ArrayList(objects);
		Collections.sort(sorted, this);
		return sorted;
	}

	private static String text(Object object) {
		return object instanceof ResourceSummary ? String.valueOf(((ResourceSummary) object).getName()) : String.valueOf(object);
	}

	private static Date day(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}
}

/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.i18n.util;

import com.prilaro.sdk.i18n.OpenpagesLocale;
import java.text.Collator;
import java.util.Comparator;
import java.util.List;

public class I18NSorter {

	private final Collator collator;

	private I18NSorter(Collator collator) {
		this.collator = collator;
	}

	public static I18NSorter getStrictInstance(OpenpagesLocale locale, int strength) {
		Collator collator = Collator.getInstance(locale.getJavaLocale());
		collator.setStrength(strength);
		return new I18NSorter(collator);
	}

	public static Comparator getStrictComparator(OpenpagesLocale locale, int strength) {
		Collator collator = Collator.getInstance(locale.getJavaLocale());
		collator.setStrength(strength);
		return collator;
	}

	public static I18NSorter getFuzzyInstance(OpenpagesLocale locale, int sorterType) {
		throw new UnsupportedOperationException();
	}

	public int compare(Object object1, Object object2) {
		return collator.compare(String.valueOf(object1), String.valueOf(object2));
	}

	public boolean equals(String string1, String string2) {
		return collator.equals(string1, string2);
	}

	public List sort(List objects) {
		throw new UnsupportedOperationException();
	}
}

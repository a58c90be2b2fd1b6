package com.prilaro.apps.common.user;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.text.CollationKey;
import java.text.Collator;

import org.apache.commons.logging.Log;

/**
 * Wrapper for <code>java.text.Collator</code> that adds support for sorting lists of
 * ActorWrappers. Also allows for choice of collation key, such as sort order or case sensitivity.
 */
public class ActorCollator extends Collator {

	static final Log logger = LoggerFactory.getLogger();

	/**
	 * Locale-specific collator. The String overload of compare delegates to it, and so does the
	 * case-insensitive branch of the Object overload.
	 */
	private java.text.Collator collator = null;
	private String _attribute = null;

	private boolean _sortAscending = true;
	private boolean _caseSensitive = false;

	/**
	 * Default constructor assumes we are sorting Actors by 'displayName'
	 */
	public ActorCollator (OpenpagesLocale locale) {
		this("displayName", locale);
	}

	/**
	 * Constructor sets the attribute to sort by.
	 */
	public ActorCollator (String attribute, OpenpagesLocale locale) {
		// The attribute is not checked here. A null, empty or unsupported value only fails on the
		// first compare call.
		_attribute = attribute;
		collator = java.text.Collator.getInstance(locale.getJavaLocale());

	}

	/**
	 * Property 'sortAscending = true'
	 */
	public void setSortAscending() {
		_sortAscending = true;
	}

	/**
	 * Property 'sortAscending = false'
	 */
	public void setSortDescending() {
		_sortAscending = false;
	}

	/**
	 * Property 'caseSensitive = true'
	 */
	public void setCaseSensitive() {
		_caseSensitive = true;
	}

	/**
	 * Property 'caseSensitive = false'
	 */
	public void setCaseInsensitive() {
		_caseSensitive = false;
	}

	/**
	 * Returns null for a null object, and compare then orders nulls first. Any non-null object
	 * must be an ActorWrapper, or the cast throws ClassCastException.
	 */
	protected Comparable getValueToCompare(Object obj) {
		Comparable value = null;

		if (null == obj) {
			return null;
		}

		if (StringUtil.isGood(_attribute)) {

			ActorWrapper actor = (ActorWrapper)obj;

			value = getAttributeValue(actor);
		}
		else {
			throw new IllegalStateException("com.exception.invalid.comparison.value");
		}

		return value;
	}

	/**
	 * @param actor  Which actor we need to fetch the attribute value for.
	 * @return  Comparable value for the _attribute
	 */
	protected Comparable getAttributeValue(ActorWrapper actor) {

		// The name is matched ignoring case, so "DISPLAYNAME" also selects the display name. Every
		// other attribute throws.
		if ("displayName".equalsIgnoreCase (_attribute)) {
			return(actor.getDisplayName ());
		}
		else {
			throw new IllegalArgumentException("com.exception.unknown.attribute.value");
		}
	}

	public int compare(Object obj1, Object obj2) {

		// Convert the objects.
		Comparable value1 = getValueToCompare(obj1);
		Comparable value2 = getValueToCompare(obj2);

		int result;

		if (value1 == null && value2 == null) {
			result = 0;
		}
		else if (value1 == null) {
			result = -1;
		}
		else if (value2 == null) {
			result = 1;
		}
		else {
			// If we are comparing String objects, AND we are NOT case-sensitive, then...
			if (!_caseSensitive &&
				value1 instanceof String &&
				value2 instanceof String) {
				// Break ties on the original strings so that two strings that are identical except
				//   for case do not compare equally.
				String val1 = ((String)value1).toUpperCase();
				String val2 = ((String)value2).toUpperCase();

				// Both values are upper-cased, so case alone does not affect the collation order.
				// Names that are equal ignoring case are ordered by a case-sensitive comparison and
				// compare as 0 only when identical.
				result = compare(val1, val2);
				if (result == 0) {
					result = ((String)value1).compareTo((String)value2);
				}
			}
			else {
				result = value1.compareTo(value2);
			}
		}

		// Reversal happens after the null checks, so nulls sort first when ascending and last when
		// descending.
		if (!_sortAscending) {
			// Reverse the order for a descending sort.
			result = 0 - result;
		}

		return result;
	}

	/**
	 * Compare a String with another String using the locale-specific collator.
	 *
	 * @param o1 Left-hand side, of type String.
	 * @param o2 Right-hand side, of type String.
	 * @return The comparison result.
	 */
	 public int compare(String o1, String o2) {
		return collator.compare (o1,o2);
	}

	/**
	 * Transforms the String into a series of bits that can be compared bitwise to other
	 * CollationKeys. CollationKeys provide better performance than Collators when there are multiple
	 * string comparisons to be performed using the same Collator parameters and the strings involved
	 * are short.
	 *
	 * @param source The source String being transformed into a CollationKey.
	 * @return The CollationKey for the given String based on the Collator's collation rules.
	 */
	 public CollationKey getCollationKey(String source) {
		return collator.getCollationKey (source);
	}

	 public int hashCode() {
		 // Delegates to the wrapped collator, while equals below is identity-only. Two collators
		 // with the same settings are still not equal.
		 return collator.hashCode();
	 }

	public boolean equals(Object obj) {
		if (obj == this) return true;
		return false;
	}
}

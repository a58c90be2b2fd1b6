package com.prilaro.apps.common.user;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.security.Actor;

import java.util.Comparator;

/**
 * Wrapper for <code>java.util.Comparator</code> that adds support for sorting lists of
 * SDK Actor objects. Also allows for choice of collation key, such as sort order or case sensitivity.
 */
public class ActorComparator implements Comparator {

	private String _attribute = null;

	private boolean _sortAscending = true;
	/**
	 * Unlike ActorCollator, this defaults to case-sensitive, and the constructor sets every
	 * property at once.
	 */
	private boolean _caseSensitive = true;

	/**
	 * Default constructor assumes we are sorting Actors by 'name' and is case-sensitive
	 */
	public ActorComparator() {
		this( "name", true, true );
	}

	/**
	 * Constructor sets the attribute to sort by.
	 */
	public ActorComparator (String attribute, boolean sortAscending, boolean caseSensitive) {
		_attribute = attribute;
		_sortAscending = sortAscending;
		_caseSensitive = caseSensitive;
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

	protected Comparable getValueToCompare(Object obj) {
		Comparable value = null;

		if (null == obj) {
			return null;
		}

		if (StringUtil.isGood(_attribute)) {

			// Non-Actor objects are rejected with a message naming their class, rather than
			// failing on the cast.
			if (!(obj instanceof Actor)) {
			    throw new IllegalArgumentException("Expected an Actor object, instead got: " +
				                                   obj.getClass().getName());
			}

			Actor actor = (Actor)obj;

			value = getAttributeValue(actor);
		}
		else {
			throw new IllegalStateException("No comparison value specified!");
		}

		return value;
	}

	/**
	 * @param actor  Which actor we need to fetch the attribute value for.
	 * @return  Comparable value for the _attribute
	 */
	protected Comparable getAttributeValue(Actor actor) {

		Comparable value = null;

		if (!StringUtil.isGood(_attribute)) {
			throw new IllegalArgumentException("attribute is not set!");
		}

		// The match is exact and case-sensitive, so only "name" is accepted.
		if ("name".equals(_attribute)) {
			value = actor.getName();
		}
		else {
			// We don't handle this type of attribute.
			throw new IllegalArgumentException("Unknown Actor attribute: " + _attribute);
		}

		return value;
	}

	public int compare(Object obj1, Object obj2) {

		// Convert the objects.
		Comparable value1 = getValueToCompare(obj1);
		Comparable value2 = getValueToCompare(obj2);

		int result = 0;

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
			if (!_caseSensitive && value1 instanceof String && value2 instanceof String) {

				// compareToIgnoreCase is not locale-aware, so the order can differ from
				// ActorCollator for accented or non-Latin names.
				result = ((String)value1).compareToIgnoreCase((String)value2);
			}
			else {
				result = value1.compareTo(value2);
			}
		}

		// Negating after the null handling moves null values to the end in a descending sort.
		if (!_sortAscending) {
			// Reverse the order for a descending sort.
			result = 0 - result;
		}

		return result;
	}

	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		return false;
	}
}

package com.prilaro.apps.common.objecttype.subSystemExclusion;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.system.SubSystem;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.text.CollationKey;
import java.text.Collator;

/**
 * Orders SubSystem objects by one attribute. String values go through a collator for the given
 * locale. The default order is ascending and, since _caseSensitive starts false, case-insensitive.
 */
public class SubSystemCollator extends Collator {
	public static final String SUBSYSTEM_NAME = "subSystemName";
	private String _attribute = null;
	private boolean _sortAscending = true;
	private boolean _caseSensitive;
	private Collator collator;

    /**
     * Constructs default collator.
     */
    public SubSystemCollator(OpenpagesLocale locale)
    {
        this(SUBSYSTEM_NAME, locale);
    }

    /**
     * Constructs default collator with the specified attribute.
     * @param attribute SubSystemCollator.SUBSYSTEM_NAME
     */
    public SubSystemCollator(String attribute, OpenpagesLocale locale)
    {
        _attribute = attribute;
        // Every String comparison, whether called directly or from compare(Object, Object) in
        // case-insensitive mode, is handled by this locale collator.
        collator = Collator.getInstance(locale.getJavaLocale());
        collator.setStrength(Collator.SECONDARY);
    }
    
    /**
     * Sets sort order to ascending.
     */
    public void setSortAscending()
    {
        _sortAscending = true;
    }
    
    /**
     * Sets sort order to descending.
     */
    public void setSortDescending()
    {
        _sortAscending = false;
    }
    
    /**
     * Sets sort order to case-sensitive.
     */
    public void setCaseSensitive()
    {
        _caseSensitive = true;
    }
    
    /**
     * Sets sort order to case-insensitive.
     */
    public void setCaseInsensitive()
    {
        _caseSensitive = false;
    }

    /**
     * Get value using the pre-specified attribute, if present.
     *
     * @param o Valid SubSystem instance to use, if no attribute based value is found.
     *
     * @return Comparable the valid comparison value, or null if o is null
     *
     * @throws IllegalStateException Thrown if no attribute is set.
     * @throws IllegalArgumentException Thrown if the attribute value is not
     * supported.
     */
    protected Comparable getValueToCompare(Object o)
    {
        // A null object yields a null value, which compare() places before every non-null value.
        if (o == null)
        {
            return null;
        }
        else if (StringUtil.isGood(_attribute))
        {
            // Anything other than a SubSystem fails here with a ClassCastException.
            SubSystem subSystem = (SubSystem)o;
            return getAttributeValue(subSystem);
        }
        else
        {
            throw new IllegalStateException("com.exception.invalid.comparison.value");
        }
    }
    
    /**
     * Extract the value from the subSystem object using the _attribute value as a key.
     * <p> The overriding subclass will have to take care of the case when the _attribute value
     * is not part of the 'sub-class'.
     *
     * @param subSystem SubSystem to use for reading the attribute name value.
     *
     * @return Comparable for a valid attribute name.
     *
     * @throws IllegalArgumentException Thrown if the attribute value is not
     * supported.
     */
    protected Comparable getAttributeValue(SubSystem subSystem)
    {
        // The attribute is matched ignoring case, so "SUBSYSTEMNAME" also selects the name.
        if (SUBSYSTEM_NAME.equalsIgnoreCase(_attribute))
        {
            return subSystem.getName();
        }
        else
        {
            throw new IllegalArgumentException("com.exception.unknown.attribute.value");
        }
    }

    /**
     * Compares instance of <code>SubSystem</code> using the specified
     * <code>attribute</code>. Null values sort first.
     *
     * @param o1 SubSystem instance.
     * @param o2 SubSystem instance.
     *
     * @return int negative, 0 or positive depending on the object value.
     */
    public int compare(Object o1, Object o2)
    {
        int result = 0;

        Comparable value1 = getValueToCompare(o1);
        Comparable value2 = getValueToCompare(o2);
        
        // Nulls sort first when ascending. The sign flip below applies to these results too, so
        // when descending nulls sort last.
        if (value1 == null && value2 == null)
        {
            result = 0;
        }
        else if (value1 == null)
        {
            result = -1;
        }
        else if (value2 == null)
        {
            result = 1;
        }
        else
        {
            // Only the case-insensitive mode uses the locale collator. Case-sensitive mode uses
            // String.compareTo, which orders by UTF-16 code unit, so "B" comes before "a".
            if (!_caseSensitive && value1 instanceof String && value2 instanceof String)
            {
                String val1 = (String)value1;
                String val2 = (String)value2;
                result = compare(val1, val2);
            }
            else
            {
                result = value1.compareTo(value2);
            }
        }
        
        // The direction is applied after the comparison, so one flag reverses both the null
        // ordering and the value ordering.
        if (!_sortAscending)
        {
            result = -result;
        }
        
        return result;
    }

  /**
   * Compares two strings using the locale collator.
   */
  public int compare(String source, String target)
  {
    return collator.compare(source, target);
  }

  /**
   * Returns the locale collator's key for the given string.
   */
  public CollationKey getCollationKey(String sourceString)
  {
    return collator.getCollationKey(sourceString);
  }

  public int hashCode()
  {
    return collator.hashCode();
  }

  /**
   * Two instances count as equal only when they are the same object.
   */
  public boolean equals(Object obj)
  {
    if(obj==this)
    	return true;
    return false;
  }
}

/*
 * Orders DependencyWrapper objects by one named attribute, chosen at construction: dependent
 * field, behaviour type or logical operator. compare gets that attribute's value from each object
 * and sorts null values first. It compares two Strings with a locale collator unless case
 * sensitivity is switched on; other values use their natural compareTo order. The sort and case
 * setters change mutable state, so they should be called before the collator is handed to a sort.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.i18n.OpenpagesLocale;

import java.text.CollationKey;
import java.text.Collator;

import org.apache.commons.logging.Log;

/**
 * Collator implementation that compares dependencies by a chosen attribute,
 * using a locale-specific collator for String values.
 * 
 * Performs either case insensitive comparison (default) or case sensitive
 * comparison.
 * 
 */
public class DependencyCollator extends Collator {

    static final Log logger = LoggerFactory.getLogger();
    private String _attribute = null;
    private boolean _sortAscending = true;
    /**
     * Starts false, so comparison is case insensitive until setCaseSensitive is called.
     */
    private boolean _caseSensitive;
    private Collator collator;

    /**
     * Defaults to case insensitive, ascending sort comparison of the dependent
     * field.
     */
    public DependencyCollator(OpenpagesLocale locale) {
        this("dependentField", locale);
    }

    /**
     * Constructor to pass the attribute name to use as a factor
     * 
     * @param attribute
     *            -- the attribute of the target of the comparison to use as the
     *            comparison factor
     */
    public DependencyCollator(String attribute, OpenpagesLocale locale) {
        this._attribute = attribute;
        this.collator = Collator.getInstance(locale.getJavaLocale());
        // SECONDARY strength ignores tertiary differences such as case, so "apple" and "Apple"
        // compare as 0 while accent differences still count.
        this.collator.setStrength(Collator.SECONDARY);
    }

    public void setSortAscending() {
        _sortAscending = true;
    }

    public void setSortDescending() {
        _sortAscending = false;
    }

    public void setCaseSensitive() {
        _caseSensitive = true;
    }

    public void setCaseInsensitive() {
        _caseSensitive = false;
    }

    /**
     * A null object yields null, which compare then orders before any value. A blank attribute
     * throws on the first non-null object.
     */
    protected Comparable getValueToCompare(Object o) {
        Comparable val = null;
        if (o == null) {
            val = null;
        } else if (StringUtil.isGood(_attribute)) {
            DependencyWrapper dependencyWrapper = (DependencyWrapper) o;
            return getAttributeValue(dependencyWrapper);
        } else {
            throw new IllegalStateException("com.exception.invalid.comparison.value");
        }

        return val;
    }


    protected Comparable getAttributeValue(DependencyWrapper dependencyWrapper) {
        // The attribute name is matched ignoring case. An unknown name is only detected here, at
        // the first comparison, not in the constructor.
        if ("dependentField".equalsIgnoreCase(_attribute)) { 
            return dependencyWrapper.getDependentField();
        } else if ("behaviorType".equalsIgnoreCase(_attribute)) {
            return dependencyWrapper.getBehaviorType();
        } else if ("logicalOperator".equalsIgnoreCase(_attribute)) {
            return dependencyWrapper.getOperator();
        } else {
            throw new IllegalArgumentException("com.exception.unknown.attribute.value");
        }
    }

    @Override
    public int compare(Object obj, Object obj1) {
        int result = 0;
        Comparable value = getValueToCompare(obj);
        Comparable value1 = getValueToCompare(obj1);
        if (value == null && value1 == null) {
            result = 0;
        } else if (value == null) {
            result = -1;
        } else if (value1 == null) {
            result = 1;
        } else if (!_caseSensitive && value instanceof String && value1 instanceof String) {
            String val = (String) value;
            String val2 = (String) value1;
            result = compare(val, val2);
        } else {
            result = value.compareTo(value1);
        }
        // The sign is flipped after the null handling, so descending order puts nulls last.
        if (!_sortAscending) {
            result *= -1;
        }
        return result;
    }

    @Override
    public int compare(String obj, String obj1) {
        return this.collator.compare(obj, obj1);
    }

    @Override
    public CollationKey getCollationKey(String key) {
        return this.collator.getCollationKey(key);
    }

    @Override
    public int hashCode() {
        return this.collator.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        return false;
    }

}

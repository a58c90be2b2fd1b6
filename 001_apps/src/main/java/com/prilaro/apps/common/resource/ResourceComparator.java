package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

/**
 * This class can be used for comparing the value of either a property
 * or ResourceSummary attribute between two ResourceFull or ResourceSummary
 * objects.
 */
public class ResourceComparator implements Comparator
{
  // The name of the bundle containing the property
  private String _bundleName = null;

  // The name of the property
  private String _propertyName = null;

  // The name of the ResourceSummary attribute
  private String _summaryAttribute = null;

  // The sort order
  private boolean _sortAscending = true;

  /**
   * Default constructor
   */
  public ResourceComparator() {
      // Compares the "name" summary attribute in ascending order, so only ResourceSummary objects
      // are accepted.
      this( "name", true );
      }

  /**
   * Constructs a Comparator that will compare the values of a certain
   * ResourceSummary attribute (i.e. "name", "creationDate", "modifiedDate").
   */
  public ResourceComparator( String resourceSummaryAttribute ) {
      this( resourceSummaryAttribute, true );
      }

  /**
   * Constructs a Comparator that will compare the values of a certain
   * ResourceSummary attribute (i.e. "name", "creationDate", "modifiedDate").
   *
   * @param resourceSummaryAttribute
   * @param sortAscending Sets sort order
   */
  public ResourceComparator( String resourceSummaryAttribute, boolean sortAscending ) {
      // Only one mode is configured per instance. The summary constructors leave the bundle and
      // property names null, and getValueToCompare picks the mode from which fields are set.
      if( resourceSummaryAttribute == null ) {
          throw new IllegalArgumentException( "ResourceSummaryAttribute is null!" );
          }

      _summaryAttribute = resourceSummaryAttribute;

      _sortAscending = sortAscending;
      }

  /**
   * Constuctor
   * @param bundleName The name of the bundle containing the property
   * @param propertyName The name of the property
   */
  public ResourceComparator( String bundleName, String propertyName ) {
      this( bundleName, propertyName, true );
      }

  /**
   * Constructs a Comparator that will compare the values of a property.
   * 
   * @param bundleName The name of the bundle containing the property
   * @param propertyName The name of the property
   * @param sortAscending Sets the sort order
   */
  public ResourceComparator( String bundleName, String propertyName, boolean sortAscending ) {
      // Both names must be non-null, because property mode is chosen only when both fields are
      // set.
      if( bundleName == null ) {
          throw new IllegalArgumentException( "BundleName is null!" );
          }

      _bundleName = bundleName;

      if( propertyName == null ) {
          throw new IllegalArgumentException( "PropertyName is null!" );
          }

      _propertyName = propertyName;

      _sortAscending = sortAscending;
      }

  /**
   * Sets the sort order to "ascending"
   */
  public void setSortAscending() {
      _sortAscending = true;
      }

  /**
   * Sets the sort order to "descending"
   */
  public void setSortDescending() {
      _sortAscending = false;
      }

  /**
   * Returns the value to be compared.
   *  
   * @param obj
   * @return the value to compare, or null
   */
  protected Comparable getValueToCompare( Object obj ) {
      // A null object has no value to be compared
      if( obj == null ) {
          // A null object yields a null value, which compare() places with the other nulls.
          return null;
          }

      // Determine whether the comparison value has been
      // specified properly, then return the comparison value

      // Bundle name and property name are set if a property
      // value is being compared

      if( _bundleName != null && _propertyName != null ) {
          // Throw IllegalArgumentException for an object which is not a ResourceFull
          if( !( obj instanceof ResourceFull ) ) {
              // Property mode accepts only ResourceFull. Any other type throws rather than sorting
              // as null.
              throw new IllegalArgumentException( "Expected a ResourceFull object, instead got: " + obj.getClass().getName() );
              }

          ResourceFull resource = (ResourceFull)obj;

          return getPropertyValue( resource, _bundleName, _propertyName );
          }
      else if( _summaryAttribute != null ) {

          // Throw IllegalArgumentException for an object which is not a ResourceSummary
          if( !( obj instanceof ResourceSummary ) ) {
              throw new IllegalArgumentException( "Expected a ResourceSummary object, instead got: " + obj.getClass().getName() );
              }

          ResourceSummary resource = (ResourceSummary)obj;

          return getResourceSummaryValue( resource, _summaryAttribute );
          }
      else {
          // Throw an IllegalState exception if comparison value not properly specified
          // by constructor
          throw new IllegalStateException( "No comparison value specified!" );
          }
      }

  /**
   * This method extracts the value of a property for the specified resource.  This comparator
   * can be used to compare the values of a property between Resource objects.
   * 
   * @param resource
   * @param bundleName
   * @param propertyName
   * @return a property value
   */
  protected Comparable getPropertyValue( ResourceFull resource, String bundleName, String propertyName ) {
      // The lookup uses the names given to the constructor.
      Property property = BundlePropertyUtil.findProperty( _bundleName, _propertyName, resource.getBundles() );

      // Return null if we can't find a property
      if( property == null ) {
          // A missing property and a null value both become null, so such resources sort together
          // with the nulls.
          return null;
          }

      Object value = property.getValue();

      if( value == null ) {
          return null;
          }

      // Extract the value to be compared by dataType   

      int dataType = property.getPropertyType().getDataType();

      // Any data type not listed below throws IllegalStateException, so a new data type must be
      // added here before it can be sorted.
      switch( dataType ) {
          // Data type 6 values are cast to Boolean and mapped to 1 for true and 0 for false, so
          // false sorts before true in ascending order.
          case 6:
              // A primitive of Boolean types cannot be compared, so convert
              // it to an Integer and sort as a number.
              Boolean bool = (Boolean)value;

              if( bool ) {
                  return new Integer( 1 );
                  }

              return new Integer( 0 );

          // The stored Integer id is replaced by the name of the matching EnumVal, so values sort
          // by name, not by id. Example: id 2 "Alpha" sorts before id 1 "Beta". An id with no
          // match becomes null.
          case 7:
              // Enumeration values need to be converted to a String which can
              // be successfully compared.

              // The EnumVal is probably more descriptive, but the EnumVal
              // cannot be directly compared.
              int enumValId = ( (Integer)value ).intValue();

              ArrayList enumValues = property.getPropertyType().getEnumType().getValues();

              Iterator iter = enumValues.iterator();

              EnumVal enumVal;

              while( iter.hasNext() ) {
                  enumVal = (EnumVal)iter.next();

                  if( enumValId == enumVal.getValue().intValue() ) {
                      return enumVal.getName();
                      }
                  }

              // If we can't find the enumeration value name, then we have
              // no way to compare the two values
              return null;

          // These values are returned unchanged and must already implement Comparable, otherwise
          // the cast throws ClassCastException.
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 8:
          case 10:
          case 11:
          case 12:

              // No conversions are necessary for these property types
              return (Comparable)value;

          default:
              throw new IllegalStateException( "Unknown dataType: " + dataType );
          }
      }

  /**
   * This method extracts the value of a certain ResourcSummary attribute
   * from the specified resource.  This comparator can be used to compare the
   * values of a certain attribute between ResourceSummary objects.
   * 
   * @param resource
   * @param attribute
   * @return  Resource Summary attribute
   */
  protected Comparable getResourceSummaryValue( ResourceSummary resource, String attribute ) {
      // Names are matched exactly and case-sensitively. The constructors accept any non-null
      // string, so an unknown name fails only at the first comparison.
      if( attribute == null ) {
          throw new IllegalArgumentException( "ResourceSummary attribute is null!" );
          }
      else if( "name".equals( attribute ) ) {
          return resource.getName();
          }
      else if( "contentTypeId".equals( attribute ) ) {
          return resource.getContentTypeId();
          }
      else if( "creationDate".equals( attribute ) ) {
          return resource.getCreationDate();
          }
      else if( "modifiedDate".equals( attribute ) ) {
          return resource.getModifiedDate();
          }
      else {
          // Throw IllegalArgumentException for unknown ResourceSummary attribute
          throw new IllegalArgumentException( "Unknown ResourceSummary attribute: " + attribute );
          }
      }

  /**
   * Returns an integer value indicating the comparison result of two objects. If the value is
   * less than zero the first object is less than the second, zero indicates equality and a
   * value greater than zero indicates that the second object is less than the first.
   * If both objects are null, both are "equal."  If one is null, then the null value
   * is always "less than" the non-null value.  Ths ensures that null vales are always
   * at the beginning of the sort and can be filtered out.    
   * @param obj1 First value to compare with
   * @param obj2 Second value to compare with
   * @return Integer indicating comparison
   */
  public int compare( Object obj1, Object obj2 ) {
      // Both values are extracted first, so a wrong object type throws out of compare() even when
      // the other argument is null.
      Comparable value1 = getValueToCompare( obj1 );
      Comparable value2 = getValueToCompare( obj2 );

      int result;

      // Nulls sort first in ascending order. Because the sign is flipped below, they sort last in
      // descending order.
      if( value1 == null && value2 == null ) {
          result = 0;
          }
      else if( value1 == null ) {
          // If one value is null, the null value is always "less than"
          result = -1;
          }
      else if( value2 == null ) {
          // If one value is null, the null value is always "less than"
          result = 1;
          }
      else {
          // compareTo may return any magnitude; only the sign is used.
          result = value1.compareTo( value2 );
          }

      // If we want descending order, then flip the sign of the result      
      if( _sortAscending == false ) {
          result *= -1;
          }

      return result;
      }

  /**
   * @param obj
   * @return boolean indicating if objects are equals
   */
  public boolean equals( Object obj ) {
      // Two comparators are equal only when they are the same instance, even if configured
      // identically.
      if( obj == this ) {
          return true;
          }

      return false;
      }
}

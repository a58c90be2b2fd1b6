package com.prilaro.apps.common.tools.fastmap.opresource.property;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * PropertyValueBase is the base class describing a Property/propertyValue
 * or a nestedProperty/nestedPropertyValue
 * Examples:
 * a full xml snippet for US might look like this:
 * <nestedProperty name="country"><nestedPropertyValue name="US"/></nestedProperty>
 * a full xml snippet for a single value multi-select csv list might look like this:
 * <property name="propertyName1"><propertyValue name="aValue"/></property>
 * a full xml snippet for a multi-value multi-select csv list might look like this:
 * <property name="propertyName1"><propertyValue name="aValue1"/><propertyValue name="aValue2"/></property>
 */
public abstract class PropertyValueBase {

  private String key = null;
  private String bundleName = null;
  private String propertyName = null;
  // this is where sub-classes will stick their actual values
  protected Object value = null;

  // default constructor not allowed
  private PropertyValueBase() {}

  // Constructor accepting the FULL property identifying name as a String
  // i.e. PropertyAliasBundle.PropertyName
  public PropertyValueBase(String key) {
    super();
    setKey(key);
    // The key is split at its first dot: "B.P.N" gives bundle "B" and property name "P.N". With no
    // dot, both stay null. A null key throws here, after it has already been stored.
    int i = key.indexOf(".");
    if (i > -1) {
      setBundleName(key.substring(0, i));
      setPropertyName(key.substring(i + 1));
    }
  }

  public String getKey() {
    return key;
  }
  public void setKey(String key) {
    this.key = key;
  }
  public String getBundleName() {
    return bundleName;
  }
  public void setBundleName(String bundleName) {
    this.bundleName = bundleName;
  }
  public String getPropertyName() {
    return propertyName;
  }
  public void setPropertyName(String propertyName) {
    this.propertyName = propertyName;
  }

  /**
   * Abstract Method. A sub-class must implement this for either a simple or multi value property.
   *
   * @param str The string value that should be set into this field.
   */
  public abstract void setValue(String str);

  /**
   * The runtime type is set by the subclass: a List for multi-value, a String or null for simple.
   */
  public Object getValue() {
    return value;
  }

  /**
   * Method to produce a string representation of the value associated with this property.
   *
   * @return A string of the values associated with this property value.
   */
  public abstract String toString();

  /**
   * This will add a node, whose structure is either
   * <property name=""><propertyValue name=""/><propertyValue name=""/></property>
   * OR
   * <nestedProperty name=""><nestedPropertyValue name=""/><nestedPropertyValue name=""/></nestedProperty>
   * depending on the property name
   *
   * @param doc
   *          Document to which this PropertyValue will be added.
   * @return Node of type property or nestedProperty with all it's value nodes.
   */
  public abstract Element getXML(Document doc);

}

package com.prilaro.apps.common.tools.fastmap.opresource.property;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * PropertyValueSimple is a class describing a Property which doesn't support multiple values, so only has one propertyValue/nestedPropertyValue
 */
public class PropertyValueSimple extends PropertyValueBase {

  /**
   * Stored as given, and null is allowed.
   */
  public void setValue(String str) {
    this.value = str;
  }

  /**
   * A null value becomes "", so getXML always writes a name attribute.
   */
  public String toString() {
    if (this.value == null) {
      return "";
    } else {
      return this.value.toString();
    }
  }

  /**
   * Constructor accepting the FULL property identifying name.
   *
   * @param key The whole string identifying the property, typically of the form PropertyAliasBundle.PropertyName.
   */
  public PropertyValueSimple(String key) {
    super(key);
  }

  /**
   * Constructor accepting the FULL property identifying name.
   *
   * @param key The whole string identifying the property, typically of the form PropertyAliasBundle.PropertyName.
   */
  public PropertyValueSimple(String key, String str) {
    super(key);
    this.setValue(str);
  }

  /**
   * The nesting test uses the property name, not the key. For example, key "B.P.N" has property
   * name "P.N" and yields nestedProperty "N"; the "P" part is not written. The key must contain a
   * dot, or getPropertyName is null and this throws.
   */
  public Element getXML(Document doc) {
    // see if we are a nested property or not
    int i = this.getPropertyName().indexOf(".");
    if (i > -1) {
      Element propNode = doc.createElement("nestedProperty");
      // we have nested naming, so strip out the first portion
      propNode.setAttribute("name", this.getPropertyName().substring(i + 1));

      Element newPropertyValueNode = doc.createElement("nestedPropertyValue");
      newPropertyValueNode.setAttribute("name", this.toString());
      propNode.appendChild(newPropertyValueNode);

      return propNode;
    } else {
      Element propNode = doc.createElement("property");
      propNode.setAttribute("name", this.getPropertyName());
      Element newPropertyValueNode = doc.createElement("propertyValue");
      newPropertyValueNode.setAttribute("name", this.toString());
      propNode.appendChild(newPropertyValueNode);
      return propNode;
    }
  }

}

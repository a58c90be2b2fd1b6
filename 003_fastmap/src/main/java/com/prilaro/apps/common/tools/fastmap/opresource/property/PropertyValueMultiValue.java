package com.prilaro.apps.common.tools.fastmap.opresource.property;

import com.prilaro.apps.common.tools.fastmap.util.OPUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * PropertyValueMultiValue is a class describing a Property which supports multiple values.
 * Includes things like:
 * <property name="propertyName"><propertyValue name="aValue"/></property>
 * <property name="propertyName"><propertyValue name="aValue1"/><propertyValue name="aValue2"/></property>
 */
public class PropertyValueMultiValue extends PropertyValueBase {

  public List getValues() {
    return (List) this.value;
  }

  public void setValues(List values) {
    this.value = values;
  }
  /**
   * Sets the values to a list holding the given string, or to an empty list
   * if the string is blank.
   *
   * @param str The string value that should be set into this field.
   */
  public void setValue(String str) {
    // The stored list is always replaced: a blank string gives an empty list, not null.
    List list = new ArrayList();
    if (!OPUtil.isBlank(str)) {
      list.add(str);
      setValues(list);
    }
    setValues(list);
  }

  /**
   * The list is stored as given. toString accepts null, but getXML needs a non-null list of
   * Strings.
   */
  public PropertyValueMultiValue(String name, List values) {
    super(name);
    setValues(values);
  }

  public Element getXML(Document doc) {
    Element propNode = doc.createElement("property");
    propNode.setAttribute("name", this.getPropertyName());

    // create a Node for each of the values
    Iterator itr = this.getValues().iterator();
    while (itr.hasNext()) {
      // Each element is cast to String, so a list with any other type throws here.
      String str = (String) itr.next();
      Element newPropertyValueNode = doc.createElement("propertyValue");
      newPropertyValueNode.setAttribute("name", str);
      propNode.appendChild(newPropertyValueNode);
    }

    return propNode;
  }

  /**
   * String representation of this Property Value MultiValue, produces a semicolon delimited list,
   * or null if there are no values.
   */
  public String toString() {
    // Values are joined without escaping. For example, ["A","B"] gives "A;B", and a value that
    // itself contains ';' cannot be told apart. A null list, an empty list or [""] all give null.
    StringBuilder build = new StringBuilder();
    List values = this.getValues();
    if (values != null) {
      for (int i = 0; i < values.size(); i++) {
        if (i > 0) {
          build.append(";");
        }
        build.append(values.get(i));
      }
    }
    if (build.length() == 0) {
      return null;
    }
    return build.toString();
  }
  
}

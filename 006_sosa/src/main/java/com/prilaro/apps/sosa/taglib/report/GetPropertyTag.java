package com.prilaro.apps.sosa.taglib.report;

import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.Version;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;

/**
 * Reads one property, named as bundle.property, from a resource's latest version and either prints
 * its display value or stores it under id.
 */
public class GetPropertyTag extends SosaReportTag {

  final static String componentName = "GetPropertyTag";

  private static Log logger = LoggerFactory.getLogger(GetPropertyTag.class.getName());

  private String _id;
  private String _property;
  private String _bundle;
  private String _defaultValue;
  private ResourceNode _resourceNode;

  public GetPropertyTag() {
    super();
    initState();
  }

  /**
   * Returns the value of the attribute 'id'
   * 
   * @return a String representing the value of the 'id' atribute
   */
  public String getId() {
    return _id;
  }

  /**
   * Set the value of the attribute 'id'
   * 
   * @param id
   *          a String representing the value of the 'id' atribute
   */
  public void setId(String id) {
    this._id = id;
  }

  /**
   * Returns the value of the attribute 'property'
   * 
   * @return a String of the form bundle.property
   */
  public String getProperty() {
    // Gives "null.null" when setProperty did not receive at least two parts.
    return _bundle + "." + _property;
  }

  /**
   * Set the value of the attribute 'property'
   * 
   * @param property
   *          a String of the form bundle.property
   */
  public void setProperty(String property) {

    // Fewer than two parts clears both bundle and property, so lookups then find nothing. Parts
    // after the second are ignored.
    ArrayList temp = StringUtil.split(property, ".");

    if (temp.size() < 2) {
      _bundle = null;
      _property = null;
    } else {
      _bundle = (String) temp.get(0);
      _property = (String) temp.get(1);
    }

    temp = null;
  }

  /**
   * Returns the value of the attribute 'resourceNode'
   * 
   * @return ResourceNode representing the value of the resourceNode attribute
   */
  public ResourceNode getResourceNode() {
    return _resourceNode;
  }

  /**
   * Set the value of the attribute 'resourceNode'
   * 
   * @param resourceNode
   *          ResourceNode representing the value of the resourceNode attribute
   */
  public void setResourceNode(ResourceNode resourceNode) {
    this._resourceNode = resourceNode;
  }

  /**
   * Returns the value of the attribute 'defaultValue'
   * 
   * @return a String used when a non-enum property has no value
   */
  public String getDefaultValue() {
    return _defaultValue;
  }

  public void setDefaultValue(String defaultValue) {
    this._defaultValue = defaultValue;
  }

  public int doStartTag()
          throws JspException {

    if (logger.isDebugEnabled()) {
      logger.debug("Entered doStartTag() ...");
    }

    super.doStartTag();

    return EVAL_BODY_INCLUDE;
  }

  /**
   * Tells the container to invoke this tag's logic when the element's tail is
   * encountered.
   * 
   * @return an int representing whether to continue processing
   * @exception javax.servlet.jsp.JspException
   *              if an exception occurs
   */
  public int doEndTag() throws JspException {

    if (logger.isDebugEnabled()) {
      logger.debug("Entered doEndTag() ...");
    }

    try {

      String property = fetchProperty();

      // The stored value is raw; only the printed form is HTML-escaped, so pages reading the
      // variable must escape it themselves.
      if (_id != null) {
        if (logger.isDebugEnabled()) {
          logger.debug("The id attribute was specified. Setting id attribute.");
        }
        pageContext.setAttribute(_id, property, PageContext.PAGE_SCOPE);
      } else {
        if (logger.isDebugEnabled()) {
          logger.debug("The id attribute was not specified. Outputting values to screen.");
        }
        pageContext.getOut().println(StringEscapeUtils.escapeHtml(property));
      }

      return EVAL_PAGE;

    } catch (Exception e) {
      if (logger.isErrorEnabled()) {
        logger.error("Problem in getProperty Taglib: " + e.toString());
      }
      throw new JspException(e.toString());
    }
  }

  /**
   * Replaces this tag's resourceNode and property attributes as a side effect before the lookup.
   */
  public String fetchProperty(ResourceNode resourceNode, String property)
          throws Exception {

    if (logger.isDebugEnabled()) {
      logger.debug("\n\n**** fetchProperty received: " + property + " ****\n\n");
    }

    this.setResourceNode(resourceNode);
    this.setProperty(property);

    return fetchProperty();
  }

  public String fetchProperty()
          throws Exception {

    // _resourceNode must be non-null. A missing resource, latest version or bundle list yields ""
    // rather than _defaultValue.
    Resource resource = _resourceNode.getResource();

    List<Bundle> bundles = null;

    if (resource != null) {
      Version version = resource.getLatestVersion();
      if (version != null) {
        bundles = version.getBundles();
      }
    }

    if (bundles == null) {
      return "";
    }

    init();

    Property property = null;

    String propertyValue = "";

    property =
      BundlePropertyUtil.findProperty(_bundle, _property, bundles);

    // An unmatched bundle or property also yields "", not _defaultValue.
    if (property == null) {
      return "";
    }

    PropertyType propertyType = property.getPropertyType();

    // Data type 7 is an enumeration
    if (propertyType.getDataType() == 7) {

      // Handle Enum being Multi-selectable
      if (propertyType.getIsMultiValued()) {

        if (logger.isDebugEnabled()) {
          logger.debug("\n\n**** Found matching property. Type: Multi-Value Enum ****\n\n");
        }

        // Each stored value is parsed as an int and mapped to its label; a non-numeric entry
        // throws NumberFormatException. Labels are joined with ", ", so labels A and C build ", A,
        // C".
        ArrayList values = (ArrayList) property.getValue();
        if (values != null) {
          for (int v = 0; v < values.size(); v++) {
            int intValue = Integer.valueOf(values.get(v).toString()).intValue();
            EnumType enumType = propertyType.getEnumType();
            propertyValue += (", " + SOXUtil.getEnumValLabel(enumType, intValue, request));
          }
          // Removes the leading ", " left by the first label, turning ", A, C" into "A, C"; an
          // empty list stays "".
          if (propertyValue.length() > 2) {
            propertyValue =
              propertyValue.substring(2);
          }
        } else {
          propertyValue = "";
          if (logger.isDebugEnabled()) {
            logger.debug("Null values received for " + resource.getName() + "  Property: " +
                         _property);
          }
        }

        // Handle single select Enum
      } else {

        if (logger.isDebugEnabled()) {
          logger.debug("\n\n**** Found matching property.  Type: Enum ****\n\n");
        }

        Object value = property.getValue();

        // A single enum with no value gives "", not _defaultValue.
        if (value == null) {
          propertyValue = "";
        } else {
          int intValue = Integer.valueOf(value.toString()).intValue();
          EnumType enumType = propertyType.getEnumType();
          propertyValue = SOXUtil.getEnumValLabel(enumType, intValue, request);
        }
      }

      // Handle all other data types
    } else {

      if (logger.isDebugEnabled()) {
        logger.debug("\n\n**** Found matching property. Type: " + propertyType.getDataType() +
                     " ****\n\n");
      }

      Object temp = property.getValue();

      // _defaultValue applies only to non-enum properties whose value is null.
      if (temp == null) {
        propertyValue = _defaultValue;
      } else {
        propertyValue = temp.toString();
      }
    }

    if (logger.isDebugEnabled()) {
      logger.debug("\n\n**** Returning property value: " + propertyValue + " ****\n\n");
    }

    // Covers a null _defaultValue or a null label, so this method never returns null.
    if (propertyValue == null)
      propertyValue = "";

    return propertyValue;
  }

  /**
   * Initialize tag state to default values.
   */
  protected void initState() {
    _id = null;
    _resourceNode = null;
    _property = null;
    _bundle = null;
    // The default value starts as "", so an unset attribute prints nothing.
    _defaultValue = "";
  }

  /**
   * Resets the tag state.
   */
  public void release() {
    initState();
    super.release();
  }

}

package com.prilaro.apps.common.ui;

import com.prilaro.apps.common.fielddependency.FieldDependenciesBean;
import com.prilaro.apps.common.fielddependency.FieldDependencyBean;
import com.prilaro.apps.common.propertyForm.EnumValWrapper;
import com.prilaro.apps.common.propertyForm.PropertyFormUtil;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ObjectContextUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.GenericRuntimeException;
import com.prilaro.aurora.webapp.taglib.aurora.DojoEncode;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * This class is a collection of utility methods used for integrating OpenPages data objects with Dojo-based widgets.
 * 
 */
public class WidgetUtil
{
  /**
   * The constant name is spelled as it stands. The attribute holds a List of scripts, or
   * Boolean.FALSE once they have been emitted.
   */
  private static final String            REQUEST_ATTRIBUTE_PARTIAL_PAGE_SCRITPS = "partialPageScripts";

  private static final String            REQUEST_ATTRIBUTE_DOJO_WIDGET_IDS = "dojoWidgetIds";

  /**
   * This uses the same name as the request attribute but a different scope. The session copy holds
   * the joined ID string, not the List.
   */
  private static final String            SESSION_ATTRIBUTE_DOJO_WIDGET_IDS = "dojoWidgetIds";

  /**
   * Session attribute name for the stack of Dojo widget UI field IDs.
   */
  public static final String             SESSION_ATTRIBUTE_DOJO_WIDGET_ID_STACK = "dojoWidgetIdStack";

  /**
   * Suffix used for the IDs of "container" elements that contain the rendered UI field widgets.
   */
  public static final String             WIDGET_CONTAINER_SUFFIX = ".widget";

  /**
   * Suffix used for the IDs of elements that render the UI fields' labels.
   */
  public static final String             WIDGET_LABEL_SUFFIX = ".label";

  /**
   * This helper converts special characters to escape sequences which can be used
   * safely within Javascript string literals
   */
  private static final DojoEncode        _dojoEncoder = new DojoEncode();


  /**
   * This is just a convenience method for accessing {@link HtmlStringUtil#prepareFormFieldId(IDisplayDataContainer)}.
   * 
   * @param displayContainer
   *          The data object that contains all of the state and meta-data for an OpenPages field
   * 
   * @return the ID of the widget field that should be used
   */
  public static String getWidgetFormFieldId(IDisplayDataContainer displayContainer)
  {
    return HtmlStringUtil.prepareFormFieldId(displayContainer);
  }


  /**
   * Returns the IDs of the input fields that the displayed field's widget consists of.
   * 
   * @param displayContainer
   *          The data object that contains all of the state and meta-data for an OpenPages field
   * 
   * @return The List of input field IDs that the param's widget consists of. Returns an empty List if there are no
   *         input fields (e.g., a computed or derived field).
   */
  @SuppressWarnings("deprecation")
  public static List<String> getWidgetInputIds(IDisplayDataContainer displayContainer)
  {
    boolean isDerived = BundlePropertyUtil.isDerivedField(displayContainer.getBundleName(),
      displayContainer.getPropertyName());
    List<String> inputIds = new ArrayList<String>();

    // Read-only computed fields and derived fields have no input element, so the list stays empty
    // for them.
    if (!BundlePropertyUtil.isReadOnlyComputedField(displayContainer.getProperty().getPropertyType()) && !isDerived)
    {
      inputIds.add(getWidgetFormFieldId(displayContainer));
    }

    return inputIds;
  }


  /**
   * Returns the ID of the container that should be used for the rendered widget: the widget's form field ID followed
   * by {@link #WIDGET_CONTAINER_SUFFIX}.
   * 
   * @param displayContainer
   *          The data object that contains all of the state and meta-data for an OpenPages field
   * 
   * @return the ID of the container that will contain the field's widget(s)
   */
  public static String getWidgetContainerId(IDisplayDataContainer displayContainer)
  {
    return getWidgetFormFieldId(displayContainer) + WIDGET_CONTAINER_SUFFIX;
  }


  /**
   * Following a policy of associating labels with rendered widget fields, the return value represents the name of the
   * label tag that should be used for the rendered field.
   * 
   * @param displayContainer
   *          The data object that contains all of the state and meta-data for an OpenPages field
   * 
   * @return the ID that should be be used for the label tag that should be rendered to accompany the field
   */
  public static String getWidgetLabelId(IDisplayDataContainer displayContainer)
  {
    return getWidgetFormFieldId(displayContainer) + WIDGET_LABEL_SUFFIX;
  }


  /**
   * This method returns the field ID of the widget that is the target of the supplied dependency.
   * 
   * @param dependency
   *          a server-side representation of a dependency
   * @param originalFieldIdMap
   *          A map from PropertyTypeIds to field IDs. If the map is null, the field ID is built from the
   *          dependency's content type ID and property type ID.
   * 
   * @return The field ID on the page of the widget field that is the target of the supplied dependency
   */
  public static String getFormFieldId(Controller dependency, Map<String, String> originalFieldIdMap)
  {
    String fieldId;

    if (originalFieldIdMap == null)
    {
      // The content type ID comes first here, which is the reverse of the order used by
      // buildFieldId.
      fieldId = dependency.getContentTypeId().toString() + "." + dependency.getPropertyTypeId().toString();
    }
    else
    {
      // Returns null when the map has no entry for the property type ID.
      fieldId = originalFieldIdMap.get(dependency.getPropertyTypeId().toString());
    }

    return fieldId;
  }


  /**
   * Serialize the IDs and URL-encoded values of the supplied original field values into the form
   * <code>id=value1,value2&amp;id2=...</code>.
   * 
   * @return the serialized representation of the original values
   */
  @SuppressWarnings("deprecation")
  public static String serializeOriginalValues(Map<String, String[]> originalFieldIdsAndValues)
  {
    StringBuilder originalValuesSerializedForm = new StringBuilder();

    for (Iterator<Map.Entry<String, String[]>> itr = originalFieldIdsAndValues.entrySet().iterator(); itr.hasNext();)
    {
      Map.Entry<String, String[]> entry = itr.next();
      String inputElementId = entry.getKey();
      String[] inputElementValues = entry.getValue();
      List<String> encodedInputElementValues = new ArrayList<String>();

      // A null value array throws NullPointerException here. An empty array produces "id=" with
      // nothing after the equals sign.
      for (String nextValue : inputElementValues)
      {
        if (StringUtil.isGood(nextValue))
        {
          try
          {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run. URLEncoder turns a space into '+'. For example, {f1:["a b",""],
            // f2:["x"]} gives f1=a+b,&f2=x.
            encodedInputElementValues.add(URLEncoder.encode(nextValue, "UTF-8"));
          }
          catch (UnsupportedEncodingException e)
          {
            throw new GenericRuntimeException(e);
          }
        }
        else
        {
          // need a place holder if the value is an empty string
          encodedInputElementValues.add("");
        }
      }
      // Keys are appended without encoding, and entry order follows the map's iteration order.
      originalValuesSerializedForm.append(inputElementId);
      originalValuesSerializedForm.append("=");
      originalValuesSerializedForm.append(StringUtil.join(encodedInputElementValues, ","));

      if (itr.hasNext())
      {
        originalValuesSerializedForm.append("&");
      }
    }

    return originalValuesSerializedForm.toString();
  }
  
  /**
   * This method returns <code>true</code> if the specified data object has a <i>behavior</i> declaration for it
   * with a specific behavior type. 
   * 
   * @param displayContainer The data object being checked
   * @param dependencyBehaviorType The behavior that must match for <code>true</code> to be returned. One
   * of the values listed for {@link FieldDependencyBean#getBehavior()}.
   * 
   * @return <code>true</code> if the field represented by the first param does have such a declaration
   */
  @SuppressWarnings("deprecation")
  public static boolean hasDependencyOfType(IDisplayDataContainer displayContainer, String dependencyBehaviorType)
  {
    FieldDependenciesBean dependency = displayContainer.getDependencyDefinition();

    if (dependency != null && dependency.getDependencies() != null)
    {
      for (FieldDependencyBean nextBeanForField : dependency.getDependencies())
      {
        // The match is exact and case-sensitive, and the first matching behavior returns true.
        if (nextBeanForField.getBehavior().equals(dependencyBehaviorType))
        {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Add a widget's id to the request attribute that holds all dojo widget's ids on a page.
   * @param id widget's id
   * @param request
   */
  public static void addDojoWidgetId(String id, HttpServletRequest request)
  {
    @SuppressWarnings("unchecked")
    List<String> dojoWidgetIds = (List<String>) request.getAttribute(REQUEST_ATTRIBUTE_DOJO_WIDGET_IDS);

    if (dojoWidgetIds == null)
    {
      dojoWidgetIds = new ArrayList<String>();
      request.setAttribute(REQUEST_ATTRIBUTE_DOJO_WIDGET_IDS, dojoWidgetIds);
    }

    // Duplicate IDs are dropped and insertion order is kept. The contains check is a linear scan
    // of the list.
    if (!dojoWidgetIds.contains(id))
    {
      dojoWidgetIds.add(id);
    }
  }
  
  /**
   * Get all dojo widget ids on a page.
   * @param request
   * @return form fields ids in a String separated by comma
   */
  public static String getDojoWidgetIds(HttpServletRequest request)
  {
   @SuppressWarnings("unchecked")
    List<String> dojoWidgetIds = (List<String>) request.getAttribute(REQUEST_ATTRIBUTE_DOJO_WIDGET_IDS);

    if (dojoWidgetIds != null)
    {
      StringBuffer buffer = new StringBuffer();

      for (Iterator<String> itr = dojoWidgetIds.iterator(); itr.hasNext();)
      {
        // IDs are single-quoted and joined by a comma and CRLF, so IDs a and b give 'a',\r\n'b'.
        // The string is also written to the session on every call so the fallback below can reuse
        // it.
        buffer.append("'").append(itr.next()).append("'");

        if (itr.hasNext())
        {
          buffer.append(",").append("\r\n");
        }
      }
      String dojoWidgetIdsStr = buffer.toString();
      request.getSession().setAttribute(SESSION_ATTRIBUTE_DOJO_WIDGET_IDS, dojoWidgetIdsStr);
      return dojoWidgetIdsStr;
    }
    else
    {
      // With no widgets registered in this request, the IDs stored in the session by the last call
      // that had IDs are reused, but only when the request carries action errors. Otherwise the
      // result is an empty string.
      if (RequestUtil.getActionErrors(request).size() > 0)
      {
        String prevDojoWidgetIds = (String) request.getSession().getAttribute(SESSION_ATTRIBUTE_DOJO_WIDGET_IDS);
        
        return prevDojoWidgetIds != null ? prevDojoWidgetIds : "";
      }
      else
      {
        return "";
      }
    }
  }

  
  /**
   * This method converts the type of Javascript object notation that Dojo requires into a string literal.
   * 
   * @param attributes
   *          A Map of attributes to be serialized.
   * 
   * @return The serialized representation
   */
  public static String serializeDojoAttributes(Map<String, Object> attributes)
  {
    // Defaults to single quotes around string values.
    return WidgetUtil.serializeDojoAttributes(attributes, '\'');
  }

  /**
   * This method converts the type of Javascript object notation that Dojo requires into a string literal.
   * 
   * @param attributes
   *          A Map of attributes to be serialized.
   * @param quoteChar the character to use when outputting quotes around attribute values
   * 
   * @return The serialized representation
   */
  public static String serializeDojoAttributes(Map<String, Object> attributes, Character quoteChar)
  {
    StringBuilder serializedString = new StringBuilder();
    
    serializedString.append("{");

    for (Iterator<Map.Entry<String, Object>> attributesItr = attributes.entrySet().iterator(); attributesItr.hasNext();)
    {
      Map.Entry<String, Object> attribute = attributesItr.next();
      
      // output the unquoted attribute name.  Note that the keys are expected to be legit JS identifiers, so
      // quoting them is not necessary.
      serializedString.append(attribute.getKey());
      serializedString.append(":");
      
      Object value = attribute.getValue();
      
      if (value instanceof String)
      {
        String valueStr = _dojoEncoder.encode((String)value);
       
        serializedString.append(quoteChar).append(valueStr).append(quoteChar);
      }
      else if (value instanceof Integer)
      {
        serializedString.append(((Integer)value).toString());
      }
      else if (value instanceof Long)
      {
        serializedString.append(((Long)value).toString());
      }
      else if (value instanceof Boolean)
      {
        serializedString.append(((Boolean)value).toString());
      }
      else if (value instanceof List)
      {
        // List elements must be Maps or Strings, and anything else fails the String cast in
        // serializeList. String elements are always wrapped in single quotes, whatever quoteChar
        // is.
        serializeList((List) value, serializedString);
      }
      else if (value instanceof String[])
      {
        serializeList(Arrays.asList((String[]) value), serializedString);
      }
      else if (value instanceof Map)
      {
        // Nested maps keep the caller's quoteChar. For example, {a:'x',n:3,m:{b:true}} is produced
        // from a map holding "x", 3 and a nested map.
        String embeddedMap = WidgetUtil.serializeDojoAttributes((Map) value, quoteChar);

        serializedString.append(embeddedMap);
      }
      else
      {
        // A null attribute value also ends up here, where getClass() throws NullPointerException.
        // Values must be one of the types handled above.
        throw new GenericRuntimeException("Unhandled type:  " + value.getClass().getName());
      }
      
      if (attributesItr.hasNext())
      {
        serializedString.append(",");
      }
    }
    
    serializedString.append("}");
    
    return serializedString.toString();
  }
  
  public static void addScriptForPartialPageRefresh(String script, HttpServletRequest request)
  {
    // Must run before getScriptsForPartialPageRefresh in the same request. After that call the
    // attribute holds Boolean.FALSE, and this cast throws ClassCastException.
    @SuppressWarnings("unchecked")
    List<String> scripts = (List<String>) request.getAttribute(REQUEST_ATTRIBUTE_PARTIAL_PAGE_SCRITPS);
    
    if (scripts == null)
    {
      scripts = new ArrayList<String>();
      request.setAttribute(REQUEST_ATTRIBUTE_PARTIAL_PAGE_SCRITPS, scripts);
    }
    
    scripts.add(script);
  }
  
  public static String getScriptsForPartialPageRefresh(HttpServletRequest request)
  {
    // On a full page load this returns before the accumulator is marked as spent, so the
    // once-per-request rule applies only to partial page refreshes.
    if (!ObjectContextUtil.getIsPartialPageRefresh(request))
    {
      return "";
    }
    
    StringBuilder scriptForPartialPageRefresh = new StringBuilder();
    
    Object scriptRequestAttribute = request.getAttribute(REQUEST_ATTRIBUTE_PARTIAL_PAGE_SCRITPS);
    
    if (scriptRequestAttribute != null)
    {
      // The accumulator attribute holds either the List of scripts or Boolean.FALSE once the
      // scripts have been emitted. The identity check against Boolean.FALSE makes a second call in
      // the same partial-refresh request throw instead of emitting the scripts twice.
      if (scriptRequestAttribute == Boolean.FALSE)
      {
        throw new GenericRuntimeException("Should only call WidgetUtil.getScriptsForPartialPageRefresh() once per request");
      }
      
      @SuppressWarnings("unchecked")
      List<String> scripts = (List<String>) scriptRequestAttribute;
  
      // Scripts are concatenated with no separator, so each script has to end its own statements.
      // An empty list still produces an empty script element.
      scriptForPartialPageRefresh.append("<script language=\"Javascript\" type=\"text/javascript\">");
      scriptForPartialPageRefresh.append(StringUtil.join(scripts, ""));
      scriptForPartialPageRefresh.append("</script>");
    }
    
    // mark the script accumulator as "spent"
    request.setAttribute(REQUEST_ATTRIBUTE_PARTIAL_PAGE_SCRITPS, Boolean.FALSE);
    
    return scriptForPartialPageRefresh.toString();
  }
  
  private static void serializeList(List value, StringBuilder serializedString)
  {
    serializedString.append("[");
    
    for (Iterator<Object> listItr = value.iterator(); listItr.hasNext();)
    {
      Object elem = listItr.next();
      
      if (elem instanceof Map)
      {
        // Maps inside lists are serialized with the default single quote, not the quote character
        // of the enclosing call.
        String embeddedMap = serializeDojoAttributes((Map) elem);

        serializedString.append(embeddedMap);
      }
      else
      {
        serializedString.append("'").append((String) elem).append("'");
      }
      
      if (listItr.hasNext())
      {
        serializedString.append(",");
      }
    }
    
    serializedString.append("]");
  }

  public static String getLongStringPopupId(IDisplayDataContainer displayContainer)
  {
    StringBuilder id = new StringBuilder();
    
    id.append(displayContainer.getContentTypeId());
    id.append(":");
    // In create mode the resource has no ID yet, so "new" takes its place, giving <content
    // type>:new:<property type>.
    id.append("create".equals(displayContainer.getMode()) ? "new" : displayContainer.getResourceId());
    id.append(":");
    id.append(displayContainer.getPropertyTypeId());
    
    return id.toString();
  }

  @SuppressWarnings("deprecation")
  public static String getPopupFieldTitle(IDisplayDataContainer displayContainer)
  {
    // In create mode only the raw label is used. Otherwise the label and the object name are
    // passed as arguments 0 and 1 to the "com.title.format.view.report" message.
    if ("create".equals(displayContainer.getMode()))
    {
      return displayContainer.getRawLabel();
    }
    else
    {
      Object[] args = { displayContainer.getRawLabel(), displayContainer.getName() };
      
      return StringUtil.formatMessage(displayContainer.getMessages().get("com.title.format.view.report"), args);
    }
  }
  
  /**
   * Returns the maximum and minimum popup height and width in pixels. The property type's "Height" and "Width"
   * attributes are used when they are integers; otherwise the values come from the registry, with hard-coded
   * defaults.
   * 
   * @param propertyType PropertyType to scan for height and width attributes
   * @return Map containing minHeight, maxHeight, minWidth and maxWidth values
   */
  public static Map<String, Integer> getPopupHeightAndWidth(PropertyType propertyType)
  {
    int min;
    int max;
    
    // check for static height for this field
    String height = propertyType.getComputationHandlerAttributeValue("Height");

    // An integer Height pins both limits to the same value, so "300" gives minHeight = maxHeight =
    // 300. Otherwise the registry values are used, with defaults of 250 and 375.
    if (StringUtil.isInteger(height))
    {
      min = max = Integer.parseInt(height);
    }
    else
    {
      min = Registry.getIntValue("/OpenPages/Applications/Common/Reporting Fragments/Popup/Minimum Height", 250);
      max = Registry.getIntValue("/OpenPages/Applications/Common/Reporting Fragments/Popup/Maximum Height", 375);
    }

    int maxWidth;
    int minWidth;
    
    // check for static width for this field
    String width = propertyType.getComputationHandlerAttributeValue("Width");

    // Width is decided independently of height, so a field may fix one dimension and leave the
    // other to the registry (defaults 350 to 575).
    if (StringUtil.isInteger(width))
    {
      maxWidth = minWidth = Integer.parseInt(width);
    }
    else
    {
      maxWidth = Registry.getIntValue("/OpenPages/Applications/Common/Reporting Fragments/Popup/Maximum Width", 575);
      minWidth = Registry.getIntValue("/OpenPages/Applications/Common/Reporting Fragments/Popup/Minimum Width", 350);
    }

    Map<String, Integer> retval = new HashMap<String, Integer>();

    retval.put("maxWidth", maxWidth);
    retval.put("maxHeight", max);
    retval.put("minWidth", minWidth);
    retval.put("minHeight", min);

    return retval;
  }

  /**
   * Maps the input IDs of the enum values that are among the field's original system values to their enum value IDs.
   * Only list and radio button/checkbox fields produce entries.
   * 
   * @param displayContainer
   * @return map of input ID to a single-element array holding the enum value ID
   */
 
  public static Map<String, String[]> getEnumOriginalValuesIdMap(IDisplayDataContainer displayContainer)
  {
    Map<String, String[]> valueMap = new HashMap<String, String[]>();
    
    // Display types must match these strings exactly. Any other type returns an empty map.
    if (displayContainer.getDisplayType().equals("List") || 
      displayContainer.getDisplayType().equals("Radio Button/Checkbox"))
    {
      int enumDisplayType = displayContainer.getEnumValStyle();
      List<String> originalValues = new ArrayList<String>();
      Collections.addAll(originalValues, displayContainer.getOriginalSystemValues());
      List<EnumValWrapper> list = displayContainer.getEnumVals();
        
      for (EnumValWrapper enumValWrapper : list)
      {
        String calculatedValue = PropertyFormUtil.getInputFieldValueForEnum(enumValWrapper, enumDisplayType);

        // Only enum values whose computed input value appears among the original system values
        // produce an entry.
        if (originalValues.contains(calculatedValue))
        {
          EnumValId enumValId = enumValWrapper.getEnumVal().getEnumValId();
          String enumId = (enumValId != null ? enumValId.toString() : "");
          
          // Enum values without an ID are skipped. The input ID is the form field ID, a dot, then
          // the enum ID, for example F.E maps to ["E"].
          if (StringUtil.isGood(enumId))
          {
            String inputId = new StringBuilder(String.valueOf(WidgetUtil.getWidgetFormFieldId(displayContainer)))
                .append(".").append(enumId).toString();

            valueMap.put(inputId, new String[] { enumId });
          }
        }
      }
    }
    
    return valueMap;
  }
  
  /**
  *  Build Form Field IDs for properties.
  *  Format: {Property Type ID}.{Content Type ID}
  *  
  *  @param propertyTypeId
  *  @param contentTypeId
  *  @return The combined form field IDs consisting of:
  *  <ul>
  *  <li>Property Type ID</li>
  *  <li>Content Type ID</li>
  *  </ul>
  */
  public static String buildFieldId(PropertyTypeId propertyTypeId, ContentTypeId contentTypeId)
  {
    StringBuffer tempStringBuffer
      = new StringBuffer();
    
    // The property type ID comes first, the reverse of the order built by getFormFieldId when no
    // map is given.
    tempStringBuffer.append(propertyTypeId);
    tempStringBuffer.append(".");
    tempStringBuffer.append(contentTypeId);
    
    return tempStringBuffer.toString();
  }
}

package com.prilaro.apps.common.ui.edit;

import com.ibm.openpages.api.service.local.resource.actions.StringUtil;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.WidgetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspException;

/**
 * An actor field is written as a hidden input plus a read-only text input showing the display
 * name, followed by an icon link. The text input and the icon open the same selector.
 */
public class UserEditRenderer extends AbstractEditRenderer
{
  /**
   * Suffix used for ID on text input. The hidden id uses the formFieldId
   */
  private static final String READONLY_FIELD_SUFFIX = ".2";
  
  /**
   * Value constructor.
   * @param displayDataContainer The display data container that wraps the input field
   * @param formName The name or the form containing this field
   * @param formFieldName The name associated with the field. Typically use this name to build html field ids
   * @param pageMode The mode of page that is currently being viewed. This can be edit, create, or view
   */
  public UserEditRenderer(IDisplayDataContainer displayDataContainer, String formName, String formFieldName, String pageMode)
  {
    super(displayDataContainer, formName, formFieldName, pageMode);
  }

  @Override
  public String renderEditableField() throws Exception
  {
    StringBuffer buffer = new StringBuffer();
    IDisplayDataContainer dataContainer = getDisplayDataContainer();
    String displayType = getDisplayDataContainer().getDisplayType();
    String inputFieldId = WidgetUtil.getWidgetFormFieldId(getDisplayDataContainer());
    
    String anchor = "anchorfind" + getIndexNumber();
    // In create mode the resource does not exist yet, so the parent folder id is passed to the
    // selector instead.
    String resourceId = "create".equals(dataContainer.getMode())? dataContainer.getParentFolderId() : dataContainer.getResourceId();
    if (!StringUtil.isGood(resourceId))
    {
      // The resource id is inserted into the script without quotes. The literal "null" therefore
      // reaches the selector as JavaScript null, and any real id must also be a valid JavaScript
      // literal.
      resourceId = "null";
    }
    // The input id and the display type are quoted in the script. The profile object type id, the
    // profile field id and the resource id are not.
    String popupLink = "return openActorSelector(dojo.byId('"+inputFieldId+"'), '" +displayType + "', " + dataContainer.getProfileObjectTypeId() + ", " + dataContainer.getProfileFieldId() + ", " + resourceId + ");";

    writeHiddenInputField(buffer, true);

    // The same script is used on the text input and the icon, so clicking either one opens the
    // selector.
    writeActorInputField(prepareFormFieldId() + READONLY_FIELD_SUFFIX, "shortText", popupLink, buffer);
    writeActorAnchoredIcon(popupLink, dataContainer.getIcon(), dataContainer.getIconAltText(), dataContainer.getIconAltText(), anchor, buffer);

    return buffer.toString();
  }

  /**
   * Writes the input field for the Actor selector. This field will be readonly and will be displayed by default
   * @param styleId  The id for the input field
   * @param styleClass The class for the input field
   * @param onClick The onClick event
   * @param buffer The buffer to write the html to
   * @throws JspException 
   */
  private void writeActorInputField(String styleId, String styleClass, String onClick, StringBuffer buffer) throws JspException
  {
    Map<String, String> attributes = new HashMap<String, String>();
    attributes.put("type", "text");
    attributes.put("value", getDisplayDataContainer().getDisplayName());
    attributes.put("id", styleId);
    attributes.put("class", styleClass);
    attributes.put("size", getDisplayDataContainer().getColumnSize());
    attributes.put("maxlength", getDisplayDataContainer().getMaximumFieldLengthString());
    attributes.put("onclick", onClick);
    // The visible field is read-only, so its value changes only through the selector.
    attributes.put("readonly", "readonly");
    attributes.put("name", HtmlStringUtil.prepareFormFieldName(getFormFieldName(), getIndexNumber(), "displayName"));
    
    HtmlStringUtil.writeElement("input", attributes, true, buffer);
  }
  
  /**
   * Writes an anchored icon for the actor field
   * @param onClick The function called when the icon is clicked
   * @param icon The icon to display
   * @param altText The alternate text for the icon
   * @param title The icons title
   * @param anchor The anchor value to reference this icon
   * @param buffer The buffer that receives the html content for this icon
   * @throws JspException 
   */
  private void writeActorAnchoredIcon(String onClick, String icon, String altText, String title, String anchor, StringBuffer buffer) throws JspException
  {
    Map<String, String> attributes = new HashMap<String, String>();
    attributes.put("href", "#");
    attributes.put("name", anchor);
    attributes.put("id", anchor);
    attributes.put("onclick", onClick);

    // Only add a title when one is given
    if (title != null)
    {
      attributes.put("title", title);
    }

    HtmlStringUtil.writeElement("a", attributes, buffer);
    HtmlStringUtil.writeIcon(icon, altText, buffer);
    buffer.append("</a>");
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected List<String> getWidgetInputIds()
  {
    List<String> inputIds = WidgetUtil.getWidgetInputIds(getDisplayDataContainer());
    String fieldId = prepareFormFieldId() + READONLY_FIELD_SUFFIX;
    // Adds the read-only input to the list returned by WidgetUtil, so the widget tracks both
    // inputs.
    inputIds.add(fieldId);
    return inputIds;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected Map<String, Object> getDojoWidgetAttributes() throws Exception
  {
    Map<String, Object> attributeMap = super.getDojoWidgetAttributes();
    
    attributeMap.put("isActorField", true);

    return attributeMap;
  }
  
  /**
   * Serializes the values contained in the display data container into a json string.
   * This override uses the field value id to build the widgets original values
   * @return JSON string of the original values
   */
  @Override
  protected String serializeOriginalValues()
  {
    Map<String, String[]> map = new HashMap<String, String[]>();

    String[] originalValues = getDisplayDataContainer().getOriginalValues();
    // With two values, the first belongs to the hidden field and the second to the visible field.
    // A null array or any other length serializes an empty map.
    if (originalValues != null && originalValues.length == 2)
    {
      // actor field is a tuple
      map.put(prepareFormFieldId(), new String [] {originalValues[0]});
      map.put(prepareFormFieldId() + READONLY_FIELD_SUFFIX, new String [] {originalValues[1]});
    }
    else if (originalValues  != null && originalValues.length == 1)
    {
      // only a single value is known; it is kept for the hidden field
      map.put(prepareFormFieldId(), new String [] {originalValues[0]});
    }

    return WidgetUtil.serializeOriginalValues(map);
  }
}

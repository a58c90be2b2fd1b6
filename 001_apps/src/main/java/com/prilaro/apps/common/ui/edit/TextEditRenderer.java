/*
 * Renders an editable text field as HTML: an input element for the Text, Integer, Decimal and URL
 * display types, or a textarea holding escaped content for Text Area. renderEditableField takes
 * the element name from getElementName, the attributes from getAttributes and, for a textarea, the
 * body from getContent. Text and Text Area output is wrapped in a borderless fieldset. Each
 * generated field calls onValueChange on its enclosing Dojo widget on cut, paste, keyup and
 * change, so the widget is told of every edit.
 */
package com.prilaro.apps.common.ui.edit;

import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.sdk.common.OperationNotSupportedException;

import java.util.Map;

import org.apache.struts.util.ResponseUtils;

public class TextEditRenderer extends AbstractEditRenderer
{
  /**
   * Constructs a TextEditRenderer
   * 
   * @param displayDataContainer
   *          The DisplayDataContainer for this renderer
   * @param formName 
   * @param formFieldName 
   * @param pageMode 
   */
  public TextEditRenderer(IDisplayDataContainer displayDataContainer, String formName, String formFieldName, String pageMode)
  {
    super(displayDataContainer, formName, formFieldName,pageMode);
  }

  @Override
  public String renderEditableField() throws Exception
  {
    StringBuffer buffer = new StringBuffer();
    String displayType = getDisplayDataContainer().getDisplayType();

    // Only Text and Text Area get the fieldset wrapper; Integer, Decimal and URL inputs are
    // written bare, so this check and the closing check below must stay in step.
    if ("Text Area".equals(displayType) || "Text".equals(displayType))
    {
      buffer.append("<fieldset style=\"border:0;\"><div>");
    }

    // A textarea needs its body and an explicit closing tag, while every other type is a
    // self-closing input followed by a line break; an unknown display type throws from
    // getElementName before anything is closed.
    if ("Text Area".equals(displayType))
    {
      HtmlStringUtil.writeElement(getElementName(), getAttributes(), buffer);
      buffer.append(getContent());
      buffer.append("<");
      buffer.append("/");
      buffer.append(getElementName());
      buffer.append(">");
    }
    else
    {
      HtmlStringUtil.writeElement(getElementName(), getAttributes(), true, buffer);
      buffer.append("<br />");
    }

    if ("Text Area".equals(displayType) || "Text".equals(displayType))
    {
      buffer.append("</div></fieldset>");
    }
    return buffer.toString();
  }

  /**
   * @return the html element name for the display type
   */
  protected String getElementName()
  {
    String elementName = null;
    String displayType = getDisplayDataContainer().getDisplayType();

    if ("Text".equals(displayType) || "Integer".equals(displayType) || "Decimal".equals(displayType)
        || "URL".equals(displayType))
    {
      elementName = "input";
    }
    else if ("Text Area".equals(displayType))
    {
      elementName = "textarea";
    }
    else
    {
      // Any display type outside the five handled ones fails rendering here instead of producing
      // an unlabelled element.
      throw new OperationNotSupportedException(199);
    }
    return elementName;
  }

  /**
   * Load attributes map for the text edit field
   * @return The map of attributes
   */
  protected Map<String, String> getAttributes()
  {
    Map<String, String> attributes = getAttributesFromContainer();
    String displayType = getDisplayDataContainer().getDisplayType();

    if ("Text".equals(displayType) || "Integer".equals(displayType) || "Decimal".equals(displayType)
        || "URL".equals(displayType))
    {
      // The textarea gets no type attribute, but every field, textarea included, gets class text.
      attributes.put("type", "text");
    }
    attributes.put("class", "text");

    assembleExtraOnChangeEvents(attributes);

    return attributes;
  }

  /**
   * Builds and Add the JavaScript to inform the widget that the field value was changed.
   * @param attributes
   */
  private void assembleExtraOnChangeEvents(Map<String, String> attributes)
  {
    String widgetId = WidgetUtil.getWidgetContainerId(getDisplayDataContainer());
    // Cut and paste are listened to as well as keyup and change, because they alter the value
    // without a key being released.
    String script = "dijit.byId('" + widgetId + "').onValueChange();";

    attributes.put("oncut", script);
    attributes.put("onpaste", script);
    attributes.put("onkeyup", script);
    attributes.put("onchange", script);
  }

  /**
   * Load the content for the text edit field
   * @return the attribute content
   */
  protected String getContent()
  {
    String content = "";
    String displayType = getDisplayDataContainer().getDisplayType();

    if ("Text Area".equals(displayType))
    {
      // The value is filtered so that markup in stored text shows literally inside the textarea; a
      // null value gives an empty body.
      content = getDisplayDataContainer().getValue() != null ? ResponseUtils.filter(getDisplayDataContainer().getValue()) : "";
    }
    return content;
  }
}

package com.prilaro.apps.common.ui.view;

import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.AbstractRenderer;
import com.prilaro.apps.common.ui.IDisplayDataContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Client side baseline renderer for an input field or data grid that is going to be used in the form building process.
 * Values from a display data container are used to dynamically determine what the html output should look like for a particular field.
 * Client side individual renderers extend from this abstract base renderer.
 */
public abstract class AbstractViewRenderer extends AbstractRenderer
{
  /**
   * Initial mandatory constructor
   * @param displayDataContainer
   *          The display data container that wraps the input field
   * @param formName 
   * @param formFieldName 
   * @param pageMode 
   */
  protected AbstractViewRenderer(IDisplayDataContainer displayDataContainer, String formName, String formFieldName, String pageMode)
  {
    super(displayDataContainer, formName, formFieldName, pageMode);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public String renderField() throws Exception
  {
    StringBuffer buffer = new StringBuffer();
    String fieldId = prepareFormFieldId();
    // In edit and create modes the "_view" suffix keeps the span id distinct from the plain form
    // field id. The mode must not be null.
    if (_container.getMode().equals("edit") || _container.getMode().equals("create"))
    {
      fieldId += "_view"; 
    }
 
    Map<String, String> spanAttributes = new HashMap<String, String>();
    spanAttributes.put("id", fieldId);    
    spanAttributes.put("class", "breakWord");
    
    HtmlStringUtil.writeElement("span", spanAttributes, buffer);    
    // The value is appended as-is, so getValueToView must return markup that is already escaped.
    buffer.append(getValueToView());
    buffer.append("</span>");
    
    return buffer.toString();    
  }

  /**
   * Returns the value to view
   * @return the value to view
   */
  protected abstract String getValueToView() throws Exception;
}

package com.prilaro.apps.common.ui.view;

import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.sdk.repository.Property;

/**
 * View renderer for most input fields and data grids when modePage is the context HTML modePage.
 */
public class BasicContextViewRenderer extends BasicViewRenderer
{
  /**
   * Initial mandatory constructor
   * @param displayDataContainer The display data container that wraps the input field
   */
  public BasicContextViewRenderer(IDisplayDataContainer displayDataContainer, String formName, String formFieldName, String pageMode)
  {
    super(displayDataContainer, formName, formFieldName,pageMode);
  }
   
  /**
   * {@inheritDoc}
   * If the modePage is the context modePage, Display the label preceding the value
   */
  @Override
  public String renderField() throws Exception
  {
    // In context mode the label and value are written with no span wrapper. Other modes use the
    // parent layout.
    if ("context".equalsIgnoreCase(_pageMode))
    {
      StringBuffer sb = new StringBuffer();
      sb.append(renderLabel());
      sb.append(getValueToView());
      
      return sb.toString(); 
    }
    else
    {
      return super.renderField();
    }    
  } 
  
  /**
   * Modifies the format of the label.  
   * If the modePage is the context modePage,  The label is rendered as html div block 
   * @return the html content for the label
   */
  @Override
  public String renderLabel() throws Exception
  {
    if ("context".equalsIgnoreCase(_pageMode))
    {
      StringBuffer buffer = new StringBuffer();
      
      HtmlStringUtil.writeElementSingleAttribute("div", "class", "label", buffer);
      String assembledLabel = getDisplayDataContainer().getLabel();
      // Removes only the first "{1}" placeholder from the label. The label must not be null.
      buffer.append(assembledLabel.replaceFirst("\\{1\\}", ""));
      buffer.append("</div>");
      
      return buffer.toString();
    }
    else
    {
      return super.renderLabel();
    }
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  protected String getValueToView() throws Exception
  {
    IDisplayDataContainer displayDataContainer = getDisplayDataContainer();
    
    String displayType = displayDataContainer.getDisplayType();
    Property property = displayDataContainer.getProperty();
    StringBuffer buffer = new StringBuffer();
  
    // Both branches open a div that is closed at the end of this method. An unreadable property
    // shows the confidential message instead of its value.
    if (property.getCanRead())
    {
      HtmlStringUtil.writeElementSingleAttribute("div", "class", "field", buffer);

      if ("Automatic".equals(displayType))
      {
        InlineHtmlFragmentRenderer renderer = new InlineHtmlFragmentRenderer(getDisplayDataContainer(), "", "", _pageMode);

        String styleClass = "html_fragment text";
        String title = getMessage("com.dda.report.fragment.field.title");
        String fieldId = renderer.getFieldId();
        
        HtmlStringUtil.writeElementWithIdClassAndTitle("div", fieldId, styleClass, title, buffer);
        renderer.writeInitialValue(buffer);
        buffer.append("</div>");
        
        // Instructs this div to be populated with the appropriate html fragment data 
        buffer.append("<script language=\"Javascript\" type=\"text/javascript\">");
        // The fragment is fetched in the browser after the page loads. For example, a maximum
        // height of 200 is passed as "200px".
        buffer.append("fetchHtmlFragment(\"" + fieldId + "\", \"" + String.valueOf(displayDataContainer.getMaxHeight()) + "px\");");
        buffer.append("</script>");
      }
      // data type 12 is a classifier field
      else if ("On Demand".equals(displayType) && _container.getDataType() != 12)
      {
        LinkHtmlFragmentRenderer renderer = new LinkHtmlFragmentRenderer(getDisplayDataContainer(),"","",_pageMode);
        buffer.append(renderer.renderField());
      }
      else
      {
        buffer.append(super.getValueToView());
      }
    }
    else
    {
      HtmlStringUtil.writeElementSingleAttribute("div", "class", "field confidential", buffer);
      
      String labelConfidential = getMessage("com.acl.confidential");
      buffer.append(labelConfidential);
    }
    
    buffer.append("</div>");
    
    return buffer.toString();
  }
}

package com.prilaro.apps.common.ui.view;

import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.Resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.struts.util.ResponseUtils;

/**
 * View renderer for Derived Fields whose data type is Association Path but display type is not Context view
 */
public class AssociationPathRenderer extends BasicContextViewRenderer
{
  /**
   * Markup to display between members of the path
   */
  private static final String SEPARATOR = "&nbsp&gt;&nbsp";

  public AssociationPathRenderer(IDisplayDataContainer displayDataContainer, String formName, String formFieldName, String pageMode)
  {
    super(displayDataContainer, formName, formFieldName, pageMode);
  }
  
  /**
   * {@inheritDoc}
   * if page mode is create, get label from properties
   * derived field must exist to create
   */
  @Override
  public String renderField() throws Exception
  {
    // In create mode the derived field's object does not exist yet, so a message is shown instead
    // of the path.
    if("create".equals(getPageMode())){
      return getMessage("com.label.derived.field.must.exist");
    }else{
      return super.renderField();
    }
  }
  
  /**
   * Returns the value to view.
   * If path has an association field which links, this method will supply a link param map to 
   * build a link.
   * @return the value to view
   */
  @Override
  protected String getValueToView() throws Exception
  {
    StringBuffer sb = new StringBuffer();
    IDerivedFieldDisplayDataContainer displayDataContainer = (IDerivedFieldDisplayDataContainer)super.getDisplayDataContainer(); 

    List<Resource> values = displayDataContainer.getDerivedFieldResourceList();
    for(Resource resource : values)
    {
      Map<String, Map<String, String>> allLinksMap = displayDataContainer.getDerivedFieldLinkParameters();
      // Link parameters are keyed by the string form of the resource id. A resource with no entry
      // is shown as plain text.
      Map<String, String> linkParams = allLinksMap.get(resource.getResourceId().toString());
      if(linkParams != null)
      {
        //do generate link
        Map<String, String> attributeMap = buildAttributeMap(linkParams);
        HtmlStringUtil.writeElement("a", attributeMap, false, sb);
        // Names are shown without their extension and HTML-escaped, and each one is followed by
        // the separator.
        sb.append(StringUtil.htmlEscape(StringUtil.removeExtension(resource.getName()))).append("</a>").append(SEPARATOR);
      }else{
        sb.append(StringUtil.htmlEscape(StringUtil.removeExtension(resource.getName())))
          .append(SEPARATOR);
      }
    }

    String rtnString = sb.toString();
    // Drops the trailing separator. For example, "Risk" plus the 14-character separator gives 18
    // characters, which is trimmed back to "Risk". An empty list returns an empty string.
    if(sb.length() >= SEPARATOR.length())
    {
      rtnString = sb.substring(0, sb.length() - SEPARATOR.length());
    }
    return rtnString;
  }

  /**
   * Generates an attribute map from this linkParams.
   * @param linkParams the link parameter map
   * @return the attribute map
   * @throws Exception
   */
  private Map<String, String> buildAttributeMap(Map<String, String> linkParams) throws Exception
  {
    Map<String, String> rtnMap = new HashMap<String, String>();
    if(linkParams != null)
    {
      StringBuilder sbUrl = new StringBuilder("parent.object.list.do").append("?");
      Set<String> keys = linkParams.keySet();
      for(String key : keys)
      {
        sbUrl.append(ResponseUtils.encodeURL(key)).append("=").append(ResponseUtils.encodeURL(linkParams.get(key))).append("&");
      }
      // Drops the last "&", or the "?" when there are no parameters. For example, {a=1} gives
      // "parent.object.list.do?a=1".
      String url = sbUrl.substring(0, sbUrl.length() - 1);
      rtnMap.put("href", url);
      StringBuilder sb = new StringBuilder();
      // The onclick handler receives the same URL as href, along with the click event and the
      // anchor.
      sb.append("openpages.html.navigate").append("(event, this, '");
      sb.append(url).append("');");
      rtnMap.put("onclick", sb.toString());
      return rtnMap;
    }else{
      return rtnMap;
    }
  }
  
  /**
   * Returns the label for this association
   * This utility uses the message map to lookup the objectType key by adding the 'objectTypeLabelKey_' to the contentTypeId. 
   * @param resource
   * @return the object type label
   */
  private String getIconAltText(Resource resource)
  {
    // For example, content type id 7 looks up the key "objectTypeLabelKey_7". A missing key
    // returns null.
    final String key = "objectTypeLabelKey_" + resource.getContentTypeId();
    return getDisplayDataContainer().getMessages().get(key);
  }
}

/*
 * Renders a resource's name as escaped text. A nameless SOXDocument or file-type resource shows an
 * object-type label in its place, and a link read from the container's messages map can be
 * appended.
 */
package com.prilaro.apps.common.ui.view;

import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeConstants;

import org.apache.struts.util.ResponseUtils;

public class NameViewRenderer extends AbstractViewRenderer {
		
	
	public NameViewRenderer(IDisplayDataContainer ra, String modeKey, String captionKey, String pageMode){
		super(ra, modeKey, captionKey, pageMode);
	}
	
	protected String getValueToView() throws Exception {		
		
		// Only the stored name passes through ResponseUtils.filter; the text appended below is
		// taken from the messages map as it is.
		String name = ResponseUtils.filter(getDisplayDataContainer().getOriginalValue());
		
		// format the name
		StringBuffer nameBuf = new StringBuffer(name);
		// The label key is "objectTypeLabelKey_" plus the type name, for example
		// "objectTypeLabelKey_SOXDocument". It is used only when the name fails isGood.
		if (("SOXDocument".equals(_container.getObjectTypeName()) ||
			ObjectTypeConstants.OPX_FILE_TYPES.contains(_container.getObjectTypeName()))
			&& !StringUtil.isGood(name)) {
			String objectTypeLabelKey = "objectTypeLabelKey_"
					+ _container.getObjectTypeName();
			// Non name Resource Types
			nameBuf.append(getDisplayDataContainer().getMessages().get(objectTypeLabelKey));
		}
		
		// if there is link info, we add the links
		String linkText = getDisplayDataContainer().getMessages().get("nameLinkText");
		// The link goes on a new line and only when nameLinkText is good; onclick is added only
		// when nameLinkOnClick is good. Text "Open" with URL "u" and no onclick gives <br /><a
		// href="u" >Open</a>.
		if (StringUtil.isGood(linkText)) {
			String linkUrl = getDisplayDataContainer().getMessages().get("nameLinkUrl");
			String linkOnClick = getDisplayDataContainer().getMessages().get("nameLinkOnClick");
			nameBuf.append("<br />");
			nameBuf.append("<");
			nameBuf.append("a");
			nameBuf.append(" ");
			nameBuf.append("href");
			nameBuf.append("=\""); 
			nameBuf.append(linkUrl);
			nameBuf.append("\"");
			nameBuf.append(" ");
			if (StringUtil.isGood(linkOnClick)) { //Sometimes ONCLICK may not be present
				nameBuf.append("onclick");
				nameBuf.append("=\"");
				nameBuf.append(linkOnClick);
				nameBuf.append("\"");
			}
			nameBuf.append(">");
			nameBuf.append(linkText);
			nameBuf.append("</a>");
		}
		
		return nameBuf.toString();
	}
}

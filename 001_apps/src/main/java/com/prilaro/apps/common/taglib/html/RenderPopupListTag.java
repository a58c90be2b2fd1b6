/*
 * Renders a report fragment dropdown for one row: a div marked as a dojo dropdown widget holding
 * an icon, followed by a hidden list with one dojo menu item per popup item. Popup sizes and the
 * computation timeout come from registry values with built-in defaults, and each item may override
 * the sizes. After the markup is written, the div's id is registered on the request through
 * WidgetUtil. A row with no popup items produces no output.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.actionForm.PopupListElementActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.ui.WidgetUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.sdk.admin.registry.Registry;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

public class RenderPopupListTag extends BasePropertyTag 
{
	/**
	 * CSS for popup list dropdown menu image
	 */
	private static final String IMAGE_POPUP_LIST_CLASS = "reportFragmentIcon";
	
	@Override
	public int doEndTag() throws JspException 
	{
		final StringBuilder builder = new StringBuilder();

		// Retrieve the list action form this popup list represents
		final RowElementActionForm popupListActionForm = 
			(RowElementActionForm)getActionFormByName(getName());
		final List<PopupListElementActionForm> popupItems = 
			popupListActionForm.getActionForms();
		
		// An empty list skips all markup and registration but still returns EVAL_PAGE.
		if (popupItems.size() > 0)
		{
			final HttpServletRequest request = (HttpServletRequest)pageContext.getRequest();
			// Start div tag
			// Unique ID for dropdown menu button
			final String popupListId = "popupList."+popupListActionForm.getObjectId(); 
			// The div id is popupList followed by a dot and the row's object id, for example
			// popupList.42; the menu and item ids below extend it.
			builder.append("<");
			builder.append("div");
			
			// Set ID for the div
			builder.append(prepareAttribute("id", popupListId));
			
			builder.append(prepareAttribute("dojoType", "openpages.widget.ReportFragmentDropdownMenu"));
			builder.append(">");
			
			// start span
			builder.append("<");
			builder.append("span");
			builder.append(">");
			
			// image as dropdown menu button  
			builder.append("<");
			builder.append("img");
			builder.append(prepareAttribute("class", IMAGE_POPUP_LIST_CLASS));
			// More than one item gets the list icon with alt text; a single item gets the
			// single-fragment icon and no alt attribute.
			if( popupItems.size() > 1)
			{
				builder.append(prepareAttribute("alt", RequestUtil.getMessage(request,"com.image.alt.report.fragment.list" )));
				builder.append(prepareAttribute("src", "images/rev/icons/report_fragment_list.gif"));
			}
			else
			{
				builder.append(prepareAttribute("src", "images/rev/icons/report_fragment.gif"));
			}
			builder.append(" />");
			
			// end span
			builder.append("</span>");
			
			// start popup menu
			builder.append("<ul");
			builder.append(prepareAttribute("id", popupListId + "." + "menu"));
			builder.append(prepareAttribute("dojoType", "openpages.widget.ReportFragmentDropdownMenuPopup"));
			builder.append(prepareAttribute("style", "display:none;"));
			builder.append(">");
			
			// Registry lookups with their defaults: height between 250 and 375, width between 350
			// and 575, timeout 20; they are read once per render and shared by every item.
			Integer maxHeight = Registry.getIntValue("/OpenPages/Applications/Common/Reporting Fragments/Popup/Maximum Height",375);
			Integer minHeight = Registry.getIntValue("/OpenPages/Applications/Common/Reporting Fragments/Popup/Minimum Height",250);
			Integer maxWidth = Registry.getIntValue("/OpenPages/Applications/Common/Reporting Fragments/Popup/Maximum Width",575);
			Integer minWidth = Registry.getIntValue("/OpenPages/Applications/Common/Reporting Fragments/Popup/Minimum Width",350);
			Integer timeout = Registry.getIntValue(StringConstants.REGISTRY_KEY_COMPUTATION_TIMEOUT, 20);

			// create the li tag with the child dojo form for each popup item 
			for (PopupListElementActionForm popupItem : popupItems)
			{	
				// Identifies the computation as contentType:objectId:propertyTypeId, for example
				// 12:42:6.
				final String computeId = popupItem.getContentTypeId()+":"+popupItem.getObjectId()+":"+popupItem.getPropertyTypeId();
				Map<String,Object> dojoAttributeMap = new HashMap<String,Object>(7);
				dojoAttributeMap.put("computeID", computeId);
				dojoAttributeMap.put("title", popupItem.getTitleText());
				dojoAttributeMap.put("caption", popupItem.getNameLabel());
				dojoAttributeMap.put("timeout",timeout);
				Integer height = popupItem.getPopupHeight();
				Integer width = popupItem.getPopupWidth();

				// An item's own height or width replaces both the maximum and the minimum, so
				// popupHeight 300 fixes the height at 300; without it the range stays 250 to 375.
				dojoAttributeMap.put("maxHeight",height != null ? height : maxHeight);
				dojoAttributeMap.put("maxWidth",width != null ? width : maxWidth);
				dojoAttributeMap.put("minHeight",height != null ? height : minHeight);
				dojoAttributeMap.put("minWidth",width != null ? width : minWidth);
				builder.append("<li");
				// Item ids append item and the property type id, for example popupList.42.item.6.
				builder.append(prepareAttribute("id", popupListId + "." + "item" + "." + popupItem.getPropertyTypeId()));
				builder.append(prepareAttribute("dojoType", "openpages.widget.ReportFragmentDropdownMenuItem"));
				// WidgetUtil serializes the whole attribute map into this single attribute value.
				builder.append(prepareAttribute("dojoAttributes", WidgetUtil.serializeDojoAttributes(dojoAttributeMap)));
				builder.append(">");
				builder.append("</li>");
			}

			// end popup menu
			builder.append("</ul>");
			// end div
			builder.append("</div>");
			// write buffer to output stream
			JspWriter writer = pageContext.getOut();
			
			try
			{
				writer.print(builder.toString());
			}
	        
	        catch (IOException e)
	        {
	            throw new JspException
	            ("Exception in RenderPopupListTag doEndTag():" + e.toString());
	        }
			// Runs only after a successful write, since an IOException leaves through the throw
			// above.
			WidgetUtil.addDojoWidgetId(popupListId, request);
		}
	
		return EVAL_PAGE;
	}
}

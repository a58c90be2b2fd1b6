/*
 * Writes one list item for an object view tab, either the filtered list or the folder view. The
 * tab named by _name is shown as a plain span when it is the current navigational view for the
 * page's primary object type, and otherwise as a link whose onclick navigates to a Struts action
 * chosen by _name and _view, carrying the current page parameters. The folder-view flag from the
 * request is passed on to that link.
 */
package com.prilaro.apps.common.taglib.html;

import com.prilaro.apps.common.filter.FilterUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.aurora.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Renders a tab for an object view (filtered list or folder).
 */
public class RenderObjectViewTab extends AbstractRenderTab {
	public static final String FLV_FOLDER_VIEW_ENABLED = "enableFolderView";
	/**
	 * Actions for the filtered list view, keyed by the value of _view.
	 */
	private static final Map<String, String> FLV_TAB_ACTIONS = new HashMap<String, String>() {{
		put("associated", "associate.childobject.filter.select.do");
		put("associatedParents", "associate.parentobject.filter.select.do");
		put("notAssociated", "copy.childobject.filter.select.do");
		put("all", "app/jspview/flv");				
	}};
	private static final Map<String, String> FOLDER_TAB_ACTIONS = new HashMap<String, String>() {{
		put("associated", "associate.childobject.folder.select.do");
		put("associatedParents", "associate.parentobject.folder.select.do");
		put("notAssociated", "copy.childobject.folder.select.do");
		put("all", "object.folder.filter.view.do");
	}};
	/**
	 * Indexed first by _name, then by _view; for example folder with notAssociated selects
	 * copy.childobject.folder.select.do. A tab that is not current needs _name to be filteredList
	 * or folder.
	 */
	private static final Map<String, Map<String, String>> STRUTS_ACTIONS = new HashMap<String, Map<String, String>>()
	{{
		put("filteredList", FLV_TAB_ACTIONS);
		put("folder", FOLDER_TAB_ACTIONS);
	}};
	private static final Map<String, String> LABEL_STRING_KEYS = new HashMap<String, String>(){{
		put("filteredList", "com.object.type.filtered.list.view");
		put("folder", "com.object.type.folder.view");
	}};

	protected String _view = "";

	public String getView() {return _view;}
	public void setView(String view) {_view=view;}

	@Override
	public void prepareTabAnchorLink(StringBuffer buffer) throws Exception{
		// Only null falls back to all; the empty default is kept as it is.
		if(_view == null)
			_view = "all";
		final HttpServletRequest request = 
			(HttpServletRequest)pageContext.getRequest();
		final PageParameters parameters = PageParameterUtil.get(request);
		final String objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
		// The efv request parameter, converted by StringUtil, decides whether the folder-view flag
		// is added to the link.
		final boolean isFolderViewEnabled = StringUtil.stringToBoolean(request.getParameter("efv"));
		
		final String tabLabel = RequestUtil.getMessage(request, LABEL_STRING_KEYS.get(_name));
		final String currentNavView = FilterUtil.getCurrentNavigationalView(objectTypeName, request);
		// Comparing from _name means _name must be set for every tab.
		final boolean isCurrentTab = _name.equals(currentNavView);
		
		if(isCurrentTab) {
			// Tab label if on current tab.
			buffer.append("<li");
			buffer.append(prepareAttribute("class", "currentTab"));
			buffer.append(">");
			buffer.append("<");
			buffer.append("span");
			buffer.append(prepareAttribute("id", _name));
			buffer.append(">");
			buffer.append(tabLabel);
			buffer.append("</span>");
		} else {
			// Link to struts action...
			buffer.append("<li>");
			buffer.append("<");
			buffer.append("a");
			buffer.append(prepareAttribute("href", "#"));
			StringBuffer onclick = new StringBuffer();
			onclick.append("openpages.html.navigate").append("(event, this, '");
			onclick.append(STRUTS_ACTIONS.get(_name).get(_view));
			final String params = generateTabLinkUrl(parameters);
			onclick.append(params);
			// Carry the folder view flag over to the link if it is not already in the parameters.
			if(isFolderViewEnabled && !params.contains("efv"))
				onclick.append("&efv=true");
			// Closes the navigate call, giving for example openpages.html.navigate(event, this,
			// 'copy.childobject.folder.select.do?id=5&efv=true'); when the flag is on and the
			// parameters held no efv text.
			onclick.append("');");
			buffer.append(prepareAttribute("onclick", onclick.toString()));
			// Tab title
			final String tabTitle = RequestUtil.getMessage(request, "com.object.view.tab.title", tabLabel);
			buffer.append(prepareAttribute("title", tabTitle));
			// Tab link
			buffer.append(prepareAttribute("id", _name));
			buffer.append(">");
			buffer.append(tabLabel);
			buffer.append("</a>");
		}

		// End tag
		buffer.append("</li>");
	}

	/**
	 * Replaces the first character of the generated parameter string with a question mark, so
	 * &id=5&t=2 becomes ?id=5&t=2; the string must not be empty.
	 */
	private String generateTabLinkUrl(PageParameters parameters) {
		String url = PageParameterUtil.generateRequestParameters(parameters);
		url = new StringBuilder("?").append(url.substring(1)).toString();
		return(url);
	}

	@Override
	public void release() {
		// Restores the empty default rather than null before the base class clears its own state.
		_view = "";
		super.release();
	}
}

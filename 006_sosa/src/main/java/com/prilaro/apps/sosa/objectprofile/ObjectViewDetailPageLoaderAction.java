/*
 * Builds the list of body sections for an object view's detail page. It reads the view currently
 * selected in the object profile tree from the request and turns its type name into a key suffix.
 * It then looks up the matching list of tiles definition names in the component context. Each name
 * becomes a BodyItem that shares the page's existing parameters, kept in list order.
 */
package com.prilaro.apps.sosa.objectprofile;

import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.apps.sosa.SoxPageLoaderAction;
import com.prilaro.sdk.admin.objectprofile.AbstractView;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class ObjectViewDetailPageLoaderAction extends SoxPageLoaderAction {

	private final static String OBJECT_PROFILE_FILTER_LIST_DEFINITION_NAME = "admin.objectview.filter.list.body";
	private final static String OBJECT_PROFILE_HOME_PAGE_FILTER_DEFINITION_NAME = "admin.objectview.home.page.filter.list.body";
	private final static String JUMPTO_INCLUDED_FIELDS_DEFINITION_NAME = "admin.view.objectview.fields.jumpto.body";
	private final static String JUMPTO_OVERVIEW_DEFINITION_NAME = "admin.view.objectview.types.jumpto.body";
	private final static String JUMPTO_FILTERED_LIST_DEFINITION_NAME = "admin.view.objectview.filtered.list.jumpto.body";
	private final static String JUMPTO_HOME_PAGE_FILTER_LIST_DEFINITION_NAME = "admin.view.objectview.home.page.filter.list.jumpto.body";

	@SuppressWarnings("unchecked")
	@Override
	protected List<BodyItem> getBodyItems(PageParameters existingPageParameters,
			ComponentContext componentContext, HttpServletRequest request,
			ServletContext servletContext) throws Exception {
		List<String> bodyDefinitionNames = (List<String>)componentContext.getAttribute("bodyList");
		ProfileObjectViewNode treeNode = ObjectProfileUtil.getProfileObjectViewNode(request);
		AbstractView objectView = treeNode.getProfileView(true, request);
		List<BodyItem> bodyItems = new ArrayList<BodyItem>();
		
		String viewName = objectView.getViewTypeName();
		// Spaces become dots and the result is lower-cased, so a view type named "Home Page"
		// selects the attribute "bodyList.home.page". The tiles definition must supply a list
		// under every key this can produce.
		viewName = viewName.replace(" ", ".");
		viewName = viewName.toLowerCase();
		
		List<String> definitionNames = (List<String>)componentContext.getAttribute("bodyList." + viewName);
        for (String definitionName : definitionNames ) {
          // Every item is given the same PageParameters object as the incoming request context.
          BodyItem bodyItem = new BodyItem(definitionName, existingPageParameters);
          bodyItems.add(bodyItem);
        }
		
		return bodyItems;
	}
	
}

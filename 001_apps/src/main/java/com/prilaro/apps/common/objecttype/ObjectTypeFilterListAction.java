package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.filter.FilterListActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.search.SearchService;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The <code>ObjectTypeFilterListAction</code> provides methods to handle delete actions on a list of filters.
 * 
 */
public class ObjectTypeFilterListAction extends BaseAction {
	/**
	 * This method performs the required actions to delete the selected filters when a request for a
	 * delete is caught.
	 * 
	 * @param actionForm
	 *            The form data the user submitted
	 * @param mapping
	 *            The mapping that directed the request
	 * @param errors
	 *            The <code>ActionErrors</code> instance to which any validation errors
	 *            that occur should be added
	 * @param request
	 *            The incoming <code>HttpServletRequest</code>
	 * @return The <code>ActionForward</code> to which this request should be directed
	 */
	protected ActionForward handleDelete( AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) 
			throws Exception
	{
        String[] selectedItems = null;
        // selectedItems stays null for any other form type. Then nothing is deleted, but the
        // "delete" forward is still returned.
        if (actionForm instanceof FilterListActionForm) {
            FilterListActionForm form = (FilterListActionForm)actionForm;
            selectedItems = form.getSelectedItems();
        }

        if (selectedItems != null) {
        	SearchService searchService = HttpContext.getSearchService(request);
        	int numItems = selectedItems.length;
        	for (int i=0; i < numItems; i++) {
        		// Each filter is deleted in its own call. An exception stops the loop, and filters
        		// deleted before it stay deleted.
        		QueryDefinitionId queryId = StringUtil.stringToQueryDefinitionId(selectedItems[i]);
        		searchService.deleteQueryDefinition(queryId);
        	}
        }
       return mapping.findForward("delete");
	}
}

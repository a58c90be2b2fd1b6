package com.prilaro.apps.sosa.file;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.homepage.HomePageUtil;
import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.resource.ResourceSummaryListActionForm;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SosaListLoaderAction;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.i18n.util.I18NSorter;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 *
 *	This class is the loader for the File List Tile.
 *
 */

public class FileListLoaderAction extends SosaListLoaderAction {
	
	/**
	 *                   Loads the list of current files
	 * @param actionForm The ResourceSummaryListActionForm associated with the component.
	 * @param errors     The component errors.
	 * @param context    The component context.
	 * @param req        The request.
	 * @param res        The response.
	 * @param application The servlet context.
	 *
	 * @exception Exception if an exception occurs.
	 */
	protected void doLoad( AbstractActionForm actionForm, ActionErrors errors, ComponentContext context, HttpServletRequest req, HttpServletResponse res, ServletContext application ) throws Exception
	{
		// The parent load runs first, so the form's action form list is already filled when the
		// title count is read below.
		super.doLoad( actionForm, errors, context, req, res, application );
		
		TreeContext treeContext = HttpContext.getTreeContext(req);
		ResourceSummaryListActionForm rsListActionForm = (ResourceSummaryListActionForm) actionForm;
		
		// The same count is passed as both numbers, so the title always shows every loaded row.
		// For example, 7 forms give 7 and 7.
		int recordCount = rsListActionForm.getResourceSummaryActionForms().size();
		rsListActionForm.setTitleText(HomePageUtil.createPortletTitleText(rsListActionForm.getTitleText(), recordCount, recordCount, req));
		
		ObjectTreeNode treeNode;
		ResourceSummary parent;
		ResourceId parentFolderId;

		// The folder id only changes when a tree node is current; otherwise the form keeps
		// whatever folder id it already had.
		treeNode = (ObjectTreeNode) treeContext.getCurrentTreeNode();
		if (treeNode != null)
		{
			parent = (ResourceSummary) treeNode.getObject();
			// The id used is the parent folder of the node's object, not the object itself.
			parentFolderId = parent.getParentFolderId();
	
			String targetFolderId = StringUtil.objectIdToString(parentFolderId);
	
			actionForm.setFolderId(targetFolderId);
		}
		
		// This edits the field list held in the tile context, so the column is dropped for this
		// rendering of the table.
		List fields = (List) context.getAttribute( "table.field.list" );

		//The OOB jsp includes a checked out by column; remove it.
		if (!SOXConfiguration.isFileCheckoutEnabled(req)) { fields.remove("checkedOutBy");	}

	}//eof - doLoad method

	
	/**
	 *                   Get the list of associated files to the parent.
	 * @param templateNodeType The template node type, from the list of fields of 'node.templates' in context.
	 * @param parentId The parent resource id.
	 * @param  objectSelector The selector.
	 * @param req        The request.
	 * @param application The servlet context.
	 * @return           List The list of associated files.
	 * @exception Exception if an exception occurs.
	 */
	protected ArrayList getAssociatedFiles(	String templateNodeType, ResourceId parentId,  String objectSelector, HttpServletRequest req, ServletContext application ) throws Exception	{
		List local;
		
		// When the request holds a child cache for this parent, the list is built from it and the
		// repository is not queried.
		Map cacheMap = RequestUtil.getChildCacheMap(parentId, req);
		if (cacheMap != null) {
			ContentTypeId documentContentTypeId = SOXConfiguration.getObjectTypeId("SOXDocument", req); 
			ContentTypeId externalDocumentContentTypeId = SOXConfiguration.getObjectTypeId("SOXExternalDocument", req); 
			
			// Cache lists are keyed by content type id; a type with no entry is skipped.
			List documents = (List) cacheMap.get(documentContentTypeId);  
			List externalDocuments = (List) cacheMap.get(externalDocumentContentTypeId);
			
			//Add any custom property forms
			List customForms = SosaClient.getCustomPropertyFormContentTypes(parentId, req);
			
			//Prepare data
			local = new ArrayList();			
			// Result order is documents, then external documents, then custom forms in the order
			// the parent's form types are returned.
			if (documents != null) {			local.addAll(documents);						}
			if (externalDocuments != null) {	local.addAll(externalDocuments);				}
			
			// Both return paths give the same list; local is always an ArrayList here, so the cast
			// holds.
			if (customForms != null) {
				Iterator itCustomForms = customForms.iterator(); 
				while (itCustomForms.hasNext()) {
					ContentTypeId contentTypeId = (ContentTypeId) itCustomForms.next();
					List forms = (List) cacheMap.get(contentTypeId);
					if (forms != null) {				local.addAll(forms);					}
				}
				//Convert to the right list
				return (ArrayList) local;
			}
			//Convert to the right list
			return (ArrayList) local;
		}

		// Without a cache, attached files are fetched for the reporting period selected in the
		// request.
		List<Resource> resources = SosaClient.getAttachedFiles(parentId, SosaClient.getReportingPeriodSelection(req), req);

		//Convert to the right list
		return (ArrayList) new ArrayList<Resource>(resources);

	}//eof - getAssociatedFiles method

	//----------------------------------------------------------------------------------------------------------

	/**
	 * This method will populate the table row/attribute for creation or check out user. Attribute will be added
	 * to action forms. Refer to each field name that 'table.field.list' for more information.
	 * @param actionForm The action form.
	 * @param rs The resource summary.
	 * @param context The context.
	 * @param  req The request.
	 * @exception Exception if an exception occurs.
	 */
	protected void populateActionForm( ResourceSummaryActionForm actionForm, ResourceSummary rs, ComponentContext context, HttpServletRequest req ) 	throws Exception
	{
		super.populateActionForm(actionForm, rs, context, req);	

		// Owner always shows the creator's display name, whatever the checkout state.
		String owner = this.getActorDisplayName(rs.getCreator(), req);
		actionForm.setOwner(owner);

		// The checked-out-by name is set only for checked-out resources; otherwise the value left
		// by the parent populate stays.
		if (rs.getCheckedOut() == true) {
			String checkedOutByDisplayName = this.getActorDisplayName(rs.getCheckedOutBy(), req);
			actionForm.setCheckedOutBy(checkedOutByDisplayName);
		}
		
		// Documents and OPX types keep their full name, extension included; every other type has
		// its extension removed.
		if (SosaClient.getObjectTypeId("SOXDocument", req).equals(rs.getContentTypeId())	|| SOXUtil.getOPXContentTypeId(req).contains(rs.getContentTypeId()))	{
			actionForm.setName(rs.getName());
		} else {
			// For links, trim the system generated extension
			actionForm.setName(StringUtil.removeExtension(rs.getName()));			
			
		}
	}//eof - populateActionForm method

	//----------------------------------------------------------------------------------------------------------

	/**
	 * Sort the passed actionforms before being sent to the client.
	 * @param actionForms an ArrayList of actionforms created from resource summaries
	 * @param request
	 * @throws Exception
	 */
	@Override
	protected void sortActionForms(List actionForms, HttpServletRequest request) throws Exception {
		// add actionForms to treemap so they will be sorted by object type, name and location
		OpenpagesLocale locale = I18NClient.getCurrentUserLocale(request);
		// The comparator follows the current user's locale, so the sort order can differ between
		// users.
		Comparator comparator = I18NSorter.getStrictComparator(locale, 0);
		TreeMap treemap = new TreeMap(comparator);
		for (Iterator iterator = actionForms.iterator(); iterator.hasNext();) {
			Object actionForm = iterator.next();
			ResourceSummaryActionForm resourceSummaryActionForm = (ResourceSummaryActionForm)actionForm;
			// The key is type label, then name, then location, joined by "_". Forms with an equal
			// key overwrite each other, so only the last one added stays.
			String key = resourceSummaryActionForm.getObjectTypeLabel() + "_"
					+ resourceSummaryActionForm.getName() + "_"
					+ resourceSummaryActionForm.getLocation();
			treemap.put(key, actionForm);
		}
		// replace actionForms with values from treemap
		actionForms.clear();
		// The caller's list is refilled in place, so any holder of that list sees the sorted
		// order.
		actionForms.addAll(treemap.values());
	}	

	//----------------------------------------------------------------------------------------------------------
	
	/**
	 * Get the checked-out files of the page owner.
	 * @param request The request.
	 * @return           ArrayList The checked-out files.
	 * @exception Exception if an exception occurs.
	 */
 	protected ArrayList getMyFiles( HttpServletRequest request ) throws Exception {

		// The result is cast, so FileClient must return an ArrayList.
		return (ArrayList) FileClient.getCheckedOutFiles(request);

	}//eof - myFiles method

	//----------------------------------------------------------------------------------------------------------
	
}//eof - class

///////////////////////////////////////////// end of file /////////////////////////////////////////////

/*
 * Handles the object-type step of the activity view editor as Struts actions. Each handler casts
 * the form to ActivityViewDetailActionForm and finds the node addressed by getParentObjectIdPath.
 * It then changes that node and forwards to "success". handleUpdate matches the children's
 * selection flags to the submitted ids, loads children for newly selected types and splices them
 * into the form's flat list before the rows are rebuilt. handleAttach stores the chosen object
 * paths, handleAdd sets or clears the node's filter query, and handleAssociate records the
 * submitted field sort order.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

public class ActivityViewObjectTypesAction extends ActivityViewAction
{
	public static final int SELECTED_ID_KEY = 0;
	public static final int SORT_ORDER_KEY = 1;

	@Override
	protected ActionForward handleUpdate (AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception
	{
		ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;
		
		String[] selectedItems = detailActionForm.getSelectedItems ();
		
		List<Long> selectedIds = new ArrayList <Long> ();
		
		// Ids are boxed as Long so that contains() below matches the autoboxed long from
		// getProfileObjectTypeId. A non-numeric item throws NumberFormatException.
		for (String item : selectedItems)
		{
			selectedIds.add (new Long (item));
		}
		
		// Only the direct children of the addressed node are compared with the submission.
		List<ActivityViewObjectType> actViewObjTypes = detailActionForm.findActivityViewObject (detailActionForm.getParentObjectIdPath ()).getChildObjectTypes ();

		OPAppSession session = HttpContext.getOpenpagesSession (request);

		Map<ActivityViewObjectType, List> formsToAdd = new HashMap<ActivityViewObjectType, List> ();
		
		for (ActivityViewObjectType actViewObjectType : actViewObjTypes)
		{
			// An unchecked type loses its flag along with every descendant's flag, but its
			// children stay attached, so checking it again reuses them.
			if (actViewObjectType.isSelected () && ! selectedIds.contains (actViewObjectType.getProfileObjectTypeId ()))
			{
				actViewObjectType.setSelected (false);
				
				disableChildActivityViewObjectTypes (actViewObjectType.getChildObjectTypes ());
			}

			if (! actViewObjectType.isSelected () && selectedIds.contains (actViewObjectType.getProfileObjectTypeId ()))
			{
				// form was selected so add in any child objects
				actViewObjectType.setSelected (true);

				// Children are fetched only on the first selection; a type whose child list is
				// already filled is simply re-flagged.
				if (actViewObjectType.getChildObjectTypes ().isEmpty ())
				{
					ProfileObjectType objectType = detailActionForm.getHelperBean ().getProfileObjectType (actViewObjectType.getProfileObjectTypeId ());

               List<ActivityViewObjectType> childObjectTypes =
                     detailActionForm.getHelperBean ().getAssociatedChildObjectTypes(objectType, actViewObjectType, request);
					
					// Collected here and inserted into the flat list after the loop, once each
					// parent's children are known.
					formsToAdd.put (actViewObjectType, childObjectTypes);

					actViewObjectType.setChildObjectTypes (childObjectTypes);
					
					// Paths and actions are filled only after the children are set on the node.
					detailActionForm.getHelperBean ().populateObjectTypePaths (actViewObjectType, session, objectType, request);
					
					List<LabelValueBean> actions = detailActionForm.getHelperBean ().getActionPaths (actViewObjectType, request);
					
					actViewObjectType.setActions (actions);
				}
			}
		}
		
		List<ActivityViewObjectType> allObjectForms = detailActionForm.getObjectTypes ();

		for (ActivityViewObjectType objectForm : formsToAdd.keySet ())
		{
			// Splices the children in directly after their parent, using the parent's current
			// index. For example, [A,B] where B gains [C,D] becomes [A,B,C,D]. HashMap key order
			// does not matter, because each insertion looks up the index afresh.
			allObjectForms.addAll (allObjectForms.indexOf (objectForm) + 1, formsToAdd.get (objectForm));
		}
		detailActionForm.setListing (true);
		// Available fields are rebuilt for every view type except "Creation", compared
		// case-insensitively.
		if (!"Creation".equalsIgnoreCase(detailActionForm.getViewType()) )
		{

			detailActionForm.getHelperBean ().populateAvailableFields (detailActionForm.getObjectTypes (), true, detailActionForm.isDetailView (), false, request);
			
		}
		
		// Rows are rebuilt last so they reflect the updated selection and the newly inserted
		// children.
		detailActionForm.resetAcivityViewRows();
		detailActionForm.resetListingRows();
		return mapping.findForward ("success");
	}

	/**
	 * Clears the selection flag on every descendant, depth first, without removing any nodes.
	 */
	private void disableChildActivityViewObjectTypes (List<ActivityViewObjectType> childObjectTypes)
	{
		for (ActivityViewObjectType cotype : childObjectTypes)
		{
			cotype.setSelected (false);
			
			if (! cotype.getChildObjectTypes ().isEmpty ())
			{
				disableChildActivityViewObjectTypes (cotype.getChildObjectTypes ());				
			}
		}
	}

	@Override
	protected ActionForward handleAttach (AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception
	{
		ActionForward af = getDefaultMapping (mapping, request);

		ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;
		
		String[] selectedItems = detailActionForm.getSelectedObjectPathItems ();

		// With nothing chosen, the default mapping is returned and the node is left unchanged.
		if (! StringUtil.isGood (selectedItems))
		{
			return af;
		}

		ActivityViewObjectType activityViewObjectType = detailActionForm.findActivityViewObject (detailActionForm.getParentObjectIdPath ());

		List<String> objectPaths = new ArrayList<String> (selectedItems.length);
		
		List<String> hirarchyPaths = new ArrayList<String> (selectedItems.length);
		
		List<String> objectTypePaths = activityViewObjectType.getAllObjectTypePaths ();
		
		Map hirarchyPathMap = activityViewObjectType.getHirarchyPathMap ();
		
		// Each item is a position in the full path list, as produced by getObjectPathIds. A
		// non-numeric or out-of-range item throws.
		for (String objectPathIndex : selectedItems)
		{
			int index = Integer.parseInt (objectPathIndex);
			
			String objectPath = objectTypePaths.get (index);
			
			String hirarchyString = (String) hirarchyPathMap.get (objectPath);
			
			hirarchyPaths.add (hirarchyString);
			
			objectPaths.add (objectPath);
		}
		
		// Replaces the chosen paths entirely, in submission order.
		activityViewObjectType.setObjectTypePaths (objectPaths);
		
		String hirarchyPathString = com.prilaro.apps.service.util.ObjectProfileUtil.convertHierarchyPathToString (hirarchyPaths);

		activityViewObjectType.setHirarchyPathString (hirarchyPathString);

		return mapping.findForward ("success");
	}

	@Override
	protected ActionForward handleAdd (AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception
	{
		ActionForward af = getDefaultMapping (mapping, request);

		ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;
		
		ActivityViewObjectType activityViewObjectType = detailActionForm.findActivityViewObject (detailActionForm.getParentObjectIdPath ());
		
		// An empty path means the request adds a filter, and a non-empty path means it adds a
		// selector.
		if (! StringUtil.isGood (detailActionForm.getPath ()))	// if no path, add a filter
		{
			QueryDefinitionId queryId = StringUtil.stringToQueryDefinitionId (activityViewObjectType.getCurrentQueryDefId ());

			// When the current query id cannot be turned into a QueryDefinitionId, the default
			// mapping is returned and the existing query definition is kept.
			if (queryId == null)
			{
				return af;
			}
	
			QueryDefinition queryDef = ObjectTypeUtil.getQueryDefinition (queryId, request);
			
			activityViewObjectType.setQueryDef (queryDef);;
		}
		else	// if path has value, add a selector
		{
			if(detailActionForm.isEdit())
			{
				// In edit mode, the filter stored under the field view's name is dropped, which
				// requires a field view on the node.
				String viewName = activityViewObjectType.getFieldView().getName();
				Map<String,QueryDefinitionId> filterInfo = detailActionForm.getFiltersInfo();
				if(filterInfo.containsKey(viewName))
					filterInfo.remove(viewName);
			}
			// The query definition is reset to an empty one and the path cleared, so the next
			// submit without a path is treated as a filter.
			activityViewObjectType.setQueryDef (new QueryDefinition ());
			detailActionForm.setPath ("");
		}

		return mapping.findForward ("success");
	}

	@Override
	protected ActionForward handleAssociate
	(
		AbstractActionForm actionForm,
		ActionMapping mapping,
		ActionErrors errors,
		HttpServletRequest request
	) 
	throws Exception
	{
		ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;
		
		String[] selectedItems = detailActionForm.getSortSelectedItems ();
		
		List<FieldWrapper> sortedFields = new ArrayList<FieldWrapper> ();
		
		String parentObjectIdPath = detailActionForm.getParentObjectIdPath ();
		
		ActivityViewObjectType activityViewObjType = detailActionForm.findActivityViewObject (parentObjectIdPath);
		
		long profileObjectTypeId = activityViewObjType.getProfileObjectTypeId ();
		
		ActivityViewHelperBean helperBean = detailActionForm.getHelperBean();
		
		ProfileObjectType pot = helperBean.getProfileObjectType (profileObjectTypeId);
		
		List<PropertyType> originalFields =  helperBean.getFields(pot, request);
		
		// The helper's fields are narrowed to those ObjectProfileUtil accepts for this object type
		// before the sort is applied.
		originalFields = ObjectProfileUtil.includeValidFields(pot, originalFields, request);
		
		for (String item : selectedItems)
		{
			// Each item is a comma list whose first token is the property type id; the whole token
			// list is passed on to build the wrapper.
			List<String> items = StringUtil.split (item, ",");
			
			PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId (items.get (0));
			
			FieldWrapper fieldWrapper = ObjectProfileUtil.getFieldWrapper (propertyTypeId, items, request);
			
			sortedFields.add (fieldWrapper);
		}
				
		// The stored sort order follows the order of the submitted items.
		activityViewObjType.setSortedFields (sortedFields);
				
		helperBean.updateAllSortedFields (activityViewObjType, originalFields, sortedFields, request);
		
		return mapping.findForward ("success");
	}
}

package com.prilaro.apps.sosa.activityview.detail;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.menu.MenuActionForm;
import com.prilaro.apps.common.menu.MenuListActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;

/**
 * Builds the association menu of a detail page from parent and child body items, with counts and
 * the entry to select.
 */
public class DetailAssociationMenuLoaderAction extends AbstractBodyLoaderAction {

	private static final String KEY_ASSOCIATION_MENU_HEADER_PARENTS =
		"association.menu.category.parents";
	private static final String KEY_ASSOCIATION_MENU_HEADER_CHILDREN =
		"association.menu.category.children";
	private static final String KEY_ASSOCIATION_MENU_HEADER_ATTACHED =
		"association.menu.category.attached";
	private static final String KEY_ASSOCIATION_MENU_ITEM_ASSOCIATED_OBJECT =
		"association.menu.item.associated.object";
	
	/**
	 * These values prefix target form ids, e.g. "associated" + "SOXDocument" gives
	 * "associatedSOXDocument".
	 */
	private static final String CHILD = "associated";
	private static final String PARENT = "associatedParents";
	private static final String ATTACHED = "attached";
	
	protected void doLoad(AbstractActionForm abstractActionForm,
						  ActionErrors errors,
						  ComponentContext componentContext,
						  HttpServletRequest request,
						  HttpServletResponse response,
						  ServletContext servletContext) throws Exception {
		final PageParameters parameters = getParameters(componentContext, request);
		ResourceId primaryResourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
		String primaryObjectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);

		List<MenuActionForm> menuItemList = new ArrayList<MenuActionForm>();
		
		// bail if showing system files
		if (StringUtil.isGoodAndTrue(parameters.get("showSystemFiles"))) {
			// No menu is built when system files are shown; the action form gets no new item list.
			return;
		}
		
		/*
		 *  Grab the child counts from the request and register them
		 *  for the primary resource.
		 */
		Map<ContentTypeId,Integer> childCounts = (Map<ContentTypeId,Integer>)request.getAttribute("DETAIL_PAGE_COUNT_1");
		// Only the child counts are registered for the primary resource; parent counts are used
		// just for menu titles.
		RequestUtil.setChildCounts(primaryResourceId, childCounts, request);
		Map<ContentTypeId,Integer> parentCounts = (Map<ContentTypeId,Integer>)request.getAttribute("DETAIL_PAGE_COUNT_2");
		
		/*
		 * Get all the BodyItems participating in determining counts and indicators for associations.
		 * Handle the parents first.
		 */
		List<BodyItem> bodyList = RequestUtil.getBodyDefinitionListCache("parent", request);
		// Parents go in before children, and this order is the menu order.
		menuItemList.addAll(createMenuItems(primaryResourceId,
											bodyList,
											PARENT,
											primaryObjectTypeName,
											parentCounts,
											componentContext,
											servletContext,
											request));
		
		/*
		 * Add our child menu items next
		 */
		bodyList = RequestUtil.getBodyDefinitionListCache("child", request);
		menuItemList.addAll(createMenuItems(primaryResourceId,
										   bodyList,
										   CHILD,
										   primaryObjectTypeName,
										   childCounts,
										   componentContext,
										   servletContext,
										   request));
		
		/*
		 * Select the appropriate item in the list, if any currently need to be.
		 */
		Collection<String> formIds = PageStateUtil.getPageStateCollection(PageStateEnum.VISIBLE_BODY_ITEM_FORM_IDS, request);
		// Only the first item whose target form id is currently visible is marked selected.
		setSelectedItem(menuItemList, formIds);
		
		MenuListActionForm actionForm = (MenuListActionForm)abstractActionForm;
		actionForm.setActionForms(menuItemList);
		
		/*
		 * Set the table action form's anchor text so it renders properly.
		 * Rather than typing out a literal again, just grab the table title from the
		 * component context.
		 */
		String anchorText = (String)componentContext.getAttribute("table.title.key");
		// The anchor text reuses the table title key so the literal is not repeated.
		actionForm.setAnchorText(anchorText);
	}
	
	/*
	 * Here, create the shared form items.
	 */
	private List<MenuActionForm> createMenuItems(ResourceId primaryResourceId,
												 List<BodyItem> bodyList,
												 String loadContext,
												 String primaryObjectTypeName,
												 Map<ContentTypeId,Integer> counts,
												 ComponentContext componentContext,
												 ServletContext servletContext,
												 HttpServletRequest request) throws Exception {
		// Attached items go last within each call. Parents then children gives: parents, attached
		// parents, children, attached children.
		List<MenuActionForm> menuItemList = new ArrayList<MenuActionForm>();
		List<MenuActionForm> attachedMenuItemList = new ArrayList<MenuActionForm>();
		List<ContentTypeId> attachedTypes = getAttachedContentTypes(request);			
		/*
		 * If there is a bodyList, run through it and build a menu entry
		 * for each BodyItem of an active object type.
		 */
		if (bodyList != null) {
			String formForward = (String)componentContext.getAttribute("form.forward");
			/*
			 * Only active object types get menu entries.
			 */
			List<ContentTypeId> activeObjectTypeIds = SOXConfiguration.getActiveObjectTypeIds(request);
			for (BodyItem bodyItem : bodyList) {
				ComponentDefinition bodyDefinition = TilesUtil.getDefinition(bodyItem.getDefinitionName(),
                        																		 request,
                        																		 servletContext);
				String objectTypeName   = (String)bodyDefinition.getAttribute("objectType");
				
				ContentTypeId contentTypeId = SosaClient.getObjectTypeId(objectTypeName, request);
				// Inactive object types get no entry at all, whatever their count.
				if (!activeObjectTypeIds.contains(contentTypeId)) {
					continue;
				}
				/*
				 * These items need to be created, and placed into a List which
				 * serves as a return value.  The current BodyItem keeps the original
				 * loadContext (either parent or child), but the attached types
				 * get the categoryType "attached".
				 */
				String categoryType = loadContext;
				// An attached type from the parent list keeps the associatedParents form id prefix
				// but its category becomes "attached", so it links with "link", not "linkParent".
				if (attachedTypes.contains(contentTypeId)) {
					categoryType = ATTACHED;
				}
				MenuActionForm form = getMenuItemActionForm(bodyItem,
		  												  	loadContext,
		  												  	categoryType,
		  												  	primaryObjectTypeName,
		  												  	formForward,
		  												  	counts,
		  												  	request);
				if (ATTACHED.equals(categoryType)) {
					attachedMenuItemList.add(form);
				}
				else {
					menuItemList.add(form);
				}
			}
		}
		// add the list of attached items last on the menu
		menuItemList.addAll(attachedMenuItemList);
		return menuItemList;
	}
	
	/*
	 * Converts a BodyItem into a MenuActionForm with its small icon, display name
	 * and association count.
	 */
		private MenuActionForm getMenuItemActionForm(BodyItem bodyItem,
			     									 String associationType,
			     									 String categoryType,
			     									 String primaryObjectTypeName,
			     									 String formForward,
			     									 Map<ContentTypeId,Integer> counts,
			     									 HttpServletRequest request) throws Exception {
			DetailAssociationMenuItemActionForm itemActionForm = new DetailAssociationMenuItemActionForm();
			ContentTypeId objectTypeId = new ContentTypeId(bodyItem.getParameters().getPrimary().getTypeId());
			String objectTypeName = SosaClient.getObjectTypeName(objectTypeId, request);
			String objectTypeLabel = SOXUtil.getObjectTypeLabel(objectTypeName, true, request);
			itemActionForm.setObjectTypeLabel(objectTypeLabel);
			SOXObjectType objectType = SOXConfiguration.getObjectType(objectTypeName, request);
			List<String> icons = new ArrayList<String>();
			// retrieve small icon specifically.  These items are always going to be small icons.
			icons.add(objectType.getIconPath("SMALL"));
			itemActionForm.setIcons(icons);
			/*
			 * The target form id ties this menu item to its body item form.
			 */
			String formId = associationType + objectTypeName;
			itemActionForm.setTargetFormId(formId);
			int count = 0;
			// A type missing from the counts map shows 0.
			Integer theCount = counts.get(objectTypeId);
			if (theCount != null) {
				count = theCount;
			}
			itemActionForm.setCount(count);
			// The title message takes the label and the count as its two arguments, e.g. label and
			// "3".
			itemActionForm.setTitleText(assembleMenuItemText(objectTypeLabel,
															 String.valueOf(count),
															 request));			
			if (CHILD.equals(categoryType)) {
				itemActionForm.setCategoryKey(KEY_ASSOCIATION_MENU_HEADER_CHILDREN);
			}
			else if (PARENT.equals(categoryType)) {
				itemActionForm.setCategoryKey(KEY_ASSOCIATION_MENU_HEADER_PARENTS);
			}
			else if(ATTACHED.equals(categoryType)) {
				itemActionForm.setCategoryKey(KEY_ASSOCIATION_MENU_HEADER_ATTACHED);
			}
			
			/*
			 * Generate the link to which this action form will provide a form wrapper
			 * around.
			 */
			final TreeContext treeContext = HttpContext.getTreeContext(request);
			// Every item gets the same link parameters, taken from the current tree context.
			Map<String, String> linkParameters = TreeUtil.createLinkMap(treeContext);
			itemActionForm.setLinkParameters(linkParameters);

			String submitAction = PARENT.equals(categoryType) ? "linkParent" : "link";

			// signature items use their own submit action
			if ("SOXSignature".equals(objectTypeName)) {
				// Signature items use "linkSignature" whatever their category.
				submitAction = "linkSignature";
			}
			
			// e.g. formForward "?submitAction=link" followed by the body item's page parameters.
			String linkUrl = formForward + "?" + 
						     "submitAction" + 
						     "=" + 
						     submitAction +
						     PageParameterUtil.generateRequestParameters(bodyItem.getParameters());
			itemActionForm.setLinkUrl(linkUrl);

			return itemActionForm;
		}
		
		/*
		 * The custom form content type ids, plus the SOXDocument and ExternalDocument content type ids.
		 */
		private List<ContentTypeId> getAttachedContentTypes(HttpServletRequest request) throws Exception {
			// add custom file types
			List<ContentTypeId> list = SOXUtil.getCustomFormContentTypeIds(request);
			// manually add SOXDocument
			list.add(SOXUtil.getDocumentContentTypeId(request));
			// manually add ExternalDocument
			list.add(SOXUtil.getExternalDocumentContentTypeId(request));
			// The result holds the custom form types plus SOXDocument and ExternalDocument; types
			// in it are grouped as "attached".
			return list;
		}
		
		/*
		 * Selects the first menu item whose target form id is among the form ids
		 * of the body items that are currently displayed.
		 */
		private void setSelectedItem(List<MenuActionForm> itemList,
									 Collection<String> targetFormIds) {
			for (MenuActionForm item : itemList) {
				// With no visible form ids nothing is selected. The cast holds because
				// getMenuItemActionForm only creates DetailAssociationMenuItemActionForm items.
				if (targetFormIds != null &&
					targetFormIds.contains(((DetailAssociationMenuItemActionForm)item).getTargetFormId())) {
					item.setSelected(StringConstants.TRUE);
					break;
				}
			}
		}

	/*
	 * The construct method is responsible for creating an appropriate ActionForm flavor.
	 * In this case, we need the MenuListActionForm.  This gives us our set of links
	 * for the menu list.
	 */
	protected AbstractActionForm createActionFormInstance() {
		return new MenuListActionForm();
	}
	
	private String assembleMenuItemText(String objectTypeLabel,
		    							String count,
		    							HttpServletRequest request) {
		// The argument order, label then count, must match the placeholders of the associated
		// object message.
		Object [] args = new Object[2];
		args[0] = objectTypeLabel;
		args[1] = count;
		String text = RequestUtil.getMessage(request,
				 							 KEY_ASSOCIATION_MENU_ITEM_ASSOCIATED_OBJECT,
				 							 args);
		return text;
	}
}

/*
 * Searches the SOX Current hierarchy for association paths between two object types and stores the
 * results on the form as SecurityRulesPath entries. The qualifier chooses between a parent search
 * and a child search. ObjectProfileUtil turns the returned association paths into slash-separated
 * id strings. Each string loses its last segment, is split, and becomes a label path and a
 * bracketed name path. The form's submit flag is set before the search, and a completed search
 * forwards to "next".
 */
package com.prilaro.apps.common.securityrule;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectProfileUtil;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociationPath;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.HierarchyType;
import com.prilaro.sdk.metadata.HierarchyTypeId;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SecurityRulesPathSearchAction extends BaseAction {

	@Override
	protected ActionForward handleSearch(AbstractActionForm form,
			ActionMapping mapping, ActionErrors messages,
			HttpServletRequest request) throws Exception {
		
		ActionForward af = getDefaultMapping( mapping, request );
		SecurityRulesPathSearchActionForm actionForm = (SecurityRulesPathSearchActionForm) form;
		
		// Set before any lookup, so the flag stays set even when a later step throws.
		actionForm.set_searchSubmitAction(true);
		
		String pathQualifier  = actionForm.get_pathQualifier();
		String startObjectType = actionForm.get_startObjectType();
		String endObjectType = actionForm.get_endObjectType();
		
		
		// All metadata comes from the session's service, and the start and end types are fetched
		// from it by their names on the form.
		OPAppSession session = HttpContext.getOpenpagesSession(request);
		MetaDataService service = session.getMetaDataService();
		
		//Get the Hierarchy Type Definition	
		HierarchyType hierType = service.getHierarchyType(SecurityRulesPathSearchConstants.SOX_CURRENT);
		HierarchyTypeId hierTypeId = hierType.getHierarchyTypeId();
		ContentType startContentType = service.getContentType(startObjectType);
		ContentType endContentType = service.getContentType(endObjectType);
		
		List<List<ContentTypeId>> objectTypePaths = new ArrayList<List<ContentTypeId>>();
		
		// The four parent qualifiers all make the same call with false as the last argument; the
		// four child qualifiers pass true. A qualifier in neither group, such as the form's
		// initial empty string, leaves objectTypePaths empty, so the form gets an empty path list.
		if (pathQualifier.equals(SecurityRulesPathSearchConstants.PRIMARYIMMEDIATEPARENT) || 
				pathQualifier.equals(SecurityRulesPathSearchConstants.PRIMARYPARENT) ||
				pathQualifier.equals(SecurityRulesPathSearchConstants.ANYPARENT) ||
				pathQualifier.equals(SecurityRulesPathSearchConstants.ANYIMMEDIATEPARENT))	{
			//Get the list of Parent paths 
			List<ContentTypeAssociationPath> objectTypeAssociationPaths = service.getContentTypeAssociationPaths(hierTypeId, 
					startContentType.getContentTypeId(), 
					endContentType.getContentTypeId(), 
					1, false);
			
			for (ContentTypeAssociationPath objectTypeAssociationPath : objectTypeAssociationPaths) {
				// Only the id list of each association path is kept.
				objectTypePaths.add(objectTypeAssociationPath.getAssociationPath());
			}
		}else if (pathQualifier.equals(SecurityRulesPathSearchConstants.PRIMARYIMMEDIATECHILD) || 
				pathQualifier.equals(SecurityRulesPathSearchConstants.PRIMARYCHILD) ||
				pathQualifier.equals(SecurityRulesPathSearchConstants.ANYCHILD) ||
				pathQualifier.equals(SecurityRulesPathSearchConstants.ANYIMMEDIATECHILD))	{
			//Get the list of Child paths
			List<ContentTypeAssociationPath> objectTypeAssociationPaths = service.getContentTypeAssociationPaths(hierTypeId, 
					startContentType.getContentTypeId(), 
					endContentType.getContentTypeId(), 
					1, true);
			
			for (ContentTypeAssociationPath objectTypeAssociationPath : objectTypeAssociationPaths) {
				objectTypePaths.add(objectTypeAssociationPath.getAssociationPath());
			}
			
		}
		
		List<SecurityRulesPath> objectTypePathsShow = generateSearchPathList(startContentType, endContentType, objectTypePaths, request);
		actionForm.set_pathList(objectTypePathsShow);
		af = mapping.findForward( "next" );		
		return af;
	}
	/**
	 * Takes a raw List because it receives the lists of ContentTypeId gathered in handleSearch.
	 */
	private List<SecurityRulesPath> generateSearchPathList(ContentType startContentType, ContentType endContentType, List objectTypePaths,HttpServletRequest request) throws Exception{
		List<SecurityRulesPath> objectTypePathsShow = new ArrayList<SecurityRulesPath>();
		List<String> objectPaths = ObjectProfileUtil.assembleObjectTypePaths(objectTypePaths);
		
		for (String objectPath : objectPaths) {
			// Drops the last segment when the last slash is past index 0, so "a/b/c" becomes
			// "a/b". A string with no slash, or with only a leading slash, is kept whole.
			int lastIndexOf = objectPath.lastIndexOf("/");
			if (lastIndexOf > 0) {
				objectPath = objectPath.substring(0, lastIndexOf);
			}

			List<String> objectTypeIds = StringUtil.split(objectPath, "/");
			// An empty id list produces no entry.
			if (!objectTypeIds.isEmpty()) {
				String labelpathToAppend = "";
				String namePathToAppend = "";
				// When start and end are the same type, both paths begin with that type.
				if(startContentType.getName().equals(endContentType.getName())) {
					labelpathToAppend = I18NClient.getObjectTypeLabel(endContentType, false, request) + " " + "/" + " ";
					namePathToAppend = SecurityRulesPathSearchConstants.LEFTBRACKET + endContentType.getName() + SecurityRulesPathSearchConstants.RIGHTBRACKET + "/";
				}
				// Each id is resolved to its type in order. Types named A then B, with labels LA
				// and LB, give the label path "LA / LB / " and the name path "[A]/[B]/", both
				// ending with a separator.
				for (int i = 0; i < objectTypeIds.size(); i++) {
					ContentTypeId objectTypeId = StringUtil
					.stringToContentTypeId(objectTypeIds.get(i));
					ContentType objectType = ObjectTypeUtil.getContentType(request,
							objectTypeId);
					String objectName = I18NClient.getObjectTypeLabel(objectType,
							false, request);
					labelpathToAppend = labelpathToAppend + objectName + " " + "/" + " ";
					namePathToAppend = namePathToAppend + SecurityRulesPathSearchConstants.LEFTBRACKET + objectType.getName() + SecurityRulesPathSearchConstants.RIGHTBRACKET + "/";
				}
				SecurityRulesPath securityRulesPath = new SecurityRulesPath();
				securityRulesPath.setLabelPath(labelpathToAppend);
				securityRulesPath.setNamePath(namePathToAppend);
				objectTypePathsShow.add(securityRulesPath);
			}
		}
		return objectTypePathsShow;
		
	}

}

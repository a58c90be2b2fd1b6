/*
 * Fills the security rule path search form with a list of start object types and, once a start
 * type is known, a list of end object types related to it in the way the path qualifier asks.
 * doLoad reads the OBJECTTYPE request parameter and the form's qualifier, start and end fields,
 * takes type lists from MetadataCache and associations from the session's MetaDataService, and
 * writes the results back to the form. "Intended Parent" and the two immediate child qualifiers
 * look one level only; "Primary Child" and "Any Child" walk every descendant; any other qualifier
 * walks every ancestor. The two recursive walkers share one growing result list, which also acts
 * as their record of types already visited.
 */
package com.prilaro.apps.common.securityrule;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class SecurityRulesPathSearchLoaderAction extends AbstractBodyLoaderAction
{
	
    /**
     * Runs on every load of the search body; the form's qualifier and start and end type values
     * must be non-null, because they are compared with equals without a null check.
     */
    protected void doLoad( AbstractActionForm eForm, ActionErrors errors,
            								ComponentContext context, HttpServletRequest request,
											HttpServletResponse response,  ServletContext servletContext)
    throws Exception
    {
    	SecurityRulesPathSearchActionForm securityRulesPathSearchForm = ( SecurityRulesPathSearchActionForm )eForm;
    	// Only a submitted search keeps the previous path list, so a plain reload starts with no
    	// paths shown.
    	if( !securityRulesPathSearchForm.is_searchSubmitAction())
    	{
    		securityRulesPathSearchForm.clearPathList();
    	}
    	
    	
    	// When the parent window passes a type, it replaces whatever start type the form held and
    	// is remembered as the parent window type.
    	String parentWindowObjectType = request.getParameter( "OBJECTTYPE" );
    	if (parentWindowObjectType != null)
    	{
    		securityRulesPathSearchForm.set_startObjectType(parentWindowObjectType);
    		securityRulesPathSearchForm.setParentWindowObjectType(parentWindowObjectType);
    	}
    	
    	String pathQualifier = securityRulesPathSearchForm.get_pathQualifier();
    	String endObjectType = securityRulesPathSearchForm.get_endObjectType();
    	String startObjectType = securityRulesPathSearchForm.get_startObjectType();
    	
    	List<ContentTypeSummary> objectTypeSummaryList = new ArrayList<ContentTypeSummary>();
    	// For "Intended Parent" the only start choice is the parent window type, and it overrides
    	// the start type read above, so the end list below is always computed from that type.
    	if ( pathQualifier.equals("Intended Parent") )
    	{
			ContentTypeSummary objectTypeSummary = MetadataCache.getContentType( securityRulesPathSearchForm.getParentWindowObjectType());
			objectTypeSummaryList.add( objectTypeSummary );
			securityRulesPathSearchForm.set_startObjectTypesList( objectTypeSummaryList );
			startObjectType = securityRulesPathSearchForm.getParentWindowObjectType();
    	}
    	else
    	{
    		objectTypeSummaryList = MetadataCache.getContentTypes();
			objectTypeSummaryList = SecurityRulesUtil.filterSystemObjectType( objectTypeSummaryList );
			securityRulesPathSearchForm.set_startObjectTypesList( objectTypeSummaryList );
    	}
    	
    	if ( !pathQualifier.equals("") )
    		securityRulesPathSearchForm.set_pathQualifier(pathQualifier);
    	
    	OPAppSession openpagesSession = HttpContext.getOpenpagesSession( request );
		MetaDataService metadataService = openpagesSession.getMetaDataService();
		
		List<ContentTypeSummary> endingObjectTypeSummaryList = new ArrayList<ContentTypeSummary>();
		// With no start type the end list is not rebuilt and keeps whatever the form already held.
		if ( !startObjectType.equals("") )
		{
			securityRulesPathSearchForm.set_startObjectType(startObjectType);
			
			ContentType startingObjectType = metadataService.getContentType(startObjectType);
			if ( pathQualifier.equals("Intended Parent")
					|| pathQualifier.equals("Primary Immediate Child")
					|| pathQualifier.equals("Any Immediate Child"))
			{
				// Intended Parent looks only at direct parents, and the immediate child qualifiers
				// only at direct children, with no recursion. A type is kept only when its
				// association with the start type (parent first) reports supported (1).
				boolean parents = pathQualifier.equals("Intended Parent");
				ContentTypeId startId = startingObjectType.getContentTypeId();
				List<ContentTypeId> directTypes = parents
						? metadataService.getContentTypeAssociations().getParentContentTypes(startId)
						: metadataService.getContentTypeAssociations().getChildContentTypes(startId);
				for (ContentTypeId associationId : directTypes) 
				{
					ContentTypeSummary contentTypeSummary = MetadataCache.getContentType( associationId );
					ContentTypeId directId = contentTypeSummary.getContentTypeId();
					int filterType = 1;
					// The association is always queried as (parent, child): for parents the listed
					// type is the parent of the start type, otherwise the start type is the
					// parent; for example start S with direct parent P checks (P, S).
					int searchResult = metadataService.getContentTypeAssociations().getContentTypeAssociation( parents ? directId : startId, parents ? startId : directId, filterType ).getIsSupported();
					if (1 == searchResult)
					{
						endingObjectTypeSummaryList.add( contentTypeSummary );
					}
				}
			}
			else if ( pathQualifier.equals("Primary Child")
					|| pathQualifier.equals("Any Child"))
			{			
				// The non-immediate child qualifiers get the full descendant walk.
				getAllChildren(metadataService, startingObjectType.getContentTypeId(), endingObjectTypeSummaryList);
			}
			else
			{
				// Every qualifier not named above falls back to the full ancestor walk.
				getAllParents(metadataService, startingObjectType.getContentTypeId(), endingObjectTypeSummaryList);
				
			}
			// Sorting by name uses String.compareTo, so upper case sorts before lower case; the
			// system type filter that follows keeps this order.
			Collections.sort(endingObjectTypeSummaryList, new Comparator<ContentTypeSummary>()
					{
						public int compare(ContentTypeSummary arg0, ContentTypeSummary arg1)
						{
						    return arg0.getName().compareTo( arg1.getName());
						}
					}
				);
			endingObjectTypeSummaryList = SecurityRulesUtil.filterSystemObjectType( endingObjectTypeSummaryList );
			securityRulesPathSearchForm.set_endObjectTypesList(endingObjectTypeSummaryList);
						
		}
		// An empty end type is not written back, so the form's end selection stays as it was.
		if ( !endObjectType.equals("") )
		{
			securityRulesPathSearchForm.set_endObjectType(endObjectType);
		}	
    }
	
	/**
     *  Overridden method to return an instance of SecurityRulesPathSearchActionForm
     *  @return AbstractActionForm returns Instance of SecurityRulesPathSearchActionForm
     */
	protected AbstractActionForm createActionFormInstance()
	{
		return new SecurityRulesPathSearchActionForm();
	}
	
	/**
	 * This method finds the parent Content type ids of a particular object. 
	 * It traverses through hierarchy upwards. 
	 *  
	 * @param MetaDataService metadataService, ContentTypeId	objectTypeId, List<ContentTypeSummary>	objectTypeSummaryList 
	 * @throws Exception, OpenpagesServiceException
	 */
	private void getAllParents(MetaDataService metadataService, ContentTypeId		objectTypeId,
			List<ContentTypeSummary>	objectTypeSummaryList) throws Exception, OpenpagesServiceException 
	{
		// Depth-first walk up the hierarchy that appends each supported parent to the shared list
		// and then recurses from it; because a type is added before its own parents are visited, a
		// cycle in the associations ends at the duplicate check.
		boolean add = true;
		List<ContentTypeId> contentTypeIds = metadataService.getContentTypeAssociations().getParentContentTypes(objectTypeId);
		
		if (contentTypeIds.size() == 0)
		{
			return;
		}
		
		for (ContentTypeId associationId : contentTypeIds) 
		{
			ContentTypeSummary contentTypeSummary = MetadataCache.getContentType( associationId );
			
			// The list is scanned linearly for a matching id, so the duplicate check costs one
			// pass per candidate type.
			Iterator<ContentTypeSummary> iter = objectTypeSummaryList.iterator();
			
			add = true;
			
			while(iter.hasNext())
			{
				ContentTypeSummary	returnedTypeSummary = iter.next();
				if (returnedTypeSummary.getContentTypeId().getId() == contentTypeSummary.getContentTypeId().getId())
					add = false;
			}
			if (add)
			{
				int filterType = 1;
				// The duplicate check runs before the support check, so a parent rejected from one
				// child is looked at again from another child and is added if that association is
				// supported.
				int searchResult = metadataService.getContentTypeAssociations().getContentTypeAssociation( contentTypeSummary.getContentTypeId(), objectTypeId, filterType ).getIsSupported();
				if (1 == searchResult)
				{
					objectTypeSummaryList.add( contentTypeSummary );
					// Recursion continues only through supported parents: if start S has parents A
					// (supported) and B (not), A's parents are walked, while B's parents are
					// reached only if some other supported path leads to them.
					getAllParents(metadataService, contentTypeSummary.getContentTypeId(), objectTypeSummaryList);
				}
		}
		}
	}
	
	/**
	 * This method finds the child Content type ids of a particular object. 
	 * It traverses through hierarchy downwards. 
	 *  
	 * @param MetaDataService metadataService, ContentTypeId	objectTypeId, List<ContentTypeSummary>	objectTypeSummaryList 
	 * @throws Exception, OpenpagesServiceException
	 */
	private void getAllChildren(MetaDataService metadataService, ContentTypeId		objectTypeId,
			List<ContentTypeSummary>	objectTypeSummaryList) throws Exception, OpenpagesServiceException 
	{
		// Mirror of getAllParents going downward: each supported child is appended to the shared
		// list and then its own children are walked, with the same duplicate check stopping
		// cycles.
		boolean add = true;
		List<ContentTypeId> contentTypeIds = metadataService.getContentTypeAssociations().getChildContentTypes(objectTypeId);
		
		if (contentTypeIds.size() == 0)
		{
			return;
		}
		
		for (ContentTypeId associationId : contentTypeIds) 
		{
			ContentTypeSummary contentTypeSummary = MetadataCache.getContentType( associationId );
			
			Iterator<ContentTypeSummary> iter = objectTypeSummaryList.iterator();
			
			add = true;
			
			while(iter.hasNext())
			{
				ContentTypeSummary	returnedTypeSummary = iter.next();
				if (returnedTypeSummary.getContentTypeId().getId() == contentTypeSummary.getContentTypeId().getId())
					add = false;
			}
			if (add)
			{
				int filterType = 1;
				// Here the current type is the parent and the listed type is the child, the
				// reverse of the argument order in getAllParents.
				int searchResult = metadataService.getContentTypeAssociations().getContentTypeAssociation( objectTypeId, contentTypeSummary.getContentTypeId(), filterType ).getIsSupported();
				if (1 == searchResult)
				{
					objectTypeSummaryList.add( contentTypeSummary );
					// Only supported children are walked further, so descendants that can be
					// reached only through an unsupported child are never added.
					getAllChildren(metadataService, contentTypeSummary.getContentTypeId(), objectTypeSummaryList);
				}
		}
	}
		
	}
	
}

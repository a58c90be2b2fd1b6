/*
 * Serves the property form pages for objects in this module as a Struts action. dispatchAction
 * first runs multipart text fields through the XSS filter. It then routes the submit action to the
 * local handlers or to PropertyFormAction, with handleLink and then getDefaultMapping as
 * fallbacks. Handlers read object ids from the request's PageParameters, call SosaClient,
 * FileClient or the request's object and signature services, record failures in ActionErrors, and
 * pick a forward, often through determineForward. handleFilter builds a QueryDefinition from the
 * filter popup through getQueryDefinition, getQueryOptions and the range helpers, and stores it
 * through FilterUtil. processClassifierField syncs associations picked from classifier
 * suggestions.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.PageStateEnum;
import com.prilaro.apps.common.classifier.ClassifierConfig;
import com.prilaro.apps.common.classifier.ClassifierUtil;
import com.prilaro.apps.common.file.FileClient;
import com.prilaro.apps.common.filter.FilterConstants;
import com.prilaro.apps.common.filter.FilterUtil;
import com.prilaro.apps.common.filter.QueryDefWrapper;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.propertyForm.PropertyActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormAction;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormUtil;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.state.PageStateUtil;
import com.prilaro.apps.common.tools.xss.BaseXSSFilter;
import com.prilaro.apps.common.tools.xss.XSSFilterImpl;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.JSONUtil;
import com.prilaro.apps.common.util.ObjectContextUtil;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.object.ObjectService;
import com.prilaro.apps.service.signature.SignatureService;
import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.apps.sosa.activityview.ActivityViewUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.classifier.AssocClassifierResult;
import com.prilaro.aurora.classifier.AssocClassifierSuggestion;
import com.prilaro.sdk.common.IllegalOperationException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.ClassifierProperty;
import com.prilaro.sdk.repository.HierFindResourceOptions;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.computation.ClassifierComputationOptions;
import com.prilaro.sdk.search.Condition;
import com.prilaro.sdk.search.ContentTypeCriteria;
import com.prilaro.sdk.search.FolderPathCondition;
import com.prilaro.sdk.search.InCondition;
import com.prilaro.sdk.search.RangeCondition;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.search.Value;
import com.prilaro.sdk.search.definition.QueryDefinition;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.User;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.MultipartRequestHandler;

/**
 * Overrides a set of PropertyFormAction handlers; submit actions not handled in dispatchAction
 * reach these overrides, or the inherited handlers, through super.dispatchAction.
 */
public class SosaPropertyFormAction extends PropertyFormAction
{
	/**
	 * Submit action value that dispatchAction routes to handleFilter instead of to the superclass
	 * dispatcher.
	 */
	private static final String FILTER = "filter";
	
	/**
	 * Picks the forward for one request. XSS filtering runs before any dispatch, so a multipart
	 * post is checked before any handler reads its fields. filter, new, cancel and revoke.pre are
	 * resolved here, and every other non-empty submit action goes to the superclass dispatcher. A
	 * null forward at any stage falls through to handleLink and then to the default mapping.
	 */
	protected ActionForward dispatchAction(AbstractActionForm abstractActionForm, 
			                               ActionMapping mapping,
			                               ActionErrors errors,
			                               HttpServletRequest request,
			                               HttpServletResponse response) throws Exception
	{
		ActionForward af = null;
		
		doMultipartXSSFiltering(abstractActionForm, request, response);
		
		String submitAction = abstractActionForm.getSubmitAction();
		if (StringUtil.isGood(submitAction))
		{
			if (FILTER.equals(submitAction))
			{
				af = handleFilter(abstractActionForm, mapping, errors, request);
			}
			else if ("new".equals(submitAction))
			{
				af = mapping.findForward("new");				
			}
			else if ("cancel".equals(submitAction))
			{
				af = mapping.findForward("cancel");
			}
			else if ("revoke.pre".equals(submitAction))
			{
				af = handleRevokePre(abstractActionForm, mapping, errors, request);
			}
			else
			{
				af = super.dispatchAction(abstractActionForm, mapping, errors, request, response);
			}
			
			// A non-empty context request value swaps the forward for edit, revoke.pre and checkin
			// after the handler has already run: submit action "edit" with context "parent" looks
			// up the mapping "edit.parent", and its result replaces whatever the handler returned,
			// even null.
			String context = RequestUtil.getValue(request, "context");			
			if (StringUtil.isGood(context) && 
				("edit".equals(submitAction) || "revoke.pre".equals(submitAction) || "checkin".equals(submitAction)))
			{	
			    af = mapping.findForward(new StringBuilder(submitAction).append(".").append(context).toString());
			}
		}
		// Reached when there was no submit action or when no branch yielded a forward; with an
		// empty submit action handleLink returns the "link" mapping.
		if (af == null)
			af = handleLink(abstractActionForm, mapping, errors, request);
		// Last resort when handleLink also found no forward, for example when the submit action
		// names a mapping that does not exist.
		if (af == null)
			af = getDefaultMapping(mapping, request);
		
		return af;
	}
	
	/**
	 * Runs only for multipart posts, whose text fields are not in the query string. It flattens
	 * them into query-string-shaped text and passes that to the XSS filter's validate with the
	 * UTF-8 charset. Each field becomes its key and "=", then each non-empty value followed by a
	 * dot, then "&". Fields title=["a",""] and note=["b"] give "title=a.&note=b.&", in the map's
	 * iteration order.
	 */
	private void doMultipartXSSFiltering(AbstractActionForm abstractActionForm, HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		if (abstractActionForm.getMultipartRequestHandler() != null)
		{
			MultipartRequestHandler multiHandler = abstractActionForm.getMultipartRequestHandler();
			
			// build fake query string from the form fields
			StringBuffer fakeQueryString = new StringBuffer();
			
			for (Iterator it = multiHandler.getTextElements().entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry)it.next();
				
				fakeQueryString.append(entry.getKey()).append("=");
				
				String [] arr = (String[])entry.getValue();
				// Values of one field are joined with dots rather than separate pairs, so they all
				// stay inside one key= pair; a field whose values are all empty contributes just
				// "key=&".
				for (int i = 0; i < arr.length; i++)
				{
					if (arr[i].length() > 0)
						fakeQueryString.append(arr[i]).append(".");
				}
				
				fakeQueryString.append("&");
			}
			
			// pass the fake query string into the validation routine
			XSSFilterImpl.getFilter().validate(fakeQueryString.toString(), BaseXSSFilter.XSSCharsets.UTF8, true, request, response);
		}
	}
	
	/**
	 * Renders the property form for creating a new object.
	 */
	protected ActionForward handleAdd(AbstractActionForm abstractActionForm, 
			                          ActionMapping mapping, 
			                          ActionErrors errors,
			                          HttpServletRequest request) throws Exception
	{	
		// Any exception from the checks below is reported through ErrorHandler and sent to
		// determineForward, so a failure never escapes this handler as an exception.
		try
		{			
		    PropertyFormActionForm propertyActionForm = (PropertyFormActionForm) abstractActionForm;
		    
			PageParameters parameters = PageParameterUtil.get(request);
			
			//The property form actions may have specified a folder id in the form.
			//If so, then that folder id should be used as a starting point for deriving the save location.
			ResourceId folderId = null;
			// A folder id from the form takes precedence; the default folder for the primary type
			// is used only when that id is empty or converts to null.
			String id = propertyActionForm.getFolderId();
			if (StringUtil.isGood(id))
			{
				folderId = StringUtil.stringToResourceId(id);
			}
			
			if (folderId == null)
			{
				// Without a folder and without a primary type name no save location can be
				// derived, so an InvalidStateException is thrown and the catch below reports it.
				String objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
			    if (!StringUtil.isGood(objectTypeName)) 
				    throw new InvalidStateException(InvalidStateException.OBJECT_TYPE_NAME_INVALID);
			    //The folder id wasn't specified in the form.  So determine the default save location based on the primary object type.
			    folderId = SOXUtil.determineDefaultFolder(objectTypeName, request);	
			}
			
			// Check to see if user is enabled
			User currentUser = HttpContext.getUserContext(request).getUser();
			// The actor is looked up by the current user's actor id so that its enabled flag can
			// be checked before any folder access.
			Actor actor = UserClient.getActor(currentUser.getActorId(), request);
			
			// The checks run in order, enabled, then read, then write, and the first failure
			// returns, so a user lacking both rights sees only the read error. Each failure sends
			// the user back to the page chosen by determineForward.
			if (!actor.getIsEnabled())
			{
				ErrorHandler.handleError(-5066, errors, false,
						new Object[]{currentUser.getName()}, request);
				return determineForward(mapping, parameters, request);
			}
			
			//Make sure the user has read access to the folder.
			if (!SosaClient.hasAccess(folderId, "canRead", request))
			{
				ErrorHandler.handleError(-3008, errors, request);
				
				return determineForward(mapping, parameters, request);
			}
			
			//Make sure the user has write access to the folder.
			if (!SosaClient.hasAccess(folderId, "canWrite", request))
			{
				// The folder is loaded only on the write-denied path, with the request's reporting
				// period selection, to put its name in the error message.
				Resource folder = SosaClient.getResource(folderId, SosaClient.getReportingPeriodSelection(request), request); 
				ErrorHandler.handleError(-3009, errors, false, 
						new Object[]{folder.getName()}, request);
				return determineForward(mapping, parameters, request);
			}
					
			// A partial page refresh request gets the addAssociated view instead of the full add
			// page.
			if (ObjectContextUtil.getIsPartialPageRefresh(request))
			{
				return mapping.findForward("addAssociated");
			}
			else
			{
			    return mapping.findForward("add");
			}
		}
		catch (Exception e)
		{
			// The page parameters are scoped to the try block, so determineForward gets null here
			// and decides from the tree context alone.
			ErrorHandler.handleError(e, errors, true, request);
			return determineForward(mapping, null, request);
		}
	}
	
	/**
	 * Back behavior
	 */
	protected ActionForward handleBack(AbstractActionForm abstractActionForm, 
			                           ActionMapping mapping, 
			                           ActionErrors errors,
			                           HttpServletRequest request) throws Exception
    {
        // The superclass decides first; only when it yields no forward does handleLink map the
        // submit action, or fall back to "link".
        ActionForward af = super.handleBack(abstractActionForm, mapping, errors, request);
			
		if(af == null)
		{
			af = handleLink(abstractActionForm, mapping, errors, request);
		}

		return af;
	}
	
	/**
	 * Returns a forward only when Struts reports the request as cancelled, otherwise null. The
	 * return page comes from determineForward. Only if that mapping is missing do the object type
	 * and the pane flags choose between "cancel" and "cancelAssociated".
	 */
	public ActionForward handleCancel(HttpServletRequest request, 
			                          ActionMapping mapping) throws Exception
    {
        ActionForward cancelForward = null;
		
		if(isCancelled(request))
		{
		    PageParameters parameters = PageParameterUtil.get(request);
		    
		    cancelForward = determineForward(mapping, parameters, request);
			    
		    if (cancelForward == null)
		    {
		        String objectTypeName = ObjectContextUtil.getObjectTypeNameForCustomForm(request);
		        
		        // A SOXSignature custom form cancels to the full page even inside a partial
		        // refresh or an associated pane. Other types use cancelAssociated when either the
		        // partial-refresh flag or the associated-object flag is set.
		        if (StringUtil.isGood(objectTypeName) && "SOXSignature".equals(objectTypeName))
		        {
		            cancelForward = mapping.findForward("cancel");
		        }
		        else if (!ObjectContextUtil.getIsPartialPageRefresh(request) && !ObjectContextUtil.getIsAssociatedObject(request))		        	
	            {
		            cancelForward = mapping.findForward("cancel");
	            }
		        else
	            {
	                cancelForward = mapping.findForward("cancelAssociated");
	            }
			}
		}
		
		return cancelForward;
	}
	
	/** 
	 * Lock Behavior
	 */
	protected ActionForward handleLock(AbstractActionForm abstractActionForm, 
			                           ActionMapping mapping, 
			                           ActionErrors errors,
			                           HttpServletRequest request) throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
				
        PageParameters parameters = PageParameterUtil.get(request);
		
		ResourceId resourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
        
        ObjectService objectService = HttpContext.getObjectService(request);
		
		// The lock happens first, and any exception from it propagates out of the handler, so no
		// notification is queued for a failed lock.
		objectService.lock(resourceId);
    
		// The summary is read after locking, with the reporting period selection, only to get the
		// display name that removeExtension turns into the message argument.
		ResourceSummary summary = SosaClient.getSummary(resourceId, SosaClient.getReportingPeriodSelection(request), request);
    
		String name = StringUtil.removeExtension(summary.getName());
    
		// Stores the locked notification, with its message key, the name as argument and the alert
		// path, as a script variable for the page rendered next.
		RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable(
				"com.alert.object.locked", 
				new String[]{name},
				"/Alerts/Object Locked", 
				request);
		
    	af = mapping.findForward("success");
    	
    	return af;
	}
	
	/** 
	 * Unlock behavior (unlock the item(s) on which unlock has been selected)...
	 */
	protected ActionForward handleUnlock(AbstractActionForm abstractActionForm, 
			                             ActionMapping mapping, 
			                             ActionErrors errors,
			                             HttpServletRequest request) throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
				
        PageParameters parameters = PageParameterUtil.get(request);
		
		ResourceId resourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
    
		ObjectService service = HttpContext.getObjectService(request);
	
		// Exceptions from unlock propagate unhandled. Unlike handleLock, the summary here is
		// fetched without a reporting period selection.
		service.unlock(resourceId);
		
		ResourceSummary summary = SosaClient.getSummary(resourceId, request);
		
		String name = StringUtil.removeExtension(summary.getName());
			
		RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable(
				"com.alert.object.unlocked", 
				new String[]{name},
				"/Alerts/Object Unlocked", 
				request);
		
		af = mapping.findForward("success");
		
		return af;
	}
	
	/** 
	 * Unlock all behavior (unlock the item(s) on which unlock has been selected and all children)...
	 */
	protected ActionForward handleUnlockAll(AbstractActionForm abstractActionForm, 
			                                ActionMapping mapping, 
			                                ActionErrors errors,
			                                HttpServletRequest request) throws Exception
    {
        ActionForward af = getDefaultMapping(mapping, request);
				
        PageParameters parameters = PageParameterUtil.get(request);
		
		ResourceId resourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
    
		ObjectService service = HttpContext.getObjectService(request);
	
		// unlockAll takes only the primary object id. The notification uses the plural
		// objects-unlocked key but names only that object.
		service.unlockAll(resourceId);
		
		ResourceSummary summary = SosaClient.getSummary(resourceId, request);
		
		String name = StringUtil.removeExtension(summary.getName());
			
		RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable(
				"com.alert.objects.unlocked", 
				new String[]{name},
				"/Alerts/Objects Unlocked", 
				request);
		
		af = mapping.findForward("success");
		
		return af;
	}
	
	/**
	 * Creates the object, then refreshes the page parameters and the associated object state.
	 */
	protected ActionForward handleCreate(AbstractActionForm abstractActionForm, 
			                             ActionMapping mapping, 
			                             ActionErrors errors,
			                             HttpServletRequest request) throws Exception
	{
        // The cast requires a SosaPropertyFormActionForm; any other form type raises
        // ClassCastException before anything is saved.
        SosaPropertyFormActionForm actionForm = (SosaPropertyFormActionForm) abstractActionForm;
	    
	    String objectTypeName = PageParameterUtil.getPrimaryTypeName(actionForm.getParameters());
	 
	    // Only check canAssociate for documents, and not when system files are shown
	    String showSystemFiles = RequestUtil.getValue(request, "showSystemFiles");
	    // The canAssociate check applies only to SOXDocument and is skipped when showSystemFiles
	    // is true; all other types go straight to the superclass create.
	    if (!StringUtil.isGoodAndTrue(showSystemFiles) && "SOXDocument".equals(objectTypeName))
	    {
		    //Use the folder id from the form, or else the default save location for the primary object type.
		    ResourceId resourceId = null;
		    // Folder resolution mirrors handleAdd: the form's folder id first, then the default
		    // folder for the object type.
		    String folderId = actionForm.getFolderId();
		    
			if (StringUtil.isGood(folderId))
			{
				resourceId = StringUtil.stringToResourceId(folderId);
			}
			
			if (resourceId == null)
			{
				if (!StringUtil.isGood(objectTypeName)) 
					throw new InvalidStateException(InvalidStateException.OBJECT_TYPE_NAME_INVALID);
		    
			    resourceId = SOXUtil.determineDefaultFolder(objectTypeName, request);
			}
			
			//Make sure user has associate access rights for the target folder.
			if (!SosaClient.hasAccess(resourceId, "canAssociate", request))
			{
				// On denial the create is abandoned. The folder name goes into the error, the
				// default mapping is returned, and super.handleCreate does not run.
				Resource resource = SosaClient.getResource(resourceId, SosaClient.getReportingPeriodSelection(request), request);
				
				ErrorHandler.handleError(-4041, errors, false, 
						new Object[]{resource.getName()}, request);
				return getDefaultMapping(mapping, request);			
			}
	    }
		
	    // Exceptions from the superclass create propagate, skipping the parameter rebuild and the
	    // state refresh below.
	    ActionForward af = super.handleCreate(actionForm, mapping, errors, request);		
				
		// The resource held by the form after the create becomes the primary parameter, while
		// context, child and parent carry over. The associated state is then refreshed against the
		// new object, and the form keeps the new parameters.
		PageParameters newParameters = assembleParameters(actionForm.getResource(), actionForm.getParameters(), request);
		actionForm.setParameters(newParameters);
		
		updateAssociatedObjectState(actionForm, newParameters, mapping, request);
		
		return af;
	}

	
	protected ActionForward handleDisassociate(AbstractActionForm abstractActionForm, 
			                                   ActionMapping mapping, 
			                                   ActionErrors errors,
			                                   HttpServletRequest request) throws Exception
    {
        // Returned only when the access check fails. Once past that check, caught failures and
        // success all end in the "success" forward.
        ActionForward af = getDefaultMapping(mapping, request);
				
		SosaPropertyFormActionForm actionForm = (SosaPropertyFormActionForm) abstractActionForm;

		PageParameters parameters = PageParameterUtil.get(request);
		
		ResourceId primaryResourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters)); 
		
		ResourceId childResourceId = primaryResourceId;
		ResourceId parentResourceId = new ResourceId(PageParameterUtil.getParentObjectId(parameters));
		
		String context = RequestUtil.getValue(request, "context");
		// Context "parent" means the primary object is the parent. With primary 10, child 20 and
		// parent 30, context "parent" removes 10→20; without it, 30→10 is removed.
		boolean primaryIsParent = StringUtil.isGood(context) && context.equals("parent");
		if (primaryIsParent)
		{
			childResourceId = new ResourceId(PageParameterUtil.getChildObjectId(parameters));
			parentResourceId = primaryResourceId;
		}
		
		//Make sure user's got associate access for the parent.
		if (!SosaClient.hasAccess(parentResourceId, "canAssociate", request))
		{
    	// Access is checked on the parent only; the error names the parent with its extension
    	// removed.
    	ResourceSummary parent = SosaClient.getSummary(parentResourceId, request);
    	String name = StringUtil.removeExtension(parent.getName());
			ErrorHandler.addError(errors, "com.exception.file.access.associate", name);
			return af;
		}
		
		//Disassociate the object from the parent.
		List<ResourceId> children = new ArrayList<ResourceId>();
		children.add(childResourceId);
	
		try
		{
		    SosaClient.removeAssociation(parentResourceId, children, request);
			
		    // If the primary object is the target of the stored associated-object pane URL, that
		    // page state entry is cleared, whether the primary was the parent or the child.
		    if (ActivityViewUtil.getIsObjectTargetOfAssociatedObjectUrl(primaryResourceId, request))
			{
		    	PageStateUtil.clearPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);
			}
		}
		catch (ResourceLockedException rle)
		{
			// The locked error names the parent, loaded with the reporting period selection.
			String name = StringUtil.removeExtension(SosaClient.getSummary(parentResourceId, SosaClient.getReportingPeriodSelection(request), request).getName());
			ErrorHandler.addError(errors, "com.exception.locked", name);
		}
		catch (AccessDeniedException ade)
		{
			ErrorHandler.addError(errors, "com.exception.file.access.associate.generic");
		}
		catch (Exception e)
		{
			// Other failures go to handleException; the forward it returns is ignored and the
			// method still forwards to "success".
			handleException(e, actionForm, mapping, errors, request);
		}
		
		af = mapping.findForward("success");
			
		return af;
	}
	
	protected ActionForward handleUpdate(AbstractActionForm abstractActionForm, 
			                             ActionMapping mapping, 
			                             ActionErrors errors,
			                             HttpServletRequest request) throws Exception
    {
        // If the superclass update throws, this default mapping is what the method returns, and
        // handleException only records the error.
        ActionForward af = getDefaultMapping(mapping, request);
		
        SosaPropertyFormActionForm actionForm = (SosaPropertyFormActionForm) abstractActionForm;
		
		// Parameters are read before the update and passed unchanged to
		// updateAssociatedObjectState, unlike handleCreate, which rebuilds them around the new
		// object.
		PageParameters parameters = PageParameterUtil.get(request);
		
		try
		{
    		af = super.handleUpdate(abstractActionForm, mapping, errors, request);
    		
    		// Runs only after a successful update; a failure skips the associated state refresh.
    		updateAssociatedObjectState(actionForm, parameters, mapping, request);
		}
		catch (Exception e)
		{
			handleException(e, abstractActionForm, mapping, errors, request);
		}
		
		return af;
	}
	
	protected ActionForward handleDelete(AbstractActionForm abstractActionForm, 
			                             ActionMapping mapping, 
			                             ActionErrors errors,
			                             HttpServletRequest request) throws Exception
	{
		SosaPropertyFormActionForm actionForm = (SosaPropertyFormActionForm) abstractActionForm;
		
		PageParameters parameters = PageParameterUtil.get(request);
		String primaryObjectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);
		
		ResourceId primaryResourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
		
		ActionForward af = mapping.findForward("success");
		
		try
		{
		    // Milestones use their own delete call, and every other primary type goes through
		    // deleteSosaItem; both are given the errors collection.
		    if ("SOXMilestone".equals(primaryObjectTypeName))
		    {
		        SosaClient.deleteMilestone(primaryResourceId, errors, request);
		    }
		    else
		    {
		        SosaClient.deleteSosaItem(primaryResourceId, errors, request);
		    }
		    
		    // The pane URL is cleared only after the delete call returns, and only when the
		    // deleted object was its target.
		    if (ActivityViewUtil.getIsObjectTargetOfAssociatedObjectUrl(primaryResourceId, request))
		    {
		        PageStateUtil.clearPageState(PageStateEnum.ASSOCIATED_CONTENT_PANE_URL, request);
		    }
		}
		catch (Exception e)
		{
			// Any exception replaces the success forward with the one returned by handleException.
			af = handleException(e, actionForm, mapping, errors, request);
		}		
		
		return af;
	}
	
	
	protected ActionForward handleMakePrimaryAssociation(AbstractActionForm abstractActionForm, 
			                                             ActionMapping mapping, 
			                                             ActionErrors errors,
			                                             HttpServletRequest request) throws Exception
    {
        // The primary object is taken as the parent and the child parameter as the child. On
        // success the default mapping is returned, and exceptions propagate.
        ActionForward af = getDefaultMapping(mapping, request);
				
		PageParameters parameters = PageParameterUtil.get(request);
		
		ResourceId parentResourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
		ResourceId childResourceId = new ResourceId(PageParameterUtil.getChildObjectId(parameters));
		
		SosaClient.reassignPrimaryAssociation(parentResourceId, childResourceId, request);
		
		return af;
	}	

	/**
	 * Constructs a query which is then saved in the session object for later usage.
	 */
	public ActionForward handleFilter(AbstractActionForm abstractActionForm, 
			                          ActionMapping mapping, 
			                          ActionErrors errors,
			                          HttpServletRequest request) throws Exception
	{
		//Grab the actionform for common action form stuff
		PropertyFormActionForm actionForm = (PropertyFormActionForm)abstractActionForm;
		
		// The page parameters supply the type name under which the finished query is stored.
		PageParameters parameters = PageParameterUtil.get(request);
		
		//Grab the property action forms for the filter popup.  The property form will have created these 
		//property action forms specifically for the query.
		Collection<PropertyActionForm> propertyForms = actionForm.getPropertyActionForms();
		
		//Convert the property action forms into a query definition object and then stick it into the session
		//for retrieval by whatever page action asks for it.
		QueryDefinition query = getQueryDefinition(propertyForms, actionForm.getObjectTypeName(), errors, request);
		
		// Number parse and validation problems are recorded in errors rather than thrown. Any
		// error therefore keeps the user on the default mapping, and nothing is stored.
		if (errors.size() > 0)
			return getDefaultMapping(mapping, request);		
		
		// The query is built for the form's object type name but stored under the primary type
		// name from the page parameters.
		String objectTypeName = PageParameterUtil.getPrimaryTypeName(parameters);

		// A fresh wrapper marked as not a quick filter is stored for the same type name before the
		// query itself.
		QueryDefWrapper queryDefWrapper = new QueryDefWrapper();		
		queryDefWrapper.setIsQuickFilter(Boolean.FALSE);	
		FilterUtil.setQueryDefWrapper(objectTypeName, queryDefWrapper, request);
		
		FilterUtil.setQueryDefinition(request, objectTypeName, query);
		
		return mapping.findForward("success");
	}
	
	protected ActionForward handleCopy(AbstractActionForm abstractActionForm, 
			                           ActionMapping mapping, 
			                           ActionErrors errors,
			                           HttpServletRequest request) throws Exception
	{		
		// Pure delegation to the superclass copy.
		return super.handleCopy(abstractActionForm, mapping, errors, request);
	}
	
	protected ActionForward handleCheckout(AbstractActionForm abstractActionForm, 
			                               ActionMapping mapping, 
			                               ActionErrors errors,
			                               HttpServletRequest request) throws Exception
	{ 
		ActionForward af = getDefaultMapping(mapping, request);
							
		SosaPropertyFormActionForm actionForm = (SosaPropertyFormActionForm) abstractActionForm;      
			
		PageParameters parameters = PageParameterUtil.get(request);
				
		ResourceId resourceId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));
		
		// The resource is loaded outside the try, so a failed lookup propagates without
		// handleException and without cleanActionForm.
		Resource resource = SosaClient.getResource(resourceId, SosaClient.getReportingPeriodSelection(request), request);			
        
        try
        {
			// Checkout is skipped when the object is already checked out, so repeating the action
			// still reaches the checkout view.
			if (!resource.getCheckedOut())
			{
				resource = FileClient.checkout(resourceId, request);
			}

				// The associated state is refreshed in both cases with the unchanged page
				// parameters.
				updateAssociatedObjectState(actionForm, parameters, mapping, request);
				
			af = mapping.findForward("checkout");
		}
		catch (Exception e)
		{
			af = handleException(e, actionForm, mapping, errors, request);
		}
			
		// Runs after both success and a handled failure, so the form is cleaned either way.
		cleanActionForm(actionForm, mapping, request);
			
		return af;				
	}
	
	protected ActionForward handleCancelCheckout(AbstractActionForm abstractActionForm, 
			                                     ActionMapping mapping, 
			                                     ActionErrors errors,
			                                     HttpServletRequest request) throws Exception
	{		
		ActionForward af = getDefaultMapping(mapping, request);
		
		SosaPropertyFormActionForm actionForm = (SosaPropertyFormActionForm) abstractActionForm;		
				
		PageParameters parameters = PageParameterUtil.get(request);
		
		ResourceId objectId = new ResourceId(PageParameterUtil.getPrimaryObjectId(parameters));	
		
		// The loaded resource is put on the form before the cancel, so the form holds it even when
		// cancelCheckout fails.
		Resource signature = SosaClient.getResource(objectId, SosaClient.getReportingPeriodSelection(request), request); 
		actionForm.setResource(signature);			
		
        try
		{
			// cancelCheckout is called only for a checked-out object. Otherwise the method just
			// refreshes the state and forwards to "cancel.checkout".
			if (signature.getCheckedOut())
			{
				FileClient.cancelCheckout(objectId, request);
			}
			
			updateAssociatedObjectState(actionForm, parameters, mapping, request);
			
		    af = mapping.findForward("cancel.checkout");
		}
		catch (Exception e)
		{
			af = handleException(e, actionForm, mapping, errors, request);
		}			
		
		cleanActionForm(actionForm, mapping, request);
		
		return af;
	}	

	/**
	 * Forwards to the mapping named by the submit action, or to "link" when there is none.
	 */
	protected ActionForward handleLink(AbstractActionForm actionForm, 
									   ActionMapping mapping, 
									   ActionErrors errors,
									   HttpServletRequest request) throws Exception
    {
        // Used by dispatchAction and handleBack as a fallback. A submit action that names no
        // mapping yields null from Struts' findForward rather than "link".
        String submitAction = actionForm.getSubmitAction();
		
		if (StringUtil.isGood(submitAction))
			return mapping.findForward(actionForm.getSubmitAction());
			
		return mapping.findForward("link");
	}
	
	/** 
	 * This method takes in the PageParameters and tries to determine where the user should end up after performing
	 * an action on a particular page.  
	 * @param mapping actionmapping
	 * @param parameters the current page parameters, may be null
	 * @param request the current request
	 * @return the Action Forward to go to
	 */
	protected ActionForward determineForward(ActionMapping mapping, 
			                                 PageParameters parameters, 
			                                 HttpServletRequest request) throws Exception
	{
		//If the context object is a system object or attachment, go back to the document list.
		if (parameters != null)
		{
			// A positive context object id whose type is a system object or an attachment sends
			// the user to "icdocument" before the tree context is consulted; null parameters skip
			// this test.
			String contextObjectType = PageParameterUtil.getContextTypeName(parameters);
			long contextObjectId = PageParameterUtil.getContextObjectId(parameters);
			if (contextObjectId > 0 && (SOXUtil.isSystemObject(contextObjectType, request) || SOXUtil.isAttachment(contextObjectType, request)))
				return mapping.findForward("icdocument");
		}
		
		TreeContext treeContext = HttpContext.getTreeContext(request);
		
		String forwardKey = "";
		
		// The type of the tree's current node is checked before the start view: a system object or
		// attachment node forwards to "flv".
		String currentNodeType = treeContext.getCurrentNodeType();
		if (SOXUtil.isSystemObject(currentNodeType, request) || SOXUtil.isAttachment(currentNodeType, request))
		{
			forwardKey = "flv";	
		}
		else
		{		    					    		
	        //Check to see if the user was in object overview.  If so, take the user back there.
	    	if (SOXUtil.isObjectOverview(treeContext.getStart(), request))
			{
				forwardKey = "objectOverview";
			}
	    	//Check to see if user was in object folder view.  If so, take you back there.
			else if (SOXUtil.isObjectFolderView(treeContext.getStart(), request))
			{
                // When the filtered list view is available, SOXUtil derives the forward key from
                // the start value; otherwise the plain folder view is used.
                if (SOXUtil.isObjectTypeFilteredListViewAvailable(request))
				{
                	forwardKey = SOXUtil.getFolderAndFilteredViewForwardKey(request, treeContext.getStart());
				}
                else
                {
                	forwardKey = "objectFolderView";
                }
			}
			else if (SOXUtil.isObjectFilteredListView(treeContext.getStart(), request))
			{
                forwardKey = "objectFilteredListView";						                
			}
            //Check to see if the user was in a list view.  If so, take the user back there.
			else if (SOXUtil.isObjectListView(treeContext.getStart(), request))
			{
				forwardKey = "objectListView";							 
			}
			else if ("browsefiles".equals(treeContext.getStart()))
			{
				forwardKey = "browsefiles";
			}
			else if (SOXUtil.isFTSView(treeContext.getStart(), request))
			{
				forwardKey = "fts";
			}
	        else
	        {	    	
	        	//Default case.
				forwardKey = "success";
			}                    			
		}
		
	    //Forward back to the page the user came from.
		ActionForward af = mapping.findForward(forwardKey);
		
		return af;				
	}
	
	/**
	 * Collect information from the property forms to create a query definition.
	 * @param propertyForms list of property forms to use in query criteria
	 * @param objectType type of SOX object
	 * @return HierFindResourceOptions HierFindResourceOptions object with query options info
	 */
	protected HierFindResourceOptions getQueryOptions(Collection<PropertyActionForm> propertyForms, 
			                                          ContentType objectType, 
			                                          ActionErrors errors,
			                                          HttpServletRequest request) throws Exception
	{
		// Builds at most one condition per property form. Forms with empty input add nothing, and
		// all conditions are combined in a single ContentTypeCriteria for the object type.
		HierFindResourceOptions options = new HierFindResourceOptions();
		List conditions = new ArrayList<Condition>();
		
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		
		PropertyActionForm propertyActionForm;		
		Iterator<PropertyActionForm> itPropForms = propertyForms.iterator();
		
		while(itPropForms.hasNext())
		{
			propertyActionForm = itPropForms.next();						
		
			String bundleName = propertyActionForm.getBundleName();
			// The bundle type comes from the metadata cache by the form's bundle name, and the
			// property type is then looked up by bundle type and property name.
			BundleTypeId bundleTypeId = MetadataCache.getBundleType(bundleName).getBundleTypeId();
			
			PropertyType propertyType = metaDataService.getPropertyType(bundleTypeId, propertyActionForm.getPropertyName());		
			
			//if multi-valued selector set the InCondition
			//if regular property set the SimpleCondition
			//if range set the RangeCondition
			
			int dataType = propertyType.getDataType();
			
			Condition c = null;
			
			// Data type 7 uses the form's multiple values. Each value string becomes an EnumValId
			// and is resolved against the property's enum type to an int. That int is added to an
			// InCondition with operator 9; an empty value array adds no condition.
			if (dataType == 7)
			{
				String[] values = propertyActionForm.getValues();
				
				if (StringUtil.isGood(values))
				{
					c = new InCondition();
					c.setAttribute(propertyType.getPropertyTypeId());
					c.setOperator(9);
					
					for (int i=0; i < values.length; i++)
					{
						String enumValue = values[i];	
						EnumValId enumValId = StringUtil.stringToEnumValId(enumValue);
					
						int enumId = BundlePropertyUtil.findValueById(enumValId, propertyType.getEnumType());
					
						((InCondition)c).addValue(enumId);
					}	
				}
			}
			else if (dataType == 6)
			{
				// Data type 6 matches the raw value with a SimpleCondition using operator 1.
				String value = propertyActionForm.getValue();
				
				if (StringUtil.isGood(value))
				{
					c = new SimpleCondition(propertyType.getPropertyTypeId(), 1, value);
				}
			}
			else if (dataType == 4)
			{
				// Data type 4 builds a date range; "anytime" skips the form entirely through
				// continue, so it adds no condition.
				String rangeValue = propertyActionForm.getValue();
				
				if ("anytime".equals(rangeValue))				
				    continue;
				
				Object attribute = null;
				
				// For system fields the selected filter option picks the date to filter on:
				// "created" uses Creation Date and "modified" uses Last Modification Date, both
				// from the same bundle type.
				if (propertyActionForm.getIsSystemType())
				{
					String option = propertyActionForm.getSelectedFilterOption();
					
					PropertyType datePropertyType = null;
					
					if ("created".equals(option))
					{
						datePropertyType = metaDataService.getPropertyType(bundleTypeId, "Creation Date");
						attribute = datePropertyType.getPropertyTypeId();
					}
					else if ("modified".equals(option))
					{
						datePropertyType = metaDataService.getPropertyType(bundleTypeId, "Last Modification Date");
						attribute = datePropertyType.getPropertyTypeId();
					}
				}
				else
				{
					// Non-system date properties filter on their own property type id.
					attribute = propertyType.getPropertyTypeId();
				}
		
				// getRangeCondition turns the range code into low and high dates for the chosen
				// attribute.
				c = getRangeCondition(attribute, rangeValue);
			}
			else if (propertyActionForm.getDisplayType().equals("User Selector")	|| 
					 propertyActionForm.getDisplayType().equals("Group Selector") ||
					 propertyActionForm.getDisplayType().equals("User/Group Selector")	|| 
					 propertyActionForm.getDisplayType().equals("Multi Valued User Selector") || 
					 propertyActionForm.getDisplayType().equals("Multi Valued Group Selector") ||
					 propertyActionForm.getDisplayType().equals("Multi Valued User/Group Selector") || 
					 propertyActionForm.getDisplayType().equals("User Dropdown"))
			{
				// Seven user and group selector display types share this branch, matched by exact
				// display type name. The value is a user name or "-1".
				String username = propertyActionForm.getValue();
				
				if (StringUtil.isGood(username))
				{
					if (propertyActionForm.getIsSystemType())
					{
						String option = propertyActionForm.getSelectedFilterOption();
						PropertyType userPropertyType = null;
						
						int iUserId;
						
						// The value "-1" passes through as user id -1 without a lookup; any other
						// name is resolved to a User whose object id is narrowed to int.
						if (String.valueOf(-1).equals(username))
						{
							iUserId = -1;
						}
						else
						{
						    User user = UserClient.getUser(username, request);
														
							iUserId = (int) user.getObjectId().getId();
						}
						
						Value userValue = new Value(iUserId);
						
						// System user fields filter on Created By or Last Modified By depending on
						// the option; any other option leaves no condition.
						if ("created".equals(option))
						{
							userPropertyType = metaDataService.getPropertyType(bundleTypeId, "Created By");
							c = new SimpleCondition(userPropertyType.getPropertyTypeId(), 1, userValue);
						}
						else if ("modified".equals(option))
						{
							userPropertyType = metaDataService.getPropertyType(bundleTypeId, "Last Modified By");
							c = new SimpleCondition(userPropertyType.getPropertyTypeId(), 1, userValue);
						}
					}
					else
					{
						// Non-system selector properties compare the raw name string with operator
						// 1.
						c = new SimpleCondition(propertyType.getPropertyTypeId(), 1, username);
					}
				}
			}		
			else // everything else (text types, Integer, Decimal, or Currency)
			{
				// The remaining forms are dispatched on the property's data type code; a code that
				// none of the branches below handles produces no condition.
				String value = propertyActionForm.getValue();
				
				if (StringUtil.isGood(value))
				{
					// The selected filter option serves as the operator name for text and numeric
					// fields. searchOperator starts at 1 and changes only for specific options.
					String operator = propertyActionForm.getSelectedFilterOption();
					
					int searchOperator = 1;
					PropertyTypeId propertyTypeId = propertyType.getPropertyTypeId();			
				
					// Codes 3 and 11 are searched as strings; FilterUtil.assembleStringSearchValue
					// combines the value, the option and the property name into the search value.
					if (3 == propertyType.getDataType() ||
						11 == propertyType.getDataType())
					{
						String searchValue = value;
						String propertyTypeName = propertyType.getName();
							
						searchValue = FilterUtil.assembleStringSearchValue(value, operator, propertyTypeName);
							
						// containing, starting_with and ending_with switch the operator to 7, as
						// does any Location property whatever its option.
						if (operator.equals("containing") || 
							operator.equals("starting_with") ||
							operator.equals("ending_with") ||
							"Location".equals(propertyTypeName))
						{
							searchOperator = 7;
						}
						
						// A Location property becomes a FolderPathCondition with a flag for
						// whether the object type is self-contained or a master type; every other
						// string property becomes a SimpleCondition.
						c = "Location".equals(propertyTypeName) ? new FolderPathCondition(propertyTypeId,
						                                                                        searchOperator, 
						                                                                        searchValue, 
						                                                                        ObjectTypeUtil.isSelfContainedOrMasterObjectType(objectType)) 
                                                                       : new SimpleCondition(propertyTypeId, searchOperator, searchValue); 					
					}
					else if (5 == propertyType.getDataType())
					{
						// For code 5 the property is cast to CurrencyPropertyType and the search
						// targets its base amount property, while error messages use the label of
						// the currency property itself.
						CurrencyPropertyType curPropType = (CurrencyPropertyType)propertyType;
						propertyTypeId = curPropType.getBaseAmountProperty().getPropertyTypeId();
						searchOperator = getNumericSearchOperator(operator);
						
						// Option "between" maps to 8 and takes the range path; every other option
						// parses a single number.
						if (searchOperator == 8)
						{
							// parseNumericRange records parse errors in errors, and throws
							// IllegalOperationException when the text does not split into exactly
							// two parts.
							List<Value> searchValue = parseNumericRange(value, errors, curPropType.getPropertyTypeId(), request);
							c = new RangeCondition(propertyTypeId, searchValue.get(0), searchValue.get(1));
						}
						else
						{
							try
							{
								// An invalid double only adds an error. The condition is still
								// created and added, and handleFilter then stops on the error
								// count.
								Number number = I18NClient.parseNumber(value.trim(), 2, request);
								double searchValue = number.doubleValue();
								number = new Double(searchValue); 
								if (!ValidationUtil.isValidDouble((Double)number))
								{
									ErrorHandler.handleError(-3384, errors, true,
											I18NClient.getFieldString(curPropType.getPropertyTypeId(), request).getSingularLabel(), request);
								}
								c = new SimpleCondition(propertyTypeId, searchOperator, searchValue);
							}
							catch (ParseException p)
							{
								//report an unparseable value as a field error
								ErrorHandler.handleError(-3384, errors, true,
										I18NClient.getFieldString(curPropType.getPropertyTypeId(), request).getSingularLabel(), request);
							}
						}				
					}
					else if (2 == propertyType.getDataType())
					{
						// Code 2 follows the currency path but against the property itself, with
						// the same operator mapping, range parsing and double validation.
						searchOperator = getNumericSearchOperator(operator);
						if (searchOperator == 8)
						{
							//try to do range thing
							List<Value> searchValue = parseNumericRange(value, errors, propertyTypeId, request);
							c = new RangeCondition(propertyTypeId, searchValue.get(0), searchValue.get(1));
						}
						else
						{
							try
							{
								Number number = I18NClient.parseNumber(value.trim(), 2, request);
								double searchValue = number.doubleValue();
								number = new Double(searchValue); 
								if (!ValidationUtil.isValidDouble((Double)number))
								{
									ErrorHandler.handleError(-3384, errors, true,
											I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
								}
								c = new SimpleCondition(propertyTypeId, searchOperator, searchValue);
							}
							catch (ParseException p)
							{
								//report an unparseable value as a field error
								ErrorHandler.handleError(-3384, errors, true,
										I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
							}
						}
					}
					else if (1 == propertyType.getDataType())
					{
						// Code 1 validates integers with error -3383 and passes true to
						// parseNumericRange for integer bounds.
						searchOperator = getNumericSearchOperator(operator);
						if (searchOperator == 8)
						{
							//try to do range thing
							List<Value> searchValue = parseNumericRange(value, true, errors, propertyTypeId, request);
							c = new RangeCondition(propertyTypeId, searchValue.get(0), searchValue.get(1));
						}
						else
						{
							try
							{
								// intValue drops any fractional part the parser returns before the
								// value is validated and searched.
								int searchValue = I18NClient.parseNumber(value.trim(), 1, request).intValue();
								Integer number = new Integer(searchValue); 
								if (!ValidationUtil.isValidInteger(number))
								{
									ErrorHandler.handleError(-3383, errors, true,
											I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
								}
								c = new SimpleCondition(propertyTypeId, searchOperator, searchValue);
							}
							catch (ParseException p)
							{
								//report an unparseable value as a field error
								ErrorHandler.handleError(-3383, errors, true, 
										I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
							}
						}
					}						
				}
			}				
			// Forms that produced no condition, through empty input or a parse failure, are left
			// out.
			if (c != null)
			{
				conditions.add(c);
			}						
		}

		// All collected conditions go into one criteria for the searched object type, with
		// setAndOr given 1 for how they combine.
		ContentTypeId objectTypeId = objectType.getContentTypeId();
		
		ContentTypeCriteria criteria = new ContentTypeCriteria(objectTypeId);
		criteria.setAndOr(1);
		criteria.setConditions(conditions);
		options.addCriteria(criteria);		
		
		return options;
	}
	
	/**
	 * Helper method using the concatenated string to build a range value
	 * @param value the range string, low and high value separated by "-", ":" or ";"
	 * @return lowValue and highValue packaged in a Value object wrapped in a List
	 */
	private List<Value> parseNumericRange(String value, ActionErrors errors, PropertyTypeId propertyTypeId, HttpServletRequest request) throws Exception		
	{
		// Defaults to decimal parsing; only the integer branch of getQueryOptions passes true.
		return parseNumericRange(value, false, errors, propertyTypeId, request);
	}		
	/**
	 * Splits the text into low and high bounds, trying "-", then ":", then ";", and keeps the
	 * first split that gives exactly two parts. "10-20" splits on "-", and "5:8" gives one part on
	 * "-" and two on ":". "1-2-3" gives three parts on "-" and one on each other separator, so it
	 * raises IllegalOperationException. Parse and validation problems are recorded in errors, and
	 * both Values are returned anyway, low first.
	 */
	private List<Value> parseNumericRange(String value, boolean isInteger, ActionErrors errors, PropertyTypeId propertyTypeId, HttpServletRequest request) throws Exception		
	{
		Value lowValue = new Value();
		Value highValue = new Value();
		List<Value> rtn = new ArrayList<Value>(2);
		
		String[] values = value.split("-");
		
		if (values.length != 2)
		{
			values = value.split(":");
		}
		if (values.length != 2)
		{
			values = value.split(";");
		}
		if (values.length != 2)
		{
			//invalid
			throw new IllegalOperationException(-14001);
		}
		else
		{
			// Both bounds are stored as int; they are rewrapped as Integer only for the
			// isValidInteger call.
			if (isInteger)
			{
				try
				{
					// A ParseException on the high bound leaves the low value already set and the
					// high value as constructed.
					Number lowInt = I18NClient.parseNumber(values[0].trim(), 1, request);
					lowValue.setValue(lowInt.intValue());
					Number highInt = I18NClient.parseNumber(values[1].trim(), 1, request);
					highValue.setValue(highInt.intValue());
					//just to make sure...
					lowInt = new Integer(lowInt.intValue());
					highInt = new Integer(highInt.intValue());
					if (!ValidationUtil.isValidInteger((Integer)lowInt) || !ValidationUtil.isValidInteger((Integer)highInt))
					{
						ErrorHandler.handleError(-3383, errors, true,
								I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
					}
				}
				catch (ParseException p)
				{
					//report an unparseable value as a field error
					ErrorHandler.handleError(-3383, errors, true,
							I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
				}
			}
			else
			{
				// The decimal path mirrors the integer one, with format style 2, doubleValue and
				// error -3384.
				try
				{
					Number lowNumber = I18NClient.parseNumber(values[0].trim(), 2, request);
					lowValue.setValue(lowNumber.doubleValue());
					Number highNumber = I18NClient.parseNumber(values[1].trim(), 2, request);
					highValue.setValue(highNumber.doubleValue());
					//just to make sure...
					lowNumber = new Double(lowNumber.doubleValue());
					highNumber = new Double(highNumber.doubleValue());
					if (!ValidationUtil.isValidDouble((Double)lowNumber) || !ValidationUtil.isValidDouble((Double)highNumber))
					{
						ErrorHandler.handleError(-3384, errors, true,
								I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
					}
				}
				catch (ParseException p)
				{
					//report an unparseable value as a field error
					ErrorHandler.handleError(-3384, errors, true,
							I18NClient.getFieldString(propertyTypeId, request).getSingularLabel(), request);
				}
			}
		}		
		// Both Values are added even after an error, so a returned list has entries at indexes 0
		// and 1.
		rtn.add(lowValue);
		rtn.add(highValue);
		
		return rtn;
	}		
	
	/**
	 * Maps the numeric filter option to a search operator.
	 * @param operator the filter option from the form
	 * @return int representing the search operator
	 */
	private int getNumericSearchOperator(String operator)
	{
		// more_than gives 5, less_than gives 3 and between gives 8; any other option, including
		// null, keeps 1. Callers test only for 8, to choose the range path.
		int searchOperator = 1;
		
		if ("more_than".equals(operator))
		{
			searchOperator = 5;
		}
		else if ("less_than".equals(operator))
		{
			searchOperator = 3;
		}
		else if ("between".equals(operator))
		{
			searchOperator = 8;
		}			

		return searchOperator;
	}
	
	/**
	 * Called from handleFilter
	 * @param propertyForms a list of PropertyActionForm objects
	 * @param objectTypeName the name of the SOX object type being searched for
	 * @return QueryDefinition
	 * @throws Exception
	 */
	private QueryDefinition getQueryDefinition(Collection<PropertyActionForm> propertyForms,
	                                           String objectTypeName, 
			                                   ActionErrors errors,
			                                   HttpServletRequest request) throws Exception
	{	
		MetaDataService metaDataService = HttpContext.getMetadataService(request);
		// The content type is resolved by name, and its id is set on the query at the end.
		ContentType objectType = metaDataService.getContentType(objectTypeName);
			
		QueryDefinition query = null;
		// Options are built before the stored query is fetched; errors recorded while building
		// them do not stop the query from being assembled.
		HierFindResourceOptions options = getQueryOptions(propertyForms, objectType, errors, request);
		
		// A query already stored for this type name is reused with its options replaced, so other
		// settings it carries are kept; without one a new QueryDefinition is created.
		query = FilterUtil.getQueryDefinition(request, objectTypeName);
		
		if (query == null)
		{
			query = new QueryDefinition();		
		}
		
		query.setOptions(options);
		ContentTypeId objectTypeId = objectType.getContentTypeId();
		query.setContentTypeId(objectTypeId);		
		
		return query;
	}
	
	/**
	 * Called from this class
	 * @param attribute the PropertyTypeId object
	 * @param rangeValue string for range value
	 * @return RangeCondition
	 */
	private RangeCondition getRangeCondition(Object attribute, String rangeValue)
	{
		RangeCondition condition = new RangeCondition();			
		condition.setAttribute(attribute);
		
		// Both ends are derived from FilterConstants.NOW_LOW. Negative codes look back: "-6" gives
		// low = NOW_LOW minus 6 months and high = NOW_HIGH. Positive codes look ahead: "3" gives
		// low = NOW_LOW and high = one second before NOW_LOW plus 3 months and one day.
		Date now = FilterConstants.NOW_LOW;
		Calendar calendar = Calendar.getInstance();
		// Calendar.getInstance uses the default time zone and locale. Month steps clamp the day,
		// so adding 3 months to 30 November lands on 28 or 29 February.
		calendar.setTime(now);
		boolean nowIsHigh = true;

		// "-12" and "12" use a one-year step. A code not listed leaves the calendar at NOW_LOW
		// with nowIsHigh true, so the range runs from NOW_LOW to NOW_HIGH.
		if("-3".equals(rangeValue))
		{
			calendar.add(Calendar.MONTH, -3);		
		}
		else if("-6".equals(rangeValue))
		{
			calendar.add(Calendar.MONTH, -6);
		}
		else if("-9".equals(rangeValue))
		{
			calendar.add(Calendar.MONTH, -9);
		}
		else if("-12".equals(rangeValue))
		{
			calendar.add(Calendar.YEAR, -1);
		}
		else if("3".equals(rangeValue))
		{
			calendar.add(Calendar.MONTH, 3);
			nowIsHigh = false;
		}
		else if("6".equals(rangeValue))
		{
			calendar.add(Calendar.MONTH, 6);
			nowIsHigh = false;
		}
		else if("9".equals(rangeValue))
		{
			calendar.add(Calendar.MONTH, 9);
			nowIsHigh = false;
		}	
		else if("12".equals(rangeValue))
		{
			calendar.add(Calendar.YEAR, 1);
			nowIsHigh = false;
		}
		
		if (nowIsHigh)
		{					
			condition.setHighValue(FilterConstants.NOW_HIGH);	
			condition.setLowValue(calendar.getTime());
		}
		else
		{
			condition.setLowValue(FilterConstants.NOW_LOW);
			// Adding a day and then subtracting a second puts the upper bound one second before
			// the day after the shifted date.
			calendar.add(Calendar.DATE, 1);
			calendar.add(Calendar.SECOND, -1);
			condition.setHighValue(calendar.getTime());
		}
		
		return condition;
	}
	
	/**
	 * Hands the parameters, the form's action menu context, the mapping and the form to
	 * PageStateUtil. Create, update, checkout and cancel checkout call it after their change
	 * returns.
	 */
	protected void updateAssociatedObjectState(SosaPropertyFormActionForm actionForm, 
			                                   PageParameters parameters,
			                                   ActionMapping mapping,
			                                   HttpServletRequest request) throws Exception
	{
		PageStateUtil.updateAssociatedObjectState(parameters, 
				                                  actionForm.getActionMenuContext(), 
				                                  mapping, 
				                                  actionForm, 
				                                  request);						
	}
	
	/**
	 * Only forwards to the revoke.pre mapping; dispatchAction may then replace it with
	 * revoke.pre.<context>.
	 */
	protected ActionForward handleRevokePre(AbstractActionForm actionForm, 
            						        ActionMapping mapping, 
                                            ActionErrors errors,
                                            HttpServletRequest request) throws Exception
    {
        return mapping.findForward("revoke.pre"); 
    }
    
    /**
     * Revokes the primary object's signature with the value of the Comment field from the System
     * Fields bundle, then queues a notification naming the signer. Every exception becomes an
     * error; a lock failure gets the signature name with its extension removed as argument.
     * resourceName stays "" if the failure happens before the signature is loaded.
     */
    protected void revokeSignature(AbstractActionForm abstractActionForm, 
      	       					   ActionErrors errors,
                                   HttpServletRequest request) throws Exception
    {
		SosaPropertyFormActionForm actionForm = (SosaPropertyFormActionForm) abstractActionForm;

		String resourceName = "";
		
		try
		{
			PropertyActionForm commentPropertyActionForm = PropertyFormUtil.getPropertyActionForm("Comment", "System Fields", actionForm);
			
			ResourceId signatureId = new ResourceId(PageParameterUtil.getPrimaryObjectId(actionForm.getParameters()));
			Resource signature = SosaClient.getResource(signatureId, SosaClient.getReportingPeriodSelection(request), request);
			// The name is captured before revoke so that a ResourceLockedException from revoke can
			// be reported with it.
			resourceName = signature.getName();
			
			SignatureService service = HttpContext.getSignatureService(request);
			
			service.revoke(signatureId, commentPropertyActionForm.getValue());
			
			// The signer is resolved after revoke, from the signature loaded before it.
			String signer = SosaClient.getSigner(signature, request);
			
			RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable(
					"com.alert.object.revoked", 
					new String[]{signer},
					"/Alerts/Object Revoked", 
					request);			
		}
		catch (Exception e)
		{
			if (e instanceof ResourceLockedException)
			{
				ResourceLockedException rle = (ResourceLockedException)e;
				ErrorHandler.handleError(rle, errors, true, new Object[]{StringUtil.removeExtension(resourceName)}, request);
			}
			else
			{
				ErrorHandler.handleError(e, errors, true, request);	
			}
        }
	}
    
    /**
     * Builds a new PageParameters with the given object as primary and the existing context, child
     * and parent unchanged; handleCreate uses it to point the parameters at the created object.
     */
    private PageParameters assembleParameters(ResourceSummary primaryObject, 
    									      PageParameters existingParameters,
    									      HttpServletRequest request) throws OpenpagesException
    {    	        
    	PageParameter primaryParameter = PageParameterUtil.assembleParameter(primaryObject, request);
		
		return new PageParameters(existingParameters.getContext(), primaryParameter, existingParameters.getChild(), existingParameters.getParent());
    }
    
    
    // ================================================================================================
	// Classifier processing
	// ================================================================================================
	
	protected void processClassifierFields(PropertyFormActionForm actionForm, Resource resource,
			ActionErrors errors, HttpServletRequest request) throws Exception {

		// Only property forms with data type 12 are processed, one at a time in the form's order.
		for (PropertyActionForm propertyActionForm : actionForm.getPropertyActionForms())
		{
			if (12 == propertyActionForm.getDataType())
				processClassifierField(propertyActionForm, resource, errors, request);
		}
	}
	
	/**
	 * Handles one classifier field. It finds the matching ClassifierProperty in the resource's
	 * latest version and loads the classifier config named by the property type's Classifier Name
	 * attribute. Only for Association classifiers does it turn the user's selections in the
	 * submitted JSON into association adds and removes.
	 */
	protected void processClassifierField(PropertyActionForm propertyActionForm, Resource resource,
			ActionErrors errors, HttpServletRequest request) throws Exception {

	    String bundleName = propertyActionForm.getBundleName();
	    String propertyName = propertyActionForm.getProperty().getName();

	    // Searches the latest version's bundles for the property with the form's bundle name and
	    // property name.
	    List<Bundle> bundles = resource.getLatestVersion().getBundles();
		
	    ClassifierProperty property = (ClassifierProperty) ObjectPropertyUtil.findProperty(bundleName, propertyName, bundles);
	    
	    // classifier config
	    ClassifierConfig config = classifierConfigService.getConfig(property.getPropertyType().getComputationHandlerAttributeValue("Classifier Name"), request);
	    
	    String classifierType = config.getClassifierType();
		if ("Association".equals(classifierType))
		{
			// ------------------------------------------------------------
			// Get the Suggestions from the Property 
			// ------------------------------------------------------------

			AssocClassifierResult result = JSONUtil.readValueIgnoreUnknowns(propertyActionForm.getValue(), AssocClassifierResult.class);
			// JSON that reads to no result means nothing to synchronize; unknown JSON fields are
			// ignored when reading.
			if(null == result)
				return;
	    	
	    	// build map of selected ids, this will allow calls down into synchronization code to process
	    	// only things the user has selected
	    	List<AssocClassifierSuggestion> suggestions = result.getSuggestions();
			Map<Long, Boolean> selectedMap = new HashMap<Long, Boolean>();
			// Suggestions marked invalid are dropped, so they can neither add nor remove an
			// association; each valid one maps its suggestion id to the user's selected flag.
			for(AssocClassifierSuggestion suggestion : suggestions)
			{
				if(suggestion.getValid())
				   selectedMap.put(suggestion.getSuggestion().getId(), suggestion.getSelected());
			}
			
			// compute classifier options
	        ClassifierComputationOptions options = ClassifierUtil.createComputationOptions(request, null, config);

			// handle associations
			ResourceId resourceId = resource.getResourceId();		
			// synchronizeAssociations receives the resource id and only the valid suggestion ids,
			// and returns a Boolean per id that is compared with the selection below.
			Map<Long, Boolean> associatedMap = ClassifierUtil.synchronizeAssociations(options, resourceId.getId(), 
					new ArrayList<Long>(selectedMap.keySet()), request);

			// now we know the resources that require add or remove
			List<ResourceId> addAssociations = new ArrayList<ResourceId>();
			List<ResourceId> removeAssociations = new ArrayList<ResourceId>();
			// An id is acted on only where the returned flag and the selection differ. An id
			// returned as false but selected is added, an id returned as true but not selected is
			// removed, and an id whose flags agree is left alone.
			for(Long id : associatedMap.keySet())
			{
				if(!associatedMap.get(id).equals(selectedMap.get(id)))
				{
					if(selectedMap.get(id))
						addAssociations.add(new ResourceId(id));
					else
						removeAssociations.add(new ResourceId(id));
				}
			}
			
			// addition
	        boolean primaryIsParent = "Child".equals(options.getAssociationType());
			// Association type "Child" makes this resource the parent of the added ids, and the
			// field's object type name is passed along.
			if(addAssociations.size() > 0)
			{
				// Without "Child", each added id becomes a parent of this resource. The same flag
				// tells disassociateResources which side of each removed association this resource
				// is on.
				if (primaryIsParent)
					SosaClient.createChildAssociations(resourceId, addAssociations, propertyActionForm.getObjectTypeName(), errors, request);
				else
					SosaClient.createParentAssociations(addAssociations, resourceId, errors, request);
			}
			
			// removal
			if(removeAssociations.size() > 0)
				SosaClient.disassociateResources(resourceId, removeAssociations, primaryIsParent, errors, request);
		}
	}
}

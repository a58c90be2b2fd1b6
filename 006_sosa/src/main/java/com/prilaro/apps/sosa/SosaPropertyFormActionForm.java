/*
 * Struts form bean for SOX property forms. It adds type-specific validation on top of the
 * inherited property-form checks and carries action-menu state. validate runs the base checks
 * first. For action items it then compares the start, due, expected-completion and
 * actual-completion dates with each other and with a predecessor's and parent's due dates; for
 * milestones it checks only the due date against the parent's. Date fields are read as strings
 * from named field groups and parsed with the request's date and time styles before comparison.
 * The parent resource comes from the tree context in create mode and from the object's first
 * parent otherwise.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.fieldgroup.FieldGroupUtil;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.propertyForm.PropertyActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormUtil;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.activityview.ActionMenuLoaderAction;
import com.prilaro.apps.sosa.activityview.IActionMenuActionForm;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Holds the form data of SOX property forms.
 */
public class SosaPropertyFormActionForm extends PropertyFormActionForm implements IActionMenuActionForm {
	
	static Log logger = LoggerFactory.getLogger();
	
	public static final String SUBMIT_ACTION_REVOKE_PRE = "revoke.pre";
	
    private ResourceId rootFolderSelectionId;
	
	/**
	 * Starts as an empty list, so the getter returns a non-null list until a caller sets null.
	 */
	private List<ActionMenuLoaderAction.MenuItemStruct> _actionMenuItemList = new ArrayList<ActionMenuLoaderAction.MenuItemStruct>();
	
	private String _actionMenuContext = "";

	
    public ResourceId getRootFolderSelectionId() {
        return rootFolderSelectionId;
    }

    public void setRootFolderSelectionId(ResourceId rootFolderSelectionId) {
        this.rootFolderSelectionId = rootFolderSelectionId;
    }
    
    public List<ActionMenuLoaderAction.MenuItemStruct> getActionMenuItemList() {
		return _actionMenuItemList;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to that list show through
	 * the getter.
	 */
	public void setActionMenuItemList(List<ActionMenuLoaderAction.MenuItemStruct> menuList) {
		_actionMenuItemList = menuList;
	}

	// context string
	public void setActionMenuContext(String actionMenuContext) {
		_actionMenuContext = actionMenuContext;
	}

	public String getActionMenuContext() {
		return _actionMenuContext;
	}
    
	/**
	 * Assigns fresh empty values after the base reset, so a menu list handed out earlier keeps its
	 * items rather than being emptied in place.
	 */
	public void clear() {
		super.clear();
		_parentObjectTypeName = "";  
		_actionMenuItemList = new ArrayList<ActionMenuLoaderAction.MenuItemStruct>();
		_actionMenuContext = "";
	}
    
	/**
	 * override
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
	{
		// Type-specific checks append to the same collection the base validation returned, so
		// callers get every error together.
		ActionErrors errors = super.validate(mapping, request);
		
		// Only one branch runs; objects that are neither action items nor milestones get the base
		// checks alone.
		if ( isActionItem() )
		{
			validateActionItemFields(errors, mapping, request);
		}
		else if ( isMilestone() )
		{
			validateMilestoneFields(errors, mapping, request);
		}

		// add errors to session for ActivityView
		if (errors.size() > 0) {
			// The error collection is put in the session only when it is non-empty, so a set
			// stored by an earlier request is not removed here.
			request.getSession().setAttribute("com.openpagesactivityViewErrors", errors);
		}
		
		return errors;
	}
	
	/**
	 * overriden to validate the name field specially
	 * for SOX.
	 *
	 */
	protected void validateName(HttpServletRequest request, ActionErrors errors) {
		// the name is not validated for file uploads
		if (isFileUpload())
			return;

		// The name value is read from the "Name" property of the "System Fields" group instead of
		// a dedicated field.
		PropertyActionForm namePropertyActionForm = PropertyFormUtil.getPropertyActionForm( "Name", "System Fields", this );

		String name = namePropertyActionForm.getValue();

		// A missing or all-whitespace name gets the required-name error, and the character and
		// length checks below are skipped for it.
		if (!StringUtil.isGood( name ) || StringUtil.containsOnlyWhitespace(name) )
		{
			// name is not set.
			ErrorHandler.addErrorForProperty(errors, namePropertyActionForm.getFormElementId(), "com.validation.resource.name");			
		}
		else
		{
			// check name to make sure it is valid: cannot contain special characters
			boolean isFileNameValid = ValidationUtil.isFileNameValid(name);
		
			// The character check and the length check are independent, so one name can receive
			// both errors.
			if (!isFileNameValid) {
				ErrorHandler.addErrorForProperty(errors, namePropertyActionForm.getFormElementId(), "com.validation.resource.name.invalid");						
			}		
			 
			// check name length (at most 252)
			if (!ValidationUtil.isValidLength(name, 252))
			{
				// The message arguments are the field label, the character count, the encoded
				// length from ValidationUtil and the limit of 252, in that order.
				Object[] args = {namePropertyActionForm.getRawLabel(), new Integer(name.length()), new Integer(ValidationUtil.getEncodedStringLength(name)), new Integer(252) };
				ErrorHandler.addErrorForProperty(errors, namePropertyActionForm.getFormElementId(), "com.validation.resource.name.length.custom", args);
			}
		} // (end of else block - isGood name)

		// business entities also need a valid folder name
		if ( getObjectTypeName().equals("SOXBusEntity")   && errors.size() == 0 ) {
			// The check needs the whole collection to be empty, so an error on any earlier field,
			// not only the name, skips it. It tests getName() rather than the value read above.
			boolean isFolderNameValid = ValidationUtil.isFolderNameValid(getName());
		
			// add error if folder name is not valid
			if (!isFolderNameValid) {
				ErrorHandler.addErrorForProperty(errors, namePropertyActionForm.getFormElementId(), "com.validation.resource.name.invalid");						
			}		
		}
	}
	
	private boolean isActionItem()
	{
		return ("SOXTask".equals(getObjectTypeName()) || "ProjectActionItem".equals(getObjectTypeName()));
	}
	
	private boolean isMilestone()
	{
		return ("SOXMilestone".equals(getObjectTypeName()));
	}
	
	/**
	 * Fields are read from the group chosen for the object type, except the due date, which always
	 * comes from the SOXProjectItem group.
	 */
	public void validateActionItemFields( ActionErrors errors, ActionMapping mapping, HttpServletRequest request )
	{
		// get the right properties based on what we are trying to create/edit
		String fieldGroupName = getActionItemFieldGroupName(request);
		
		String startDateString = getStartDate(fieldGroupName);
		String startDateLabel = getFieldLabel(fieldGroupName, "Start Date", request);			
		
		String dueDateString = getDueDate();									// get due date from SOXProjectItem bundle
		
		String expectedCompletionDateString = getExpectedCompletionDate(fieldGroupName);
		String expectedCompletionDateLabel = getFieldLabel(fieldGroupName, "Expected Completion Date", request);			
		
		String actualCompletionDateString = getActualCompletionDate(fieldGroupName);
		String actualCompletionDateLabel = getFieldLabel(fieldGroupName, "Actual Completion Date", request);			
		
		try
		{
			// Every date check except the parent due-date check runs only when a start date is
			// given. A parse failure anywhere in this block jumps to the catch, so the
			// remaining checks, including the parent check, are skipped and an error is added.
			if (StringUtil.isGood(startDateString))
			{
				// The styles come from the request with no specific property, and the same styles
				// are used to parse every date in this method.
				int dateStyle = BundlePropertyUtil.determinePropertyDateStyleSaveEditForm( null, request );
				int timeStyle = BundlePropertyUtil.determinePropertyTimeStyle( null, request );
				Date startDate = I18NClient.parseDate( startDateString,  dateStyle, timeStyle, request);
				
				if (StringUtil.isGood(dueDateString))
				{
					Date dueDate = I18NClient.parseDate( dueDateString,  dateStyle, timeStyle, request );
					
					// A positive result means the start is later; for example, a start of the 10th
					// and a due date of the 5th adds the start-after-due error.
					if (I18NClient.compare(startDate, dueDate, true, request) > 0)
					{
						ErrorHandler.addErrorForProperty(errors,"","exception.task.start.after.due");
					}

					// check the start and due dates against the predecessor's due date
					ResourceFull predecessor = getPredecessor(fieldGroupName,request);
					if (predecessor != null)
					{
						Date predecessorDueDate = getDueDate(predecessor);
						if (predecessorDueDate != null)
						{
							String predecessorName = StringUtil.removeExtension(predecessor.getName());
							String predecessorDueDateString = I18NClient.format(predecessorDueDate, dateStyle, timeStyle, request);
							
							// At most one predecessor error is reported. With a predecessor due on
							// the 12th, a start on the 10th and a due date on the 11th, only the
							// predecessor-after-start error is added.
							if ( startDate != null && ( I18NClient.compare(predecessorDueDate,startDate, true, request) > 0  ) )
							{
								ErrorHandler.addErrorForProperty(errors,"","exception.task.predecessor.after.start", predecessorDueDateString, predecessorName);
							}
							else if ( dueDate != null && (I18NClient.compare(predecessorDueDate, dueDate, true, request) > 0) )
							{
								ErrorHandler.addErrorForProperty(errors,"","exception.task.predecessor.after.due", predecessorDueDateString, predecessorName);
							}
						}
					}
				}
				
				if ( StringUtil.isGood(expectedCompletionDateString) )
				{
					Date expectedCompletionDate = I18NClient.parseDate( expectedCompletionDateString,  dateStyle, timeStyle, request);

					// Both completion-date checks use code -3388, with the completion field's
					// label first and the start label second.
					if (I18NClient.compare(startDate, expectedCompletionDate, true, request) > 0)
					{
						Object[] args = {expectedCompletionDateLabel, startDateLabel};
						ErrorHandler.handleError(-3388, errors, false, args, "", request);
					}
				}
				
				if ( StringUtil.isGood(actualCompletionDateString) )
				{
					Date actualCompletionDate = I18NClient.parseDate( actualCompletionDateString,  dateStyle, timeStyle, request);

					if (I18NClient.compare(startDate, actualCompletionDate, true, request) > 0)
					{
						Object[] args = {actualCompletionDateLabel, startDateLabel};
						ErrorHandler.handleError(-3388, errors, false, args, "", request);
					}
				}
			} // (if has start date)
			
			// This check does not depend on the start date, but it is reached only if nothing
			// above threw.
			if ( "ProjectActionItem".equals(getObjectTypeName()) 	&& StringUtil.isGood(dueDateString))
			{
				checkParentDueDate(dueDateString, errors, request);
			}
		}
		catch ( Exception e ) 
		{
			// A date that cannot be parsed, or a failed resource lookup, ends up here, and all
			// remaining checks for this request are skipped.
			ErrorHandler.handleUnknownError(e, errors, request);
		}
	}
	
	/**
	 * A milestone's only extra rule is that its due date must not be later than its parent's. With
	 * no due date, nothing is checked.
	 */
	public void validateMilestoneFields( ActionErrors errors, ActionMapping mapping, HttpServletRequest request )
	{
		String dueDateString = getDueDate();									// get due date from SOXProjectItem bundle
		if (StringUtil.isGood(dueDateString))
		{
			try
			{
				checkParentDueDate(dueDateString, errors, request);
			}
			catch ( Exception e ) 
			{
				ErrorHandler.handleUnknownError(e, errors, request);
			}
		}
	}
	
	protected String getStartDate(String fieldGroupName)
	{
		return getPropertyValue(fieldGroupName,"Start Date");
	}
	
	/**
	 * Resolves the localized singular label of a field through the metadata service. Any failure
	 * yields an empty string, so the error messages lose the label but validation keeps going.
	 */
	protected String getFieldLabel(String fieldGroupName, String fieldName, HttpServletRequest request)
	{
		MetaDataService metaDataService = null;
		try
		{
			metaDataService = HttpContext.getMetadataService(request);

			BundleTypeId bundleTypeId = MetadataCache.getBundleType( fieldGroupName ).getBundleTypeId();
			
			PropertyType propertyType = metaDataService.getPropertyType(bundleTypeId ,fieldName );
	
			return I18NClient.getFieldString( propertyType.getPropertyTypeId(), request ).getSingularLabel();
		}
		catch (Exception e)
		{
			return "";
		}
	}
	
	protected String getExpectedCompletionDate(String fieldGroupName)
	{
		return getPropertyValue(fieldGroupName,"Expected Completion Date");
	}
	
	protected String getActualCompletionDate(String fieldGroupName)
	{
		return getPropertyValue(fieldGroupName,"Actual Completion Date");
	}

	/**
	 * Prefers the standard field group for the type and falls back to the group named after the
	 * type when the standard one is absent. For any other type it returns an empty string.
	 */
	private String getActionItemFieldGroupName(HttpServletRequest request)
	{
		String fieldGroupName = "";
		String objectTypeName = getObjectTypeName();
		
		if ("ProjectActionItem".equals(objectTypeName))
		{
			fieldGroupName = "OpenPagesStandardProjectActionItem";
			if (!FieldGroupUtil.doesFieldGroupExist(fieldGroupName, request))
				fieldGroupName = "ProjectActionItem";
		}
		else if ("SOXTask".equals(objectTypeName))
		{
			fieldGroupName = "OpenPagesStandardIssueActionItem";
			if (!FieldGroupUtil.doesFieldGroupExist(fieldGroupName, request))
				fieldGroupName = "SOXTask";
		}
		
		return fieldGroupName;
	}

	protected String getDueDate()
	{
		return getPropertyValue("SOXProjectItem","Due Date");
	}
	
	/**
	 * The Predecessor property holds a resource id as a string. It is loaded for the request's
	 * reporting period, and null is returned when the property is empty.
	 */
	protected ResourceFull getPredecessor(String fieldGroupName, HttpServletRequest request)
	throws Exception
	{
		ResourceFull resource = null;
		
		String value = getPropertyValue(fieldGroupName,"Predecessor");
		if ( StringUtil.isGood(value) )
		{
			ResourceId id = StringUtil.stringToResourceId(value);						
			resource = SosaClient.getResourceFull(id, SosaClient.getReportingPeriodSelection(request), request);
		}
		
		return resource;
	}
	
	/**
	 * Adds an error when the given due date is later than the parent's due date. No parent, or a
	 * parent without a Date due value, means no check.
	 */
	protected void checkParentDueDate(String dueDate, ActionErrors errors, HttpServletRequest request)
	throws Exception
	{
		ResourceFull parent = getParentResource(request);
		if (parent != null)
		{
			Date parentDueDate = getDueDate(parent);
			if (parentDueDate != null)
			{
				int dateStyle = BundlePropertyUtil.determinePropertyDateStyleSaveEditForm( null, request );
				int timeStyle = BundlePropertyUtil.determinePropertyTimeStyle( null, request );
				// The child due date is parsed only here, after the parent's date is known, so a
				// parse failure throws to the caller's catch block.
				Date dateDue = I18NClient.parseDate( dueDate,  dateStyle, timeStyle, request);

				if (I18NClient.compare(dateDue, parentDueDate, true, request) > 0)
				{
					String parentDueDateString = I18NClient.format(parentDueDate, dateStyle, timeStyle, request);
					String parentName = StringUtil.removeExtension(parent.getName());
					String objectTypeLabel = getObjectTypeLabel();
					ErrorHandler.addErrorForProperty(errors, "", "exception.project.child.due.after.parent", objectTypeLabel, parentDueDateString, parentName);
				}
			}
		}
	}
	
	/**
	 * Returns null unless the resource's SOXProjectItem "Due Date" property exists and holds a
	 * Date, so an empty or differently typed value disables the comparison.
	 */
	protected Date getDueDate(ResourceFull resource)
	{
		Date dueDate = null;
		Property property = BundlePropertyUtil.findProperty("SOXProjectItem","Due Date",resource.getBundles());
		if (property != null)
		{
			Object value = property.getValue();
			if (value instanceof Date)
				dueDate = (Date)value;
		}
		return dueDate;
	}
	
	/**
	 * In create mode the object does not exist yet, so the tree's current object is taken as its
	 * parent. When editing, the first entry of the object's parent list is used, and null is
	 * returned when that list is empty or null.
	 */
	protected ResourceFull getParentResource(HttpServletRequest request)
	throws Exception
	{
		ResourceFull parent = null;
		ResourceId parentId = null;
		
		if ("create".equals(getMode()))
		{ 
			TreeContext treeContext = HttpContext.getTreeContext(request);
			parentId = (ResourceId)treeContext.getCurrentObjectId();
			
			if (parentId != null)
				parent = SosaClient.getResourceFull(parentId, SosaClient.getReportingPeriodSelection(request), request);
		}
		else
		{
			ResourceId objectId = getResource().getResourceId();
			List parents = SosaClient.getParents(objectId,request);
			if (parents != null && parents.size() > 0)
				parent = (ResourceFull)parents.get(0);
		}
		
		return parent;
	}

	
	
	
	// display label of the object type
	protected String getNodeTypeDisplayName(HttpServletRequest request)
	{
		String name = "";
		
		try 
		{
			String objectTypeName = getObjectTypeName();
			name = SOXUtil.getObjectTypeLabel(objectTypeName, false, request);
		}
		catch (Exception e)
		{
			String key = "com.title.error";	
			name = RequestUtil.getMessage(request, key);	
		}

		return name;
	}

}

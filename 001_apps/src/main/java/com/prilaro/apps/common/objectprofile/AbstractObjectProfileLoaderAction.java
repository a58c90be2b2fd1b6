package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.SubmitLinkActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.HierarchyView;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.tiles.ComponentContext;

/**
 * Base for the object profile tree and detail loaders. It turns SDK profiles, object types, fields
 * and views into the forms the pages display. Null lists become empty lists, while null elements
 * are rejected with an exception.
 */
public abstract class AbstractObjectProfileLoaderAction extends AbstractBodyLoaderAction
{

	/**
	 * One logger is shared by all subclasses. It records the localized message before each
	 * not-found exception is thrown.
	 */
	static final Log logger = LoggerFactory.getLogger();

	/**
	 * Fills in a view form for a specified ObjectProfile.
	 * 
	 * @param objectProfileForm
	 * @param objectProfile
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 * @return
	 * @throws ProfileNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	protected ObjectProfileDetailForm createObjectProfileActionForm(ObjectProfileDetailForm objectProfileForm, ObjectProfile objectProfile, ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws ProfileNotFoundException, OpenpagesSessionException, OpenpagesServiceException
	{
		// A missing profile is logged with the localized message. It is then raised as the checked
		// ProfileNotFoundException, using the message the admin service returns for this error id.
		if (null == objectProfile)
		{
			String message = MessageHelper.construct("com.exception.object.profile.not.found", request);

			logger.error(message);
			AdminService service = HttpContext.getAdminService(request);
			throw new ProfileNotFoundException(null, service.getErrorMessage(new ErrorMessageId(-2032L)), null, null);
		}

		// This fills a form supplied by the caller and sets no link parameters.
		// createObjectProfileForm builds a new form and also sets the link.
		objectProfileForm.setIcon("/images/icon-objectprofile.gif");

		objectProfileForm.setStatus(ObjectProfileUtil.getObjectProfileStatus(objectProfile,  request));

		// Both branches assign explicitly, so a reused form never keeps a default or fallback flag
		// from an earlier profile.
		if (objectProfile.getIsDefaultSelection())
		{
			objectProfileForm.setIsDefault(true);
		}
		else
		{
			objectProfileForm.setIsDefault(false);
		}

		if (objectProfile.getIsFallback())
		{
			objectProfileForm.setIsFallback(true);
		}
		else
		{
			objectProfileForm.setIsFallback(false);
		}

		return objectProfileForm;
	}

	/**
	 * Create a list of object types to be used in lists that allow selection of an object type. For example, they
	 * might be used to display list of folders.
	 * 
	 * @param objectProfile
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 * @return The list of {@link ObjectTypeForm}s that will be created.
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws LocaleNotFoundException
	 * @throws ContentTypeNotFoundException
	 */
	protected List<ObjectTypeForm> createObjectTypeActionForms(ObjectProfile objectProfile, ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws  OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException, ContentTypeNotFoundException
	{
		List<ObjectTypeForm> actionForms = new ArrayList<ObjectTypeForm>();

		List<ProfileObjectType> objectTypes = objectProfile.getObjectTypes();

		// A profile without object types yields an empty list, never null.
		if (objectTypes == null)
		{
			return actionForms;
		}

		for (ProfileObjectType objectType : objectTypes)
		{
			// create the object type form and add it to the list of form objects
			actionForms.add(createObjectTypeActionForm(objectProfile, objectType, componentContext, servletContext, request));
		}

		return actionForms;
	}

	/**
	 * Creates a single form for an ProfileObjectType
	 * 
	 * @param objectProfile
	 * @param objectType
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws LocaleNotFoundException
	 * @throws ContentTypeNotFoundException
	 */
	protected ObjectTypeForm createObjectTypeActionForm(ObjectProfile objectProfile, ProfileObjectType objectType, ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException, ContentTypeNotFoundException
	{
		// A null object type is treated as a programming error: it is an unchecked
		// IllegalStateException, not ProfileNotFoundException.
		if (null == objectType)
		{
			String message = MessageHelper.construct("com.exception.profile.object.type.not.found", request);

			logger.error(message);
			throw new IllegalStateException(message);
		}

		ObjectTypeForm objectTypeForm = new ObjectTypeForm(objectType);

		// create label
		ContentType contentType = ObjectTypeUtil.getContentType(request, objectType.getContentTypeId());
		objectTypeForm.setLabel(I18NClient.getObjectTypeLabel(contentType, false, request));

		// Done for every object type form that is built, before its tree link parameters are
		// assembled.
		ObjectProfileUtil.cacheProfileObjectTypeAssociation(objectType, objectProfile, request);

		// set the link to be displayed on the tree stem
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("objectProfile", objectProfile);
		objectTypeForm.setLinkParameters(TreeContextUtil.getLinkParameters(objectType, "profileObjectType", map, request));

		// set IsEnabled attribute
		if ("SOXBusEntity".equals(objectTypeForm.getName()))
		{
			// Disable SOX bus entities
			objectTypeForm.setIsEnabled(false);
		}

		return objectTypeForm;
	}

	/**
	 * Create a list of object fields for the given object type to be used in lists that allow selection of an object
	 * type. For example, they might be used to display list of folders.
	 * 
	 * @param objectType
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 * @return The list of {@link ObjectFieldForm}s that will be created.
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws LocaleNotFoundException
	 * @throws ProfileNotFoundException
	 */
	protected List<ObjectFieldForm> createObjectFieldActionForms(ProfileObjectType objectType, ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException, ProfileNotFoundException
	{
		if (null == objectType)
		{
			String message = MessageHelper.construct("com.exception.profile.object.type.not.found", request);

			logger.error(message);
			throw new IllegalStateException(message);
		}

		List<ObjectFieldForm> actionForms = new ArrayList<ObjectFieldForm>();

		List<PropertyTypeField> objectFields = objectType.getFields();

		// An object type without fields yields an empty list, never null.
		if (objectFields == null)
		{
			return actionForms;
		}

		for (PropertyTypeField objectField : objectFields)
		{
			// create the field form and add it to the list of form objects
			actionForms.add(createObjectFieldActionForm(objectType, objectField, componentContext, servletContext, request));
		}

		return actionForms;
	}

	/**
	 * Creates a single form for an object field
	 * 
	 * @param objectType
	 * @param objectField
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws LocaleNotFoundException
	 * @throws ProfileNotFoundException
	 */
	protected ObjectFieldForm createObjectFieldActionForm(ProfileObjectType objectType, PropertyTypeField objectField, ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, LocaleNotFoundException, ProfileNotFoundException
	{
		if (null == objectField)
		{
			String message = MessageHelper.construct("com.exception.profile.object.field.not.found", request);

			logger.error(message);
			throw new IllegalStateException(message);
		}

		ObjectFieldForm objectFieldForm = new ObjectFieldForm(objectField);

		objectFieldForm.setLabel(I18NClient.getPropertyTypeSingularLabel(objectField, request));

		// build the tree link
		objectFieldForm.setLinkParameters(ObjectProfileUtil.getViewOrFieldLinkParameters(objectField, objectType, request));

		// Sets the parent object type of the field form
		objectFieldForm.setParentObjectTypeId(objectType.getObjectTypeId());

		// set the display type name
		objectFieldForm.setDisplayTypeName(ObjectProfileUtil.getDisplayTypeName(objectField.getDisplayType(), request));

		return objectFieldForm;
	}

	/**
	 * Creates a list of object views for a specified object type
	 * 
	 * @param objectType
	 * @param viewCategoryName
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected List<ObjectViewForm> createObjectViewActionForms(ProfileObjectType objectType, String viewCategoryName, ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws Exception
	{
		if (null == objectType)
		{
			String message = MessageHelper.construct("com.exception.profile.object.type.not.found", request);

			logger.error(message);
			throw new IllegalStateException(message);
		}

		List<ObjectViewForm> actionForms = new ArrayList<ObjectViewForm>();

		List<IProfileView> objectViews = objectType.getViews();

		// This returns the existing views plus placeholder views for view types the object type
		// does not have yet. The category filter below is then applied to that combined list.
		List<IProfileView> newObjectViews = ObjectProfileUtil.createUninstantiatedViewsAndReturnAll(objectType, viewCategoryName, objectViews, false, request);

		for (IProfileView objectView : newObjectViews)
		{
			String viewTypeName = objectView.getViewTypeName();

			// A null viewCategoryName keeps every view. Otherwise views whose type falls outside
			// the category are skipped.
			if (viewCategoryName != null && !ObjectProfileUtil.doesViewTypeBelongToViewCategory(viewTypeName, viewCategoryName))
			{
				continue;
			}

			
			// create the object view form and add it to the list of form objects
			actionForms.add(createObjectViewActionForm(objectType, (AbstractView) objectView, componentContext,servletContext, request));
		}

		return actionForms;
	}

	/**
	 * Creates a single form for an object view
	 * 
	 * @param objectType
	 * @param objectView
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 * @return
	 * @throws OpenpagesException
	 */
	protected ObjectViewForm createObjectViewActionForm(ProfileObjectType objectType, AbstractView objectView, ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws OpenpagesException
	{
		if (null == objectView)
		{
			String message = MessageHelper.construct("com.exception.object.view.not.found", request);

			logger.error(message);
			throw new IllegalStateException(message);
		}

		// get the actual view category name being created
		String category = (String) componentContext.getAttribute("category");

		ObjectViewForm objectViewForm = new ObjectViewForm(objectView);

		String description = ObjectProfileUtil.getViewDescription(objectView.getViewTypeId(), request);

		objectViewForm.setDescripton(description);
		objectViewForm.setIsViewSelector(objectView.getIsViewSelector());
		// set the right arguments to the parameters
		Map<String, String> linkParams = ObjectProfileUtil.getViewOrFieldLinkParameters(objectView, objectType, request);
		
		// The same PageParameter is used for both arguments of PageParameters.
		PageParameter pageParameter = PageParameterUtil.assembleParameter(objectType.getName(), request);
		PageParameters parameters = new PageParameters(pageParameter, pageParameter);
		// putAll overwrites keys already present, so on a clash the page parameters win over the
		// view link parameters.
		linkParams.putAll(PageParameterUtil.createMap(parameters));

		objectViewForm.setLinkParameters(linkParams);

		// add actions to be used to generate the links action
		objectViewForm.setActions(determineActionLinks(objectView, componentContext, category));

		return objectViewForm;
	}

	/**
	 * Determines the specific action links for the supplied view
	 * 
	 * @param objectView
	 *            The view for which the action links for will be determined
	 * @param componentContext
	 *            Used to locate the object view form action and id which will be passed to the action link form.
	 * @param category
	 *            The object view category
	 * 
	 * @return The specific action links for the supplied view
	 */
	private List<SubmitLinkActionForm> determineActionLinks(AbstractView objectView, ComponentContext componentContext, String category)
	{
		List<SubmitLinkActionForm> actionLinks = new ArrayList<SubmitLinkActionForm>();
		List<String> actions = new ArrayList<String>();

		// The category comes from the tile attribute "category" and must be set, because every
		// branch below compares against it. Relationship views get no actions, so their list of
		// links comes back empty.
		if (!category.equalsIgnoreCase("relationship"))
		{
			// Create actions list according to view status & category - no actions
			// for relationship views. default and disable apply only to
			// non-disabled views
			if (!objectView.getIsDisabled())
			{

				if (objectView.getIsDefault())
				{
					// default views can only be disabled in the navigational and creation categories
					if (category.equalsIgnoreCase("navigational") || category.equalsIgnoreCase("creation"))
					{
						actions.add("disable");
					}
				}
				else
				{
					// non-default views can be disabled
					actions.add("disable");

					if (!"Overview".equals(objectView.getViewTypeName()))
					{
						// all non-disabled non-default views can be defaulted except the
						// overview view
						actions.add("default");
					}
				}
			}
			else
			{
				// disabled views can only be enabled
				actions.add("enable");
			}

			// Non-default views can be deleted: in the activity category all but the detail view,
			// in the navigational category grid views, in the creation category creation views.
			// Views in the creation category can always be deleted
			if (!objectView.getIsDefault()
					&& (
			(category.equalsIgnoreCase("activity") && !"Detail".equals(objectView.getViewTypeName())
							|| (category.equalsIgnoreCase("navigational") && "Grid".equals(objectView.getViewTypeName())) || (category.equalsIgnoreCase("creation") && "Creation".equals(objectView
							.getViewTypeName())))

					))
			{
				// && binds tighter than ||, so the activity branch reads as "activity and not
				// Detail". Any of the three category rules is enough, as long as the view is not
				// default.
				actions.add("delete");
			}
			else if (category.equalsIgnoreCase("creation"))
			{
				// Reached when the compound test above fails, which includes default views. So
				// every view in the creation category offers delete, whether it is default or not.
				actions.add("delete");
			}

			// Copy is checked on its own, so a view can offer copy together with any of disable,
			// default, enable or delete.
			if ("Detail".equals(objectView.getViewTypeName()) || category.equalsIgnoreCase("activity") || category.equalsIgnoreCase("creation"))
			{
				// only the detail view and views in the creation and activity categories can be copied
				actions.add("copy");
			}
		}

		// create the list of action links
		for (String action : actions)
		{
			SubmitLinkActionForm slaf = new SubmitLinkActionForm();
			slaf.setSubmitAction(action);
			slaf.setDisplayLabelKey(StringUtil.getLabelKey(action));
			// action links are always enabled
			slaf.setEnabled(true);
			// Every link posts to the same form action and form id taken from the tile context.
			// Only the submit action differs between the links.
			slaf.setFormAction((String) componentContext.getAttribute("form.forward"));
			slaf.setFormId((String) componentContext.getAttribute("form.name"));

			actionLinks.add(slaf);
		}

		return actionLinks;
	}

	protected List<AbstractObjectProfileActionForm> populateObjectViewFieldActionForms(AbstractView objectView, ComponentContext componentContext, ProfileObjectType objectType, HttpServletRequest request) throws Exception
	{
		List<AbstractObjectProfileActionForm> actionForms = new ArrayList<AbstractObjectProfileActionForm>();

		// The incoming view is swapped for the copy held by objectType, matched by view id. This
		// means the field list read below is the one the object type currently holds. If no view
		// has that id, the result is null and the check below throws.
		objectView = getUpdatedView(objectType, objectView);

		if (null == objectView)
		{
			String message = MessageHelper.construct("com.exception.profile.object.type.view.not.found", request);

			logger.error(message);
			throw new IllegalStateException(message);
		}
		// Callers must pass a view that is a FieldView. Any other view type fails here with a
		// ClassCastException.
		List<ProfileFieldOrder> objectFields = ((FieldView) objectView).getFields();

		if (objectFields == null)
		{
			return actionForms;
		}

		PropertyType propertyType;

		MetaDataService metaDataService = HttpContext.getMetadataService(request);

		for (ProfileFieldOrder objectField : objectFields)
		{
			// Retrieve the property type
			propertyType = metaDataService.getPropertyType(objectField.getPropertyTypeId());

			// create the field form and add it to the list of form objects
			actionForms.add(createObjectViewFieldActionForm(objectField, objectType, propertyType, true, request));
		}

		return actionForms;
	}

	/**
	 * Creates a single form for an ObjectField
	 * 
	 * @param objectField
	 * @param objectType
	 * @param propertyType
	 * @param isFieldLinked
	 *            Tells whether the fields are to be linked or not.
	 * @param request
	 * @return
	 * @throws Exception
	 */
	protected ObjectFieldViewForm createObjectViewFieldActionForm(ProfileFieldOrder objectField, ProfileObjectType objectType, PropertyType propertyType, boolean isFieldLinked, HttpServletRequest request) throws Exception
	{
		if (null == objectField)
		{
			String message = MessageHelper.construct("com.exception.profile.object.field.not.found", request);

			logger.error(message);
			throw new IllegalStateException(message);
		}

		ObjectFieldViewForm objectFieldForm = new ObjectFieldViewForm(objectField);


		// get the actual property type object which contains bundle info
		List<PropertyTypeField> fields = objectType.getFields();
		// Every field of the object type is scanned with no break. If more than one field shares
		// the property type id, the last match decides the name, group, label and flags. If none
		// matches, the form keeps only what its constructor set.
		for (PropertyTypeField propertyField : fields)
		{
			if (propertyField.getPropertyTypeId().equals(objectField.getPropertyTypeId()))
			{
				String propertyName = propertyField.getName();

				objectFieldForm.setFieldGroup(propertyField.getBundleName());
				objectFieldForm.setName(propertyName);

				// Both read-only rules only ever set the flags to read-only and not editable.
				// Nothing in this loop turns them back on.
				if (propertyField.getBundleName().equals("System Fields") && SystemUtil.getReadOnlyValue(propertyField.getName()))
				{
					objectFieldForm.setReadOnly(true);
					objectFieldForm.setEditable(false);
				}

				// propertyType is read here, so callers must pass a non-null property type
				// whenever a matching field exists.
				if (12 == propertyType.getDataType())
				{
					objectFieldForm.setReadOnly(true);
					objectFieldForm.setEditable(false);
				}

				objectFieldForm.setLabel(I18NClient.getPropertyTypeSingularLabel(propertyField, request));
			}
		}

		// populateObjectViewFieldActionForms always passes true. Other callers may pass false to
		// build a form with no tree link.
		if (isFieldLinked)
		{
			// look up the matching object type field
			PropertyTypeField propertyTypeField = ObjectProfileUtil.getObjectFieldObject(objectField, objectType);

			// Sets the link parameters of the field form
			objectFieldForm.setLinkParameters(ObjectProfileUtil.getViewOrFieldLinkParameters(propertyTypeField, objectType, request));

		}
		return objectFieldForm;
	}

	/**
	 * Creates a list of object types contained in a objectview.
	 * 
	 * @param objectView
	 * @param objectTypeId
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 * @return
	 * @throws OpenpagesServiceException
	 * @throws OpenpagesSessionException
	 * @throws ContentTypeNotFoundException
	 * @throws ProfileNotFoundException
	 * @throws LocaleNotFoundException
	 */

	protected List<AbstractObjectProfileActionForm> createObjectViewTypeActionForms(AbstractView objectView, ProfileObjectTypeId objectTypeId, ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, ContentTypeNotFoundException, ProfileNotFoundException, LocaleNotFoundException
	{
		if (null == objectView)
		{
			String message = MessageHelper.construct("com.exception.profile.object.type.view.not.found", request);

			logger.error(message);
			throw new IllegalStateException(message);
		}
		List<AbstractObjectProfileActionForm> actionForms = new ArrayList<AbstractObjectProfileActionForm>();

		ObjectProfileId objectProfileId = ObjectProfileUtil.getObjectProfileId(request);

		AdminService adminService = HttpContext.getAdminService(request);

		// get object type :
		ProfileObjectType objectType = adminService.getObjectProfileObjectType(objectProfileId, objectTypeId);

		// The hierarchy contents are read from the refreshed copy held by the object type fetched
		// from the admin service, not from the view that was passed in.
		AbstractView updatedView = getUpdatedView(objectType, objectView);

		if (null == updatedView)
		{
			String message = MessageHelper.construct("com.exception.profile.object.type.view.not.found", request);

			logger.error(message);
			throw new IllegalStateException(message);
		}

		// The refreshed view must be a HierarchyView for this cast to succeed.
		List<ContentTypeId> contentTypeIDs = ((HierarchyView) updatedView).getContentTypes();

		MetaDataService metaDataService = HttpContext.getMetadataService(request);

		// A null content type list yields an empty result, the same as a hierarchy with no types.
		if (contentTypeIDs == null)
		{
			return actionForms;
		}

		// Reassigned on every pass. Each form receives the summary for its own content type id.
		ContentTypeSummary contentType = null;
		for (ContentTypeId contentTypeID : contentTypeIDs)
		{
			// Retrieve the content type
			contentType = metaDataService.getContentTypeSummary(contentTypeID);

			// create the object type view form and add it to the list of form objects
			actionForms.add(createObjectViewTypeActionForm(objectView, objectType, contentType, request));
		}

		return actionForms;
	}

	/**
	 * Creates a single form for an object type in a hierarchy view
	 * 
	 * @param objectView
	 * @param profileObjectType
	 * @param objectType
	 * @param request
	 * @return
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 * @throws LocaleNotFoundException
	 * @throws ContentTypeNotFoundException
	 * @throws ProfileNotFoundException
	 */
	protected ObjectTypeHierarchyForm createObjectViewTypeActionForm(AbstractView objectView, ProfileObjectType profileObjectType, ContentTypeSummary objectType, HttpServletRequest request) throws OpenpagesSessionException, OpenpagesServiceException, LocaleNotFoundException, ContentTypeNotFoundException, ProfileNotFoundException
	{
		ObjectTypeHierarchyForm objectTypeForm = new ObjectTypeHierarchyForm(objectType);

		// set the right arguments to the parameters
		objectTypeForm.setLinkParameters(ObjectProfileUtil.getViewOrFieldLinkParameters(objectView, profileObjectType, request));

		// create label
		ContentType contentType = ObjectTypeUtil.getContentType(request, objectType.getContentTypeId());
		objectTypeForm.setLabel(I18NClient.getObjectTypeLabel(contentType, false, request));
		return objectTypeForm;
	}

	/**
	 * Gets the latest version of the given view from the objectType, matched by view id.
	 * 
	 * @param objectType
	 * @param objectView
	 * @return the matching view, or null if the object type has no view with that id
	 */
	protected static AbstractView getUpdatedView(ProfileObjectType objectType, AbstractView objectView)
	{
		// The first view whose id equals the given view's id wins. The method returns null when
		// none matches. objectType.getViews() must be non-null here.
		AbstractView refreshedview = null;

		List<IProfileView> views = objectType.getViews();

		for (IProfileView newview : views)
		{
			if (newview.getViewId().equals(objectView.getViewId()))
			{
				refreshedview = (AbstractView) newview;
				break;
			}
		}

		return refreshedview;
	}

	/**
	 * Creates a list of action forms for a specified list of ObjectProfiles.
	 * 
	 * @param objectProfiles
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 * @return A list of forms for the ObjectProfiles
	 * @throws ProfileNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */
	protected List<ObjectProfileDetailForm> createObjectProfileActionForms(List<ObjectProfile> objectProfiles, ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws ProfileNotFoundException, OpenpagesSessionException, OpenpagesServiceException
	{
		List<ObjectProfileDetailForm> actionForms = new ArrayList<ObjectProfileDetailForm>();

		// A null list of profiles yields an empty list, never null.
		if (objectProfiles == null)
		{
			return actionForms;
		}

		// create the object profile form and add it to the list of form objects
		for (ObjectProfile objectProfile : objectProfiles)
		{
			actionForms.add(createObjectProfileForm(objectProfile, componentContext, servletContext, request));
		}

		return actionForms;
	}

	/**
	 * Creates a single form for an ObjectProfile
	 * 
	 * @param objectProfile
	 * @param componentContext
	 * @param servletContext
	 * @param request
	 * @return
	 * @throws ProfileNotFoundException
	 * @throws OpenpagesSessionException
	 * @throws OpenpagesServiceException
	 */

	protected ObjectProfileDetailForm createObjectProfileForm(ObjectProfile objectProfile, ComponentContext componentContext, ServletContext servletContext, HttpServletRequest request) throws ProfileNotFoundException, OpenpagesSessionException, OpenpagesServiceException
	{
		// Same handling as createObjectProfileActionForm: the localized text is logged, and the
		// exception carries the admin service message.
		if (null == objectProfile)
		{
			String message = MessageHelper.construct("com.exception.object.profile.not.found", request);

			logger.error(message);
			AdminService service = HttpContext.getAdminService(request);
			throw new ProfileNotFoundException(null, service.getErrorMessage(new ErrorMessageId(-2032L)), null, null);
		}

		ObjectProfileDetailForm objectProfileForm = new ObjectProfileDetailForm(objectProfile);

		// Sets the link parameters of the profile form
		objectProfileForm.setLinkParameters(TreeContextUtil.getLinkParameters(objectProfile, "objectProfile", request));

		objectProfileForm.setIcon("/images/icon-objectprofile.gif");

		objectProfileForm.setStatus(ObjectProfileUtil.getObjectProfileStatus(objectProfile, request));

		if (objectProfile.getIsDefaultSelection())
		{
			objectProfileForm.setIsDefault(true);
		}
		else
		{
			objectProfileForm.setIsDefault(false);
		}

		if (objectProfile.getIsFallback())
		{
			objectProfileForm.setIsFallback(true);
		}
		else
		{
			objectProfileForm.setIsFallback(false);
		}

		return objectProfileForm;
	}

}

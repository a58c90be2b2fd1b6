/*
 * Builds the filter rows for the home page configuration screen. doLoad reads the tile attribute
 * load.context. For "associated" it first lets the parent load the registry-backed home page
 * items, then adds rows for those items and for reports. In every mode it collects the home page
 * filter views of each object type in the profile. For "notAssociated" it instead runs one search
 * over all the profile's object types and keeps only the filters not already associated.
 * getQueryDefValue shapes the name and description cells of filter rows, and getQueryList fetches
 * the filters for one profile view.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.filter.FilterListActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceRowActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.search.QueryDefinitionListOptions;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.definition.QueryDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

@SuppressWarnings("deprecation")
public class HomePageFilterListLoaderAction extends HomePageListLoaderAction {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.prilaro.apps.common.objectprofile.HomePageListLoaderAction#
	 * doLoad
	 * (com.prilaro.apps.common.AbstractActionForm,org.apache.struts.action
	 * .ActionErrors, org.apache.struts.tiles.ComponentContext,
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext)
	 */
	protected void doLoad(
			AbstractActionForm abstractActionForm,
			ActionErrors errors,
			ComponentContext componentContext,
			HttpServletRequest request,
			HttpServletResponse response,
			ServletContext servletContext)
			throws Exception {

		// The cast holds because createActionFormInstance creates this form type.
		HomePageFilterListActionForm actionForm = (HomePageFilterListActionForm) abstractActionForm;
		// reset the selecteditems
		actionForm.setSelectedItems(new String[0]);
		// Values other than "associated" and "notAssociated" skip both special branches, so they
		// end up listing only the associated filter views.
		String loadContext = (String) componentContext
				.getAttribute("load.context");
		// Collects the rows in display order: in the associated mode that is non-filter items,
		// then reports, then filters.
		List<ResourceRowActionForm> actionForms = new ArrayList<ResourceRowActionForm>();

		// super.doLoad runs before createMyHomeNonFilterRowActionForms because that method builds
		// its rows from the nested home page list form's items, which super.doLoad fills from the
		// registry.
		if (loadContext.equals("associated")) {

			// We load all the associated non master filter home page items
			// into the home page list form
			super.doLoad(actionForm, errors, componentContext, request,
					response, servletContext);

			// We add all the associated MyHome non master filter home page
			// items to the list
			List<ResourceRowActionForm> myHomeNonFilterRowActionForms = createMyHomeNonFilterRowActionForms(
					componentContext, request, servletContext);
			actionForms.addAll(myHomeNonFilterRowActionForms);

			// We add all the associated my report home page items to the list
			List<ResourceRowActionForm> reportsActionForms = createReportRowActionForms(
					componentContext, request, servletContext);
			actionForms.addAll(reportsActionForms);

		}

		ObjectProfile objectProfile = ObjectProfileUtil.getObjectProfile(
				servletContext, request);
		List<ProfileObjectType> objectTypes = objectProfile.getObjectTypes();
		// Indicate that you are dealing with Home page Filters
		actionForm.setHomePageFilter(true);
		// Filled in every mode. In notAssociated mode these rows are not shown; they serve as the
		// exclusion set for the master filters.
		List<ResourceRowActionForm> associatedForms = new ArrayList<ResourceRowActionForm>();
		// With no object types, associatedForms stays empty, so the form gets only the rows
		// gathered above, if any.
		if (objectTypes.size() > 0) {
			Collection<ContentTypeId> objectTypeIdCollection = new ArrayList<ContentTypeId>(
					objectTypes.size());
			for (ProfileObjectType objectType : objectTypes) {
				ContentTypeId contentTypeId = objectType.getContentTypeId();
				ContentType contentType = ObjectTypeUtil.getContentType(
						request, contentTypeId);
				// We add all the associated page filter home page items to the
				// list
				List<IProfileView> views = objectType
						.getViews(com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants.ViewType.HOME_PAGE_TYPE_ID);
				// An object type that has no home page views adds no filter rows.
				if (views != null) {
					for (IProfileView view : views) {
						associatedForms.addAll(populateFilterRowActionForms(
								componentContext, servletContext, actionForm,
								contentType, view.getViewId(), request));
					}
				}

				if (loadContext.equals("notAssociated")) {

					// Ids are collected only in notAssociated mode, for the single combined search
					// below.
					objectTypeIdCollection.add(contentTypeId);
				}

			}

			if (loadContext.equals("notAssociated")) {
				// populate all the master filters for each object type

				// We only add the master filters that are not associated to
				// actionforms List yet
				List<ResourceRowActionForm> allForms = populateAllFilterRowActionForms(
						componentContext, servletContext, actionForm,
						objectTypeIdCollection, request);

				// Exclusion uses List.contains, so it depends on how ResourceRowActionForm defines
				// equality; any master filter equal to an associated row is dropped. Each check
				// scans the whole associated list.
				for (ResourceRowActionForm thisForm : allForms) {
					if (!associatedForms.contains(thisForm)) {
						actionForms.add(thisForm);
					}
				}
			} else {
				actionForms.addAll(associatedForms);
			}
		} else {
			actionForms.addAll(associatedForms);
		}

		// Replaces whatever rows an earlier load left on the form.
		actionForm.setActionForms(actionForms);

		List<String> columnHeadings = createColumnHeadings(componentContext,
				servletContext, request);
		actionForm.setColumnHeadings(columnHeadings);

	}

	/**
	 * This method is used to populate the all the Master filters associated to
	 * an object type
	 * 
	 * @param componentContext
	 * @param servletContext
	 * @param actionForm
	 * @param objectTypeIds
	 * @param request
	 * @return
	 * @throws Exception
	 */
	private List<ResourceRowActionForm> populateAllFilterRowActionForms(
			ComponentContext componentContext,
			ServletContext servletContext,
			FilterListActionForm actionForm,
			Collection<ContentTypeId> objectTypeIds,
			HttpServletRequest request)
			throws Exception {

		// Builds one query over all the given content type ids, so the search service is called
		// once rather than once per object type. The type and visibility values are passed through
		// as they are.
		QueryDefinitionListOptions options = new QueryDefinitionListOptions();
		options.setContentTypeIds(objectTypeIds);
		options.setType(4);
		options.setVisibility(8);
		SearchService searchService = HttpContext.getSearchService(request);
		List<QueryDefinition> queryList = searchService
				.getQueryDefinitions(options);
		List<ResourceRowActionForm> actionForms = createFilterRowActionForms(
				actionForm.getParameters(), queryList, componentContext,
				request, servletContext);

		return actionForms;
	}

	protected String getQueryDefValue(
			QueryDefinition queryDefinition,
			String property,
			HttpServletRequest request)
			throws Exception {
		// Properties other than name and description yield the empty string.
		String value = "";
		if ("name"
				.equalsIgnoreCase(property)) {
			// Example: if the parent returns "Open" and the object type's singular label is
			// "Task", the message home.page.config.filter.name is formatted with the arguments
			// "Open" and "Task".
			value = super.getQueryDefValue(queryDefinition, property, request);
			ContentTypeId contentTypeId = queryDefinition.getContentTypeId();
			ContentType contentType = MetadataCache
					.getContentType(contentTypeId);
			String objectTypeLabel = I18NClient.getObjectTypeSingularLabel(
					contentType, request);
			String args[] =
			{
					value, objectTypeLabel
			};
			value = RequestUtil.getMessage(request,
					"home.page.config.filter.name",
					args);
		} else if ("description".equalsIgnoreCase(property)) {
			value = queryDefinition.getDescription();
		}

		return value;
	}

	protected List<QueryDefinition> getQueryList(
			ProfileViewId profileViewId,
			ContentTypeSummary contentType,
			ComponentContext componentContext,
			ServletContext servletContext,
			HttpServletRequest request)
			throws Exception {

		// Only the view id and the request decide the options; the content type and both contexts
		// are not used here.
		QueryDefinitionListOptions options = getQueryOptions(profileViewId,
				request);

		SearchService searchService = HttpContext.getSearchService(request);
		return searchService.getQueryDefinitions(options);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.objectprofile.HomePageListLoaderAction#createActionFormInstance
	 * ()
	 */
	protected AbstractActionForm createActionFormInstance() {
		// Must match the cast at the top of doLoad.
		return new HomePageFilterListActionForm();
	}
}

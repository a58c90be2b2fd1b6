/*
 * Builds home page list rows from a registry entry and from the reports tied to the object
 * profile. doLoad reads the comma-separated registry value stored at the home page entry path and
 * maps each key to a label/value bean. It keeps the known keys other than "myReports" as
 * HomePageActionForms on the nested HomePageListActionForm. createMyHomeNonFilterRowActionForms
 * turns those items into row forms, and createReportRowActionForms builds rows for report
 * resources, plus an optional "myReports" listing row. Both row builders make one cell per
 * "table.field.list" definition and get its text from getNonFilterDefValue or getResourceDefValue,
 * chosen by the definition's property attribute.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.resource.ResourceRowActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.publisher.PublishService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.util.LabelValueBean;

public class HomePageListLoaderAction extends ObjectViewFilterListLoaderAction
{

    protected void doLoad(AbstractActionForm abstractActionForm,
                          ActionErrors errors, ComponentContext componentContext,
                          HttpServletRequest request,
                          HttpServletResponse response, ServletContext servletContext)
        throws Exception
    {

        // The cast holds because createActionFormInstance returns this form type.
        HomePageFilterListActionForm homePageFilterListActionForm = (HomePageFilterListActionForm) abstractActionForm;
        HomePageListActionForm homePageListActionForm = homePageFilterListActionForm.getHomePageListActionForm();

        // Registry key under which the selected home page item keys are stored.
        String entryPath = ObjectProfileUtil.getHomePageEntryPath(request);

        // get the registry entry summary for entryPath key
        RegistryEntrySummary registryEntrySummary = RegistryUtil
                .getRegistryEntrySummary(entryPath, request);

        String entryValue = registryEntrySummary.getValue();

        List<String> registryItems = new ArrayList<String>();

        // the home page items to set on the action form
        List<HomePageActionForm> returnItems = new ArrayList<HomePageActionForm>();
        // Only a value accepted by StringUtil.isGood is split. Otherwise registryItems stays empty
        // and the nested form ends up with no items.
        if (StringUtil.isGood(entryValue)) {
            // Example: "a,myReports,b,x" gives four keys. If x has no entry in the items map, rows
            // are made for a and b only, in registry order. A key that appears twice gives two
            // rows.
            registryItems = StringUtil.split(entryValue, ",");
        }

        // get the homepage label/value beans
        Map<String, LabelValueBean> homePageEntriesMap = ObjectProfileUtil.getHomePageItemsMap(request);

        HomePageActionForm homepageActionForm = null;
        int registryItemsSize = registryItems.size();
        for (int index = 0; index < registryItemsSize; index++) {
            LabelValueBean labelValueBean = homePageEntriesMap
                    .get(registryItems.get(index));

            // Keys with no matching home page item are skipped.
            if (null != labelValueBean) {
                // The registry key itself is compared, not the bean's label or value.
                String value = registryItems.get(index);
                // We don't add home page my reports items which are
                // listed separately
                if (!value.equals("myReports")) {
                    homepageActionForm = new HomePageActionForm();
                    homepageActionForm.setHomePageItem(labelValueBean);
                    returnItems.add(homepageActionForm);
                }
            }
        }

        // Replaces the nested form's previous items rather than appending to them.
        homePageListActionForm.setActionForms(returnItems);

        // reset the selecteditems
        homePageListActionForm.setSelectedItems(new String[0]);

        // Stores the nested form back on the filter list form.
        homePageFilterListActionForm
                .setHomePageListActionForm(homePageListActionForm);

    }

    /**
     * We create ResourceRowActionForm for MyHome Config non master filters
     * which are stored in registry
     * 
     * @param componentContext
     * @param request
     * @param servletContext
     * @return
     * @throws Exception
     */
    protected List<ResourceRowActionForm> createMyHomeNonFilterRowActionForms(
                                                                              ComponentContext componentContext,
                                                                              HttpServletRequest request,
                                                                              ServletContext servletContext)
        throws Exception
    {

        // Reads the nested list form's items, so doLoad has to have populated them first for any
        // rows to appear.
        HomePageFilterListActionForm homePageFilterListActionForm = (HomePageFilterListActionForm) findActionForm(
                                                                                                                   componentContext,
                                                                                                                   request);
        HomePageListActionForm homePageListActionForm = homePageFilterListActionForm.getHomePageListActionForm();

        List<HomePageActionForm> nonFilterItems = homePageListActionForm
                .getActionForms();
        List<ResourceRowActionForm> actionForms = new ArrayList<ResourceRowActionForm>();

        for (HomePageActionForm myItem : nonFilterItems) {
            LabelValueBean labelValueBean = myItem
                    .getHomePageItem();
            List<RowElementActionForm> elements = getMyHomeNonFilterElements(
                                                                             labelValueBean, componentContext, request, servletContext);

            // The row id is the item's value. That is the same key that doLoad looked up in the
            // registry, as a key into the home page items map.
            ResourceRowActionForm actionForm = new ResourceRowActionForm(
                                                                         labelValueBean.getValue(),
                                                                         elements);

            actionForms.add(actionForm);
        }

        return actionForms;
    }

    /**
     * create ResourceRowActionForm for My Reports that belongs to an object
     * type that are associated to a particular Home page configuration
     * 
     * @param componentContext
     * @param request
     * @param servletContext
     * @return
     * @throws Exception
     */
    protected List<ResourceRowActionForm> createReportRowActionForms(
                                                                     ComponentContext componentContext,
                                                                     HttpServletRequest request,
                                                                     ServletContext servletContext)
        throws Exception
    {

        // Loads the object profile with a null servlet context; the filter subclass passes the
        // real one.
        ObjectProfile objectProfile = ObjectProfileUtil.getObjectProfile(
                                                                         null, request);
        // first get all resourceids associated to my reports home page
        // filter.
        List reportIds = ObjectProfileUtil.getReportIdsByType(objectProfile,
                                                              8);
        // The report ids are resolved into full resources in one repository call.
        RepositoryService repositoryService = HttpContext
                .getRepositoryService(request);
        // ACLs are left out and lock data is included for each fetched report.
        ResourceOptions options = new ResourceOptions();
        options.setIncludeAcls(false);
        options.setIncludeLocks(true);
        options.setRetrieveVersions(0);
        List<Resource> reports = repositoryService.getResources(reportIds,
                                                                options);

        List<ResourceRowActionForm> actionForms = new ArrayList<ResourceRowActionForm>();

        // Each report gets one row, whose cells come from getReportRowElements.
        for (Resource resource : reports) {
            List<RowElementActionForm> elements = getReportRowElements(
                                                                       resource, componentContext, request, servletContext);

            // Example: a report with object id 42 gets the row id "EReports_42", which keeps
            // report rows apart from the plain item keys.
            String id = "EReports_" + resource.getObjectId().toString();

            ResourceRowActionForm actionForm = new ResourceRowActionForm(id,
                                                                         elements);
            actionForms.add(actionForm);
        }

        // Now based on whether myReports are associated to homepage configing
        // we add the corresponding listing accordingly
        boolean isReportsAssociated = ObjectProfileUtil
                .isMyReportAssociated(request);
        // Added last, so the listing row follows the individual report rows.
        if (isReportsAssociated) {
            ResourceRowActionForm actionForm = getReportListingForm(request);
            actionForms.add(actionForm);
        }

        return actionForms;
    }

    /**
     * Construct and return the report listing form for myReports associated to
     * homepage
     * 
     * @param request
     * @return
     */
    private ResourceRowActionForm getReportListingForm(HttpServletRequest request)
    {
        // Builds a fixed two-cell row, label first and then description, with "myReports" as both
        // element ids. Its cell order does not follow the table.field.list definitions.
        String reportListing = RequestUtil.getMessage(request,
                                                      "com.label.report.listing");

        RowElementActionForm element = new RowElementActionForm(
                                                                "myReports",
                                                                "myReports", reportListing);

        String reportListingDesc = RequestUtil.getMessage(request,
                                                          "com.homepage.description.message");

        RowElementActionForm reportListingDescElement = new RowElementActionForm(
                                                                                 "myReports",
                                                                                 "myReports", reportListingDesc);

        List<RowElementActionForm> elements = new ArrayList<RowElementActionForm>();
        elements.add(element);
        elements.add(reportListingDescElement);

        ResourceRowActionForm actionForm = new ResourceRowActionForm(
                                                                     "myReports", elements);

        return actionForm;
    }

    protected String getResourceDefValue(Resource resource, String property,
                                         HttpServletRequest request)
        throws Exception
    {

        String value = null;
        // The page values are fetched on every call, including for properties that are neither
        // name nor description.
        PublishService ps = HttpContext.getPublishService(request);
        HashMap<String, String> pageValues = ps.getPageValues(resource
                .getResourceId());

        // The match is case-sensitive here, whereas the filter subclass compares ignoring case.
        // Any other property returns null.
        if ("name".equals(property)) {
            value = resource.getName();

            // A name ending in .pagespec has that extension removed by StringUtil.removeExtension.
            if (StringUtil.isGood(value) && value.endsWith(".pagespec")) {
                value = StringUtil.removeExtension(value);
            }

            // A reportNameKey page value replaces the resource name, but only when the application
            // text lookup returns a good string.
            if (pageValues.containsKey("reportNameKey")) {
                String appStringKey = pageValues.get("reportNameKey");
                String appString = I18NClient.getApplicationText(appStringKey,
                                                                 request);
                if (StringUtil.isGood(appString)) {
                    value = appString;
                }
            }

        } else if ("description".equals(property)) {
            value = resource.getDescription();
            // Same override rule as for the name, using reportDescriptionKey.
            if (pageValues.containsKey("reportDescriptionKey")) {
                String appStringKey = pageValues
                        .get("reportDescriptionKey");
                String appString = I18NClient.getApplicationText(appStringKey,
                                                                 request);
                if (StringUtil.isGood(appString)) {
                    value = appString;
                }
            }
        }

        return value;
    }

    protected List<RowElementActionForm> getReportRowElements(
                                                              Resource resource, ComponentContext componentContext,
                                                              HttpServletRequest request,
                                                              ServletContext servletContext)
        throws Exception
    {

        // One cell per field definition, in definition order.
        List<ComponentDefinition> definitions = getDefinitions(
                                                               "table.field.list", componentContext, request, servletContext);
        List<RowElementActionForm> elements = new ArrayList<RowElementActionForm>();

        for (ComponentDefinition definition : definitions) {
            String property = (String) definition.getAttribute("property");
            String value = getResourceDefValue(resource, property, request);

            // Every cell carries the report's object id and resource id, whichever property it
            // shows.
            RowElementActionForm element = new RowElementActionForm(
                                                                    resource.getObjectId().toString(), resource
                                                                    .getResourceId().toString(), value);

            elements.add(element);
        }

        return elements;
    }

    protected List<RowElementActionForm> getMyHomeNonFilterElements(
                                                                    LabelValueBean nonFilterItem, ComponentContext componentContext,
                                                                    HttpServletRequest request,
                                                                    ServletContext servletContext)
        throws Exception
    {

        List<ComponentDefinition> definitions = getDefinitions(
                                                               "table.field.list", componentContext, request, servletContext);
        List<RowElementActionForm> elements = new ArrayList<RowElementActionForm>();

        for (ComponentDefinition definition : definitions) {
            String property = (String) definition.getAttribute("property");
            String value = getNonFilterDefValue(nonFilterItem, property,
                                                request);

            // Non-filter items have no separate ids, so the bean value fills both id slots.
            RowElementActionForm element = new RowElementActionForm(
                                                                    nonFilterItem.getValue(),
                                                                    nonFilterItem.getValue(), value);

            elements.add(element);
        }

        return elements;
    }

    protected String getNonFilterDefValue(LabelValueBean nonFilterItem,
                                          String property, HttpServletRequest request)
        throws Exception
    {
        String value = null;

        // The name comes from the bean's label. The description is one shared message for every
        // item, and any other property gives null.
        if ("name".equals(property)) {
            value = nonFilterItem.getLabel();
        } else if ("description".equals(property)) {
            value = RequestUtil.getMessage(request,
                                           "com.homepage.description.message");
        }

        return value;
    }

    /**
     * Must match the casts in doLoad and createMyHomeNonFilterRowActionForms.
     */
    protected AbstractActionForm createActionFormInstance()
    {
        return new HomePageFilterListActionForm();
    }
}

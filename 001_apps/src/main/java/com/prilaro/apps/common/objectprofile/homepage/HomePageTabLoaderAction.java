/*
 * Prepares the form for adding a home page tab. It records the current object profile's id and
 * fills a drop-down of report page specifications that are not yet type 12 tabs on that profile.
 * When the request already carries errors, doLoad returns at once and leaves the form as it is.
 */
package com.prilaro.apps.common.objectprofile.homepage;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.aurora.webapp.common.LabelValueBean;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.repository.FindListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.SimpleCondition;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class HomePageTabLoaderAction extends AbstractBodyLoaderAction {

    @SuppressWarnings("unused")
	private static final String COGNOS_REDIRECT_JSP = "CommandCenter_Redirect.jsp";
    @SuppressWarnings("unused")
	private static final String COGNOS_DASHBOARD_REDIRECT_JSP = "CommandCenter_Dashboard_Redirect.jsp";

    @Override
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors, ComponentContext componentContext, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

        ActionErrors existingErrors = fetchErrors(request);
        if (!existingErrors.isEmpty()) {
            return;
        }

        HomePageTabActionForm form = (HomePageTabActionForm) actionForm;
        populateActionForm(form, request);
    }

    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new HomePageTabActionForm();
    }

    public void populateActionForm(HomePageTabActionForm form, HttpServletRequest request) throws Exception {
        RepositoryService rs = HttpContext.getRepositoryService(request);
        HttpContext.getPublishService(request);

        ObjectProfile objectProfile = ObjectProfileUtil.getObjectProfile(null, request);
        form.setObjectProfileId(objectProfile.getObjectProfileId());

        // The ids of existing type 12 tabs are collected so those reports can be left out of the
        // choices.
        List<ObjectProfileResourceAssociation> existingHomePageTabs = objectProfile.getResourceAssociations(12);
        List<ResourceId> existingHomePageTabIds = new ArrayList<>();

        for (ObjectProfileResourceAssociation association : existingHomePageTabs) {
            existingHomePageTabIds.add(association.getResourceId());
        }

        List<LabelValueBean> reportList = new ArrayList<>();

        // The first option has an empty value, so leaving the selection unchanged submits an empty
        // string.
        reportList.add(new LabelValueBean(RequestUtil.getMessage(request, "com.option.selection"), ""));

        FindListOptions options = new FindListOptions();

        // Only resources whose full path matches this pattern are returned, sorted by name.
        SimpleCondition sc = new SimpleCondition("fullPath", 7, "%/_cw_channels/Reporting/SOX%.pagespec");
        options.addCondition(sc);
        options.addSortOrder("name", 1);

        List<ResourceSummary> resources = rs.findResources(options);

        for (ResourceSummary res : resources) {
            // Resources without a name are skipped, as are reports already used as tabs. The match
            // relies on ResourceId equality. Each option shows the name without its extension and
            // carries the resource id as text.
            if(res.getName() != null && !existingHomePageTabIds.contains(res.getResourceId())) {
                reportList.add(new LabelValueBean(StringUtil.removeExtension(res.getName()), String.valueOf(res.getResourceId())));
            }
        }
        
        form.setPossibleTabs(reportList);
    }
}

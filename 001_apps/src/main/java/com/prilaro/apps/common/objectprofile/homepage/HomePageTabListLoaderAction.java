/*
 * Builds the list shown on the home page tab administration screen and stores it on the
 * HomePageTabListActionForm. The tabs come from HomePageUtil.getHomePageTabList. sortTabs reorders
 * them in place so enabled tabs follow their tab order and disabled tabs trail. Each association
 * is then turned into a HomePageTabActionForm. Each form gets a name and description chosen by
 * association type, its enabled state, status and order, and a set of submit links. Those links
 * carry the association id, the action name and the session's Struts transaction token.
 */
package com.prilaro.apps.common.objectprofile.homepage;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.SubmitLinkActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.ApplicationLabelUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.publisher.PublishService;
import com.prilaro.sdk.repository.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Load list of Home Page tabs into form.
 */
public class HomePageTabListLoaderAction extends AbstractBodyLoaderAction {
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
        HomePageTabListActionForm form = (HomePageTabListActionForm) abstractActionForm;
        form.setActionForms(loadActionForms(componentContext, request));
    }

    private List<HomePageTabActionForm> loadActionForms(ComponentContext componentContext, HttpServletRequest request)
            throws Exception {
        // getHomePageTabList builds a fresh ArrayList on every call, so sorting it here does not
        // touch the profile's own lists. It may also create and store hidden default associations
        // for types 16, 24 and, when enabled, 20 if the profile has none.
        List<ObjectProfileResourceAssociation> tabList = HomePageUtil.getHomePageTabList(request);
        // Sorting happens before conversion because createActionForms keeps the list order, so the
        // forms appear in display order.
        sortTabs(tabList);
        return createActionForms(tabList, componentContext, request);
    }

    private List<HomePageTabActionForm> createActionForms(List<ObjectProfileResourceAssociation> tabList,
            ComponentContext componentContext, HttpServletRequest request) throws Exception {
        List<HomePageTabActionForm> actionForms = new ArrayList<>();
        for (ObjectProfileResourceAssociation tabAssociation : tabList) {
            HomePageTabActionForm actionForm = new HomePageTabActionForm();
            populateActionForm(actionForm, tabAssociation, componentContext, request);
            actionForm.setActions(determineActionLinks(tabAssociation, request));
            actionForms.add(actionForm);
        }
        return actionForms;
    }

    private void populateActionForm(HomePageTabActionForm actionForm, ObjectProfileResourceAssociation tabAssociation,
            ComponentContext componentContext, HttpServletRequest request) throws Exception {

        // Types 16, 24 and 20 take their name and description from fixed message keys, and type 12
        // reads them from its repository resource. Any other type gets neither, leaving both at
        // whatever a new form holds. Each association has one type, so at most one branch runs
        // even though the first two checks are separate ifs.
        if (tabAssociation.getType() == 16) {
            String prizesTabLabel     = RequestUtil.getMessage(request, "com.admin.profile.default.homepage.tab");
            String prizesTabDesc      = RequestUtil.getMessage(request, "com.admin.profile.standard.homepage.tab.description");
            actionForm.setTabName(prizesTabLabel);
            actionForm.setDescription(prizesTabDesc);
        }
        if (tabAssociation.getType() == 24) {
            String prizesTabLabel     = RequestUtil.getMessage(request, "com.admin.profile.tiles.homepage.tab");
            String prizesTabDesc      = RequestUtil.getMessage(request, "com.admin.profile.tiles.homepage.tab.description");
            actionForm.setTabName(prizesTabLabel);
            actionForm.setDescription(prizesTabDesc);
        }
        if (tabAssociation.getType() == 20) {
            String prizesTabLabel = RequestUtil.getMessage(request, "com.admin.profile.ibmbpm.homepage.tab");
            String prizesTabDesc = RequestUtil.getMessage(request, "com.admin.profile.ibmbpm.homepage.tab.description");
            actionForm.setTabName(prizesTabLabel);
            actionForm.setDescription(prizesTabDesc);
        }
        else if (tabAssociation.getType() == 12) {
            Resource resource = HttpContext.getRepositoryService(request).getResource(tabAssociation.getResourceId());
            // The resource name is shown without its file extension, and the description is used
            // unchanged unless a page value overrides it below.
            String tabName = StringUtil.removeExtension(resource.getName());
            String tabDesc = resource.getDescription();

            PublishService ps = HttpContext.getPublishService(request);
            // Each override applies only when its key is present and the looked-up text passes
            // StringUtil.isGood. For example, a reportNameKey whose text comes back empty leaves
            // tabName as the resource name minus its extension.
            HashMap<String,String > pageValues = ps.getPageValues(resource.getResourceId());
            if(pageValues.containsKey("reportNameKey")) {
                String appStringKey = pageValues.get("reportNameKey");
                String appString = I18NClient.getApplicationText(appStringKey, request);
                if (StringUtil.isGood(appString)) {
                    tabName = appString;
                }
            }

            if(pageValues.containsKey("reportDescriptionKey")) {
                String appStringKey = pageValues.get("reportDescriptionKey");
                String appString = I18NClient.getApplicationText(appStringKey, request);
                if (StringUtil.isGood(appString)) {
                    tabDesc = appString;
                }
            }

            actionForm.setTabName(tabName);
            actionForm.setDescription(tabDesc);
        }

        // The association id, enabled flag, status and order are set for every type, including
        // types that got no name.
        actionForm.setResourceAssociationId(tabAssociation.getAssociationId());

        actionForm.setIsTabEnabled(tabAssociation.getIsTabEnabled());
        actionForm.setStatus(ApplicationLabelUtil.getVisibleStatus(tabAssociation.getIsTabEnabled(), request));
        actionForm.setActions(determineActionLinks(tabAssociation, request));
        // The order is kept as text on the form, so an order of 3 becomes "3".
        actionForm.setTabOrder(Integer.toString(tabAssociation.getTabOrder()));
    }

    private List<SubmitLinkActionForm> determineActionLinks(ObjectProfileResourceAssociation tabAssociation,
                                                            HttpServletRequest request) throws OpenpagesException {
        // Every tab gets exactly one of enable or disable. Type 12 adds delete and type 24 adds
        // edit, while other types only toggle. For example, an enabled type 12 tab yields disable
        // then delete.
        List<String> actions = new ArrayList<>();
        if (tabAssociation.getIsTabEnabled()) {
            actions.add("disable");
        } else {
            actions.add("enable");
        }

        if (tabAssociation.getType() == 12) {
            actions.add("delete");
        }
        else if (tabAssociation.getType() == 24) {
        	actions.add("edit");
        }

        List<SubmitLinkActionForm> actionLinks = new ArrayList<>();

        for (String action : actions) {
            SubmitLinkActionForm slaf = new SubmitLinkActionForm();
            slaf.setSubmitAction(action);
            // Enable and disable use the show and hide label keys, while the remaining actions
            // derive their key from the action name.
            if("enable".equals(action)){
                slaf.setDisplayLabelKey("com.action.link.show.label");
            } else if("disable".equals(action)) {
                slaf.setDisplayLabelKey("com.action.link.hide.label");
            } else {
                slaf.setDisplayLabelKey(StringUtil.getLabelKey(action));
            }
            slaf.setEnabled(true);
            // assembleLinkParameters returns a new map for each link, so adding profileId for edit
            // affects only that link.
            slaf.setLinkParameters(assembleLinkParameters(tabAssociation, action, request));
            if ("edit".equals(action)) {
                slaf.getLinkParameters().put("profileId", tabAssociation.getObjectProfileId().toString());
            }
            // Only delete asks for confirmation. Its text is wrapped in single quotes so it can be
            // used as a JavaScript string literal, while other links get an empty string with no
            // quotes.
            String confirmText = "";
            if ("delete".equals(action)) {
                confirmText = new StringBuilder("'")
                        .append(MessageHelper.constructJSConfirmText(request, "com.validation.delete.homepage.tab.confirmText", null))
                        .append("'").toString();
            }
            slaf.setConfirmationText(confirmText);

            actionLinks.add(slaf);
        }

        return actionLinks;
    }

    private Map<String, String> assembleLinkParameters(ObjectProfileResourceAssociation tabAssociation, String submitAction,
                                                       HttpServletRequest request) throws OpenpagesException {
        Map<String, String> linkParameters = new HashMap<>();
        linkParameters.put("objectId",
                StringUtil.objectIdToString(tabAssociation.getAssociationId()));
        linkParameters.put("submitAction", submitAction);
        // getSession() creates a session if none exists. If no token is stored, the parameter is
        // put with a null value, which HashMap allows. The parameter name is the Struts html token
        // key so the submitted link can pass Struts token validation.
        String attribute = (String) request.getSession().getAttribute("org.apache.struts.action.TOKEN");
        linkParameters.put("org.apache.struts.taglib.html.TOKEN",
                attribute);
        return linkParameters;
    }

    /**
     * Hidden tabs are the disabled ones, kept in list order. They are removed, the rest are sorted
     * by ascending tab order, and the hidden ones are appended. For example, enabled orders 3 and
     * 1 plus a disabled tab with order 2 end as 1, 3, then the disabled tab. Collections.sort is
     * stable, so equal orders keep their list order.
     */
    private void sortTabs(List<ObjectProfileResourceAssociation> tabList) {
        List<ObjectProfileResourceAssociation> hiddenTabs = HomePageUtil.getHiddenTabs(tabList);
        if (!hiddenTabs.isEmpty()) {
            tabList.removeAll(hiddenTabs);
        }
        Collections.sort(tabList, HomePageUtil.TAB_ORDER);
        if (!hiddenTabs.isEmpty()) {
            tabList.addAll(hiddenTabs);
        }
    }

    @Override
    protected AbstractActionForm createActionFormInstance() {
        // doLoad casts the form it receives to this type.
        return new HomePageTabListActionForm();
    }
}

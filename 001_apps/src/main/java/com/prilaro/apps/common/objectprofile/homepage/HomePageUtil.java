package com.prilaro.apps.common.objectprofile.homepage;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.common.OpenpagesException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

public class HomePageUtil {
    static Log logger = LoggerFactory.getLogger();

    static final Comparator<ObjectProfileResourceAssociation> TAB_ORDER = new Comparator<ObjectProfileResourceAssociation>() {
        @Override
        public int compare(ObjectProfileResourceAssociation tab1, ObjectProfileResourceAssociation tab2) {
            // Ascending tab order; a tab with order 1 sorts before one with order 2.
            return tab1.getTabOrder() - tab2.getTabOrder();
        }
    };

    public static ObjectProfileResourceAssociation getHomePageTab(String stringId,
    		HttpServletRequest request) throws OpenpagesException {
        // The tab list is reloaded on every call. Null is returned when no tab has the given
        // association id.
        List<ObjectProfileResourceAssociation> homePageTabList = getHomePageTabList(request);
        ObjectProfileResourceAssociationId associationId = StringUtil.stringToProfileResourceAssociationId(stringId);
        for (ObjectProfileResourceAssociation homePageTab : homePageTabList) {
            if (homePageTab.getAssociationId().equals(associationId)) {
                return homePageTab;
            }
        }
        return null;
    }

    public static List<ObjectProfileResourceAssociation> getHomePageTabList(HttpServletRequest request) throws OpenpagesException {
        List<ObjectProfileResourceAssociation> tabList = new ArrayList<>();
        ObjectProfileId objectProfileId = ObjectProfileUtil.getObjectProfileId(request);
        AdminService adminService = HttpContext.getAdminService(request);
        ObjectProfile profile = adminService.getObjectProfile(objectProfileId);

    	// Select all of the default home page's
        tabList.addAll(getTabForType(adminService, profile, 16, 1));
    	tabList.addAll(getTabForType(adminService, profile, 24, 2));
        if (isIBM_BPM_Enabled()) {
        	tabList.addAll(getTabForType(adminService, profile, 20, 3));
        }
    	tabList.addAll(profile.getResourceAssociations(12));
        return tabList;
    }

    /**
     * Retrieve ObjectProfileResourceAssociations for a given type.  Create a new default hidden tab if one is not found.
     *
     *
     * @param adminService the service used to store a newly created default association
     * @param profile the profile to grab the association from
     * @param type the associationType to compare against
     * @param default1BasedTabIndex the index to use for tab order, if we need to create it
     * @return Returns a resource association list.
     */
    private static List<ObjectProfileResourceAssociation> getTabForType( AdminService adminService, ObjectProfile profile,
																		 int type, int default1BasedTabIndex) {
        List<ObjectProfileResourceAssociation> tabs = profile.getResourceAssociations(type);
        //If this standard association does not exist, add a default as hidden for the action layer
        if (tabs.size() == 0) {
            try {
                ObjectProfileResourceAssociation assoc = new ObjectProfileResourceAssociation();
                assoc.setType(type);
                assoc.setObjectProfileId(profile.getObjectProfileId());
                assoc.setTabOrder(default1BasedTabIndex);
                assoc.setIsTabEnabled(false);
                tabs.add(assoc);
                adminService.associateResourcesToObjectProfiles(tabs);
                tabs = profile.getResourceAssociations(type);
            } catch (Exception e) {
                logger.error(e);
            }
        }
        return tabs;
    }


    /**
     *
     * @param homePageTabList list of all tabs in their new order
     * @param request the request, for looking up the the AdminService
     */
    public static void reorderHomePageTabs(List<ObjectProfileResourceAssociation> homePageTabList,
                                    HttpServletRequest request) throws OpenpagesException {

        List<ObjectProfileResourceAssociationId> associationIdToDeleteList = new ArrayList<>();

        // Orders restart at 1 in list position, so three tabs get 1, 2 and 3. Every association is
        // removed and then stored again with its new order.
        for (int i = 0; i < homePageTabList.size(); i++) {
            ObjectProfileResourceAssociation resourceAssociation = homePageTabList.get(i);
            resourceAssociation.setTabOrder(i+1);
            associationIdToDeleteList.add(resourceAssociation.getAssociationId());
        }
        AdminService adminService = HttpContext.getAdminService(request);
        adminService.disassociateResourcesFromObjectProfiles(associationIdToDeleteList);
        adminService.associateResourcesToObjectProfiles(homePageTabList);
    }

    // Hidden tabs are returned in the order /provided/
    public static List<ObjectProfileResourceAssociation> getHiddenTabs(List<ObjectProfileResourceAssociation> homePageTabs) {
        List<ObjectProfileResourceAssociation> hiddenTabs = new ArrayList<>();
        for (ObjectProfileResourceAssociation tab : homePageTabs) {
            if (!tab.getIsTabEnabled()) {
                hiddenTabs.add(tab);
            }
        }
        return hiddenTabs;
    }

    public static String createPortletTitleText(String title, int recordCount, int totalResults, HttpServletRequest request) throws Exception {
        Object[] params = {title, recordCount, totalResults};
        String countTemplate = title;
        // Once all results are shown, the plain total-count template is used; otherwise the "of"
        // template is used. Example: 10 of 25 uses the "of" template. The parameters are {0}
        // title, {1} record count and {2} total.
        if (recordCount >= totalResults) {
            countTemplate = I18NClient.getApplicationText("com.title.home.portlet.totalcount", request);
        } else {
            countTemplate = I18NClient.getApplicationText("com.title.home.portlet.totalcount.of", request);
        }
        // Single quotes are doubled because MessageFormat treats a lone quote as a quoting mark.
        // Without this, apostrophes in the text would vanish and the placeholders after them would
        // not be filled. A missing template falls back to the bare title.
        String titleText = countTemplate == null ? title : MessageFormat.format(countTemplate.replace("'", "''"), params);
        // Remove any new line / carriage returns from the portlet title string.
        return titleText != null ? titleText.replace("\n", " ").replace("\r", " ") : null;
    }

    public static boolean isIBM_BPM_Enabled() {
        // The check depends only on whether StringUtil.isGood accepts the configured server URL.
        // An absent setting falls back to the default given here.
        String IBM_BPM_Server = Registry.getStringValue("/OpenPages/Platform/Workflow Implementations/IBM BPM/Server URL", "");
        return StringUtil.isGood(IBM_BPM_Server);
    }

}

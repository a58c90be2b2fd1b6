/*
 * Converts a home-page dashboard between two forms: the panels configuration stored as a resource
 * association on an object profile, and a JSON feature config saved as a user configuration. The
 * constructor resolves the profile, admin service and current actor, then loads the profile
 * dashboard at once, filling the associations, their ids, the tab order and the enabled flag that
 * later profile saves reuse. Reading goes profile panels to DashboardBean to a serialized
 * FeatureConfig; writing goes FeatureConfig to DashboardBean to a HomePagePanelsConfiguration that
 * replaces the profile's associations. processDashboardConfiguration merges a user's stored
 * dashboard with the profile version and writes the result back for that user.
 */
package com.prilaro.apps.common.featureconfig.dashboard;

import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.featureconfig.FeatureConfig;
import com.prilaro.apps.common.featureconfig.FeatureConfigurations;
import com.prilaro.apps.common.featureconfig.converter.FeatureConfigConverterFactory;
import com.prilaro.apps.common.featureconfig.converter.IFeatureConfigConverter;
import com.prilaro.apps.common.filter.FilterUtil;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.UserConfiguration;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociation;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;
import com.prilaro.sdk.admin.user.UserConfigurationOptions;
import com.prilaro.sdk.client.objectprofile.homepage.HomePageGlobalSearchWidget;
import com.prilaro.sdk.client.objectprofile.homepage.HomePagePanel;
import com.prilaro.sdk.client.objectprofile.homepage.HomePagePanelsConfiguration;
import com.prilaro.sdk.client.objectprofile.homepage.HomePageStaticLinkWidget;
import com.prilaro.sdk.client.objectprofile.homepage.HomePageWidget;
import com.prilaro.sdk.client.objectprofile.homepage.HomePageWidgetsPanel;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Each instance is bound to one request, one profile and one actor; the mutable fields below hold
 * what the last loadProfileDashboard or applyNewProfileDashboardConfig saw, so an instance is
 * meant to serve a single request.
 */
public class DashboardUtil {
	private static final Logger logger = Logger.getLogger(DashboardUtil.class);
	public static final String DEFAULT_FEATURE_CATEGORY = "OP"; // used for dashboard
	public static final String HOMEPAGE_FEATURE_KEY = "opHomepage"; // used by dashboard
	/**
	 * Taken from the loaded associations; when it stays null, applyNewProfileDashboardConfig falls
	 * back to tab order 2.
	 */
	private Integer userDashboardTabOrder = null;
	/**
	 * Starts true and is set to false when any loaded association has its tab disabled;
	 * loadProfileDashboard does not set it back to true, so once false it stays false for this
	 * instance.
	 */
	private boolean userDashboardIsTabEnabled = true;
	/**
	 * Associations as last loaded; the matching ids below are exactly what
	 * deleteExistingProfileDashboardConfig disassociates, and they stay null when nothing was ever
	 * loaded.
	 */
	private List<ObjectProfileResourceAssociation> originalProfileAssociations = null;
	private List<ObjectProfileResourceAssociationId> originalProfileAssociationIds = null;
	/**
	 * Null when the profile has no dashboard association, which makes
	 * createFromHomepageProfileConfig return the empty "[]" config; applyNewProfileDashboardConfig
	 * replaces it with the newly saved config.
	 */
	private HomePagePanelsConfiguration homePagePanelsConfiguration;
	private final AdminService adminService;
	private final Long profileID;
	private final ObjectProfile objectProfile;
	private final HttpServletRequest request;
	private final ActorId actorID;
	private final OPAppSession opAppSession;
	private final ObjectMapper objectMapper;
	////////////////////////////
	// type attribute constants
	////////////////////////////
	private static final String WIDGET_TYPE_FILTER = "widgetTypeFilterCount"; // filter
	/**
	 * These widget type strings are written into the dashboard JSON and matched with equals when
	 * it is read back in createHomepagePanelWidget, so changing one makes configs already saved
	 * with the old string lose that widget.
	 */
	private static final String WIDGET_TYPE_ADD_NEW = "widgetTypeCreateNew"; // add
	private static final String WIDGET_TYPE_STATIC_LINK = "widgetTypeStaticLink"; // link
	private static final String WIDGET_TYPE_GLOBAL_SEARCH = "widgetTypeGlobalSearch"; // global search

	/**
	 * Uses the profile that AdminClient resolves from the request.
	 */
	public DashboardUtil(HttpServletRequest request) throws Exception {
		this(request, null);
	}

	/**
	 * With a null profileID the profile comes from the request and its id is read back from it;
	 * otherwise the profile is looked up by the given id. Any failure in these lookups propagates
	 * as an exception from the constructor.
	 */
	public DashboardUtil(HttpServletRequest request, Long profileID) throws Exception {
		this.request = request;
		adminService = HttpContext.getAdminService(request);
		this.objectProfile = profileID == null ? AdminClient.getObjectProfile(request) :
				ObjectProfileUtil.getObjectProfile(request, new ObjectProfileId(profileID));
		this.profileID = (profileID == null ? objectProfile.getObjectProfileId().getId() : profileID);
		this.opAppSession = HttpContext.getOpenpagesSession(request);
		// The actor id comes from the session user and is used both to read and to write the
		// user's dashboard configurations.
		actorID = new ActorId(opAppSession.getAuroraSession().getUserId().getId());
		objectMapper = new ObjectMapper();
		// Loading here means deleteExistingProfileDashboardConfig and the tab settings are ready
		// without the caller loading first.
		loadProfileDashboard();
	}

	////////////////////////////////////////////////////////////////
	// loadProfileDashboard
	// loads the homePagePanelsConfiguration from the profile
	// note: also fills in associations, tab order and enabled flag
	////////////////////////////////////////////////////////////////
	public HomePagePanelsConfiguration loadProfileDashboard() throws Exception {
		// clear
		userDashboardTabOrder = null;
		// Reads the profile's associations of type 24, the same type
		// applyNewProfileDashboardConfig creates.
		originalProfileAssociations = objectProfile.getResourceAssociations(24);
		if (originalProfileAssociations.size() > 0) {
			// Only the first association's panels are used; all associations still add their ids,
			// so a later delete removes every one of them.
			homePagePanelsConfiguration = originalProfileAssociations.get(0).getHomePagePanelsConfiguration();
			originalProfileAssociationIds = new ArrayList<ObjectProfileResourceAssociationId>(originalProfileAssociations.size());
			for (ObjectProfileResourceAssociation profileAssociation : originalProfileAssociations) {
				originalProfileAssociationIds.add(profileAssociation.getAssociationId());
				// The tab order comes from the first association; a later one is used only if the
				// earlier value was null. For example, orders 3 then 5 keep 3.
				if (userDashboardTabOrder == null)
					userDashboardTabOrder = profileAssociation.getTabOrder();
				// A single disabled association is enough to mark the dashboard tab disabled.
				if (profileAssociation.getIsTabEnabled() == false)
					userDashboardIsTabEnabled = profileAssociation.getIsTabEnabled();
			}
		} else {
			// The id list is left as it was, so ids from an earlier load remain in place.
			homePagePanelsConfiguration = null;
		}
		return homePagePanelsConfiguration;
	}

	// If a user config exists for the profile, load it (merged with the profile when
	// checkForSideEffects is set)-otherwise return null.
	public FeatureConfig loadUserDashboard(boolean checkForSideEffects) throws Exception {
		// Selects the stored configuration for this actor, this profile, category "OP" and key
		// "opHomepage".
		UserConfigurationOptions opts = new UserConfigurationOptions();
		opts.setActorId(actorID);
		opts.setProfileId(objectProfile.getObjectProfileId());
		opts.setCategory(DEFAULT_FEATURE_CATEGORY);
		opts.setKey(HOMEPAGE_FEATURE_KEY);
		// The converter is chosen by feature key and does the actual lookup against the request.
		IFeatureConfigConverter converter = FeatureConfigConverterFactory.getConverter(opts.getKey());
		List<UserConfiguration> userConfigs = converter.retrieveUserConfigurations(opts, request);
		// The first configuration whose key equals the homepage key is used; when none matches the
		// method returns null.
		for (UserConfiguration userConfig : userConfigs) {
			String featureID = userConfig.getKey();
			if (featureID != null && featureID.equals(HOMEPAGE_FEATURE_KEY)) {
				// A fresh instance built for this instance's profile does the merge, so it loads
				// the same profile.
				DashboardUtil dashboardUtil = new DashboardUtil(request, profileID);
				// With checkForSideEffects set, the merge may rewrite the user's stored dashboard
				// or clear a corrupt profile dashboard; without it the stored JSON is returned as
				// is and nothing is written.
				if(checkForSideEffects) {
					return dashboardUtil.processDashboardConfiguration(userConfig);
				} else {
					return createFeatureFromUserConfig(userConfig);
				}
			}

		}
		return null;
	}

	/**
	 * Removes every association id captured by the last load in one admin call; with no ids loaded
	 * it makes no call at all.
	 */
	public void deleteExistingProfileDashboardConfig() throws Exception {
		// delete existing profile associations, if configuration was loaded.
		if (originalProfileAssociationIds != null) {
			if (originalProfileAssociationIds.size() > 0) {
				adminService.disassociateResourcesFromObjectProfiles(originalProfileAssociationIds);
			}
		}
	}

	/**
	 * Creates one type-24 association carrying the loaded tab order (or 2) and the loaded enabled
	 * flag, then caches newConfig so that later reads through this instance see it without
	 * reloading.
	 */
	public void applyNewProfileDashboardConfig(HomePagePanelsConfiguration newConfig) throws Exception {
		// add result
		List<ObjectProfileResourceAssociation> associations = new ArrayList<ObjectProfileResourceAssociation>();
		ObjectProfileResourceAssociation newAssoc = new ObjectProfileResourceAssociation();
		newAssoc.setType(24);
		newAssoc.setTabOrder(userDashboardTabOrder != null ? userDashboardTabOrder : 2);
		newAssoc.setIsTabEnabled(userDashboardIsTabEnabled);
		newAssoc.setObjectProfileId(objectProfile.getObjectProfileId());

		newAssoc.setHomePagePanelsConfiguration(newConfig);
		associations.add(newAssoc);

		// create object profile resource association
		adminService.associateResourcesToObjectProfiles(associations);
		homePagePanelsConfiguration = newConfig;
	}

	/**
	 * Any exception from either step is logged and swallowed, so a caller cannot tell from the
	 * return whether the clear took effect.
	 */
	public void clearProfileDashboardConfig() {
		// delete existing configuration, if any.
		try {
			deleteExistingProfileDashboardConfig();
			// add an empty homepage panels config
			HomePagePanelsConfiguration newConfig = new HomePagePanelsConfiguration();
			applyNewProfileDashboardConfig(newConfig);
		} catch (Exception e) {
			logger.error("Error occurred attempting to clear homepage dashboard configuration", e);
		}
	}

	////////////////////////////////////////////////////////////////////////////////////
	// FeatureConfig is created from UserConfiguration. The config field is retained verbatim.
	////////////////////////////////////////////////////////////////////////////////////
	public static FeatureConfig createFeatureFromUserConfig(UserConfiguration userConfig) {
		// Key becomes the feature id and value the config string; no category is set here.
		FeatureConfig featureConfig = new FeatureConfig();
		featureConfig.setFeatureID(userConfig.getKey());
		featureConfig.setConfig(userConfig.getValue());
		return featureConfig;
	}

	////////////////////////////////////////////////////////////////////////////////////
	// builds the dashboard FeatureConfig from the profile's homepage panels configuration
	////////////////////////////////////////////////////////////////////////////////////
	public FeatureConfig createFromHomepageProfileConfig(boolean asAdmin,
														 boolean convertFilterIDs) throws Exception {
		// A profile with no dashboard association yields the empty "[]" config rather than null.
		if (homePagePanelsConfiguration == null) {
			// return empty config
			return createEmptyDashboardConfig();
		}
		FeatureConfig featureConfig = new FeatureConfig();
		featureConfig.setFeatureID(HOMEPAGE_FEATURE_KEY);
		DashboardBean dashboardBean = new DashboardBean();
		List<DashboardPanelBean> panelBeans = new ArrayList<DashboardPanelBean>();
		dashboardBean.setConfig(panelBeans);

		/////////////////////////////
		// create panel configuration
		/////////////////////////////
		List<HomePagePanel> panels = homePagePanelsConfiguration.getPanels();
		// Each profile panel becomes one bean of type "panel", kept in the profile's order.
		for (HomePagePanel panel : panels) {
			// create panel
			DashboardPanelBean panelBean = new DashboardPanelBean();
			panelBeans.add(panelBean);
			DashboardPanelConfigBean panelConfig = new DashboardPanelConfigBean();
			panelBean.setConfig(panelConfig);
			// Locked only for the string "true" in any case; null or any other text gives false.
			panelConfig.setLocked(panel.getLocked() != null && panel.getLocked().equalsIgnoreCase("true"));
			// The admin panel id and the client id are kept apart; createHomePagePanel copies both
			// back when saving.
			panelConfig.setAdminPanelId(panel.getId());
			panelBean.setId(panel.getClientid());
			panelBean.setType("panel");

			////////////////////////
			// process panel widgets
			////////////////////////
			final HomePageWidgetsPanel widgetsPanel = (HomePageWidgetsPanel) panel;
			// parseInt maps a missing or non-numeric column or row to -1 instead of throwing.
			panelConfig.setCol(parseInt(widgetsPanel.getCol()));
			panelConfig.setRow(parseInt(widgetsPanel.getRow()));
			panelConfig.setTitle(widgetsPanel.getTitle(), asAdmin, request);
			List<DashboardPanelConfigWidgetBean> panelWidgets = new ArrayList<DashboardPanelConfigWidgetBean>();
			panelConfig.setWidgets(panelWidgets);
			List<HomePageWidget> homePageWidgets = widgetsPanel.getWidgets();
			for (HomePageWidget widget : homePageWidgets) {
				// Widgets of an unsupported type come back as null and are left out of the panel.
				DashboardPanelConfigWidgetBean panelWidget = createDashboardWidgetFromHomePageWidget(widget, asAdmin, convertFilterIDs);
				if (panelWidget != null) {
					panelWidgets.add(panelWidget);
				}
			}
		}
		// The whole bean, panels and widgets, is serialized into the config string.
		featureConfig.setConfig(dashboardBean.serializeConfig());
		return featureConfig;
	}

	/////////////////
	// empty content
	/////////////////
	public static FeatureConfig createEmptyDashboardConfig() {
		// "[]" is an empty panel list in the dashboard JSON.
		return new FeatureConfig(HOMEPAGE_FEATURE_KEY, "[]");
	}

	// returns null if the widget type is not supported.
	private DashboardPanelConfigWidgetBean createDashboardWidgetFromHomePageWidget(HomePageWidget widget,
																				   boolean asAdmin, boolean convertFilterIDs) throws Exception {
		// The casts make Java select the matching private overload; a widget of none of these four
		// types gives null.
		if (widget instanceof com.prilaro.sdk.client.objectprofile.homepage.HomePageFilterWidget) {
			return createDashboardWidgetFromHomePageWidget((com.prilaro.sdk.client.objectprofile.homepage.HomePageFilterWidget) widget, convertFilterIDs);
		} else if (widget instanceof com.prilaro.sdk.client.objectprofile.homepage.HomePageAddNewWidget) {
			return createDashboardWidgetFromHomePageWidget((com.prilaro.sdk.client.objectprofile.homepage.HomePageAddNewWidget) widget);
		} else if (widget instanceof com.prilaro.sdk.client.objectprofile.homepage.HomePageStaticLinkWidget) {
			return createDashboardWidgetFromHomePageWidget((com.prilaro.sdk.client.objectprofile.homepage.HomePageStaticLinkWidget) widget, asAdmin);
		} else if (widget instanceof  HomePageGlobalSearchWidget){
			return createDashboardWidgetFromHomePageWidget((HomePageGlobalSearchWidget) widget);
		}
		return null;

	}

	/**
	 * With convertFilterIDs set, the stored filter is read as a numeric id and replaced by its
	 * public filter name; any exception, such as "abc" failing Long.parseLong, keeps the raw
	 * stored value. Both callers in this file pass false, so the stored value is copied unchanged
	 * there.
	 */
	private DashboardPanelConfigWidgetBean createDashboardWidgetFromHomePageWidget(
			com.prilaro.sdk.client.objectprofile.homepage.HomePageFilterWidget homepageWidget, boolean convertFilterIDs) throws Exception {
		DashboardPanelConfigWidgetBean widgetObject = new DashboardPanelConfigWidgetBean();
		widgetObject.setPanelWidgetType(WIDGET_TYPE_FILTER);
		widgetObject.setObjectType(homepageWidget.getObjectTypeName());
		if (convertFilterIDs) {
			String filterID = homepageWidget.getObjectFilter(); // translate to name
			try {
				long id = Long.parseLong(filterID);
				String filterName = FilterUtil.getPublicFilterNameFromFilterID(id, homepageWidget.getObjectTypeName(), request);
				widgetObject.setObjectFilter(filterName);
			} catch (Exception e) {
				logger.error(String.format("Filter ID %s is not a valid long value", filterID));
				widgetObject.setObjectFilter(homepageWidget.getObjectFilter());
			}
		} else {
			widgetObject.setObjectFilter(homepageWidget.getObjectFilter());
		}
		return widgetObject;
	}

	/**
	 * Copies the object type and its creation view.
	 */
	private DashboardPanelConfigWidgetBean createDashboardWidgetFromHomePageWidget(
			com.prilaro.sdk.client.objectprofile.homepage.HomePageAddNewWidget homepageWidget) throws Exception {
		DashboardPanelConfigWidgetBean widgetObject = new DashboardPanelConfigWidgetBean();
		widgetObject.setPanelWidgetType(WIDGET_TYPE_ADD_NEW);
		widgetObject.setObjectType(homepageWidget.getObjectTypeName());
		widgetObject.setObjectTypeCreationView(homepageWidget.getObjectTypeCreationView());
		return widgetObject;
	}
	/**
	 * Only the object type is carried for a global search widget.
	 */
	private DashboardPanelConfigWidgetBean createDashboardWidgetFromHomePageWidget(HomePageGlobalSearchWidget homepageWidget) throws Exception {
		DashboardPanelConfigWidgetBean widgetObject = new DashboardPanelConfigWidgetBean();
		widgetObject.setPanelWidgetType(WIDGET_TYPE_GLOBAL_SEARCH);
		widgetObject.setObjectType(homepageWidget.getObjectTypeName());
		return widgetObject;
	}

	/**
	 * The label setter receives asAdmin and the request, while the URL is copied as is.
	 */
	private DashboardPanelConfigWidgetBean createDashboardWidgetFromHomePageWidget(HomePageStaticLinkWidget homepageWidget,
																				   boolean asAdmin) throws Exception {
		DashboardPanelConfigWidgetBean widgetObject = new DashboardPanelConfigWidgetBean();
		widgetObject.setPanelWidgetType(WIDGET_TYPE_STATIC_LINK);
		widgetObject.setStaticLinkLabel(homepageWidget.getLinkLabel(), asAdmin, request); // supports localized
		widgetObject.setStaticLinkURL(homepageWidget.getLinkURL());
		return widgetObject;
	}

	// returns -1 if the value is not a valid int
	public static int parseInt(String intValue) {
		try {
			return Integer.parseInt(intValue);
		} catch (Exception e) {
		}
		return -1;

	}

	/**
	 * Inverse of createFromHomepageProfileConfig. The config is parsed with the false flag, the
	 * same one used for the user side in mergeToProfileDashboard, and a missing panel list gives
	 * an empty configuration.
	 */
	public HomePagePanelsConfiguration toHomePagePanelsConfiguration(FeatureConfig dashboardConfig) throws DashboardParsingException, Exception {
		HomePagePanelsConfiguration config = new HomePagePanelsConfiguration();
		DashboardBean dashboardBean = DashboardBean.buildFromConfigString(dashboardConfig.getConfig(), false);
		List<DashboardPanelBean> panelBeans = dashboardBean.getConfig();
		if (panelBeans == null) {
			return config;
		}
		// Each panel bean becomes a widgets panel that takes the bean id as its client id.
		for (DashboardPanelBean panelBean : panelBeans) {
			HomePagePanel panel = createHomePagePanel(panelBean);
			panel.setClientid(panelBean.getId());
			if (panel != null) {
				config.addPanel(panel);
			}
		}
		return config;
	}

	/**
	 * A bean without a config yields a bare widgets panel with no id, position, title or widget
	 * list.
	 */
	private HomePagePanel createHomePagePanel(DashboardPanelBean panelBean) throws Exception {
		HomePagePanel homepagePanel = new HomePageWidgetsPanel();
		// set fields, including widgets
		DashboardPanelConfigBean config = panelBean.getConfig();
		if (config == null) {
			return homepagePanel;
		}
		// Locked is stored back as the text "true" or "false", with null treated as "false".
		homepagePanel.setLocked(config.getLocked() != null ? config.getLocked().toString() : "false");
		homepagePanel.setId(config.getAdminPanelId());
		// Column and row go back to strings, so a -1 from an earlier failed parse is stored as
		// "-1".
		homepagePanel.setCol(Integer.toString(config.getCol()));
		homepagePanel.setRow(Integer.toString(config.getRow()));
		////////////////////////
		// set title
		////////////////////////
		final Map<String, String> fields = config.getFields();
		// The title comes only from the "title" entry of the fields map; without that map the
		// title is left unset.
		if (fields != null) {
			homepagePanel.setTitle(fields.get("title"));
		}
		List<HomePageWidget> widgets = new ArrayList<HomePageWidget>();
		HomePageWidgetsPanel panel = (HomePageWidgetsPanel) homepagePanel;
		panel.setWidgets(widgets);
		List<DashboardPanelConfigWidgetBean> panelWidgets = config.getWidgets();
		if (panelWidgets != null) {
			for (DashboardPanelConfigWidgetBean panelWidget : panelWidgets) {
				// Widget beans of an unknown type produce null and are dropped.
				HomePageWidget homepageWidget = createHomepagePanelWidget(panelWidget);
				if (homepageWidget != null) {
					widgets.add(homepageWidget);
				}
			}
		}
		panel.setWidgets(widgets);
		return homepagePanel;
	}


	private HomePageWidget createHomepagePanelWidget(DashboardPanelConfigWidgetBean panelWidget) throws Exception {
		// A null widget type throws NullPointerException at the first equals; an unrecognized one
		// returns null.
		String widgetType = panelWidget.getPanelWidgetType();
		HomePageWidget homepageWidget = null;

		////////////////////////
		// process panel widgets
		////////////////////////
		if (widgetType.equals(WIDGET_TYPE_FILTER)) {
			homepageWidget = createHomePageFilterWidget(panelWidget);
		} else if (widgetType.equals(WIDGET_TYPE_ADD_NEW)) {
			homepageWidget = createHomePageAddNewWidget(panelWidget);
		} else if (widgetType.equals(WIDGET_TYPE_STATIC_LINK)) {
			homepageWidget = createHomePageStaticLinkWidget(panelWidget);
		} else if (widgetType.equals(WIDGET_TYPE_GLOBAL_SEARCH)) {
			homepageWidget = createHomePageGlobalSearchWidget(panelWidget);
		}
		return homepageWidget;
	}

	/**
	 * Mirrors the filter overload above, but the filter value is copied as is, with no conversion
	 * between id and name in this direction.
	 */
	private HomePageWidget createHomePageFilterWidget(DashboardPanelConfigWidgetBean panelWidget) throws Exception {
		com.prilaro.sdk.client.objectprofile.homepage.HomePageFilterWidget homePageFilterWidget =
				new com.prilaro.sdk.client.objectprofile.homepage.HomePageFilterWidget();
		homePageFilterWidget.setObjectFilter(panelWidget.getObjectFilter());
		homePageFilterWidget.setObjectTypeName(panelWidget.getObjectType());
		return homePageFilterWidget;
	}

	private HomePageWidget createHomePageAddNewWidget(DashboardPanelConfigWidgetBean panelWidget) throws Exception {
		com.prilaro.sdk.client.objectprofile.homepage.HomePageAddNewWidget homePageAddNewWidget =
				new com.prilaro.sdk.client.objectprofile.homepage.HomePageAddNewWidget();
		homePageAddNewWidget.setObjectTypeName(panelWidget.getObjectType());
		homePageAddNewWidget.setObjectTypeCreationView(panelWidget.getObjectTypeCreationView());
		return homePageAddNewWidget;
	}

	/**
	 * The label is copied raw, with no localization in this direction.
	 */
	private HomePageWidget createHomePageStaticLinkWidget(DashboardPanelConfigWidgetBean panelWidget) throws Exception {
		com.prilaro.sdk.client.objectprofile.homepage.HomePageStaticLinkWidget homePageStaticLinkWidget =
				new com.prilaro.sdk.client.objectprofile.homepage.HomePageStaticLinkWidget();
		homePageStaticLinkWidget.setLinkLabel(panelWidget.getStaticLinkLabel());
		homePageStaticLinkWidget.setLinkURL(panelWidget.getStaticLinkURL());
		return homePageStaticLinkWidget;
	}

	private HomePageWidget createHomePageGlobalSearchWidget(DashboardPanelConfigWidgetBean panelWidget) throws Exception {
		HomePageGlobalSearchWidget homePageGlobalSearchWidget =
				new HomePageGlobalSearchWidget();
		homePageGlobalSearchWidget.setObjectTypeName(panelWidget.getObjectType());
		return homePageGlobalSearchWidget;
	}

	///////////////////////////////////////////////////
	// merges the profile dashboard into the given dashboard config.
	// returns true if the dashboard config was updated.
	///////////////////////////////////////////////////
	public static boolean mergeToProfileDashboard(FeatureConfig dashboardConfig, FeatureConfig profileConfig) throws DashboardParsingException, Exception {
		// The profile side is parsed with true and the user side with false, so a
		// DashboardParsingException can tell through isFromProfile which input failed. The user's
		// config string is rewritten only when the bean merge reports a change.
		boolean requiresUpdate = false;
		DashboardBean profileDashboard = DashboardBean.buildFromConfigString(profileConfig.getConfig(), true);
		DashboardBean thisDashboard = DashboardBean.buildFromConfigString(dashboardConfig.getConfig(), false);

		requiresUpdate = thisDashboard.mergeToProfileDashboard(profileDashboard);
		if (requiresUpdate) {
			dashboardConfig.setConfig(thisDashboard.serializeConfig());
		}
		return requiresUpdate;
	}

	//////////////////////////////////////////////
	// getProfileDashboardExportString
	// returns serialized dashboard configuration
	//////////////////////////////////////////////
	public String getProfileDashboardExportString(FeatureConfig dashboardConfig) throws Exception {
		// Jackson's pretty printer writes the panels configuration built from the given dashboard
		// config.
		return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(toHomePagePanelsConfiguration(dashboardConfig));
	}

	////////////////////////////////////////////////////
	// processDashboardConfiguration
	// parse, merge profile and user settings so that:
	//  - the result is a profile-migrated user dashboard
	//  - any changes are saved to the user's personal user configs
	//
	// if the userConfig exists and it fails to parse, the user dashboard will be reset
	//
	// if the profile config is corrupted, it is cleared and the user config is returned unchanged
	////////////////////////////////////////////////////
	public FeatureConfig processDashboardConfiguration(UserConfiguration userConfig) throws Exception {
		// Built as a user view with filter ids kept; it is the "[]" config when the profile has no
		// dashboard.
		FeatureConfig profileConfig = createFromHomepageProfileConfig(false, false /* as user */);
		FeatureConfig dashboardConfig = null;
		// When userConfig is null, the profile dashboard with every panel marked as modified by
		// the admin becomes the user's dashboard and is saved below.
		if (userConfig != null) {
			// create feature, merge and maybe update profile
			dashboardConfig = createFeatureFromUserConfig(userConfig);

			try {
				// An unchanged merge returns the user's config without saving.
				if (!mergeToProfileDashboard(dashboardConfig, profileConfig)) {
					return dashboardConfig; // return unmodified user
				}
			} catch (DashboardParsingException de) {
				// A corrupt profile dashboard is cleared and the user's config is returned
				// unmerged and unsaved.
				if (de.isFromProfile()) {
					String msg = "Error loading profile dashboard config.  Clearing to avoid further issues." +
							"  The log will contain a copy of the json that caused the parsing exception to occur";
					logger.error(msg);
					// clear bad profile config
					clearProfileDashboardConfig();
					return dashboardConfig;
				} else {
					String msg = "Error loading user dashboard config--offending json precedes this message in the log.  " +
							"Attempting to set user dashboard to profile default.";
					logger.error(msg);
					// update user config to empty. forces save at end of method call
					dashboardConfig = new FeatureConfig();
					dashboardConfig.setFeatureID(userConfig.getKey());
					dashboardConfig.setConfig("[]");
				}
			}
		} else {
			// no user config, return profile as admin editor state.
			dashboardConfig = profileConfig.setAllPanelsToModifiedByAdmin();
		}
		// store updated user config
		dashboardConfig.setCategoryID(DEFAULT_FEATURE_CATEGORY);
		// Each path that reaches here writes a user configuration: the merged dashboard, the reset
		// "[]" one, or the copy of the profile.
		return saveFeatureConfig(dashboardConfig);
	}

	//////////////////
	// save as user configuration
	//////////////////
	public FeatureConfig saveFeatureConfig(FeatureConfig featureConfig) throws Exception {
		// The converter may produce several user configurations; only the one with the homepage
		// key is forced to category "OP".
		IFeatureConfigConverter converter = FeatureConfigConverterFactory.getConverter(featureConfig.getFeatureID());
		List<UserConfiguration> userConfigs = converter.createUserConfigurations(featureConfig,
				actorID, objectProfile.getObjectProfileId(), request);
		// set cat to OP for the dashboard config
		for (UserConfiguration userConfig : userConfigs) {
			if (userConfig.getKey().equals(DashboardUtil.HOMEPAGE_FEATURE_KEY)) {
				userConfig.setCategory(DEFAULT_FEATURE_CATEGORY);
			}
		}
		// All produced configurations are written for this actor in one admin call.
		adminService.setUserConfigurations(actorID, userConfigs);
		return featureConfig;
	}

	/**
	 * Wraps the bean as the homepage feature in category "OP" and saves it through the overload
	 * above.
	 */
	public FeatureConfig saveFeatureConfig(DashboardBean userDashboardBean) throws Exception {
		FeatureConfig featureConfig = new FeatureConfig();
		featureConfig.setCategoryID(DEFAULT_FEATURE_CATEGORY);
		featureConfig.setFeatureID(HOMEPAGE_FEATURE_KEY);
		featureConfig.setConfig(userDashboardBean.serializeConfig());
		return saveFeatureConfig(featureConfig);
	}

	//////////////////////////////////////////////////////////////////////////////////////
	// saveProfileDashboard two steps
	// - save a dashboard as the profile home page
	//
	// first: remove existing profile settings
	// second: parse config into a HomePagePanelsConfiguration and associate it
	//
	// tab order, enabled flag are retained from the original config, if any.
	//////////////////////////////////////////////////////////////////////////////////////
	public void saveProfileDashboard(FeatureConfig featureConfig) throws Exception {
		// remove existing object profile associations
		deleteExistingProfileDashboardConfig();
		// associate a new profile
		HomePagePanelsConfiguration newConfig = toHomePagePanelsConfiguration(featureConfig);
		// Deletion runs before parsing, so if toHomePagePanelsConfiguration throws, the old
		// associations are already removed and no new one is added.
		applyNewProfileDashboardConfig(newConfig);
	}

	// clearDashboardConfig- user
	public void clearDashboardConfig() throws Exception {
		// saves an empty user dashboard config.
		saveFeatureConfig(createEmptyDashboardConfig());
	}

	/**
	 * Wraps the profile dashboard, or "[]" when there is none, in a single-entry
	 * FeatureConfigurations keyed by category "OP" and the profile id as text.
	 */
	public FeatureConfigurations getProfileDashboardConfig() throws Exception {
		FeatureConfig config = createFromHomepageProfileConfig(false, false); // as profile
		List<FeatureConfig> configs = new ArrayList<FeatureConfig>(1);
		configs.add(config);
		return new FeatureConfigurations(DEFAULT_FEATURE_CATEGORY, String.valueOf(profileID), configs);
	}

	public String getEnvironmentDescription() {
		final String msg = "DashboardUtil:{\n" +
				"profileID : %d,\n" +
				"profileName : %s\n" +
				"}\n";
		// Lists the profile id and the profile's name for log messages.
		return String.format(msg, profileID, objectProfile.getName());

	}
}

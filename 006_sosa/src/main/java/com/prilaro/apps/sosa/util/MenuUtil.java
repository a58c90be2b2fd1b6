package com.prilaro.apps.sosa.util;

import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.menu.MenuItemBean;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.objecttype.GRCObjectType;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.roletemplate.RoleTemplateUtil;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.report.ReportTreeClient;
import com.prilaro.apps.sosa.report.ReportsUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileConstants;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.Group;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Collection of methods used for utility.
 * 
 */
public class MenuUtil {

	protected static final String REGISTRY_NAVIGATION_MENU = "NavigationMenu";
	protected static final String REGISTRY_NAVIGATION_MENU_ICON = "IconPath";
	protected static final String REGISTRY_NAVIGATION_MENU_ITEMS = "Items";
	protected static final String REGISTRY_NAVIGATION_MENU_LINK = "Link";
	protected static final String REGISTRY_NAVIGATION_MENU_ONCLICK = "Onclick";
	protected static final String REGISTRY_NAVIGATION_MENU_OBJECT_TYPE = "ObjectTypeName";
	protected static final String REGISTRY_NAVIGATION_MENU_OBJECT_TYPES = "ObjectTypes";
	protected static final String REGISTRY_NAVIGATION_MENU_OBJECT_TYPE_VIEW = "ObjectTypeView";
	protected static final String REGISTRY_NAVIGATION_MENU_PERMISSION = "Permission";
	protected static final String REGISTRY_NAVIGATION_MENU_SUBITEMS = "Subitems";
	protected static final String REGISTRY_NAVIGATION_MENU_TEXT_KEY = "TextKey";
	/**
	 * Used both as the registry marker in an item list and as the label of separator beans; any
	 * bean whose label equals this value is treated as a separator.
	 */
	public static final String REGISTRY_NAVIGATION_SEPARATOR_KEY = "__separator__";
	public static final String REGISTRY_NAVIGATION_MENU_REPORTS = "/Reports/";

	protected static final String MANAGE_SYSTEM_FILES_NAVIGATION_MENU_ITEM = "ManageSystemFiles";
	protected static final String USER_LDAP_CONFIGURATION_NAVIGATION_MENU_ITEM = "LdapConfiguration";
	protected static final String USERS_NAVIGATION_MENU_ITEM = "Actor";
	protected static final String USERS_AND_GROUP_NAVIGATION_MENU_ITEM = "Actors";
	protected static final String ROLE_TEMPLATES_NAVIGATION_MENU_ITEM = "RoleTemplates";
	protected static final String ADMINISTRATION_NAVIGATION_MENU_ITEM = "Administration";
	protected static final String REMEDIATION_NAVIGATION_MENU_ITEM = "Remediation";
	protected static final String BROWSE_FILES_NAVIGATION_MENU_ITEM = "Files";
	protected static final String ACL = "ACL";
	
	public static final String ALL_REPORTS_DESC_TEXT = "AllReports";

	protected static final String EXPORT_CONFIGURATION_MENU_ITEM = "ExportConfiguration";
	protected static final String IMPORT_CONFIGURATION_MENU_ITEM = "ImportConfiguration";

	protected static final String IBM_BPM_PROCESS_CENTER_MENU_ITEM 		= "IBM_BPM_ProcessCenter";
	protected static final String IBM_BPM_PROCESS_INSPECTOR_MENU_ITEM 	= "IBM_BPM_ProcessInspector";
	protected static final String IBM_BPM_PROCESS_ADMIN_MENU_ITEM 		= "IBM_BPM_ProcessAdmin";

	protected static final String PARAM_REPORT_ID = "reportId";
	protected static final String PREVIEW = "preview";
	
	protected static final String NODE_NAME_TYPE = "report";
	protected static final String REPORT_ID_Prefix = "Report";

	protected static final String MANAGEMENT_MENU_ITEM = "/Management/";
	public static final String LdapConfigRegistryPath = "/OpenPages/Applications/GRCM/NavigationMenu/Administration/Management/LdapConfiguration/";

	private static final String MENU_ITEM_OBJECT_OVERVIEW_URL = "object.overview.do";
	private static final String MENU_ITEM_OBJECT_LIST_VIEW_URL = "object.list.view.do";
	private static final String MENU_ITEM_OBJECT_FOLDER_VIEW_ONLY_URL = "object.folder.view.do";
	private static final String MENU_ITEM_OBJECT_MY_VIEW_URL = "my.menu.action.do";
	private static final String MENU_ITEM_OBJECT_FOLDER_FILTER_ON_FOLDER_URL = "object.folder.filter.view.do";
	private static final String MENU_ITEM_REPORT_URL = "report.tree.post.do";
	private static final String MENU_ITEM_SOXMILESTONE_OVERVIEW_URL = "project.overview.do";

	/**
	 * Returns the menu structure.
	 * 
	 * @param request
	 * @return The top-level menu item bean.
	 * @throws Exception
	 */
	public static MenuItemBean createMenuData(HttpServletRequest request) throws Exception {

		// The menu is built once and stored through HttpContext; later calls reuse the stored
		// bean, so registry or permission changes show only after that stored value is replaced or
		// cleared.
		MenuItemBean menuData = HttpContext.getMenuData(request);

		if (menuData == null) {

			menuData = new MenuItemBean();

			// Menu content always comes from the GRCM navigation menu registry root.
			List<String> menuItemNames = getMenuItems(
					getNavigationMenuRegistryRoot(), request);

			createMenuData(getNavigationMenuRegistryRoot(), menuData,
					menuItemNames, request);

			HttpContext.setMenuItemBean(menuData, request);
		}

		return menuData;
	}

	public static String createTopLevelMenuData(HttpServletRequest request)
			throws Exception {

		MenuItemBean menuData = createMenuData(request);
		MenuItemBean topLevelMenuData = new MenuItemBean();
		List<MenuItemBean> children = menuData.getChildren();

		// Only the labels of the first level are copied, so the JSON has no links, ids or deeper
		// items.
		for (int i = 0; i < children.size(); i++) {
			MenuItemBean kid = new MenuItemBean();

			kid.setLabel(children.get(i).getLabel());
			topLevelMenuData.addChild(kid);
		}

		ObjectMapper mapper = new ObjectMapper();

		return mapper.writeValueAsString(topLevelMenuData);
	}

	/**
	 * Create the menu data for the specific entry in the navigation menu
	 * registry.
	 * 
	 * @param registryPath
	 *            The registry path of the root menu item to create.
	 * @param parent
	 *            The menu item bean the sub-items are added to.
	 * @param request
	 * @throws Exception
	 */
	protected static void createSubItemBeanBase(String registryPath,
			MenuItemBean parent, HttpServletRequest request) throws Exception {

		// The report tree is added before any registry sub-items of the Reports item.
		if (registryPath.endsWith(REGISTRY_NAVIGATION_MENU_REPORTS)) {
			createReportsSubMenuItems(request, parent);
		}

		List<String> subItemList = getItemListFromRegistryEntry(registryPath
				+ REGISTRY_NAVIGATION_MENU_SUBITEMS);

		// if sub-item list is not empty, iterate through it.  Otherwise its an empty menu leaf/node
		if (subItemList != null) {
			// A null list means the item has no registry sub-items. Any sub-items it already has,
			// such as reports or an overview, are kept.
			createMenuData(registryPath, parent, subItemList, request);
		}
	}

	/**
	 * Returns the menu items based on the Items registry entry.
	 * 
	 * @param registryPath
	 *            - The registry tree path to start in.
	 * @param request
	 * @return List of menu items.
	 */
	protected static List<String> getMenuItems(String registryPath, HttpServletRequest request) {
		String registryKey = registryPath
				+ REGISTRY_NAVIGATION_MENU_ITEMS;
		String setting = Registry
				.getStringValue(registryKey, null);

		// Items is required: a blank value raises InvalidStateException -50450 with the key as
		// parameter.
		if (!StringUtil.isGood(setting)) {
			List<String> parameters = new ArrayList<String>();
			parameters.add(registryKey);
			throw new InvalidStateException(InvalidStateException.REGISTRY_ENTRY_MISSING, parameters);
		}

		List<String> items = StringUtil.split(
				setting,
				",");

		return items;
	}

	/**
	 * Determines whether the user has permission to access the menu item.
	 * 
	 * @param registryPath
	 *            Path to the menu item registry entry.
	 * @param request
	 * @return True if the user has permission, otherwise false.
	 * @throws Exception
	 */
	public static boolean hasPermission(String registryPath, HttpServletRequest request) throws Exception {
		boolean hasPermission = true;
		String registryKey = registryPath
				+ REGISTRY_NAVIGATION_MENU_PERMISSION;

		com.prilaro.sdk.security.SecurityService service = HttpContext
				.getSecurityService(request);
		User user = HttpContext.getUserContext(request).getUser();

		// LDAP configuration requires membership in the administrators group. A member still goes
		// through the registry Permission check in the else branch below.
		if (registryPath.endsWith(USER_LDAP_CONFIGURATION_NAVIGATION_MENU_ITEM + "/")) {

			boolean isAdmin = getIsInAdministratorsGroup(service, user.getActorId());

			if (!isAdmin) {
				return false;
			}
		}

		// For Manage System Files, group membership alone decides access; the registry Permission
		// entry is not read.
		if (registryPath.endsWith(MANAGE_SYSTEM_FILES_NAVIGATION_MENU_ITEM+ "/")) {
			hasPermission = getIsInAdministratorsGroup(service, user.getActorId());

		} else if (registryPath.endsWith(USERS_NAVIGATION_MENU_ITEM + "/") ||
				registryPath.endsWith(USERS_AND_GROUP_NAVIGATION_MENU_ITEM + "/")) {

			// Users & Groups require a security administrator.
			hasPermission = service.isSecurityAdministrator();

		} else {
			String permissions = Registry
					.getStringValue(registryKey, "");

			// A blank or missing Permission entry leaves the item allowed.
			if (StringUtil.isGood(permissions)) {
				List<String> permissionList = StringUtil.split(
						permissions,
						",");

				// Remediation: when role based security is enabled, the permission list is ignored
				// and the item stays allowed.
				if (registryPath
						.endsWith(REMEDIATION_NAVIGATION_MENU_ITEM + "/")) {

					// When role based security is enabled, core permissions
					// do not decide access to this menu item.
					if (!RoleTemplateUtil.isRoleBasedSecurityEnabled()
							&& !SecurityUtil.checkPermissions(
									permissionList, request)) {
						hasPermission = false;
					}

				} else if (!SecurityUtil.checkPermissions(permissionList,
						request)) {
					hasPermission = false;
				}
			}

			// Role Templates also need a configured security model, even when the permission check
			// passed.
			if (registryPath
					.endsWith(ROLE_TEMPLATES_NAVIGATION_MENU_ITEM + "/")) {
				String securityModel = Registry
						.getStringValue(
								"/OpenPages/Common/Security/Model",
								"");

				if (!StringUtil.isGood(securityModel)) {
					hasPermission = false;
				}
			}
		}

		return hasPermission;
	}

	/**
	 * Determines if the user is a member of the OPAdministrator's group;
	 * @param securityService
	 * @param actorId
	 * @return True if the user is a member of the group, otherwise false.
	 * @throws Exception
	 */
	private static boolean getIsInAdministratorsGroup(
			com.prilaro.sdk.security.SecurityService securityService,
			ActorId actorId) throws Exception {

		// The group is looked up by this fixed name on every call.
		Group opAdminGroup = securityService.getGroup( "OPAdministrators");
		return opAdminGroup.isMember(actorId);
	}

	protected static String getSoxNavigationMenuRegistryRoot() {
		return "/OpenPages/Applications/GRCM/NavigationMenu/";
	}

	/**
	 * Iterates over the registry building up the menu data structure. Each
	 * menu item's sub-items are created recursively.
	 * 
	 * @param registryRootPath
	 *            The registry path at which you wish to start the creation of
	 *            the menu data bean.
	 * @param parent
	 *            Menu item bean the created items are added to.
	 * @param menuItems
	 * @param request
	 *            The current HTTP request.
	 * @throws Exception
	 */
	protected static void createMenuData(String registryRootPath,
			MenuItemBean parent, List<String> menuItems,
			HttpServletRequest request) throws Exception {

		if (menuItems == null) {
			return;
		}

		for (String menuItem : menuItems) {

			if (REGISTRY_NAVIGATION_SEPARATOR_KEY.equals(menuItem)) {

				// A separator is added only after a real item and never right after another
				// separator, so the menu never starts with one and never has two in a row, even
				// when the items between them were hidden.
				if (parent.hasChildren()
						&& !parent.lastChild().getLabel()
								.equals(REGISTRY_NAVIGATION_SEPARATOR_KEY)) {

					parent.addChild(createSeparatorMenuItem());
				}
				continue;
			}

			String registryPath = registryRootPath + menuItem + "/";

			MenuItemBean menuItemBean = createMenuItemBean(registryPath, request);

			if (menuItemBean != null) {
				// Sub-items are built before the clickable/children check, so a container whose
				// children were all hidden and that has no link of its own is dropped.
				createSubMenuItems(registryPath, menuItemBean, request);

				// only add items that can be clicked or have children
				if (menuItemBean.canClick()
						|| menuItemBean.hasChildren()) {

					parent.addChild(menuItemBean);
				}
			}
		}

		// Removes a trailing separator, which can be left when every item after it was hidden.
		// Only one can be trailing because consecutive separators are never added.
		if (parent.hasChildren()
				&& parent.lastChild().getLabel()
						.equals(REGISTRY_NAVIGATION_SEPARATOR_KEY)) {
			parent.removeLastChild();
		}
	}

	/**
	 * Creates the menu item bean from the registry entry.
	 * 
	 * @param registryPath
	 *            - The registry path.
	 * @param request
	 * @return Menu item bean.
	 * @throws Exception
	 */
	protected static MenuItemBean createMenuItemBase(String registryPath, HttpServletRequest request) throws Exception {
		String objectTypeName = null;
		if (registryPath.endsWith(ADMINISTRATION_NAVIGATION_MENU_ITEM + "/")) {
			com.prilaro.sdk.security.SecurityService service = HttpContext
					.getSecurityService(request);

			// Security administrators are let through even without the menu permission.
			if (!hasPermission(registryPath, request) &&
					!service.isSecurityAdministrator()) {
				return null;
			}
		} else if (registryPath.endsWith("/" + BROWSE_FILES_NAVIGATION_MENU_ITEM + "/")) {
			// ensure the folder exists and has access
			try {
				// The Files item is hidden when the user cannot read this folder. Only
				// AccessDeniedException is caught; other lookup failures propagate to the caller.
				// The SOXDocument type adds page parameters to the link.
				ResourceClient.getSummary("/_op_sox_documents/Files and Forms", request);
				objectTypeName = "SOXDocument";
			}
			catch (AccessDeniedException e) {
				return null;
			}

			if (!hasPermission(registryPath, request)) {
				return null;
			}
		} else if (registryPath.endsWith(EXPORT_CONFIGURATION_MENU_ITEM + "/")
				|| registryPath.endsWith(IMPORT_CONFIGURATION_MENU_ITEM + "/")) {

			// Export/Import requires access to the migration documents folder.
			try {
				// Export and Import are hidden when the user cannot read this folder. As with
				// Files, other lookup failures propagate.
				ResourceClient.getSummary("/Migration Documents", request);
			}
			catch (AccessDeniedException e) {
				return null;
			}

			if (!hasPermission(registryPath, request)) {
				return null;
			}
		} else if(registryPath.endsWith(ACL + "/")){
			// ACL links carry page parameters for the "folder" object type.
			objectTypeName = "folder";
			if (!hasPermission(registryPath, request)) {
				return null;
			}
		} else if (!hasPermission(registryPath, request)) {
			return null;
		}

		MenuItemBean menuItemBean = new MenuItemBean();

		// set the menu text
		String menuText = determineText(registryPath, request);
		menuItemBean.setLabel(menuText);

		// set the ID of the menu item
		String descId = getDescriptionId(registryPath, null, null);
		menuItemBean.setId(descId);

		// set the menu URL
		String url = determineUrl(objectTypeName, registryPath, request);
		menuItemBean.setLinkUrl(url);

		String onclick = getOnclick(registryPath);
		if (StringUtil.isGood(onclick)) {
			menuItemBean.setOnclick(onclick);
		}

		return menuItemBean;
	}

	protected static MenuItemBean createSeparatorMenuItem() {
		MenuItemBean bean = new MenuItemBean();
		bean.setLabel(REGISTRY_NAVIGATION_SEPARATOR_KEY);
		return bean;
	}

	/**
	 * Retrieves the text for the registry entry specified.
	 * 
	 * @param registryPath
	 *            - The registry path.
	 * @param request
	 * @return The string containing the text to include in the menu.
	 * @throws Exception
	 */
	protected static String determineTextBase(String registryPath, HttpServletRequest request) throws Exception {
		// get the text for the menu item
		String registryKey = registryPath
				+ REGISTRY_NAVIGATION_MENU_TEXT_KEY;

		String key = Registry.getStringValue(
				registryKey, null);

		if (!StringUtil.isGood(key)) {
			ArrayList<String> args = new ArrayList<String>();
			args.add(registryKey);
			throw new InvalidStateException(
					InvalidStateException.REGISTRY_ENTRY_MISSING, args);
		}

		return I18NClient.getApplicationText(key, request);
	}

	/**
	 * Retrieves the URL associated with the menu item.
	 * 
	 * @param registryPath
	 *            - The menu item registry path
	 * @return The URL for the menu item
	 * @throws Exception
	 */
	protected static String determineUrlBase(String registryPath, HttpServletRequest request) throws Exception {
		// get the URL for the menu item if specified
		String registryKey = registryPath
				+ REGISTRY_NAVIGATION_MENU_LINK;
		String url = Registry.getStringValue(
				registryKey, null);

		return url;
	}

	protected static String determineUrl(String objectTypeName, String registryPath, HttpServletRequest request) throws Exception {
		String url = determineUrl(registryPath, request);

		// page parameters are only appended when an object type is
		// related to this menu item

		if (objectTypeName != null) {

			PageParameter contextParam = PageParameterUtil.assembleParameter(objectTypeName, request);
			PageParameters parameters = new PageParameters(contextParam, contextParam);
			// Page parameters are appended only when an object type name was set above, that is,
			// for Files and ACL.
			url += "?" + PageParameterUtil.generateRequestParameters(parameters);
		}

		return url;
	}

	protected static String getOnclick(String registryPath) throws Exception {
		String registryKey = registryPath+REGISTRY_NAVIGATION_MENU_ONCLICK;

		String value = Registry.getStringValue(registryKey, null);

		// %url% in the registry onclick is replaced with the URL-encoded target. When no target
		// can be built, the onclick becomes empty and is not set on the bean.
		if (value != null && value.contains("%url%")) {

			String url = getURL(registryPath);

			if (StringUtil.isGood(url)) {
				value = value.replace("%url%", URLEncoder.encode(url, "UTF-8"));
			} else {
				value = "";
			}
		}

		return value;
	}

	protected static String getURL(String registryPath) {
		String url = null;

		// Only paths containing "IBM_BPM" have a target URL; all other paths return null.
		if (registryPath.contains("IBM_BPM")) {
			return getIBM_BPM_URL(registryPath);
		}

		return url;
	}

	protected static String getIBM_BPM_URL(String registryPath) {
		StringBuffer url = new StringBuffer();

		String baseUrl = Registry
				.getStringValue("/OpenPages/Platform/Workflow Implementations/IBM BPM/Server URL", "");

		// Returns an empty string when the server URL is not configured, which blanks the onclick
		// in getOnclick.
		if (StringUtil.isGood(baseUrl)) {
			url.append(baseUrl);

			// Ensures exactly one "/" before the page, so "base" and "base/" both give
			// "base/ProcessCenter". A path matching none of the three items gives just the base
			// URL.
			if (!baseUrl.endsWith("/")) {
				url.append("/");
			}

			if (registryPath.contains(IBM_BPM_PROCESS_CENTER_MENU_ITEM)) {
				url.append("ProcessCenter");
			} else if (registryPath
					.contains(IBM_BPM_PROCESS_INSPECTOR_MENU_ITEM)) {
				url.append("ProcessInspector");
			} else if (registryPath.contains(IBM_BPM_PROCESS_ADMIN_MENU_ITEM)) {
				url.append("ProcessAdmin/ProcessAdmin/com.lombardisoftware.processadmin.ProcessAdmin/ProcessAdmin.jsp");
			}
		}

		return url.toString();
	}

	/**
	 * Returns the menu items based on the Items registry entry.
	 * 
	 * @param request
	 * @return List of menu items.
	 */
	protected List<String> getMenuItems(HttpServletRequest request) {
		String registryKey = getNavigationMenuRegistryRoot()
				+ REGISTRY_NAVIGATION_MENU_ITEMS;
		String setting = Registry
				.getStringValue(registryKey, null);

		if (!StringUtil.isGood(setting)) {
			List<String> parameters = new ArrayList<String>();
			parameters.add(registryKey);
			throw new InvalidStateException(
					InvalidStateException.REGISTRY_ENTRY_MISSING, parameters);
		}

		List<String> items = StringUtil.split(
				setting,
				",");

		return items;
	}

	protected String getNavigationMenuRegistryRootBase() {
		return "/OpenPages/Applications/Common/NavigationMenu/";
	}

	/**
	 * Creates the descId value for each menu entry in the tree based on its
	 * path.
	 * 
	 * @param registryPath
	 *            - must be the node name
	 * @return descId; otherwise empty string if called with incorrect parameter
	 */
	protected static String getDescriptionId(String registryPath,
			String objectTypeName, String viewTypeName) {

		StringBuffer descBuffer = new StringBuffer();

		if (registryPath != null) {

			String startStr = "Menu";
			// The path must contain "Menu" and end with "/". For example
			// ".../GRCM/NavigationMenu/Administration/Management/LdapConfiguration/" starts at the
			// "Menu" inside "NavigationMenu", drops the last "/", and gives
			// "menu.administration.management.ldapconfiguration". With an object type "SOXRisk"
			// and view "Overview", ".soxrisk.overview" is appended.
			int startIndex = registryPath.indexOf(startStr);
			int endIndex = registryPath.length() - 1; // exclude last '/'
			String descText = registryPath.substring(startIndex, endIndex);
			String strFSlash = "/";
			descText = descText.replaceAll(strFSlash, ".");

			descBuffer = descBuffer.append(descText);

			// a POD menu item has separate ID for each object type/view
			if (objectTypeName != null) {
				descBuffer = descBuffer.append(".").append(objectTypeName);

				if (viewTypeName != null) {
					descBuffer = descBuffer.append(".").append(viewTypeName);
				}
			}
		}

		return descBuffer.toString().toLowerCase();
	}
	
	
	/**
	 * Returns a list of strings from the registry key specified.
	 * If the string value is blank, returns null.
	 * 
	 * @param registryKey
	 *            The registry key specifying the list value.
	 * @return List of strings.
	 */
	protected static List<String> getItemListFromRegistryEntry(String registryKey) throws Exception {

		String registryValue = Registry.getStringValue(registryKey, null);

		// Returns null, not an empty list, for a blank entry; callers test for null to tell
		// whether the list is configured.
		List<String> objectTypeNames = null;
		if (StringUtil.isGood(registryValue)) {
			objectTypeNames = StringUtil.split(registryValue, ",");
		}
		return objectTypeNames;
	}

	/**
	 * Creates the menu item bean from the registry entry.
	 * 
	 * @param registryPath
	 *            - The registry tree path to start in.
	 * @param request
	 * @return Menu item bean.
	 * @throws Exception
	 */
	protected static MenuItemBean createMenuItemBean(String registryPath,
			HttpServletRequest request) throws Exception {

		GRCObjectType objectType = getObjectType(registryPath, request);
		if (objectType != null) {
			ContentTypeId objectTypeId = objectType.getContentTypeId();

			// Skip including this registry entry in the menu tree structure if
			// its not
			// part of the active object types in this profile.

			List<ContentTypeId> activeObjectTypeIds = SOXConfiguration
					.getActiveObjectTypeIds(request);

			// Object type items are hidden when the type is not active in the current profile.
			if (!activeObjectTypeIds.contains(objectTypeId)) {
				return null;
			}

			// Menu items which have a Folder view need the Folder view
			// enabled. Similarly,
			// menu items which have an Overview need the Overview enabled.
			String objectView = getObjectTypeView(registryPath, request);
			boolean isFolderView = SOXUtil.isObjectFolderView(objectView,
					request);
			boolean isOverView = "objectOverview".equals(objectView);

			// A folder-view item needs the Folder view enabled, and an overview item needs the
			// Overview view enabled; otherwise the item is hidden.
			if ((isFolderView && !SOXConfiguration.hasView(objectTypeId,
					"Folder", request))
					|| (isOverView && !SOXConfiguration.hasView(objectTypeId,
							"Overview", request))) {
				return null;
			}
		}

		return createMenuItemBase(registryPath, request);
	}

	/**
	 * Creates the sub-menu items for the given menu item.
	 * 
	 * @param registryPath
	 *            - The registry tree path to start in.
	 * @param parent
	 * @param request
	 * @throws Exception
	 */
	protected static void createSubMenuItems(String registryPath,
			MenuItemBean parent, HttpServletRequest request) throws Exception {

		// This menu is an object type will invoke the object type submenu
		// methods
		GRCObjectType soxObjectType = getObjectType(registryPath, request);

		if (soxObjectType != null) {

			ContentTypeId objectTypeId = soxObjectType.getContentTypeId();

			// if a folder view menu also has an overview, add the overview
			// under it
			String objectView = getObjectTypeView(registryPath, request);
			boolean isFolderView = SOXUtil.isObjectFolderView(objectView,
					request);

			// A folder-view item that also has an Overview gets the overview as its first child,
			// ahead of any registry sub-items.
			if (isFolderView
					&& SOXConfiguration.hasView(objectTypeId,
							"Overview", request)) {

				MenuItemBean overviewItem = createObjectMenuItemBean(
						soxObjectType, "objectOverview",
						request);
				parent.addChild(overviewItem);
				String descId = getDescriptionId(registryPath,
						soxObjectType.getName(), "Overview");
				overviewItem.setId(descId);

			}
		}

		// Process any additional "subItem/Item" instances in this menuItem.
		createSubItemBeanBase(registryPath, parent, request);

		// Items listed under ObjectTypes are added after the registry sub-items, with the same
		// separator rules as createMenuData.
		List<String> objectTypeList = getItemListFromRegistryEntry(registryPath
				+ REGISTRY_NAVIGATION_MENU_OBJECT_TYPES);

		// if list is null then it is not a POD menu otherwise it is a POD menu

		if (objectTypeList != null) {
			// create menu items

			for (String objectTypeName : objectTypeList) {

				// Same separator rule as in createMenuData: no leading and no doubled separators.
				if (REGISTRY_NAVIGATION_SEPARATOR_KEY.equals(objectTypeName)) {
					if (parent.hasChildren() && !parent.lastChild().getLabel()
							.equals(REGISTRY_NAVIGATION_SEPARATOR_KEY)) {

						parent.addChild(createSeparatorMenuItem());
					}
					
					continue;
				}

				createObjectTypeMenuItems(objectTypeName, registryPath, parent, request);
			}

			// Drops a trailing separator left when the types after it were skipped.
			if (parent.hasChildren() && parent.lastChild().getLabel()
					.equals(REGISTRY_NAVIGATION_SEPARATOR_KEY)) {
				
				parent.removeLastChild();
			}
		}
	}

	private static void createObjectTypeMenuItems(String objectTypeName, String registryPath, MenuItemBean parent, HttpServletRequest request) throws Exception {
		GRCObjectType objectType = SOXConfiguration.getObjectType(objectTypeName, request);

		// Unknown type names are skipped silently.
		if (objectType == null) {
			return;
		}

		ContentTypeId objectTypeId = objectType.getContentTypeId();

		// Manage System Files checks every type in the object profile, not only the active types
		// used for other menus.
		if (registryPath.endsWith(MANAGE_SYSTEM_FILES_NAVIGATION_MENU_ITEM + "/")) {
			ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
			List<ContentTypeId> objectTypeIds = ObjectProfileUtil.getContentTypeIds(objectProfile);

			if (!objectTypeIds.contains(objectTypeId)) {
				return;
			}
		} else {
			// Skip this Object Type if it is not part of current Profile
			// Object Types
			List<ContentTypeId> activeObjectTypeIds = SOXConfiguration.getActiveObjectTypeIds(request);
			if (!activeObjectTypeIds.contains(objectTypeId)) {
				return;
			}
		}

		// Add Overview
		if (SOXConfiguration.hasView( objectTypeId, "Overview", request)) {
			MenuItemBean objectMenuItemBean = null;
			objectMenuItemBean = createObjectMenuItemBean(objectType, "objectOverview", request);

			String descId = getDescriptionId(registryPath, objectTypeName,
					"Overview");
			objectMenuItemBean.setId(descId);

			parent.addChild(objectMenuItemBean);
		}

		// Add the Folder view, or else the Filtered List view
		if (SOXConfiguration.hasView(objectTypeId,
				"Folder", request)) {
			MenuItemBean objectMenuItemBean = createObjectMenuItemBean(
					objectType, "objectFolderView", request);

			// check if menu item is manage system files
			if (registryPath.endsWith(MANAGE_SYSTEM_FILES_NAVIGATION_MENU_ITEM + "/")) {
				// Manage System Files reuses the folder link and adds showSystemFiles=true.
				objectMenuItemBean.setLinkUrl(assembleMenuLink(objectType, "objectFolderView", request)
						+ "&" + "showSystemFiles" + "=" + StringConstants.TRUE);
			}

			String descId = getDescriptionId(registryPath, objectTypeName,
					"Folder");
			objectMenuItemBean.setId(descId);

			parent.addChild(objectMenuItemBean);

		} else if (SOXConfiguration.hasView(objectTypeId,
				"Filtered List", request)
				|| SOXConfiguration.hasView(objectTypeId,
						"Grid", request)) {

			// Filtered List and Grid share one item, added only when there is no Folder view.
			MenuItemBean objectMenuItemBean = createObjectMenuItemBean(
					objectType,
					"objectFilteredListView",
					request);

			String descId = getDescriptionId(registryPath, objectTypeName,
					"objectFilteredListView");
			objectMenuItemBean.setId(descId);

			parent.addChild(objectMenuItemBean);
		}

		if ( "SOXBusEntity".equals(objectTypeName)) {
			// Check if "Folder" view exists for SOX Business Entity Type
			// Profile or Global Profile or "Filtered List/ Grid" - if not add
			// List view

			if (!SOXConfiguration.hasView( objectTypeId, "Folder", request)
					&& !SOXConfiguration.hasView( objectTypeId, "Filtered List", request)
					&& !SOXConfiguration.hasView( objectTypeId, "Grid", request)) {

				// Business Entity gets a List view item only when none of Folder, Filtered List or
				// Grid exists, so it always has at least one list-type entry.
				GRCObjectType busEntity = SOXConfiguration.getObjectType("SOXBusEntity", request);
				MenuItemBean objectMenuItemBean = createObjectMenuItemBean(busEntity, "objectListView", request);
				String descId = getDescriptionId(registryPath, objectTypeName, "List");
				objectMenuItemBean.setId(descId);
				// For Business Entity object type create menu item called List
				// View
				parent.addChild(objectMenuItemBean);
			}
		}
	}

	protected static String determineText(String registryPath, HttpServletRequest request) throws Exception {
		String text = "";
		GRCObjectType objectType = getObjectType(registryPath, request);

		if (objectType != null) {
			String viewType = getObjectTypeView(registryPath, request);
			text = assembleMenuText(objectType, viewType, request);
		} else {
			try {
				// A missing TextKey is ignored and the label stays empty.
				text = determineTextBase(registryPath, request);
			} catch (InvalidStateException ex) {
				// ignore
			}
		}

		return text;
	}

	protected static String determineUrl(String registryPath, HttpServletRequest request) throws Exception {

		String url = "";
		GRCObjectType objectType = getObjectType(registryPath, request);

		if (objectType != null) {
			String viewType = getObjectTypeView(registryPath, request);
			url = assembleMenuLink(objectType, viewType, request);
		} else {
			url = determineUrlBase(registryPath, request);
		}

		return url;
	}

	protected static MenuItemBean createObjectMenuItemBean(
			GRCObjectType objectType, String viewType, HttpServletRequest request) throws Exception {
		MenuItemBean menuItem = new MenuItemBean();

		// Set label
		String text = assembleMenuText(objectType, viewType, request);
		menuItem.setLabel(text);

		// Set Url
		String link = assembleMenuLink(objectType, viewType, request);
		menuItem.setLinkUrl(link);

		return menuItem;
	}

	/**
	 * Assembles the menu text for a specific Object Type by its viewType.
	 * 
	 * @param objectType
	 * @param viewType
	 * @param request
	 * @return String
	 * @throws Exception
	 */
	protected final static String assembleMenuText(GRCObjectType objectType, String viewType, HttpServletRequest request) throws Exception {

		String label = null;
		String menuItem = null;
		ContentType contentType = ObjectTypeUtil.getContentType(request, objectType.getContentTypeId());

		// Overview items use the singular object type label; every other view uses the plural.
		if ("objectOverview".equals(viewType)) {
			label = I18NClient.getObjectTypeLabel(contentType, false, request);
			menuItem = "menu.item.documentation.object.overview";

		} else if ("objectListView".equals(viewType)) {
			label = I18NClient.getObjectTypeLabel(contentType, true, request);
			menuItem = "menu.item.object.list.view";

		} else if ("objectFolderView".equals(viewType)) {
			label = I18NClient.getObjectTypeLabel(contentType, true, request);
			menuItem = "menu.item.documentation.object.folder.view";

		} else if ("objectFilteredListView".equals(viewType)) {
			label = I18NClient.getObjectTypeLabel(contentType, true, request);
			menuItem = "menu.item.object.list.view";

		} else if ("objectListMyView".equals(viewType)) {
			label = I18NClient.getObjectTypeLabel(contentType, true, request);
			menuItem = "menu.item.object.my.view";
		}

		String msgTemplate = I18NClient.getApplicationText(menuItem, request);
		// MessageFormat reads a single quote as the start of quoted text. Doubling the quotes
		// keeps apostrophes in the translated template literal while {0} is still replaced by the
		// label.
		msgTemplate = msgTemplate.replace("'", "''");

		return MessageFormat.format(msgTemplate, label);
	}

	/**
	 * Assembly the menu link for a specific Object Type by its viewType.
	 * 
	 * @param objectType
	 * @param viewType
	 * @param request
	 * @return String
	 * @throws Exception
	 */
	protected final static String assembleMenuLink(GRCObjectType objectType, String viewType, HttpServletRequest request) throws Exception {

		String objectTypeName = objectType.getName();
		String url = null;

		// the milestone overview has its own page
		if ("SOXMilestone".equals(objectTypeName)
				&& "objectOverview".equals(viewType)) {

			// Milestone overview links to its own page instead of the generic overview action.
			url = MENU_ITEM_SOXMILESTONE_OVERVIEW_URL;
		} else {
			url = getMenuUrl(objectType, viewType, request);
		}

		StringBuffer menuLink = new StringBuffer();
		menuLink.append(url);
		menuLink.append("?start");

		// For example an SOXRisk overview gives "object.overview.do?start=...&target=SOXRisk"
		// followed by the page parameters. The "my" view passes objectTypeName and
		// submitAction=showAll in place of target.
		menuLink.append("=" + SOXUtil.assembleObjectViewStart(objectTypeName, viewType));

		if ("objectListMyView".equals(viewType)) {
			menuLink.append("&" + "objectTypeName" + "=" + objectTypeName);
			menuLink.append("&" + "submitAction" + "=" + "showAll");
		} else {
			menuLink.append("&" + "target" + "=" + objectTypeName);
		}

		// for POD folder view, append "&efv=true" to the menu link
		if ("objectFolderView".equals(viewType)) {
			menuLink.append("&" + "efv" + "=" + StringConstants.TRUE);
		}

		PageParameter parameter = PageParameterUtil.assembleParameter(objectTypeName, request);
		PageParameters parameters = new PageParameters(parameter, parameter);
		menuLink.append(PageParameterUtil.generateRequestParameters(parameters));

		return menuLink.toString();
	}

	protected final static String getMenuUrl(GRCObjectType objectType, String viewType, HttpServletRequest request) throws Exception {
		String url = "";

		if ("objectOverview".equals(viewType)) {
			url = MENU_ITEM_OBJECT_OVERVIEW_URL;
		} else if ("objectListView".equals(viewType)) {
			url = MENU_ITEM_OBJECT_LIST_VIEW_URL;
		} else if ("objectFolderView".equals(viewType)) {

			// Object types that also have a Filtered List or Grid view use
			// the folder filter action when the folder view is the default,
			// otherwise the filtered list view.

			url = MENU_ITEM_OBJECT_FOLDER_VIEW_ONLY_URL;

			if (objectType != null) {
				ContentTypeId objectTypeId = objectType.getContentTypeId();

				if (SOXConfiguration.hasView(objectTypeId,
						"Filtered List",
						request)
						|| SOXConfiguration
								.hasView(objectTypeId, "Grid",
								request)) {
					// When the type also has a Filtered List or Grid view, the folder item opens
					// the folder filter action if Folder is the default view, and the filtered
					// list page otherwise.
					if (isFolderViewDefault(request, objectType, viewType)) {
						url = MENU_ITEM_OBJECT_FOLDER_FILTER_ON_FOLDER_URL;
					} else {
						url = "app/jspview/flv";
					}
				}
			}
		} else if ("objectFilteredListView".equals(viewType)) {
			url = "app/jspview/flv";
		} else if ("objectListMyView".equals(viewType)) {
			url = MENU_ITEM_OBJECT_MY_VIEW_URL;
		}

		// Unrecognised view types give an empty URL.
		return url;
	}

	/**
	 * Returns the specified object type.
	 * 
	 * @param registryPath
	 * @param request
	 * @return The GRCObjectType.
	 * @throws Exception
	 */

	protected static GRCObjectType getObjectType(String registryPath, HttpServletRequest request) throws Exception {

		GRCObjectType objectType = null;

		String registryKey = registryPath + REGISTRY_NAVIGATION_MENU_OBJECT_TYPE;
		String objectTypeName = Registry.getStringValue(registryKey, null);

		// A blank ObjectTypeName entry means the path is not an object type item, and null is
		// returned.
		if (StringUtil.isGood(objectTypeName)) {
			objectType = SOXConfiguration.getObjectType(objectTypeName, request);
		}
		return objectType;
	}

	/**
	 * Returns the specified view type.
	 * 
	 * @param registryPath
	 * @return The name of the view.
	 */
	protected static String getObjectTypeView(String registryPath, HttpServletRequest request) {
		String viewTypeKey = registryPath + REGISTRY_NAVIGATION_MENU_OBJECT_TYPE_VIEW;
		// Null when the registry has no ObjectTypeView entry for the path.
		String viewType = Registry.getStringValue(viewTypeKey, null);

		return viewType;
	}

	protected static String getNavigationMenuRegistryRoot() {
		return getSoxNavigationMenuRegistryRoot();
	}

	/**
	 * Order under Reports: All Reports, then the report tree, then a separator followed by the
	 * studio items when there are any.
	 */
	protected static void createReportsSubMenuItems(HttpServletRequest request,
			MenuItemBean parent) throws Exception {

		// All Reports is the root of the report tree.
		parent.addChildren(getMenuItem(
				1,
				"report.tree.do",
				"",
				I18NClient.getApplicationText(
						"menu.item.reports.allReports", request),
				ALL_REPORTS_DESC_TEXT,
				false,
				false));

		createNonCognosReportMenuItems(parent, request);

		List<MenuItemBean> studioActionBeans = new ArrayList<MenuItemBean>();

		if (SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/Cognos Analytics", request)
				|| SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/Report Studio", request)
				|| SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/Cognos Connection", request)
				|| SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/Query Studio", request)
				|| SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/Analysis Studio", request)
				|| SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/Cognos Workspace", request)
				|| SecurityUtil.hasPermission("All/SOX/CommandCenter Studios/Cognos Workspace Advanced", request)) {

			// Any one of the studio permissions adds a single Cognos Analytics item.
			Map<String, String> params = new HashMap<String, String>(2);
			params.put("submitAction", "preview");
			params.put("reportPath", "/_cw_channels/Reporting/CommandCenter Studios/Cognos Analytics.pagespec");
			String onclick = getReportOnclick(params, "CognosAnalytics", request);

			studioActionBeans.addAll(getMenuItem(
					1,
					"#",
					onclick,
					I18NClient.getApplicationText(
							"menu.item.cognos.analytics", request),
					"CognosAnalytics",
					false,
					false));
		}

		// The separator is added only when at least one studio item exists, so no separator trails
		// the report tree.
		if (studioActionBeans.size() > 0) {
			// Separator between the reports and the studio items
			parent.addChild(createSeparatorMenuItem());

			// Sort the studio action items alphabetically
			sortMenuItemsByLabel(studioActionBeans, request);

			// Add all of the child studio menu items under the Reports item
			parent.addChildren(studioActionBeans);
		}
	}

	private static boolean hasPermission(ResourceId folderId,
			HttpServletRequest request) throws OpenpagesServiceException,
			OpenpagesSessionException, ResourceNotFoundException,
			LabelNotFoundException {
		try {
			ResourceClient.getResources(folderId, null, request);
			return true;
		} catch (AccessDeniedException e) {
			return false;
		}

	}

	// Builds the report tree menu items from the report files and folders.
	private static void createNonCognosReportMenuItems(final MenuItemBean parent,
			HttpServletRequest request) throws Exception {
		List<ResourceSummary> files = ReportsUtil.loadFiles(NODE_NAME_TYPE, null, true, request);

		Map<ResourceId, MenuItemBean> items = new HashMap<ResourceId, MenuItemBean>();
		// First pass: a bean is created for every non-rendition file, keyed by resource id, so the
		// second pass can find a parent folder's bean whatever order the files come in.
		for (ResourceSummary file : files) {
			if (!file.getIsRendition()) {
				MenuItemBean menuItemBean = new MenuItemBean();

				// cache the created menu-item bean under the resource-id so we
				// can easily get the instance of this bean during file iteration.
				items.put(file.getResourceId(), menuItemBean);

				menuItemBean.setLabel(ReportsUtil.determineResourceDisplayName(file, request));
				// The id is "Report" followed by the resource id. The same value is passed as the
				// title in the onclick call.
				menuItemBean.setId(REPORT_ID_Prefix + file.getResourceId());

				// Folders get no onclick; only report files open a preview.
				if (!file.getIsFolder()) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("label", ReportTreeClient.getReportingPeriodSelectionName(request));
					params.put(PARAM_REPORT_ID, file.getResourceId().toString());
					params.put("submitAction", PREVIEW);
					params.put("actionContext", PREVIEW);
					params.put("mainNavReport", Boolean.TRUE.toString());

					String onclick = getReportOnclick(params,
							REPORT_ID_Prefix + file.getResourceId(), request);
					menuItemBean.setOnclick(onclick);
				}
			}
		}

		// Second pass: each bean is attached under its parent folder's bean. When the parent
		// folder is not among the loaded files, the bean goes directly under the Reports item.
		for (ResourceSummary res : files) {
			MenuItemBean item = items.get(res.getResourceId());
			if (item == null) {
				continue;
			}
			MenuItemBean parentItem = items.get(res.getParentFolderId());
			if (parentItem == null) {
				parent.addChild(item);
			} else {
				parentItem.addChild(item);
			}
		}
	}

	private static List<MenuItemBean> getMenuItem(
			int index,
			String linkUrl,
			String onClick,
			String titleText,
			String descText,
			boolean separatorAbove,
			boolean separatorBelow) {
		List<MenuItemBean> rtnList = new ArrayList<MenuItemBean>(3);

		if(separatorAbove){
			rtnList.add(createSeparatorMenuItem());
		}

		MenuItemBean menuItemBean = new MenuItemBean();
		menuItemBean.setLinkUrl(linkUrl);
		menuItemBean.setOnclick(onClick);
		menuItemBean.setLabel(titleText);
		menuItemBean.setId(descText);

		rtnList.add(menuItemBean);

		if(separatorBelow){
			rtnList.add(createSeparatorMenuItem());
		}

		return rtnList;
	}

	/**
	 * Used to sort the studio action items alphabetically
	 *
	 * @param menuItemBeans
	 * @param request
	 */
	private static void sortMenuItemsByLabel(List<MenuItemBean> menuItemBeans, final HttpServletRequest request) {
		// If the locale-aware compare throws, labels are compared ignoring case.
		Collections.sort(menuItemBeans, new Comparator<MenuItemBean>() {
			@Override
			public int compare(MenuItemBean bean1, MenuItemBean bean2) {
				try {
					return I18NClient.compare(bean1.getLabel(), bean2.getLabel(), false, request);
				} catch (Exception e) {
					return bean1.getLabel().compareToIgnoreCase(bean2.getLabel());
				}
			}
		});
	}

	/**
	 * Gives openReport('<context>/report.tree.post.do?k1=v1&k2=v2','title'); where the parameter
	 * order follows HashMap iteration, not insertion.
	 */
	private static String getReportOnclick(Map<String,String> params, String title, HttpServletRequest request){
		StringBuffer onclick=new StringBuffer();
		String rootPath=request.getContextPath();
		onclick.append("openReport('");
		onclick.append(rootPath+"/"+MENU_ITEM_REPORT_URL);

		if(params!=null && !params.isEmpty()){
			onclick.append("?");
			Set<String> keys=params.keySet();
			Iterator<String> iterator=keys.iterator();
			while(iterator.hasNext()){
				String key=iterator.next();
				String value=params.get(key);
				onclick.append(key).append("=").append(value);
				if(iterator.hasNext()){
					onclick.append("&");
				}
			}
		}

		// A blank title gives a call with only the URL argument.
		if(StringUtil.isGood(title)){
			onclick.append("','"+title+"');");
		}else{
			onclick.append("');");
		}

		return onclick.toString();
	}

    /**
     * @param request
     * @param objectType
     * @param viewType
     * @return True if the folder view is the default view of the object type.
     */
	private static boolean isFolderViewDefault(HttpServletRequest request,
			GRCObjectType objectType, String viewType) throws Exception{
		// Any view other than the folder or filtered list view is never treated as the default.
		if (!"objectFolderView".equals(viewType) && !"objectFilteredListView".equals(viewType)) {
			return false;
		}

        ContentTypeId objectTypeId = objectType.getContentTypeId();
        ObjectProfile profile = AdminClient.getObjectProfile(request);
        ProfileObjectType type = profile.getObjectType(objectTypeId);
        List<IProfileView> views = type.getViews();

        // True only when the profile's default view for the type is "folder".
        boolean isFolderDefault = SOXUtil.findDefaultView(views).equals("folder");

		return isFolderDefault;
	}

    /**
     * Retrieve the stored, but still valid profile view id value for the current user's session.
     * @param request
     * @param objectTypeIdStr
     * @return
     */
    public static ProfileViewId getViewIdFromSession(HttpServletRequest request,
            String objectTypeIdStr) {
        ProfileViewId viewId = null;
        Map<String, String> viewIdByObjectType = (Map<String, String>) request.getSession().getAttribute("viewIdByObjectType");
        if (viewIdByObjectType != null && viewIdByObjectType.get(objectTypeIdStr) != null) {
            // Any failure is caught here, including an unparseable stored value or a view id that
            // the profile no longer has. In every case the session entry is cleared and null is
            // returned, so the caller picks a view again.
            try {
                // retrieved ProfileViewId from session
                viewId = new ProfileViewId(new Long(viewIdByObjectType.get(objectTypeIdStr)).longValue());
                // -2 marks the folder view (see getViewId) and is not a profile view id, so it is
                // not checked against the profile.
                if (viewId.getId() != -2) {

                    // here check to see viewId is still a valid id. if not
                    // viewId=null and update cache
                    // to null, and as viewId is null this will proceed getting the viewId
                    // and it will be valid
                    AdminService adminSvc = HttpContext.getAdminService(request);
                    ObjectProfile objectProfile = AdminClient.getObjectProfile(request);
                    ObjectProfileId profileId = objectProfile.getObjectProfileId();
                    adminSvc.getObjectProfileView(profileId, viewId);
                }
            } catch (Exception e) {
            	// viewId was not found, so we set it to null so we can determine the page to go to.
                viewId = null;
                setViewIdInSession(request, objectTypeIdStr, null);
            }
        }

        return viewId;
    }

	public static void setViewIdInSession(HttpServletRequest request,
            String objectTypeIdStr, String viewId) {
        Map<String, String> viewIdByObjectType = (Map<String, String>) request.getSession().getAttribute("viewIdByObjectType");
        if (viewIdByObjectType == null) {
            viewIdByObjectType = new HashMap<String, String>();
            request.getSession().setAttribute("viewIdByObjectType", viewIdByObjectType);
        }

        // Storing null keeps the key, but getViewIdFromSession treats a null value the same as a
        // missing entry.
        viewIdByObjectType.put(objectTypeIdStr, viewId);
    }

	/**
     * Determine the view id to use. If value is not present in request, then
     * attempt to re-acquire value from session.
     *
     * @param request
     * @param cTypeId
     * @return null if no views id found within request or session
     * @throws Exception
     */
    public static ProfileViewId getViewId(HttpServletRequest request, ContentTypeId cTypeId) throws Exception{

        ProfileViewId viewId = RequestUtil.getProfileViewId(cTypeId, request);

        if (viewId != null) {
            String vId = RequestUtil.getValue(request, "viewId");
            String vName = RequestUtil.getValue(request, "view");

			// When the request names the Folder view without a numeric viewId, the folder sentinel
			// -2 is used instead of the id read from the request.
			if (!StringUtil.isInteger(vId)
					&& "Folder".equalsIgnoreCase(vName)) {
				viewId = new ProfileViewId(-2L);
			}

            // A view id of -1 means no view; use null and clear the cached value
            if (viewId.getId() == -1L) {
                viewId = null;
                //clear out any previous values set in session

                setViewIdInSession(request, cTypeId.toString(), null);
            }
            else {
                // verify the view-id specified in the request is accessible to
				// the user.
                ObjectProfile profile = AdminClient.getObjectProfile(request);
                ProfileObjectType pOt = profile.getObjectType(cTypeId);

                if (pOt != null ) {
                    IProfileView view = pOt.getView(viewId);
					// A view id from the request is kept only if the profile view is a Filtered
					// List, Grid or List view, or if the profile has no view with that id. Other
					// view types fall back to the value stored in the session.
					if (view != null
							&& !view.getViewTypeId().equals(
									ObjectProfileConstants.ViewType.FILTERED_LIST_TYPE_ID)
							&& !view.getViewTypeId().equals(
									ObjectProfileConstants.ViewType.GRID_TYPE_ID)
							&& !view.getViewTypeId().equals(
									ObjectProfileConstants.ViewType.LIST_TYPE_ID)) {
                        viewId = null;
                    }
                }
				else { // if user does not have privilege on ProfileObjectType then reset view-id
					// The object type is not in the user's profile, so the view id from the
					// request is dropped.
					viewId = null;
				}
            }

        }

		// Also reached when the request carried no view id at all. A null cTypeId skips the
		// session lookup and returns null.
		if (viewId == null && cTypeId != null) {
            viewId = MenuUtil.getViewIdFromSession(request, cTypeId.toString());
        }

		return viewId;
    }

    /**
     * Determines whether the request is explicit.
     *
     * @param request
     * @return Returns true if the request has the explicit parameter set with a value equal to 'true';
     * 		   false for all other conditions (parameter not present or incorrect value)
     */
    public static boolean isRequestExplicit(HttpServletRequest request) {
        String launchedFromHomePage = request.getParameter("explicit");

        // Only the exact lowercase value "true" counts.
        if (launchedFromHomePage != null && launchedFromHomePage.equals("true")) {
            return true;
        }

        return false;
    }
}

/*
 * Fills a PageActionForm for a tiles-driven page from several sources: request parameters, tiles
 * ComponentContext attributes, registry values, the session and the current user. doLoad runs the
 * steps in a fixed order: parameters and object type name first, then page id, title, menu and
 * profile data, icon, help, the access check, body items, script variables, sub navigation and
 * breadcrumbs. Each step that has a default is a protected hook that a subclass may override. The
 * access result decides whether the configured body list or a single error body is rendered. A
 * user without an object profile is redirected to log.on.do, which ends the load early.
 */
package com.prilaro.apps.common;

import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.security.SecurityUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.ApplicationException;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.PageLoadUtil;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.i18n.LocaleId;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * The defaults here read tiles attributes such as title.key, page.icon, help.context, pageId,
 * mode, permission, bodyList and subNav. The menu data and breadcrumbs hooks return empty strings
 * unless a subclass overrides them.
 */
public class PageLoaderAction extends AbstractPageLoaderAction {

    /**
     * The key is relative: doLoad prefixes it with "/OpenPages/Applications/Common/". It reads the
     * value as a string that defaults to StringConstants.FALSE and passes that string to the form
     * unparsed.
     */
    public static String REGISTRY_KEY_DISABLE_BROWSER_CACHE = "Configuration/Disable Browser Cache";
    /**
     * The key is relative: setScriptVariables prefixes it with "/OpenPages/Applications/GRCM/" and
     * registers the value as a script variable, passing "120" as the default.
     */
    public static String ENVIRONMENT_MIGRATION_AJAX_TIMEOUT = "Environment Migration/Asynchronous Timeout";
    private static Log _logger = LoggerFactory.getLogger();

    /**
     * Runs each step on the same form object, and later steps read values that earlier steps
     * stored. getPageIcon and setScriptVariables read the object type name set near the start. A
     * missing title or an empty body list throws IllegalStateException. A missing profile
     * redirects and returns with the form only partly filled.
     */
    @Override
    protected void doLoad(
        AbstractActionForm abstractActionForm,
        ActionErrors errors,
        ComponentContext componentContext,
        HttpServletRequest request,
        HttpServletResponse response,
        ServletContext servletContext)
        throws OpenpagesServiceException, OpenpagesSessionException, RegistryException, Exception {
             
        // The cast requires the form to be a PageActionForm or a subclass, which is what
        // createActionFormInstance builds. Any other form type fails here with ClassCastException.
        PageActionForm actionForm = (PageActionForm) abstractActionForm;

        // Set request parameters if not already set
        PageParameters pageParameters = actionForm.getParameters();
        // Parameters already on the form are reused unchanged. Only when none are present does
        // getParameters parse them from the request and store them, so every later step shares one
        // PageParameters instance.
        if(pageParameters==null){
            pageParameters = getParameters(request);
            actionForm.setParameters(pageParameters);
        }

        // Set the header product image
        actionForm.setProductImage("/images/rev/branding/productTitle_header.png");

        // Stored on the form before the icon and script-variable steps because both read it back
        // from actionForm rather than from this local variable.
        String objectTypeName = PageParameterUtil.getPrimaryTypeName(pageParameters);
        actionForm.setObjectTypeName(objectTypeName);

        setMode(actionForm, componentContext, request);

        // determine page ID
        String pageId = assemblePageId(componentContext, request, servletContext);
        // The page id becomes the form element id and is also compared with the two logon page ids
        // below. An override of assemblePageId therefore also changes those comparisons.
        actionForm.setFormElementId(pageId);
        if(_logger.isDebugEnabled()){
            _logger.debug("Page Id: " + pageId);
            // The null check is needed because a subclass's getParameters may return null, and the
            // result is stored on the form as is.
            _logger.debug(pageParameters==null?"null":pageParameters.toString());
        }

        // Expose the object type name to the request, except on the logon screens
        if(!"logon.page".equals(pageId) && !"logon.user.password.page".equals(pageId)){
            // Every page except "logon.page" and "logon.user.password.page" gets the request
            // attribute. The value may be null when the parameters name no primary type.
            request.setAttribute("objectTypeName", objectTypeName);
        }

        // determine page title
        String pageTitle = getPageTitle(actionForm, componentContext, request);
        actionForm.setPageTitle(pageTitle);
        // The title text is built from the page title just computed, so getPageTitle must run
        // first.
        String titleText = assembleTitle(pageTitle, actionForm, componentContext, request);
        // Fails only when neither value passes StringUtil.isGood. For example, without a title.key
        // attribute pageTitle is "", and assembleTitle must then return usable text or the load
        // stops here.
        if (!StringUtil.isGood(pageTitle) && !StringUtil.isGood(titleText)) throw new IllegalStateException("title text is not specified");
        actionForm.setTitle(titleText);
        
        // Everything in this block depends on the logged-in user. A ProfileNotFoundException from
        // any of these calls skips the rest of doLoad, so menu data set before the failure stays
        // on the form.
        try {
            String menuData = getTopLevelMenuData(request, response);
            actionForm.setTopLevelMenuData(menuData);
            actionForm.setMenuDataHash(HttpContext.getMenuDataHash(request));
            
            actionForm.setProfileID(PageLoadUtil.getProfileID(request, response));

            // Takes the actor id from the user context held by HttpContext for this request. That
            // id is the key for the profile JSON lookup on the next line.
            ActorId userId = HttpContext.getUserContext(request).getUser().getActorId();
            actionForm.setProfileInfoJson(ObjectProfileUtil.getProfileInfoJson(request, userId));
        } catch (ProfileNotFoundException pnfe){
            // No object profile for the logged in user: redirect to the log on page
            response.sendRedirect(request.getContextPath() + "/log.on.do");
            // Returning right after sendRedirect keeps the later steps from writing to a response
            // that is already committed to the redirect.
            return;
        }

        // get icons 
        if(actionForm.getIcons().size()==0) {
            // The icon is computed only when nothing has placed an icon on the form yet, so
            // existing icons are never replaced. A null result, such as an unknown content type,
            // adds nothing.
            String icon = getPageIcon(actionForm, componentContext, request);
            if(icon!=null){
                actionForm.addIcon(icon);
            }
        }

        // build help key
        String helpKey = assembleHelpKey(actionForm, componentContext, request, servletContext);
        // A blank or missing help key leaves whatever help key the form already holds.
        if(StringUtil.isGood(helpKey)) {
            actionForm.setHelpKey(helpKey);
        }

        // set the help path to be an empty string if the value is not found
        String helpPath = Registry.getStringValue("/OpenPages/Platform/Online Help Location", "");
        // The registry path here is absolute and the default is "", so the form always receives a
        // string even when the location is not configured.
        actionForm.setHelpPath(helpPath);

        // check user access
        boolean hasAccess = hasAccess(componentContext, request, servletContext);
        // Missing access does not stop the load. The error is recorded in errors through
        // ErrorHandler, and the body list below switches to the access-error body.
        if(!hasAccess){
            // report the missing access as an error
            ErrorHandler.handleError(new ApplicationException(ApplicationException.ApplicationPermissions.INVALID_ACCESS_NO_APPLICATION_PERMISSION), errors, true, request);
        }

        // flag if global search is available or not
        boolean isConfigured = PageLoadUtil.isGlobalSearchReady(request);
        actionForm.setIsGlobalSearchConfigured(isConfigured);

        // build body list
        List<BodyItem> bodyItems = null;
        // hasAccess chooses between the tiles bodyList and getAccessErrorBodyItems. By default the
        // latter always yields one item, so the guard below can only fire on the access path.
        if (hasAccess) {
            bodyItems = getBodyItems(pageParameters, componentContext, request, servletContext);
        } else {
            bodyItems = getAccessErrorBodyItems(pageParameters, componentContext);
        }
        // Both a null list and an empty list are rejected. For example, a bodyList attribute that
        // is an empty list leads to this IllegalStateException.
        if ( (bodyItems==null) || bodyItems.isEmpty() ) throw new IllegalStateException("Body list is not specified");
        actionForm.setBodyItems(bodyItems);
        String key = "/OpenPages/Applications/Common/" + REGISTRY_KEY_DISABLE_BROWSER_CACHE;
        // The value is only present if the registry holds it; otherwise StringConstants.FALSE is
        // used, and the raw string goes to the form.
        String browserCacheValue = Registry.getStringValue(key, StringConstants.FALSE);
        actionForm.setIsDisableBrowserCache(browserCacheValue);

        // add javascript variables
        setScriptVariables(actionForm.getObjectTypeName(), actionForm, request);

        // sub navigation from the component context
        setSubNav(actionForm, componentContext, request, servletContext);

        // System Admin mode
        PageLoadUtil.setSystemAdminMode(actionForm, request, servletContext);
        
        // Runs after the system admin mode step and before breadcrumbs; both calls receive the
        // form and the request.
        PageLoadUtil.setAddNewMode(actionForm, request);

        // The default hook returns an empty string, so pages without an override send empty
        // breadcrumbs.
        String breadcrumbs = getBreadcrumbsAsJson(request);
        actionForm.setBreadcrumbs(breadcrumbs);
     }

    /** 
     * Creation method for the form, must create an instance of PageActionForm or subclass
     */
    @Override
    protected AbstractActionForm createActionFormInstance() {
        // doLoad casts the form to PageActionForm, so an override must return this class or a
        // subclass.
        return new PageActionForm();
    }

    /**
     * Defines the page title
     * This default implementation text pulls the title.key attribute from the componentContext and looks up the message.
     * @throws Exception 
     */
    protected String getPageTitle(PageActionForm actionForm, ComponentContext componentContext, HttpServletRequest request) throws Exception{
        // The title comes from the message resource named by title.key. Without that attribute the
        // method returns "" and leaves the title text to assembleTitle.
        String key = (String)componentContext.getAttribute("title.key");
        String title = "";
        if(key!=null){
            title = RequestUtil.getMessage(request, key);
        }        
        return title;
    }

    /**
     * Defines the page icon
     * The icon of the object type is used if one is set, otherwise the "page.icon" attribute from the componentContext
     * Null is returned if the object type's content type is not found
     * @throws Exception 
     */
    protected String getPageIcon(PageActionForm actionForm, ComponentContext componentContext, HttpServletRequest request) throws Exception{
        // Reads the object type name that doLoad stored on the form. Calling this before that step
        // would take the page.icon branch.
        String objectTypeName = actionForm.getObjectTypeName();
        if(StringUtil.isGood(objectTypeName)){
            try {
                // Resolves the type through the session's metadata service to its content type
                // category id. The icon path is then derived from that category id together with
                // the type name.
                int categoryId = HttpContext.getOpenpagesSession(request).getMetaDataService().getContentType(objectTypeName).getCategoryId();
                // A ContentTypeNotFoundException from the lookup above ends up as a null return,
                // which doLoad treats as no icon.
                return ObjectTypeUtil.determineIconPath(categoryId, objectTypeName);
            } catch (ContentTypeNotFoundException ctne){
                // no icon if no content type
                return null;
            }
        } else {
            // Without an object type the icon comes from the page.icon tiles attribute, which may
            // be null and is then skipped by doLoad.
            return (String)componentContext.getAttribute("page.icon");
        }
    }
    protected String getTopLevelMenuData(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // The default supplies no menu data. doLoad still stores the empty string and the menu
        // data hash from HttpContext.
        return new String();
    }
    protected String getBreadcrumbsAsJson(HttpServletRequest request) throws Exception {
        return new String();
    }
    
    /**
     * By default just pull an attribute from the component context as the help key value
     * Note: Make sure to check to see if this value is empty or not as well
     */
    protected String assembleHelpKey(PageActionForm actionForm, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception{
        String key = (String)componentContext.getAttribute("help.context");
        // The value may be null or blank. doLoad keeps it only when it passes StringUtil.isGood.
        return key;
    }

    /**
     * Returns a unique id for this page
     * The "pageId" attribute is used if set, otherwise the tree structure id followed by any "mode" attribute value
     */
    protected String assemblePageId(ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception{
        // An explicit pageId attribute wins. Otherwise the id is built from the tree structure of
        // the request.
        String pageId = (String)componentContext.getAttribute("pageId");
        if(!StringUtil.isGood(pageId)){
            StringBuffer id = new StringBuffer(TreeUtil.getTreeStructure(request));
            String mode = (String)componentContext.getAttribute("mode");
            if(StringUtil.isGood(mode)){
                 // For example, tree structure "T" with mode "view" gives "T/view". Without a
                 // usable mode the id is just "T".
                 id.append("/");
                 id.append(mode);  
            }
            pageId = id.toString();
        }
        return pageId;
    }

    /**
     * Check to see if the user has at least one of the permissions required for this page
     */
    @SuppressWarnings("unchecked")
    protected boolean hasAccess(ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception{
        // Access defaults to true, so a page without a permission attribute is open to every user
        // who reaches it.
        boolean hasAccess = true;

        List<String> permissionNames = (List<String>) componentContext.getAttribute("permission");

        if (permissionNames != null) {
            // Once a permission list exists, access must be earned by at least one entry. An empty
            // list therefore denies access.
            hasAccess = false;
            
            for(String permissionName : permissionNames) {
                // An entry containing ":" is conditional, such as "start=A:P": the part before the
                // first colon is the condition and the part after it is the permission. Text after
                // a second colon is ignored.
                String[] permParts = permissionName.split(":");
                if (permParts.length > 1) {
                    // if this requires conditional logic
                    if (hasConditionalAccess(permParts[0], permParts[1], request)) {
                        hasAccess = true;
                        // The first entry that passes grants access, and the remaining entries are
                        // not checked.
                        break;
                    }
                } else {
                    // if there are no conditions, just check the permission
                    if(SecurityUtil.hasPermission(permissionName, request)){
                        // A plain entry such as "P" is a single permission check against the
                        // current request.
                        hasAccess = true;
                        break;
                    }
                }//end-if
            }//end-for
        }//end-if
        
        // For example, with entries ["start=A:P", "Q"] and a tree start of "B", the first entry
        // already returns true. With start "A", access needs P or Q.
        return hasAccess;
    }
    
    /**
     * Check the permission and conditions for this node.
     *  
     * @param conditionName name of the condition required
     * @param permName name of the permission required once the condition check is made
     * @param request
     * @return true if the condition and permission is met
     * @throws Exception
     */
    private boolean hasConditionalAccess(String conditionName, String permName, HttpServletRequest request) throws Exception {
        // The condition must have the form name=value. Without "=" this method returns false, so
        // that entry grants nothing.
        String[] conditionNameParts = conditionName.split("=");
        if (conditionNameParts.length > 1) {
            //right now only the start condition exists
            String condition     = conditionNameParts[0];
            String conditionVal  = conditionNameParts[1];
            boolean conditionMet = false;
            // Only the condition name "start" is evaluated. It compares the value with the start
            // node of the request's tree context.
            if (condition.equals("start")) {
                TreeContext treeContext = HttpContext.getTreeContext(request); 
                String startNode = treeContext.getStart();
                if (startNode.equals(conditionVal)) {
                    conditionMet = true;
                }
            }
            // A met condition reduces the entry to a normal permission check. For "start=A:P" with
            // start node "A", the result is hasPermission("P").
            if (conditionMet) {
                return SecurityUtil.hasPermission(permName, request);
            } else {
                // if the condition is not met, return true
                // the permission check is passed because it is N/A
                return true;
            }
        }//end-if
        
        return false;
    }
    
    /**
     * Returns a list containing a BodyItem for each definition name in the bodyList attribute of the componentContext
     */
    protected List<BodyItem> getBodyItems(PageParameters existingPageParameters, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // The bodyList attribute must be present: iterating a null list throws
        // NullPointerException. The resulting order of items follows the order in the tiles
        // definition.
        List<BodyItem> bodyItems = new ArrayList<BodyItem>();
        @SuppressWarnings("unchecked")
        List<String> definitionNames = (List<String>)componentContext.getAttribute("bodyList");
        for (String definitionName : definitionNames) {
            // Every item shares the same PageParameters instance that doLoad placed on the form.
            BodyItem bodyItem = new BodyItem(definitionName, existingPageParameters);
            bodyItems.add(bodyItem);
        }
        return bodyItems;
    }


    /**
     * Registers values on the request for the page's client script: two registry timeouts, the
     * user locale, message texts looked up by key and the user's alert preferences. The
     * objectTypeName argument is not read by this default.
     */
    protected void setScriptVariables(String objectTypeName, PageActionForm pageActionForm, HttpServletRequest request) throws Exception{

        // computation timeout
        RenderScriptVariablesUtil.addRegistryValueAsScriptVariable(StringConstants.REGISTRY_KEY_COMPUTATION_TIMEOUT, "15", request);

        // environment migration AJAX timeout
        RenderScriptVariablesUtil.addRegistryValueAsScriptVariable("/OpenPages/Applications/GRCM/" + ENVIRONMENT_MIGRATION_AJAX_TIMEOUT, "120", request);

        // user locale
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(request);
        // The locale variable is added only when a session exists. Without one, the page gets the
        // messages and preferences but no user_locale value.
        if(opSession!=null){
            LocaleId localeId = opSession.getLocaleId();
            OpenpagesLocale locale = I18NClient.getLocale(localeId, request);
            // The value is the string form of the Java locale, for example "en_US", registered as
            // "user_locale" with "messages" as its second argument.
            RenderScriptVariablesUtil.addScriptVariable("user_locale", "messages", locale.getJavaLocale().toString(), request);
        }

        // Common messages
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.label.content.pane.loading", request);
        // Each call registers one message key. Some keys appear in several groups below because
        // each group lists every key its feature uses.
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.exception.computation.timeout", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.ok", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.popup.min", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.popup.max", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.popup.close", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.popup.restore", request);

        // Navigation messages
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.label.content.pane.loading", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.exception.computation.timeout", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.ok", request);

        // Popup messages
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.submit", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.cancel", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.close", request);

        // Messages required by filters, expandable forms and forms
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.apply", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.refresh", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.continue", request);

        // Messages required by forms
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.field.label.format", request);

        // Toggle messages
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.message.enabled", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.message.disabled", request);
        
        // Messages required by the system admin mode tile
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.system.admin.mode.enabling.msg", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.system.admin.mode.disabling.msg", request);

        // Error message for computed value for a hidden field
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.label.computed.field.must.be.visible", request);
        
        // File error messages
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.exception.file.notfound", request);


        // System Admin Mode Warning messages
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.system.admin.mode.enable.warning.msg", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.system.admin.mode.disable.warning.msg", request);


        // Add in message keys for all things alert toaster related
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.warning.changes.will.be.lost",request);
        
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.notification.user.preference.config.title",request);

        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.notification.general.preferences",request);


        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.notify.me.when.objects",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.notify.me.when.fields",request);

        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.disable.all",request);

        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.object.created",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.object.revoked",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.object.checkin",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.object.checkout",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.object.cancel.checkout",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.object.locked",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.object.unlocked",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.object.updated",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.objects.updated",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.objects.unlocked",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.objects.associated",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.objects.disassociated",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.objects.deleted",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.objects.moved",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.objects.copied",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.object.filtered",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.object.signed.off",request);
        
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.prompt.discard.unsaved.changes",request);

        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.field.visibility",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.field.editable",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.field.requiredness",request);

        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.picklist.values.changed",request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.alert.user.preference.picklist.values.removed",request);

        //Add user preferences related to alerts and toaster
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Toaster Height",request);
        
        // The alert preferences are read per user from paths under /Alerts. Most of them match a
        // com.alert.user.preference message key registered above.
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Field Visibility",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Field Editable",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Field Requiredness",request);

        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Picklist Options Changed",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Picklist Values Removed",request);

        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Prompt Discard Unsaved Changes",request);

        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Object Created",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Object Revoked",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Object Checkin",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Object Checkout",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Object Cancel Checkout",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Object Locked",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Object Unlocked",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Object Updated",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Objects Updated",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Objects Unlocked",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Objects Associated",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Objects Disassociated",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Objects Deleted",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Objects Moved",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Objects Copied",request);
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Object Filtered",request);
        // This is the last alert preference; the security popup messages follow.
        RenderScriptVariablesUtil.addUserPreferenceAsScriptVariable("/Alerts/Object Signed Off",request);
        
        // Security popup messages
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.acl.name", request);
        // These column and option labels serve the access-control popup. Its read, write, delete,
        // manage and associate headings are listed again further down.
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.acl.write", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.acl.read", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.acl.delete", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.acl.manage", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.acl.associate", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.add", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.remove", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.save", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.actions", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.title.user.group.acl", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.title.acl", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.admin.option.granted", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.admin.option.inherited", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.admin.option.denied", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.filter", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.acl.read", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.acl.write", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.acl.delete", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.acl.manage", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.acl.associate", request);
        
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.collapse", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.expand", request);
        
        //pagination popup messages
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.filtered.list.view.paging.link.next", request);
        // Paging labels for list views; they are shared by the filtered list and search results.
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.filtered.list.view.paging.link.prev", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.iterator.results", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.title.searching", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.list.view.no.results", request);
        
        
        // associate users/groups messages
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.admin.add", request);
        // Labels for the dialog that associates users and groups, including its search fields and
        // name and email columns.
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.cancel", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.close", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.acl.showall", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.label.search.by", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.label.search.results", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.button.nav.associate", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.label.name", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.label.name.first", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.label.name.last", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.label.email", request);
        
        //error messages
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.error.internal.server", request);
        // Titles and the first-results exception text used by the same association dialog.
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.title.user.group.associate", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.title.group.associate", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.title.user.associate", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.exception.actor.search.first.results", request);
        
        // Result-count and empty-result texts for lists, filters and searches, plus the
        // inherited-lock column heading.
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.actions", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.filter.no.results", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.list.view.no.results", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.list.view.results", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.search.view.no.results", request);
        RenderScriptVariablesUtil.addMessageAsScriptVariable("com.column.heading.lock.inherited", request);
            
    }
    
    protected void setSubNav(PageActionForm actionForm, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
        // The subNav attribute is copied to the form as is, so a page without it gets a null sub
        // navigation.
        String sSubNav = (String)componentContext.getAttribute("subNav");
        actionForm.setSubNavigation(sSubNav);
    }
    
    /**
     * By default, this method will display the standard error page.
     */
    protected List<BodyItem> getAccessErrorBodyItems(PageParameters existingPageParameters, ComponentContext componentContext){
        List<BodyItem> bodyItems = new ArrayList<BodyItem>();
        // The error page reuses the page parameters so that it renders in the same context as the
        // requested page. This one-item list also satisfies the non-empty check in doLoad.
        bodyItems.add(new BodyItem("error.body", existingPageParameters));
        return bodyItems;
    }
}

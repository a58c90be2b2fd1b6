package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.FrameworkConfiguration;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.service.util.ObjectTypeUtil;
import com.prilaro.apps.sosa.reportingperiod.CheckReportingPeriodButtonLoaderAction;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * 
 * Custom button loader code for copy and associate
 * 
 */
public class CopyAssociateButtonLoaderAction extends CheckReportingPeriodButtonLoaderAction {

    /**
     * Attribute value constant for the association type being parent
     */
    public static final String ASSOC_TYPE_PARENT = "parent";

    /**
     * String for the associate onclick
     */
    public static final String ASSOC_ON_CLICK = "showAssociateWizardDlg({associateObjectTypeId : '${associateObjectTypeId}',"
            + "associateObjectTypeName : '${associateObjectTypeName}',"
            + "associateObjectSingularLabel : '${associateObjectSingularLabel}',"
            + "associateObjectPluralLabel : '${associateObjectPluralLabel}',"
            + "iconPath : '${iconPath}', " + "associationType : '${associationType}',"
            + "maxParents : '${maxParents}'," + "refObjectId : '${refObjectId}',"
            + "refObjectName : '${refObjectName}' ," + "contextObjectUrl : '${contextObjectUrl}',"
            + "associateLRPLimit : '${associateLRPLimit}'});return false;";

    /**
     * Builds the onclick script for the copy/associate button. It fills the ${...} placeholders in
     * the tile's onclick attribute with values for the listed object type and the reference
     * object.
     */
    @Override
    protected void doLoad(AbstractActionForm form, ActionErrors errors, ComponentContext tiles,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext)
            throws Exception {

        // The parent loader runs first. Values set below on the same form fields are applied after
        // it and so replace any it set.
        super.doLoad(form, errors, tiles, request, response, servletContext);
        // Get the button form instance.
        ButtonLoaderActionForm buttonForm = (ButtonLoaderActionForm) form;

        // Get the page parameters from the request
        PageParameters pageParams = buttonForm.getParameters();

        RepositoryService rs = HttpContext.getRepositoryService(request);
        MetaDataService ms = HttpContext.getMetadataService(request);

        // Get the primary type of the dialog from the page parameters.
        // This is the object type of the listed objects, which should be
        // the same as the type of the objects that will be linked.
        long associateObjectTypeId = PageParameterUtil.getPrimaryTypeId(pageParams);
        String associateObjectTypeName = PageParameterUtil.getPrimaryTypeName(pageParams);

        // Get the object type and its label from the ContentType
        ContentType associateObjectType = ms.getContentType(new ContentTypeId(associateObjectTypeId));

        // Get the icon path based on the category ID, object type name and icon size.
        String iconPath = ObjectTypeUtil
                .determineIconPath(associateObjectType.getCategoryId(), associateObjectTypeName, "_lg");

        // Get the singular and plural object type labels, which need to have
        // single quotes escaped so they will work properly inside other single
        // quotes.
        String associateObjectSingularLabel = I18NClient.getObjectTypeLabel(associateObjectType, false,
                request).replace("'", "\\'");
        String associateObjectPluralLabel = I18NClient.getObjectTypeLabel(associateObjectType, true, request)
                .replace("'", "\\'");

        // Get the specific association type from the JSP
        String associationType = (String) tiles.getAttribute("associationType");

        // Get the resource ID of the object, which is either the parent or child,
        // depending on the association type.
        PageParameter refObject = associationType.equals("child") ? pageParams.getParent() : pageParams
                .getChild();
        // For a "child" association the reference object is the parent page parameter. Any other
        // value, including "parent", takes the child page parameter.
        long refObjectId = refObject.getObjectId();

        ResourceSummary refObjectSummary = rs.getResourceSummary(new ResourceId(refObjectId));

        String refObjectName = SOXUtil.getResourceName(refObjectSummary, request);

        // Only copy buttons listing SOXBusEntity get their menu text rebuilt. The message key
        // receives the singular label in all three of its arguments.
        if (buttonForm.getKey().contains("copy") && associateObjectTypeName.equals("SOXBusEntity")) {
            String menuText = RequestUtil.getMessage(request, buttonForm.getKey(), new String[] {
                    associateObjectSingularLabel, associateObjectSingularLabel, associateObjectSingularLabel });
            buttonForm.setmenuText(menuText);
        }

        // Get the URL of the top level context object.
        ResourceSummary crs = rs.getResourceSummary(new ResourceId(pageParams.getContext().getObjectId()));
        String contextObjectUrl = ResourceUtil.getViewObjectUrl(crs, request);

        // fetch maximum number of parents allowed for the association
        String maxParents = "";
        // maxParents stays an empty string when no association is configured between the two
        // types. The ${maxParents} placeholder is then replaced with nothing.
        ContentTypeAssociation cta = SOXConfiguration.getContentTypeAssociation(new ContentTypeId(associateObjectTypeId),
                refObjectSummary.getContentTypeId(), request);
        if (cta != null)
            maxParents += cta.getMaxParents();

        // fetch the LRP limit
        String maxAssoc = Registry.getStringValue("/OpenPages/Applications/Common/Configuration/Max Child Associations Interactive", Integer.toString(250));

        String onClick = (String) tiles.getAttribute("onclick");

        // "placeholder" selects the built-in ASSOC_ON_CLICK template. Any other attribute value is
        // itself used as the template, and a missing onclick attribute throws
        // NullPointerException.
        if (onClick.equals("placeholder")) {
            onClick = ASSOC_ON_CLICK;
        }

        // Update the string with all of the valid parts that were retrieved
        onClick = onClick.replace("${associateObjectTypeId}", associateObjectTypeId + "");
        // Free-text values go through escapeJavaScript because they land inside quoted literals in
        // an HTML attribute. The labels already had single quotes escaped above, and the ids are
        // numeric.
        onClick = onClick.replace("${associateObjectTypeName}", escapeJavaScript(associateObjectTypeName));
        onClick = onClick.replace("${associateObjectSingularLabel}", associateObjectSingularLabel);
        onClick = onClick.replace("${associateObjectPluralLabel}", associateObjectPluralLabel);
        onClick = onClick.replace("${iconPath}", escapeJavaScript(iconPath));
        onClick = onClick.replace("${associationType}", associationType);
        // Each replace does nothing when the template lacks that placeholder, so a custom template
        // may use any subset of them.
        onClick = onClick.replace("${maxParents}", maxParents);
        onClick = onClick.replace("${refObjectId}", refObjectId + "");
        onClick = onClick.replace("${refObjectName}", escapeJavaScript(refObjectName));
        onClick = onClick.replace("${contextObjectUrl}", escapeJavaScript(contextObjectUrl));
        // maxAssoc is "250" when the registry setting is absent.
        onClick = onClick.replace("${associateLRPLimit}", maxAssoc);
        // Add the copy options page attribute to the context passed to the
        // association wizard, if the onclick asks for it.
        if (onClick.indexOf("${copyOptionsPageAttribute}") > 0)
            onClick = onClick.replace("${copyOptionsPageAttribute}", createCopyResolutionAttribute(request));

        // Set the onClick value on the button form for consumption by the
        // button that is created when the tile is rendered.
        buttonForm.setOnClick(onClick);

    }

    /**
     * Encodes a value for use inside a single or double quoted JavaScript
     * string literal that is placed in an HTML attribute.
     * 
     * @param value - the raw value
     * 
     * @return - the encoded value
     */
    private static String escapeJavaScript(String value) {
        // Null input returns null rather than an empty string.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Escapes backslash and both quotes so the literal cannot be closed early. Also
            // escapes <, > and & so the surrounding HTML attribute and markup stay intact. Control
            // characters, DEL, U+2028 and U+2029 are escaped because they can end a JavaScript
            // line.
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20
                    || c == 0x7f || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Retrieve the copy option settings through OpenPages Framework Configuration.
     * 
     * @param request - servlet request object
     * 
     * @return - String representation of the copy option settings for copy processes.
     * 
     * @throws OpenpagesServiceException - Thrown if any OpenPages error occurs
     * @throws OpenpagesSessionException - Thrown if an OpenPages session error occurs
     * @throws RegistryException - Exception if there is an issue reading the registry
     * @throws LocaleNotFoundException - Exception thrown if a locale could not be found.
     */
    private String createCopyResolutionAttribute(HttpServletRequest request) throws OpenpagesServiceException,
            OpenpagesSessionException, RegistryException, LocaleNotFoundException {
        // Each setting falls back to its default when not configured. Both display flags default
        // to "true" and the conflict policy to an empty string.
        String showNameResolutions = FrameworkConfiguration.getSetting("Configuration/Copy Options/Show Name Conflict Resolution Options",
                "true", request);

        String showObjectCopyOptions = FrameworkConfiguration.getSetting("Configuration/Copy Options/Show Object Copy Options",
                "true", request);

        String defaultResolutionStr = FrameworkConfiguration.getSetting("Configuration/Copy Options/Conflict Policy",
                "", request);

        // Build the replacement string
        StringBuffer attrStrBuf = new StringBuffer();

        // The result is an object literal substituted unquoted into the onclick, for example
        // {showNameResolutions : true,showObjectCopyOptions : false,defaultResolution : ''}.
        attrStrBuf.append("{")
                .append("showNameResolutions : " + StringUtil.stringToBoolean(showNameResolutions) + ",")
                .append("showObjectCopyOptions : " + StringUtil.stringToBoolean(showObjectCopyOptions) + ",")
                .append("defaultResolution : '" + defaultResolutionStr + "'")
                .append("}");

        return attrStrBuf.toString();
    }
}

package com.prilaro.apps.common;

import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tiles.OPTilesFactorySet;
import com.prilaro.apps.common.user.ActorUtil;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.util.ArgumentList;
import com.prilaro.aurora.webapp.taglib.aurora.HTMLEncode;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.ActorId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.Controller;
import org.apache.struts.tiles.DefinitionsFactoryException;
import org.apache.struts.tiles.FactoryNotFoundException;
import org.apache.struts.tiles.TilesUtil;
import org.apache.struts.tiles.actions.TilesAction;
import org.apache.struts.tiles.definition.ComponentDefinitionsFactoryWrapper;

/**
 * Base for Tiles controllers that load data for a page. The four-argument execute sets page
 * parameters, loads and assembles the forward URL, while the Struts Controller execute only loads.
 * Form name, scope, mode and forward URL come from the tile attributes "form.name", "form.scope",
 * "form.mode" and "form.forward".
 */
public abstract class AbstractLoaderAction extends TilesAction
        implements Controller
{
    public static final String TABLE_SELECTOR = "table.selector";

    public static final String TABLE_SELECTOR_CHECKBOX = "checkbox";
    
    /** The name for the list of properties for a bean. */
    protected static final String PROPERTY_LIST_DEFINITION_NAME =
            "property.list";

    /** The name for the list of fields for a bean. */
    protected static final String FIELD_LIST_DEFINITION_NAME =
            "table.field.list";

    /** The name for the link to take when a cell is clicked. */
    protected static final String LINK_NAME = "link.name";

    /** The object type name used when an object type name is unavailable. */
    public static final String DEFINITION_KEY_OBJECT_TYPE = "objecttype";

    /** The name for the list of types for the type chooser. */
    protected static final String DEFINITION_KEY_TYPES_LIST = "types";

    /** The map of submit actions to their respective modes. */
    private static final Map <String, String> SUBMIT_ACTION_TO_MODE_MAP =
            new HashMap <String, String>();

    /*
     * Static initializers
     */
    static
    {
        // Static initializers run in textual order, so this block must stay below the
        // SUBMIT_ACTION_TO_MODE_MAP declaration. If it were moved above it, the map would still be
        // null and class loading would fail with an ExceptionInInitializerError. The map is
        // written only here and only read afterwards.
        setupSubmitActionToModeMap();
    }

    /*
     * Prevents over-writing of perform method. use execute method instead.
     */
    public final void perform (ComponentContext context,
                               HttpServletRequest request,
                               HttpServletResponse response,
                               ServletContext servletContext) throws ServletException,
                                                             IOException
    {

    }

    /*
     * (non-Javadoc )
     * @see org.apache.struts.tiles.actions.TilesAction#execute( org.apache.struts.tiles.ComponentContext,
     *      javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse, javax.servlet.ServletContext
     * )
     */
    @Override
    public final void execute (ComponentContext tileContext,
                               HttpServletRequest request,
                               HttpServletResponse response,
                               ServletContext servletContext) throws Exception
    {
        // Any exception from setup, loading or URL assembly is logged and not rethrown. The tile
        // still renders with whatever the form held at the point of failure, and a failure in
        // doLoad also skips setForwardUrl.
        try
        {
            // getSession(false) never creates a session here. For a request without one, null is
            // passed on as is.
            HttpSession session = request.getSession(false);
            HttpContext.setContextParameters(session);

            // set up the page parameters on the form
            setPageParameters(tileContext, request);

            // loads all fields for a page
            doLoad(tileContext, request, response, servletContext);

            // Runs after doLoad so that parameters a subclass stored on the form while loading are
            // used for the URL, in place of those from the tile context or the request.
            setForwardUrl(tileContext, request);
        }
        catch (Exception e)
        {
            LoggingHelper.logError(e, this.getClass().getName());
        }
    }

    /**
     * This method processes the actual request.
     * 
     * @param tileContext The tiles component context.
     * @param request The servlet request.
     * @param response The servlet response.
     * @param servletContext The servlet context.
     * @throws Exception If there is a problem processing the request.
     */
    protected void doLoad (ComponentContext tileContext,
                           HttpServletRequest request,
                           HttpServletResponse response,
                           ServletContext servletContext) throws Exception
    {
        // Errors are collected in a fresh ActionErrors and merged into the request's existing
        // errors afterwards, so errors saved earlier in the same request are kept.
        ActionErrors errors = new ActionErrors();

        // If the hook throws, addErrors is skipped: errors gathered before the exception are
        // dropped and the exception goes to the caller.
        doLoad(errors, tileContext, request, response, servletContext);

        // add any accumulated errors
        addErrors(errors, request);
    }

    /**
     * This method processes the actual request. Subclasses override it and
     * add any errors encountered while processing.
     * 
     * @param errors THe errors encountered while processing the request.
     * @param tileContext The tiles component context.
     * @param request The servlet request.
     * @param response The servlet response.
     * @param servletContext The servlet context.
     * @throws Exception If there is a problem processing the request.
     */
    protected void doLoad (ActionErrors errors,
                           ComponentContext tileContext,
                           HttpServletRequest request,
                           HttpServletResponse response,
                           ServletContext servletContext) throws Exception
    {
    }

    /**
     * This method is used to set up page parameters if they are not set up on
     * the form.
     * 
     * @param tileContext The tile component context.
     * @param request The servlet request.
     */
    private void setPageParameters (ComponentContext tileContext,
                                    HttpServletRequest request)
    {
        AbstractActionForm form = null;

        // A lookup failure, such as the IllegalStateException for a missing form.name or
        // form.scope tile attribute, is ignored and treated as no form.
        try
        {
            form = findActionForm(tileContext, request);
        }
        catch (Exception e)
        {
        }

        // Create form if needed.
        if (form == null)
        {
            // Create form instance
            form = createActionFormInstance();

            // No form to save
            if (form == null) return;

            // Store the form in the proper scope
            saveActionForm(form, tileContext, request);
        }

        // The tile's "body.parameters" attribute wins over the request. The form's parameters are
        // replaced on every call, even when it already had some.
        PageParameters parameters = getParameters(tileContext, request);
        form.setParameters(parameters);
    }

    /**
     * This method is used to create the actual forward URL for the tile.
     * 
     * @param tileContext The tiles context.
     * @param request The servlet request.
     */
    private void setForwardUrl (ComponentContext tileContext,
                                HttpServletRequest request)
    {
        AbstractActionForm form = null;

        // Same lookup and creation as setPageParameters. If that call already created and saved a
        // form, this finds it instead of creating a second one.
        try
        {
            form = findActionForm(tileContext, request);
        }
        catch (Exception e)
        {
        }

        // Create form if needed.
        if (form == null)
        {
            // Create form instance
            form = createActionFormInstance();

            // No form to save
            if (form == null) return;

            // Store the form in the proper scope
            saveActionForm(form, tileContext, request);
        }

        PageParameters parameters = form.getParameters();
        // Falls back to the tile or request parameters when neither setPageParameters nor doLoad
        // left any on the form.
        if (parameters == null)
        {
            parameters = getParameters(tileContext, request);
        }

        // Assemble forward url
        String forwardUrl = assembleForwardUrl(parameters,
                                               tileContext,
                                               request);
        // Empty string, never null, when the tile has no "form.forward" attribute.
        form.setForwardUrl(forwardUrl);
    }

    /**
     * This method will fetch the action errors of the current request.
     * 
     * @param request The http servlet request.
     * @return A <code>ActionErrors</code>.
     */
    protected ActionErrors fetchErrors (HttpServletRequest request)
    {
        return RequestUtil.getActionErrors(request);
    }

    /**
     * This method will fetch the form and return it.
     * 
     * @param componentContext The tiles component context.
     * @param request The servlet request.
     * @return A <code>AbstractActionForm</code>.
     */
    protected final AbstractActionForm findActionForm (ComponentContext componentContext,
                                                       HttpServletRequest request)
    {
        String actionFormName = getActionFormName(componentContext,
                                                  request);
        String actionFormScope = getActionFormScope(componentContext,
                                                    request);
        // Throws IllegalStateException before the lookup when the tile lacks form.name or
        // form.scope.
        return RequestUtil.findActionForm(actionFormName,
                                          actionFormScope,
                                          request);
    }

    /**
     * This method will store the form on the given scope.
     * 
     * @param form The form to store.
     * @param componentContext The tiles component context.
     * @param request The servlet request.
     */
    protected final void saveActionForm (AbstractActionForm form,
                                         ComponentContext componentContext,
                                         HttpServletRequest request)
    {
        // getSession() creates a session if none exists, even when the form goes to request scope.
        HttpSession session = request.getSession();
        String actionFormName = getActionFormName(componentContext,
                                                  request);
        String actionFormScope = getActionFormScope(componentContext,
                                                    request);

        // set up the form scope
        if (actionFormScope.equals("request"))
        {
            // Only the exact, case-sensitive value "request" selects request scope. Any other
            // value, including "Request", stores the form in the session.
            request.setAttribute(actionFormName, form);
        }
        else
        {
            session.setAttribute(actionFormName, form);
        }
    }

    /**
     * This method will fetch the load context and return it.
     * 
     * @param componentContext The tiles component context.
     * @return The load context.
     */
    protected String getLoadContext (ComponentContext componentContext)
    {
        return (String) componentContext.getAttribute("load.context");
    }

    /**
     * This method will fetch the action mapping and return it.
     * 
     * @param request The servlet request.
     * @return A <code>ActionMapping</code>instance.
     */
    protected ActionMapping getActionMapping (HttpServletRequest request)
    {
        // Null when no mapping has been stored on the request under this Struts attribute.
        ActionMapping mapping = (ActionMapping) request.getAttribute("org.apache.struts.action.mapping.instance");
        return mapping;
    }

    /**
     * This method creates head or footer definitions for all the elements of
     * the given request attribute.
     * 
     * @param definitionListName The name of the request attribute that stores
     *        the list of definitions.
     * @param componentContext The tiles component context.
     * @param request The servlet request.
     * @param servletContext The servlet context.
     * @return A List of tiles ComponentDefinitions.
     * @throws FactoryNotFoundException if there is a problem finding a
     *         factory.
     * @throws DefinitionsFactoryException If there is a problem finding a
     *         definition.
     */
    protected List <ComponentDefinition> getDefinitions (String definitionListName,
                                                         ComponentContext componentContext,
                                                         HttpServletRequest request,
                                                         ServletContext servletContext) throws FactoryNotFoundException,
                                                                                       DefinitionsFactoryException
    {
        // Blank names are rejected before any lookup, so the error names the argument rather than
        // a missing attribute.
        if (!StringUtil.isGood(definitionListName))
        {
            throw new IllegalArgumentException("Bogus definitionListName");
        }

        // The tile attribute must hold a List of String names. The cast is unchecked, so an
        // element of another type fails only when the loop reaches it.
        List <String> definitionNames = (List <String>) componentContext.getAttribute(definitionListName);
        if (definitionNames == null)
        {
            throw new IllegalStateException("List " + definitionListName +
                                            " is not defined");
        }

        List <ComponentDefinition> definitions = getDefinitions(definitionNames,
                                                                request,
                                                                servletContext);

        return definitions;
    }

    /**
     * This method creates head or footer definitions for all the elements of
     * the given request attribute.
     * 
     * @param definitionNames The list of names of the definitions.
     * @param request The servlet request.
     * @param servletContext The servlet context.
     * @return A List of tiles ComponentDefinitions.
     * @throws FactoryNotFoundException if there is a problem finding a
     *         factory.
     * @throws DefinitionsFactoryException If there is a problem fetching a
     *         definition.
     */
    protected List <ComponentDefinition> getDefinitions (List <String> definitionNames,
                                                         HttpServletRequest request,
                                                         ServletContext servletContext) throws FactoryNotFoundException,
                                                                                       DefinitionsFactoryException
    {

        if (definitionNames == null)
        {
            throw new IllegalArgumentException("Definition names is null");
        }

        List <ComponentDefinition> definitions = new ArrayList <ComponentDefinition>();

        // Fetch all tiles defined in tiles xml definitions file
        for (String definitionName : definitionNames)
        {
            // Names without a definition come back null and are skipped. The result keeps the
            // input order but may be shorter than definitionNames, and an empty list gives an
            // empty result.
            ComponentDefinition definition = TilesUtil.getDefinition(definitionName,
                                                                                           request,
                                                                                           servletContext);

            if (definition != null)
            {
                definitions.add(definition);
            }
        }

        return definitions;
    }

    /**
     * This method will initialize the form parent context using the specified
     * resource summary.
     * 
     * @param form The form to initialize.
     * @param parentFolder The parent folder.
     */
    protected void setParentContext (AbstractActionForm form,
                                     ResourceSummary parentFolder)
    {
        // A null folder leaves the form unchanged.
        if (parentFolder != null)
        {
            String id = StringUtil.objectIdToString(parentFolder.getResourceId());
            form.setParentFolderId(id);
            form.setParentPath(parentFolder.getFullPath());
        }
    }

    /**
     * This method will initialize the form resource context using the specified
     * resource summary.
     * 
     * @param form The form to initialize.
     * @param resource The resource summary.
     */
    protected void setResourceContext (AbstractActionForm form,
                                       ResourceSummary resource)
    {
        if (resource != null)
        {
            String id = StringUtil.objectIdToString(resource.getResourceId());
            // A resource sets either the folder id or the file id, never both. The other field
            // keeps whatever value the form already had.
            if (resource.getIsFolder())
            {
                form.setFolderId(id);
            }
            else
            {
                form.setFileId(id);
            }
            form.setPath(resource.getFullPath());

            // The parent folder id is set for folders too, overwriting any value an earlier
            // setParentContext call stored.
            id = StringUtil.objectIdToString(resource.getParentFolderId());
            form.setParentFolderId(id);
        }
    }

    /**
     * This method processes the actual request. This method is implemented for
     * compatibility with the Struts Controller interface.
     * 
     * @param tileContext The tiles component context.
     * @param mapping The action mapping.
     * @param form The action form.
     * @param request The servlet request.
     * @param response The servlet response.
     * @return An action forward.
     */
    @Override
    public ActionForward execute (ComponentContext tileContext,
                                  ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response) throws IOException,
                                                               ServletException
    {
        // Unlike the four-argument execute, this path sets neither page parameters nor the forward
        // URL. Exceptions are logged and not rethrown.
        try
        {
            HttpSession session = request.getSession(false);
            HttpContext.setContextParameters(session);

            // loads all fields for a page
            doLoad(tileContext, request, response, getServlet().getServletContext());
        }
        catch (Exception e)
        {
            LoggingHelper.logError(e, this.getClass().getName());
        }

        // Always returns null; no forward is chosen by this controller.
        return null;
    }

    /**
     * This method returns the form to save on the scope named in the forms
     * definition file.
     * 
     * @return An <code>AbstractActionForm</code> instance or null if no form
     *         is to be "autosaved".
     */
    protected AbstractActionForm createActionFormInstance ()
    {
        // The default of null means that when no form is found, none is created or stored.
        // Subclasses override this to have a form saved automatically.
        return null;
    }

    /**
     * Combines any incoming errors with those already on the calling request.
     * 
     * @param newErrors The new errors to merge.
     * @param request The request to merge.
     */
    protected void addErrors (ActionErrors newErrors,
                              HttpServletRequest request)
    {
        // Are there errors to save.
        if (newErrors != null && newErrors.size( ) > 0)
        {
            // Fetch current errors
            ActionErrors errors = fetchErrors(request);

            // Add new errors to the target
            errors.add(newErrors);

            // Save errors into request scope
            saveErrors(request, errors);
        }
    }

    /**
     * This method returns the name of the object type.
     * 
     * @param tileContext The tiles component context.
     * @param servletContext The servlet context.
     * @param request The servlet request.
     * @return The name of the object type.
     */
    protected String getObjectTypeName (ComponentContext tileContext,
                                        ServletContext servletContext,
                                        HttpServletRequest request) throws Exception
    {
        // Reads the primary type from the tile's body.parameters when set, otherwise from the
        // request.
        PageParameters parameters = getParameters(tileContext, request);

        // Assume primary type.
        String objectType = PageParameterUtil.getPrimaryTypeName(parameters);
        return objectType;
    }

    /**
     * This method returns the tiles factory set used by the current web
     * application.
     * 
     * @param request the http servlet request.
     * @param servletContext The servlet context.
     * @return A <code>OPTilesFactorySet</code> instance.
     */
    protected final OPTilesFactorySet getTilesFactory (HttpServletRequest request,
                                                       ServletContext servletContext)
    {
        // Use the default factory
        ComponentDefinitionsFactoryWrapper resourceWrapper =
                (ComponentDefinitionsFactoryWrapper) TilesUtil.getDefinitionsFactory(request,
                                                                                     servletContext);

        // The cast requires that the default definitions factory wraps an OPTilesFactorySet; any
        // other internal factory raises ClassCastException.
        OPTilesFactorySet factorySet =
                (OPTilesFactorySet) resourceWrapper.getInternalFactory();

        return factorySet;
    }

    /**
     * This method returns a formatted web string for an actor name.
     * 
     * @param actorId the actor id.
     * @param request The servlet request.
     * @return The display name of the actor.
     * @throws Exception If there is a problem.
     */
    protected final String getActorDisplayName (ActorId actorId,
                                                HttpServletRequest request) throws Exception
    {
        return ActorUtil.getActorDisplayName(actorId, request);
    }

    /**
     * This method returns a date formatted for the locale of the passed in
     * request.
     * 
     * @param date The date to format.
     * @param request THe servlet request.
     * @return The formatted date.
     */
    protected final String getFormattedDate (Date date,
                                             HttpServletRequest request) throws Exception
    {
        // A null date gives an empty string without calling I18NClient.
        if (date == null) return "";
        String formattedDate = I18NClient.format(date,
                                                 I18NClient.STYLE_MEDIUM,
                                                 I18NClient.STYLE_FULL,
                                                 request);
        return formattedDate;
    }

    /**
     * This method returns a formatted number string.
     * 
     * @param number The number to format.
     * @param request The servlet request.
     * @return The formatted number.
     */
    protected final String getFormattedNumber (Number number,
                                               HttpServletRequest request) throws Exception
    {
        // A null number gives an empty string without calling I18NClient.
        if (number == null) return "";
        String formattedNumber = I18NClient.formatNumber(number,
                                                         2,
                                                         request);
        return formattedNumber;
    }

    /**
     * This method returns the name for the given content object type.
     * 
     * @return The name for the given content object type.
     */
    protected final String getContentTypeName (ContentTypeId contentTypeId,
                                               HttpServletRequest request) throws Exception
    {
        String name = "";
        // A null id gives an empty name without a metadata call.
        if (contentTypeId != null)
        {
            MetaDataService metaDataService =
                                            HttpContext.getMetadataService(request);
            name = metaDataService.getContentTypeNameForId(contentTypeId);
        }

        return name;
    }

    /**
     * This method returns the id for the given content object type name.
     * 
     * @return The id for the given content object type.
     */
    protected final ContentTypeId getContentTypeId (String contentTypeName,
                                                    HttpServletRequest request) throws Exception
    {
        // The name is passed to the metadata service as given, without a blank check.
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        return metaDataService.getContentTypeId(contentTypeName);
    }

    /**
     * This method returns the name for the given file type.
     * 
     * @return The name for the given file type.
     */
    protected final String getFileTypeName (FileTypeId fileTypeId,
                                            HttpServletRequest request) throws Exception
    {
        String name = "";
        // A null id gives an empty name without a metadata call.
        if (fileTypeId != null)
        {
            MetaDataService metadataService =
                                            HttpContext.getMetadataService(request);
            name = metadataService.getFileTypeSummary(fileTypeId).getName();
        }

        return name;
    }

    /**
     * This method returns a <code>ContentTypeSummary</code> instance for the
     * given name.
     * 
     * @param name The name of the object type.
     * @return A <code>ContentTypeSummary</code> instance.
     */
    protected final ContentTypeSummary getContentTypeSummary (String name,
                                                              HttpServletRequest request) throws Exception
    {
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        ContentTypeSummary contentTypeSummary =
                metaDataService.getContentTypeSummary(name);
        return contentTypeSummary;
    }

    /**
     * This method returns the bundle types associated with the given object
     * type.
     * 
     * @param objectType The object type.
     * @param request The servlet request.
     * @return A <code>List</code> of <code>BundleType</code> instances.
     * @throws Exception If there is a problem.
     */
    protected final List <BundleType> getBundleTypes (String objectType,
                                                      HttpServletRequest request) throws Exception
    {
        // Initialize return value
        List <BundleType> bundleTypes = new ArrayList <BundleType>();

        // Build bundle types list.
        if (StringUtil.isGood(objectType) && !objectType.equals("folder"))
        {
            // Reached only for non-blank types other than exactly "folder". Blank names and
            // "folder" return the empty list without a metadata call.
            ContentTypeId parentTypeId = getContentTypeId(objectType, request);

            // Fetch bundle types
            MetaDataService metaDataService =
                                            HttpContext.getMetadataService(request);
            // The service's list replaces the empty default.
            bundleTypes =
                    metaDataService.getAssociatedBundleTypeList(parentTypeId);
        }

        return bundleTypes;
    }

    /**
     * This method returns the name of the action form to be placed on the
     * request or session. The name should be used to get the action form using
     * <code>request.getAttribute</code> or
     * <code>session.getAttribute</code> depending on the scope.
     * 
     * @param componentContext The component context.
     * @param request The servlet request.
     * @return The name of the action form to use.
     * @throws IllegalStateException If the action form name is not found.
     */
    protected String getActionFormName (ComponentContext componentContext,
                                        HttpServletRequest request) throws IllegalStateException
    {
        // Obtain form name
        String name = (String) componentContext.getAttribute("form.name");
        // A blank or missing form.name is a configuration error. The message comes from the
        // request's resource bundle, with the attribute name as its argument.
        if (!StringUtil.isGood(name))
        {
            String message =
                    RequestUtil.getMessage(request,
                                           "com.exception.tiles.parameter.not.found",
                                           "form.name");
            throw new IllegalStateException(message);
        }

        return name;
    }

    /**
     * This method returns the mode of the action form.
     * 
     * @param componentContext The component context.
     * @param request The servlet request.
     * @return The mode of the action form.
     * @throws IllegalStateException If the action form mode is not found.
     */
    protected String getActionFormMode (ComponentContext componentContext,
                                        HttpServletRequest request) throws IllegalStateException
    {
        // Obtain form mode
        String mode = (String) componentContext.getAttribute("form.mode");
        // Same rule as for form.name, applied to form.mode.
        if (!StringUtil.isGood(mode))
        {
            String message =
                    RequestUtil.getMessage(request,
                                           "com.exception.tiles.parameter.not.found",
                                           "form.mode");
            throw new IllegalStateException(message);
        }

        return mode;
    }

    /**
     * This method returns the name of the scope to use to place the action
     * form. Valid scopes include request or session. The name should be used to
     * get the action form using <code>request.getAttribute</code> or
     * <code>session.getAttribute</code> depending on the scope.
     * 
     * @param componentContext The component context.
     * @param request The servlet request.
     * @return The name of the scope to use to store the action form.
     * @throws IllegalStateException If the action form scope is not found.
     */
    protected String getActionFormScope (ComponentContext componentContext,
                                         HttpServletRequest request) throws IllegalStateException
    {
        // Obtain form scope
        String scope = (String) componentContext.getAttribute("form.scope");
        // Same rule as for form.name, applied to form.scope.
        if (!StringUtil.isGood(scope))
        {
            String message =
                    RequestUtil.getMessage(request,
                                           "com.exception.tiles.parameter.not.found",
                                           "form.scope");
            throw new IllegalStateException(message);
        }

        return scope;
    }

    /**
     * This method fetches the tiles parameter that identify the fields to
     * retrieve for each property in a property list.
     * 
     * @param componentContext The component context.
     * @param request The servlet request.
     * @return A list of field names. These names will identify the fields for
     *         each property in the property list.
     * @throws Exception If there is a problem.
     */
    @SuppressWarnings ("unchecked")
    protected List <String> getFieldList (ComponentContext componentContext,
                                          HttpServletRequest request) throws Exception
    {
        // Obtain field list
        List <String> fields =
                (List <String>) componentContext.getAttribute(FIELD_LIST_DEFINITION_NAME);
        // Only a missing attribute fails; an empty list is returned as is.
        if (fields == null)
        {
            String message =
                    RequestUtil.getMessage(request,
                                           "com.exception.tiles.parameter.not.found",
                                           FIELD_LIST_DEFINITION_NAME);
            throw new IllegalStateException(message);
        }

        return fields;
    }

    /**
     * This method is called to handle any exception tthrown by
     * <code>doLoad</code>.
     * 
     * @param e The exception to handle.
     * @param form The form being used.
     * @param errors The errors to accumulate.
     * @param request The request.
     */
    protected void handleException (Exception e,
                                    AbstractActionForm form,
                                    ActionErrors errors,
                                    HttpServletRequest request)
    {
        // Whether to log is decided per exception before the message arguments are built.
        boolean log = LoggingHelper.shouldTheExceptionBeLogged(e);

        // Prepare error messgage parameters.
        Object[] arguments = determineErrorArguments(e, form, request);

        // Handle error message
        ErrorHandler.handleError(e, errors, log, arguments, request);
    }

    /**
     * This method is called to handle determine the argumnts for an error
     * message.
     * 
     * @param throwable The throwable to determine the arguments for.
     * @param abstractActionForm The abstractActionForm being used.
     * @param request The HTTP servlet request.
     * @return An array of arguments.
     */
    protected Object[] determineErrorArguments (Throwable throwable,
                                                AbstractActionForm abstractActionForm,
                                                HttpServletRequest request)
    {
        // Default to no arguments
        return new Object[0];
    }

    /**
     * This method will add the specified action message to any existing ones.
     * 
     * @param property The property for the action message.
     * @param actionMessage The action message to add.
     * @param request The servlet request.
     */
    protected void addActionMessage (String property,
                                     ActionMessage actionMessage,
                                     HttpServletRequest request)
    {
        // This will give us whatever was there befor if there was anything
        ActionMessages messages = RequestUtil.getActionMessages(request);
        // With no existing messages on the request, a new collection is started. The message is
        // appended and the whole set saved back, so earlier messages stay.
        if (messages == null)
        {
            messages = new ActionMessages();
        }
        messages.add(property, actionMessage);

        // This will put them back
        saveMessages(request, messages);
    }

    /**
     * This method returns the object profile id for this application.
     * 
     * @param request The servlet request.
     * @return The application object profile id.
     * @throws Exception If there is an exception.
     */
    protected ObjectProfileId getObjectProfileId (HttpServletRequest request) throws Exception
    {
        return AdminClient.getObjectProfile(request).getObjectProfileId();
    }

    /**
     * This method will assemble a name for a body definition.
     * 
     * @param objectTypeName The top level object type name.
     * @param associatedObjectTypeName The name of the second level object type.
     * @param attachmentTypeName The attachment type name.
     * @param bodyToken The definition body token.
     * @return The assembled body defintion name.
     */
    protected String assembleBodyDefinitionName (String objectTypeName,
                                                 String associatedObjectTypeName,
                                                 String attachmentTypeName,
                                                 String bodyToken)
    {
        // objectTypeName must not be null, since new StringBuffer(null) throws
        // NullPointerException. Example: ("task", "issue", null, "body") gives "task.issue.body",
        // and ("task", null, "pdf", "body") gives "task.pdf.body". Blank optional parts are left
        // out together with their dot, and bodyToken is always appended.
        StringBuffer name = new StringBuffer(objectTypeName);

        if (StringUtil.isGood(associatedObjectTypeName))
        {
            name.append(".");
            name.append(associatedObjectTypeName);
        }

        if (StringUtil.isGood(attachmentTypeName))
        {
            name.append(".");
            name.append(attachmentTypeName);
        }

        name.append(".");
        name.append(bodyToken);

        return name.toString();
    }

    /**
     * This method fetches the page parameters from the tiles context. If the
     * parameters are not available there then the are fetched from the servlet
     * request.
     * 
     * @param componentContext The tiles context.
     * @param request The servlet request.
     * @return A <code>PageParameters</code> instance.
     */
    protected final PageParameters getParameters (ComponentContext componentContext,
                                                  HttpServletRequest request)
    {
        // The tile's "body.parameters" attribute takes precedence; the request is consulted only
        // when that attribute is absent.
        PageParameters parameters = (PageParameters) componentContext.getAttribute("body.parameters");
        if (parameters == null)
        {
            parameters = PageParameterUtil.get(request);
        }
        return parameters;
    }

    /**
     * This method assembles a forward url for a page.
     * 
     * @param parameters The request parameters.
     * @param componentContext The tiles context.
     * @param request The servlet request.
     * @return The forward url.
     */
    protected final String assembleForwardUrl (PageParameters parameters,
                                               ComponentContext componentContext,
                                               HttpServletRequest request)
    {
        // Assemble forward url
        String forwardUrl = (String) componentContext.getAttribute("form.forward");
        // Parameters are appended only when the forward attribute and the parameters both exist
        // and the generated string is not blank. Otherwise the URL is returned without a query
        // string.
        if (forwardUrl != null && parameters != null)
        {
            // Generate args
            String args = PageParameterUtil.generateRequestParameters(parameters);
            if (StringUtil.isGood(args))
            {
                // The whole query string goes through HTMLEncode before it is appended. For
                // example, "/page.do" with args "a=1" becomes "/page.do?" followed by the encoded
                // args.
                HTMLEncode encode = new HTMLEncode();
                args = encode.encode(args);
                forwardUrl = forwardUrl + "?" + args;
            }
        }
        // Never returns null.
        return forwardUrl == null ? "" : forwardUrl;
    }

    /**
     * This method assembles page parameters for the given object.
     * 
     * @param object The object for which to assemble the paramters for.
     * @param defaultObjectTypeId The default object type id. This is only
     *        used if the object type id cannot be extracted from the object
     *        passed in.
     * @param defaultObjectTypeName The default object type name. This is only
     *        used if the object type name cannot be extracted from the object
     *        passed in.
     * @param contextParamter The context parameter.
     * @param childParameter The child parameter.
     * @param parentParamater The parent parameter.
     * @param request The servlet request.
     * @return The assembled page paramters.
     */
    protected PageParameters assembleParameters (AbstractObject object,
                                                 long defaultObjectTypeId,
                                                 String defaultObjectTypeName,
                                                 PageParameter contextParamter,
                                                 PageParameter childParameter,
                                                 PageParameter parentParamater,
                                                 HttpServletRequest request) throws OpenpagesException
    {
        // Passes null for showSystemFiles, so this overload never adds that parameter.
        return assembleParameters(object,
                                  defaultObjectTypeId,
                                  defaultObjectTypeName,
                                  contextParamter,
                                  childParameter,
                                  parentParamater,
                                  null,
                                  request);
    }

    /**
     * This method assembles page parameters for the given object.
     * 
     * @param object The object for which to assemble the paramters for.
     * @param defaultObjectTypeId The default object type id. This is only
     *        used if the object type id cannot be extracted from the object
     *        passed in.
     * @param defaultObjectTypeName The default object type name. This is only
     *        used if the object type name cannot be extracted from the object
     *        passed in.
     * @param contextParamter The context parameter.
     * @param childParameter The child parameter.
     * @param parentParamater The parent parameter.
     * @param showSystemFiles Whether to include system files in folder
     *        listings.
     * @param request The servlet request.
     * @return The assembled page paramters.
     */
    protected PageParameters assembleParameters (AbstractObject object,
                                                 long defaultObjectTypeId,
                                                 String defaultObjectTypeName,
                                                 PageParameter contextParamter,
                                                 PageParameter childParameter,
                                                 PageParameter parentParamater,
                                                 String showSystemFiles,
                                                 HttpServletRequest request) throws OpenpagesException
    {
        // A null object is rejected with InvalidArgumentException before any of its fields are
        // read.
        if (object == null)
        {
            throw new InvalidArgumentException(-100,
                                               new ArgumentList("object"));
        }

        // Assemble parameter objects
        long objectId = object.getObjectId().getId();
        long objectTypeId = defaultObjectTypeId;
        String objectTypeName = defaultObjectTypeName;
        // The defaults stay in effect for objects that are not resources and for resources without
        // a content type.
        if (object instanceof ResourceSummary)
        {
            // take the object type from the resource's content type if it has one
            ResourceSummary rs = (ResourceSummary) object;
            if (rs.getContentTypeId() != null)
            {
                objectTypeId = rs.getContentTypeId().getId();
                objectTypeName =
                        HttpContext.getMetadataService(request).getContentTypeNameForId(rs.getContentTypeId());
            }

            // The folder check runs after the content type lookup, so a folder keeps its content
            // type id but its name is forced to "folder".
            if (rs.getIsFolder())
            {
                // folders always use the folder object type name
                objectTypeName = "folder";
            }
        }

        // Initialize primary parameter
        PageParameter primary =
                new PageParameter(objectId, objectTypeId, objectTypeName);

        // Initialize context parameter
        PageParameter context = contextParamter;
        // A missing context, or one with a negative object id, is replaced by the primary
        // parameter, so the page context defaults to the object itself.
        if (context == null || context.getObjectId() < 0)
        {
            context = primary;
        }

        // assemble parameters
        PageParameters params =
                new PageParameters(context, primary, childParameter, parentParamater);

        // Set the show system files parameter
        if (StringUtil.isGoodAndTrue(showSystemFiles))
        {
            // Added only when StringUtil.isGoodAndTrue accepts the value; any other value leaves
            // the parameter out.
            params.add("showSystemFiles", showSystemFiles);
        }

        return params;
    }

    /**
     * This method will set the mode on the specified form, or null if it
     * cannot be determined.
     * 
     * @param form The action form.
     * @param componentContext The component context.
     * @param request The servlet request.
     */
    protected void setMode (AbstractActionForm form,
                            ComponentContext componentContext,
                            HttpServletRequest request)
    {
        // Attempt to read mode from tiles attributes
        String mode = (String) componentContext.getAttribute("mode");

        // A mode given as a tile attribute wins over the request's submitAction.
        if (!StringUtil.isGood(mode))
        {
            // Attempt to get value from submission value
            String value = RequestUtil.getValue(request, "submitAction");
            // A submitAction value with no entry in the map gives a null mode.
            if (StringUtil.isGood(value))
            {
                // Attempt to convert submit action to tile mode
                mode = getMode(value);
            }
        }

        // form.setMode may receive null.
        form.setMode(mode);
    }

    /**
     * This method returns the mode associated for a submit action or null if no
     * mode exists.
     * 
     * @param submitAction The submit action of the form.
     * @return The mode or null if its cannot be determined.
     */
    protected String getMode (String submitAction)
    {
        // Exact, case-sensitive lookup: "add" and "create" give "create", "edit" and "update" give
        // "edit", and anything else gives null.
        return SUBMIT_ACTION_TO_MODE_MAP.get(submitAction);
    }

    /**
     * This method assembles the title for the page.
     * 
     * @param name The name of the page.
     * @param form The action form.
     * @param componentContext The component context.
     * @param request The servlet request.
     */
    protected String assembleTitle (String name,
                                    AbstractActionForm form,
                                    ComponentContext componentContext,
                                    HttpServletRequest request) throws Exception
    {
        // Fetch the product name
        String productName = RequestUtil.getMessage(request, "product.name");

        // name must not be null. An empty name gives the product name alone; otherwise
        // "title.format" is filled with the product name and the page name.
        String title = productName;

        // If a name is defined included the page specific title.
        if (name.length() > 0)
        {
            Object[] args = { productName, name };
            title = RequestUtil.getMessage(request, "title.format", args);
        }

        return title;
    }

    /*
     * private method used to build submitActionToModeMap.
     */

    private static void setupSubmitActionToModeMap ()
    {
        // Several submit actions share one mode. Keys must match submitAction values exactly.
        SUBMIT_ACTION_TO_MODE_MAP.put("add",
                                      "create");
        SUBMIT_ACTION_TO_MODE_MAP.put("create",
                                      "create");
        SUBMIT_ACTION_TO_MODE_MAP.put("edit",
                                      "edit");
        SUBMIT_ACTION_TO_MODE_MAP.put("update",
                                      "edit");
    }
}

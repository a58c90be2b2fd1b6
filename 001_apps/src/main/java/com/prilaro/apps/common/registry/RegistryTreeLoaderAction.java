package com.prilaro.apps.common.registry;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.tree.AbstractObjectTreeLoaderAction;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.i18n.I18NApplicationString;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * <p>An action loads a registry in a display tag object tree.</p>
 */
public class RegistryTreeLoaderAction extends AbstractObjectTreeLoaderAction {

    /**
     * Session attribute that marks the registry tree as already loaded once. Only its presence is
     * checked, so any non-null value counts as initialized. A new session starts without it, and
     * the default folders expand again.
     */
    private static final String REGISTRY_INITIALIZATION_KEY =
        "registry_initialized.0";
    private static final Log logger = LoggerFactory.getLogger();


    /**
     * <p>Loads the tree and marks the tree structure as initialized.</p>
     *
     * @param actionForm an ActionForm
     * @param errors ActionErrors
     * @param context a ComponentContext
     * @param request an HttpServletRequest
     * @param response an HttpServletResponse
     * @param servletContext a ServletContext
     *
     * @throws Exception if there is a problem
     */
    @Override
    protected void doLoad(final AbstractActionForm actionForm,
                          final ActionErrors errors,
                          final ComponentContext context,
                          final HttpServletRequest request,
                          final HttpServletResponse response,
                          final ServletContext servletContext) 
                              throws Exception {
        
        // The parent load must run before the flag is set. nodeIsCollapsed only forces the default
        // folders open while the flag is absent, so setting it first would stop them ever
        // expanding.
        super.doLoad(actionForm,
                     errors,
                     context,
                     request,
                     response,
                     servletContext);
        
        // This is reached only if the parent load returns without throwing. After a failed load
        // the flag stays unset and the next load tries the default expansion again.
        setTreeStructureInitialized(request);

    }
   
    /**
     * <p>Gets the top level registry entries.</p>
     *
     * @param context a Component context.
     * @param request an HttpServletRequest
     * @param servletContext a ServletContext
     *
     * @throws Exception if there is a problem
     * @return a List containing the top level registry entries. This list may be empty
     */
    @Override
    protected List loadTopLevelObjects(final ComponentContext context,
                                       final HttpServletRequest request,
                                       final ServletContext servletContext)
                                           throws Exception {
        // The "/OpenPages" entry itself is not a node. Its filtered children form level 0, and
        // they are copied into a new list returned to the caller.
        final List rootEntries = new ArrayList();
        
        // Always use /OpenPages as the base of the registry since this is the root of all
        // useful registry entries
        List childEntries = RegistryUtil.getChildEntries("/OpenPages", request);
        
        rootEntries.addAll(childEntries);
        
        return rootEntries;
    }

    /**
     * <p>Loads the children of the specified parent based on their path.</p>
     *
     * @param parentObject a GRC object
     * @param context a Component Context
     * @param request an HttpServletRequest
     * @param servletContext a ServletContext
     *
     * @return a list of children. This method must not return null.
     */
    @Override
    protected List loadChildren(final AbstractObject parentObject,
                                final ComponentContext context,
                                final HttpServletRequest request,
                                final ServletContext servletContext)
                                    throws Exception {

        
        // Every node in this tree comes from RegistryUtil.getChildEntries, so the cast holds for
        // all parents. A leaf yields an empty list, never null.
        RegistryEntrySummary parenEntry = (RegistryEntrySummary) parentObject;
        
        List childEntries = RegistryUtil.getChildEntries(parenEntry.getPath(), request); 

        
        return childEntries;
        

    }

    /**
     * <p>Creates the column headings for the tree table.</p>
     *
     * @param context a Component Context
     * @param request an HttpServletRequest
     * @param servletContext a ServletContext
     *
     * @throws Exception if there is a problem
     * @return a list of column heading strings.
     */
    @Override
    protected List createColumnHeadings(final ComponentContext context,
                                        final HttpServletRequest request,
                                        final ServletContext servletContext)
                                            throws Exception {
        final List headings = new ArrayList();

        // The tree has a single value column. createRowElementActionForms builds exactly one form
        // per entry to match it.
        String value = RequestUtil.getMessage(request, "com.column.heading.value");

        headings.add(value);

        return headings;

    }

    /**
     * <p>Creates a list of Row Element Action Forms for each object.
     * Each object may have multiple columns to display as specified by the column headings.</p>
     *
     * @param object a GRC object
     * @param context a Component Context
     * @param request an HttpServletRequest
     * @param servletContext a ServletContext
     *
     * @throws Exception if there is a problem
     * @return a list of row element action forms. This method must not return null
     */
    @Override
    protected List createRowElementActionForms(final AbstractObject object,
                                               final ComponentContext context,
                                               final HttpServletRequest request,
                                               final ServletContext servletContext)
                                                   throws Exception {
        
        final List actionForms = new ArrayList();
                            
        RegistryEntrySummary entry = (RegistryEntrySummary) object;
        
        String name = getDisplayName(entry, context, request);
        String objectId = StringUtil.objectIdToString(object.getObjectId());
        // For a folder the value is null, because isFolder means exactly that.
        RowElementActionForm actionForm = new RowElementActionForm(objectId, name, entry.getValue());
        // An encrypted entry still carries its value in the form. The flag only stops it from
        // being shown.
        if (entry.getIsEncrypted()) {
            actionForm.setIsValueDisplayed(false);
        }
        actionForms.add(actionForm);
            

        return actionForms;
    }

    /**
     * <p>Returns the name of the node type for the input object.
     * This name is used to get the tree node template.</p>
     *
     * @param object an object.
     * @param level the node level. The top level nodes have a level of 0. 
     * If the parent of a node has no parent, then the node level is 0. 
     * The default implementation of the tree node template uses the node level
     * to provide indentation. 
     * Therefore, the node level must be specified.
     * @param context a Component Context
     * @param request an HttpServletRequest
     *
     * @return a String containing the node type name
     */
    @Override
    protected String getNodeTypeName(final AbstractObject object,
                                     final int level,
                                     final ComponentContext context,
                                     final HttpServletRequest request) {         
        RegistryEntrySummary registryEntry = (RegistryEntrySummary) object;
        // The template depends only on whether the entry has a value. The level is not used here.
        String  nodeTypeName = "registryEntry";
        if (RegistryUtil.isFolder(registryEntry, request)) {
            nodeTypeName = "registryEntryFolder";
        }
        
        return nodeTypeName;
    }


    /**
     * <p>Determines whether the parent class should display a checkbox for this object.</p>
     *
     * @param object an object
     * @param context a Component Context
     * @param request an HttpServletRequest
     *
     * @return a boolean indicating whether this is checkbox is available on the tree.
     */
    @Override
    protected boolean hasCheckbox(final AbstractObject object,
                                  final ComponentContext context,
                                  final HttpServletRequest request) {

        // Every node gets a checkbox, folders included, so getCheckboxId never needs to return
        // null.
        return true;
    }

    /**
     * <p>Returns the checkbox id.
     * This value must be unique on the tree and is used to access the checkbox by javascript code.
     * If the checkbox is hidden, then this method should return null.</p>
     *
     * @param object an object
     * @param context a Component Context
     * @param request an HttpServletRequest
     *
     * @return a String containing the checkbox id
     */
    @Override
    protected String getCheckboxId(final AbstractObject object,
                                   final ComponentContext context,
                                   final HttpServletRequest request) {
        
        RegistryEntrySummary registryEntry = (RegistryEntrySummary) object;
        if (RegistryUtil.isFolder(registryEntry, request)) {
            // Ids keep a prefix per kind, "folderId" for folders and "fileId" for settings,
            // followed by the object id so that each one is unique.
            return "folderId" + StringUtil.objectIdToString(registryEntry.getObjectId());
        }
        
        return "fileId" + StringUtil.objectIdToString(registryEntry.getObjectId());
        
    }

    /**
     * <p>Returns whether the tree node can be collapsed.
     * If the node does not have children, then this method should return false.</p>
     *
     * @param object an object
     * @param context a Component Context
     * @param request an HttpServletRequest
     *
     * @throws Exception if there is a problem
     * @return a boolean indicating whether this node can be collapsed.
     */
    @Override
    protected boolean getCanCollapse(final AbstractObject object,
                                     final ComponentContext context,
                                     final HttpServletRequest request)
                                         throws Exception {

        RegistryEntrySummary registryEntry = (RegistryEntrySummary) object;
        // A folder is any entry with a null value. It can be collapsed even when it has no
        // children.
        if (RegistryUtil.isFolder(registryEntry, request)) {
            return true;
        }

        
        return false;
    }

    /**
     * <p>Returns whether the title should be link to data to the end user.
     * If the title is not be a hyperlink, then getLinkData should return null.</p>
     *
     * @param object an object
     * @param context a Component Context
     * @param request an HttpServletRequest
     *
     * @return a boolean indicating whether the name is linked.
     */
    @Override
    protected boolean isNameLinked(final AbstractObject object,
                                   final ComponentContext context,
                                   final HttpServletRequest request) {

        boolean linkName = true;
        
        RegistryEntrySummary registryEntry = (RegistryEntrySummary) object;
        // Only settings get a linked name. Folders have no value to open.
        if (RegistryUtil.isFolder(registryEntry, request)) {
            linkName = false;
        }
        
        return linkName;
    }

    /**
     * <p>Returns the icon URLs for this node as HTML images.</p>
     *
     * @param object an object
     * @param context a Component Context
     * @param request an HttpServletRequest
     *
     * @throws Exception if there is a problem
     * @return a List containing the node icon URL
     */
    @Override
    protected List getIcons(final AbstractObject object,
                            final ComponentContext context,
                            final HttpServletRequest request)
                                throws Exception {
        final List icons = new ArrayList();
        
        RegistryEntrySummary registryEntry = (RegistryEntrySummary) object;
        String icon = getIcon(registryEntry, request);
        icons.add(icon);

        return icons;
    }

        
    private String getIcon(final RegistryEntrySummary registryEntry, 
                           final HttpServletRequest request)
        throws Exception {
        
        String icon = "/images/icon-setting.gif";
        // The folder test comes first, so the encrypted flag only picks the icon for entries that
        // hold a value.
        if (RegistryUtil.isFolder(registryEntry, request)) {
            icon = "/images/icon-folder.gif";
        } else if (registryEntry.getIsEncrypted()) {
            icon = "/images/icon-setting-encrypted.gif";
        } 
        
        return icon;
    }
    /**
     * <p>Returns the name of this node to be displayed.</p>
     *
     * @param object an object
     * @param context a Component Context
     * @param request an HttpServletRequest
     *
     * @throws Exception if there is a problem
     * @return a String containing the display name.
     */
    @Override
    protected String getDisplayName(final AbstractObject object,
                                    final ComponentContext context,
                                    final HttpServletRequest request)
                                        throws Exception {

        
        RegistryEntrySummary registryEntry = (RegistryEntrySummary) object;
        
        // The raw registry name is shown as is. It is not looked up for translation.
        return registryEntry.getName();
    }

    /**
     * <p>Returns the label for the object type to be added to the title.
     * If there is no label, then this method returns an empty string.</p>
     *
     * @param object an object
     * @param request an HttpServletRequest
     *
     * @throws Exception if there is a problem
     * @return a String containing the object type label
     */
    @Override
    protected String getObjectTypeLabel(final Object object,
                                        final HttpServletRequest request)
                                            throws Exception {
        
        I18NApplicationString applicationString = null;
        String objectTypeLabel = "";

        RegistryEntrySummary registryEntry = (RegistryEntrySummary) object;
        if (RegistryUtil.isFolder(registryEntry, request)) {
            applicationString =
                I18NClient.getApplicationString("com.image.alt.Folder", 
                                                request);
        } else {
            applicationString =
                I18NClient.getApplicationString("com.label.registryname",
                                                request);            
        }
    
        // If no translated string is found, the label stays empty instead of null.
        if (applicationString != null) {
            objectTypeLabel = applicationString.getTranslatedString();
        }
            
        return objectTypeLabel;
    }
    
    /**
     * <p>Returns whether a particular node is collapse based on the object.
     * If the default is false, the it expects the objet has a attribute with a key that should be used
     * to determine the collapsed state.</p>
     *
     * @param key, String
     * @param object an object
     * @param request an HttpServletRequest
     *
     * @return a boolean indicating wheter this node is collapsed.
     */
    @Override
    protected boolean nodeIsCollapsed(final String key,
                                      final AbstractObject object,
                                      final HttpServletRequest request) {

        // The depth is arbitrary.  We expose the first two levels of the tree on registry
        if (!isTreeStructureInitialized(request)) {
            // Only the first load of a session forces these nodes open. The match is exact, so a
            // trailing slash or a different case falls through to the stored state.
            String path = ((RegistryEntrySummary) object).getPath();
            // These are three of the top-level children of "/OpenPages". Opening them shows the
            // second level of the tree.
            if (path.equals("/OpenPages/Applications") ||
                path.equals("/OpenPages/Solutions") ||
                path.equals("/OpenPages/User Preferences")) {
                /* set as expanded */
                request.getSession().setAttribute(key, true);
                // The expanded state is stored under the same key passed to super.nodeIsCollapsed.
                // Later loads, made once the flag is set, keep it unless the user changes it.
                return false;
            }
        }
           
        // All other nodes, and every node once the flag is set, use the state the parent class
        // keeps for the key.
        return super.nodeIsCollapsed(key, object, request);
        
    }
    
    /**
     * <p>If the user navigates away from the registry and then returns, we do not want
     * to reexpand the first two levels.  Therefore, has the structure already been
     * loaded.</p>
     * 
     * @param request an HttpServletRequest
     *
     * @return a boolean indicating whether the tree structure has been loaded.
     */
    private boolean isTreeStructureInitialized(final HttpServletRequest request) {

        boolean initialized = false;
        if (request.getSession().getAttribute(REGISTRY_INITIALIZATION_KEY) != null) {
            initialized = true;
        }

        return initialized;
   
    }
    
    /**
     * <p>Sets a flag indicating the tree structure has been loaded already.  We don't
     * want to automatically expand any nodes after it is called once.</p>
     * 
     * @param request an HttpServletRequest
     *
     */    
    private void setTreeStructureInitialized(final HttpServletRequest request) {
        // The flag is scoped to the session. Leaving the registry page and coming back does not
        // re-expand the default folders.
        request.getSession().setAttribute(REGISTRY_INITIALIZATION_KEY, 
                                          Boolean.TRUE);
    }      

}

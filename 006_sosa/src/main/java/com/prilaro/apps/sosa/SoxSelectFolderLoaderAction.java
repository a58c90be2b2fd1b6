/*
 * Builds a folder-selection tree. doLoad resolves the parent folder, then createActionFormList
 * turns that folder's path below the object type's root folder into a flat list of always-expanded
 * folder nodes, and finally marks the navigated-to folder as selected. Folder reads go through
 * SosaClient with the request's reporting period selection, so the tree shows that period.
 * getRootFolderPath reads the object type name back from the action form, so doLoad must store
 * that name before any path is built. createParentFolder and selectParentFolder work from the
 * current tree node: one creates a folder for its entity, the other selects a folder by a
 * dot-joined chain of resource ids.
 */
package com.prilaro.apps.sosa;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.IObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeActionForm;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.tree.TreeUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class SoxSelectFolderLoaderAction extends ObjectFolderTreeLoaderAction {

    public SoxSelectFolderLoaderAction() {
        super();
    }


    /**
     * The order of steps matters here. The object type name is set on the form before
     * createActionFormList runs, because getRootFolderPath reads it from the form. The resolved
     * parent folder id is written back so the form carries whichever source supplied it.
     */
    protected void doLoad ( AbstractActionForm form, ActionErrors errors, ComponentContext context,
                            HttpServletRequest request, HttpServletResponse response,
                            ServletContext servletContext )
            throws Exception {

        TreeNodeListActionForm actionForm = (TreeNodeListActionForm) form;

        // Get page parameters
        PageParameters parameters = actionForm.getParameters();
        // Parameters already on the form are reused; only a form without them takes them from the
        // tile context and request.
        if ( parameters == null ) {
            parameters = getParameters( context, request );
            actionForm.setParameters( parameters );
        }

        // Set the object type name
        String objectTypeName = PageParameterUtil.getPrimaryTypeName( parameters );
        actionForm.setObjectTypeName( objectTypeName );

        TreeContext treeContext = HttpContext.getTreeContext( request );

        // Get id of parent folder from the form
        ResourceId parentFolderId = StringUtil.stringToResourceId( actionForm.getParentFolderId() );
        // When the form holds no parent folder id, the folder id carried on the request is used
        // instead.
        if ( parentFolderId == null ) {
            // The id's not there, get the parent id from the request
            parentFolderId = RequestUtil.getFolderId( request );
        }
        actionForm.setParentFolderId( StringUtil.objectIdToString( parentFolderId ) );

        // Get the 'setFileId' attribute from the tile context
        String setFileId = (String) context.getAttribute( "setFileId" );
        // Any non-empty setFileId attribute other than the FALSE constant copies the page's
        // primary object id into the form's file id.
        if ( StringUtil.isGood( setFileId ) && !setFileId.equals( StringConstants.FALSE ) ) {
            String primaryResourceId = String.valueOf( PageParameterUtil.getPrimaryObjectId( parameters ) );
            actionForm.setFileId( primaryResourceId );
        }

        // Determine the parent folder path
        Resource parentResource = SosaClient.getResource( parentFolderId, SosaClient.getReportingPeriodSelection( request ), request );

        // Create the folder tree
        List<TreeNodeActionForm> actionForms = createActionFormList( parentResource.getFullPath(), treeContext, errors, context, request, servletContext );
        actionForm.setTreeNodeActionForms( actionForms );

        // Define the list heading
        List columnHeadings = defineColumnHeadings( "Folder", context, request, servletContext );
        actionForm.setColumnHeadings( columnHeadings );

        // The selection is cleared first, so it stays empty when the form has no folder id or no
        // node matches it.
        actionForm.setSelectedNodes( new String [] { } );

        if ( StringUtil.isGood( actionForm.getFolderId() ) ) {
            // Select the navigated-to folder
            ResourceId folderId = StringUtil.stringToResourceId( actionForm.getFolderId() );
            // The id is parsed and turned back into text so it compares equal to the ids in
            // findSelectedNodeIdInForms, which are normalised the same way. The matching node id,
            // not the resource id, becomes the selection.
            String foundId = findSelectedNodeIdInForms( actionForms, folderId.toString() );
            String [] selectedResources = { foundId };
            if ( StringUtil.isGood( selectedResources ) ) {
                actionForm.setSelectedNodes( selectedResources );
            }
        }
    }

    // method for finding selectedNodeID from actionForm List
    protected String findSelectedNodeIdInForms ( List<TreeNodeActionForm> treeNodeActionForms, String resourceId )
            throws Exception {
        // Linear scan in list order. The first form whose resource id matches the given string
        // wins, and null is returned when none does.
        int treeNodeActionFormSize = treeNodeActionForms.size();
        for ( int i = 0; i < treeNodeActionFormSize; i++ ) {
            TreeNodeActionForm nextForm = treeNodeActionForms.get( i );
            String nextFormNodeId = nextForm.getNodeId();
            String tempId = nextForm.getResourceId();
            if ( resourceId.equals( String.valueOf( StringUtil.stringToResourceId( tempId ) ) ) ) {
                return (nextFormNodeId);
            }
        }
        return null;
    }


    /**
     * Used for every folder node built here. The node is typed "Folder", has no parent object, and
     * uses the tree context's nodes. It is pinned open and cannot collapse, so the whole branch
     * stays visible.
     */
    protected TreeNodeActionForm createActionForm ( ResourceFull resource, int levelIndex, int indentInterval, TreeContext treeContext,
                                                    ActionErrors errors, ComponentContext context,
                                                    HttpServletRequest request, ServletContext servletContext )
            throws Exception {
        // Creates a folder as the resource node
        TreeNodeActionForm actionForm = createTreeNodeActionForm( resource, null, "Folder", levelIndex, indentInterval, treeContext.getNodes(), treeContext, errors, context, request, servletContext );
        actionForm.setCanCollapse( false );
        actionForm.setCollapsed( false );

        return actionForm;
    }

    /**
     * Lists the folder's contents as of the reporting period and keeps only what getFolders
     * returns.
     */
    protected List loadFiles ( ResourceId folderId, ComponentContext context, HttpServletRequest request, ServletContext servletContext )
            throws Exception {
        //Doesn't really return files - it returns folders
        List resources = SosaClient.getResourceViews( folderId, SosaClient.getReportingPeriodSelection( request ), request );
        return getFolders( resources );
    }
    /**
     * Returns the root folder path unchanged when the current tree node does not hold a
     * ResourceSummary. Otherwise it appends the entity path that SosaClient derives from that
     * summary, asks SosaClient to create that folder, and returns the combined path.
     * parentObjectTypeName is only checked for being non-empty.
     */
    protected String createParentFolder ( String objectTypeName, String parentObjectTypeName, ActionErrors errors,
                                          ComponentContext context, HttpServletRequest request, ServletContext servletContext )
            throws Exception {

        if ( !StringUtil.isGood( objectTypeName ) ) {
            throw new IllegalArgumentException( "bogus object type" );
        }
        if ( !StringUtil.isGood( parentObjectTypeName ) ) {
            throw new IllegalArgumentException( "bogus parent object type" );
        }

        // Get the name of the root folder for the object type
        String rootPath = getRootFolderPath( context, request, servletContext );

        // Get the current entity
        TreeContext treeContext = HttpContext.getTreeContext( request );
        IObjectTreeNode treeNode = (IObjectTreeNode) treeContext.getCurrentTreeNode();
        AbstractObject object = treeNode.getObject();
        if ( !(object instanceof ResourceSummary) ) {
            return rootPath;
        }

        // Get the path and create a folder for the entity
        ResourceSummary targetSummary = (ResourceSummary) object;
        String targetPath = SosaClient.createEntityPath( targetSummary, request );
        // No separator is inserted, so with root "/Root" an entity path "/E1" gives "/Root/E1".
        String newPath = rootPath + targetPath;

        ResourceSummary folder = null;
        folder = SosaClient.createFolder( newPath, request );
        return newPath;
    }

    /**
     * Example: current node path "n", root "/Root" and parent folder "/Root/a/b". If parsePath
     * yields a and b, and their folders have ids 5 and 7, the selection becomes "n.5.7".
     */
    protected void selectParentFolder ( TreeNodeListActionForm actionForm, String parentFolderPath, ActionErrors errors,
                                        ComponentContext context, HttpServletRequest request, ServletContext servletContext )
            throws Exception {
        String rootPath = getRootFolderPath( context, request, servletContext );
        // The root path text is removed so that only the folders below it are resolved to ids.
        String path = StringUtil.replace( parentFolderPath, rootPath, "" );
        TreeContext treeContext = HttpContext.getTreeContext( request );
        String nodePath = treeContext.getCurrentNodePath();
        nodePath += "." + createResourceIdPath( path, rootPath, errors, context, request );
        String [] selections = new String[1];
        selections[0] = nodePath;
        actionForm.setSelectedNodes( selections );
    }

    /**
     * Walks the names cumulatively, rebuilding each folder's full path from rootPath, looking up
     * its summary and joining the ids with dots. An empty name list gives an empty string.
     */
    protected String createResourceIdPath ( String path, String rootPath, ActionErrors errors,
                                            ComponentContext context, HttpServletRequest request )
            throws Exception {
        List<String> resourceNames = StringUtil.parsePath( path );
        String filePath = rootPath;
        String nodePath = "";
        for (int i = 0; i < resourceNames.size(); i++) {
            String name = resourceNames.get( i );
            filePath += "/" + name;
            ResourceSummary resource = SosaClient.getSummary( filePath, request );
            nodePath += StringUtil.objectIdToString( resource.getResourceId() );
            if ( i < resourceNames.size() - 1 ) {
                nodePath += ".";
            }
        }
        return nodePath;
    }

    /**
     * Folder names come from removing the root path text from fullPath and splitting what remains.
     * When there are no names, or scope-to-entity is off, the other createActionForms overload
     * builds the tree from a null folder id.
     */
    protected List<TreeNodeActionForm> createActionFormList ( String fullPath, TreeContext treeContext,
                                                              ActionErrors errors, ComponentContext componentContext,
                                                              HttpServletRequest request, ServletContext servletContext )
            throws Exception {
        int indent = getIndentInterval( componentContext, request );

        String rootPath = getRootFolderPath( componentContext, request, servletContext );

        String path = StringUtil.replace( fullPath, rootPath, "" );

        List<String> folderNames = StringUtil.parsePath( path );
        List<TreeNodeActionForm> actionForms = new ArrayList<TreeNodeActionForm>();
        int levelIndex = 0;

        // Make the tree start at the root level by default.
        // If the folder selection scope setting is scope-to-entity, only the branch of the
        //  tree under the root of the current object type level will be displayed
        boolean scopeToEntity = SOXConfiguration.getFolderSelectionScopeSetting( request );
        if ( folderNames.size() > 0 && scopeToEntity ) {
            // Start the tree at the root of the object type, and build the branch that represents
            // the path to the current object
            String currentPath = rootPath;
            // The level 0 call starts at rootPath, and each deeper call appends one folder name.
            actionForms = createActionForms( currentPath, folderNames, levelIndex, indent, treeContext, errors, componentContext, request, servletContext );
        } else {
            actionForms = createActionForms( null, levelIndex, indent, treeContext, errors, componentContext, request, servletContext );
        }

        return (actionForms);
    }


    /**
     * Builds nodes recursively, parents before children. Example with folderNames [a, b]: level 0
     * adds the root, level 1 adds rootPath/a and level 2 adds rootPath/a/b. Level 3 exceeds the
     * two names, so the ResourceId overload adds b's contents, giving root, a, b, then b's
     * children in that order. On the level 0 call, currentPath must be the root path.
     */
    protected List<TreeNodeActionForm> createActionForms ( String currentPath, List<String> folderNames, int levelIndex,
                                                           int indent, TreeContext treeContext, ActionErrors errors,
                                                           ComponentContext componentContext, HttpServletRequest request,
                                                           ServletContext servletContext )
            throws Exception {
        List<TreeNodeActionForm> actionForms = new ArrayList<TreeNodeActionForm>();

        if ( levelIndex > 0 ) {
            String folderName = folderNames.get( levelIndex - 1 );
            currentPath += "/" + folderName;
        }

        Resource resource = null;
        TreeNodeActionForm nodeActionForm = null;

        RepositoryService repositoryService = HttpContext.getRepositoryService( request );
        // Each level is looked up by its accumulated path and then read as a summary object
        // through the request's session.
        ResourceId resourceId = repositoryService.getResourceId( currentPath );

        resource = ObjectUtil.getSummaryObject( resourceId, null, null, true, HttpContext.getOpenpagesSession( request ) );

        nodeActionForm = createActionForm( ResourceUtil.getResourceFull( resource ), levelIndex, indent, treeContext, errors, componentContext, request, servletContext );

        // Only the root node is renamed, to the object type's folder alias with one leading slash
        // removed, instead of the repository folder name.
        if ( levelIndex == 0 ) {
            String objectTypeName = getObjectTypeName( componentContext, servletContext, request );
            String nodeName = SOXUtil.getFolderAlias( objectTypeName, request );
            if ( StringUtil.isGood( nodeName ) && nodeName.startsWith( "/" ) ) {
                nodeName = nodeName.substring( 1, nodeName.length() );
            }
            nodeActionForm.setName( nodeName );
        }
        actionForms.add( nodeActionForm );

        List<TreeNodeActionForm> childActionForms = new ArrayList<TreeNodeActionForm>();

        levelIndex++;
        if ( levelIndex <= folderNames.size() ) {
            // Each deeper level gets its own tree context, built from the same start and nodes
            // plus this level's resource and node name.
            TreeContext childContext = TreeUtil.createTreeContext( treeContext.getStart(), treeContext.getNodes(), getNodeName( resource, levelIndex, componentContext, request ), resource );
            childActionForms = createActionForms( currentPath, folderNames, levelIndex, indent, childContext, errors, componentContext, request, servletContext );
            actionForms.addAll( childActionForms );
        } else {
            // Past the last name, the deepest folder's children come from the ResourceId overload
            // using the current context.
            childActionForms = createActionForms( resource.getResourceId(), levelIndex, indent, treeContext, errors, componentContext, request, servletContext );
            actionForms.addAll( childActionForms );
        }

        return (actionForms);
    }

    /**
     * Reads the object type name from the action form found for this context and request, so it
     * relies on doLoad having set that name. The root path then comes from that type's metadata in
     * MetadataCache.
     */
    protected String getRootFolderPath ( ComponentContext context, HttpServletRequest request, ServletContext servletContext )
            throws Exception {
        AbstractActionForm actionForm = findActionForm( context, request );
        String objectTypeName = actionForm.getObjectTypeName();

        ContentType objectType = MetadataCache.getContentType( objectTypeName );
        String rootPath = objectType.getRootFolderPath();

        return (rootPath);
    }


}

package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.tree.AbstractObjectTreeLoaderAction;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * ResourceTreeLoaderAction populates a tree of
 * resource folders, starting at the root folder.
 */
public class ResourceTreeLoaderAction
        extends AbstractObjectTreeLoaderAction {



	/**
	 * The tree always has exactly one top-level node: the folder at path "/", wrapped in a
	 * ResourceFull with an empty child list.
	 */
	protected List loadTopLevelObjects(ComponentContext context,
    								   HttpServletRequest request,
								       ServletContext servletContext)
    throws Exception {
		ResourceSummary rootFolder = ResourceClient.getSummary("/", request);
		ResourceFull fullResource = new ResourceFull(rootFolder, new ArrayList<>());
		List files = new ArrayList<>();
		files.add(fullResource);
		return files;
	}

	/**
	 * Only folders become child nodes; files returned for the parent are skipped. The parent must
	 * be a ResourceSummary, or the cast throws. An empty folder yields an empty list.
	 */
	protected List loadChildren(AbstractObject parentObj,
								ComponentContext context,
								HttpServletRequest request,
								ServletContext servletContext)
		throws Exception
	{
		ResourceSummary parentSummary = (ResourceSummary) parentObj;
		ResourceId folderId = parentSummary.getResourceId();
		List files = ResourceClient.getResources(folderId, request);
		List fullResources = new ArrayList<>();
		for (int i = 0; i < files.size(); i++) {
			ResourceSummary resource = (ResourceSummary)files.get(i);
			if (!resource.getIsFolder()) {
				continue;
			}
			// Each folder is wrapped with an empty child list; its own children are not fetched
			// here.
			ResourceFull fullResource = new ResourceFull(resource, new ArrayList<ResourceFull>());
			fullResources.add(fullResource);

		}
		return fullResources;
	}

	
	    /**
	     * overrides AbstractObjectTreeLoaderAction.createColumnHeadings()
	     * returning an empty list of headings
	     */
	    protected List createColumnHeadings(ComponentContext context,
		                                        HttpServletRequest request,
		                                        ServletContext servletContext)
	            throws Exception
	    {
		// No column headings, so the tree shows no header row.
		List<String> headings = new ArrayList<>();
		return headings;
	    }


    /**
     * Always returns an empty list, so rows carry no extra element forms.
     */
    protected List createRowElementActionForms(AbstractObject object,
                                               ComponentContext componentContext,
                                               HttpServletRequest request,
                                               ServletContext servletContext)
                    throws Exception
    {
    	ResourceFull resource = (ResourceFull) object;
    	List elements = new ArrayList<>();
        // this implementation leaves list empty

    	return elements;
    }


	/**
	 * Returns the object name to be used
	 * as the display name.
	 *
	 * @param object AbstractObject
	 * @return String display name
	 * @throws Exception
	 */
	protected String getDisplayName(AbstractObject object,
	                                ComponentContext componentContext,
	                                HttpServletRequest request)
					throws Exception
	{
		ResourceSummary resourceSummary = (ResourceSummary)object;

		return resourceSummary.getName();

	}

    /**
     * Returns "folder" for folders and "file" otherwise
     * as the node type name.
     *
     * @return String type name
     */
    protected String getNodeTypeName(AbstractObject object,
                                     int nodeLevelIndex,
                                     ComponentContext context,
                                     HttpServletRequest request)
    {
        ResourceSummary resource = (ResourceSummary)object;
        String nodeTypeName = "file";
        // Folders are typed "folder"; anything else is typed "file".
        if (resource.getIsFolder()) {
        	nodeTypeName = "folder";
        }

        return nodeTypeName;
    }

	/**
	 * Returns the list of icons to be used
	 * in the tree picklist
	 * override with object specific icons
	 *
	 * @param object AbstractObject
	 * @return List of icon paths
	 *
	 * @exception Exception
	 */
	protected List getIcons(AbstractObject object,
	                        ComponentContext componentContext,
	                        HttpServletRequest request)
					throws Exception {

        ResourceSummary resource = (ResourceSummary)object;
        List<String> icons = new ArrayList<String>();
        // One icon per node, chosen only by whether the resource is a folder.
        String icon = "/images/icon-file.gif";
        if (resource.getIsFolder()) {
            icon = "/images/icon-folder.gif";
        }
        icons.add(icon);
        return icons;

	}

	/**
	 * Overrides with return false
	 *
	 * @param object AbstractObject
	 * @param componentContext ComponentContext
	 * @param request HttpServletRequest
	 * @return boolean indicating whether the checkbox control
	 * should be displayed
	 */
	protected boolean hasCheckbox( AbstractObject object,
								   ComponentContext componentContext,
								   HttpServletRequest request) {
		// No node in this tree ever shows a checkbox.
		return false;
	}


	protected boolean getCanCollapse(AbstractObject object,
	                                 ComponentContext componentContext,
	                                 HttpServletRequest request)
					throws Exception {
        ResourceSummary resource = (ResourceSummary)object;
        boolean canCollapse = false;
        // Only folders can be collapsed; all other nodes return false.
        if (resource.getIsFolder()) {
            canCollapse = true;
        }
        return canCollapse;
	}

	/**
	 * Returns whether the name of the object is linked;
	 * folder names are not linked.
	 *
	 * @param object AbstractObject
	 * @param componentContext ComponentContext
	 * @param request HttpServletRequest
	 * @return boolean indicating whether the name field
	 *         should be displayed as a link
	 */
	protected boolean isNameLinked(AbstractObject object,
	                               ComponentContext componentContext,
	                               HttpServletRequest request)
    {
        ResourceSummary resource = (ResourceSummary)object;
        boolean isLinked = true;
        if (resource.getIsFolder()) {
            isLinked = false;
        }
        return isLinked;
	}

}

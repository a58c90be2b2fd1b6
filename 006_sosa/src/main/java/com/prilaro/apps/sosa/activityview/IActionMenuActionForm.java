package com.prilaro.apps.sosa.activityview;

import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.sdk.repository.ResourceId;

import java.util.List;

/**
 * Abstraction of the ActionForm supporting an AJAX dynamic menu instance; in other words this interface is
 * implemented by any form which can support a dynamic menu.
 */
public interface IActionMenuActionForm {

    /**
     * Get the list of MenuItemStruct objects for the menu items on the action menu.
     * @return a list of MenuItemStruct objects to display on the action menu
     */
    public List<ActionMenuLoaderAction.MenuItemStruct> getActionMenuItemList();

    /**
     * Set the list of MenuItemStruct objects for the menu items on the action menu
     * @param actionMenuItemList the menu data list
     */
    public void setActionMenuItemList(List<ActionMenuLoaderAction.MenuItemStruct> actionMenuItemList);

    /**
     * Get the current context for the action menu for the selected object.
     * @return the current context
     */
    public String getActionMenuContext();

    /**
     * Set the current context for the action menu.
     * @param actionMenuContext a string the current context
     */
    public void setActionMenuContext(String actionMenuContext);

    /**
     * Set the file id.  Null if not file object.
     * @param fileId            file id
     */
    public void setFileId(String fileId);

    /**
     * Get the file if this is a file object.  Null if not file object.
     * @return file id if this is a file object
     */
    public String getFileId();

    /**
     *  Determine whether the action menu shows for a given object type depends on which list view
     *  the form was invoked.  Return the objectId of the parent object we should display actions for.
     *
     * @return ResourceId the ID for which we should compute the actions for
     */
    public ResourceId getParentResourceId();

    /**
     * Get the object type name, used for refreshing the page
     * @return the string representing the object type
     */
    public String getObjectTypeName();

    /**
     * Set the object type name.
     *
     * @param objectTypeName object type name
     */
    public void setObjectTypeName(String objectTypeName);
    /**
     * Get the object type name of the parent object of the current view
     * @return the string representing the parent object type
     */
    public String getParentObjectTypeName();

    /**
     * Get the content type id of the object
     * @return the content type id
     */
    public String getContentTypeId();

    /**
     * Set the content type id of the object
     * @param contentTypeId a string representing the content type id
     *
     */
    public void setContentTypeId(String contentTypeId);

    /**
     * Returns the page parameters the form was loaded with. Action menu code can read the primary
     * and context object type names and ids from these. No setter is declared here, so each
     * implementing form decides how the parameters are filled.
     */
    public PageParameters getParameters();
}

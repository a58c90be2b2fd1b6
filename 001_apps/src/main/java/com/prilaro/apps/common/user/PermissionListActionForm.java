package com.prilaro.apps.common.user;

import java.util.ArrayList;

/**
 * This class acts as Struts form bean for a list of permissions.
 */
public class PermissionListActionForm extends AbstractActorActionForm {

    /**
     * the list of permissions.
     */
    private ArrayList _permissionActionForms = new ArrayList();

    public static String KEY = "PermissionListActionForm";

    /**
     * _selectedPermissions holds the permissions the user selects.
     */
    private String[] _selectedPermissions = new String[0];

    /**
     * This method sets the permission actionforms contained within this object.
     *
     * @param permissionActionForms permission actionforms.
     */
    public void setPermissionActionForms(ArrayList permissionActionForms) {
        _permissionActionForms = permissionActionForms;
    }

    /**
     * This method returns all the permission actionforms contained within this
     * actionform.
     *
     * @return the permission actionforms.
     */
    public ArrayList getPermissionActionForms() {
        return _permissionActionForms;
    }

    /**
     * @return Returns the selectedPermissions.
     */
    public String[] getSelectedPermissions() {
        return _selectedPermissions;
    }

    /**
     * @param permissions The selectedPermissions to set.
     */
    public void setSelectedPermissions(String[] permissions) {
        _selectedPermissions = permissions;
    }

    /**
     * Clears the contents of _selectedPermissions and _permissionActionForms.
     */
    public void clear() {
        super.clear();

        _permissionActionForms = new ArrayList();

        _selectedPermissions = new String[0];
    }
}

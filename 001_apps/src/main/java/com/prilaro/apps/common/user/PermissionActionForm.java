package com.prilaro.apps.common.user;

import com.prilaro.sdk.security.ApplicationPermission;

/**
 * Form data for a single application permission.
 */
public class PermissionActionForm extends AbstractActorActionForm {

    private ApplicationPermission _permission = new ApplicationPermission();

    private int _indent = 0;

    public static final String KEY = "PermissionActionForm";

    /**
     * @return Returns the permission.
     */
    public ApplicationPermission getPermission() {
        return _permission;
    }

    /**
     * @param permission The permission to set.
     */
    public void setPermission(ApplicationPermission permission) {
        _permission = permission;
    }

    /**
     * @return Returns the indent.
     */
    public int getIndent() {
        return _indent;
    }

    /**
     * @param indent The indent to set.
     */
    public void setIndent(int indent) {
        _indent = indent;
    }

    /**
     * Clears the contents of _permission and _indent.
     */
    public void clear() {

        _permission = new ApplicationPermission();

        _indent = 0;
    }
}

/*
 * Form bean for one ACL row of a role template. It holds a root folder id, an object type name,
 * four access settings kept as strings and a RoleTemplateAcl object. clear resets the form to its
 * starting state.
 */
package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.security.role.RoleTemplateAcl;

public class RoleTemplateACLActionForm
    extends AbstractActionForm
{

    /**
     * The root folder id and the access settings stay null until they are set.
     */
    private String _rootFolderId;
    private String _objectTypeName;
    private String _readAccess;
    private String _writeAccess;
    private String _associateAccess;
    private String _deleteAccess;
    /**
     * Starts as an empty ACL object, so the getter returns non-null until a caller sets null.
     */
    private RoleTemplateAcl _roleTemplateAcl = new RoleTemplateAcl();

    /**
     * The package-private constructor lets only classes in this package create these forms.
     */
    RoleTemplateACLActionForm()
    {
    }

    public String getDeleteAccess() {
        return _deleteAccess;
    }


    public void setDeleteAccess(String deleteAccess) {
        this._deleteAccess = deleteAccess;
    }


    public String getRootFolderId() {
        return _rootFolderId;
    }


    public void setRootFolderId(String rootFolderId) {
        this._rootFolderId = rootFolderId;
    }


    public String getReadAccess() {
        return _readAccess;
    }


    public void setReadAccess(String readAccess) {
        this._readAccess = readAccess;
    }


    public String getAssociateAccess() {
        return _associateAccess;
    }


    public void setAssociateAccess(String associateAccess) {
        this._associateAccess = associateAccess;
    }


    public String getWriteAccess() {
        return _writeAccess;
    }


    public void setWriteAccess(String writeAccess) {
        this._writeAccess = writeAccess;
    }

    public String getObjectTypeName() {
        return _objectTypeName;
    }


    public void setObjectTypeName(String typeName) {
        _objectTypeName = typeName;
    }

    public RoleTemplateAcl getRoleTemplateAcl() {
        return _roleTemplateAcl;
    }


    public void setRoleTemplateAcl(RoleTemplateAcl roleTemplateAcl) {
        _roleTemplateAcl = roleTemplateAcl;
    }

    /**
     * Resets the base form first, then this form's own fields.
     */
    public void clear()
    {
        super.clear();
        _rootFolderId = null;
        _readAccess = null;
        _writeAccess = null;
        _associateAccess = null;
        _deleteAccess = null;
        // A new ACL object replaces the old one, so no state carries over after clear.
        _roleTemplateAcl = new RoleTemplateAcl();
    }

}

package com.prilaro.apps.common.user;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * The form for group admin acl actions.
 */
public class GroupAdminACLActionForm extends AbstractActorActionForm
{
	// Available permissions
    /** Name of the user */
    private String _actorName = "";
    /** Acl id */
    private String _actorACLId = "";
    /** Manage permission */   
    private String _manageAccess = "";
    /** Lock permission */       
    private String _lockActorsAccess = "";
    /** UnLock permission */          
    private String _unLockActorsAccess = "";
    /** Reset password permission */
    private String _resetPasswordsAccess = "";
    /** Assign roles permission */
    private String _assignRolesAccess = "";
    /** Browse permission */
    private String _browseActorsAccess = String.valueOf(3);
    
    /**
     * The assigned permissions.
     */
    private List<String> _assignedPermissions = new ArrayList<String>();
    
    

	/**
     * @return _assignRolesAccess
     */
    public String getAssignRolesAccess()
    {
        return _assignRolesAccess;
    }
    /**
     * @param assignRolesAccess assignRolesAccess to set
     */
    public void
    setAssignRolesAccess(String assignRolesAccess)
    {
        this._assignRolesAccess = assignRolesAccess;
    }
    /**
     * @return _lockActorsAccess
     */
    public String getLockActorsAccess()
    {
        return _lockActorsAccess;
    }
    /**
     * @param lockActorsAccess lockActorsAccess to set
     */
    public void
    setLockActorsAccess(String lockActorsAccess)
    {
        this._lockActorsAccess = lockActorsAccess;
    }
    /**
     * @return _manageAccess
     */
    public String getManageAccess()
    {
        return _manageAccess;
    }
    /**
     * @param manageAccess manageAccess to set
     */
    public void
    setManageAccess(String manageAccess)
    {
        this._manageAccess = manageAccess;
    }
   
    /**
     * @return _resetPasswordsAccess
     */
    public String getResetPasswordsAccess()
    {
        return _resetPasswordsAccess;
    }
    /**
     * @param resetPasswordsAccess resetPasswordsAccess to set
     */
    public void
    setResetPasswordsAccess(String resetPasswordsAccess)
    {
        this._resetPasswordsAccess = resetPasswordsAccess;
    }
    /**
     * @return _unLockActorsAccess
     */
    public String getUnLockActorsAccess()
    {
        return _unLockActorsAccess;
    }
    /**
     * @param unLockActorsAccess unLockActorsAccess to set
     */
    public void
    setUnLockActorsAccess(String unLockActorsAccess)
    {
        this._unLockActorsAccess = unLockActorsAccess;
    }
/**
 * @return _actorName
 */
public String getActorName()
{
    return _actorName;
}
/**
 * @param actorName actorName to set
 */
public void
setActorName(String actorName)
{
    this._actorName = actorName;
}
/**
 * Gets the _actorACLId.
 * @return String  
 */
public String
getActorACLId()
{
    return _actorACLId;
}
/**
 * Sets the _actorACLId.
 * @param actorACLId
 */
public void setActorACLId(String actorACLId)
{
    this._actorACLId = actorACLId;
}
/**
 * Gets the _browseActorsAccess.
 * @return String  
 */
public String
getBrowseActorsAccess()
{
    return _browseActorsAccess;
}
/**
 * Sets the _browseActorsAccess.
 * @param browseActorsAccess
 */
public void setBrowseActorsAccess(String browseActorsAccess)
{
    this._browseActorsAccess = browseActorsAccess;
} 

/**
 * Gets the assignedPermissions.
 * @return List  
 */
public List<String>
getAssignedPermissions()
{
    // This returns the field itself, so changes a caller makes to the list show up in the form.
    return _assignedPermissions;
}
/**
 * Sets the assignedPermissions.
 * @param assignedPermissions
 */
public void
setAssignedPermissions(List<String> assignedPermissions)
{
   this._assignedPermissions = assignedPermissions;
}

    
/**
 * @see com.prilaro.apps.common.AbstractActionForm#clear()
 */
public void clear()
{
    // clear restores the same values as the field initializers: empty strings, browse "3", and a
    // new empty list.
    _actorName = "";
    _actorACLId = "";
    _manageAccess = "";
    _lockActorsAccess = "";
    _unLockActorsAccess = "";
    _resetPasswordsAccess = "";
    _assignRolesAccess = "";
    // Browse is reset to "3" rather than "". A cleared form therefore still grants browse when its
    // permissions are applied.
    _browseActorsAccess = String.valueOf(3);
    _assignedPermissions = new ArrayList<String>();
}
/**
* Validate the properties that have been set from this HTTP request, 
* and return an ActionErrors object that encapsulates any 
* validation errors that have been found.  If no errors are found, 
* return null or an ActionErrors object with no recorded error messages.
*/
public ActionErrors validate(
		ActionMapping mapping,
		HttpServletRequest request)
	{    	
	    // Create errors.
	    ActionErrors errors = new ActionErrors();
	
	// Only "create" mode checks the actor name. Other modes return empty errors, and the
	// permission fields are never validated here.
	if ("create".equals(_mode))
	{
	    // Validate actor name.
	    if (!StringUtil.isGood(_actorName))
	    {
	        // The message argument is the localized label for selecting a user, read from the
	        // request's message resources.
	        ErrorHandler.addError(errors,
	                "com.exception.property.required",
	                RequestUtil.
	                    getMessage(request, "com.admin.acl.select.user"),
	                request);
	    }
	}
	
	return errors;
}

}

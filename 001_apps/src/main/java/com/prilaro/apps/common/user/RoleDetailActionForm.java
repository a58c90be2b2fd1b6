package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.security.role.RoleAssignment;

/**
 * Wraps one role assignment and its status text for display. Both fields start non-null.
 */
public class RoleDetailActionForm extends AbstractActionForm
{
    private RoleAssignment _roleAssignment = new RoleAssignment();
    private String _status = "";
    
   
	/**
	 * @return Returns the _status.
	 */
	public String getStatus() {
		return _status;
	}
	/**
	 * @param status The _status to set.
	 */
	public void setStatus(String status) {
		this._status = status;
	}
	/**
     * @return Returns the _roleAssignment.
     */
    public RoleAssignment getRoleAssignment()
    {
        return _roleAssignment;
    }
    /**
     * @param roleAssignment The _roleAssignment to set.
     */
    public void setRoleAssignment(RoleAssignment roleAssignment)
    {
        _roleAssignment = roleAssignment;
    }

    /**
     * @see com.prilaro.apps.common.AbstractActionForm#clear()
     */
    public void clear()
    {
        // This resets to the same defaults as the field initializers, so a reused form carries no
        // status or assignment from an earlier request.
        super.clear();
        _status = "";
        _roleAssignment = new RoleAssignment();
    }
}

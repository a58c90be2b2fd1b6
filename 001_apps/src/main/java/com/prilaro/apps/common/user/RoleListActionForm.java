/*
 * Holds the list of per-role forms shown on a role list page. clear resets the list to a new empty
 * list, so a reused form does not keep rows from an earlier load.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.ArrayList;
import java.util.List;

public class RoleListActionForm extends AbstractActionForm
{
	private List _actionForms = new ArrayList();
	
    /**
     * @return Returns the _actionForms.
     */
    public List getActionForms()
    {
        return _actionForms;
    }
    /**
     * @param forms The _actionForms to set.
     */
    public void setActionForms(List forms)
    {
        _actionForms = forms;
    }
    

	public void clear()
	{
		super.clear();
		_actionForms = new ArrayList();
        
	}
		
}

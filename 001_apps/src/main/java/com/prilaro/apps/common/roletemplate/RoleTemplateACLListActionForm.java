/*
 * Form holding the rows of the role template ACL list and the ids of selected items. Both start
 * empty, and clear resets them to empty.
 */
package com.prilaro.apps.common.roletemplate;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.ArrayList;
import java.util.List;

public class RoleTemplateACLListActionForm
    extends AbstractActionForm
{

    /**
     * Starts as an empty array, not null, so callers can read its length before any selection is
     * made.
     */
    private String[] _selectedItems = new String[0];
    private List<RoleTemplateACLActionForm> _actionForms =
        new ArrayList<RoleTemplateACLActionForm>();


    public List<RoleTemplateACLActionForm> getActionForms()
    {
        return _actionForms;
    }


    public void setActionForms(List<RoleTemplateACLActionForm> actionForms)
    {
        _actionForms = actionForms;
    }

    public String[] getSelectedItems()
    {
        return _selectedItems;
    }

    public void setSelectedItems(String[] items)
    {
         _selectedItems = items;
    }

    /**
     * New empty containers replace the old ones, so lists handed out earlier are not cleared in
     * place.
     */
    public void clear()
    {
        super.clear();
        _actionForms = new ArrayList<RoleTemplateACLActionForm>();
        _selectedItems = new String[0];
    }
}

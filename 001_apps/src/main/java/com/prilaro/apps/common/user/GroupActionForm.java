package com.prilaro.apps.common.user;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.ValidationUtil;
import com.prilaro.sdk.security.Group;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Provides functionality for actions related to groups.
 */
public final class GroupActionForm extends AbstractActorActionForm
{
    // Fields.

    /** Group backing this action form. */
    private Group _group = new Group();

   /**
    * Used to hold the selected values out of a multi-select component.
    */
    private String[] _selectedGroups = new String[] {};

    /**
     * This is the constant that defines the items in the request.
     */    
    public static final String KEY = "GroupActionForm";

    // Property access.

    /**
     * Accessor method. 
     *
     * @return the _group.  
     */
    public Group getGroup()
    {
        return _group;
    }

    /**
     * Accessor method. 
     *
     * @param group the group to set.  
     */
    public void setGroup(Group group)
    {
        _group = group;
    }

    /**
     * Gets the _selectedGroups.
     *
     * @return String[] The _selectedGroups.
     */
    public String[] getSelectedGroups()
    {
        return _selectedGroups;
    }
    /**
     * Sets the _selectedGroups.
     *
     * @param groups   The array of _selectedGroups to set.
     */
    public void setSelectedGroups(String[] groups)
    {
        this._selectedGroups = groups;
    }


    /**
     * @see com.prilaro.apps.common.AbstractActionForm#clear()
     */
    public void clear()
    {
        // Both fields are reset to fresh empty objects rather than null, so the getters return
        // non-null values right after clear.
        _group = new Group();
        _selectedGroups = new String[] {};    
    }
    
    /**
     * Validate the properties that have been set from this HTTP request, 
     * and return an ActionErrors object that encapsulates any 
     * validation errors that have been found.  If no errors are found, 
     * return null or an ActionErrors object with no recorded error messages.
     */
    public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request)
    {    	
        // Create errors.
        ActionErrors errors = new ActionErrors();

        // Only "create" mode is validated. Every other mode returns an empty ActionErrors, never
        // null.
        if ("create"    . equals(_mode))
        {
            // Validate group name.
            int groupNameMaxLength
                    = Integer. parseInt("256");
            // Names may be at most 256 characters, as judged by ValidationUtil.isValidLength.
            String groupName = _group.getName();
            
            // A name rejected by isGood, or made only of whitespace, gets -218. Otherwise the
            // checks run in order (length, reserved, valid), and only the first failure is
            // recorded.
            if(StringUtil.isGood(groupName) && 
            		!StringUtil.containsOnlyWhitespace(groupName))
            {
                if (!ValidationUtil.isValidLength(groupName,groupNameMaxLength))
                {
                	// The limit is passed as text, for example "256", to fill the -219 message.
                	String maxLength = String.valueOf(groupNameMaxLength);
                   	ErrorHandler.handleError(
                    		-219, errors, false, maxLength, request);
                }
                else if (ValidationUtil.isActorNameReserved(groupName))
                {
                	// The rejected name itself is the message argument for -5014.
                	ErrorHandler.handleError(
                    		-5014, errors, false,
                    		new Object[] {groupName}, request);
                }
                else if (!ValidationUtil.isActorNameValid(groupName))
                {
                	ErrorHandler.handleError(
                    		-220, errors, request);
                }
            }
            else
            {
            	ErrorHandler.handleError(
                		-218, errors, request);
            }
        }
        return errors;
    }
}

/*
 * Holds the user id, group id, link parameters, selected actor ids and status shared by the user
 * and group forms; every field starts empty and clear restores those same defaults.
 */
package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.HashMap;

/**
 * ActionForm subclass for creating/modifing users and groups
 *
 */
public abstract class AbstractActorActionForm extends AbstractActionForm {
    private String _userId = "";
    private String _groupId = "";
    /**
     * setLinkParams stores the caller's map by reference, so later changes made through either
     * reference are seen by both.
     */
    private HashMap _linkMap = new HashMap();
    private String[] _selectedActors = new String[0];
    private String _status = "";

    public String getUserId()
    {
        return _userId;
    }

    public void setUserId(String userId)
    {
        _userId = userId;
    }

    public String getGroupId()
    {
        return _groupId;
    }

    public void setGroupId(String groupId)
    {
        _groupId = groupId;
    }

    public void setLinkParams(HashMap linkMap)
    {
        _linkMap = linkMap;
    }

    public HashMap getLinkParams()
    {
        return _linkMap;
    }

    public String[] getSelectedActors()
    {
        return _selectedActors;
    }

    public void setSelectedActors(String[] stringIds)
    {
        _selectedActors = stringIds;
    }
    
    public String getStatus()
    {
        return _status;
    }

    public void setStatus(String status)
    {
        _status = status;
    }
    
    /**
     * Assigns a new map and array instead of emptying the old ones, so a map or array handed out
     * earlier by a getter keeps its contents.
     */
    public void clear()
    {
        _userId = "";
        _groupId = "";
        _linkMap = new HashMap();
        _selectedActors = new String[0];
        _status = "";
    }
}

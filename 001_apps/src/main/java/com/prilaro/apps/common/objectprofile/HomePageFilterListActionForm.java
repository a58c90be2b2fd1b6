/*
 * Holds the state shared across the home-page filter list pages: the chosen query id, the profile
 * object type being edited, the name, id and type id of its home-page view, and the row forms for
 * fields outside the view. Every field starts non-null as an empty string, empty list or new
 * object. clear() resets the inherited state and then restores those same starting values.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.filter.FilterListActionForm;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;

import java.util.ArrayList;
import java.util.List;

public class HomePageFilterListActionForm extends FilterListActionForm

{
    /**
     * Carries the view edits until an action sends it to the AdminService. Replacing it through
     * setObjectType drops any unsaved edits.
     */
    private ProfileObjectType _objectType = new ProfileObjectType();

    private String _viewTypeName = "";

    /**
     * Stays zero until the loader's included-table branch sets it, as does _viewId.
     */
    private long _viewTypeId;

    private long _viewId;

    private List _invisibleForms = new ArrayList();

    private String _queryId = "";

    private HomePageListActionForm _homePageListActionForm = new HomePageListActionForm();

    public String getQueryId()
    {
        return _queryId;
    }

    public void setQueryId(String queryId)
    {
        _queryId = queryId;
    }

    public String getViewTypeName()
    {
        return _viewTypeName;
    }

    public void setViewTypeName(String viewTypeName)
    {
        _viewTypeName = viewTypeName;
    }

    public List getInvisibleForms()
    {
        return _invisibleForms;
    }

    public void setInvisibleForms(List invisibleForms)
    {
        _invisibleForms = invisibleForms;
    }

    public long getViewTypeId()
    {
        return _viewTypeId;
    }

    public void setViewTypeId(long viewTypeId)
    {
        _viewTypeId = viewTypeId;
    }

    public long getViewId()
    {
        return _viewId;
    }

    public void setViewId(long viewId)
    {
        _viewId = viewId;
    }

    public ProfileObjectType getObjectType()
    {
        return _objectType;
    }

    public void setObjectType(ProfileObjectType type)
    {
        _objectType = type;
    }
    
    public HomePageListActionForm getHomePageListActionForm()
    {
        return _homePageListActionForm;
    }

    public void setHomePageListActionForm(HomePageListActionForm homePageListActionForm)
    {
        _homePageListActionForm = homePageListActionForm;
    }
    
    @Override
    public void clear()
    {
        super.clear();       
        _invisibleForms = new ArrayList();
        _viewTypeName = "";
        _viewId = 0;
        _viewTypeId = 0;
        _queryId = "";
        _objectType = new ProfileObjectType();
        _homePageListActionForm = new HomePageListActionForm();
    }
}

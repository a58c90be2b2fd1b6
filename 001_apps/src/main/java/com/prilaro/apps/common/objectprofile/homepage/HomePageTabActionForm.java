package com.prilaro.apps.common.objectprofile.homepage;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.aurora.webapp.common.LabelValueBean;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileResourceAssociationId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Holds one home page tab row; its association id is what HomePageTabAction uses to match a form
 * to a stored tab.
 */
@SuppressWarnings("serial")
public class HomePageTabActionForm extends AbstractActionForm
{
    private String _tabName = "";
    private String _status = "";
    private boolean _isTabEnabled = false;
    /**
     * Held as text. sortTabOrder reads new orders from request parameters, not from this field.
     */
    private String _tabOrder = "";
    private String _description = "";
    /**
     * sortTabOrder matches this against each tab's association id using equals.
     */
    private ObjectProfileResourceAssociationId _resourceAssociationId = null;
    private ObjectProfileId _objectProfileId = null;
    private List<LabelValueBean> _possibleTabs = new ArrayList<LabelValueBean>();
    private String _selection = "";

    /**
     * Instantiates a new home page tab action form.
     */
    public HomePageTabActionForm()
    {
        super();
    }

    /**
     * Gets the tab name.
     * 
     * @return String for the name of a tab
     */
    public final String getTabName()
    {
        return _tabName;
    }

    /**
     * Sets the tab name.
     * 
     * @param tabName of type String to represent the name for this tab
     */
    public final void setTabName(String tabName)
    {
        _tabName = tabName;
    }

    /**
     * Gets the status.
     * 
     * @return String representing the status of a tab.
     */
    public final String getStatus()
    {
        return _status;
    }

    /**
     * Sets the status.
     * 
     * @param status new status for tab
     */
    public final void setStatus(String status)
    {
        _status = status;
    }

    /**
     * Gets the boolean value indicating whether tab is enabled or not.
     * 
     * @return boolean for tab enabling
     */
    public final boolean getIsTabEnabled()
    {
        return _isTabEnabled;
    }

    /**
     * Sets the boolean value indicating whether tab is enabled or not.
     * 
     * @param isTabEnabled boolean indicating if tab is enabled or not
     */
    public final void setIsTabEnabled(boolean isTabEnabled)
    {
        _isTabEnabled = isTabEnabled;
    }

    /**
     * Gets the ObjectProfileResourceAssociationId for this tab
     * 
     * @return the ObjectProfileResourceAssociationId
     */
    public final ObjectProfileResourceAssociationId getResourceAssociationId()
    {
        return _resourceAssociationId;
    }

    /**
     * Sets the ObjectProfileResourceAssociationId for this tab
     * 
     * @param resourceAssociationId new ObjectProfileResourceAssociationId
     */
    public final void setResourceAssociationId(ObjectProfileResourceAssociationId resourceAssociationId)
    {
        _resourceAssociationId = resourceAssociationId;
    }

    /**
     * Gets the ObjectProfileId
     * 
     * @return ObjectProfileId
     */
    public final ObjectProfileId getObjectProfileId()
    {
        return _objectProfileId;
    }

    /**
     * Sets the ObjectProfileId
     * 
     * @param objectProfileId to set
     */
    public final void setObjectProfileId(ObjectProfileId objectProfileId)
    {
        this._objectProfileId = objectProfileId;
    }

    /**
     * Gets the tab order
     * 
     * @return tabOrder
     */
    public final String getTabOrder()
    {
        return _tabOrder;
    }

    /**
     * Sets the tab order
     * 
     * @param tabOrder the tab order
     */
    public final void setTabOrder(String tabOrder)
    {
        this._tabOrder = tabOrder;
    }

    /**
     * Sets possible tabs.
     * 
     * @param possibleTabs - a list of possible tabs
     */
    public void setPossibleTabs(List<LabelValueBean> possibleTabs)
    {
        this._possibleTabs = possibleTabs;
    }

    /**
     * Gets possible tabs.
     * 
     * @return a list of possible tabs
     */
    public List<LabelValueBean> getPossibleTabs()
    {
        return this._possibleTabs;
    }

    /**
     * Gets a specific tab from an index.
     * 
     * @param index - the index of the tab to retrieve
     */
    public LabelValueBean getPossibleTab(int index)
    {
        // The index must be within 0 to size - 1 of the current list, or the list throws
        // IndexOutOfBoundsException.
        return this._possibleTabs.get(index);
    }

    /**
     * Gets the selection.
     * 
     * @return String representing the selection for this HomePageTabActionForm
     */
    public final String getSelection()
    {
        return _selection;
    }

    /**
     * Sets the selection.
     * 
     * @param selection new selection for an HomePageTabActionForm
     */
    public final void setSelection(String selection)
    {
        this._selection = selection;
    }

    /**
     * Returns the description.
     * 
     * @return object profile description
     */
    public String getDescription()
    {
        return this._description;
    }

    /**
     * Sets the description.
     * 
     * @param description new object profile description
     */
    public void setDescription(String description)
    {
        _description = description;
    }

    /**
     * Clears the values stored on the HomePageTabActionForm
     * 
     */
    @Override
    public void clear()
    {
        super.clear();

        // _tabOrder is not reset here and keeps its value across clear().
        _tabName = "";
        _status = "";
        _isTabEnabled = false;
        _resourceAssociationId = null;
        _objectProfileId = null;
        // A new list is assigned rather than clearing the old one, so a list handed in through
        // setPossibleTabs is left as it was.
        _possibleTabs = new ArrayList<LabelValueBean>();
        _selection = "";
        _description = "";
    }

    /**
     * Validates this action form against the input request.
     * 
     * @param mapping The action mapping used to select
     * @param request The HTTP Request we are processing
     * 
     * @return ActionErrors
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        // Only the superclass checks apply; their errors are copied into a new ActionErrors.
        ActionErrors errors = new ActionErrors();
        errors.add(super.validate(mapping, request));
        return errors;
    }

}

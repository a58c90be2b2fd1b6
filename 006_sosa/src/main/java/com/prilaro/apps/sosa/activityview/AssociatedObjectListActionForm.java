package com.prilaro.apps.sosa.activityview;

import com.prilaro.apps.common.html.SelectOptionWrapper;
import com.prilaro.apps.sosa.SosaListActionForm;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>
 * AssociatedObjectListActionForm holds properties used by the associated object list.
 * </p>
 *
 * <p><code>String : _actionMenuDefinition</code> is the name of the action menu definition.</p>
 *
 * <p><code>String : _loadContext</code> is the load context of the list.</p>
 *
 * <p><code>String : hideAssociationsLabel</code> is the label of the "hide" button.</p>
 *
 * <p><code>String : showAssociationsLabel</code> is the label of the "show" button.</p>
 *
 */
public class AssociatedObjectListActionForm extends SosaListActionForm {
    /**
     * All fields start non-null, so a new form can be rendered without null checks.
     */
    private List<SelectOptionWrapper> _associatedChildObjectTypes = new ArrayList<SelectOptionWrapper>();
    private String _hideAssociationsLabel = "";
    private String _showAssociationsLabel = "";
    private String _selectedChildObjectId = "";
    private String _selectedChildObjectTypeId = "";
    private String _actionMenuDefinition = "";
    private String _loadContext = "";
    private String _associatedObjectUrl = "";
    private boolean _hasCheckboxes = false;

    @Override
    public void clear() {
        // Resets everything except _associatedObjectUrl and _hasCheckboxes, which keep their
        // values across clear().
        super.clear();
        // Assigns a new list, so a list passed to the setter is not emptied.
        _associatedChildObjectTypes = new ArrayList<SelectOptionWrapper>();
        _hideAssociationsLabel = "";
        _showAssociationsLabel = "";
        _selectedChildObjectId = "";
        _selectedChildObjectTypeId = "";
        _actionMenuDefinition = "";
        _loadContext = "";
    }

    public List<SelectOptionWrapper> getAssociatedChildObjectTypes() {
        return _associatedChildObjectTypes;
    }

    /**
     * Sets the associated child object types.
     * @param associatedChildObjectTypes
     */
    public void setAssociatedChildObjectTypes(List<SelectOptionWrapper> associatedChildObjectTypes) {
        // Keeps the caller's list itself rather than a copy.
        this._associatedChildObjectTypes = associatedChildObjectTypes;
    }

    /**
     * Returns the hideAssociationsLabel.
     * @return Returns the hideAssociationsLabel.
     */
    public String getHideAssociationsLabel() {
        return _hideAssociationsLabel;
    }

    /**
     * @param hideAssociationsLabel The hideAssociationsLabel to set.
     */
    public void setHideAssociationsLabel(String hideAssociationsLabel) {
        this._hideAssociationsLabel = hideAssociationsLabel;
    }

    /**
     * Returns the showAssociationsLabel.
     * @return Returns the showAssociationsLabel.
     */
    public String getShowAssociationsLabel() {
        return _showAssociationsLabel;
    }

    /**
     * @param showAssociationsLabel The showAssociationsLabel to set.
     */
    public void setShowAssociationsLabel(String showAssociationsLabel) {
        this._showAssociationsLabel = showAssociationsLabel;
    }

    /**
     * Returns the selectedChildObjectId.
     * @return Returns the selectedChildObjectId.
     */
    public String getSelectedChildObjectId() {
        return _selectedChildObjectId;
    }

    /**
     * Sets the selectedChildObjectId.
     * @param selectedChildObjectId The selectedChildObjectId to set.
     */
    public void setSelectedChildObjectId(String selectedChildObjectId) {
        this._selectedChildObjectId = selectedChildObjectId;
    }

    /**
     * Returns the selectedChildObjectTypeId.
     * @return Returns the selectedChildObjectTypeId.
     */
    public String getSelectedChildObjectTypeId() {
        return _selectedChildObjectTypeId;
    }

    /**
     * Sets the selectedChildObjectTypeId.
     * @param selectedChildObjectTypeId The selectedChildObjectTypeId to set.
     */
    public void setSelectedChildObjectTypeId(String selectedChildObjectTypeId) {
        this._selectedChildObjectTypeId = selectedChildObjectTypeId;
    }

    /**
     * Sets the action menu definition to _actionMenuDefinition.
     * @param actionMenuDefinition action menu definition to set.
     */
    public void setActionMenuDefinition(String actionMenuDefinition) {
        this._actionMenuDefinition = actionMenuDefinition;
    }

    /**
     * Returns the action menu definition.
     * @return Returns the action menu definition.
     */
    public String getActionMenuDefinition() {
        return this._actionMenuDefinition;
    }

    /**
     * Sets load context to _loadContext.
     * @param context load context to set.
     */
    public void setLoadContext(String context) {
        this._loadContext = context;
    }

    /**
     * Returns load context.
     * @return Returns load context.
     */
    public String getLoadContext() {
        return this._loadContext;
    }

    /**
     * JavaBeans derives the property name "hasCheckboxes" from these accessors, and a get-prefixed
     * boolean getter is accepted. Renaming either method changes or breaks that property name for
     * pages that bind to it.
     */
    public void sethasCheckboxes( boolean value ){
        _hasCheckboxes = value;
    }
    public boolean gethasCheckboxes(){
        return _hasCheckboxes;
    }

    /**
     * <p>
     * Maps to the url of the associated object pane.
     * </p>
     *
     * @return
     */
    public String getAssociatedObjectUrl() {
        return _associatedObjectUrl;
    }

    /**
     * The parameter shadows the field, so "this." is required for the assignment to reach the
     * field.
     */
    public void setAssociatedObjectUrl(String _associatedObjectUrl) {
        this._associatedObjectUrl = _associatedObjectUrl;
    }
}

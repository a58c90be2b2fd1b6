package com.prilaro.apps.common.user;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.security.role.RoleAssignment;
import com.prilaro.sdk.security.role.RoleAssignmentFolder;
import com.prilaro.sdk.security.role.RoleTemplateId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

/**
 * This class provides form data for the role assigner.
 */
public class RoleAssignmentActionForm extends AbstractActionForm {

    /**
     * The array to store selected actor names.
     */
    private String[] _actorNames = new String[0];

    /**
     * The hidden array to store selected actor names.
     */
    private String[] _hiddenActorNames = new String[0];

    /**
     * The role assignment object of the form.
     */
    private RoleAssignment _roleAssignment = new RoleAssignment();

    /**
     * The role template map.
     */
    private Map<RoleTemplateId, String> _roleTemplates = new HashMap<RoleTemplateId, String>();

    /**
     * A list of string representations of the role templates to be assigned.
     */
    private String[] _selectedRoleTemplates = new String[0];

    /**
     * The folders available for which role assignment is possible in the current
     * context.
     */
    private List<RoleAssignmentFolder> _resourceFolders = new ArrayList<RoleAssignmentFolder>();

    /**
     * A list of resource folder that can be included in the assignment.
     */
    private String[] _selectedResources = new String[0];

    /**
     * Name value pairs for selected actors.
     */
    private Map<String, String> _selectedActorNames = new HashMap<String, String>();

    /**
     * The role type selected by the user.
     */
    private String _roleType = "";

    /**
     * The filter for the role templates and resources.
     */
    private String _filter = "";

    /**
     * The current step of the form.
     */
    private String _currentStep = "";

    /**
     * The assigner value of the form.
     */
    private String _assigner = "";

    /**
     * Clears the form.
     */
    @Override
    public void clear() {

        /*
         * Clear basics
         */

        _actorNames = new String[0];

        _hiddenActorNames = new String[0];

        _roleAssignment = new RoleAssignment();

        _roleTemplates = new HashMap<RoleTemplateId, String>();

        _selectedRoleTemplates = new String[0];

        _selectedResources = new String[0];

        _selectedActorNames = new HashMap<String, String>();

        _resourceFolders = new ArrayList<RoleAssignmentFolder>();

        _roleType = "";

        _filter = "";

        _currentStep = "";

        _assigner = "";

        _roleTypes = new ArrayList<LabelValueBean>();

    }

    /**
     * Returns the actor names.
     *
     * @return The actor names
     */
    public String[] getActorNames() {

        return _actorNames;

    }

    /**
     * Sets a list of actor names.
     *
     * @param actorNames The actor names
     */
    public void setActorNames(String[] actorNames) {

        _actorNames = actorNames;

    }

    /**
     * Returns the actor names that a hidden and should be passed with the form
     * as hidden.
     *
     * @return A string array with actor names.
     */
    public String[] getHiddenActorNames() {
        return _hiddenActorNames;
    }

    /**
     * Sets an array of actor names that need to be passed though the current
     * form as hidden values.
     *
     * @param hiddenActorNames The actor names
     */
    public void setHiddenActorNames(String[] hiddenActorNames) {
        _hiddenActorNames = hiddenActorNames;
    }

    /**
     * Returns the roleAssignment.
     *
     * @return the roleAssignment to be retrieved.
     */
    public RoleAssignment getRoleAssignment() {
        return _roleAssignment;
    }

    /**
     * Sets the _roleAssignment member variable with the provided RoleAssignment
     * instance.
     *
     * @param roleAssignment The RoleAssignment to set.
     */
    public void setRoleAssignment(RoleAssignment roleAssignment) {
        _roleAssignment = roleAssignment;
    }

    /**
     * Returns the role templates.
     *
     * @return The role templates
     */
    public Map<RoleTemplateId, String> getRoleTemplates() {

        return _roleTemplates;

    }

    /**
     * Sets the role templates.
     *
     * @param roleTemplates The role templates
     */
    public void setRoleTemplates(Map<RoleTemplateId, String> roleTemplates) {

        _roleTemplates = roleTemplates;

    }

    /**
     * The selected role templates.
     *
     * @return The selected role templates.
     */
    public String[] getSelectedRoleTemplates() {
        return _selectedRoleTemplates;
    }

    /**
     * Sets the selected role templates.
     *
     * @param selectedRoleTemplates The selected role templates.
     */
    public void setSelectedRoleTemplates(String[] selectedRoleTemplates) {
        _selectedRoleTemplates = selectedRoleTemplates;
    }

    /**
     * Returns the resources.
     *
     * @return The resources to be assigned the roles to.
     */
    public String[] getSelectedResources() {

        return _selectedResources;

    }

    /**
     * Sets the selected resources.
     *
     * @param selectedResources Sets the selected resources.
     */
    public void setSelectedResources(String[] selectedResources) {

        _selectedResources = selectedResources;

    }

    /**
     * Returns the selected actor names.
     *
     * @return The selected actor names to assign in form of name value pairs.
     */
    public Map<String, String> getSelectedActorNames() {
        return _selectedActorNames;
    }

    /**
     * Sets the selected actor names.
     *
     * @param selectedActorNames The selected actor names.
     */
    public void setSelectedActorNames(Map<String, String> selectedActorNames) {
        _selectedActorNames = selectedActorNames;
    }

    /**
     * Returns the resource folders.
     *
     * @return The resource folders.
     */
    public List<RoleAssignmentFolder> getResourceFolders() {
        return _resourceFolders;
    }

    /**
     * Sets the resource folder.
     *
     * @param resourceFolders The resource folder.
     */
    public void setResourceFolders(List<RoleAssignmentFolder> resourceFolders) {
        _resourceFolders = resourceFolders;
    }

    /**
     * Returns the roleType.
     *
     * @return the roleType to be retrieved.
     */
    public String getRoleType() {
        return _roleType;
    }

    /**
     * Sets the _roleType member variable with the provided String value.
     *
     * @param roleType The roleType to set.
     */
    public void setRoleType(String roleType) {
        _roleType = roleType;
    }

    /**
     * Returns the roleTypes.
     *
     * @return the roleTypes to be retrieved.
     */
    public List<LabelValueBean> getRoleTypes() {
        return _roleTypes;
    }

    /**
     * Sets the _roleTypes member variable with the provided List value.
     *
     * @param roleTypes The roleTypes to set.
     */
    public void setRoleTypes(List<LabelValueBean> roleTypes) {
        _roleTypes = roleTypes;
    }

    /**
     * Returns the currentStep.
     *
     * @return the currentStep to be retrieved.
     */
    public String getCurrentStep() {
        return _currentStep;
    }

    /**
     * Sets the _currentStep member variable with the provided String value.
     *
     * @param currentStep The currentStep to set.
     */
    public void setCurrentStep(String currentStep) {
        _currentStep = currentStep;
    }

    /**
     * Returns the filter.
     *
     * @return the filter to be retrieved.
     */
    public String getFilter() {
        return _filter;
    }

    /**
     * Sets the _filter member variable with the provided String value.
     *
     * @param filter The filter to set.
     */
    public void setFilter(String filter) {
        _filter = filter;
    }

    /**
     * Returns the assigner.
     *
     * @return the assigner to be retrieved.
     */
    public String getAssigner() {
        return _assigner;
    }

    /**
     * Sets the _assigner member variable with the provided String value.
     *
     * @param assigner The assigner to set.
     */
    public void setAssigner(String assigner) {
        _assigner = assigner;
    }

    /*
     * Structural data; form steps
     */

    /**
     * The first step addresses the question which actors are to be assigned a
     * role.
     */
    public static final String STEP1 = "step1";

    /**
     * The second step is dedicated to role selection.
     */
    public static final String STEP2 = "step2";

    /**
     * The third step includes the resource selection.
     */
    public static final String STEP3 = "step3";

    /**
     * The role types available.
     */
    public List<LabelValueBean> _roleTypes = new ArrayList<LabelValueBean>();

    /*
     * Interface methods
     */

    /**
     * Resets the fields of the current step.
     *
     * @param mapping ActionMapping object.
     * @param request HTTP request.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {

        if (_currentStep.equals(STEP1)) {
            _selectedActorNames = new HashMap<String, String>();
            _actorNames = new String[0];
            _hiddenActorNames = new String[0];
        }

        if (_currentStep.equals(STEP2)) {

            _selectedRoleTemplates = new String[0];
            _roleTypes = new ArrayList<LabelValueBean>();
        }

        if (_currentStep.equals(STEP3)) {

            _selectedResources = new String[0];

        }

    }

    /**
     * This method provides a means to validate the input values entered through
     * the GUI. Any validation errors are collected and returned.
     *
     * @param mapping The struts mapping object.
     * @param request The http servlet request.
     * @return ActionErrors A collection of validation errors.
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

        ActionErrors errors = new ActionErrors();

        /*
         * Fetch the step
         */

        String currentStep = getCurrentStep();

        /*
         * Trigger the validation of the respective fields
         */

        if (currentStep.equals(STEP1)) {

            validateActorNames(mapping, request, errors);

        }

        if (currentStep.equals(STEP2)) {

            validateRoleTemplates(mapping, errors, request);

        }

        if (currentStep.equals(STEP3)) {

            validateResources(mapping, errors, request);
        }

        return errors;
    }

    /**
     * Validates that actor names are selected.
     *
     * @param mapping The action mapping object.
     * @param request The http request.
     * @param errors The collection of validation errors.
     */
    protected void validateActorNames(ActionMapping mapping, HttpServletRequest request, ActionErrors errors) {

        boolean good = StringUtil.isGood(getActorNames());
        for (int i = 0; good && i < getActorNames().length; i++) {
            good = StringUtil.isGood(getActorNames()[i]);
        }
        if (!good) {
            ErrorHandler.handleError(-21500, errors, request);
        }

    }

    /**
     * Validates the selected role templates if is not empty or null.
     *
     * @param mapping The action mapping object.
     * @param errors The collection of validation errors.
     * @param request the HTTP request.
     */
    protected void validateRoleTemplates(ActionMapping mapping, ActionErrors errors, HttpServletRequest request) {

        // The current request action
        String submitAction = getSubmitAction();

        if (!StringUtil.isGood(getSelectedRoleTemplates())) {

            if (!submitAction.equals("refresh") && !submitAction.equals("back")) {
                ErrorHandler.handleError(-21501, errors, request);
            }
        }
    }

    /**
     * Validates the selected resources if is not empty or null.
     *
     * @param mapping The action mapping object.
     * @param errors The collection of validation errors.
     * @param request The http request.
     */
    protected void validateResources(ActionMapping mapping, ActionErrors errors, HttpServletRequest request) {

        // The current request action
        String submitAction = getSubmitAction();

        /*
         * Validate the selected resources
         */

        if (!StringUtil.isGood(getSelectedResources())) {

            if (!submitAction.equals("refresh") && !submitAction.equals("back")) {
                ErrorHandler.handleError(-21502, errors, request);
            }

        }
    }

}

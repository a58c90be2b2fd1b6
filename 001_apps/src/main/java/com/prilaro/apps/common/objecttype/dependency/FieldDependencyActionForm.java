/*
 * Holds one field dependency, either as a row in a list or in the editor. It carries the
 * Dependency object, the dependent field's id, name, group and tooltip, the behavior type kept as
 * a string, controlling-field details, behavior options, the visibility, required and editable
 * values, the operator and a status flag. FieldDependencyAction reads the dependent field id and
 * behavior type from it and writes the id back. FieldDependencyCopyControllersLoaderAction builds
 * one of these for each candidate field. getId derives the row id from the dependency, and clear
 * restores every field's default before delegating to the parent.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.objecttype.AbstractObjectTypeActionForm;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts.util.LabelValueBean;

public class FieldDependencyActionForm extends AbstractObjectTypeActionForm {

	/**
	 * Starts as a new Dependency, so getDependency is never null unless null is set through the
	 * setter.
	 */
	private Dependency _dependency = new Dependency();
	private String _dependentField = "";
	private String _fieldGroupName = "";
	private String _behaviorType = "";
	/**
	 * Raw Map with no type parameters; callers must cast whatever they read from it.
	 */
	private Map _controllingFields = new HashMap();
	private List<LabelValueBean> _behaviors = new ArrayList<LabelValueBean>();
	private Map _fieldDependents = new HashMap();
	/**
	 * May briefly hold a comma-separated value until FieldDependencyAction.handleNext cuts it down
	 * to the part before the first comma.
	 */
	private String _dependentFieldId = "";
    private String _controllingField = "";
    private String _controllerFieldGroupName ="";
    private String _controller = "";
    /**
     * Set to false by FieldDependencyAction.handleLink.
     */
    private boolean _status = false;
    /**
     * Visibility, required and editable default to "" rather than null.
     * FieldDependencyListActionForm.validate tests these three for non-null, so a row with these
     * defaults passes that test unless a setter stores null.
     */
    private String _visibility = "";
    private String _required = "";
    private String _editable = "";
    private String _operator="";
    /**
     * A plain string with no format enforced here.
     */
    private String _dependentControllerIds = "";
    private String _dependentFieldToolTip="";
    private String _controllingFieldToolTip="";
    private boolean _isDimension = false;

    public String getOperator() {
        return _operator;
    }
    public void setOperator(String operator) {
        _operator = operator;
    }
    public String getController() {
        return _controller;
    }
    public void setController(String controller) {
        _controller = controller;
    }
    public String getDependentFieldId() {
        return _dependentFieldId;
    }
    public void setDependentFieldId(String dependentFieldId) {
        _dependentFieldId = dependentFieldId;
    }
    /**
     * Behavior 4 uses the controller string as the id, even when it is the empty default. Any
     * other behavior uses the dependency id's toString, so for behavior 4 with controller "7" the
     * result is "7".
     */
    public String getId()
    {
        String id = _dependency.getDependencyId().toString();
        if(_dependency.getBehavior() == 4) {
            id = getController();
        }

        return id;
    }
    public String getFieldGroupName() {
        return _fieldGroupName;
    }
    public void setFieldGroupName(String groupName) {
        _fieldGroupName = groupName;
    }
    public Dependency getDependency() {
        return _dependency;
    }
    public void setDependency(Dependency dependency) {
        _dependency = dependency;
    }
    public void setBehaviorType(String type) {
        _behaviorType = type;
    }
    public String getBehaviorType() {
        return _behaviorType;
    }
    public String getDependentField()
    {
        return _dependentField;
    }
    public void setDependentField(String dependentField)
    {
        _dependentField = dependentField;
    }
    public Map getControllingFields() {
        return _controllingFields;
    }
    public void setControllingFields(Map controllers) {
        _controllingFields = controllers;
    }
    public List<LabelValueBean> getBehaviors() {
        return _behaviors;
    }
    public void setBehaviors(List<LabelValueBean> behaviors) {
        _behaviors = behaviors;
    }
    public Map getFieldDependents() {
        return _fieldDependents;
    }
    public void setFieldDependents(Map fieldDependents) {
        _fieldDependents = fieldDependents;
    }
    public String getControllerFieldGroupName() {
        return _controllerFieldGroupName;
    }
    public String getControllingField() {
        return _controllingField;
    }
    public void setControllerFieldGroupName(String controllerFieldGroupName) {
        _controllerFieldGroupName = controllerFieldGroupName;
    }
    public void setControllingField(String controllingField) {
        _controllingField = controllingField;
    }
    public boolean isStatus() {
        return _status;
    }
    public void setStatus(boolean status) {
        _status = status;
    }
    public String getVisibility() {
        return _visibility;
    }
    public void setVisibility(String visibility) {
        _visibility = visibility;
    }
    public String getRequired() {
        return _required;
    }
    public void setRequired(String required) {
        _required = required;
    }
    public String getEditable() {
        return _editable;
    }
    public void setEditable(String editable) {
        _editable = editable;
    }

    public String getDependentControllerIds() {
        return _dependentControllerIds;
    }

    public void setDependentControllerIds(String dependentControllerIds) {
        _dependentControllerIds = dependentControllerIds;
    }

    public String getDependentFieldToolTip() {
        return _dependentFieldToolTip;
    }

    public void setDependentFieldToolTip(String dependentFieldToolTip) {
        _dependentFieldToolTip = dependentFieldToolTip;
    }

    public String getControllingFieldToolTip() {
        return _controllingFieldToolTip;
    }

    public void setControllingFieldToolTip(String controllingFieldToolTip) {
        _controllingFieldToolTip = controllingFieldToolTip;
    }

    /**
     * The getter is named getIsDimension, so the bean property is "isDimension" and not
     * "dimension".
     */
    public boolean getIsDimension() {
        return _isDimension;
    }

    public void setIsDimension(boolean isDimension) {
        _isDimension = isDimension;
    }
    /**
     * Every field, including the raw maps and the behavior list, gets a new object, so collections
     * handed out earlier are not emptied.
     */
    public void clear() {
        _controllingFields = new HashMap();
        _dependentFieldId = "";
        _behaviors = new ArrayList<LabelValueBean>();
        _fieldGroupName = "";
        _dependentField = "";
        _controllerFieldGroupName = "";
        _controllingField = "";
        _behaviorType = "";
        _fieldDependents = new HashMap();
        // A new Dependency replaces the old one, which keeps getId and getDependency working after
        // a clear.
        _dependency = new Dependency();
        _controller = "";
        _visibility = "";
        _required = "";
        _editable = "";
        _operator = "";
        _dependentControllerIds = "";
        _dependentFieldToolTip="";
        _controllingFieldToolTip="";
        _isDimension = false;
        // The parent clear runs after this form's own fields are reset.
        super.clear();
    }
}

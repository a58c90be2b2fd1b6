/*
 * Holds the state of a page that edits the controllers of a dependent field. It keeps the operator
 * choices and the selected operator, the controller's data type, the selected controlling values,
 * the candidate controlling fields, the field groups and a key-to-text map of actor values.
 * ControllerActionForm entries sit in the list inherited from AbstractListActionForm.
 * addController inserts or replaces an entry matched by controller name, while getController and
 * deleteController match on property id instead. clear puts every field back to its declared
 * default and then calls the parent clear.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractListActionForm;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.struts.util.LabelValueBean;

public class FieldControllerListActionForm extends AbstractListActionForm {

	private List<LabelValueBean> _operators = new ArrayList<LabelValueBean>();
	/**
	 * The operator is kept as a string and starts as "1"; clear restores the same value.
	 */
	private String _operator = Integer.toString(1);
	private int _controllerDataType = 0;
	private String[] _selectedControllingValues = new String[0];
	private List<PropertyType> _controllingFields = new ArrayList<PropertyType>();
	private String _controllerName = "";
	private String _propertyTypeId = "";
	private String _status = StringConstants.FALSE;
	private Map<String,List<LabelValueBean>> _fieldGroups = new HashMap<String,List<LabelValueBean>>();

	/**
	 * Both keys and values are strings; setActorValue casts its Object argument, so a value that
	 * is not a String throws ClassCastException.
	 */
	private Map<String,String> _actorValuesMap = new HashMap<String,String>();

	public Map<String,List<LabelValueBean>> getFieldGroups() {
		return _fieldGroups;
	}

	public void setFieldGroups(Map<String,List<LabelValueBean>> fieldGroups) {
		this._fieldGroups = fieldGroups;
	}

	public String getStatus() {
		return _status;
	}

	public void setStatus(String status) {
		this._status = status;
	}

	public void setPropertyId (String propertyTypeId) {
		_propertyTypeId = propertyTypeId;
	}

	public String getPropertyId () {
		return _propertyTypeId;
	}

	public void setControllerName (String controllerName) {
		_controllerName = controllerName;
	}

	public String getControllerName () {
		return _controllerName;
	}

	/**
	 * Returns the map's live values view, so later puts and removes show through it.
	 */
	public Collection<String> getActorValues()
	{
		return _actorValuesMap.values();
	}

	public Map<String,String> getActorValuesMap()
	{
		return _actorValuesMap;
	}

	public void setActorValuesMap(Map<String,String> textValuesMap)
	{
		_actorValuesMap = textValuesMap;
	}

	/**
	 * Returns null for a key that was never set.
	 */
	public Object getActorValue(String key)
	{
		return _actorValuesMap.get(key);
	}

	public void setActorValue(String key, Object value)
	{
		_actorValuesMap.put(key, (String) value);
	}

	public int getControllerDataType () {
		return _controllerDataType;
	}

	public void setControllerDataType (int controllerDataType ) {
		_controllerDataType = controllerDataType;
	}

	public List<PropertyType> getControllingFields() {
		return _controllingFields;
	}

	public void setControllingFields(List<PropertyType> controllingFields) {
		_controllingFields = controllingFields;
	}


	public String[] getSelectedControllingValues() {
		return _selectedControllingValues;
	}

	public void setSelectedControllingValues(String[] controllingValues) {
		_selectedControllingValues = controllingValues;
	}

	public void  setOperator(String operator) {
		_operator = operator;
	}

	public String  getOperator() {
		return _operator;
	}

	/**
	 * Matches on the incoming form's controller name, so that name must not be null. A match is
	 * replaced in place and keeps its position: with [A, B] a new form named B takes index 1, and
	 * a form named C is appended at the end.
	 */
	public void addController(ControllerActionForm actionForm) {
		List actionForms = getActionForms();
		boolean isChanged = false;
		int actionFormSize = actionForms.size();
		for(int i = 0; i < actionFormSize; i++) {
			ControllerActionForm controllerForm = (ControllerActionForm)actionForms.get(i);
			if(actionForm.getControllerName().equals(controllerForm.getControllerName())) {
				actionForms.set(i,actionForm);
				isChanged = true;
				break;
			}
		}
		if(!isChanged) {
			getActionForms().add(actionForm);
		}
	}

	/**
	 * Returns the first entry whose property id equals the argument, or null if none does; the
	 * argument must be non-null because equals is called on it.
	 */
	public ControllerActionForm getController(String propertyTypeId) {
		List actionForms = getActionForms();
		ControllerActionForm controllerActionForm = null;
		Iterator itr = actionForms.iterator();
		while(itr.hasNext()) {
			ControllerActionForm actionForm = (ControllerActionForm)itr.next();
			if(propertyTypeId.equals(actionForm.getPropertyId())) {
				controllerActionForm = actionForm;
				break;
			}
		}
		return controllerActionForm;
	}

	/**
	 * When no controller matches, remove is called with null, which leaves a list with no null
	 * elements unchanged.
	 */
	public void deleteController(String propertyTypeId) {
		ControllerActionForm controllerActionForm = this.getController(propertyTypeId);
		List actionForms = getActionForms();
		if(actionForms != null && !actionForms.isEmpty()) {
			actionForms.remove(controllerActionForm);
		}
	}

	public List<LabelValueBean> getOperators() {
		return _operators;
	}

	public void setOperators(List<LabelValueBean> operators) {
		_operators = operators;
	}

	/**
	 * Fresh collections are assigned rather than emptying the old ones, so a collection a caller
	 * got earlier from a getter keeps its contents.
	 */
	public void clear() {
		_fieldGroups = new HashMap<String,List<LabelValueBean>>();
		_operators = new ArrayList<LabelValueBean>();
		_operator = Integer.toString(1);
		_controllerDataType = 0;
		_selectedControllingValues = new String[0];
		_controllingFields = new ArrayList<PropertyType>();
		_controllerName = "";
		_propertyTypeId = "";
		_status = StringConstants.FALSE;
		_actorValuesMap = new HashMap<String,String>();

		// The parent clear runs last, after this form's own fields are reset.
		super.clear();
	}

}

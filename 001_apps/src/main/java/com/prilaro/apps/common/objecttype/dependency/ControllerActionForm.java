/*
 * Holds the editing state for one controlling field of a field dependency: a Controller object,
 * the chosen enumerated values, the free-form (actor) values entered for it, and the field's id
 * and name. ControllerDetailAction fills one of these forms for each controlling field it handles
 * and adds it to the controller list form. ControllerDetailLoaderAction reads the stored values
 * back to pre-select them when the field is edited again. clear() puts every field back to its
 * initial default before delegating to the superclass.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.objecttype.AbstractObjectTypeActionForm;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.dependency.Controller;

import java.util.ArrayList;
import java.util.List;

public class ControllerActionForm extends AbstractObjectTypeActionForm {

	/**
	 * Starts as a new Controller rather than null, so getController has an object to return before
	 * setController is ever called.
	 */
	private Controller          _controller                = new Controller();
	/**
	 * Enumerated values that control the dependent field; setControllingValues replaces the whole
	 * list rather than merging into it.
	 */
	private List<EnumVal>       _controllingValues         = new ArrayList<EnumVal>();
	private String              _propertyTypeId            = "";
	private String              _controllerName            = "";
	/**
	 * Ids of the chosen enum values; an empty array by default, so callers can test its length
	 * without a null check.
	 */
	private String[]            _selectedControllingValues = new String[0];
	/**
	 * Free-form values; addActorControllingValue appends without checking for duplicates, while
	 * setActorControllingValues swaps in a whole new list.
	 */
	private List<String>        _actorControllingValues    = new ArrayList<String>();

	public void setControllerName(String controllerName) {
		_controllerName = controllerName;
	}
	
	public String getControllerName() {
		return _controllerName;
	}

	public long getId() {
		return _controller.getControllerId().getId();
	}

	public Controller getController() {
		return _controller;
	}
	
	public void setController(Controller controller) {
		_controller = controller;
	}

	public void setPropertyId(String propertyTypeId) {
		_propertyTypeId = propertyTypeId;
	}

	public String getPropertyId() {
		return _propertyTypeId;
	}
	
	public List<EnumVal> getControllingValues() {
   	return _controllingValues;
   }

	public void setControllingValues(List<EnumVal> controllingValues) {
   	_controllingValues = controllingValues;
   }
	
	public List<String> getActorControllingValues() {
   	return _actorControllingValues;
   }

	public void setActorControllingValues(List<String> actorControllingValues) {
   	_actorControllingValues = actorControllingValues;
   }
	
	public void addActorControllingValue(String actorControllingValue) {
		_actorControllingValues.add(actorControllingValue);
	}

	public String[] getSelectedControllingValues() {
   	return _selectedControllingValues;
   }

	public void setSelectedControllingValues(String[] controllingValues) {
   	_selectedControllingValues = controllingValues;
   }

	/**
	 * Resets each field to the same default as its initializer, so a reused form carries nothing
	 * over from the previous controller.
	 */
	public void clear() {
		_controllingValues = new ArrayList<EnumVal>();
		_propertyTypeId = "";
		_controller = new Controller();
		_controllerName = "";
		_selectedControllingValues = new String[0];
		_actorControllingValues = new ArrayList<String>();
	    super.clear();
	}
	
}

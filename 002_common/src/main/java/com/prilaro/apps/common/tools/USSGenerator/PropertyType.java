package com.prilaro.apps.common.tools.USSGenerator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Value holder for one property definition. The per-module maps keep insertion order, and the
 * getters return the live collections rather than copies.
 */
public class PropertyType {

	private String _name = "";
	private String _description = "";    
	private String _dataTypeId = "";
	private String _minValue = "";
	private String _maxValue = ""; 
	/**
	 * Starts null, as do the enum type, computation handler and field label, while the string
	 * fields start empty.
	 */
	private Object _defaultValue;
	/**
	 * The flags start false and only become null if a setter is given null.
	 */
	private Boolean _isRequired = new Boolean(false);
	private Boolean _isMultiValued = new Boolean(false);
	private EnumType _enumType;
	private String _currencyCode = "";
	private Boolean _isProtected = new Boolean(false);
	/**
	 * Module lists accept duplicates. Adding the same module twice records it twice.
	 */
	private List _sharedModules = new ArrayList();
	private String _displayType = "";
	/**
	 * These maps are keyed by module name with an order string as value. Adding the same module
	 * again replaces its value but keeps its first position.
	 */
	private Map _listViews = new LinkedHashMap();
	private Map _folderViews = new LinkedHashMap();
	private Map _detailViews = new LinkedHashMap();
	private Map _filteredListView = new LinkedHashMap();
	private Map _contextView = new LinkedHashMap();
	private List _requiredList = new ArrayList(); 	
	private Map _columnSpans = new LinkedHashMap();
	private ComputationHandlerDefinition _computationHandlerDefinition;
	private String _fieldLabel;
	private String _fieldGroupName = "";
		
	public PropertyType() {}
	
	/**
	 * Returns the displayType.
	 * @return String
	 */
	public String getDisplayType()
	{
		return _displayType;
	}

	/**
	 * Returns the sharedModules.
	 * @return List
	 */
	public List getSharedModules()
	{
		return _sharedModules;
	}
	
	public void addModuleName(String moduleName) {
		_sharedModules.add(moduleName);
	}
	
	public Map getListView() {
		return _listViews;
	}
	
	public void addToFilteredListView(String moduleName, String order) {
		_filteredListView.put(moduleName, order);
	}
	
	public Map getFilteredListView() {
		return _filteredListView;
	}
	
	public void addToFolderView(String moduleName, String order) {
		_folderViews.put(moduleName, order);
	}
	
	public Map getFolderView() {
		return _folderViews;
	}
	
	public void addToRequiredList(String moduleName) {
		_requiredList.add(moduleName);
	}
	
	public List getRequiredList() {
		return _requiredList;
	}
	
	public void addToDetailView(String moduleName, String order) {
		_detailViews.put(moduleName, order);
	}
	
	public Map getDetailView() {
		return _detailViews;
	}
	public void addToListView(String moduleName, String order) {
		_listViews.put(moduleName, order);
	}

	public String getCurrencyCode() {
		return _currencyCode;
	}
	
	public String getDataTypeId() {
		return _dataTypeId;
	}
	
	public Object getDefaultValue() {
		return _defaultValue;
	}
	
	public EnumType getEnumType() {
		return _enumType;
	}
	
	public void setEnumType(EnumType enumType) {
		_enumType = enumType;
	}
	
	public String getDescription() {
		return _description;
	}
	
	public Boolean getIsMultiValued() {
		return _isMultiValued;
	}
	
	public Boolean getIsProtected() {
		return _isProtected;
	}
	
	
	public Boolean getIsRequired() {
		return _isRequired;
	}	
	
	public String getMaxValue() {
		return _maxValue;
	}
	
	/**
	 * Returns Object, although the setter only ever stores a String.
	 */
	public Object getMinValue() {
		return _minValue;
	}
	
	public String getName() {
		return _name; 
	}

	public void setCurrencyCode(String currencyCode) {
		_currencyCode = currencyCode;
	}

	public void setDataTypeId(String dataTypeId)  {
		_dataTypeId = dataTypeId;
	}

	public void setDefaultValue(Object defaultValue) {

		_defaultValue = defaultValue;
	}

	public void setDescription(String description) {
		_description = description;
	}
	

	public void setIsMultiValued(Boolean isMultiValued) {
		_isMultiValued = isMultiValued;
	}

	public void setIsProtected(Boolean isProtected) {
		_isProtected = isProtected;
	}

	public void setIsRequired(Boolean isRequired) {
		_isRequired = isRequired;
	}

	public void setMaxValue(String maxValue) {
		_maxValue = maxValue;
	}

	public void setMinValue(String minValue) {
		_minValue = minValue;
	}

	public void setName(String name) {
		_name = name;
	}
	
	/**
	 * Sets the displayType.
	 * @param type The displayType to set
	 */
	public void setDisplayType(String type)
	{
		_displayType = type;
	}
	
	/**
	 * This method returns the ComputationHandlerDefinition for this Property.
	 * @return ComputationHandlerDefinition for this Property.
	 */
	public ComputationHandlerDefinition getComputationHandlerDefinition() {
		return _computationHandlerDefinition;
	}

	/**
	 * This method updates the ComputationHandlerDefinition for this Property.
	 * 
	 * @param handlerDef
	 *            The ComputationHandlerDefinition for this Property.
	 */
	public void setComputationHandlerDefinition(ComputationHandlerDefinition handlerDef) {
		this._computationHandlerDefinition = handlerDef;
	}

	/**
	 * This method returns the human readable label of this Property
	 * @return _fieldLabel human readable label of this Property.
	 */
	public String getFieldLabel() {
		return _fieldLabel;
	}

	/**
	 * This method updates the human readable label of this Property
	 * @param fieldLabel
	 * 			human readable label of this Property.
	 */
	public void setFieldLabel(String fieldLabel) {
		this._fieldLabel = fieldLabel;
	}
	/**
	 * Fetches the name of the field group to which this property belongs to. 
	 * @return fieldGroupName
	 */
	public String getFieldGroupName() {
		return _fieldGroupName;
	}

	/**
	 * Sets the name of the field group to which this property belongs to. 
	 * @param fieldGroupName
	 */
	public void setFieldGroupName(String fieldGroupName) {
		this._fieldGroupName = fieldGroupName;
	}
	
	public Map getContextView() {
		return _contextView;
	}
	
	public void addToContextView(String moduleName, String order) {
		_contextView.put(moduleName, order);
	}
	/**
	 * Stores the given map itself, so later addToContextView calls write into the caller's map.
	 */
	public void setContextView(Map map) {
		this._contextView = map;
	}
	
	public Map getColumnSpanMap () {
		return _columnSpans;
	}
	
	/**
	 * The span is kept as a string per module name. A repeated module overwrites the earlier span.
	 */
	public void addToColumnSpan(String moduleName, String columSpanValue) {
		_columnSpans.put(moduleName, columSpanValue);
	}
}

/*
 * Holds the display, validation and dependency state for one property field on a Struts form, on
 * top of the value storage it inherits (getValues, getValue, getProperty). Callers fill it through
 * setters, and tag and display code read it back through the interface getters. validate merges a
 * required-value check, which is skipped for drafts, with the superclass's own validation. clear
 * sets most fields back to the defaults used by their initializers, so an instance can be reused;
 * any default changed in an initializer must be changed in clear as well.
 */
package com.prilaro.apps.common.propertyForm;

import com.prilaro.apps.common.classifier.ClassifierAttributesBean;
import com.prilaro.apps.common.fielddependency.FieldDependenciesBean;
import com.prilaro.apps.common.fielddependency.IFieldDependencyContainer;
import com.prilaro.apps.common.resource.ResourcePropertyActionForm;
import com.prilaro.apps.common.taglib.html.IComputedPropertyTagSupport;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.ui.IPopupLinkAttributes;
import com.prilaro.apps.common.ui.search.IFilterDisplayDataContainer;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class PropertyActionForm extends ResourcePropertyActionForm implements IFilterDisplayDataContainer, IDisplayDataContainer, IComputedPropertyTagSupport, IFieldDependencyContainer, IPopupLinkAttributes {

    private String _bundleName = "";
    private String _propertyName = "";
    private String _displayType = "";
    /**
     * Column and row sizes are kept as strings, defaulting to "30" and "1"; clear restores these
     * same literals.
     */
    private String _columnSize = "30";
    private String _rowSize = "1";
    /**
     * Default height in the same units the tag uses; clear restores this value, so both places
     * must agree.
     */
    private int _maxHeight = 235;
    private List _options = new ArrayList();
    private String _displayTile = "";
    private String _editTile = "";
    private String _displayName = "";
    private String _formFieldId = "";
    private boolean _readOnly = false;
    private boolean _isSystemType = false;
    /**
     * Written only by getValuesOnVisibility, which stores its argument here before converting
     * values.
     */
    private boolean _isVisible = false;
    private boolean _isRedacted = false;
    private boolean _hasPersistedValue = false;
    private String _forwardUrl = "";
    private String _iconAltText = "";
    private String _profileObjectTypeId = "";
    private String _profileFieldId = "";
    /**
     * Full list including hidden entries; getVisibleEnumVals filters out the hidden ones on each
     * call.
     */
    private List <EnumValWrapper> _enumVals = new ArrayList <EnumValWrapper>();
    private String _selectedFilterOption = "";
    private boolean _isRequired = false;
    /**
     * When left empty, getOptionsId and getCriteriaId build an id from the bundle and property
     * names instead.
     */
    private String _optionsId = "";
    private String _criteriaId = "";
    private boolean _isComputed = false;
    private int _dataType = 0;
    private boolean _displayFieldGuidance = true;
    private String _fieldGuidance = "";
    private String _fieldGuidanceHeader = "";
    /**
     * The setter strips parentheses, question marks, double quotes and spaces before storing, so
     * this id never contains them.
     */
    private String _fieldGuidanceHeaderId = "";
    private Map <String, String> _messages = new HashMap <String, String> ();

    //*****for Field Dependencies****
    private Map <Integer, String> _fieldDependencies = new HashMap <Integer, String> ();
    /**
     * Distinct controller property type ids gathered by tallyControllers; its size is the
     * controller tally.
     */
    private List <PropertyTypeId> _controllers = new ArrayList <PropertyTypeId> ();
    //***** END Field Dependencies****

    //******** CLASSIFIERS *************
    private ClassifierAttributesBean _classifierAttributes = null;

    /**
     * Null, not an empty list, until setFieldErrors is called, and clear sets it back to null, so
     * readers must handle null.
     */
    private List <String> _fieldErrors = null;
    /**
     * Starts at -1, and clear restores -1.
     */
    private int _indexNumber = -1;
    private boolean _spanColumns = false;
    private FieldDependenciesBean _dependencyDefinition;
    /**
     * Stays null until set, and clear sets it back to null.
     */
    private Map <String, Map <String, String[]>> _dependencyControllerValues;

    @Override
    public String getBundleName()
    {
        return _bundleName;
    }

    public void setDisplayType( String displayType )
    {
        _displayType = displayType;
    }

    @Override
    public String getDisplayType()
    {
        return _displayType;
    }

    public void setBundleName( String bundleName )
    {
        _bundleName = bundleName;
    }

    @Override
    public String getPropertyName()
    {
        return _propertyName;
    }

    public void setPropertyName( String propertyName )
    {
        _propertyName = propertyName;
    }

    @Override
    public String getColumnSize()
    {
        return _columnSize;
    }

    public void setColumnSize( String columnSize )
    {
        _columnSize = columnSize;
    }

    @Override
    public String getRowSize()
    {
        return _rowSize;
    }

    public void setRowSize( String rowSize )
    {
        _rowSize = rowSize;
    }
    
    @Override
    public int getMaxHeight()
    {
    	return _maxHeight;
    }

    public void setMaxHeight( int maxHeight ) 
    {
    	_maxHeight = maxHeight;
    }
    
    /**
     * Alias for the inherited link-parameter getter; setLinkParams is the matching alias for the
     * setter.
     */
    public Map getLinkParams() {
        return getLinkParameters();
    }

    @Override
    public List getOptions()
    {
        return _options;
    }

    public void setOptions( List options )
    {
        _options = options;
    }

    public void setLinkParams( Map params ) {
        setLinkParameters( params );
    }

    public void setDisplayTile( String displayTile )
    {
        _displayTile = displayTile;
    }

    public String getDisplayTile()
    {
        return _displayTile;
    }

    public void setEditTile( String editTile )
    {
        _editTile = editTile;
    }

    public String getEditTile()
    {
        return _editTile;
    }

    @Override
    public String getDisplayName()
    {
        return _displayName;
    }

    public void setDisplayName( String displayName )
    {
        _displayName = displayName;
    }

    @Override
    public String getFormFieldId()
    {
        return _formFieldId;
    }

    public void setFormFieldId( String formFieldId )
    {
        _formFieldId = formFieldId;
    }

    public void setIsRequired( boolean isRequired )
    {
        _isRequired = isRequired;
    }

    @Override
    public boolean getIsRequired()
    {
        return _isRequired;
    }

    @Override
    public boolean getIsComputed()
    {
        return _isComputed;
    }

    public void setIsComputed( boolean isComputed )
    {
        _isComputed = isComputed;
    }

    @Override
    public boolean getIsReadOnly()
    {
        return _readOnly;
    }

    public void setIsReadOnly( boolean readOnly )
    {
        _readOnly = readOnly;
    }

    public boolean getIsRedacted() {
        return _isRedacted;
    }

    public boolean getHasPersistedValue() {
        return _hasPersistedValue;
    }

    public void setIsRedacted( boolean isRedacted ) {
        _isRedacted = isRedacted;
    }

    public void setHasPersistedValue( boolean hasPersistedValue ) {
        _hasPersistedValue = hasPersistedValue;
    }

    @Override
    public boolean getIsSystemType() {
        return _isSystemType;
    }

    public void setIsSystemType( boolean systemType ) {
        _isSystemType = systemType;
    }

    @Override
    public String getForwardUrl()
    {
        return _forwardUrl;
    }

    @Override
    public void setForwardUrl( String url )
    {
        _forwardUrl = url;
    }

    @Override
    public String getIconAltText()
    {
        return _iconAltText;
    }

    public void setIconAltText( String iconAltText )
    {
        _iconAltText = iconAltText;
    }

    @Override
    public String getProfileObjectTypeId()
    {
        return _profileObjectTypeId;
    }

    public void setProfileObjectTypeId( String profileObjectTypedId )
    {
        _profileObjectTypeId = profileObjectTypedId;
    }

    @Override
    public String getProfileFieldId()
    {
        return _profileFieldId;
    }

    public void setProfileFieldId( String profileFieldId )
    {
        _profileFieldId = profileFieldId;
    }

    @Override
    public List<EnumValWrapper> getEnumVals() {
          return _enumVals;
    }

    @Override
    public List<EnumValWrapper> getVisibleEnumVals() {
        // Builds a new list on each call, keeping the original order, so changes to the result do
        // not affect _enumVals; an empty _enumVals gives an empty list.
        List<EnumValWrapper> visibleEnumVals = new ArrayList<EnumValWrapper>();

        for (EnumValWrapper enumVal : _enumVals) {
            // Each wrapper must hold a non-null EnumVal, or this call throws.
            if (!enumVal.getEnumVal().getIsHidden()) {
                visibleEnumVals.add(enumVal);
            }
        }
          return visibleEnumVals;
    }

    public void setEnumVals( List <EnumValWrapper> enumVals )
    {
        _enumVals = enumVals;
    }

    /**
     * For single-valued enum properties in series style, maps each current value
     * (an enum value id or name) to its enum value id.
     */
    @Override
    public String[] getValuesOnVisibility(boolean isVisible) {
        // Conversion runs only when values exist, the property and its type are present, the
        // type's data type code is 7 and the style is SYSTEM_ID; in every other case the current
        // values are returned unchanged.
        _isVisible = isVisible;
        String [] currentValues = getValues();

        if (currentValues != null && getProperty() != null && getProperty().getPropertyType() != null &&
        		getProperty().getPropertyType().getDataType() == 7 &&
        		getEnumValStyle() == BundlePropertyUtil.EnumValueStyles.SYSTEM_ID) {

        	// An empty array is returned as is, before the enum value list is looked up.
        	if (currentValues.length == 0) {
        		return currentValues;
        	}

        	String criteriaValue = currentValues[0];
        	// The result is as long as the input, and a value matching no enum value is left null
        	// at its position.
        	String [] valIDs = new String [currentValues.length];
            List<EnumVal> values = getProperty().getPropertyType().getEnumType().getValues();

            for (int v=0; v< getValues().length; v++) {
            	for (EnumVal enumVal : values) {
            		// A value matches an enum value by exact id string or by name ignoring case,
            		// and the break keeps the first match in the enum type's order. For example,
            		// {"12","Red"}, where id 12 exists and "red" has id 5, gives {"12","5"}.
            		if (getValues()[v].equals(enumVal.getEnumValId().toString()) || getValues()[v].equalsIgnoreCase(enumVal.getName())) {
                        if (!_isVisible) {
                            valIDs[v] = enumVal.getEnumValId().toString();
                        } else {
                            valIDs[v] = enumVal.getEnumValId().toString();
                        }
                        break;
            		}
            	}
            }

            return valIDs;
        }
        return currentValues;
    }

    public Object getComplexProperty()
    {
        // Returns the form itself, so tags reading the complex property get this same instance.
        return this;
    }

    @Override
    public String getSelectedFilterOption()
    {
        return _selectedFilterOption;
    }

    public void setSelectedFilterOption( String option )
    {
        _selectedFilterOption = option;
    }

    public void setOptionsId(String optionsId)
    {
        _optionsId = optionsId;
    }

    public void setCriteriaId(String criteriaId)
    {
        _criteriaId = criteriaId;
    }


    @Override
    public String getOptionsId()
    {
        // An explicitly set id wins whenever StringUtil.isGood accepts it; otherwise the id is
        // derived from the names.
        if( StringUtil.isGood( _optionsId ) )
        {
            return _optionsId;
        }

        // For bundle "Risk Profile" and property "Due Date" this yields
        // "Risk.Profile:Due.Date:Modifier"; getCriteriaId builds "Risk.Profile:Due.Date:Criteria"
        // the same way.
        StringBuffer sb = getIdPrefix().append( ":" ).append( "Modifier" );
        return sb.toString();
    }

    @Override
    public String getCriteriaId()
    {
        if( StringUtil.isGood( _criteriaId ) )
        {
            return _criteriaId;
        }

        StringBuffer sb = getIdPrefix().append( ":" ).append( "Criteria" );
        return sb.toString();
    }

    private StringBuffer getIdPrefix()
    {
        // Only spaces are turned into dots; colons or other characters already in a name pass
        // through and can blur the ":" separators.
        String bundleName = _bundleName.replaceAll( " ", "." );
        String propertyName = _propertyName.replaceAll( " ", "." );
        // A fresh buffer is returned on each call, so callers can append their suffix without
        // affecting one another.
        StringBuffer sb = new StringBuffer();
        sb.append( bundleName ).append( ":" ).append( propertyName );
        return sb;
    }

    @Override
    public int getDataType()
    {
        return _dataType;
    }

    public void setDataType( int dataType )
    {
        _dataType = dataType;
    }

    @Override
    public boolean getDisplayFieldGuidance()
    {
        return _displayFieldGuidance;
    }


    public void setDisplayFieldGuidance( boolean displayFieldGuidance )
    {
        _displayFieldGuidance = displayFieldGuidance;
    }

    @Override
    public String getFieldGuidance()
    {
        return _fieldGuidance;
    }


    public void setFieldGuidance( String fieldGuidance )
    {
        _fieldGuidance = fieldGuidance;
    }

    @Override
    public String getFieldGuidanceHeader()
    {
        return _fieldGuidanceHeader;
    }


    public void setFieldGuidanceHeader( String guidanceHeader )
    {
        _fieldGuidanceHeader = guidanceHeader;
    }

    @Override
    public String getFieldGuidanceHeaderId()
    {
        return _fieldGuidanceHeaderId;
    }


    public void setFieldGuidanceHeaderId( String sGuidanceHeaderId )
    {
        // For example "Step (1)?" becomes "Step1"; a null argument throws NullPointerException
        // from replaceAll.
        _fieldGuidanceHeaderId = sGuidanceHeaderId.replaceAll( "[()?\" ]", "" );
    }

    @Override
    public Map<String, String> getMessages() {
        return _messages;
    }

    public void setMessages( Map<String, String> messages )
    {
        _messages = messages;
    }

    @Override
    public boolean getIsMultiValued() {
        // Reports false rather than throwing when the property or its type has not been set.
        if (getProperty() != null && getProperty().getPropertyType() != null)
            return getProperty().getPropertyType().getIsMultiValued();

        return false;
    }

    public Map<Integer, String> getFieldDependencies()
    {
        return _fieldDependencies;
    }

    public String getFieldDependency(Integer fieldDependencyType)
    {
        return _fieldDependencies.get(fieldDependencyType);
    }

    public void setFieldDependencies(Map <Integer, String> fieldDependencies)
    {
        _fieldDependencies = fieldDependencies;
    }

    public int getControllerTally()
    {
        return _controllers.size();
    }

    public void tallyControllers(List <Controller> controllers)
    {
        // only need to count unique property type IDs, so
        //  check list for property being added already
        for (Controller controller : controllers)
        {
            // Lookup is a linear contains check that relies on PropertyTypeId equality;
            // controllers with ids A, B, A add a tally of 2. Results build up across calls until
            // clear.
            PropertyTypeId propertyTypeId = controller.getPropertyTypeId();
            if (!_controllers.contains(propertyTypeId))
                _controllers.add(propertyTypeId);
        }
    }

    public int getIndexNumber() {
        return _indexNumber;
    }

    public void setIndexNumber(int number) {
        _indexNumber = number;
    }

    @Override
    public List<String> getFieldErrors() {
        return _fieldErrors;
    }

    @Override
    public void setFieldErrors( List<String> fieldErrors ) {
        _fieldErrors = fieldErrors;
    }

    public boolean getSpanColumns() {
        return _spanColumns;
    }

    public void setSpanColumns(boolean columns) {
        _spanColumns = columns;
    }

    /**
     * Resets the properties to their default values.
     */
    @Override
    public void clear()
    {
        // The superclass is cleared first so that the inherited value state is reset along with
        // the fields here.
        super.clear();
        _bundleName = "";
        _propertyName = "";
        _displayType = "";
        _columnSize = "30";
        _rowSize = "1";
        _maxHeight = 235;
        _options = new ArrayList();
        _displayTile = "";
        _editTile = "";
        _displayName = "";
        _formFieldId = "";
        _readOnly = false;
        _isRedacted = false;
        _hasPersistedValue = false;
        _isSystemType = false;
        _forwardUrl = "";
        _iconAltText = "";
        _profileObjectTypeId = "";
        _profileFieldId = "";
        _enumVals = new ArrayList <EnumValWrapper> ();
        _selectedFilterOption = "";
        _isRequired = false;
        _optionsId = "";
        _criteriaId = "";
        _isComputed = false;
        _dataType = 0;
        _displayFieldGuidance = true;
        _fieldGuidance = "";
        _fieldGuidanceHeader = "";
        _fieldGuidanceHeaderId = "";
        _messages = new HashMap <String, String> ();
        _fieldDependencies = new HashMap <Integer, String> ();
        _controllers = new ArrayList <PropertyTypeId> ();
        _indexNumber = -1;
        _fieldErrors = null;
        _spanColumns = false;
        _dependencyDefinition = null;
        _dependencyControllerValues = null;
    }

    /**
     * A draft save skips only the required check, while the superclass validation always runs;
     * messages from both are merged into one ActionErrors.
     */
    public ActionErrors validate( boolean isDraft, ActionMapping mapping, HttpServletRequest request )
    {
        ActionErrors errors = new ActionErrors();
        if( !isDraft ) {
            errors.add( validateRequired( mapping, request ) );
        }
        errors.add( super.validate( mapping, request ) );
        return errors;
    }

    public ActionErrors validateRequired( ActionMapping mapping, HttpServletRequest request )
    {
        ActionErrors errors = new ActionErrors();
        // Check for valid values if the field is required.
        if( getIsRequired() && !isValueValid() && !BundlePropertyUtil.isReadOnlyComputedField(getProperty().getPropertyType() )
                && !(getIsRedacted() && getHasPersistedValue() ) ) {
            PropertyFormUtil.addRequiredErrorMsg( this, mapping, request, errors );
        }
        return errors;
    }

    public boolean isValueValid()
    {
        boolean validValue = false;
        String[] values = getValues();
        // With a non-empty values array, only the first entry is tested; a good first entry is
        // enough regardless of display type.
        if ( StringUtil.isGood( values ) && StringUtil.isGood( values[0] ) )
        {
            validValue = true;
        }
        else if( "Rich Text".equals(getDisplayType()) || ("On Demand Rich Text".equals(getDisplayType())
                && 11 == getDataType() ))
        {
            validValue = StringUtil.isGoodHtml( getValue() );
        }
        else
        {
            // The single-value check is the fallback for every other display type, and also when
            // the values array is present but its first entry is not good.
            validValue = StringUtil.isGood( getValue() );
        }
        
        return validValue;
    }

    /**
     * @return Returns the dependencyDefinition.
     */
    @Override
    public FieldDependenciesBean getDependencyDefinition() {
        return _dependencyDefinition;
    }
    
    /**
     * @param dependencyDefinition The dependencyDefinition to set.
     */
    @Override
    public void setDependencyDefinition(FieldDependenciesBean dependencyDefinition) {
        this._dependencyDefinition = dependencyDefinition;
    }
    
    /**
     * @return Returns the _dependencyControllerValues.
     */
    @Override
    public Map<String, Map<String, String[]>> getDependencyControllerValues() {
        // Null until setDependencyControllerValues is called, so callers must check before reading
        // nested entries.
        return _dependencyControllerValues;
    }
    
    /**
     * @param dependencyControllerValues The dependencyControllerValues to set.
     */
    public void setDependencyControllerValues(Map<String, Map<String, String[]>> dependencyControllerValues) {
        this._dependencyControllerValues = dependencyControllerValues;
    }


      /**
     * @return Returns the classifierAttributes.
    */
    @Override
    public ClassifierAttributesBean getClassifierAttributes() {
        // Null until setClassifierAttributes is called.
        return _classifierAttributes;
    }

    /**
     * @param classifierAttributes The classifierAttributes to set.
     */
    public void setClassifierAttributes(ClassifierAttributesBean classifierAttributes)
    {
        this._classifierAttributes = classifierAttributes;
    }
}

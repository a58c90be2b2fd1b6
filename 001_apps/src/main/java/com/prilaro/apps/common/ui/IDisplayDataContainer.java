package com.prilaro.apps.common.ui;

import com.prilaro.apps.common.classifier.ClassifierAttributesBean;
import com.prilaro.apps.common.fielddependency.FieldDependenciesBean;
import com.prilaro.apps.common.propertyForm.EnumValWrapper;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.sdk.repository.Property;

import java.util.List;
import java.util.Map;

/**
 * Interface defining the inetrface to a class which encapsulates all data needed
 * to render, editor or validate a field
 */
public interface IDisplayDataContainer
{

    /**
     * Subcomponents use this resourceId during edit operations.  For New Entity and New Resource operations
     * where there is not an existing resourceId, we generate a UUID.
     */
    public String getResourceId();

    /**
     * The name of the element on the form
     */
    public String getName();

    /**
     * The value to be rendered if there is only one value
     */
    public String getValue();

    /**
     * All values for when there are more than one value.
     */
    public String[] getValues();

    /**
     * Takes a flag for whether the field is rendered as a table-type list. This interface does not
     * say the result matches getValues, so callers that depend on the flag should call this method
     * rather than getValues.
     */
    public String[] getValuesOnVisibility(boolean isTableTypeList);

    /**
     * Original values that was initially displayed when rendering the property
     * onto the UI page.  The value that was displayed may differ from the
     * values currently returned by getValue or getValues since those values
     * may have changed due to user input.
     */
    public String getOriginalValue();

    /**
     * Array of the original values before the form was filled out by the user.
     * @see getOriginalValue
     */
    public String[] getOriginalValues();

    /**
     * An array of the values before being localized so they can be stored in the
     * database (for ENUM types)
     */
    public String[] getOriginalSystemValues();

    /**
     * The OpenPages property
     */
    public Property getProperty();

    /**
     * True if the field is enabled
     */
    public boolean isEnabled();

    /**
     * The message that should be displayed when mouse hovers over the element
     */
    public String getTitleText();

    /**
     * The text of the label for the property
     */
    public String getLabel();

    /**
     * Label with optional form field contents.  In some cases
     * a form field may have an additional control displayed with
     * it.  For example, the special tree based combobox renders 
     * an image of a down arrow right after the textfield.
     */
    public String getRawLabel();

    /**
     * The mode, either edit or view, of the element.  In some
     * cases it may be neither edit or view for example if
     * the page is in New Resource or New Entity mode.
     */
    public String getMode();

    /**
     * Returns the display type for the given property.
     * e.g. Text, Text Area, Date, List, Computed Display, etc.
     */
    public String getDisplayType();

    /**
     * The options for a field that has multiple selection options
     */
    public List getOptions();

    /**
     * Indicates if the field is read-only
     */
    public boolean getIsReadOnly();

    /**
     * Indicates if the field is required.
     */
    public boolean getIsRequired();

    /**
     * Indicates if the property is normally system managed and not editable
     * by normal methods through the UI or API.
     */
    public boolean getIsSystemType();

    /**
     * True if this is a multi-value field        
     */
    public boolean getIsMultiValued();

    /**
     * True if this is a computed field
     */
    public boolean getIsComputed();

    /**
     * Returns the PropertyDataType value for this element.
     */
    public int getDataType();

    /**
     * Returns the pixel height of the field.  Used mainly for 
     * rendering HTML boxes.
     */
    public int getMaxHeight();

    /**
     * The list enumVal option values
     * @return List the enumVal options
     */
    public List<EnumValWrapper> getEnumVals();

    /**
     * The list of visible enumVal options.  Same as
     * getEnumVals except for fields that can be conditionally
     * hidden by the system.
     * @return List the enumVal options
     */
    public List<EnumValWrapper> getVisibleEnumVals();

    /**
     * The style of the displayed text associated with enumVal values.
     * @return int the enumVal style
     */
    public int getEnumValStyle();

    /**
     * The PropertyID handle
     */
    public String getContentTypeId();

    /**
     * The ObjectType instance name
     */
    public String getObjectTypeName();

    /**
     * The PropertyType string name
     */
    public String getPropertyName();

    /**
     * The PropertyType handle
     */
    public String getPropertyTypeId();

    /**
     * The bundle name
     */
    public String getBundleName();

    /**
     * The name of the field that should be displayed for the property
     * e.g. Untagged Attributes Object Dropdown, Untagged Attributes Child Dropdown
     * @return String the name of the field
     */
    public String getDisplayName();

    /**
     * The form field id
     */
    public String getFormFieldId();

    /**
     * The classifier sub values associated with the field
     * @return ClassifierAttributesBean the classifier attributes
     */
    public ClassifierAttributesBean getClassifierAttributes();

    /**
     * Returns the field dependency definitions for this property.
     * @return FieldDependenciesBean the field dependency definitions for this property.
     */
    public FieldDependenciesBean getDependencyDefinition();

    /**
     * Returns the field dependency controller values for this property.
     * @return Map of field dependency controller values for this property.
     */
    public Map<String, Map<String, String[]>> getDependencyControllerValues();

    /**
     * Returns the column size of the property rendering.  For
     * example, this can be used to set the columns attribute
     * of a textarea rendering.
     */
    public String getColumnSize();

    /**
     * Return the row size of the property rendering.  For
     * example this can be used to set the rows attribute
     * of a textarea rendering.
     */
    public String getRowSize();

    /**
     * String value of the text field length.  Used for
     * setting the MAXLENGTH attribute.
     *
     * @return String the maximum field length.
     */
    public String getMaximumFieldLengthString();

    /**
     * The URL that a control should forward to.
     * e.g. this is for a link field, a button value or checkbox value that
     * is a link.
     */
    public String getForwardUrl();

    /**
     * Runtime parameters associated with the page.  For example,
     * this field may be a link field.  In such a case there
     * may be URL parameters associated with the link.
     */
    public PageParameters getParameters();

    /**
     * The ID of the object type that is requesting the profile field.
     * For example the user entity requesting the user profile properties.
     */
    public String getProfileObjectTypeId();
    
    /**
     * The unique ID of the profile field. This is valid
     * only for fields which are profile fields. Otherwise
     * set to null.
     */
    public String getProfileFieldId();

    /**
     * Icon to be used by the rendering. This could be an
     * image created by the user.
     */
    public String getIcon();

    /**
     * Icon alternate text.
     */
    public String getIconAltText();

    /**
     * List of icons to display.  This is used
     * for display of visibility attributes and
     * anything where there may be one or more icons
     * to display.
     */
    public List<String> getIcons();

    /**
     * True if the field guidance area should be displayed
     */
    public boolean getDisplayFieldGuidance();

    /**
     * HTML Ids and Styles to be used by the rendering
     */

    /**
     * CSS class for the field guidance header area
     */
    public String getFieldGuidanceHeaderId();

    /**
     * Message to be displayed in the field guidance header area
     */
    public String getFieldGuidanceHeader();

    /**
     * Message to be displayed in the field guidance area
     */
    public String getFieldGuidance();

    /**
     * Map of special messages which can be used by various renderers.
     *
     * @return Map the messages
     */
    public Map<String, String> getMessages();
    
    /**
     * Set fields errors, used inside IRenders
     */
    public void setFieldErrors(List<String> fieldErrors);
    
    /**
     * Get field errors
     */
    public List<String> getFieldErrors();    
    
    /**
     * Parent folder Id
     */
    public String getParentFolderId();
    
    /**
     * Forward popup window's attributes.
     */
    public String getPopupAttributes();
 
    // interface of attribute names where special data is stored
    // in a special data Map
    public interface SpecialMessages
    {
        // The context path of the server.  E.g. /openpages
        public static final String CONTEXT_PATH = "contextPath";
        
        // The parent folder id (either resource or folder)
        public static final String PARENT_FOLDER_ID = "parentFolderId";
        
        // id of the root folder selection
        public static final String ROOT_FOLDER_SELECTION_ID = "rootFolderSelectionId";
        
        // key prefix for looking up translated values of system managed objects.
        public static final String OBJECT_TYPE_LABEL_KEY_PREFIX = "objectTypeLabelKey_";

        //The link which forms the name field value.
        public static final String NAME_LINK_URL = "nameLinkUrl";
        
        // The link text
        public static final String NAME_LINK_TEXT = "nameLinkText";
        
        // JS which should be executed when then link is clicked
        public static final String NAME_LINK_ONCLICK = "nameLinkOnClick";
        
        // key to use to lookup required field indicator icon
        public static final String REQUIRED_FIELD_INDICATOR_KEY = "com.required.field.indicator";
        
        // token name for the label text
        public static final String LABEL_TEXT_TOKEN = "\\{0\\}";
        
        // token name for the required field indicator
        public static final String REQUIRED_FIELD_INDICATOR_TOKEN = "\\{1\\}";
        
        // key to the file upload text field.
        public static final String FILE_UPLOAD_TEXT = "fileUploadText";
        
        // key to the file upload applet text field.
        public static final String FILE_UPLOAD_APPLET_TEXT = "fileUploadAppletText";
        
        // text description for the file upload applet.
        public static final String FILE_UPLOAD_APPLET_DESC = "fileUploadAppletDesc";
        
        // name of the file upload applet parameter prefix.
        public static final String FILE_UPLOAD_APPLET_PARAM_NAME_PREFIX = "paramNamePrefix";
        
        // flag to indicate whether or not we are performing an initial page load.
        public static final String INITIAL_LOAD_COMPLETE = "initialLoadComplete";
    }
}

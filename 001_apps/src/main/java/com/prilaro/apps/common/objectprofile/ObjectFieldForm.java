/*
 * Holds the state of one object profile field for its detail and display-type edit pages, and
 * validates the display-type settings a user submits. Most properties are plain values filled by
 * ObjectFieldDetailLoaderAction. Name, field group, object id and display type are read through
 * the wrapped PropertyTypeField summary instead, so they change whenever the summary is replaced.
 * validate runs numeric checks on rows, columns, maximum length and height only in the
 * "edit.displaytype" mode, and skips them for back and cancel. clear restores the defaults but
 * keeps the permission options built by the no-argument constructor.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.DisplayType;
import com.prilaro.sdk.admin.displaytype.AbstractDisplayType;
import com.prilaro.sdk.admin.displaytype.IDisplayType;
import com.prilaro.sdk.admin.displaytype.InLineType;
import com.prilaro.sdk.admin.displaytype.RichText;
import com.prilaro.sdk.admin.displaytype.Text;
import com.prilaro.sdk.admin.displaytype.TextArea;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

public class ObjectFieldForm extends AbstractObjectProfileActionForm {

	/**
	 * the key of this form within the request scope
	 */
	public static String KEY = "ObjectFieldForm";
	
	//Constant for the required check box
	public static final String required = "isRequired";
	
	/**
	 * Starts as an empty PropertyTypeField so the delegating getters have an object to call before
	 * a summary is set.
	 */
	private PropertyTypeField _objectSummary = new PropertyTypeField();

	private ProfileObjectTypeId _objectTypeId = new ProfileObjectTypeId();
	
	private long _contentTypeId = 0;

	private String _displayTypeName = "";

	private long _displayTypeId;
	
	private List<DisplayType> _displayTypes = new ArrayList<DisplayType>();		
	
	private String _groupName = "";
	
	/**
	 * Kept as text, "true" by default; ObjectFieldProfilesListLoaderAction compares it with
	 * StringConstants.TRUE.
	 */
	private String _isEditable = "true";
		
	/**
	 * Filled only by the no-argument constructor and left unchanged by clear.
	 */
	private LabelValueBean[] _possibleOptions;
	
	private String[] _selectedOptions = new String[0];
	
	/**
	 * Set by setSelectedOptions and reset by getSelectedOptions and by clear.
	 */
	private boolean _hasPermissions = false;
	
	private String _label = "";
	
	//Holds if the edit icon for required field in the display from the mode edit field can be clicked on.
    private String _isRequiredEditable = StringConstants.TRUE;
    
    private boolean _isRequired = false;
	
	/**
	 * Rows, columns, maximum length and height are kept as the raw submitted text;
	 * validateDisplayType checks that each parses as an integer before using it.
	 */
	private String _rows = "";
	
	private String _columns = "";
	
	private String _maxLength = "";
	
	private String _height = "";
		
	private Long _treePickerTypeId = 0l;

	public ObjectFieldForm() {
		super();
		
		// Builds the minimum-access ACL choices in the order read, write, delete, associate. Each
		// LabelValueBean uses the ObjectProfileUtil constant as its label and the text form of the
		// matching mask value as its value.
		LabelValueBean[] lvb = new LabelValueBean[ObjectProfileUtil.ACL_MASK_SETTING_COUNT];
		
		lvb[0] = new LabelValueBean(ObjectProfileUtil.MIN_ACCESS_ACL_MASK_READ, String.valueOf(ObjectProfileUtil.MIN_ACCESS_ACL_MASK_READ_VALUE));
		lvb[1] = new LabelValueBean(ObjectProfileUtil.MIN_ACCESS_ACL_MASK_WRITE, String.valueOf(ObjectProfileUtil.MIN_ACCESS_ACL_MASK_WRITE_VALUE));
		lvb[2] = new LabelValueBean(ObjectProfileUtil.MIN_ACCESS_ACL_MASK_DELETE, String.valueOf(ObjectProfileUtil.MIN_ACCESS_ACL_MASK_DELETE_VALUE));
		lvb[3] = new LabelValueBean(ObjectProfileUtil.MIN_ACCESS_ACL_MASK_ASSOCIATE, String.valueOf(ObjectProfileUtil.MIN_ACCESS_ACL_MASK_ASSOCIATE_VALUE));
		
		_possibleOptions = lvb;
	}

	/**
	 * Only the summary is set here; this constructor does not build the ACL options, so
	 * getPossibleOptions returns null on a form created this way.
	 */
	public ObjectFieldForm(PropertyTypeField objectField) {
		_objectSummary = objectField;
	}

	public static String getKEY() {
		return KEY;
	}

	/**
	 * Changes the key for all instances and for all code reading ObjectFieldForm.KEY, not just
	 * this form.
	 */
	public static void setKEY(String key) {
		KEY = key;
	}

	public PropertyTypeField getObjectSummary() {
		return _objectSummary;
	}

	public void setObjectSummary(PropertyTypeField objectField) {
		_objectSummary = objectField;
	}

	/**
	 * The id comes from the summary's field id, so it reflects whichever summary is currently set.
	 */
	public long getObjectId() {
		return _objectSummary.getFieldId().getId();
	}

	public String getLabel() {
		return _label;
	}

	public void setLabel(String label) {		
		_label = label; 
	}

	public IDisplayType getDisplayType() {
		return _objectSummary.getDisplayType();
	}

	/**
	 * Writes through to the summary object, so the PropertyTypeField passed to setObjectSummary
	 * sees the change too.
	 */
	public void setDisplayType(IDisplayType displayType) {
		_objectSummary.setDisplayType(displayType);
	}

	/**
	 * The field group is the summary's bundle name; ObjectFieldDetailLoaderAction compares it with
	 * "System Fields" to decide whether the field is editable.
	 */
	public String getFieldGroup() {
		return _objectSummary.getBundleName();
	}

	public String getName() {
		return _objectSummary.getName();
	}

	public ProfileObjectTypeId getParentObjectTypeId() {
		return _objectTypeId;
	}

	public void setParentObjectTypeId(ProfileObjectTypeId objectTypeId) {
		_objectTypeId = objectTypeId;
	}
	
	public long getContentTypeId() {
		return _contentTypeId;
	}
	
	public void setContentTypeId(long contentTypeId) {
		_contentTypeId = contentTypeId;
	}

	public String getDisplayTypeName() {
		return _displayTypeName;
	}

	public void setDisplayTypeName(String displayTypeName) {
		_displayTypeName = displayTypeName;
	}
	
	public long getDisplayTypeId() {
		return _displayTypeId;
	}

	public void setDisplayTypeId(long displayTypeId) {
		_displayTypeId = displayTypeId;
	}

	public List<DisplayType> getDisplayTypes() {
		return _displayTypes;
	}

	public void setDisplayTypes(List<DisplayType> displayTypes) {
		_displayTypes = displayTypes;
	}
	
	public String getGroupName() {
		return _groupName;
	}


	public void setGroupName(String groupName) {
		_groupName = groupName;
	}

	public String getIsEditable() {
		return _isEditable;
	}
	
	public void setIsEditable(String isEditable) {
		_isEditable = isEditable;		
	}
    
    public String getIsRequiredEditable() {
        return _isRequiredEditable;
    }

    public void setIsRequiredEditable(String requiredEditable) {
        this._isRequiredEditable = requiredEditable;
    }

	public boolean getIsRequired() {
		return _isRequired;
	}

	public void setIsRequired(boolean isRequired) {
		this._isRequired = isRequired;
	}

	public Long getTreePickerTypeId() {
		return _treePickerTypeId;
	}

	public void setTreePickerTypeId(Long pickerTypeId) {
		_treePickerTypeId = pickerTypeId;
	}

	/**
	 * Initialize form fields with default values
	 */
	@Override
	public void clear() {
		super.clear();
		
		// New summary and object type id objects are created so the cleared form shares no state
		// with the previously loaded field.
		_objectSummary = new PropertyTypeField();
		_objectTypeId = new ProfileObjectTypeId();
		_contentTypeId = 0;
		_displayTypes = new ArrayList<DisplayType>();
		_displayTypeName = "";
		_displayTypeId = 0;
		_groupName = "";
		_isEditable = "true";
		_selectedOptions = new String[0];
		_hasPermissions = false;
		_label = "";
		_isRequiredEditable = StringConstants.TRUE;
		_isRequired = false;
		_rows = "";
		_columns = "";
		_maxLength = "";		
		_height = "";
		// An inherited field, reset here together with this form's own state.
		_isSystemFieldPropertiesEditable = false;
		_treePickerTypeId = 0l;
	}
	
	/**
	 * Returns the same array on every call, built once in the no-argument constructor.
	 */
	public LabelValueBean[] getPossibleOptions() {
		return _possibleOptions;
	}
	
	/**
	 * Reading the selection clears the permissions flag, so getHasPermissions must be called
	 * before this getter to learn whether options were set.
	 */
	public String[] getSelectedOptions() {
		_hasPermissions = false;
		
		return _selectedOptions;
	}
	
	/**
	 * Any call marks the options as set, even one with an empty array.
	 */
	public void setSelectedOptions(String[] selectedOptions) {
		_hasPermissions = true;
		_selectedOptions = selectedOptions;
	}
	
	/**
	 * True only if setSelectedOptions ran after the last call to getSelectedOptions or clear.
	 */
	public boolean getHasPermissions() {
		return _hasPermissions;
	}
	
	public void setRows(String rows) {
		_rows = rows;
	}
	
	public String getRows() {
		return _rows;
	}	
	
	public void setHeight(String height) {
		_height = height;
	}
	
	public String getHeight() {
		return _height;
	}
	
	public void setColumns(String columns) {
		_columns = columns;
	}
	
	public String getColumns() {
		return _columns;
	}		
	
	public String getMaxLength() {
		return _maxLength;
	}

	public void setMaxLength(String maxLength) {
		_maxLength = maxLength;
	}

	@Override
	public ActionErrors validate(ActionMapping actionMapping, HttpServletRequest request) {
		ActionErrors errors = new ActionErrors();
		
		// Back and cancel submissions return no errors. Any other action is validated only in the
		// display-type edit mode, so every other mode passes.
		String action = getSubmitAction();
		
		if (("back".equals(action)) || ("cancel".equals(action))) {
			return errors;
		}			
		
		if ("edit.displaytype".equals(getMode())) {
			validateDisplayType(actionMapping, errors, request);
		}				
		
		return errors;
	}

	protected void validateDisplayType(ActionMapping actionMapping, ActionErrors errors, HttpServletRequest request) {
		// The display type is taken from the summary, so the submitted rows, columns, maximum
		// length and height are checked against the type the field currently has.
		AbstractDisplayType displayType = (AbstractDisplayType) this._objectSummary.getDisplayType();	
		// Localized labels for the four settings are looked up first; they are passed to the error
		// handler so each message names the setting that failed.
		String rows = RequestUtil.getMessage(request, "com.profile.displayType.rows");
		String columns = RequestUtil.getMessage(request, "com.profile.displayType.columns");
		String height = RequestUtil.getMessage(request, "com.profile.displayType.height");
		String maxLenth = RequestUtil.getMessage(request, "com.profile.displayType.maxLength");
		
		// The instanceof branches are tried in order and only the first match is checked. Display
		// types of any other kind get no checks.
		if (displayType instanceof RichText) {
			RichText richTextDisplay = (RichText)displayType;
			int columnUnit = richTextDisplay.getColumnUnit();
			
			// Text that is not an integer reports the generic error with the rows label; an
			// integer that is zero or negative reports a property error on rows.
			if (StringUtil.isInteger(_rows)){					
				int rowsValue = Integer.parseInt(_rows);
				
				if (rowsValue <= 0){
					ErrorHandler.addErrorForProperty(errors, "rows", "com.validation.rows.value.invalid");
				}
			} else {
				ErrorHandler.handleError(-2059, errors, false, rows, request);
			}
			if (StringUtil.isInteger(_columns)){
				int columnsValue = Integer.parseInt(_columns);
				
				// Column limits depend on the rich text column unit. With unit 12 the value must
				// lie in 1 to 100, so 100 passes and 101 fails. With unit 8 any positive value
				// passes, for example 500. Other units are not range-checked.
				if (columnUnit == 12 && (columnsValue <= 0 || columnsValue > 100)){
					ErrorHandler.addErrorForProperty(errors, "columns", "com.exception.rich.text.column.unit.value.invalid");
				} else if (columnUnit == 8 && columnsValue <= 0) {
					ErrorHandler.addErrorForProperty(errors, "columns", "com.validation.columns.value.invalid");
				}					
			} else {
				ErrorHandler.handleError(-2059, errors, false, columns, request);
			}
		} else if (displayType instanceof TextArea){						
			if (StringUtil.isInteger(_rows)) {
				int rowsValue = Integer.parseInt(_rows);
			
				if (rowsValue <= 0) {
					ErrorHandler.addErrorForProperty(errors, "rows", "com.validation.rows.value.invalid");
				}
			} else {
				ErrorHandler.handleError(-2059, errors, false, rows, request);
			}		
			
			if (StringUtil.isInteger(_columns)){
				int columnsValue = Integer.parseInt(_columns);
			
				if (columnsValue <= 0) {
					ErrorHandler.addErrorForProperty(errors, "columns", "com.validation.columns.value.invalid");
                }
           } else {
	           ErrorHandler.handleError(-2059, errors, false, columns, request);
		    }                							
		} else if (displayType instanceof Text){
			if (StringUtil.isInteger(_columns)) {
				int columnsValue = Integer.parseInt(_columns);
			
				if (columnsValue <= 0) {
					ErrorHandler.addErrorForProperty(errors, "columns", "com.validation.columns.value.invalid");
				}
			} else {
				ErrorHandler.handleError(-2059, errors, false, columns, request);
			}			
			
			// A non-positive maximum length gets a different error code from a non-integer one;
			// both use the maximum length label.
			if (StringUtil.isInteger(_maxLength)) {
				int maxLengthValue = Integer.parseInt(_maxLength);
				
				if (maxLengthValue <= 0) {
					ErrorHandler.handleError(-2060, errors, false, maxLenth, request);
				}
			} else {
				ErrorHandler.handleError(-2059, errors, false, maxLenth, request);
			}
			
			// The cross-check runs whenever both values parse, even if one already failed above.
			// Columns 40 with maximum length 30 adds an error naming both labels, while columns 30
			// with maximum length 30 passes.
			if (StringUtil.isInteger(_maxLength) && StringUtil.isInteger(_columns)) {
				int maxLengthValue = Integer.parseInt(_maxLength);
				int columnsValue = Integer.parseInt(_columns);
				
				if (columnsValue > maxLengthValue) {
					// error: columns exceed max length
					Object[] params = { columns, maxLenth };
					ErrorHandler.handleError(-3389, errors, false, params, request);
				}
			}
		} else if (displayType instanceof InLineType) {
			// Inline types are checked on height only, which must be a positive integer.
			if (StringUtil.isInteger(_height)) {
				int heightValue = Integer.parseInt(_height);
				
				if (heightValue <= 0) {
					ErrorHandler.handleError(-2060, errors, false, height, request);
				}
			} else {
				ErrorHandler.handleError(-2059, errors, false, height, request);
			}
		}
	}
}

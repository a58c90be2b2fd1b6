package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.SubmitLinkActionForm;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.IObjectOrder;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * One row of an activity view layout, either a section or a field. Rows sort by objectOrder
 * through compareTo.
 */
public class ActivityViewRowType implements IObjectOrder, Comparable {
	public final static long NEW_OBJECT_ID = -1;
	/**
	 * rowType starts at 0, which is neither SECTION_TYPE nor FIELD_TYPE. Until it is set,
	 * isSectionType and isFieldType both return false, and toString prints "Field".
	 */
	public final static int SECTION_TYPE = 1;
	public final static int FIELD_TYPE = 2;
	private boolean isDetailView = false;
	private int rowType;
	private long profileObjectTypeId;
	private long id;
	private String name;
	private String label;
	private boolean readOnly;
	private boolean isVisible = true;
	private boolean isCompactMode;
	private int columnWidth;
	private int objectOrder;
	private List<SubmitLinkActionForm> actions = new ArrayList<SubmitLinkActionForm>();
	private String guidanceInfo;
	private boolean selected;
	private boolean listingSelected;
	private String parentNodePath;
	private String fieldGroupName;
	private Long insertBeforField = new Long(0);

	private boolean editable = true;

	/**
	 * Stays -1 until setRowProfileId is called.
	 */
	private long rowProfileId = -1;

	private boolean isAutoNamed = false;
	private boolean isRequired = false;

	private boolean isDisabled = false;

	private boolean isReportFragment = false;


	private List<I18NTranslationDialogString> _nameI18NLabels;

	public ActivityViewRowType(String parentNodePath) {
		this.parentNodePath = parentNodePath;
	}

	public String getParentNodePath() {
		return parentNodePath;
	}

	public void setParentNodePath(String parentNodePath) {
		this.parentNodePath = parentNodePath;
	}

	/**
	 * Returns the stored list itself, so changes made by callers change this row.
	 */
	public List<SubmitLinkActionForm> getActions() {
		return actions;
	}

	public void setActions(List<SubmitLinkActionForm> actions) {
		this.actions = actions;
	}

	public String getGuidanceInfo() {
		return guidanceInfo;
	}

	public void setGuidanceInfo(String guidanceInfo) {
		this.guidanceInfo = guidanceInfo;
	}

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see com.prilaro.sdk.common.IObjectOrder#getObjectOrder()
	 */
	@Override
	public int getObjectOrder() {
		return this.objectOrder;
	}

	/**
	 * @param objectOrder the objectOrder to set
	 */
	public void setObjectOrder(int objectOrder) {
		this.objectOrder = objectOrder;
	}

	/**
	 * @return the readOnly
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * @param readOnly the readOnly to set
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	/**
	 * @return the isVisible
	 */
	public boolean getIsVisible() {
		// The system name field is always visible
		if(this.isSystemNameField()){
			return true;
		}
		return isVisible;
	}

	/**
	 * @param isVisible the isVisible to set
	 */
	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * @return the compact view
	 */
	public boolean getIsCompactMode() {
		// The system name field is always in compact mode
		if(this.isSystemNameField()){
			return true;
		}
		return this.isCompactMode;
	}

	/**
	 * @param isCompactMode the compact view to set
	 */
	public void setIsCompactMode(boolean isCompactMode) {
		this.isCompactMode = isCompactMode;
	}

	public void setColumnWidth(int width) {
		columnWidth = width;

	}

	public int getColumnWidth() {
		return columnWidth;
	}

	/*
	 * This value can be set by the action that is loading the field layout info.  It
	 * is set based on a few evaluation criteria.
	 */
	public void setReadOnlyState(boolean readOnly, String objectTypeName, HttpServletRequest request) throws OpenpagesException {
		// The Location field of the System Fields group is always read-only, whatever the argument
		// says. Its editable flag is recomputed only when objectTypeName passes StringUtil.isGood.
		// Category id 8 makes it not editable and any other category makes it editable.
		if("System Fields".equals(this.getFieldGroupName()) && "Location".equals(this.getName())) {

			this.readOnly = true;
			if(StringUtil.isGood(objectTypeName)) {
				MetaDataService metaService = HttpContext.getMetadataService(request);
				ContentTypeSummary contentTypeSummary = metaService.getContentTypeSummary(objectTypeName);
				if(contentTypeSummary.getCategoryId() == 8) {
					editable = false;
				} else {
					editable = true;
				}
			}
		} else {
			// For other rows, the given readOnly applies if the row is editable, is named
			// Location, or is auto-named. Otherwise a non-required row is forced read-only and a
			// required row keeps its current readOnly value. editable starts true, so the argument
			// applies until setEditable(false) or the Location branch changes it.
			if(editable || "Location".equals(this.getName()) || isAutoNamed) {
				this.readOnly = readOnly;
			} else {
				if(!isRequired) {
					this.readOnly = true;
				}
			}
		}
	}

	/**
	 * @return the rowType
	 */
	public int getRowType() {
		return rowType;
	}

	/**
	 * @param rowType the rowType to set
	 */
	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	/**
	 * @return the listingSelected
	 */
	public boolean isListingSelected() {
		return listingSelected;
	}

	/**
	 * @param listingSelected the listingSelected to set
	 */
	public void setListingSelected(boolean listingSelected) {
		this.listingSelected = listingSelected;
	}

	/**
	 * @return the profileObjectTypeId
	 */
	public long getProfileObjectTypeId() {
		return profileObjectTypeId;
	}

	/**
	 * @param parentProfileObjectTypeId the profileObjectTypeId to set
	 */
	public void setProfileObjectTypeId(long parentProfileObjectTypeId) {
		this.profileObjectTypeId = parentProfileObjectTypeId;
	}

	/**
	 * @return the selected state
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected the selected state to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Convenience method.  Checks the row type for SECTION_TYPE value
	 *
	 * @return
	 */
	public boolean isSectionType() {
		if(rowType == SECTION_TYPE) {
			return true;
		}
		return false;
	}

	/**
	 * Convenience method.  Checks the row type for FIELD_TYPE value.
	 *
	 * @return
	 */
	public boolean isFieldType() {
		if(rowType == FIELD_TYPE) {
			return true;
		}
		return false;
	}

	/**
	 * A null argument returns -1, so this row orders before null. Equal orders return 0. An
	 * argument that is not an IObjectOrder throws ClassCastException. Integer.compareTo avoids the
	 * overflow that subtracting the two orders could cause.
	 */
	public int compareTo(Object o) {
		if(o == null) {
			return -1;
		}
		Integer o1 = this.getObjectOrder();
		Integer o2 = ((IObjectOrder)o).getObjectOrder();

		return o1.compareTo(o2);

	}

	public long getRowProfileId() {
		return rowProfileId;
	}

	public void setRowProfileId(long rowProfileId) {
		this.rowProfileId = rowProfileId;
	}

	public boolean isEditable() {
		return this.editable;
	}

	/**
	 * The value is stored as given: passing true makes the row editable.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public List<I18NTranslationDialogString> getNameI18NLabels() {
		return _nameI18NLabels;
	}

	public void setNameI18NLabels(List<I18NTranslationDialogString> labels) {
		_nameI18NLabels = labels;
	}

	/**
	 * Throws NullPointerException before setNameI18NLabels has been called, and
	 * IndexOutOfBoundsException for an idx outside the list.
	 */
	public I18NTranslationDialogString getNameI18NLabel(int idx) {
		return _nameI18NLabels.get(idx);
	}

	public String getFieldGroupName() {
		return this.fieldGroupName;
	}

	public void setFieldGroupName(String group) {
		this.fieldGroupName = group;
	}

	public Long getInsertBeforeField() {
		return insertBeforField;
	}

	public void setInsertBeforeField(Long insertBeforField) {
		this.insertBeforField = insertBeforField;
	}

	public boolean isAutoNamed() {
		return isAutoNamed;
	}

	public void setAutoNamed(boolean isAutoNamed) {
		this.isAutoNamed = isAutoNamed;
	}

	public boolean isRequired() {
		return isRequired;
	}

	public void setRequired(boolean isRequired) {
		this.isRequired = isRequired;
	}

	public boolean isDisabled() {
		return isDisabled;
	}

	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}

	public boolean getIsReportFragment() {
		return isReportFragment;
	}

	public void setIsReportFragment(boolean isReportFragment) {
		this.isReportFragment = isReportFragment;
	}

	public boolean isDetailView() {
		return isDetailView;
	}

	public void setDetailView(boolean isDetailView) {
		this.isDetailView = isDetailView;
	}

	/**
	 * Method to set check whether field is system name field or not.
	 */
	 public boolean isSystemNameField () {
		    // Only field rows can count as the system name field. getIsVisible and
		    // getIsCompactMode return true for such a row whatever their stored flags hold.
		    if(this.isFieldType() && ActivityViewHelperBean.IsSystemNameField(this.getFieldGroupName(), this.getName())){
		    	return true;
		    }
		    return false;
	 }

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(rowType == SECTION_TYPE ? "Section : " : "Field : ");
		sb.append(id+": ");
		sb.append(name);
		if (selected) {
			sb.append(" (selected)");
		}
		sb.append("\n");
		return sb.toString();
	}
}

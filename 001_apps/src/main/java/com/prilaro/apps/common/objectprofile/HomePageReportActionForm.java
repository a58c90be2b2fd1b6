package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.report.ReportTreeNodeListActionForm;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts.util.LabelValueBean;

/**
 * Form holding the report types and the reports of the selected type that
 * can be associated to the home page
 */
@SuppressWarnings("deprecation")
public class HomePageReportActionForm extends ReportTreeNodeListActionForm {

	/**
	 * Label/value choices of report types, filled by HomePageReportLoaderAction.
	 */
	private List<LabelValueBean> _reportIds = new ArrayList<LabelValueBean>();

	/**
	 * The default selected type is "4". It must stay parseable as an int, because handleNext calls
	 * Integer.parseInt on it.
	 */
	private String _reportId = Integer
			.toString(4);

	/**
	 * ResourceIds of the reports of the selected type
	 */
	private List<ResourceId> _resourceIds = new ArrayList<ResourceId>();

	/**
	 * Type of Report selected
	 */
	private int _type;

	protected boolean _isSystemFieldPropertiesEditable = false;

	/**
	 * @return the labels
	 */
	public List<LabelValueBean> getReportIds() {
		return _reportIds;
	}

	/**
	 * @param reportIds
	 *            the labels to set
	 */
	public void setReportIds(List<LabelValueBean> reportIds) {
		_reportIds = reportIds;
	}

	/**
	 * @return the id of the selected association type
	 */
	public String getAssociatedReportId() {
		return _reportId;
	}

	/**
	 * @param reportId
	 *            - the id of the selected association type
	 */
	public void setAssociatedReportId(String reportId) {
		_reportId = reportId;
	}

	/**
	 * @return The type of the Report Selected
	 */
	public int getType() {
		return _type;
	}

	/**
	 * Sets the Type of the report selected
	 * 
	 * @param type
	 */
	public void setType(int type) {
		_type = type;
	}

	/**
	 * Is the system field properties editable
	 * @return the _isSystemFieldPropertiesEditable
	 */
	public boolean getIsSystemFieldPropertiesEditable()
	{
		return _isSystemFieldPropertiesEditable;
	}

	/**
	 * Set whether the system field properties are editable
	 * @param isSystemFieldEditable the _isSystemFieldPropertiesEditable to set
	 */
	public void setIsSystemFieldPropertiesEditable(boolean isSystemFieldEditable)
	{
		this._isSystemFieldPropertiesEditable = isSystemFieldEditable;
	}

	/**
	 * @return the resourceIds
	 */
	public List<ResourceId> getResourceIds() {
		return _resourceIds;
	}

	/**
	 * @param resourceIds
	 *            the resourceIds to set
	 */
	public void setResourceIds(List<ResourceId> resourceIds) {
		_resourceIds = resourceIds;
	}

	/**
	 * Restores the construction defaults. Because the resource ids are emptied here, the next step
	 * always reloads them.
	 */
	public void clear() {
		super.clear();
		_reportIds = new ArrayList<LabelValueBean>();
		_reportId = Integer.toString(4);
		_resourceIds = new ArrayList<ResourceId>();
		_type = 0;
	}

}

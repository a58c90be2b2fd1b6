/*
 * Holds the state of a report tree page: the selected report's id, label, name, path and
 * description, the user's values for report parameters, and validation messages. isRefresh and
 * isPreview compare the inherited submit action with the two action constants, so a caller can
 * tell which button was pressed. The server setting is read from application properties the first
 * time it is asked for and then kept on the form.
 */
package com.prilaro.apps.common.report;

import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.AppEnv;
import com.prilaro.sdk.publisher.JspInputParam;

import java.util.ArrayList;
import java.util.List;

public class ReportTreeNodeListActionForm extends TreeNodeListActionForm {

	/**
	 * Zero until a report is chosen through the setter.
	 */
	private long reportId = 0;
	private String label = "";

	private String cognosServer = null;
	private String reportName = "";
	private String reportPath = "";
	private String reportDescription ="";

    public boolean isRefresh() {
        // Constant-first equals gives false rather than failing when no submit action is set.
        return REFESH.equals(getSubmitAction());
    }

    public boolean isPreview() {
        return PREVIEW.equals(getSubmitAction());
    }

    public static final String REFESH = "refresh";
    public static final String PREVIEW = "preview";

	/**
	 * List of user-selected values for report parameters
	 */
	private List<JspInputParam> interactiveParams = new ArrayList<JspInputParam>();

	/**
	 * Starts empty, so a caller can read it before any check has run; the setter replaces the
	 * whole list.
	 */
	private List<String> validationErrors = new ArrayList<String>();

	public long getReportId() {
		return reportId;
	}
	public void setReportId(long reportId) {
		this.reportId = reportId;
	}

	public List<JspInputParam> getInteractiveParams() {
		return interactiveParams;
	}
	public void setInteractiveParams(List<JspInputParam> interactiveParams) {
		this.interactiveParams = interactiveParams;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}

	public List<String> getValidationErrors() {
		return validationErrors;
	}
	public void setValidationErrors(List<String> validationErrors) {
		this.validationErrors = validationErrors;
	}
	public String getCognosServer() {
		// Once a value has been read it is cached here, so later changes to the property are not
		// seen by this form.
		if(cognosServer!=null) {
			return cognosServer;
		} else {
			// An empty string is passed as the fallback value for the property lookup.
			cognosServer = AppEnv.getProperty("cognos.server", "");
			return cognosServer;
		}
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportPath() {
		return reportPath;
	}

	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}

	public String getReportDescription() {
		return reportDescription;
	}

	public void setReportDescription(String reportDescription) {
		this.reportDescription = reportDescription;
	}
}

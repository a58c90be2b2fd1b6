/*
 * Form bean holding a list of reports and one numeric report id, with debug logging in the id's
 * getter and setter.
 */
package com.prilaro.apps.common.report;

import com.prilaro.apps.common.forms.FormsActionForm;
import com.prilaro.aurora.common.logging.LoggerFactory;

import java.util.ArrayList;

import org.apache.commons.logging.Log;

/**
 *  Form bean that holds report associated actions and data
 *
 */
public class ReportActionForm extends FormsActionForm {

    /**
     * Starts as an empty list, not null, and is typically replaced whole by the loader.
     */
    private ArrayList reports = new ArrayList();
    /**
     * Zero until set and after clear.
     */
    private long reportId = 0;

    //Logger
    static Log logger = LoggerFactory.getLogger();

    public ReportActionForm() {
    }

    @Override
    public void clear() {
        // Both fields are reset after the parent's clear. The list is replaced with a new one
        // rather than emptied, so a list handed out earlier by getReports is not changed.
        super.clear();
        this.reports = new ArrayList();
        this.reportId = 0;
    }

    public ArrayList getReports() {
        return reports;
    }

    public void setReports(ArrayList reports) {
        this.reports = reports;
    }

    public long getReportId() {
        if (logger.isDebugEnabled()) {
            logger.debug("getReportId called. Returning: " + reportId);
        }

        return this.reportId;

    }

    public void setReportId(long id) {
        this.reportId = id;

        if (logger.isDebugEnabled()) {
            logger.debug("setReportId called. New Value: " + this.reportId);
        }

    }
}

/*
 * Holds the publish wizard's state: the chosen report search path, the reports offered for
 * selection, and one details form per locale carrying folder, name and description. validate first
 * checks that a report is chosen. It then checks name and description only for locales whose
 * checkbox at the same position is selected in the request. Superclass validation errors are
 * appended last. The details forms must stay in checkbox order, because both validate and the
 * publish action match them to checkboxes by position.
 */
package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.sdk.common.ValidationUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for the publish reports wizard
 * 
 */
public class PublishReportActionForm extends AbstractActionForm {

    /**
     * Raw list that the loader fills with LabelValueBean entries pairing a display name with the
     * search path of an unpublished report.
     */
    private List reportsToAdd;
    /**
     * Search path of the report to publish; an empty or null value fails validation with -9023.
     */
    private String report;

    // i18n details per locale
    private List<PublishReportDetailsActionForm> actionForms = new ArrayList<PublishReportDetailsActionForm>();

    /**
     * @return the report
     */
    public String getReport() {
        return report;
    }

    /**
     * @param report the report to set
     */
    public void setReport(String report) {
        this.report = report;
    }

    /**
     * Constructor.
     */
    public PublishReportActionForm() {
        this.reportsToAdd = new ArrayList();
    }

    /**
     * @return list of reports
     */
    public List getReportsToAdd() {
        return this.reportsToAdd;
    }

    /**
     * @param l list of reports
     */
    public void setReportsToAdd(List l) {
        this.reportsToAdd = l;
    }

    public List<PublishReportDetailsActionForm> getReportActionForms() {
        return this.actionForms;
    }

    /**
     * Replaces the list as given; the loader sets it with the en_US form in the first position.
     */
    public void setReportActionForms(List<PublishReportDetailsActionForm> l) {
        this.actionForms = l;
    }

    /**
     * Throws IndexOutOfBoundsException when idx is outside the list, e.g. index 0 on an empty
     * list.
     */
    public PublishReportDetailsActionForm getReportActionForm(int idx) {
        return this.actionForms.get(idx);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();
        String name = null;
        String description = null;

        // validate the report
        if (StringUtils.isEmpty(getReport())) {
            ErrorHandler.handleError(-9023, errors, request);
        }

        // validate i18n details
        int index = 0;
        // index is the form's position, matched against the request's locale checkboxes; it
        // advances for every form, so unselected locales still consume an index.
        for (PublishReportDetailsActionForm form : actionForms) {
            
            // no check if locale is unselected
            if (ReportsUtil.isLocaleSelected(index, request)) {
                name = form.getReportName();
                description = form.getReportDescription();
    
                //validate the name: not empty, no path separators, and not longer than the max resource name length
                if (StringUtils.isEmpty(name)) {
                    // At most one name error is raised per locale. An empty name reports the
                    // locale label, and a name with a separator, e.g. "Q1/Sales", reports the name
                    // itself.
                    ErrorHandler.handleError(-9021, errors, false, form.getLocaleLabel(), request);
                } 
                else if (StringUtils.contains(name, "/") || StringUtils.contains(name, "\\")) {
                    ErrorHandler.handleError(-15107, errors, false, form.getReportName(), request);
                }
                else if (!ValidationUtil.isValidLength(name, 252)) {
                    // The message arguments are the character count, the encoded length from
                    // ValidationUtil, and the 252 limit.
                    Object[] messageArgs = new Object[] {
                            new Integer(name.length()),
                            new Integer(ValidationUtil.getEncodedStringLength(name)),
                            new Integer(252)
                    };
                    // Unlike the other name errors, this one is attached to the "name" property
                    // rather than passed through handleError.
                    ErrorHandler.addErrorForProperty(errors,
                            "name",
                            "com.validation.resource.name.length",
                            messageArgs);
                }
    
                // validate description, make sure not empty and not greater than max description length
                if (StringUtils.isEmpty(description)) {
                    // Description checks run independently of the name checks, so one locale can
                    // add both a name error and a description error.
                    ErrorHandler.handleError(-9022, errors, false, form.getLocaleLabel(), request);
                } 
                else if (!ValidationUtil.isValidLength(description, 2048)) {
                    Object[] messageArgs = new Object[] {
                            new Integer(description.length()),
                            new Integer(ValidationUtil.getEncodedStringLength(description)),
                            new Integer(2048)
                    };
                    // Added without a property, using the same argument layout as the name-length
                    // error but with the 2048 limit.
                    ErrorHandler.addError(errors,
                            "com.validation.resource.description.length",
                            messageArgs);
                }
            }
            index++;
        }

        errors.add(super.validate(mapping, request));
        return errors;
    }
}

package com.prilaro.apps.common.reportingframework;

import com.prilaro.apps.common.reportingschema.util.ReportingActionForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form behind the reporting framework generation dialog. Every field starts empty or false, and
 * clear() restores those defaults.
 */
public class ReportingFrameworkActionForm extends ReportingActionForm {

    private String _genType = "";
    private String _i18NTranslationType = "";
    private boolean _masterCheckbox = false;
    private String _modelList = "";

    private static final String RF_TYPE = "RF Type";

    /**
     * Get the "Generation" method for generating reports.
     */
    public String getGenType() {
        // Any non-empty value makes the action send "genType_6". The value itself is not
        // forwarded.
        return _genType;
    }

    /**
     * Set the "Generation" method for generating reports.
     *
     * @param genType
     *                the generation method
     */
    public void setGenType(String genType) {
        this._genType = genType;
    }

    /**
     * Get the "i18n Translation" method for generating reports.
     */
    public String getI18NTranslationType() {
        return _i18NTranslationType;
    }

    /**
     * Set the "i18n Translation" method for generating reports.
     *
     * @param translationType
     *                the translation method
     */
    public void setI18NTranslationType(String translationType) {
        this._i18NTranslationType = translationType;
    }

    public void setMasterCheckbox(boolean selected) {
        _masterCheckbox = selected;
    }

    public boolean getMasterCheckbox() {
        return _masterCheckbox;
    }

    public String getModelList() {
        return _modelList;
    }

    public void setModelList(String modelList) {
        this._modelList = modelList;
    }

    /**
     * Validates the data entered; currently no checks are made.
     *
     * @param actionMapping
     *            the action's mapping
     * @param httpServletRequest
     *            the servlet request
     * @return ActionErrors any message objects that were generated
     */
    public ActionErrors validate(final ActionMapping actionMapping,
            final HttpServletRequest httpServletRequest) {

        final ActionErrors errors = new ActionErrors();

        if (!"back".equals(getSubmitAction()) && !"cancel".equals(getSubmitAction())) {
            // do nothing
        }

        return errors;
    }

    /**
     * Clear member variables.
     *
     */
        public void clear() {
        // The base class is cleared first, then each field goes back to its declared default. A
        // reused form then shows no selection to the action's isGood checks.
        super.clear();
        _i18NTranslationType = "";
                _genType = "";
                _masterCheckbox = false;
                _modelList = "";

        }
}

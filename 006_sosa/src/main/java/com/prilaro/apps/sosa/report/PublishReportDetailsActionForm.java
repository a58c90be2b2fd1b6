package com.prilaro.apps.sosa.report;

import org.apache.struts.action.ActionForm;

/**
 * Form bean for the publish reports wizard - the i18n details for each resource
 * 
 */
public class PublishReportDetailsActionForm extends ActionForm {

    /**
     * A repository path, resolved through getResource when publishing. The loader fills it with
     * the reporting root for the form's locale.
     */
    private String folderName;
    private String reportName;
    private String reportDescription;
    /**
     * Drives the checkbox state shown to the user. Publishing and validation read selection from
     * the request via isLocaleSelected, not from this field.
     */
    private boolean publish;
    /**
     * A locale code, passed to new Locale(...) when the localized strings are fetched.
     */
    private String locale;
    /**
     * The locale's display name, used in the empty-name and empty-description errors.
     */
    private String localeLabel;

    /**
     * @return the folder name
     */
    public String getFolderName() {
        return folderName;
    }

    /**
     * @param folder the folder to set
     */
    public void setFolderName(String folder) {
        folderName = folder;
    }

    /**
     * @return the reportDescription
     */
    public String getReportDescription() {
        return reportDescription;
    }

    /**
     * @param reportDescription the reportDescription to set
     */
    public void setReportDescription(String reportDescription) {
        this.reportDescription = reportDescription;
    }

    /**
     * @return the name
     */
    public String getReportName() {
        return reportName;
    }

    /**
     * @param name the name to set
     */
    public void setReportName(String name) {
        this.reportName = name;
    }

    /**
     * @return the locale
     */
    public String getLocale() {
        return locale;
    }

    /**
     * @param loc the locale to set
     */
    public void setLocale(String loc) {
        this.locale = loc;
    }

    /**
     * @return publish boolean
     */
    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean bln) {
        this.publish = bln;
    }

    /**
     * @return localeLabel string
     */
    public String getLocaleLabel() {
        return localeLabel;
    }
    
    /**
     * @param l localeLabel string
     */
    public void setLocaleLabel(String l) {
        this.localeLabel = l;
    }
}

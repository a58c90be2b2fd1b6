/*
 * Prepares the publish wizard before it is shown. When errors from an earlier submission exist, it
 * only resets each locale form's publish flag from the request's checkboxes and keeps the entered
 * data. Otherwise it lists the reports, queries, analyses, dashboards and pagelets not yet
 * published in the report folder. It also builds one details form per enabled locale, pointing at
 * that locale's reporting root. The en_US form is pre-checked and placed first, which is the
 * position the action reads the default description from.
 */
package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NUtil;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

/**
 * This is the action to load details for the publish report wizard.  It loads the reports that are not yet
 * published and one details form per enabled locale.
 * 
 */
public class PublishReportLoaderAction extends AbstractResourceLoaderAction {
    /**
     * {@inheritDoc}
     */
    @Override
    protected void doLoad(AbstractActionForm form, ActionErrors errors, ComponentContext context, HttpServletRequest request,
            HttpServletResponse response, ServletContext servletContext) throws Exception {
        // Errors stored by an earlier failed submit decide whether the existing form is
        // redisplayed instead of rebuilt.
        ActionErrors existingErrors = this.fetchErrors(request);
        PublishReportActionForm reportForm = (PublishReportActionForm) form;
        
        if (existingErrors.size() > 0) {
            // error, reload the i18n forms
            updateLocaleCheckboxes(reportForm.getReportActionForms(), request);
            return;
        }
        
        ResourceSummary reportFolder = ReportTreeClient.getReportFolder(context, request);
        // Published reports are identified by search path, which is the value the filter below
        // compares.
        List<String> publishedReports = ReportsUtil.getPublishedReports(reportFolder.getResourceId(), request);
        Map<String, String> reportsInfo = ReportsUtil.getCognosReportsList(request);
        // The five lists are merged into one map keyed by name, so an entry from a later list
        // replaces an earlier one with the same name.
        reportsInfo.putAll(ReportsUtil.getCognosQueriesList(request));
        reportsInfo.putAll(ReportsUtil.getCognosAnalysesList(request));
        reportsInfo.putAll(ReportsUtil.getCognosDashboardsList(request));
        reportsInfo.putAll(ReportsUtil.getCognosPageletsList(request));
        List<LabelValueBean> labelValuePairs = new ArrayList<LabelValueBean>();
        Iterator<String> iter = reportsInfo.keySet().iterator();
                    
        while (iter.hasNext()) {
            String name = iter.next();
            String reportSearchPath = reportsInfo.get(name);
            String reportFolderPath = ReportsUtil.extractCognosFolderPath(reportSearchPath);
            // Example: name "Sales" with folder path "Finance" gives the label "Sales (Finance)",
            // while the option value remains the full search path.
            String displayName = name + " (" + reportFolderPath + ")";
    
            // skip if already published
            if (!publishedReports.contains(reportSearchPath)) {
                labelValuePairs.add(new LabelValueBean(displayName, reportSearchPath));
            }
        }
        reportForm.setReportsToAdd(labelValuePairs);
        
        // get ordered locale list
        List<OpenpagesLocale> locales = I18NClient.getEnabledLocales(true, request);
        List<PublishReportDetailsActionForm> rpForms = new ArrayList<PublishReportDetailsActionForm>();
        PublishReportDetailsActionForm defaultLocForm = null;
        
        for (OpenpagesLocale opLocale : locales) {
            // Each locale's folder is the "/Reporting/SOX" root resolved for that locale; the form
            // also stores the locale's display name as label and its locale code.
            String rootFolderName = ReportTreeClient.getReportingRoot("/Reporting/SOX", opLocale);
            PublishReportDetailsActionForm rpf = new PublishReportDetailsActionForm();
            rpf.setFolderName(rootFolderName);
            rpf.setLocaleLabel(opLocale.getName());
            rpf.setLocale(opLocale.getLocaleCode());

            // The comparison uses the ISO code assembled from the locale, e.g. "en_US", rather
            // than the raw locale code stored on the form.
            String localeCode = I18NUtil.assembleIsoCode(opLocale);
            
            // Only the en_US form starts checked; every other form keeps publish at false.
            if (localeCode.equals("en_US")) {
                defaultLocForm = rpf; 
                // set us to checked
                defaultLocForm.setPublish(true);
            }   
            else {
                rpForms.add(rpf);
            }
        }
        
        // sort default locale us into first position
        rpForms.add(0, defaultLocForm);
        
        reportForm.setReportActionForms(rpForms);
    }

    // set whether a locale is checked depending on the request
    private void updateLocaleCheckboxes(List<PublishReportDetailsActionForm> formList, HttpServletRequest request) {
        int index = 0;
        for (PublishReportDetailsActionForm reportForm : formList) {
            // Each flag is set from the checkbox at the same position, so the checked state
            // survives a failed validation round trip.
            if (ReportsUtil.isLocaleSelected(index, request)) {
                reportForm.setPublish(true);
            }
            else {
                reportForm.setPublish(false);
            }
            index++;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractActionForm createActionFormInstance() {
        // Supplies the form type that the publish action and this loader cast to.
        return new PublishReportActionForm();
    }
}

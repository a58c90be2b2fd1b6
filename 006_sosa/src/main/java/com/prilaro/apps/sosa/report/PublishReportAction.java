/*
 * Publishes one selected report. handleAdd picks a redirect page template based on whether the
 * report's search path names a dashboard, and builds parameter bindings from that path. For every
 * locale whose checkbox is selected in the request, it creates a page spec in that locale's
 * folder. It then registers two i18n keys from the bindings, one for the report name and one for
 * the description, and writes per-locale translations for the selected locales. Locale selection
 * is read by position, so the details forms must keep the same order as the request's checkbox
 * indexes.
 */
package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NService;
import com.prilaro.sdk.i18n.I18NStringKey;
import com.prilaro.sdk.i18n.KeyCategory;
import com.prilaro.sdk.publisher.PublishReportException;
import com.prilaro.sdk.publisher.PublishService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceNotFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * An action that is used to "publish" reports. The publish process creates a page spec for the report
 * in each selected locale and stores the localized report name and description.
 * 
 */
public class PublishReportAction extends BaseAction {

    /**
     * {@inheritDoc}
     */
    @Override
    protected ActionForward handleAdd(AbstractActionForm form, ActionMapping mapping, ActionErrors errors, HttpServletRequest request)
            throws Exception {
        // The cast throws ClassCastException if any other form type is passed; the report property
        // holds the search path chosen in the wizard.
        PublishReportActionForm reportPubForm = (PublishReportActionForm) form;
        RepositoryService reposSer = HttpContext.getRepositoryService(request);
        PublishService ps = HttpContext.getPublishService(request);
        I18NService i18nSer = HttpContext.getI18NService(request);
        String reportSearchPath = reportPubForm.getReport();
        Resource pgTemplate = null;

        try {
        	// Any search path containing a dashboard name predicate, e.g.
        	// "/content/folder[@name='X']/dashboard[@name='Y']", gets the dashboard redirect
        	// template; every other path gets the report redirect template.
        	if (reportSearchPath.indexOf("/dashboard[@name='") >= 0)
        	{
        		//This is a dashboard
        		pgTemplate = reposSer.getResource(
	                "/_cw_channels/Reporting/CommandCenter Dashboard Redirect.pagetemplate");
        	}
        	else 
        	{
		        pgTemplate = reposSer.getResource(
		                "/_cw_channels/Reporting/CommandCenter Report Redirect.pagetemplate");
        	}
        } catch (ResourceNotFoundException e) {
            // A missing template is rethrown as a PublishReportException with code -9020 and no
            // arguments, before any page spec is created.
            throw new PublishReportException(
                    -9020,
                    null);
        }

        // Get the JSP parameters
        Map paramBindings = ReportsUtil.generateCognosReportJSPParams(reportSearchPath);

        // Loop through the report details and publish them
        int index = 0;
        for (PublishReportDetailsActionForm subForm : reportPubForm.getReportActionForms()) {
            if (ReportsUtil.isLocaleSelected(index, request)) {
                // Each selected locale publishes into its own folder, looked up by the path stored
                // in its details form, while the template and parameter bindings are shared by
                // every page spec.
                Resource channelFolder = reposSer.getResource(subForm.getFolderName());
                    
                ps.createPageSpec(channelFolder.getResourceId(), pgTemplate.getResourceId(), 
                        subForm.getReportName(), subForm.getReportDescription(), paramBindings, true);
            }
            // Advanced whether or not the locale was selected, so each form's position stays
            // aligned with the request's checkbox index.
            index++;
        }

        // update localized strings for report name and description
        String reportNameKey = (String) paramBindings.get("reportNameKey");
        // Both key names come from the bindings generated from the search path, so the page specs
        // and the i18n strings use the same keys.
        String reportDescKey = (String) paramBindings.get("reportDescriptionKey");
        KeyCategory miscKeyCategory = ReportsUtil.getMiscKeyCategory(request);
        // The name key's default text is the name from the bindings, not a name entered in any
        // details form.
        String reportName = (String) paramBindings.get("reportName");

        I18NStringKey i18nReportNameKey =
                            new I18NStringKey(reportNameKey,
                                              miscKeyCategory.getKeyCategoryId(),
                                              "",   // TemplatedString
                                              reportName,
                                              true); // TagForTranslation

        // The description key's default text is taken from the form at position 0, which the
        // loader fills with the en_US details.
        I18NStringKey i18nReportDescKey =
                            new I18NStringKey(reportDescKey,
                                              miscKeyCategory.getKeyCategoryId(),
                                              "",   // TemplatedString
                                              reportPubForm.getReportActionForm(0).getReportDescription(),
                                              true); // TagForTranslation

        List i18AppKeys = new ArrayList();
        i18AppKeys.add(i18nReportNameKey);
        i18AppKeys.add(i18nReportDescKey);
        // Both keys are stored before the loop below reads and overrides their per-locale
        // application strings.
        i18nSer.putKeys(i18AppKeys);

        List i18AppStrList = new ArrayList();

        index = 0;
        for (PublishReportDetailsActionForm subForm : reportPubForm.getReportActionForms()) {
            // update if locale is selected
            if (ReportsUtil.isLocaleSelected(index, request)) {

                // Changes are made on a clone of the application string returned by I18NClient for
                // that locale, and names are written one at a time with updateString.
                I18NApplicationString appString = 
                            (I18NApplicationString)I18NClient.getApplicationString(reportNameKey,
                            new Locale(subForm.getLocale())).clone();
    
                appString.setTranslatedString(subForm.getReportName());
                appString.setIsOverridenByUser(true);
                i18nSer.updateString(appString);

                // description strings are collected and updated together after the loop
                appString = 
                        (I18NApplicationString)I18NClient.getApplicationString(reportDescKey,
                        new Locale(subForm.getLocale())).clone();
                        
                appString.setTranslatedString(subForm.getReportDescription());
                appString.setIsOverridenByUser(true);
                i18AppStrList.add(appString);
            }
            index++;
        }
        // All collected description strings are sent in one updateStrings call; the list is empty
        // when no locale was selected.
        i18nSer.updateStrings(i18AppStrList);


        HttpContext.clearMenuData(request);
        return mapping.findForward("success");
    }
}

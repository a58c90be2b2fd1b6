/*
 * Loads the reporting framework process list page and publishes the client-side text it needs.
 * doLoad wraps each reporting framework process in a ProcessInfo that carries its localized status
 * name. The inherited createReportingActionForms turns these into per-row forms, which are stored
 * on the list form. setScriptVariables then registers localized labels under the messages group.
 * It also builds, from the registry, two comma-separated strings of the enabled model names and
 * labels for the page script.
 */
package com.prilaro.apps.common.reportingframework;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.reportingschema.util.ProcessInfo;
import com.prilaro.apps.common.reportingschema.util.ReportingListActionForm;
import com.prilaro.apps.common.reportingschema.util.ReportingListLoaderAction;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.process.Process;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.admin.registry.RegistryEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ReportingFrameworkListLoaderAction extends ReportingListLoaderAction {

    /** Logger */
    private static final Log logger = LoggerFactory.getLogger();

    protected void doLoad(AbstractActionForm form, ActionErrors errors, ComponentContext context,
            HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
        ReportingListActionForm reportingForm = (ReportingListActionForm) form;

        List processesInfoList = new ArrayList();
        List processes = ReportingFrameworkUtil.getReportingFrameworkProcessList(request);

        // Rows keep the order in which the process list returns the processes.
        int size = processes.size();
        for (int i = 0; i < size; i++) {
            Process process = (Process) processes.get(i);
            ProcessInfo processInfo = new ProcessInfo();
            processInfo.setProcess(process);
            processInfo.setStatusName(ReportingFrameworkUtil.getStatusName(process.getStatus(), request));
            processesInfoList.add(processInfo);
        }

        // Status names are resolved before this call, so the row forms are built from fully filled
        // ProcessInfo objects.
        List actionForms = createReportingActionForms(processesInfoList, context, servletContext, request);
        reportingForm.setOperationActionForms(actionForms);

        // Script variables are published on every load, after the row forms are in place.
        setScriptVariables(request);

    }

    /**
     * Each label is registered under the messages group with a script name; registry reads decide
     * whether the legacy label appears and which models are listed.
     */
    private void setScriptVariables(HttpServletRequest request) throws Exception {

        RenderScriptVariablesUtil.addScriptVariable("genType", "messages", I18NClient.getApplicationText("com.label.reporting.framework.gen.type", request), request);
        RenderScriptVariablesUtil.addScriptVariable("i18NTranslationType", "messages", I18NClient.getApplicationText("com.label.reporting.framework.i18n.type", request), request);
        RenderScriptVariablesUtil.addScriptVariable("generate_dialog_title", "messages", I18NClient.getApplicationText("com.label.reporting.framework.generate.dialog.title", request), request);
        RenderScriptVariablesUtil.addScriptVariable("standard_update_label", "messages", I18NClient.getApplicationText("com.label.reporting.framework.standard.update", request), request);
        RenderScriptVariablesUtil.addScriptVariable("update_checked_section_label", "messages", I18NClient.getApplicationText("com.label.reporting.framework.update.checked.section", request), request);
        RenderScriptVariablesUtil.addScriptVariable("field_dimension_facts", "messages", I18NClient.getApplicationText("com.label.reporting.framework.dimension.facts", request), request);
        RenderScriptVariablesUtil.addScriptVariable("custom_query_subjects", "messages", I18NClient.getApplicationText("com.label.reporting.framework.custom.query.subjects", request), request);
        RenderScriptVariablesUtil.addScriptVariable("all_models", "messages", I18NClient.getApplicationText("com.label.reporting.framework.all.models", request), request);
        RenderScriptVariablesUtil.addScriptVariable("select_models", "messages", I18NClient.getApplicationText("com.label.reporting.framework.select.models", request), request);
        RenderScriptVariablesUtil.addScriptVariable("guidance", "messages", I18NClient.getApplicationText("com.label.reporting.framework.guidance", request), request);
        RenderScriptVariablesUtil.addScriptVariable("legacy_guidance", "messages", I18NClient.getApplicationText("com.label.reporting.framework.legacy.guidance", request), request);
        // The registry default is false, so without an entry the backward-compatible label is not
        // published.
        Boolean enableOldFramework = Registry.getBooleanValue("/OpenPages/Platform/Reporting Framework V6/Configuration/Legacy/Enable Legacy Framework",false);
        if(enableOldFramework.booleanValue()) {
        RenderScriptVariablesUtil.addScriptVariable("backward_compatible_update_label", "messages", I18NClient.getApplicationText("com.label.reporting.framework.backward.compatible.update", request), request);
        }
        // The TreeMap keeps model names sorted, so both strings follow the same name order and
        // their entries line up position by position; a repeated name would overwrite the earlier
        // label.
        SortedMap<String,String> modelMap = new TreeMap<String,String>();
        //Get the models.
        List<RegistryEntry> models = Registry.getChildEntries("/OpenPages/Platform/Reporting Framework V6/Models");
        for(RegistryEntry model : models) {
        	//If enabled set in list as applicable.
			if(Registry.getBooleanValue(model.absolutePath() + "/Is Enabled", true)) {
				// Without a Package Label, the model's own name is used as its label.
				String label = Registry.getStringValue(model.absolutePath() + "/Package Label", model.name());
				modelMap.put(model.name(), label);
			}
        }
        // Both strings start empty and stay empty when no model is enabled.
        String frameworkModelNames = "";
        String frameworkModelLabels = "";

        for(Map.Entry<String,String> entry : modelMap.entrySet()) {
			// A comma goes before every entry except the first; models B and A, labelled Beta and
			// Alpha, give "A,B" and "Alpha,Beta".
			frameworkModelNames += (frameworkModelNames.length() == 0 ? "" : ",") + entry.getKey();
			frameworkModelLabels += (frameworkModelLabels.length() == 0 ? "" : ",") + entry.getValue();
		}
	
		// The strings hold the map's model names and labels. They are published even when empty.
		RenderScriptVariablesUtil.addScriptVariable("model_name_list", "messages", frameworkModelNames, request);
        RenderScriptVariablesUtil.addScriptVariable("model_label_list", "messages", frameworkModelLabels, request);
    }
}

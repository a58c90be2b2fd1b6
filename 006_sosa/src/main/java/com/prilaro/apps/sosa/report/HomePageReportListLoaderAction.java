package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.objectprofile.HomePageReportActionForm;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Retrieves a list of reports that appear on a user's home page, formatting them and returning them as a list of
 * {@link TreeNodeActionForm} objects
 */
public class HomePageReportListLoaderAction extends ReportListLoaderAction {

    /**
     * Gets a list of reports.
     *
     * @param componentContext The component context
     * @param request The HttpServletRequest
     * @param servletContext The servlet context
     *
     * @return A list of reports to display
     *
     * @throws Exception Thrown if an error occurs while retrieving the report list
     */
    protected List loadFiles( ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
    	// The cast requires the form from findActionForm to be the HomePageReportActionForm
    	// created by createActionFormInstance. Any other form type throws ClassCastException.
    	HomePageReportActionForm actionForm = (HomePageReportActionForm) findActionForm( componentContext, request);
        List reportIds = actionForm.getResourceIds();
        // The report ids come from the form, not from the user's profile. Their lookup and
        // ordering are left to loadReports.
        List sortedReports = loadReports(reportIds, request);
        return sortedReports;
    }

    /**
     * Creates an {@link AbstractActionForm} object.
     *
     * @return The action form object
     */
    protected AbstractActionForm createActionFormInstance() {
        // This must stay a HomePageReportActionForm, because loadFiles casts the found form to
        // that type.
        return new HomePageReportActionForm();
    }
}

/*
 * Lists the reports linked to an object profile for the view report panel as a flat,
 * non-collapsible list. loadFiles finds the profile from the tile context and takes its report
 * IDs, narrowed to one type when the context asks for inline reports. It passes them to
 * loadReports, which fetches the resources from the repository and returns them sorted through
 * I18NClient.
 */
package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the reports to display in the view report panel.
 * 
 */
public class ReportListLoaderAction
        extends ReportTreeLoaderAction {
    /**
     * {@inheritDoc}
     */
    @Override
    protected List loadFiles(ComponentContext context,
                             HttpServletRequest request,
                             ServletContext servletContext) throws Exception {
        ObjectProfileId objectProfileId = ObjectProfileUtil.getObjectProfileIdFromContext(context, request);
        ObjectProfile objectProfile = ObjectProfileUtil.getObjectProfile(request, objectProfileId);
        List reportIds = objectProfile.getReportIds();
        
        String reportContext = (String)context.getAttribute("load.report.context");
            
        // Only the context value "inlineReports" replaces the profile's full report list with the
        // IDs of type 8; any other value, or none, keeps every ID.
        if ("inlineReports".equals(reportContext)) {
            reportIds = ObjectProfileUtil.getReportIdsByType(objectProfile, 
                    8);
        }
                
        return this.loadReports(reportIds, request);
    }


    protected List loadReports(List reportIds, HttpServletRequest request)
            throws Exception {
        RepositoryService repositoryService =
                HttpContext.getRepositoryService(request);
        // Lock information is requested with each resource, while ACLs and version history are
        // left out.
        ResourceOptions options = new ResourceOptions();
        options.setIncludeAcls(false);
        options.setIncludeLocks(true);
        // no need for version info
        options.setRetrieveVersions(0);
        List reports = repositoryService.getResources(reportIds, options);
        // The returned order comes from this sort, not from the order of reportIds.
        List sortedReports = I18NClient.sortResources(reports, request);
        return sortedReports;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canCollapse(ResourceSummary resource,
                                  ComponentContext context,
                                  HttpServletRequest request) throws Exception {
        // Returning false here and in canExpand makes each listed report a fixed entry that can
        // neither open nor close.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canExpand(ResourceSummary resource,
                                ComponentContext context,
                                HttpServletRequest request) throws Exception {
        return false;
    }
}

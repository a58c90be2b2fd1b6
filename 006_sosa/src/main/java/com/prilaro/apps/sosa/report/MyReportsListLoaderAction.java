package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.homepage.HomePageUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeListActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.sosa.util.ComplianceObjectLoaderUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.User;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Retrieves a list of reports that appear on a user's home page, formatting them and returning them as a list of
 * {@link TreeNodeActionForm} objects
 */
public class MyReportsListLoaderAction extends ReportListLoaderAction {

    /**
     * @see AbstractLoaderAction#doLoad(AbstractActionForm, ActionErrors, ComponentContext, HttpServletRequest, HttpServletResponse, ServletContext)
     */
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors, ComponentContext componentContext, HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
        
        // Perform a load...
        super.doLoad(actionForm, errors, componentContext, request, response, servletContext);
    
        // Amend the load...
        TreeNodeListActionForm tnlActionForm = (TreeNodeListActionForm) actionForm;
        
        // Must come after super.doLoad, which builds the node forms counted here.
        int recordCount = tnlActionForm.getTreeNodeActionForms( ).size( );
        
        // The same count is passed twice. The list has already been capped in loadFiles, so the
        // title cannot report more reports than are shown.
        tnlActionForm.setTitleText( HomePageUtil.createPortletTitleText(tnlActionForm.getTitleText(), recordCount, recordCount, request));
    }
    
    /**
     * Gets a list of reports.
     *
     * @param componentContext The component context
     * @param request The HttpServletRequest
     * @param servletContext The servlet context
     *
     * @return A list of reports to display
     *
     */
    protected List loadFiles( ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext) throws Exception {
    
    	// Obtain the report ids
		User user = HttpContext.getUserContext(request).getUser( );
		AdminService adminService = HttpContext.getAdminService(request);
		// The report ids come from the user's preferred object profile, not from the request or
		// form.
		ObjectProfile objectProfile = adminService.getPreferredObjectProfile(user.getActorId());
		List reportIds = objectProfile.getReportIds( );
		
    	RepositoryService repositoryService = HttpContext.getRepositoryService( request);
    	ResourceOptions options = new ResourceOptions( );
    	// ACLs are not requested, locks are included, and zero versions are retrieved for each
    	// report.
    	options.setIncludeAcls( false );
    	options.setIncludeLocks( true );
    	options.setRetrieveVersions( 0 );
    	
    	List reports = repositoryService.getResources( reportIds, options);
    	
    	// Determine if we are in 'All' mode or not...
		String context = getLoadContext( componentContext);
		
		// Only the "my.all" context shows every report. Any other context, including null, is
		// capped.
		if (!"my.all".equals( context)) {
            // The cap comes from the registry and defaults to 5 when unset.
            int maximumEntries = Registry.getIntValue( "/OpenPages/Applications/GRCM/Home Page/Maximum Reports Listing",
            										   5);
            
            if( reports.size() > maximumEntries) {
            	// Truncation happens before sorting, so the cap keeps the first entries in
            	// repository order. For example, with 8 reports and a cap of 5, the first 5
            	// returned are kept and only those 5 are sorted.
            	reports = reports.subList(0, maximumEntries);
            }
		}
        
        // Sorting comes last, so the shown reports are ordered but were chosen in repository
        // order.
        List sortedReports = I18NClient.sortResources(reports, request);
        
        return sortedReports;
    }

    /**
     * Set the table text.
     *
     * @param actionForm The action form used to load the table
     * @param componentContext The component context
     * @param request The request
     * @param servletContext The servlet context
     *
     * @exception Exception
     */
    protected void setTableText( AbstractActionForm actionForm, ComponentContext componentContext, HttpServletRequest request, ServletContext servletContext)
    	throws Exception {
    	
    	// Obtain the tree node id and utilize the node id to determine what type of object we're dealing with
    	String treeNode = (String) componentContext.getAttribute( "tree.node");
    	
    	// Reuse the compliance object loader utility
    	ComplianceObjectLoaderUtil.setTableText( treeNode, actionForm, componentContext, request, servletContext);
    }
    
    /**
     * @see ReportTreeLoaderAction#createLinkParameters(ResourceSummary, TreeContext, PageParameters, ComponentContext, HttpServletRequest)
     */
    protected Map<String, String> createLinkParameters(ResourceSummary resource, TreeContext treeContext, PageParameters pageParameters, ComponentContext componentContext, HttpServletRequest request)
            throws Exception {
    	// Keeps the parent's report id and reporting period label, so only the submit action
    	// differs from the report tree.
    	Map<String, String> linkParameters = super.createLinkParameters( resource, treeContext, pageParameters, componentContext, request);
    	
    	// Amend appropriately...
    	linkParameters.put( "submitAction", "preview");
    	
    	// "submitAction" is now "preview", so these links differ from the report tree's "refresh"
    	// links.
    	return linkParameters;
    }
}

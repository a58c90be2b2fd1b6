package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.LoggingHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.util.ObjectUtil;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.tiles.ComponentContext;

public class ReportTreeLoaderAction extends AbstractReportTreeLoaderAction
{
  /**
   * Returned as the object type name for every request, whatever the context holds.
   */
  static String REPORT = "Report";
  
  /**
   * Retrieves a list of items for the Report folder in the current
   * locale's channel folder.
   * 
   * 
   * @param context the Tiles ComponentContext for the currently executing component.
   * @param request the servlet request.
   * @param servletContext the servlet context.
   * 
   * @exception InvalidStateException if the report folder could not be found
   * @return returns the list of resource items for the folder.
   * @throws Exception if an error occurred.
   */
  protected List loadFiles(ComponentContext context, HttpServletRequest request,
                           ServletContext servletContext) throws Exception
   {    
     // Every entry point needs the "tree.node" tile attribute. Without it, each one fails with
     // IllegalStateException before touching the repository.
     String nodeTypeName = (String) context.getAttribute("tree.node");

     if (!StringUtil.isGood(nodeTypeName)) {
       throw new IllegalStateException("tree.node is not set in config");
     }
     
     ResourceSummary folder = null;
     try {
       // A missing report folder is logged and then rethrown as InvalidStateException. The
       // original exception's parameters go into the new exception's message arguments.
       folder = ReportTreeClient.getReportFolder(context, request);
     } catch (ResourceNotFoundException rnfe) {
       LoggingHelper.logError( rnfe, this.getClass().getName() );
     
       throw new InvalidStateException(InvalidStateException.REPORTS_NOT_LOADED,
                                                               rnfe.getParameters());
     }
     
     return ReportsUtil.loadFiles(nodeTypeName, folder, false, request);
   }

   protected ResourceNode loadTree(ResourceId resourceId, 
                                   ComponentContext context,
                                   HttpServletRequest request,
                                   ServletContext servletContext)
   throws Exception
   {
      String nodeTypeName = (String) context.getAttribute("tree.node");

      if (!StringUtil.isGood(nodeTypeName)) {
        throw new IllegalStateException("tree.node is not set in config");
      }
      
      if (resourceId == null) {
        throw new IllegalArgumentException("resourceId is null");
      }
      
      //--- load up the resource from the resource id ---//
      Resource resource = ResourceClient.getResource(resourceId, ObjectUtil.getMinimalOptions(null), request);
      
      // if the resource is a folder create the tree
      if (resource != null && resource.getIsFolder() )
      {
        // Passing null starts a fresh tree, so the whole folder hierarchy below resource is loaded
        // on each call, without page templates.
        ResourceNode node = ReportTreeClient.getResourceNodeTree( null, resource, request);
        return node;
      }
      else
      {
        //--- create a node off the resource and set the resource ---//
        ResourceNode rn = ReportTreeClient.createResourceNode(resource);
        return rn;
      }

      
   }
   
   /**
    * Retrieves a list of Report resources for a specific folder.
    * 
    * @param resourceId The resourceId object
    * @param context identifies the tile from which this block was invoked.
    * @param request the Servlet request.
    * @param servletContext the current servlet context
    * 
    * @return returns the list of resource items
    */
   protected List loadFiles(ResourceId resourceId, ComponentContext context, 
                            HttpServletRequest request,
                            ServletContext servletContext) throws Exception
   {
     String nodeTypeName = (String) context.getAttribute("tree.node");
     if (!StringUtil.isGood(nodeTypeName)) {
       throw new IllegalStateException("tree.node is not set in config");
     }
     return ReportsUtil.loadFiles(resourceId, nodeTypeName, request);
   }

   /**
    * Creates the list of column headings.
    * 
    * <p>2 column headings: Name (file) and Description.
    * 
    * @param context  identifies the tile from which this block was invoked.
    * @param request the servlet request. 
    * @param servletContext the servlet context
    * 
    * @return the list of column headings.
    */
   protected List createColumnHeadings(ComponentContext context,
                                       HttpServletRequest request,
                                       ServletContext servletContext)
   {
     // Heading order must match the column order: Name first, then Description. Both labels are
     // resolved from the request's message resources.
     List headings = new ArrayList();
     String name = RequestUtil.getMessage(request, "com.column.heading.name");
     headings.add(name);
     String description = RequestUtil.getMessage(request, "com.column.heading.description");
     headings.add(description);
     return headings;
   }
   
   protected String getObjectTypeName(ComponentContext context,
                                      ServletContext servletContext,
                                      HttpServletRequest request) throws Exception
   {
     return REPORT;
   }

   protected String determineResourceDisplayName(ResourceSummary resource, ComponentContext context,
                                                 HttpServletRequest request) throws Exception
   {
     return ReportsUtil.determineResourceDisplayName(resource, request);
   }
   
   protected String determineResourceDescription(ResourceSummary resource,
                                                 HttpServletRequest request) throws Exception
   {
    return ReportsUtil.determineResourceDescription(resource, request); 
   }


}

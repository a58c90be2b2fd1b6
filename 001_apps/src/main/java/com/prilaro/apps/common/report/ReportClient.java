package com.prilaro.apps.common.report;

import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.SearchCriteria;
import com.prilaro.sdk.search.SearchOptions;
import com.prilaro.sdk.search.SearchService;

import java.util.ArrayList;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.tiles.ComponentContext;

/**
 * Retrieves report folders and their PageSpec reports from the repository.
 * 
 */
public class ReportClient extends ResourceClient {
    /**
     * All reporting paths lie under this root. A custom reporting.root is appended to it.
     */
    final static String CHANNEL_ROOT =   "/_cw_channels";
    final static String REPORTING_ROOT =   CHANNEL_ROOT + "/Reporting";
    
    static Log logger = LoggerFactory.getLogger(); 
    
    static long [] contentTypeMap;

    static ArrayList contentTypeIds = null;
    

    /**
     * Returns a list of lists. Each inner list starts with a folder's ResourceSummary, followed by
     * the .pagespec reports directly in it. Folders with no reports are left out. When the root
     * cannot be read, the result is an empty list rather than an exception.
     */
    public static ArrayList getReports(HttpServletRequest request, ComponentContext context)
                                                                                       throws Exception {

        RepositoryService repositoryService =
          HttpContext.getRepositoryService(request);
        MetaDataService metaDataService =
          HttpContext.getMetadataService(request);
        
        if ( logger.isDebugEnabled() )
            logger.debug("******** Get pagespecs! ********");
        
        java.util.ArrayList fileTypes =
          metaDataService.getFileTypesByFileExtension(".pagespec");

        FileTypeSummary ft =
          (com.prilaro.sdk.metadata.FileTypeSummary)fileTypes
            .get(0);

          String reportingRoot = "";
          Object reportingRootObj =
              context.getAttribute("reporting.root");
          
          if ( reportingRootObj == null ) {            
            reportingRoot = "";
          } else {
            reportingRoot = reportingRootObj.toString();
          }
          
          // A missing, empty or "/" value uses the default. Any other value is appended as given,
          // so it should start with "/". Example: "/Finance" becomes "/_cw_channels/Finance".
          if ( reportingRoot == null || "".equals(reportingRoot) || "/".equals(reportingRoot) ) {
            if ( logger.isDebugEnabled() ) {
              logger.debug("Retrieving reports from default location: " + REPORTING_ROOT);
            }
            reportingRoot = REPORTING_ROOT;
          }
          else {
              if ( logger.isDebugEnabled() ) {
                logger.debug("Retrieving reports from custom location: " + reportingRoot);
              }
            reportingRoot = CHANNEL_ROOT + reportingRoot;
          }
               
        java.util.ArrayList allReports = new ArrayList();
        java.util.ArrayList reports;
        java.util.ArrayList children = new java.util.ArrayList();
        
        ResourceSummary resSum =      null;
            
        //fetch the child folders if there are any.
        try {
          // Any failure here leaves resSum null, which yields an empty result.
          resSum = repositoryService.getResourceSummary(reportingRoot);
          children = repositoryService.getChildren(resSum.getResourceId());
        }
        catch ( Exception e ) {
          resSum = null;
          logger.error("Could not access/read rporting folder: " + reportingRoot, e);
        }
        
        //If there was result, proceed - otherwise return empty report container.
        if (resSum != null) {
            
            TreeMap tm = new TreeMap();
            // The root is renamed for display and stored under the key "", which sorts before
            // every folder name, so it always comes first. Subfolders with the same name collapse
            // to the last one seen.
            resSum.setName("General Reports");
            tm.put("", resSum);    
            
            //only load the folders into the map/tree.
            for (int thing = 0; thing < children.size(); thing++) {
              resSum = (ResourceSummary)children.get(thing);
                    
              // Only subfolders are added here. Reports lying directly in the root are found when
              // the root entry is searched.
              if (resSum.getIsFolder()) {
                      tm.put(resSum.getName(), resSum);
              }
            }
                                
            Object[] folders = tm.values().toArray();
            
            //the folders are sorted by name; create a new list
            //of report objects for each which can be listed out in an ExpandedListTag
            for (int folder = 0; folder < folders.length; folder++) {
              
              if ( logger.isDebugEnabled() )
               logger.debug("\n\n****** Report Folder: " +
                                 ((ResourceSummary)folders[folder])
                                   .getName() + " *****\n\n");
              
              // The folder summary is placed first so the display can use it as the heading.
              reports = new ArrayList();
              
              //store the folder name for display purpose
              reports.add((ResourceSummary)folders[folder]);
              
              // If the search fails, the folder is skipped. reports still holds the folder entry
              // and whatever was added before the failure, and the size check below decides
              // whether it is kept.
              try {
              
                //populate the list with PageSpec reports.
                reports =
                 getReportPages(request, 
                                                   ((ResourceSummary)folders[folder])
                                                     .getFullPath(), 
                                                   reports);
                 
              } catch (Exception e) {
                
                if ( logger.isDebugEnabled() )
                     logger.debug("\n\n***** Could not read folder contents: ", e);
                 
                 //if a report folder is not able to be read in, just ignore it.
                 }          
                            
                //if the list holds the folder and at least one report,
                //add it as a folder to the report menu.
                if (reports.size() > 1) {
                     allReports.add(reports);
                }
            }
            
            return (allReports);
        } else {
            
            return (allReports);
        }
    }

    /**
     * Used to dig into a folder and grab all PageSpec report files.
     * 
     * @param path the repository path of the folder
     * @param reportList the list the found reports are appended to
     * @return the given list with the found reports appended
     * @throws Exception
     */
    private static ArrayList getReportPages(HttpServletRequest request,
                                        String path, ArrayList reportList) throws Exception {

        RepositoryService repositoryService =
          HttpContext.getRepositoryService(request);
       
        SearchService searchService =
          HttpContext.getSearchService(request);

        ResourceSummary resSum =
          repositoryService.getResourceSummary(path);
        
        SearchOptions so = new SearchOptions();
        so.setSortBy("name");

        SearchCriteria sc = new SearchCriteria();
                
         // Only the folder's direct children are searched, sorted by name.
         sc.setSearchScopeDir(resSum.getResourceId());
         sc.setSearchSubFolders(false);        
        
         sc.setSearchOptions(so);

              
        if ( logger.isDebugEnabled() )
         logger.debug("\n\n******Search Criteria **** \n" + sc.toString() + "\n\n");       
            
        //search to find page specs within folder structure
        ArrayList results = searchService.searchBasic(sc);        
        ArrayList reports = new ArrayList();
        
        //go through the returned search results and isolate page spec files.
        //the names without the .pagespec extension are collected for logging.
        for ( int i = 0; i < results.size(); i++ ) {
          
          resSum = (ResourceSummary)results.get(i);
          
          // The suffix check is case-sensitive. Other files in the folder are ignored.
          if ( resSum.getName().endsWith(".pagespec") ) {
            reportList.add(resSum);
            // The names without the extension are collected only for the debug message.
            reports.add(StringUtil.removeExtension(resSum.getName()));
          }
        }
        
        if ( logger.isDebugEnabled() )
            logger.debug("\n\n\n******* Searched returned: *******\n" +
                        reports.toString());
        
        
        
        //return  array and its contents for population and display.
        return reportList;              
        
    }

    
}

/*
 * Serves as a JSP tag that puts a new ExporterReportForm in page scope under formName and fills it
 * with repository resources of one content type found under the scope folder. First it checks that
 * the data model file named by dataModelPath exists in the web application. It then looks up the
 * content type id, which is cached in static fields shared by every instance and request, and runs
 * a basic search limited to the scope folder. The results are sorted by parent folder, and their
 * names lose a ".txt" or ".xml" extension. Every failure path leaves an empty list on the form,
 * and most also set status "error" with a message.
 */
package com.prilaro.apps.sosa.taglib.exporter;

import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.search.SearchCriteria;
import com.prilaro.sdk.search.SearchService;
import com.prilaro.sdk.search.SimpleCondition;

import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;

public class GetBusinessEntities extends TagSupport implements Tag 
{
    static Log logger = LoggerFactory.getLogger();

    private static final String ERROR_NO_SERVICE = "Could not get Business Entities because the "
        + "service was not available. Check the log file for more information.";

    private static final String ERROR_UNKNOWN = "An unknown error occurred retreiving Business "
        + "Entities. Check the log file for more information.";
  private static final String ERROR_INVALID_PATH = "You must specify a path "
        + "that contains Business Entities.";
    private static final String ERROR_INVALID_DATA_MODEL = "The SOX Data Model is missing or invalid.";
    /**
     * Compared against the lowercased recursive attribute, so "false", "FALSE" and "False" all
     * match.
     */
    private static final String FALSE = "false";
  
    private String recursive;
    private String scope;
    private String formName;
    /**
     * Default content type; initState restores it on release, so a reused tag instance falls back
     * to Business Entities.
     */
    private String contentType = "SOXBusEntity";
    private String dataModelPath;


    /**
     * Lazily filled caches; each is looked up only while it is still null, and the result is then
     * reused by every later request.
     */
    private static ContentTypeId beContentTypeId;
    private static ContentTypeId xmlContentTypeId;

    public GetBusinessEntities()
    {
    }

    public int doStartTag() throws JspException
	{
    	HttpServletRequest httpRequest = (HttpServletRequest)pageContext.getRequest();
        // getSession(true) creates a session when none exists; if it holds no OpenpagesSession, no
        // form is stored and the tag only returns.
        HttpSession httpSession = httpRequest.getSession(true);
        OpenpagesSession opSession = HttpContext.getOpenpagesSession(httpSession);            	
        
        if(opSession != null)
        {
            // Create the form
            ExporterReportForm form = new ExporterReportForm();
            form.setStatus("");
            form.setStatusMessage("");
            // The form is stored before any check, so the page finds it on every path; empty
            // status and message mean success.
            pageContext.setAttribute(getFormName(), form, PageContext.PAGE_SCOPE);
                        
                        // The data model check runs before any service call, and a failure returns
                        // at once with an error status and an empty list.
                        if(!validateDataModel(httpRequest))
                        {
                                form.setStatus("error");
                                form.setStatusMessage(ERROR_INVALID_DATA_MODEL);
                                form.setBusinessEntities(new ArrayList());
                                
                                if(logger.isDebugEnabled())
                                    logger.debug(ERROR_INVALID_DATA_MODEL);
                                
                return super.doStartTag();
                        }
                        
            try
            {		
                // Initialize the search service
                SearchService searchService = HttpContext.getSearchService(httpRequest);		
                List resourceSummaries = null;
                    	                
                // Initialize content type we are going to search for to be 
		// BusinessEntity.  If we are searching for xml documents, then
		// use the ExporterXML content type identifier.
		ContentTypeId contentTypeId = null;
                
                if(getContentType().equals("SOXBusEntity"))
                {
                    // The scope must contain the root Business Entity folder as a substring, so
                    // "/_op_sox/Project/Default/BusinessEntity/East" passes and
                    // "/_op_sox/Project/Default" fails; a null scope throws here and ends in the
                    // generic catch with ERROR_UNKNOWN.
                    if(getScope().indexOf("/_op_sox/Project/Default/BusinessEntity") == -1)
                    {
                    	form.setStatus("error");
                        form.setStatusMessage(ERROR_INVALID_PATH);
                        form.setBusinessEntities(new ArrayList());
                        
                        if(logger.isDebugEnabled())
                            logger.debug("Ivalid path specified: " + getScope());
                        
                        return super.doStartTag();
                    }
                    
            		if(beContentTypeId == null) {
            	        MetaDataService metaDataService = HttpContext.getMetadataService(httpRequest);
            			beContentTypeId = metaDataService.getContentTypeId("SOXBusEntity");
            		}

                    contentTypeId = beContentTypeId;
                }
                else if(getContentType().equals("ExporterXML"))
                {
            		if(xmlContentTypeId == null) {
            	        MetaDataService metaDataService = HttpContext.getMetadataService(httpRequest);
            			xmlContentTypeId = metaDataService.getContentTypeId("ExporterXML");
            		}

            		contentTypeId = xmlContentTypeId;
                }
                
                    // A contentType other than the two known names leaves contentTypeId null, and
                    // the condition below is then built with that null.
                    if(contentTypeId !=null && logger.isDebugEnabled())
            			logger.debug("Fetched the content type identifier.");

            	// Run the query so we can retreive the BusinessEntity resource summaries
                String beScope = getScope();
            		// The scope path is resolved to a folder summary, because the search criteria
            		// take its resource id rather than the path.
            		ResourceSummary folder = ResourceClient.getSummary(beScope, httpRequest);
            		
            		// Use a Basic search for fetching resource summaries.
            		ArrayList conditions = new ArrayList();
            		conditions.add(new SimpleCondition("contentTypeId", 1, contentTypeId));
                    SearchCriteria criteria = new SearchCriteria();
                    criteria.setSearchScopeDir(folder.getResourceId());
                    criteria.setCheckAcls(true);
                    criteria.setConditions(conditions);
                    
                    if(logger.isDebugEnabled())
                        logger.debug("Recursive is set to: " + getRecursive());
            		
                    // If we processed request for all Business Entities, then we set the recursive to true.
                    if(getRecursive() != null && getRecursive().toLowerCase().equals(FALSE) && !beScope.equals("/_op_sox/Project/Default/BusinessEntity"))
                        criteria.setSearchSubFolders(false);
                    
                    resourceSummaries = searchService.searchBasic(criteria);
                    // The sorted list replaces the search result; entries with the same full path
                    // collapse to one in the TreeSet.
                    resourceSummaries = sortByFullPath(resourceSummaries);
    			
            		if(logger.isDebugEnabled())
            			logger.debug("Fetched " + resourceSummaries.size() + " BusinessEntities for scope '" + beScope + "'");

                // Store the resource summaries
                form.setBusinessEntities(resourceSummaries);
                
                // Remove extensions
                int length = resourceSummaries.size();
                ResourceSummary summary = null;
                String name = null;
                int idx = -1;
                
                for(int i = 0; i < length; i++)
                {
                    summary = (ResourceSummary)resourceSummaries.get(i);
                    name = summary.getName();
                    
                    // Cut off .txt
                    idx = name.lastIndexOf(".txt");
                    
                    if(idx == -1)
                        idx = name.lastIndexOf(".xml");
                    
                    if(idx != -1)
                    {
                        name = name.substring(0, idx);
                        summary.setName(name);
                    }
                }
            }
            catch(OpenpagesServiceException se)
            {
	            logger.error(se.toString());
	            form.setStatus("error");
	            form.setStatusMessage(ERROR_NO_SERVICE);
	            form.setBusinessEntities(new ArrayList());
            }        
            catch(ResourceNotFoundException rfe)
            {
                // In that case, we will just return an empty ArrayList
                form.setBusinessEntities(new ArrayList());
            }
            catch(Exception e)
            {
                logger.error(e);
                form.setStatus("error");
                form.setStatusMessage(ERROR_UNKNOWN);
                form.setBusinessEntities(new ArrayList());
            }
		}		

        return super.doStartTag();
    }
    
        /**
         * Returns false for a null or blank path. Otherwise it prefixes the directory of the
         * servlet path and writes the result back into dataModelPath. For example, servlet path
         * "/exporter/list.jsp" and "model/sox.xml" give "/exporter/model/sox.xml". getResource
         * returns null when nothing is there, and it throws MalformedURLException for a path
         * without a leading "/"; both cases yield false.
         */
        private boolean validateDataModel(HttpServletRequest request)
        {
                boolean dataModelValid = true;
                
                System.out.println(">>>>>> data model path: " + dataModelPath);
                
                if(dataModelPath == null || dataModelPath.trim().length() <= 0)
                        return false;

                try
                {
                        String path = request.getServletPath();
                        
                        if(path.length() > 0)
                        {
                                int index = path.lastIndexOf('/');
                                
                                if(index >= 0)
                                {
                                        String prefix = path.substring(0, index + 1);
                                        dataModelPath = prefix + dataModelPath;
                                }
                        }
                        
                        URL u = pageContext.getServletContext().getResource(dataModelPath);
                        System.out.println(">>>>>> u: " + u);
                
                        if(u == null)
                                dataModelValid = false;
                }
                catch(Exception e)
                {
                        e.printStackTrace();;
                        dataModelValid = false;
                        if(logger.isDebugEnabled())
                                logger.debug(ERROR_INVALID_DATA_MODEL);
                }

                return dataModelValid;
        }
    /**
     * Sorts the resources by the path of their parent folder.
     */
    private List sortByFullPath(List resources)
    {
        // The TreeSet orders by FullPathComparator and drops any element whose full path equals
        // one already added. The result is copied into a new ArrayList, so the caller gets a List
        // it can index.
        TreeSet set = new TreeSet(new FullPathComparator());
        
        int size = resources.size();
        
        for(int i = 0; i < size; i++)
        {
            set.add(resources.get(i));
        }
        
        ArrayList newList = new ArrayList();
        newList.addAll(set);

        return newList;
    }
    
    public String getFormName()
    {
        return this.formName;
    }
    
    public void setFormName(String formName)
    {
        this.formName = formName;
    }

        public String getDataModelPath()
        {
                return dataModelPath;
        }

        public void setDataModelPath(String dataModelPath)
        {
                this.dataModelPath = dataModelPath;
        }

    public String getScope()
    {
        return scope;
    }
    
    public void setScope(String scope)
    {
        this.scope = scope;
    }
    
    public String getRecursive()
    {
        return recursive;
    }
    
    public void setRecursive(String recursive)
    {
        this.recursive = recursive;
    }
    
    public String getContentType()
    {
        return this.contentType;
    }
    
    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    /**
     * Resets every attribute, including the contentType default, before the container reuses or
     * discards the instance.
     */
    public void release()
    {
        initState();
        super.release();
    }

    protected void initState()
    {
        formName = null;
        dataModelPath = null;
        scope = null;
        recursive = null;
        contentType = "SOXBusEntity";
    }
    
    /**
     * Compares full paths with the last "/" and the name after it cut off, so "/a/b/x.xml"
     * compares as "/a/b" using String.compareTo. A full path without any "/" makes substring throw
     * StringIndexOutOfBoundsException. Resources in the same folder are ordered by full path.
     */
    class FullPathComparator implements Comparator
    {
        /**
         * Because a string that is a prefix of another sorts first, folder "/a/b" comes before
         * "/a/b/c", so resources of a folder precede those of its subfolders. A result of 0 occurs
         * only for identical full paths.
         */
        public int compare(Object arg0, Object arg1)
        {
            ResourceSummary rs1 = (ResourceSummary)arg0;
            ResourceSummary rs2 = (ResourceSummary)arg1;
            
            String fp1 = rs1.getFullPath();
            
            // Compare on path before resource name
            fp1 = fp1.substring(0, fp1.lastIndexOf("/"));

                        String fp2 = rs2.getFullPath();
                        fp2 = fp2.substring(0, fp2.lastIndexOf("/"));

            int result = fp1.compareTo(fp2);

            if(result == 0)
                result = rs1.getFullPath().compareTo(rs2.getFullPath());

            return result;
        }

        /**
         * Delegates to Object identity, so two comparator instances are never equal.
         */
        public boolean equals(Object obj)
        {
            return super.equals(obj);
        }
    }
}

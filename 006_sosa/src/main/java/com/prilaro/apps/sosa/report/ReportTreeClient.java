package com.prilaro.apps.sosa.report;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NUtil;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SosaUserContext;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.MaxSizeLimitExceededException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.i18n.OpenpagesLocale;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.FileTypeId;
import com.prilaro.sdk.metadata.FileTypeNotFoundException;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.InvalidAssociationException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceVersionNotFoundException;
import com.prilaro.sdk.repository.SetExistsException;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.SetNotFoundException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.tiles.ComponentContext;

/**
 * Interacts with the APIs to load the Report folder hierarchy from the
 * repository.
 * 
 */
public class ReportTreeClient extends SosaClient
{
  /* Class Constants */
  private static FileTypeId pageTemplateFileTypeId = null;
  private static FileTypeId pageSpecFileTypeId     = null;
  
  /* Interface Constants */
  /** The client's root path. */
  static final String ROOT_FOLDER_PATH             = "/";
  static final String CHANNEL_ROOT                 = "/_cw_channels";
  static final String REPORTING_ROOT               = "/Reporting/";
  /** Name of this component */
  static final String componentName                = "ReportClient";
  private static final String ATTR_REPORTING_ROOT  = "reporting.root";

  /** The logger for this class */
  static final Log    logger                       = LoggerFactory.getLogger();

  /**
   * Resolves and caches both file type ids together, so a call from either getter fills both. Each
   * id is the first match for its extension; an empty result list throws
   * IndexOutOfBoundsException, and neither field is changed if the first lookup fails.
   */
  static void lookUpFileTypeIds(HttpServletRequest request)
  throws OpenpagesSessionException,
         OpenpagesServiceException,
         FileTypeNotFoundException,
         CacheException
  {
    MetaDataService metaDataService = HttpContext.getMetadataService(request);
    ArrayList fileTypes = metaDataService.getFileTypesByFileExtension(".pagetemplate");
    FileTypeSummary fileTypeSumm = (FileTypeSummary) fileTypes.get(0);
    pageTemplateFileTypeId = fileTypeSumm.getFileTypeId();

    fileTypes = metaDataService.getFileTypesByFileExtension(".pagespec");
    fileTypeSumm = (FileTypeSummary) fileTypes.get(0);
    pageSpecFileTypeId = fileTypeSumm.getFileTypeId();
  }

  /**
   * Lazily loads the page spec id on first use. The value is static, so it is shared across all
   * requests and users for the life of the class.
   */
  public static FileTypeId getPageSpecFileTypeId(HttpServletRequest request)
  throws OpenpagesSessionException,
         OpenpagesServiceException,
         FileTypeNotFoundException,
         CacheException
  {
    if (pageSpecFileTypeId == null)
      lookUpFileTypeIds(request);
    return pageSpecFileTypeId;
  }

  /**
   * Lazily loads the page template id on first use. Like the page spec id, it is shared across
   * requests once set.
   */
  public static FileTypeId getPageTemplateFileTypeId(HttpServletRequest request) 
  throws OpenpagesSessionException,
         OpenpagesServiceException,
         FileTypeNotFoundException,
         CacheException
  {
    if (pageTemplateFileTypeId == null)
      lookUpFileTypeIds(request);
    return pageTemplateFileTypeId;
  }
  
  /**
   * @param resource the resource needing a resource node to be created for
   * @return the resource node
   */
  public static ResourceNode createResourceNode(Resource resource)
  {
    ResourceNode resourceNode = new ResourceNode();
    resourceNode.setResource(resource);
    return resourceNode;
  }
  
  /**
   * Gets the resource node tree of the resource node.
   * 
   * @param resourceNode the resource node trying to get the tree from
   * @param folder the folder needing to get the resource of the tree from
   * @param request the HttpServletRequest in which to get the object from
   * @return the resource node
   * 
   * @throws OpenpagesServiceException if there was an internal error on the 
   *         OpenPages server
   * @throws OpenpagesSessionException if the server could not establish a 
   *          session for the given user, or if the session has expired
   * @throws AccessDeniedException if the user does not have access to read 
   *          the children
   * @throws ResourceNotFoundException if the specified folderID does not exist
   *          in the specified set
   */
  public static ResourceNode getResourceNodeTree(ResourceNode resourceNode,
                                                 Resource folder, 
                                                 HttpServletRequest request) 
  throws OpenpagesServiceException,
         OpenpagesSessionException,
         AccessDeniedException,
         ResourceNotFoundException
  {
    // Builds the tree depth-first. Each folder child becomes a subtree, and each non-folder child
    // becomes a leaf on resourceNode.
    ResourceId folderId = folder.getResourceId();

    if (logger.isDebugEnabled()){ logger.debug("RTC: Get Node Tree Start: ");}
    
    RepositoryService repositoryService = HttpContext.getRepositoryService(request);
    
    // A null node starts a new tree rooted at folder. A supplied node keeps its resource and gets
    // the children appended to it.
    if ( resourceNode == null)
    {
      resourceNode = createResourceNode(folder);
    }

    FileTypeId templateId = null;
    try
    {
      // Lookup failures are logged here, not rethrown to the caller.
      templateId = getPageTemplateFileTypeId(request);
    }
    catch (Exception e)
    {
      logger.error(e);
    }
    
    ArrayList summaries = repositoryService.getChildren(folderId);
    
    for (int x = 0; x < summaries.size(); x++)
    {
      ResourceSummary childResourceSummary = (ResourceSummary) summaries.get(x);
      // dont create resource nodes for page templates
      if (templateId == null || childResourceSummary.getFileTypeId().getId() != templateId.getId())
      {
        ResourceNode childNode = new ResourceNode();

        ResourceId childId = childResourceSummary.getResourceId();
        // Loads the full resource for each child, one repository call per child, because the
        // folder check and the node need more than the summary.
        Resource childResource = repositoryService.getResource(childId);
        childNode.setResource(childResource);
        if (childResource.getIsFolder())
        {
          // The recursive call fills childNode itself, so the returned node is the same childNode,
          // now populated.
          resourceNode.addAssociation(getResourceNodeTree(childNode, childResource, request));
        }
        else
        {
          resourceNode.addAssociation(childNode);
        }
      }
    }
    if (logger.isDebugEnabled()){ logger.debug("RTC: Get Node Tree End: ");}   
    return resourceNode;
  }
    
  /**
   * Retrieves the folder for the current session's locale child folder.
   * 
   * @param context
   *          - the component context to be used to get the reporting root, which can either be
   *          default (the default folder in the context tag) or set in the context as an attribute
   *          (this overrides the default location).
   * @param request
   *          the Servlet request.
   * 
   * @return the corresponding folder.
   * 
   * @exception OpenpagesServiceException
   *              if an error occurred within the service
   * @exception OpenpagesSessionException
   *              if the session can not be created or has expired
   * @exception AccessDeniedException
   *              if access is denied to the folder
   * @exception ResourceNotFoundException
   *              if the folder could not be found or could not be locked to the calling user
   * @exception LocaleNotFoundException 
   */
  public final static ResourceSummary getReportFolder(ComponentContext context,
                                                      HttpServletRequest request)
  throws OpenpagesServiceException,
         OpenpagesSessionException,
         AccessDeniedException,
         ResourceNotFoundException,
         LocaleNotFoundException,
         ResourceLockedException
  {
     // The context may be null.
     Object reportingRootObj = null;

     // An absent context or attribute yields an empty root, which selects the default "/" location
     // below.
     if (context != null)
     {
        reportingRootObj = context.getAttribute(ATTR_REPORTING_ROOT);
     }

     String reportingRoot;

     if (reportingRootObj == null)
     {
        reportingRoot = "";
     }
     else
     {
        reportingRoot = reportingRootObj.toString();
     }

     return getReportFolder(reportingRoot, request);
  }

  /**
   * Returns a reports folder. Default location is the root folder; a custom reporting root is
   * looked up below /_cw_channels for the locale of the user.
   * 
   * @param reportingRoot
   *          the reporting root folder that the folder will start from, set in context attribute.
   * @param request
   *          - the servlet request
   * @return the summary of the folder used to store reports.
   * @throws ResourceNotFoundException
   *           if the folder could not be found.
   */
  public final static ResourceSummary getReportFolder(String reportingRoot,
                                                      HttpServletRequest request)
  throws OpenpagesServiceException,
         OpenpagesSessionException,
         AccessDeniedException,
         ResourceNotFoundException,
         LocaleNotFoundException,
         ResourceLockedException
  {
     // top folder has already been determined.
     SosaUserContext userContext = (SosaUserContext) HttpContext.getUserContext(request);
     ResourceSummary folder = null;

     // The folder is cached on the user context. It is reused only while it still matches the
     // user's locale and the given root.
     folder = userContext.getReportFolder();

     if (folder != null)
     {
       folder = testReportFolderLocale(folder, reportingRoot, request);
     }
     
     if (folder != null)
     {
       if (logger.isDebugEnabled())
       {
         logger.debug("Using cached Report folder: " + folder.getResourceId());
       }
     }
     else
     {
        // Null, empty and "/" all select the default root. Any other value is localized below
        // /_cw_channels.
        if (reportingRoot != null && !reportingRoot.isEmpty() && !reportingRoot.equals("/"))
        {
           if (logger.isDebugEnabled())
           {
             logger.debug("Retrieving reports from custom location: " + "/_cw_channels" + reportingRoot);
           }
           
           // For example, "/Reporting/Finance" for locale fr_FR becomes
           // "/_cw_channels/Reporting/fr_FR/Finance".
           reportingRoot = getReportingRoot(reportingRoot, request);
        }
        else
        {
           if (logger.isDebugEnabled())
           {
             logger.debug("Retrieving. reports from default location: " + "/");
           }
           reportingRoot = "/";
        }
        folder = getSummary(reportingRoot, request);
        // Caches the freshly resolved folder, replacing an entry that failed the locale test.
        userContext.setReportFolder(folder);
     }

     return folder;
  }
  
  /**
   * Tests to ensure the cached report folder is current. The cached folder is acceptable only if
   * its path equals the folder path that the current user's locale and the reporting root select.
   * 
   * @param cachedFolder
   *          Cached folder summary to test.
   * @param reportingRoot
   *          The reporting root currently set in context tag.
   * @param request
   *          The Servlet request.
   * @return The cached folder if it is valid, or null if it is not.
   */
  protected static final ResourceSummary testReportFolderLocale(ResourceSummary cachedFolder,
                                                               String reportingRoot, 
                                                               HttpServletRequest request)
  throws OpenpagesServiceException,
         OpenpagesSessionException,
         LocaleNotFoundException
  {
     ResourceSummary result = cachedFolder;
     // The summary has already been loaded. See if the locale matches.
     String fullPath = cachedFolder.getFullPath();
     // The path must equal the one getReportFolder resolves for this locale and root.
     OpenpagesLocale opLocale = I18NClient.getCurrentUserLocale(request);
     String expectedPath = "/";
     if (reportingRoot != null && !reportingRoot.isEmpty() && !reportingRoot.equals("/"))
     {
       expectedPath = getReportingRoot(reportingRoot, opLocale);
     }
     if (!expectedPath.equals(fullPath))
     {
       result = null;
     }
     return result;
  }
  
  /**
   * If the user's locale cannot be read, this falls back to the unlocalized channel path,
   * CHANNEL_ROOT + reportingRoot.
   */
  protected static final String getReportingRoot(String reportingRoot, HttpServletRequest request)
  {
     // Default value, in case an exception happens.
     String rootFolder = CHANNEL_ROOT + reportingRoot;
     
     try
     {
       OpenpagesLocale opLocale = I18NClient.getCurrentUserLocale(request);
       rootFolder = getReportingRoot(reportingRoot, opLocale);
     }
     catch (Exception e)
     {
       rootFolder = CHANNEL_ROOT + reportingRoot;
     }
     return rootFolder;
  }
  
  /**
   * Assumes reportingRoot starts with "/Reporting/". The first 10 characters are cut and the
   * locale code is put in their place. For example, "/Reporting/Finance" with de_DE gives
   * "/_cw_channels/Reporting/de_DE/Finance". With en_US it gives
   * "/_cw_channels/Reporting/Finance", unchanged. A root shorter than 10 characters makes
   * substring throw, and the catch then yields CHANNEL_ROOT + reportingRoot.
   */
  public final static String getReportingRoot(String reportingRoot, OpenpagesLocale opLocale)
  {
     // Default value, in case an exception happens.
     String rootFolder = CHANNEL_ROOT + reportingRoot;
     
     try
     {
       String localeCode = I18NUtil.assembleIsoCode(opLocale);
       
       // Now build reporting folder path based on det locale
       if (!localeCode.equals("en_US"))
       {
          rootFolder = CHANNEL_ROOT + REPORTING_ROOT + localeCode +
                       reportingRoot.substring(REPORTING_ROOT.length() - 1);
       }
     }
     catch (Exception e)
     {
       rootFolder = CHANNEL_ROOT + reportingRoot;
     }
     return rootFolder;
  }
  
  /**
   * Returns the children of the specified resource id.
   * 
   * @param parentId
   *          The resource id of the parent object.
   * @param request
   *          the Servlet request.
   * 
   * @return A list of ResourceFull objects that are the direct children of the specified
   *         parent resource.
   * 
   * @throws OpenpagesServiceException
   *           if an error occurred within the service
   * @throws OpenpagesSessionException
   *           if the session can not be created or has expired
   * @throws AccessDeniedException
   *           if access is denied to the resource
   * @throws ResourceNotFoundException
   *           if the resource could not be found
   */

  public final static ArrayList getChildren(ResourceId parentId, 
                                            HttpServletRequest request)
  throws OpenpagesServiceException,
         OpenpagesSessionException,
         ResourceNotFoundException,
         AccessDeniedException,
         ResourceVersionNotFoundException,
         BundleTypeNotFoundException,
         CacheException,
         ContentTypeNotFoundException,
         SetExistsException,
         SetNotFoundException,
         InvalidAssociationException,
         ResourceLockedException,
         MaxSizeLimitExceededException
  {

    // Children are read within the set that belongs to the current OpenPages session.
    SetId setId = ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
    if (logger.isDebugEnabled()) logger.debug( "Getting children for Set:  " + setId + "  parent: " + parentId );

    List<ResourceFull> files = ResourceClient.getChildren(setId, null, parentId, (ContentTypeId) null, true, request);
    if (logger.isDebugEnabled()) logger.debug("Num children:  " + files.size());
    // Relies on ResourceClient returning an ArrayList. Any other List type fails here with
    // ClassCastException.
    return (ArrayList)files;
  }
  
  public static ArrayList<ResourceSummary> getResources(ResourceId folderId,
                           HttpServletRequest request)
  throws OpenpagesServiceException,
         OpenpagesSessionException,
         AccessDeniedException,
         ResourceNotFoundException,
         LabelNotFoundException
  {
    return ResourceClient.getResources(folderId, null, request);
  }

  public static Resource getResource(ResourceId resourceId, HttpServletRequest request) 
  throws OpenpagesServiceException,
         OpenpagesSessionException,
         AccessDeniedException, 
         ResourceNotFoundException,
         LabelNotFoundException,
         ResourceLockedException
  {
   return ResourceClient.getResource(resourceId, (LabelId)null, request);
  }
 
  /**
   * Retrieves the folder ResourceId for the specified folder type.
   * 
   * @param nodeTypeName
   *          node type name
   * @param request
   *          the Servlet request.
   * 
   * @return the corresponding folder ResourceId.
   * 
   * @throws OpenpagesServiceException
   *           if an error occurred within the service
   * @throws OpenpagesSessionException
   *           if the session can not be created or has expired
   * @throws AccessDeniedException
   *           if access is denied to the folder
   * @throws ContentTypeNotFoundException
   * @throws ResourceLockedException
   */
  public static ResourceId getFolderResourceId(String nodeTypeName, HttpServletRequest request)
  throws OpenpagesServiceException,
   OpenpagesSessionException,
   AccessDeniedException,
   LocaleNotFoundException,
   ContentTypeNotFoundException,
   ResourceNotFoundException,
   ResourceLockedException
  {
    // Rejects a blank name before any lookup, so callers get IllegalArgumentException and not a
    // service error.
    if (!StringUtil.isGood(nodeTypeName)) {
      throw new IllegalArgumentException("Node type name is empty or null");
    }
    
    if (logger.isDebugEnabled())
    {
      logger.debug("Get Folder Node name: " + nodeTypeName);
    }
    
    // "folder" is the only type resolved through the interactive reports folder. Every other type
    // name goes to the generic root folder lookup.
    if ("folder".equals(nodeTypeName)){
      return getInteractiveReportsFolder(request).getResourceId();
    } else {
      return SosaClient.getRootFolderResourceId(nodeTypeName, request);
    }
  }

}

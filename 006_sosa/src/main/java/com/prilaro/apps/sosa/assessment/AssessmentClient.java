/*
 * Holds repository helpers for assessment objects, built on SosaClient's static operations. A
 * delete runs inside a transaction with a timeout taken from configuration. When the deleted
 * object is a business entity, the delete also removes the now-empty folders named after it under
 * the root folder of each cascade-delete object type. The folder helpers all build paths the same
 * way: the root folder path with a trailing slash removed, followed by the entity path. Other
 * helpers list nodes for the selected reporting period and check whether a parent has a child with
 * a given name.
 */
package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.objecttype.GRCObjectType;
import com.prilaro.apps.common.resource.ResourceFull;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetadataCache;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.NodeListOptions;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;

public class AssessmentClient extends SosaClient{
	final static Log logger = LoggerFactory.getLogger();
    static boolean bPerfFix=true;
	
    public static void deleteAssessmentObject(ResourceId resourceId, ActionErrors errors, HttpServletRequest request) throws Exception {
	  ResourceSummary summary = null;
	  try {
		 // The lookup uses the selected reporting period; an object not found there is treated as
		 // already gone, and the method returns without opening a transaction.
		 summary = getSummary(resourceId, getReportingPeriodSelection(request), request);
	  } catch(ResourceNotFoundException rnfe) {
		  return;
      }
	  ContentTypeId contentTypeId = summary.getContentTypeId();	
	  // The transaction takes its timeout from the "Transaction Timeout/Delete" setting and is
	  // only begun below, after the entity path has been worked out.
	  OPTransaction opTransaction = TransactionUtil.getTransaction(getDeleteTimeOut(request), request);
	  try {
		  if(contentTypeId != null) {//repository object
			  String folderPath = "";
			  if(contentTypeId.equals(SOXUtil.getBusinessEntityContentTypeId(request))) {
				  // The entity path comes from the summary before the entity is deleted; it is
				  // then appended to each object type's root folder to find that entity's folders.
				  folderPath = createEntityPath(summary, request);
			  }
			  opTransaction.begin();
			  deleteSosaItem(resourceId, errors, request);
	          // Entity folders are cleaned up only when deleting the item added no errors; success
	          // is judged by the errors collection, not by an exception.
	          if(errors.size() == 0) {
	  			  if(contentTypeId.equals(SOXUtil.getBusinessEntityContentTypeId(request))) {
	    			  if(errors.size() == 0) {
		  					deleteEntityFolders(folderPath, errors, request);
	    			  }		  			    			  		  				    			  
	    		  }
	          }		  
		  } else {//folder
	        delete(resourceId, request);//assessment folder		
	      }
		  // The commit decision looks at every error in the collection, including any already
		  // there on entry, so a non-empty collection on entry also leads to a rollback.
		  if (errors.size() == 0) {
			  opTransaction.commit();		  
		  } else {
			  opTransaction.rollback();
		  }
	  } catch (Exception e) {
		  // Any exception rolls back the transaction and is rethrown unchanged.
		  opTransaction.rollback();
		  throw e;
	  }
	}
	
	static void deleteEntityFolders(String entityPath, ActionErrors errors, HttpServletRequest request) throws Exception {				
	    // Only object types whose names appear in the cascade-delete list have their entity folder
	    // considered.
	    List<String> includeObjTypeList = getCascadeDeleteRegistryEntry(request);
    	List<GRCObjectType> objectTypes = SOXConfiguration.getGRCObjectTypes(request);
    	for(GRCObjectType objectType:objectTypes) {
    		String rootFolderPath = objectType.getRootFolder().getFullPath();
    		if(includeObjTypeList.contains(objectType.getName())) {	
    			deleteEntityFolder(rootFolderPath, entityPath,errors,request);
	    	}
    	}	    
	    // SOXIssue, SOXTask and SOXDocument are handled apart from the configured GRC types, each
	    // only when it is in the list; SOXDocument uses the document folder rather than a content
	    // type's root folder.
	    ContentType issueObjectType = MetadataCache.getContentType("SOXIssue");
	    String issueRootFolderPath = issueObjectType.getRootFolderPath();	    
		if(includeObjTypeList.contains("SOXIssue")) {
			deleteEntityFolder(issueRootFolderPath, entityPath,errors,request);
		}
	    ContentType issActItmObjectType = MetadataCache.getContentType("SOXTask");
		if(includeObjTypeList.contains("SOXTask")) 
			deleteEntityFolder(issActItmObjectType.getRootFolderPath(), entityPath,errors,request);
		
		if(includeObjTypeList.contains("SOXDocument")) {
			deleteEntityFolder(getDocumentFolder(request).getFullPath(), entityPath,errors,request);
		}
	}

	static void deleteEntityFolder(String rootFolderPath, String entityPath, ActionErrors errors, HttpServletRequest request) throws Exception {	    
		String rootpath = "";
		// If StringUtil.isGood rejects the root path, rootpath stays empty and the entity path is
		// used on its own.
		if(StringUtil.isGood(rootFolderPath)) rootpath = rootFolderPath;
		// One trailing slash is removed so the join does not double it: "/Root/Risks/" plus
		// "/EntityA" gives "/Root/Risks/EntityA".
		if(rootpath.endsWith("/")) rootpath = rootpath.substring(0,rootpath.lastIndexOf("/"));
		String path = new StringBuilder(rootpath).append(entityPath).toString();
		ResourceSummary folder = null;
		try {
			// A folder that does not exist is skipped without any error.
			folder = getSummary(path, request);
		} catch(ResourceNotFoundException rnfe) {}
		
		if (folder != null) {
			ResourceId folderId = folder.getResourceId();
			RepositoryService repositoryService = HttpContext.getRepositoryService(request);
			FolderListOptions options = new FolderListOptions();
			options.setIncludeAll();
			List<Resource> children = repositoryService.listFolder(folderId,options);     // get children contained in the folder
			// The folder is deleted only when it has no children of any kind, so entity folders
			// that still hold objects are left in place.
			if (children.size() == 0) {  
				delete(folderId, request); 
			}
		} 
	}
	
	static void renameEntityFolder(String rootFolderPath, String entityPath, String newName, ActionErrors errors, HttpServletRequest request) throws Exception {	    
		String rootpath = "";
		if(StringUtil.isGood(rootFolderPath)) rootpath = rootFolderPath;
		if(rootpath.endsWith("/")) rootpath = rootpath.substring(0,rootpath.lastIndexOf("/"));
		String path = new StringBuilder(rootpath).append(entityPath).toString();
		ResourceSummary folder = null;
		try {
			folder = getSummary(path, request);
		} catch(ResourceNotFoundException rnfe) {
		}
		// Access denial is logged and recorded against the folder's full path; any other exception
		// propagates to the caller.
		if (folder != null) {
			try {
				rename(folder.getResourceId(), newName, request);
			} catch (AccessDeniedException ade) {
				logger.error("Access Deniend exception occurred:\n",ade );
				ErrorHandler.addError(errors, "com.exception.folder.access", folder.getFullPath(), request);
			}			
		}
	}
	
	static void moveEntityFolder(String rootFolderPath, String entityPath, String targetPath, ActionErrors errors, HttpServletRequest request) throws Exception {	    
		// Unlike the delete and rename helpers, this one uses rootFolderPath without a null check,
		// so callers must pass a non-null path.
		String rootpath = rootFolderPath;
		if(rootpath.endsWith("/")) rootpath = rootpath.substring(0,rootpath.lastIndexOf("/"));
		String path = new StringBuilder(rootpath).append(entityPath).toString();
		ResourceSummary folder = null;
		try {
			folder = getSummary(path, request);
		} catch(ResourceNotFoundException rnfe) {
		}
		if (folder != null) {
			// The target path sits under the same root as the source folder, so the folder moves
			// within one object type's tree.
			String destinationPath = new StringBuilder(rootpath).append(targetPath).toString();
			ResourceSummary destination = null;
			try {
				destination = createFolder(destinationPath, request);
			} catch (AccessDeniedException ade) {
				logger.error("Access Denied exception occurred creating target folder:\n",ade );				
				ErrorHandler.addError(errors, "com.exception.folder.access", destinationPath, request);
			} catch (ResourceExistsException ree) {
				// A target folder that already exists is reused rather than treated as an error.
				destination = getSummary(destinationPath, request);
			}
			// the target folder could not be created; the error has already been recorded
			if (destination == null) {
				return;
			}
			try {
				// The folder is moved into the destination; access denial here is recorded against
				// the source folder's path.
				move(folder.getResourceId(), destination.getResourceId(), request);
			} catch (AccessDeniedException ade) {
				logger.error("Access Deniend exception occurred:\n",ade );				
				ErrorHandler.addError(errors, "com.exception.folder.access", folder.getFullPath(), request);
			}			
		}
	}

	public static ArrayList getNodeList(ResourceId folderId, ContentTypeId objectTypeId,boolean includeProperties, HttpServletRequest request) 
	throws Exception {
		// Options are built for the given type and folder. The reporting period label is applied
		// only when a period is selected, and the set id comes from the current session.
		NodeListOptions options = getNodeListOptions(objectTypeId, folderId, request);
		options.setIncludeCustomProperties(includeProperties);
		LabelId reportingPeriodId = getReportingPeriodSelection(request);
		if(reportingPeriodId != null) {
			options.setLabelId(reportingPeriodId);
		}
		SetId setId = ObjectSW.getSetId(HttpContext.getOpenpagesSession(request));
		return getNodeList(setId,options,request);
	}

    private static int getDeleteTimeOut(HttpServletRequest request) throws Exception {
    	String setting = SOXConfiguration.getSetting("Transaction Timeout/Delete","600",request);
    	// The setting defaults to "600"; a non-numeric value makes Integer.parseInt throw
    	// NumberFormatException.
    	return Integer.parseInt(setting);
    }

	public static final boolean parentContainsChildWithName(
			ResourceId	parentId, 
			ContentTypeId					contentTypeId, 
			LabelId                         reportingPeriodId, 
		    HttpServletRequest 				request, 
		    String							name
		  ) 
		  throws Exception {
		// The children of the given type and reporting period are scanned one by one. Matching is
		// exact and case-sensitive, name must not be null, and an empty child list returns false.
		List<ResourceFull> children = getChildren(parentId, contentTypeId, reportingPeriodId, request); 
        Iterator itr = children.iterator();
        ResourceFull child;
        while (itr.hasNext()) {
          child = (ResourceFull)itr.next();
          if (name.equals(child.getName())) {
            return true;
          }
        }
        return false;
	}
 }

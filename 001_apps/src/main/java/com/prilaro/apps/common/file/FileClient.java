package com.prilaro.apps.common.file;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.propertyForm.FileUploadActionForm;
import com.prilaro.apps.common.propertyForm.PropertyActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.DisplayNameGenerator;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.ResourceUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.common.util.TransactionUtil;
import com.prilaro.apps.service.util.ApplicationParameters;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.common.OPTransactionException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.FileTypeNotFoundException;
import com.prilaro.sdk.metadata.FileTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.CheckOutException;
import com.prilaro.sdk.repository.FolderListOptions;
import com.prilaro.sdk.repository.InvalidPropertyException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.LabelNotFoundException;
import com.prilaro.sdk.repository.LocationNotFoundException;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceExistsException;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLockedException;
import com.prilaro.sdk.repository.ResourceNameInvalidException;
import com.prilaro.sdk.repository.ResourceNotFoundException;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.ResourceVersionNotFoundException;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.repository.Version;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.upload.FormFile;

/**
 * This class has static methods that manipulate persistent Files in the
 * repository.
 */
public class FileClient extends ResourceClient
{

    static Log logger = LoggerFactory.getLogger();

    // The maximum allowable file size that can be uploaded; the hard limit is 2G.
    public static long MAX_FILE_SIZE_LIMIT = 2L * 1024L * 1024L * 1024L;  // 2
                                                                          // GigaBytes

    // The default max limit on file size.  If registry key
    // "/OpenPages/Applications/Common/Max File Upload Size" is not set (or
    // invalid) then this is max file size in bytes.
    public static long DEFAULT_MAX_FILE_SIZE = 250L * 1024L * 1024L;  // 250
                                                                      // MegaBytes

    // Other constants
    public static long ONE_GIGA_BYTE = 1024L * 1024L * 1024L;  // 1 GigaByte
    public static long ONE_MEGA_BYTE = 1024L * 1024L;          // 1 MegaByte

    // Create a new file object in the repository.
    // The properties param is used to set Associations and get the FileUploadAF.
    public static Resource createFile(PropertyFormActionForm propertiesForm,
                                      List<Bundle> bundles, 
                                      Resource folder, 
                                      AbstractObject parent, 
                                      HttpServletRequest request)
        throws Exception
    {
        // Get other parms.
        FileUploadActionForm fileUploadForm = getFileUploadForm(propertiesForm);
        String uploadFileName = fileUploadForm.getUploadFileName();
        ContentType objectType = propertiesForm.getObjectType();
        FormFile formFile = fileUploadForm.getFormFile();
        // The stream goes to createResource inside the transaction below. This method does not
        // close it.
        InputStream inputStream = formFile.getInputStream();
        // File.getName strips only the separator of the server's platform. The result is then
        // passed through StringUtil.removePath, so only a base name reaches the repository as the
        // resource name.
        String filename = new File(uploadFileName).getName();
        filename = StringUtil.removePath(filename);
        String description = propertiesForm.getPropertyValue("System Fields", "Description");
        // The file type is resolved before the transaction begins. A FileTypeNotFoundException
        // therefore leaves nothing to roll back.
        FileTypeSummary fileType = getFileTypeForFile(filename, formFile.getContentType(), request);

        // Create the File resource object.
        Resource resourceFile = ResourceUtil.createFileResource(filename, description, folder.getResourceId(), objectType.getContentTypeId(), fileType.getFileTypeId(), objectType.getIsMultiVersionable(), bundles, formFile.getFileSize());

        // Now write the File to the repository, together with the optional
        // association, inside a transaction.
        Resource createdResource = null;
        // The resource and its optional association share one transaction. Either both are
        // committed or neither is.
        OPTransaction tx = TransactionUtil.getTransaction(request);
        try
        {
            tx.begin();
            RepositoryService repService = HttpContext.getRepositoryService(request);
            ResourceSummary summary = repService.createResource(resourceFile, inputStream);

            // Retrieve the full resource that was just created.
            ResourceOptions resourceOptions = new ResourceOptions();
            // createResource returns only a summary, so the full Resource is read back within the
            // same transaction.
            createdResource = repService.getResource(summary.getResourceId(), resourceOptions);

            // If we were given a parent, create an Association between the new file and the given parent.
            if (parent instanceof ResourceSummary)
            {
                ArrayList<ResourceId> ids1 = new ArrayList<ResourceId>();
                ids1.add(createdResource.getResourceId());
                SetId setId = ApplicationParameters.getAssociationSetId(HttpContext.getOpenpagesSession(request));
                ResourceId leftObjectId = ((ResourceSummary) parent).getResourceId();
                // The parent is the left object and the new file is the single right-hand id.
                ResourceClient.saveAssociation(setId, leftObjectId, ids1, request);
            }

            tx.commit();
        }
        catch (Exception ex)
        {
            // Roll back first, then rethrow the same exception so the caller sees the original
            // failure.
            tx.rollback();
            throw ex;
        }

        return createdResource;
    }

    /**
     * Get the FileType for the specified file.
     * <p>
     * If there is no mime type matching the current file, the FileType
     * "Unknown" will be returned.
     */
    public static FileTypeSummary getFileTypeForFile(String filename, String browserGivenMimeType, HttpServletRequest request)
        throws OpenpagesSessionException,
            OpenpagesServiceException,
            FileTypeNotFoundException,
            CacheException
    {
        // Lookup order: a type matching both extension and browser mime type, then the first type
        // for the extension, then a lookup by mime type, then the "Unknown"/"Unknown" type.
        if (logger.isDebugEnabled()) logger.debug("getFileTypeForFile(): Browser mime type: " + browserGivenMimeType);
        FileTypeSummary fileType = null;
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        String extension = StringUtil.getExtension(filename);
        if (logger.isDebugEnabled()) logger.debug("getFileTypeForFile(): Extension: " + extension);

        if (StringUtil.isGood(extension))
        {
            // The order of this list decides which type wins when no mime type matches.
            ArrayList fileTypes = metaDataService.getFileTypesByFileExtension(extension);
            if (fileTypes != null && fileTypes.size() > 0)
            {
                for (int i=0; i<fileTypes.size(); i++)
                {
                    fileType = (FileTypeSummary)fileTypes.get(i);
                    // A null browser mime type never equals a stored mime type, so it falls
                    // through to the first entry.
                    if (fileType.getMimeType().equals(browserGivenMimeType))
                    {
                        if (logger.isDebugEnabled()) logger.debug("getFileTypeForFile(): found a match");
                        // Found a match based on mime-type and extension
                        return fileType;
                    }
                }
                // Couldn't find a match based on mime type, so we will just return any one.
                fileType = (FileTypeSummary)fileTypes.get(0);
                return fileType;
            }
        }
        else
        {
            // We have no extension so use 'Unknown'
            extension = "Unknown";
        }
        // We couldn't find a match based on extension, so we will try the mime type provided by the browser.
        fileType = metaDataService.getFileTypeSummary(browserGivenMimeType, extension);
        if (fileType == null)
        {
            // Still no match, default to "Unknown".
            if (logger.isDebugEnabled()) logger.debug("Browser mime type not found, defaulting to unknown");
            fileType = metaDataService.getFileTypeSummary("Unknown", "Unknown");
        }
        return fileType;
    }

    /**
     * Get the FileType for the specified file.
     * <p>
     * If there is no mime type matching the current file, the FileType
     * "Unknown" will be returned.
     */
    public static FileTypeSummary getFileTypeForFile(String filename, String browserGivenMimeType, OPAppSession opSession)
        throws OpenpagesSessionException,
            OpenpagesServiceException,
            FileTypeNotFoundException,
            CacheException
    {
        // Same rules as the request-based overload, but services come from the session. Keep the
        // two in sync.
        if (logger.isDebugEnabled()) logger.debug("getFileTypeForFile(): Browser mime type: " + browserGivenMimeType);
        FileTypeSummary fileType = null;
        MetaDataService metaDataService = opSession.getMetaDataService();
        String extension = StringUtil.getExtension(filename);
        if (logger.isDebugEnabled()) logger.debug("getFileTypeForFile(): Extension: " + extension);

        if (StringUtil.isGood(extension))
        {
            ArrayList fileTypes = metaDataService.getFileTypesByFileExtension(extension);
            if (fileTypes != null && fileTypes.size() > 0)
            {
                for (int i=0; i<fileTypes.size(); i++)
                {
                    fileType = (FileTypeSummary)fileTypes.get(i);
                    if (fileType.getMimeType().equals(browserGivenMimeType))
                    {
                        if (logger.isDebugEnabled()) logger.debug("getFileTypeForFile(): found a match");
                        // Found a match based on mime-type and extension
                        return fileType;
                    }
                }
                // Couldn't find a match based on mime type, so we will just return any one.
                fileType = (FileTypeSummary)fileTypes.get(0);
                return fileType;
            }
        }
        else
        {
            // We have no extension so use 'Unknown'
            extension = "Unknown";
        }
        // We couldn't find a match based on extension, so we will try the mime type provided by the browser.
        fileType = metaDataService.getFileTypeSummary(browserGivenMimeType, extension);
        if (fileType == null)
        {
            // Still no match, default to "Unknown".
            if (logger.isDebugEnabled()) logger.debug("Browser mime type not found, defaulting to unknown");
            fileType = metaDataService.getFileTypeSummary("Unknown", "Unknown");
        }

        return fileType;
    }

    /**
     * This method uploads a new version of a file to the repository
     */
    public static void uploadNewVersion(Resource existingFileResource, ArrayList newRBDObjectVector, FormFile formFile, String comment, Date dataRetrievalDate, HttpServletRequest request)
        throws OpenpagesSessionException,
            OpenpagesServiceException,
            AccessDeniedException,
            ResourceExistsException,
            ResourceNameInvalidException,
            ResourceVersionNotFoundException,
            ResourceNotFoundException,
            LocationNotFoundException,
            InvalidPropertyException,
            CheckOutException,
            CacheException,
            FileTypeNotFoundException,
            IOException,
            FileNotFoundException,
            OPTransactionException,
            ResourceLockedException
    {
        // Verify args.
        if (existingFileResource == null)
            throw new IllegalArgumentException("Resource is null");
        if (formFile == null)
            throw new IllegalArgumentException("File is null");

        // Compare the filename of the file just selected from the filesystem
        // to the filename of the existing object.
        String filename = formFile.getFileName();
        if (logger.isDebugEnabled()) logger.debug("uploadNewVersion(): Filename: " + filename);
        // The comparison is exact and case-sensitive. A mismatch throws before anything in the
        // repository changes.
        if (!filename.equals(existingFileResource.getName()))
            throw new IllegalStateException("Selected filename does not match existing filename");

        // Set new attributes of the object
        long contentLength = formFile.getFileSize();
        // The latest version of the passed-in resource is changed in place. The caller's Resource
        // keeps the new comment, length and bundles even if updateResource fails.
        Version object = existingFileResource.getLatestVersion();
        object.setComment(comment);
        object.setContentLength(contentLength);
        object.setBundles(newRBDObjectVector);
        object.getObjectOptions().setRetrievedDate(dataRetrievalDate);

        // Update the repository with the file that was sent
        RepositoryService repService = HttpContext.getRepositoryService(request);
        // The new content length was taken from the same FormFile whose stream is written here.
        repService.updateResource(existingFileResource.getResourceId(), object, formFile.getInputStream());
        if (logger.isDebugEnabled()) logger.debug("uploadNewVersion(): done");
    }


    /**
     * This method retrieves a resource from the repository given its ResourceId
     * by calling getResource on the RepositoryService.
     */
    public static Resource getResource(ResourceId resourceId, HttpServletRequest request)
        throws OpenpagesSessionException,
            OpenpagesServiceException,
            ResourceNotFoundException,
            AccessDeniedException
    {
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        Resource resource = repositoryService.getResource(resourceId);

        return resource;
    }


    /**
    * This method checks out a file.
    *
    */
   public static Resource checkout(ResourceId id, HttpServletRequest request)
       throws OpenpagesSessionException,
           OpenpagesServiceException,
           ResourceNotFoundException,
           CheckOutException,
           AccessDeniedException, ResourceLockedException {
       RepositoryService repositoryService = HttpContext.getRepositoryService(request);
       Resource resource=  repositoryService.checkoutFile(id);
    
       // Add an on-load alert notification for the checkout
       String [] keys=new String[1];
       keys[0]=resource.getName();
       // The alert uses the name from the resource returned by checkoutFile.
       RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.object.checkout", keys, "/Alerts/Object Checkout", request); return resource;
   }



    /**
    * This method cancels a checkout.
    *
    */
   public static void cancelCheckout(ResourceId resourceId, HttpServletRequest request)
       throws OpenpagesSessionException,
           OpenpagesServiceException,
           ResourceNotFoundException,
           CheckOutException,
           AccessDeniedException, ResourceLockedException {
       RepositoryService repositoryService = HttpContext.getRepositoryService(request);
       repositoryService.cancelFileCheckout(resourceId);
       
       // Add an on-load alert notification for the cancelled checkout
       Resource resource= repositoryService.getResource(resourceId,new ResourceOptions());
       String [] keys=new String[1];
       keys[0]=resource.getName();
       RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.object.cancel.checkout", keys, "/Alerts/Object Cancel Checkout", request);

   }

   /**
    * This method checks in a file to the repository.
    */
   public static void checkin(ResourceId resourceId, String comment, HttpServletRequest request)
       throws Exception
   {
       // First, get the resource based on the Object Id
       RepositoryService repositoryService = HttpContext.getRepositoryService(request);
       ResourceOptions resourceOptions = new ResourceOptions();
       Resource resource = repositoryService.getResource(resourceId, resourceOptions);

       // Add the passed in comment to the latest version of the resource if it's not null.
       // Otherwise, we set the comment to the empty string.
       Version currVersion = resource.getLatestVersion();
       // A null comment is stored as an empty string.
       String actualComment = comment != null ? comment : "";
       currVersion.setComment(actualComment);

       // Now update the file with the comment, but no actual file contents are being passed in.
       repositoryService.updateResource(resource.getResourceId(), currVersion, null);

       // Finally, check in the file.
       repositoryService.checkinFile(resource.getResourceId());

       // Add an on-load alert notification for the checkin
       String [] keys=new String[1];
       keys[0]=resource.getName();
       RenderScriptVariablesUtil.addOnLoadNotificationAsScriptVariable("com.alert.object.checkin", keys, "/Alerts/Object Checkin", request);

   }


    /**
     * The creator is treated as the signer. With no creator, the current user's plain name is
     * used, not a display name. If the creator cannot be resolved to a User, the result is "".
     */
    public static String getSigner(ResourceSummary rso, HttpServletRequest request)
        throws Exception
    {
        String signer = "";

        // First, find out who signed off on the attachment, if anybody.
        ActorId signerActorId = rso.getCreator();
        if (signerActorId != null)
        {
            User signedBy = UserClient.getUser(signerActorId, request);
            if (signedBy != null)
                signer = DisplayNameGenerator.generateDisplayName(signedBy, request);
        }
        else
        {
            signer = HttpContext.getUserContext(request).getUser().getName();
        }

        return signer;
    }


   /**
    * This utility method updates a folder object.
    */
    public static void updateFolder(ResourceSummary resourceSummary,
        HttpServletRequest request)
        throws OpenpagesSessionException,
            OpenpagesServiceException,
            ResourceNotFoundException,
            AccessDeniedException
    {
        RepositoryService repositoryService = HttpContext.getRepositoryService(request);
        repositoryService.updateFolder(resourceSummary);
    }

   public static final List getCheckedOutFiles(HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException {
       RepositoryService repositoryService = HttpContext.getRepositoryService(request);
       return repositoryService.getCheckedOutFileList();
   }


   /**
    * This method returns (ResourceSummary) children of a Folder.  It filters both
    * based on label and user permissions.  Results are cached as a request attribute.
    *
    * @param folderId the folder whose children are listed
    * @param labelId - optional... when null, no label filtering occurs.
    * @return the list of children given a folder
    */
   public static ArrayList<ResourceSummary> getResources(ResourceId folderId, LabelId labelId, HttpServletRequest request)
       throws OpenpagesServiceException, OpenpagesSessionException,
           AccessDeniedException,
           ResourceNotFoundException,
           LabelNotFoundException
   {
       ArrayList<ResourceSummary> resources = null;

       // The cache key combines folder and label. For example, folder 42 with label 7 gives
       // "folder42_labelId7", and folder 42 alone gives "folder42".
       String attribute = "folder" + folderId.getId();
       FolderListOptions folderListOptions = new FolderListOptions();
       if (labelId != null)
       {
           attribute += "_labelId" + labelId.getId();
           folderListOptions.setLabelId(labelId);
       }
       // A cached list is returned as the same instance for the rest of the request. Changes a
       // caller makes to it are seen by later calls in that request.
       resources = (ArrayList)request.getAttribute(attribute);
       if (resources == null)
       {
           RepositoryService repositoryService = HttpContext.getRepositoryService(request);
           folderListOptions.setIncludeAll();
           folderListOptions.setCheckAclFor(1);
           resources = (ArrayList)repositoryService.listFolder(folderId, folderListOptions);
           request.setAttribute(attribute, resources);
       }
       return resources;
   }


   /**
    * Return the max number of bytes that the user is allowed to upload as a file.
    * This value is set in the Registry under key "/OpenPages/Applications/Common/Max File Upload Size".
    */
   public static long getMaxFileUploadSizeInBytes()
   {
       long maxFileSizeInBytes = 0L;

       // Default size and units, used when the registry value is missing or invalid.
       String size = "250"; //250 is the default value
       String units = "M";
       String defaultMaxFileUploadSize = size + units;

       // Get a value that the user has entered into the Registry, or use the
       // default '250M' value if no value has been entered.
       final String MAX_FILE_UPLOAD_SIZE_REGISTRY_NODE = "/OpenPages/Applications/Common/Max File Upload Size";
       // The registry value is read on every call.
       String valueEnteredByUser = Registry.getStringValue(MAX_FILE_UPLOAD_SIZE_REGISTRY_NODE, defaultMaxFileUploadSize);

       // Parse the string to determine which units the user wants to use.
       // Set the size and units to defaults if the user made them invalid, whereupon
       // the value entered by the user will be ignored.
       String regex = "([0-9]+)([BKMGbkmg])";
       Pattern p = Pattern.compile(regex);
       Matcher m = p.matcher(valueEnteredByUser);
       if (m.matches())
       {
           // For example, "512K" gives size "512" and units "K", which is 512 * 1024 = 524288
           // bytes.
           size = m.group(1); //this is the number entered by the user
           units = m.group(2); //this is the units entered by the user
       }
       else
       {
           logger.warn("Value for registry entry " + MAX_FILE_UPLOAD_SIZE_REGISTRY_NODE + " is invalid.  Using default value of " + defaultMaxFileUploadSize);
       }

       // Parse the string and create the value.
       try {
           maxFileSizeInBytes = Long.parseLong(size);  // This number will be converted to bytes.

           // Convert the size number that was computed to bytes
           switch (units.charAt(0))  // 'units' cannot be null
           {
               case 'b':
               case 'B':
               // Only 'b' and 'B' can reach this branch, since the regex allows no other letters.
               default:
                       //We just use the value as is with no multiplier applied
                     ;
                     break;

               case 'k':
               case 'K': maxFileSizeInBytes = maxFileSizeInBytes * 1024;
                           break;
               case 'm':
               case 'M': maxFileSizeInBytes = maxFileSizeInBytes * ONE_MEGA_BYTE;
                           break;
               case 'g':
               case 'G': maxFileSizeInBytes = maxFileSizeInBytes * ONE_GIGA_BYTE;
                           break;
           }

           // At this point, we limit the size of the number to be no more than 2G.
           maxFileSizeInBytes = Math.min(maxFileSizeInBytes, MAX_FILE_SIZE_LIMIT);
       }
       catch (NumberFormatException e)
       {
           // The string was already validated by the regex; an unparseable
           // number leaves the result at 0.
       }

       return maxFileSizeInBytes;
   }


   /**
    * Return the error message that should be shown to the user if they try to
    * upload a file that is too large.  The error message is based on the max
    * file size that the user has set as a value in the Registry as entry
    * "/OpenPages/Applications/Common/Max File Upload Size".
    */
   public static String getMaxFileSizeErrorMsg(HttpServletRequest request)
   {
       String localizedErrorMsg;

       try
       {
           localizedErrorMsg = I18NClient.getApplicationString("com.validation.file.upload.tooLarge", request).getTranslatedString();
       }
       catch (LocaleNotFoundException e)
       {
           // Fall back to the message key itself.
           localizedErrorMsg = "com.validation.file.upload.tooLarge";
       }
       catch (OpenpagesServiceException e)
       {
           localizedErrorMsg = "com.validation.file.upload.tooLarge";
       }
       catch (OpenpagesSessionException e)
       {
           localizedErrorMsg = "com.validation.file.upload.tooLarge";
       }


       long maxFileSizeInBytes = getMaxFileUploadSizeInBytes();

       // Shortcut for 2 GigaBytes, so we don't have to look up the parameter
       // from the Registry.
       String maxFileSizeStringAsEnteredByUser = "";
       // A capped value shows as "2G", even when the registry holds a larger number such as "3G",
       // so the message matches the enforced limit.
       if (maxFileSizeInBytes == MAX_FILE_SIZE_LIMIT)
           maxFileSizeStringAsEnteredByUser = "2G";
       else if (maxFileSizeInBytes == DEFAULT_MAX_FILE_SIZE)
           maxFileSizeStringAsEnteredByUser = "250M";
       else
       {
           final String MAX_FILE_UPLOAD_SIZE_REGISTRY_NODE = "/OpenPages/Applications/Common/Max File Upload Size";
           // Other values are shown as the raw registry text. An empty default is used if the key
           // is absent.
           maxFileSizeStringAsEnteredByUser = Registry.getStringValue(MAX_FILE_UPLOAD_SIZE_REGISTRY_NODE, maxFileSizeStringAsEnteredByUser);
       }

       Object[] arg = { maxFileSizeStringAsEnteredByUser };
       // The size text fills the first placeholder of the localized message, or of the bare key
       // when translation failed.
       String fullErrorMsg = StringUtil.formatMessage(localizedErrorMsg, arg);

       return fullErrorMsg;
   }

   // Returns the first FileUploadActionForm among the form's property forms, or null.
   public static FileUploadActionForm getFileUploadForm(PropertyFormActionForm form) {
      // Only the first matching form is returned. When none matches, the result is null.
      Iterator iterator = form.getPropertyActionForms().iterator();
      while (iterator.hasNext()) {
         PropertyActionForm child = (PropertyActionForm) iterator.next();
         if (child instanceof FileUploadActionForm) {
            return (FileUploadActionForm)child;
         }
      }
      return null;
   }
}

package com.prilaro.apps.service.signature;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.service.object.ObjectServiceCreateAction;
import com.prilaro.apps.service.util.ObjectLockUtil;
import com.prilaro.apps.service.util.ObjectUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.repository.FolderSW;
import com.prilaro.sdk.application.util.ObjectNameUtil;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.OpenpagesContext;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.AccessDeniedException;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.SetId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The action class used to create a Signature
 */
class SignatureServiceCreateAction extends ObjectServiceCreateAction {

    /**
     * Signature name deilimter
     */
    private static final String SIGNATURE_NAME_DELIMITER = "_";

    /**
     * Registry key for the root node of the Cascade signatures settings
     */
    private static final String REGISTRY_KEY_CASCADE_ROOT = "/OpenPages/Applications/GRCM/Signature/Cascade/";

    /**
     * Constructor
     *
     * @param  name            Name of the object
     * @param  bundles         List of updated bundles for the object
     * @param  objectTypeName  The content type name for the object
     * @param  options         The <code>CreateSignatureOptions</code> class that contains options for creating a signature
     * @param  setId           The set id in which the object will be created
     * @param  session         The authenticated session with the OpenPages server
     *
     * @throws OpenpagesException  If an error occurs while creating the action
     */
    SignatureServiceCreateAction(final String name, final List<Bundle> bundles, final String objectTypeName,
                                 final CreateSignatureOptions options, final SetId setId, final OpenpagesSession session)
        throws OpenpagesException {

        // _object, _parentObject, _options, _processedObject and _setId, used below, are inherited
        // from the base action.
        super(name, bundles, objectTypeName, options, setId, session);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void preProcess() throws OpenpagesException {

        // Generate the name for the Signature
        String name = generateSignatureName();
        // Name and folder are both set before super.preProcess() runs, so the base class works
        // with these generated values and never with the name passed to the constructor.
        _object.setName(ObjectNameUtil.assembleResourceName(name));

        // Set the parent folder to be the same as the pareent object
        ResourceId parentFolderId = generateParentFolderId();
        _object.setParentFolderId(parentFolderId);

        super.preProcess();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AbstractObject postProcess() throws OpenpagesException {

        // The signature object is created by the base class; postCreate below runs only if that
        // succeeds.
        try {
            // Using the call to super.postProcess to have the base class do all of the work of creating the Signature object.
            super.postProcess();
        } catch (AccessDeniedException e) {
            // A missing create permission is reported with a signature specific message.
            if (e.getErrorMessage().getErrorId().getId() == -4041) { // "CreatePermission"
                // Only the message changes to -50535. The error number, parameters and cause are
                // carried over from the original exception.
                throw new AccessDeniedException(OpenpagesContext.getContext().getToken(),
                                                ErrorMessageCache.getMessage(-50535), e.getErrorNumber(), e.getParameters(), e.getCause());
            }
            else
            {
            	// Throw the original exception for any other reason.
            	throw e;
            }
        }

        // Runs after creation because Cascade mode needs the new signature's resource ID from
        // _processedObject.
        postCreate();
        return _processedObject;
    }

    /**
     *  Generates a name for the Signature.<br/><br/>
     *
     *  The name uses the following format: <Parent object type name>_<Parent object ID>_<YYYY>_<MM>_<DD>_<HH>_<mm>_<SS>_<ms><br/><br/>
     *
     *  Example: Issue_827_2012_10_4_1_25_14_589
     *
     *  @return  The generated name
     *
     *  @throws OpenpagesException  If an error occurs while generating the name
     *
     */
    private String generateSignatureName() throws OpenpagesException {

        // The type name comes from the parent's content type, not from the signature's.
        MetaDataService metaDataService = _session.getMetaDataService();
        ContentTypeSummary parentObjectType = metaDataService.getContentTypeSummary(_parentObject.getContentTypeId());

        // Fields are appended without zero padding, using the default time zone. For example,
        // 09:05:03.007 ends the name with "_9_5_3_7". Two signatures created for the same parent
        // in the same millisecond get the same name.
        StringBuffer name = new StringBuffer();

        // Append the object type name
        name.append(parentObjectType.getName());

        // Append the separator
        name.append(SIGNATURE_NAME_DELIMITER);

        // Append the parent object ID
        name.append(_parentObject.getResourceId().getId());

        // Append the separator
        name.append(SIGNATURE_NAME_DELIMITER);

        // Get the current time and use that for the date/time
        Calendar now = Calendar.getInstance();
        
        // Append the year
        name.append(now.get(Calendar.YEAR));

        // Append the separator
        name.append(SIGNATURE_NAME_DELIMITER);
        
        // Append the month
        name.append(now.get(Calendar.MONTH) + 1);
        
        // Append the separator
        name.append(SIGNATURE_NAME_DELIMITER);
        
        // Append the day of month
        name.append(now.get(Calendar.DAY_OF_MONTH));
        
        // Append the separator
        name.append(SIGNATURE_NAME_DELIMITER);

        // Append the hour
        name.append(now.get(Calendar.HOUR_OF_DAY));
        
        // Append the separator
        name.append(SIGNATURE_NAME_DELIMITER);
        
        // Append the minute
        name.append(now.get(Calendar.MINUTE));
        
        // Append the separator
        name.append(SIGNATURE_NAME_DELIMITER);
        
        // Append the second
        name.append(now.get(Calendar.SECOND));
        
        // Append the separator
        name.append(SIGNATURE_NAME_DELIMITER);
        
        // Append the milliscond
        name.append(now.get(Calendar.MILLISECOND));

        return name.toString();
    }

    /**
     * Generates the parent folder ID for the Signature object. <br/><br/>
     *
     * The parent folder is calculated as follows:<br/>
     *
     * 1. First we get the full path of the parent object (this would be the parent folder full path + the parent object name).<br/>
     * 2. Now lets say the parent object is and issue and the name of the issue is "ABC Ttile" so the full path would be: //Financial Reports/Issues/ABC Title.<br/>
     * 3. By calling lastIndexOf("/") we then get //Financial Reports/Issues (sub-folder of the parent's parent). <br/>
     * 4. Then we get the parent folder's content type and from that we get the parent folder root path.<br/>
     * 5. We then get the Signature object type and from that we get the Signature object's root path.<br/>
     * 6. Now that we have both the parent object's parent fodler root path and the Signature root path, we can execute a String.replace on the sub-folder path we got in step 3.
     * We then replace the parent folder root path with the Signature root path to get the respective folder for type Signature object.  The result of this would be any sub-folder under Issue would be
     * replaced by the respective sub-folder under Signatures.  For example, if the folder path alreaady exists - if not it is created.<br/>
     * 7. We then create the folder object in the repository by calling FolderSW.create(). Since the folder may already exist, it checks if it exists first and returns it.<br/>
     * 8. We then return the ResourceId for the Signature folder.<br/>
     *
     * @return  The parent folder for the Signature object <code>ResourceId</code>
     *
     * @throws OpenpagesException  if an error occurs while generating the parent folder ID
     *
     * @see  FolderSW
     */
    private ResourceId generateParentFolderId() throws OpenpagesException {

        // Get the full path of the parent
        String parentFullPath = _parentObject.getFullPath();

        // Cut from the root of the parent folder to the end of the folder path for the parent
        String parentFolderPath = parentFullPath.substring(0, parentFullPath.lastIndexOf("/"));

        // The parent's full path must contain "/", otherwise substring(0, -1) throws. Example:
        // "//Financial Reports/Issues/ABC Title" gives "//Financial Reports/Issues". With parent
        // root "//Financial Reports/Issues" and signature root "//Financial Reports/Signatures",
        // the target becomes "//Financial Reports/Signatures". FolderSW.create returns that
        // folder, creating it first if it does not exist.
        MetaDataService mds = _session.getMetaDataService();

        // Get the parent object's content type
        ContentType parentObjectType = mds.getContentType(_parentObject.getContentTypeId());

        // Then get the parent object folder root...
        String parentRootFolderPath = parentObjectType.getRootFolderPath();

        // Get the Signature object's content type
        ContentType inputObjectType = mds.getContentType(_object.getContentTypeId());

        // Get the input object's rool folder path
        String inputRootFolderPath = inputObjectType.getRootFolderPath();

        // Now swap out the parent's root path for the inputObject's (signature) root path
        String inputFolderFullPath = parentFolderPath.replace(parentRootFolderPath, inputRootFolderPath);

        // Get the actual folder for the signature full path we just found - create it of not exists
        return FolderSW.create(inputFolderFullPath, _session).getResourceId();
    }

    /**
     * Locks the parent tree in Autolock mode or maps cascading children in Cascade mode.
     *
     * @throws OpenpagesException
     */
    protected void postCreate() throws OpenpagesException {

        // The mode is read from the registry on every call and compared case-insensitively.
        // "None", the default, and any unrecognised value skip both branches.
        String mode = SignatureServiceUtil.getSignatureMode();

        if (SignatureServiceUtil.SIGNATURE_MODE_AUTLOCK.equalsIgnoreCase(mode)) {

            // Lock the parent object if not already locked
            Resource parentWithLocks = ObjectUtil.getSummaryObject(_parentObject.getResourceId(),
                                                                   null,
                                                                   _parentObject.getVersionId(),
                                                                   false,
                                                                   _session);

            // Lock state comes from a freshly fetched summary of the parent's version, not from
            // _parentObject. The tree is write-locked only when the parent is not already locked.
            if (!parentWithLocks.getIsLocked()) {

                // Lock the parent object. But this will lock all of the objects who are in the ancestry of the parent object,
                // which is Autolock.
                ObjectLockUtil.writeLockTree(_parentObject.getResourceId(), _setId, _session);
            }
        } else if (SignatureServiceUtil.SIGNATURE_MODE_CASCADE.equalsIgnoreCase(mode)) {
            // Adds associations to the new signature; nothing is locked in this mode.
            createSignatureAssociations();
        }
    }

    /**
     * Maps individual descending children of the parent object to the newly
     * signature based on signature settings. For example if signature is
     * configured for Tertiary objects, it'll map Tertiary objects from
     * Secondary to Signature.
     *
     * @throws OpenpagesException
     */
    private void createSignatureAssociations() throws OpenpagesException {

        // The parent ID is read from the options, which SignatureServiceManager fills from its
        // parentObjectId argument. No reporting period is used for the tree lookup.
        RepositoryService repositoryService = _session.getRepositoryService();
        LabelId reportingPeriodId = null;
        ResourceId parentId = _options.getParentObjectId();
        ResourceId signatureId = _processedObject.getResourceId();
        Set<ResourceId> parentIdSet = new HashSet<ResourceId>();
        // Null or empty when no cascade types are configured for the parent's type, in which case
        // no tree is fetched.
        List<String> childTypeList = getCascadingObjectTypeList(_parentObject.getContentTypeId());

        if ((childTypeList != null) && (childTypeList.size() > 0)) {
            ResourceNode node = ObjectUtil.getTreeWithPrimaryAssociations(parentId,
                                                                          reportingPeriodId,
                                                                          _setId,
                                                                          false,
                                                                          _session);

            if (node != null) {
                List<ResourceNode> childNodes = node.getAssociations();

                if ((childNodes != null) && (childNodes.size() > 0)) {
                    for (Iterator<ResourceNode> iter = childNodes.iterator(); iter.hasNext(); ) {
                        ResourceNode childNode = iter.next();
                        // Only the parent's associations are walked. The parent node itself is not
                        // tested against the type list.
                        getDescendingChildObjects(parentIdSet, childNode, childTypeList);
                    }
                }
            }
        }

        List<ResourceId> parentIdList = new ArrayList<ResourceId>(parentIdSet);
        // Called even when no candidates were found, with an empty list. The cast holds because
        // the list is built as an ArrayList just above. IDs come from a set, so each is submitted
        // at most once.
        repositoryService.addAssociationsToSet(_setId, (ArrayList<ResourceId>)parentIdList, signatureId);

    }

    /**
     * Gets the cascading object type list
     *
     * @param  objectTypeId  The object type ID for the object
     *
     * @return  The list of cascading object types based on the object type
     *
     * @throws OpenpagesException
     */
    private List<String> getCascadingObjectTypeList(ContentTypeId objectTypeId) throws OpenpagesException {

        // Registry key is the cascade root plus the parent type name. For a type named "Issue" it
        // is "/OpenPages/Applications/GRCM/Signature/Cascade/Issue", holding a comma-separated
        // list of type names.
        MetaDataService metaDataService = _session.getMetaDataService();
        ContentTypeSummary type = metaDataService.getContentType(objectTypeId);
        String key = new StringBuilder(REGISTRY_KEY_CASCADE_ROOT).append(type.getName())
                                                                 .toString();
        // A missing key defaults to "", so it behaves the same as a blank value and yields null.
        String typeList = Registry.getStringValue(key, "");
        typeList = typeList.trim();

        if (!StringUtil.isGood(typeList)) {
            return null;
        }

        return StringUtil.split(typeList, ",");
    }

    /**
     * Recursively, walks down through the view hierarchy associations to generate list of all
     * descending children objects which are candidates to be mapped to signature
     * based on Cascade configurations for its ancestry type.
     *
     * @param parentIdSet the list of candidate objects for mapping with new signature
     * @param node the resource node to start from
     * @param associateTypeList string list of configured types for Cascading
     * @throws OpenpagesException
     */
    private void getDescendingChildObjects(Set<ResourceId> parentIdSet, ResourceNode node,
                                           List<String> associateTypeList) throws OpenpagesException {

        MetaDataService metadataService = _session.getMetaDataService();
        // Matching uses List.contains on the type name, so configured names must match exactly,
        // including case.
        String typeName = metadataService.getContentTypeNameForId(node.getResource().getContentTypeId());

        // Note, to avoid duplicate mapping request, set is used to hold the resource IDs.
        if (associateTypeList.contains(typeName)) {
            parentIdSet.add(node.getResource().getResourceId());
        }

        List<ResourceNode> childNodes = node.getAssociations();

        if ((childNodes != null) && (childNodes.size() > 0)) {
            for (Iterator<ResourceNode> iter = childNodes.iterator(); iter.hasNext(); ) {
                ResourceNode childNode = iter.next();
                // Non-matching nodes are still descended into, so a configured type is found at
                // any depth below the parent.
                getDescendingChildObjects(parentIdSet, childNode, associateTypeList);
            }
        }
    }

}

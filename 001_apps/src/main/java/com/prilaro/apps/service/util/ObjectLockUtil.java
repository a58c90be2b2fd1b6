package com.prilaro.apps.service.util;

import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.application.repository.ObjectSW;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.LockId;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLock;
import com.prilaro.sdk.repository.ResourceOptions;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.repository.SetId;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;

import java.util.ArrayList;
import java.util.List;

public  class ObjectLockUtil {
	protected static final String REGISTRY_KEY_LOCK_OBJECT_TYPES = "/OpenPages/Applications/GRCM/Lock Object Types";
	/**
	 * Ends with "/" so a type name can be appended directly; type "Risk" gives ".../Lock Child
	 * Types/Risk".
	 */
	public static final String REGISTRY_KEY_LOCK_CHILD_TYPES = "/OpenPages/Applications/GRCM/Locked Objects/Lock Child Types/";

	/**
	 * Lock the tree under the given object. The child types to lock are read
	 * as a comma-separated list of content type names from the type-specific
	 * registry setting, or from the general lock object types setting if the
	 * type-specific key does not exist. Names that are not valid types are ignored.
	 *
     * @param objectId
     * @param setId
	 * @param session
	 */
	public static void writeLockTree(
	   ResourceId objectId,
	   SetId setId,
	   OpenpagesSession session
	) throws OpenpagesException {
		Resource object = ObjectSW.getMinimalObject(
		    objectId,
		    null,
		    session
		);

		// Determine which children are to be locked.
		MetaDataService metaDataService = session.getMetaDataService();
		ContentTypeId contentTypeId = object.getContentTypeId();
		String objectTypeName = metaDataService.getContentTypeSummary(contentTypeId).getName();
		String registryKey = REGISTRY_KEY_LOCK_CHILD_TYPES + objectTypeName;
		String setting = ApplicationServiceConstants.EMPTY_STRING;
		// Only existence is tested. A type-specific key that exists with an empty value locks no
		// child types and does not fall back to the general setting.
		boolean keyExists = Registry.exists(registryKey);
		if (keyExists) {
		   setting = Registry.getStringValue(registryKey, ApplicationServiceConstants.EMPTY_STRING);
		} else {
		    setting = Registry.getStringValue(REGISTRY_KEY_LOCK_OBJECT_TYPES, ApplicationServiceConstants.EMPTY_STRING);
		}
		List contentTypeIds = new ArrayList();
		if (StringUtil.isGood(setting)) {
            // A setting of "A, B" splits into "A" and " B", and each name is trimmed. Names with
            // no content type id are dropped; duplicates are kept.
            List names = StringUtil.split(setting, ApplicationServiceConstants.COMMA_CHAR);
            int numNames = names.size();
            for (int i = 0; i < numNames; i++) {
                String name = (String)names.get(i);
                ContentTypeId objectTypeId = metaDataService.getContentTypeId(name.trim());
                if (objectTypeId != null) {
                    contentTypeIds.add(objectTypeId);
                }
            }
        }
		
	    ResourceLock lock = new ResourceLock();
	    lock.setResourceId(object.getResourceId());
	    lock.setType(new Integer(2));
	    lock.setIsExclusive(new Boolean(false));

		RepositoryService repositoryService = session.getRepositoryService();
		// The cast holds because contentTypeIds was created as an ArrayList.
		repositoryService.lockTree(setId, lock, (ArrayList)contentTypeIds);
	}
	
	/**
	 * Unlock the tree, like so:
	 * <ol>
	 * <li>get the resource options</li>
	 * <li>get the root object with these options</li>
	 * <li>find a lock that is not inherited</li>
	 * <li>get the top level lock ID</li>
	 * <li>do the unlock
	 * </li>
	 * </ol>
	 * 
     * @param objectId
     * @param setId
	 * @param session
	 * @throws OpenpagesException 
	 */
	public static void unlockTree(
	    ResourceId objectId,
	    SetId setId,
	    OpenpagesSession session) 
	throws OpenpagesException {
		
	    // Get the resource options. We want the locks.
		ResourceOptions options = new ResourceOptions(); 
		// Only locks are needed, for findTopLevelLock; ACLs and versions are not loaded.
		options.setIncludeAcls(false); 
		options.setIncludeLocks(true); 
		options.setRetrieveVersions(0); 
		RepositoryService repositoryService = session.getRepositoryService();
		Resource object = repositoryService.getResource(objectId, options);
		// If the object has no non-inherited lock, there is nothing to unlock and the method
		// returns without error.
		ResourceLock lock = ObjectLockUtil.findTopLevelLock(object);
		if (lock == null) {
		    return;
		}
		SecurityService securityService = session.getSecurityService();
		ActorId userId;
		String username = session.getInfo().getUserName();
		userId = securityService.getUser(username).getActorId();
		// A holder of "All/Files/Unlock" may release any lock. Anyone else may release only a lock
		// they own; otherwise the method returns silently.
		if (!securityService.hasPermission("All/Files/Unlock")) {
		    // do we own the lock? If so, no problem, unlock it.
		    if (lock.getOwner().getId() != userId.getId()) {
		    	//lacking permission to unlock it, bail out.
		        return;
		    }
		}
		
		// unlock the tree from its top level lock
		LockId lockId = lock.getLockId();
		repositoryService.unlockTree(setId, lockId);
	}

	/**
	 * Unlock the tree. Delegate to
	 * {@link RepositoryService#removeAllTreeLocks(SetId, ResourceId, boolean)}.
	 * 
     * @param objectId
     * @param setId
	 * @param session
	 * @throws OpenpagesException 
	 */
	public static void unlockAllTree(ResourceId objectId, SetId setId, OpenpagesSession session) throws OpenpagesException {
		RepositoryService repositoryService = session.getRepositoryService();
		// Unlike unlockTree, no lock-owner or permission check is made here.
		repositoryService.removeAllTreeLocks(setId, objectId, true);
	}
	/**
	 * Returns the first non-inherited lock in list order. Returns null when the object is not
	 * locked or all of its locks are inherited.
	 */
	public static ResourceLock findTopLevelLock(Resource object) {
	    ResourceLock topLock = null;
	    if (object.getIsLocked()) {
	        List locks = object.getLocks();
	        for (int i = 0; i < locks.size(); ++i) {
	            ResourceLock lock = (ResourceLock)locks.get(i);
	            if (lock.getIsInherited() == false) {
	                topLock = lock;
	                break;
	            }
	        }
	    }
	    return topLock;
	}	
	
	/**
	 * Indicates whether the object has a lock that is different than the 'inherited' lock of its parent.
	 * If an object is locked the it may have an inherited lock, as well as one associated with itself. If
	 * that is the case, we are 'locked' directly. 
	 * @param object - the resource to check
	 * 
	 * @return true if the object has a lock different than the lock of its parent. 
	 *  
	 */
	 static public boolean isExplict(ResourceSummary object) {
		// True exactly when findTopLevelLock would return a lock for the same object.
		boolean isExplict = false;
		// The resource does not have to be locked. If it has no lock it cannot have
		// an explicit lock.
		if (object.getIsLocked()) {
			// check the locks and see if any of the are explicit
			List locks = object.getLocks();
			for ( int i = 0; i < locks.size(); i++ ) {
				ResourceLock lock = (ResourceLock)locks.get( i );
				if (lock.getIsInherited() == false) {
					isExplict = true;
					break;
				}
			}
		} // if
		return isExplict;
	}
}

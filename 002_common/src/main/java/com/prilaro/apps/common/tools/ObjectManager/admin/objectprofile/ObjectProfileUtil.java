package com.prilaro.apps.common.tools.ObjectManager.admin.objectprofile;

import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.metadata.ContentTypeAssociationPath;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectProfileUtil {
	
	/**
	 * Utility method to get the details of all the object types in a 
	 * Object profile
	 * @param objectProfile
	 * @return
	 */
	public static Map getProfileObjectTypeInfo(ObjectProfile objectProfile){
		//Store the object, object type id in a hash map for faster retrieval
		Map<ProfileObjectTypeId,ProfileObjectType> profileObjectTypeInfoMap=new HashMap<ProfileObjectTypeId,ProfileObjectType>();
		// Keys are object type ids. If two entries share an id, the later one in the profile's
		// list replaces the earlier one.
		List<ProfileObjectType> profileObjectTypeList = objectProfile.getObjectTypes();
		for(ProfileObjectType profileObjectType : profileObjectTypeList){
			profileObjectTypeInfoMap.put(profileObjectType.getObjectTypeId(), profileObjectType);
		}
		return profileObjectTypeInfoMap;
	}
	
	/**
	 * Utility method to assemble the associated Child Object Type Paths 
	 * @param associationPathList
	 * @param objectTypeInfo
	 * @return
	 */
	public static List<String> assembleAssociatedChildObjectTypePaths(List<ContentTypeAssociationPath> associationPathList,
					Map<ContentTypeId, ContentTypeSummary> objectTypeInfo)
	{
		List<List<ContentTypeId>> objectTypeIdPaths = new ArrayList<List<ContentTypeId>>();
		List<String> objectTypePaths = new ArrayList<String>();

		for(ContentTypeAssociationPath objectTypeAssociationPath : associationPathList){
			objectTypeIdPaths.add(objectTypeAssociationPath.getAssociationPath());
		}
		
		for(List<ContentTypeId> objectTypeIds : objectTypeIdPaths){
			// Empty paths are skipped, so the result can be shorter than associationPathList and
			// its positions need not match those of the input.
			if(!objectTypeIds.isEmpty()){
				StringBuffer objTypePath = new StringBuffer();
				for(ContentTypeId objectTypeId : objectTypeIds){
					// Every id in a path must be a key of objectTypeInfo. A missing id gives a
					// null summary, and getName then fails.
					ContentTypeSummary objectType = objectTypeInfo.get(objectTypeId);
					// Separators go only between names. For example, the ids of types A, B and C
					// give "A/B/C".
					if(objTypePath.length()>0){
						objTypePath.append("/");
					}
					objTypePath.append(objectType.getName());
				}
				objectTypePaths.add(objTypePath.toString());
			}
		}
		
		return objectTypePaths;
		
	}
	/**
	 * Method to fetch the object types and map with its id. This would be used to retrieve
	 * the full object type information including name of the object
	 * @param appSession
	 * @return
	 * @throws Exception
	 */
	public static Map<ContentTypeId,ContentTypeSummary> getObjectTypesMap(OPAppSession appSession) throws Exception{
		Map<ContentTypeId,ContentTypeSummary> objectTypesMap = new HashMap<ContentTypeId,ContentTypeSummary>();
		
		MetaDataService metaDataService = appSession.getMetaDataService();
		List<ContentTypeSummary> objectTypeList = metaDataService.getContentTypeList();

		for (ContentTypeSummary objectType : objectTypeList){
			// One entry per content type id, so ids from association paths can be turned into
			// names.
			objectTypesMap.put(objectType.getContentTypeId(), objectType);
		}
		return objectTypesMap;
	}

	
	/**
	 * This method will return the object types as a map, where the key is the type name and the value
	 * is the profile object type id
	 * @param objectProfile
	 * @return
	 * @throws Exception
	 */
	public static Map<String,ProfileObjectTypeId> getObjectTypesMap(ObjectProfile objectProfile) throws Exception{
		Map<String,ProfileObjectTypeId> objectTypesMap = new HashMap<String,ProfileObjectTypeId>();
		
		List<ProfileObjectType> objectTypeList = objectProfile.getObjectTypes();
		
		for (ProfileObjectType objectType : objectTypeList){
			// Keyed by name. If two object types share a name, only the id of the last one listed
			// is kept.
			objectTypesMap.put(objectType.getName(), objectType.getObjectTypeId());
		}
		return objectTypesMap;
	}	
}

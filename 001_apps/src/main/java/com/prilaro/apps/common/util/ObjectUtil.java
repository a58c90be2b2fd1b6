package com.prilaro.apps.common.util;

import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.admin.datamodel.HierarchyLevelId;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.ContentTypeId;

/**
 * Builds and parses composite ids of the form className_id.
 */
public class ObjectUtil
{    
    /**
     * Assemble the specified OpenPages {@link com.prilaro.sdk.common.ObjectId} into a "composite id" in the
     * following format <strong>(className)+"_"+(id)</strong> for example:
     * <pre>  com.prilaro.sdk.metadata.ContentTypeId_12
     *  com.prilaro.sdk.admin.datamodel.HierarchyId_12</pre>
     * @param objectId The object id to assemble into a composite id.
     * @return The assembled composite id.
     */
    public static String assembleCompositeId(ObjectId objectId)
    {
        String id = "";
        
        // A null id gives an empty string.
        if (objectId != null)
        {                
            id = objectId.getClass().getName() + "_" + objectId.getId();
        }
        
        return id;
    }
    
    /**
     * Extract an {@link ObjectId} from the specified "composite id" which uses the following format
     * <strong>(className)+"_"+(id)</strong>:
     * <pre>  com.prilaro.sdk.metadata.ContentTypeId_12
     *  com.prilaro.sdk.admin.datamodel.HierarchyId_12</pre>
     * @param compositeId The id which contains the class name and id delimited by an underscore.
     * @return An {@link ObjectId} instance from the specified composite id.
     */
    public static ObjectId extractObjectId(String compositeId)
    {
        ObjectId objectId = null;

        // Both parts come from the last underscore. For
        // "com.prilaro.sdk.metadata.ContentTypeId_12" this gives class
        // "com.prilaro.sdk.metadata.ContentTypeId" and id "12".
        String className = extractClassName(compositeId);
        String id = extractId(compositeId);

        // Only these three exact class names are accepted, matched as getClass().getName() in
        // assembleCompositeId writes them. Any other class name throws.
        if( ContentTypeId.class.getName().equals(className) )
        {
            objectId = StringUtil.stringToContentTypeId(id);
        }
        else if( HierarchyId.class.getName().equals(className) )
        {
            objectId = StringUtil.stringToHierarchyId(id);
        }
        else if( HierarchyLevelId.class.getName().equals(className) )
        {
            objectId = StringUtil.stringToHierarchyLevelId(id);
        }
        else
        {
            throw new IllegalStateException("Unrecognized class name: "+className);
        }
        
        return objectId;
    }
   
    /**
     * Extract the class name from the specified "composite id" which uses the following format
     * <strong>(className)+"_"+(id)</strong>:
     * <pre>  com.prilaro.sdk.metadata.ContentTypeId_12
     *  com.prilaro.sdk.admin.datamodel.HierarchyId_12</pre>
     * @param compositeId The id which contains the class name and id delimited by an underscore.
     * @return The class name that was extracted from the composite id.
     */
    public static String extractClassName(String compositeId)
    {
        String className = "";
        
        if (StringUtil.isGood(compositeId))
        {
            // The last underscore is used, so a class name may contain underscores. "a_b_7" gives
            // "a_b".
            int delimiterPosition = compositeId.lastIndexOf("_");
            
            className = compositeId.substring(0,delimiterPosition);
        }
        
        return className;     
    }
    
    /**
     * Extract the id from the specified "composite id" which uses the following format
     * <strong>(className)+"_"+(id)</strong>:
     * <pre>  com.prilaro.sdk.metadata.ContentTypeId_12
     *  com.prilaro.sdk.admin.datamodel.HierarchyId_12</pre>
     * @param compositeId The id which contains the class name and id delimited by an underscore.
     * @return The id that was extracted from the composite id.
     */    
    public static String extractId(String compositeId)
    {
        String id = "";
        
        if (StringUtil.isGood(compositeId))
        {
            int delimiterPosition = compositeId.lastIndexOf("_");

            // "a_b_7" gives "7".
            id = compositeId.substring(delimiterPosition + 1, compositeId.length());
        }
        
        return id; 
    }
}

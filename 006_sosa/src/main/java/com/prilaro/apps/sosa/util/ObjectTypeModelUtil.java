/*
 * Lists the object types that the metadata service reports as supported children or parents of a
 * named object type. Both methods resolve the name to a ContentTypeId, read the association map,
 * keep only associations whose supported flag equals 1, and fetch a ContentTypeSummary for each
 * kept type.
 */
package com.prilaro.apps.sosa.util;

import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class
ObjectTypeModelUtil
{
    /**
     * Returns a new list, possibly empty, in the order the association map lists the child ids.
     */
    public static final List<ContentTypeSummary> getChildObjectTypes(String objectTypeName, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, CacheException, ContentTypeNotFoundException
    {
        List<ContentTypeSummary> types = new ArrayList<ContentTypeSummary>();
        
        MetaDataService metaService = HttpContext.getMetadataService(request);
        ContentTypeId objectTypeId = metaService.getContentTypeId(objectTypeName);

        ContentTypeAssociationMap map = metaService.getContentTypeAssociations();
        List<ContentTypeId> childTypeIds = map.getChildContentTypes(objectTypeId);
  
        // A type with no recorded children yields null here; swapping in an empty list lets the
        // loop run zero times.
        if (childTypeIds == null) {
            childTypeIds = new ArrayList<ContentTypeId>();
        }
        
        for (ContentTypeId childTypeId : childTypeIds) {
            // The association is keyed parent first, so the named type is the parent here and the
            // child in getParentObjectTypes.
            ContentTypeAssociation association = map.getContentTypeAssociation(objectTypeId, childTypeId);
            // Any flag other than 1 drops the child, so unsupported associations never appear in
            // the result.
            if (association.getIsSupported() == 1) {
                ContentTypeSummary type = metaService.getContentTypeSummary(childTypeId);
                types.add(type);
            }
        }
        
        return types;
    }

    public static final List<ContentTypeSummary> getParentObjectTypes(String objectTypeName, HttpServletRequest request)
        throws OpenpagesSessionException, OpenpagesServiceException, CacheException, ContentTypeNotFoundException
    {
        List<ContentTypeSummary> types = new ArrayList<ContentTypeSummary>();
        
        MetaDataService metaService = HttpContext.getMetadataService(request);
        ContentTypeId objectTypeId = metaService.getContentTypeId(objectTypeName);

        ContentTypeAssociationMap map = metaService.getContentTypeAssociations();
        List<ContentTypeId> parentTypeIds = map.getParentContentTypes(objectTypeId);
  
        // Same null guard as for children, applied to the parent id list.
        if (parentTypeIds == null) {
            parentTypeIds = new ArrayList<ContentTypeId>();
        }
        
        for (ContentTypeId parentTypeId : parentTypeIds) {
            ContentTypeAssociation association = map.getContentTypeAssociation(parentTypeId, objectTypeId);
            if (association.getIsSupported() == 1) {
                ContentTypeSummary type = metaService.getContentTypeSummary(parentTypeId);
                types.add(type);
            }
        }
        
        return types;
    }

}

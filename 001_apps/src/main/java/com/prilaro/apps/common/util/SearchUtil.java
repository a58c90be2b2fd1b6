/*
 * Builds search criteria from optional filters: each filter that is present adds one condition,
 * and the folder limits the search scope. Subfolders are searched in every case.
 */
package com.prilaro.apps.common.util;

import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.search.SearchCriteria;
import com.prilaro.sdk.search.SearchOptions;
import com.prilaro.sdk.search.SimpleCondition;
import com.prilaro.sdk.security.ActorId;

import java.util.ArrayList;

public class SearchUtil {
    
    
    public static SearchCriteria getCritiera(String filename, ResourceId folderId, ActorId ownerId, ContentTypeId contentTypeId) {
        
        ArrayList conditions = new ArrayList();
        if(StringUtil.isGood(filename)) {
            // A filename that fails StringUtil.isGood adds no condition. If every filter is
            // absent, the conditions list is empty.
            conditions.add(new SimpleCondition("name", 1, filename));
        }
        if(contentTypeId != null) {
            conditions.add(new SimpleCondition("contentTypeId", 1, contentTypeId));
        }
        if(ownerId != null) {
            conditions.add(new SimpleCondition("creator", 1, ownerId));
        }

        SearchCriteria criteria = new SearchCriteria();
        criteria.setConditions(conditions);
        // Without a folder, no search scope is set on the criteria.
        if(folderId != null) {
            criteria.setSearchScopeDir(folderId);
        }
        SearchOptions options = new SearchOptions();
        criteria.setSearchOptions(options);
        criteria.setAndOrFlag(1);
        criteria.setSearchSubFolders(true);
        
        return criteria;
      
    }
    
    
}

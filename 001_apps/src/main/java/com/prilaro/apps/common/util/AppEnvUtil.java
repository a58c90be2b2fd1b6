package com.prilaro.apps.common.util;

import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.cache.CacheException;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;

import org.apache.commons.logging.Log;

/**
 * Helpers that turn AppEnv property values into SDK lookups.
 */
public class AppEnvUtil
{

    static Log logger = LoggerFactory.getLogger();
    public static final String LIST_DELIMITER = ",";
    
    /**
     * Get a list of possible content type ids from a string with a list of content type names delimited by <code>LIST_DELIMITER</code>. 
     * @param key the key of the property containing the string of comma delimited content type names
     * @return an <code>ArrayList</code> of content type ids 
     */
    public static ArrayList getContentTypeIdsProperty(String key, MetaDataService metaDataService) throws OpenpagesSessionException, OpenpagesServiceException, CacheException{
        ArrayList contentTypeIds = new ArrayList();
        // A missing property defaults to "" and yields an empty list.
        String typeList = AppEnv.getProperty(key, "").trim();
        if (StringUtil.isGood(typeList)) {
            // For example, "A,B" gives two names that are each looked up in turn.
            ArrayList contentTypeNames = StringUtil.split(typeList, LIST_DELIMITER);
    
            for (int i = 0; i < contentTypeNames.size(); i++) {
                String name = (String)contentTypeNames.get(i);
                // An unknown name is logged and skipped, so the result can be shorter than the
                // name list. Other service exceptions propagate.
                try {
                    contentTypeIds.add(metaDataService.getContentTypeId(name));
                } catch (ContentTypeNotFoundException  ctnfe) {
                    if (logger.isErrorEnabled()) {
                        logger.error("The content type name '" + name + "'does not exist.");
                    }
                }
            }
        }
        return contentTypeIds;
    }
}

package com.prilaro.apps.common.simpleobject.util;

import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;

/**
 * Provides Translation for given fields of Object.
 * 
 * 
 */
public class ObjectIdHandler {

    /**
     * Translate an id to a readable string.
     * 
     * @param id id to convert
     * @param session current OPAppSession
     * @return readable string for the object
     */
    public static String translateId(ObjectId id, OPAppSession session) {
        // Stays null for unsupported id types, for ids that resolve to nothing, and after any
        // failure.
        String translatedString = null;
        try {
            // Checks the class of the object input
            if (id instanceof ActorId) {
                translatedString = translateId((ActorId) id, session);
            } else if (id instanceof ContentTypeId) {
                translatedString = translateId((ContentTypeId) id, session);
            } else if (id instanceof BundleTypeId) {
                translatedString = translateId((BundleTypeId) id, session);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return translatedString;
    }
    
    /**
     * Translate an id to a readable string.
     * 
     * @param id id to convert
     * @param session current OPAppSession
     * @return readable string for the object
     */
    private static String translateId(ActorId id, OPAppSession session) throws Exception {
        String actorName = null;

        SecurityService secSvc = session.getSecurityService();
        Actor actor = secSvc.getActor(id);
        
        // An unknown actor gives null instead of an exception.
        if (actor != null) {
            actorName = actor.getName();
        }
        
        return actorName;
    }

    /**
     * Translate an id to a readable string.
     * 
     * @param id id to convert
     * @param session current OPAppSession
     * @return readable string for the object
     */
    private static String translateId(ContentTypeId id, OPAppSession session) throws Exception {
        String ctName = null;
        
        MetaDataService mdSvc = session.getMetaDataService();
        ContentType cType = mdSvc.getContentType(id);
        
        // An unknown content type gives null, matching the other overloads.
        if (cType != null) {
            ctName = cType.getName();
        }
        
        return ctName;
    }

    /**
     * Translate an id to a readable string.
     * 
     * @param id id to convert
     * @param session current OPAppSession
     * @return readable string for the object
     */
    private static String translateId(BundleTypeId id, OPAppSession session) throws Exception {
        String btName = null;
        
        MetaDataService mdSvc = session.getMetaDataService();
        BundleType bType = mdSvc.getBundleType(id);
        
        // An unknown bundle type gives null, matching the other overloads.
        if (bType != null) {
            btName = bType.getName();
        }
        
        return btName;
    }

}

/*
 * Reads the signature settings: whether a parent object's type allows signature children, and
 * which signature mode the registry selects. canSignoff walks the child association rules of the
 * parent's content type, looking for one that supports the signature type. getSignatureMode is
 * what the create and revoke actions consult to choose between locking the parent tree (Autolock)
 * and mapping descendants (Cascade).
 */
package com.prilaro.apps.service.signature;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.repository.Resource;

import java.util.Iterator;
import java.util.List;

class SignatureServiceUtil {

    private static final String REGISTRY_KEY_SIGNATURE_MODE = "/OpenPages/Applications/GRCM/Signature/Mode";
    private static final String SIGNATURE_MODE_NONE = "None";
    /**
     * Callers compare modes case-insensitively, so "autolock" also selects this mode.
     */
    static final String SIGNATURE_MODE_AUTLOCK = "Autolock";
    static final String SIGNATURE_MODE_CASCADE = "Cascade";

    /**
     * Returns false when no rule matches, including when the rule list is empty.
     */
    public static boolean canSignoff(Resource parentObject, OpenpagesSession session) throws Exception {

        // signature must be enabled in content type role

        MetaDataService metaDataService = session.getMetaDataService();

        ContentTypeId sigTypeId = metaDataService.getContentTypeId("SOXSignature");

        ContentTypeAssociationMap contentTypeAssociationMap = metaDataService.getContentTypeAssociations();

        List contentTypeAssociations = contentTypeAssociationMap.getChildContentTypeRules(parentObject.getContentTypeId(),
                                                                                         1);
        for (Iterator itAssoc = contentTypeAssociations.iterator(); itAssoc.hasNext(); ) {

            ContentTypeAssociation assoc = (ContentTypeAssociation)itAssoc.next();

            // All three must hold: the rule's parent is this object's type, its child is the
            // signature type, and the supported flag equals 1.
            if (assoc.getParentId().equals(parentObject.getContentTypeId()) &&
                    assoc.getChildId().equals(sigTypeId) && (assoc.getIsSupported() == 1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the Signature mode (None | Autolock | Cascade) from the registry
     *
     * @return sign mode from registry or <code>SIGNATURE_MODE_NONE</code>
     */
    static String getSignatureMode() {

        // Defaulting to None
        String mode = Registry.getStringValue(REGISTRY_KEY_SIGNATURE_MODE, SIGNATURE_MODE_NONE);
        // Returns the value as stored; a value matching neither Autolock nor Cascade acts like
        // None in the callers.
        return mode;
    }

}

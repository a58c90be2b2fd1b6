/*
 * Answers three questions about signatures: whether an object's type accepts signature children,
 * whether the current user created a given signature, and whether a signature's configured status
 * field holds the revoked value. Both revocation checks use the same test. They read the status
 * property from the latest version's bundles through the inherited findSignatureStatusProperty and
 * compare it with getSignatureStatusTargetValue using BundlePropertyUtil.compareValues. One check
 * works on a Resource the caller has already loaded. The other fetches only the status property
 * for the request's reporting period selection. RevokeButtonLoaderAction and SignatureListAction
 * call isCreator and the revocation checks to decide whether revoking is allowed.
 */
package com.prilaro.apps.sosa.signature;

import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SOXObjectType;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.SpecialObjectFieldsSettings;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.util.ArgUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.LocaleNotFoundException;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationMap;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.InvalidPropertyException;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.ActorNotFoundException;
import com.prilaro.sdk.security.User;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;

/**
 * Provides functionality to interact with signatures
 */
public class SignatureClient extends SosaClient {

    static final Log logger = LoggerFactory.getLogger();

    /**
     * Determine if the type of the indicated summary object supports signature child objects
     */
    public static boolean canSignoff(ResourceSummary summary, HttpServletRequest request) throws Exception {

        // The signature type is looked up by its internal name "SOXSignature", and its id is
        // compared against each association's child id below.
        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        ContentTypeId sigTypeId = metaDataService.getContentTypeId("SOXSignature");
        ContentTypeAssociationMap contentTypeAssociationMap = metaDataService.getContentTypeAssociations();

        // The rules come back for the summary's own content type, and the loop still re-checks the
        // parent id, so any rule listed for another parent is ignored.
        List contentTypeAssociations = contentTypeAssociationMap.getChildContentTypeRules(summary.getContentTypeId(),
            1);
            
        for (Iterator itAssoc = contentTypeAssociations.iterator(); itAssoc.hasNext();) {
            ContentTypeAssociation assoc = (ContentTypeAssociation)itAssoc.next();
            // All three conditions must hold on one rule: a rule for the right parent and child
            // whose supported flag is anything other than 1 does not count.
            if (assoc.getParentId().equals(summary.getContentTypeId()) && 
                    assoc.getChildId().equals(sigTypeId) && 
                    assoc.getIsSupported() == 1) {
                return true;
            }
        }

        // An empty rule list, or no rule matching all three conditions, gives false.
        return false;
    }

    /**
     * Compares the session user's name with the name of the user resolved from the resource's
     * creator field, using String.equals, so the match is exact and case-sensitive.
     */
    static boolean isCreator(ResourceSummary resource, HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, ActorNotFoundException, InvalidPropertyException {

        User currentUser = HttpContext.getUserContext(request).getUser();
        User signer = UserClient.getUser(resource.getCreator(), request);
        return currentUser.getName().equals(signer.getName());

    }

    /**
     * This variant inspects an already loaded resource and rejects null with an
     * IllegalStateException instead of answering false.
     */
    public static boolean isSignatureRevoked(Resource resource, HttpServletRequest request)
        throws OpenpagesServiceException, OpenpagesSessionException, BundleTypeNotFoundException,
                    ContentTypeNotFoundException, LocaleNotFoundException {
                    
        if (resource == null) {
            throw new IllegalStateException("Resource is null");
        }

        boolean revoked = false;

        // Only the latest version's bundles are read, so the status held by earlier versions has
        // no effect on the answer.
        List<Bundle> bundles = resource.getLatestVersion().getBundles();
        Property property = findSignatureStatusProperty(bundles, false, request);

        // If no status property is found among the bundles, the signature is treated as not
        // revoked.
        if (property != null) {

            Object value = property.getValue();
            Object targetValue = getSignatureStatusTargetValue(request);

            // The comparison is delegated to BundlePropertyUtil with the property's type, so the
            // meaning of equality depends on that type.
            if (BundlePropertyUtil.compareValues(value, targetValue, property.getPropertyType())) {
                revoked = true;
            }

        }

        return revoked;

    }

    /**
     * Loads a fresh copy of the signature in the reporting period selected for this request, then
     * applies the same status test as the Resource variant.
     */
    static boolean isSignatureRevoked(ResourceId signatureId, HttpServletRequest request)
        throws OpenpagesException {

        // A null id fails here, before any configuration or repository lookup.
        ArgUtil.checkForNull(signatureId, "signatureId");

        SOXObjectType objectType = SOXConfiguration.getSignatureType(request);
        SpecialObjectFieldsSettings fieldSettingsObject = SOXConfiguration.getSpecialObjectFieldSettingsValues(objectType, request);
        // A one-element list limits the fetch to the configured status field, which is the only
        // property the test reads.
        List<PropertyTypeId> properties = Arrays.asList(
            new PropertyTypeId[] {fieldSettingsObject.getStatusPropertyType().getPropertyTypeId() });

        Resource signature = getResourceProperties(signatureId, properties, getReportingPeriodSelection(request), request);


        List<Bundle> bundles = signature.getLatestVersion().getBundles();
        Property property = findSignatureStatusProperty(bundles, false, request);

        if (property != null) {

            Object value = property.getValue();
            Object targetValue = getSignatureStatusTargetValue(request);

            if (BundlePropertyUtil.compareValues(value, targetValue, property.getPropertyType())) {
                return true;
            }

        }

        return false;

    }

}

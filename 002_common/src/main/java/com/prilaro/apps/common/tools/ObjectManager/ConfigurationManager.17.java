package com.prilaro.apps.common.tools.ObjectManager;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.common.valueobject.AssetTypeVO;
import com.prilaro.aurora.common.valueobject.ResourceBundleVO;
import com.prilaro.aurora.common.valueobject.ResourceDetailVO;
import com.prilaro.aurora.common.valueobject.ResourcePropertyVO;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.repository.Bundle;
import com.prilaro.sdk.repository.ClassifierProperty;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceLock;
import com.prilaro.sdk.repository.ResourceNode;
import com.prilaro.sdk.repository.SetId;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.xml.sax.Locator;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that holds the configuration object currently being parsed in its fields.
 * endDocument hands over to postProcessing once the parser reaches the end of the input.
 */
public class ConfigurationManager extends DefaultHandler {

    /**
     * These services are static, so every instance shares them. Static createBundle depends on
     * metaDataService being assigned first; if it is not, the failure is caught and surfaces as
     * "BundleTypeId is not valid".
     */
    static AssetClient assetClient;
    static MetaDataService metaDataService;
    static RepositoryService repositoryService;

    //configuration object (Bundle) cache
    private BundleType bundleType = null; //current parsed bundle type
    private ArrayList propertyTypes = null; //current parsed property type list
    private PropertyType propertyType = null; //current parsed property type
    private EnumType enumType = null; //current parsed enumeration type
    private AssetTypeVO contentType = null; //current parsed content type
    private Bundle bundle = null; //current parsed bundle

    /**
     * Starts true and is only ever set to false in this class, so one bad value marks the whole
     * rule set invalid for the rest of the parse.
     */
    private boolean bRuleSetValid = true;
    private boolean bVerbose;

    private Locator documentLocator = null;

    @Override
    public void endDocument() {
        if (bVerbose)
            System.out.println("End of document ...");

        // postProcessing runs while documentLocator is still set; the locator is cleared only
        // afterwards.
        postProcessing();

        //clear the document locator reference
        documentLocator = null;
    }

    //Suppresses values that already exist in multi-value strings (Multi-value enumerations)
    private String appendByDelimiter(String originalValue, String appendingValue, String delimiter, List<String> allowDuplicates) {
        // Order is kept and the first occurrence wins. Duplicates inside originalValue itself are
        // dropped too, unless they are listed in allowDuplicates, which must not be null. Entries
        // are trimmed before comparison, so with delimiter "," the inputs "A, B" and "B,C" give
        // "A,B,C".
        Collection<String> values = new ArrayList<String>();

        if (originalValue != null) {
            // String.split reads delimiter as a regular expression, but the join below appends it
            // verbatim. The two agree only for delimiters without regex metacharacters, such as
            // "," or ";".
            for (String origVal : originalValue.split(delimiter)) {
                origVal = origVal.trim();
                if (!values.contains(origVal) || allowDuplicates.contains(origVal)) {
                    values.add(origVal);
                }
            }
        }

        if (appendingValue != null) {
            for (String appVal : appendingValue.split(delimiter)) {
                appVal = appVal.trim();
                if (!values.contains(appVal) || allowDuplicates.contains(appVal)) {
                    values.add(appVal);
                }
            }
        }

        StringBuilder builder = new StringBuilder();
        // When both inputs are null the result is an empty string, not null.
        for (Iterator<String> it = values.iterator(); it.hasNext();) {
            if (builder.length() > 0) {
                builder.append(delimiter);
            }
            builder.append(it.next());
        }
        return builder.toString();
    }

    private void validatePropertyValue(PropertyType propertyType, String propertyValue) {
        if (propertyType != null) {
            int nDataType = propertyType.getDataType();

            //validate an enumeration value
            if (nDataType == 7
                    && propertyValue != null
                    && propertyValue.trim().length() > 0) {
                // The enumeration check runs only for data type 7 with a non-blank value. A null
                // or blank value skips it.
                boolean bEnumValueMatch = false;
                String validEnumVals = "";
                EnumType enumType = propertyType.getEnumType();
                // If the property type has no enum type, no check happens and the value is
                // accepted.
                if (enumType != null) {
                    ArrayList enumVals = enumType.getValues();
                    for (int i = 0; enumVals != null && enumVals.size() > i; i++) {
                        EnumVal enumVal = (EnumVal) enumVals.get(i);
                        // The match is exact and case-sensitive on the untrimmed value, so " High"
                        // or "high" does not match "High".
                        if (propertyValue.equals(enumVal.getName())) {
                            bEnumValueMatch = true;
                            break;
                        }
                        // Names are collected only until a match breaks the loop. The list is
                        // shown only on a mismatch, and by then every name has been appended.
                        validEnumVals += enumVal.getName() + "\n";
                    }
                    if (!bEnumValueMatch) {
                        validationError("Enumeration value ("
                                + (propertyValue != null
                                        ? propertyValue
                                        : "Null")
                                + ")"
                                + " is not valid for Property Type ("
                                + (propertyType.getName() != null
                                        ? propertyType.getName()
                                        : "Null")
                                + ").  " + "Valid enumeration values include:\n"
                                + (validEnumVals != null
                                        ? validEnumVals
                                        : ""));
                        bRuleSetValid = false;
                    }
                }
            }

            //validate date property value
            if (nDataType == 4) {
                // Runs for any date-typed value, including null or blank; validateDate decides
                // what it accepts.
                validateDate(propertyValue);
            }
        }
    }
    /**
     *
     * METHOD to perform depth first recursion (if needed) to unlock all
     * associated items
     *
     * @param sourceResourceSetId
     * @param sourceResourceId
     * @param bRecursive
     *
     */
    private void unlockAssociatedResourceTree(SetId sourceResourceSetId,
            ResourceId sourceResourceId,
            boolean bRecursive) {
        // Either id being null makes this a no-op. Failures to read locks, fetch nodes or unlock
        // are swallowed, so the method never reports whether anything stayed locked.
        if (sourceResourceSetId != null
                && sourceResourceId != null) {
            ArrayList lockList = null;
            try {
                lockList = repositoryService.getLocks(sourceResourceId);

            } catch (Exception e) {
                lockList = null;
            }
            for (int i = 0; lockList != null && i < lockList.size(); i++) {
                ResourceLock resourceLock = (ResourceLock) lockList.get(i);
                // Only locks held directly on this resource are released; inherited locks are left
                // alone.
                if (!resourceLock.getIsInherited()) {
                    try {
                        repositoryService.unlockTree(sourceResourceSetId, resourceLock.getLockId());
                        
                    } catch (Exception e) {
                    }
                }
            }

            if (bRecursive) {
                ResourceNode resourceNode = null;
                try {
                    // Depth 1 fetches only the direct associations. Deeper levels are reached by
                    // the recursive call, and each child is unlocked with the same set id as its
                    // parent.
                    resourceNode = repositoryService.getNodes(sourceResourceSetId, sourceResourceId, 1);

                } catch (Exception e) {
                    resourceNode = null;
                }
                if (resourceNode != null) {
                    ArrayList childNodeList = resourceNode.getAssociations();
                    for (int i = 0; childNodeList != null && childNodeList.size() > i; i++) {
                        ResourceNode childResourceNode = (ResourceNode) childNodeList.get(i);
                        this.unlockAssociatedResourceTree(sourceResourceSetId,
                                childResourceNode.getResourceId(),
                                bRecursive);
                    }
                }
            }
        }
    }

    /**
     * Copies property values from transferBundleList onto the resource's current bundles, matching
     * first by bundle type name and then by property name. The returned list is the resource's own
     * bundle list, changed in place. Properties with no counterpart keep their values, and
     * transfer entries with no counterpart are ignored.
     */
    private ArrayList<Bundle> transferResourceProperties(ResourceId resourceId, ArrayList transferBundleList) {
        Resource actualResourceDetail = getResourceById(resourceId);
        //if the resource is missing some bundles apply the appropriate bundle
        addMissingBundlesToResource(actualResourceDetail);
        ArrayList<Bundle> actualBundleList = actualResourceDetail.getLatestVersion().getBundles();

        if (actualBundleList == null)
            return actualBundleList;

        //iterate over each resource bundle
        for (int i = 0; i < actualBundleList.size(); i++) {
            //get the actual bundle from the resource details
            Bundle actualBundle = actualBundleList.get(i);
            String actualBundleName = actualBundle.getBundleType().getName();
            Bundle transferBundle = null;
            //find the matching bundle in the transferBundleList
            for (int x = 0; x < transferBundleList.size(); x++) {
                Bundle bundleCandidate = (Bundle) transferBundleList.get(x);
                // The first bundle with a matching name wins; later duplicates in
                // transferBundleList are ignored.
                if (actualBundleName.equals(bundleCandidate.getBundleType().getName())) {
                    transferBundle = bundleCandidate;
                    break;
                }
            }
            //if the transfer bundle is found
            if (transferBundle != null) {

                //get all the properties for the bundle from the resource details
                ArrayList<Property> actualBundlePropertyList = actualBundle.getProperties();

                //if this value is set to true the bundle will be updated
                boolean bActualBundleUpdated = false;

                //cycle through each of the bundle properties
                List<Property> transferBundlePropertyList = transferBundle.getProperties();
                for (int j = 0; j < actualBundlePropertyList.size(); j++) {
                    //get the actual property within the bundle
                    Property actualBundleProperty = actualBundlePropertyList.get(j);
                    String actualBundlePropertyName = actualBundleProperty.getName();
                    //find the matching property within the transferBundle
                    Property transferProperty = null;
                    for (int y = 0; y < transferBundlePropertyList.size(); y++) {
                        Property propertyCandidate = transferBundlePropertyList.get(y);
                        if (actualBundlePropertyName.equals(propertyCandidate.getName())) {
                            transferProperty = propertyCandidate;
                            break;
                        }
                    }
                    //sets the property value if the transfer property is found
                    if (transferProperty != null) {
                        // set the property value for non-currency properties
                        if (actualBundleProperty.getPropertyType().getDataType() != 5) {
                            // The transfer value is copied as is, null included, so a null in the
                            // transfer property clears the actual value.
                            actualBundleProperty.setValue(transferProperty.getValue());
                            actualBundlePropertyList.set(j, actualBundleProperty);
                        } else {
                            try {
                                //check if the property is a currency property
                                CurrencyProperty actualCurrencyBundleProperty = (CurrencyProperty) actualBundleProperty;
                                CurrencyProperty transferCurrencyProperty = (CurrencyProperty) transferProperty;

                                // Get LocalAmount property from transferCurrencyProperty
                                if (transferCurrencyProperty.getLocalAmountProperty().getValue() != null) {
                                    // new BigDecimal(double) keeps the exact binary value, so 0.1
                                    // becomes 0.1000000000000000055511151231257827.... Only
                                    // non-null parts are copied. The casts assume Double for
                                    // amount and rate and Integer for the code.
                                    BigDecimal transferLocalAmount = new BigDecimal(((Double) transferCurrencyProperty.getLocalAmountProperty().getValue()).doubleValue());
                                    actualCurrencyBundleProperty.setLocalAmount(transferLocalAmount);
                                }

                                // Get Exchange rate property from transferCurrencyProperty
                                if (transferCurrencyProperty.getExchangeRateProperty().getValue() != null) {
                                    BigDecimal transferExchangeRate = new BigDecimal(((Double) transferCurrencyProperty.getExchangeRateProperty().getValue()).doubleValue());
                                    actualCurrencyBundleProperty.setExchangeRate(transferExchangeRate);
                                }

                                // Get LocalCode property from transferCurrencyProperty
                                if (transferCurrencyProperty.getLocalCodeProperty().getValue() != null) {
                                    int transferLocalCode = ((Integer) transferCurrencyProperty.getLocalCodeProperty().getValue()).intValue();
                                    actualCurrencyBundleProperty.setLocalCode(transferLocalCode);
                                }

                                actualBundlePropertyList.set(j, actualCurrencyBundleProperty);
                            } catch (Exception e) {
                                // A wrong value type lands here after the earlier setters have
                                // already run, so the currency property can be left partly
                                // updated. The bundle is still flagged as updated below.
                                System.out.println("Problem encountered while setting values to currency property.");
                            }
                        }
                        //bundles are updated
                        bActualBundleUpdated = true;
                    }
                }

                //update the actual bundle if any of its properties changed
                if (bActualBundleUpdated) {
                    actualBundle.setProperties(actualBundlePropertyList);
                    actualBundleList.set(i, actualBundle);
                }
            }

        }

        return actualBundleList;
    }

    /* METHOD to add the bundles of the content type that are missing from the resource
     * 
     */
    private void addMissingBundlesToResource(Resource resource) {
        //apply appropriate bundle to resource to make them match
        ArrayList allBundlesForContentType = createBundles(resource.getContentTypeId());

        //get the bundles currently on the resource
        ArrayList<Bundle> resourceBundleList = resource.getLatestVersion().getBundles();

        // Keyed by bundle type name. Only the presence of a key is checked, so it does not matter
        // which duplicate the map keeps.
        HashMap hm = new HashMap();

        //build a map for the resource bundles using the bundle name as the key
        for (int i = 0; i < resourceBundleList.size(); i++) {
            Bundle bundle = resourceBundleList.get(i);
            String name = bundle.getBundleType().getName();
            hm.put(name, bundle);
        }

        for (int i = 0; i < allBundlesForContentType.size(); i++) {
            Bundle cTypeBundle = (Bundle) allBundlesForContentType.get(i);
            if (!hm.containsKey(cTypeBundle.getBundleType().getName())) {
                // Appended to the resource's own list. Nested bundle types never appear here
                // because createBundles skips them.
                resourceBundleList.add(cTypeBundle);
            }
        }

        //update the resource with the correct bundles
        resource.getLatestVersion().setBundles(resourceBundleList);

    }

    /**
     * Builds one fresh bundle with default-valued properties for each non-nested bundle type of
     * the content type, or an empty list if there are none. Any failure inside, including an
     * unknown id or a failing createBundle, is rethrown as "ContentTypeId not valid" without the
     * cause.
     */
    public ArrayList createBundles(com.prilaro.sdk.metadata.ContentTypeId contentTypeId) {

        if (contentTypeId == null) {
            throw new IllegalArgumentException("ContentTypeId is null");
        }

        ArrayList bundles = new ArrayList();

        try {

            ContentType contentType = getContentType(contentTypeId);

            ArrayList bundleTypes = contentType.getBundleTypes();

            // Loop through the bundle types and create them
            if (bundleTypes != null) {
                for (int i = 0; i < bundleTypes.size(); i++) {

                    BundleType bundleType = (BundleType) bundleTypes.get(i);

                    // Create the bundle
                    Bundle bundle = null;
                    if (!bundleType.getIsNestedBundle()) {
                        bundle = createBundle(bundleType.getBundleTypeId());
                    }

                    // createBundle returns null when the bundle type cannot be found; such types
                    // are left out instead of failing the whole list.
                    if (bundle != null) {
                        // Add the created bundle to the list
                        bundles.add(bundle);
                    }
                }
            }

        } catch (Exception e) {
            throw new IllegalArgumentException("ContentTypeId not valid");
        }

        return bundles;

    }

    /**
     * Returns null rather than throwing when the lookup yields no bundle type. A lookup that
     * throws becomes an IllegalArgumentException.
     */
    public static Bundle createBundle(BundleTypeId bundleTypeId) {

        if (bundleTypeId == null) {
            throw new IllegalArgumentException("BundleTypeId is null");
        }

        // Attempt to look up the bundle type based on the given id
        BundleType bundleType = null;

        try {
            bundleType = metaDataService.getBundleType(bundleTypeId);
        } catch (Exception e) {
            throw new IllegalArgumentException("BundleTypeId is not valid");
        }

        if (bundleType != null) {

            // A bundletype was found so create a bundle
            Bundle newBundle = new Bundle();

            // Assign the bundletype to the new bundle
            newBundle.setBundleType(bundleType);

            // Loop through the properties and create them
            ArrayList propertyTypes = bundleType.getPropertyTypes();

            // Create an array for the new properties
            ArrayList newProperties = new ArrayList();

            // Loop through the propertytype references and create them
            for (int i = 0; i < propertyTypes.size(); i++) {
                // Get the property type
                PropertyType propertyType = (PropertyType) propertyTypes.get(i);

                // Create the property
                Property newProperty = createProperty(propertyType, null);
                // Passing null to createProperty makes it fall back to each property type's
                // default value.
                newProperties.add(newProperty);
            }

            // Add the properties to the new bundle
            newBundle.setProperties(newProperties);

            return newBundle;
        }

        // A bundletype was not found, return null
        return null;
    }

    /**
     * Returns null when propertyType is null. A null value is replaced by the type's default when
     * one exists; any non-null value, even an empty one, is kept as given.
     */
    public static Property createProperty(PropertyType propertyType, Object value) {
        // Create a property to hold the detail
        Property property = null;
        if (propertyType != null) {

            // If a value was not supplied, try to default one
            if (value == null) {
                if (propertyType.getDefaultValue() != null) {
                    value = propertyType.getDefaultValue();
                }
            }

            // Create a type-specific property (5 = currency, 12 = classifier)
            if (propertyType.getDataType() == 5) {
                // Currency properties get no value here, so neither a supplied value nor the
                // default is applied to them.
                property = new CurrencyProperty();

                property.setPropertyType(propertyType);
                property.setName(propertyType.getName());
            } else if (propertyType.getDataType() == 12) {
                property = new ClassifierProperty();

                property.setValue(value);
                property.setPropertyType(propertyType);
                property.setName(propertyType.getName());
            } else {
                property = new Property();

                property.setValue(value);
                property.setPropertyType(propertyType);
                property.setName(propertyType.getName());
            }
        }

        return property;
    }

    /**
     * Stops at the first bundle or property that cannot be found, but reports every value mismatch
     * and carries on. A value missing on either side counts as a match. Values are compared with
     * equals, so an Integer 1 and a Long 1 differ.
     */
    private void verifyResourceProperties(com.prilaro.aurora.common.objectid.ResourceId resourceId,
            ArrayList verifyBundleList) {
        // get the resource detail 
        ResourceDetailVO actualResourceDetail = null;
        try {
            // Any exception while fetching is reported the same way as a missing resource.
            actualResourceDetail = assetClient.getDetail(resourceId);
        } catch (Exception e) {
            actualResourceDetail = null;
        }
        if (actualResourceDetail == null) {
            verificationError("Could not retrieve Resource Detail for verifying properties!");
            return;
        }

        String resourceName = actualResourceDetail.getSummary().getFullPath();

        // get the bundle list from the resource detail
        ArrayList actualBundleList = actualResourceDetail.getBundle();
        if (actualBundleList == null || actualBundleList.size() == 0) {
            verificationError("The Resource Detail for verifying properties has either a null or empty bundle list!");
            return;
        }

        // iterating the bundle list we need to verify
        for (int i = 0; i < verifyBundleList.size(); i++) {
            // get the bundle we need to verify
            ResourceBundleVO verifyBundle = (ResourceBundleVO) verifyBundleList.get(i);
            String verifyBundleName = verifyBundle.getDefinition().getName();

            // find the matching actual bundle from the actual bundle list
            ResourceBundleVO actualBundle = null;
            for (int x = 0; x < actualBundleList.size(); x++) {
                ResourceBundleVO bundleCandidate = (ResourceBundleVO) actualBundleList.get(x);
                if (verifyBundleName.equals(bundleCandidate.getDefinition().getName())) {
                    actualBundle = bundleCandidate;
                    break;
                }
            }
            if (actualBundle == null) {
                verificationError("Could not find bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                return;
            }

            // get the bundle property list we need to verify
            ArrayList verifyBundlePropertyList = verifyBundle.getProperties();

            // get the actual property list from the actual bundle
            ArrayList actualBundlePropertyList = actualBundle.getProperties();

            // iterating over the bundle property list to verify
            for (int j = 0; j < verifyBundlePropertyList.size(); j++) {
                // get the bundle property to verify
                ResourcePropertyVO verifyBundleProperty = (ResourcePropertyVO) verifyBundlePropertyList.get(j);
                String verifyBundlePropertyName = verifyBundleProperty.getName();

                // find the matching actual property from the actual property list
                ResourcePropertyVO actualProperty = null;
                for (int y = 0; y < actualBundlePropertyList.size(); y++) {
                    ResourcePropertyVO propertyCandidate = (ResourcePropertyVO) actualBundlePropertyList.get(y);
                    if (verifyBundlePropertyName.equals(propertyCandidate.getName())) {
                        actualProperty = propertyCandidate;
                        break;
                    }
                }
                if (actualProperty == null) {
                    verificationError("Could not find property (" + verifyBundlePropertyName + ") in bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                    return;
                }

                // compare the verify property value with the actual property value
                if (verifyBundleProperty.getValue() != null
                        && actualProperty.getValue() != null
                        && !verifyBundleProperty.getValue().equals(actualProperty.getValue())) {
                    verificationError("The property value did not match for property (" + verifyBundlePropertyName + ") in bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                }
            }
        }
    }

    /**
     * Same rules as the overload above: a missing bundle or property ends the check, a mismatch is
     * reported and checking continues, and a null on either side passes.
     */
    private void verifyResourceProperties(ResourceId resourceId,
            ArrayList verifyBundleList) {
        // get the resource detail 
        Resource actualResourceDetail = getResourceById(resourceId);

        if (actualResourceDetail == null) {
            verificationError("Could not retrieve Resource Detail for verifying properties!");
            return;
        }

        String resourceName = actualResourceDetail.getFullPath();

        // get the bundle list from the resource detail
        List<Bundle> actualBundleList = actualResourceDetail.getLatestVersion().getBundles();
        if (actualBundleList == null || actualBundleList.size() == 0) {
            verificationError("The Resource Detail for verifying properties has either a null or empty bundle list!");
            return;
        }

        // iterating the bundle list we need to verify
        for (int i = 0; i < verifyBundleList.size(); i++) {
            // get the bundle we need to verify
            Bundle verifyBundle = (Bundle) verifyBundleList.get(i);
            String verifyBundleName = verifyBundle.getBundleType().getName();

            // find the matching actual bundle from the actual bundle list
            Bundle actualBundle = null;
            for (int x = 0; x < actualBundleList.size(); x++) {
                Bundle bundleCandidate = (Bundle) actualBundleList.get(x);
                if (verifyBundleName.equals(bundleCandidate.getBundleType().getName())) {
                    actualBundle = bundleCandidate;
                    break;
                }
            }
            if (actualBundle == null) {
                verificationError("Could not find bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                return;
            }

            // get the bundle property list we need to verify
            List<Property> verifyBundlePropertyList = verifyBundle.getProperties();

            // get the actual property list from the actual bundle
            List<Property> actualBundlePropertyList = actualBundle.getProperties();

            // iterating over the bundle property list to verify
            for (int j = 0; j < verifyBundlePropertyList.size(); j++) {
                // get the bundle property to verify
                Property verifyBundleProperty = verifyBundlePropertyList.get(j);
                String verifyBundlePropertyName = verifyBundleProperty.getName();

                // find the matching actual property from the actual property list
                Property actualProperty = null;
                for (int y = 0; y < actualBundlePropertyList.size(); y++) {
                    Property propertyCandidate = (Property) actualBundlePropertyList.get(y);
                    if (verifyBundlePropertyName.equals(propertyCandidate.getName())) {
                        actualProperty = propertyCandidate;
                        break;
                    }
                }
                if (actualProperty == null) {
                    verificationError("Could not find property (" + verifyBundlePropertyName + ") in bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                    return;
                }

                // compare the verify property value with the actual property value
                if (verifyBundleProperty.getValue() != null
                        && actualProperty.getValue() != null) {

                    // Currency values go to verifyCurrencyPropertyValues only when both sides are
                    // currency properties; otherwise equals on the plain values decides.
                    if (verifyBundleProperty instanceof CurrencyProperty
                            && actualProperty instanceof CurrencyProperty) {
                        verifyCurrencyPropertyValues(verifyBundleProperty, actualProperty,
                                verifyBundlePropertyName, verifyBundleName, resourceName);

                    } else {
                        if (!verifyBundleProperty.getValue().equals(actualProperty.getValue())) {
                            verificationError("The property value did not match for property (" + verifyBundlePropertyName + ") in bundle (" + verifyBundleName + ") for resource (" + resourceName + ")");
                        }
                    }
                }
            }
        }
    }
}

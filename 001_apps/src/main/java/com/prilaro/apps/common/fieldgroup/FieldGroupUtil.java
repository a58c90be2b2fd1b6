package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNode;
import com.prilaro.apps.common.tree.node.PropertyTypeNode;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.common.Util;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers that read and update field groups (BundleType objects) through the request's
 * MetaDataService and the tree contexts held for the request.
 */
public class FieldGroupUtil {

    /**
     * Constant representing the maximum length for a EnumType name.
     */
    public static final int ENUMNAME_MAX_LENGTH = 256;

    /**
     * Constant representin blank String
     */
    public static final String BLANK = "";

    /**
     * Constant representing ZERO
     */
    public static final String ZERO = "0";

    /**
     * BUNDLETYPEID string
     */
    public static final String BUNDLETYPEID = "bundleTypeId";

    /**
     * The FIELD_HIDDEN attribute represents and object to be hidden
     */
    public static final String FIELD_HIDDEN = "objectHidden";

    /**
     * The FIELD_TYPE_NUMBER attribute represents the number field type
     */
    public static final String FIELD_TYPE_NUMBER = "number";

    /**
     * Private Constants represnting the Data Type.
     */

    private static final int[] DATA_TYPES = {6, 5, 4, 2, 7, 1, 3, 8, 10, 11, 12};

    /**
     * A constant representing the maximum length for the default value entry field
     */
    public static final int DEFAULT_VALUE_MAX_LENGTH = 4000;

    /**
     * Utility method that returns the BundleType set in the context by the loader.
     * 
     * @param request
     *            The HttpServletRequest from which the Application context is retrieved.
     * @return The BundleType of the Field Group or null if it is not available.
     * @exception Exception
     *                if error occurs
     */
    public static BundleType getBundleType(HttpServletRequest request) throws Exception {

        // This returns null only when the current node of the "bundleType" tree is not an
        // ObjectTreeNode. A missing tree context throws IllegalStateException from
        // getBundleTypeTreeContext instead.
        BundleType bundleType = null;
        BundleTypeId id = FieldGroupUtil.getBundleTypeId(request);
        if (id != null) {
            bundleType = FieldGroupUtil.getBundleType(request, id);
        }
        return bundleType;
    }

    /**
     * Utility method to retrieve the BundleType from the OpenPages system with given bundle type id.
     * 
     * @param request
     *            The servlet request object.
     * @param id
     *            The field group id.
     * @return newBundleType associated to field group id.
     * @throws OpenpagesException
     *             If a specific error occurs.
     */
    public static BundleType getBundleType(HttpServletRequest request, BundleTypeId id)
                    throws OpenpagesException {

        MetaDataService metadataService = HttpContext.getMetadataService(request);
        // The service result is returned as is, with no null check.
        BundleType newBundleType = metadataService.getBundleType(id);
        return newBundleType;
    }

    /**
     * this method will get the field group bundle type by name and check whether a Bundle type exits or not
     * 
     * @param bundleTypeName
     * @param request
     * @return true or false based on bundle type existence
     */
    public static boolean doesFieldGroupExist(String bundleTypeName, HttpServletRequest request) {

        boolean isBundleTypeAvailable = false;
        // Any exception, including a failure to obtain the service, is reported as false. A lookup
        // error therefore looks the same as a name that does not exist.
        try {
            MetaDataService metadataService = HttpContext.getMetadataService(request);
            BundleType bundleType = metadataService.getBundleType(bundleTypeName);
            if (bundleType != null) {
                isBundleTypeAvailable = true;
            } // end of if block
        } // end of try block
        catch (Exception e) {
            isBundleTypeAvailable = false;
        } // end of catch block
        return isBundleTypeAvailable;
    }

    /**
     * Utility method that returns the BundleTypeId for currently selected tree node
     * 
     * @param request
     *            The HttpServletRequest from which the Application context is retrieved.
     * @return The BundleTypeId for currently selected tree node
     */
    public static BundleTypeId getBundleTypeId(HttpServletRequest request) {
        BundleTypeId returnBundleTypeId = null;
        TreeContext treeContext = FieldGroupUtil.getBundleTypeTreeContext(request);
        if (treeContext != null) {
            TreeNode node = treeContext.getCurrentTreeNode();
            // A current node that is null or of another type yields null, because instanceof is
            // false in both cases.
            if (node instanceof ObjectTreeNode) {
                // This assumes every ObjectTreeNode in this tree carries a BundleTypeId; any other
                // id type throws ClassCastException.
                returnBundleTypeId = (BundleTypeId)node.getObjectId();
                return returnBundleTypeId;
            }
        }
        return returnBundleTypeId;
    }

    /**
     * To fetch a PropertyType from the OpenPages metadata system
     * 
     * @param request
     *            The HttpServletRequest from which application context can be retrieved.
     * @return The PropertyType associated with the current tree node.
     * @exception Exception
     *                An exception will occur if a tree node is not found in the application context
     *                or an MetaDataService object is not found, or a retrieval error occurs.
     */
    public static PropertyType getPropertyType(HttpServletRequest request) throws Exception {

        TreeContext treeContext = HttpContext.getTreeContext(request);
        // Throws ClassCastException if the current node is not a PropertyTypeNode.
        PropertyTypeNode node = (PropertyTypeNode)treeContext.getCurrentTreeNode();
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        // The bundle type is fetched again from the service, so the property type comes from the
        // stored definition, not from any copy held in the tree.
        BundleType bundleType = metadataService.getBundleType(node.getBundleTypeId());
        return bundleType.getPropertyType(node.getPropertyTypeId());
    }

    /**
     * Utility method that returns Field Group associated with the tree node that is passed
     * 
     * @param request
     *            The HttpServletRequest from which the Application context is retrieved.
     * @return The BundleType to which the tree node is associated.
     * @throws Exception
     *             If the field group is not found or the current tree node is not an ObjectTreeNode
     *             instance.
     */
    public static BundleType getAssociatedFieldGroup(HttpServletRequest request) throws Exception {

        TreeContext context = HttpContext.getTreeContext(request);
        List tree = context.getNodes();
        int size = tree.size();

        // The field group is taken to be the second-to-last node in the tree path. For example, 5
        // nodes give index 3. With a single node the index is clamped to 0, and an empty list
        // makes get(0) throw IndexOutOfBoundsException.
        int fieldGroupNodeIdx = size - 2;
        if (fieldGroupNodeIdx < 0) {
            fieldGroupNodeIdx = 0;
        }

        // Throws ClassCastException if that node is not an ObjectTreeNode.
        ObjectTreeNode node = (ObjectTreeNode)(tree.get(fieldGroupNodeIdx));
        Object object = node.getObject();

        // A null object fails this instanceof test, so both null and non-BundleType objects reach
        // the "bundle not found" error below.
        if (object instanceof BundleType) {
            BundleType bundleType = (BundleType)node.getObject();
            if (bundleType == null) {
                String message =
                                MessageHelper.construct("com.exception.field.group.not.found", request);
                throw new IllegalStateException(message);
            }
            BundleTypeId id = bundleType.getBundleTypeId();
            // Only the id is taken from the tree; the bundle type itself is reloaded from the
            // metadata service.
            return FieldGroupUtil.getBundleType(request, id);
        }

        else {
            String message = MessageHelper.construct("com.exception.bundle.notfound", request);
            throw new IllegalStateException(message);
        }
    }

    /**
     * this method returns the BundleType of a field group
     * 
     * @param request
     *            The HttpServletRequest from which the Application context is retrieved.
     * @return The clone BundleType of the Field Group
     * @throws Exception
     *             in any error case
     */
    public static BundleType getFieldGroup(HttpServletRequest request) throws Exception {

        BundleType bundleType = FieldGroupUtil.getAssociatedFieldGroup(request);
        // Callers get a clone of the freshly loaded bundle type, not the instance returned by the
        // service.
        bundleType = (BundleType)bundleType.clone();
        if (bundleType == null) {
            String message = MessageHelper.construct("com.exception.field.group.not.found", request);
            throw new IllegalStateException(message);
        }
        return bundleType;
    }

    /**
     * Utility method that returns the bundle type tree TreeContext
     * 
     * @param request
     *            The HttpServletRequest from which the Application context is retrieved.
     * @return The TreeContext instance associated to the bundle type key "bundleType"
     */
    public static TreeContext getBundleTypeTreeContext(HttpServletRequest request) {

        TreeContext treeContext = null;
        // The tree context is looked up under the fixed key "bundleType". If it is absent, this
        // method throws instead of returning null.
        String key = "bundleType";
        treeContext = HttpContext.getTreeContextFromMap(key, request);
        if (treeContext == null) {
            String[] substitutions = {key};
            String message =
                            MessageHelper.construct("com.exception.treenode.not.found", substitutions, request);
            throw new IllegalStateException(message);
        }
        return treeContext;
    }

    /**
     * Utility method to get a list of data types for which field group property can be defined.
     * 
     * @return List of data types
     */
    public static List getDataTypes() {
        List dataTypes = new ArrayList();
        // The order of DATA_TYPES sets the order of the returned list. Each id is the integer
        // written as a string, for example 6 becomes "6", and is paired with the label from
        // BundlePropertyUtil.
        int num = DATA_TYPES.length;
        for (int i = 0; i < num; i++) {
            String id = Integer.toString(DATA_TYPES[i]);
            String label = BundlePropertyUtil.getDataTypeString(DATA_TYPES[i]);
            DataType myDataType = new DataType(id, label);
            dataTypes.add(myDataType);
        } // end of for
        return dataTypes;
    }

    /**
     * To retrieve all the field groups of bundle definition types 1 and 3 from the metadata system.
     * 
     * @param request
     *            The HttpServletRequest from which application context can be retrieved.
     * @return The list of all propertyBundleTypes
     * @throws Exception
     *             Thrown if error occurs while fetching all the property bundles types
     */

    public static List getBundleDefinitionsForTypes(HttpServletRequest request) throws Exception {

        ArrayList bundleDefTypeIds = new ArrayList();
        bundleDefTypeIds.add(new Integer(1));
        bundleDefTypeIds.add(new Integer(3));
        List propertyBundlesTypes = null;
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        // The service result is returned as is, with no null check.
        propertyBundlesTypes = metadataService.getBundleTypesForTypes(bundleDefTypeIds);
        return propertyBundlesTypes;
    }

    /**
     * Utility method helps determine if the fieldgroup is in use allowing or disallowing its
     * deletion.
     * 
     * 
     * @param bundleType
     *            The BundleType instance to check for dependencies
     * @param request
     *            The HttpServletRequest from which the application context is retrieved.
     * 
     * @return True if the bundle type is in use , false otherwise
     * @exception Exception
     *                Thrown for any retrieval errors.
     */
    public static boolean inUse(BundleType bundleType, HttpServletRequest request) throws Exception {

        // A null bundle type is reported as "field group not found" before the service is
        // contacted.
        if (bundleType == null) {
            String message = MessageHelper.construct("com.exception.field.group.not.found", request);
            throw new IllegalStateException(message);
        }

        MetaDataService metaDataService = HttpContext.getMetadataService(request);
        return metaDataService.isInUse(bundleType.getBundleTypeId());

    }

    /**
     * Utility method to check if a property type is already existing in the master list or not.
     * 
     * @param bundleType
     *            The BundleType
     * @param propertyType
     *            The PropertyType
     * @param request
     *            The request object
     * @return true if the property is present in the existing list else false.
     */

    public static boolean isPropertyTypeExist(BundleType bundleType, PropertyType propertyType,
                    HttpServletRequest request) {

        if (bundleType == null) {
            String message = MessageHelper.construct("com.exception.field.group.not.found", request);
            throw new IllegalStateException(message);
        }

        // A null property list is an error; an empty list simply gives false.
        List propertyTypes = bundleType.getPropertyTypes();
        if (propertyTypes == null) {
            String message =
                            MessageHelper.construct("com.exception.field.definitions.not.null", request);
            throw new IllegalStateException(message);
        }
        int size = propertyTypes.size();
        for (int index = 0; index < size; index++) {
            PropertyType masterPropertyType = (PropertyType)propertyTypes.get(index);
            // Names are compared ignoring case, so "Risk" and "RISK" count as the same property.
            // Note that setPropertyType below matches names case-sensitively.
            if (masterPropertyType.getName().equalsIgnoreCase(propertyType.getName())) {
                return true; // the property already presents
            }
        }
        return false;
    }

    /**
     * Utility method to retrieve a bundle type using the bundle type id string.
     * 
     * @param asiString
     *            The field group id.
     * @param request
     *            The HttpServletRequest from which the application context is retrieved.
     * @return BundleType The BundleType
     * @exception Exception
     *                Thrown for any retrieval errors
     */
    public static BundleType getFieldGroup(String asiString, HttpServletRequest request) throws Exception {
        MetaDataService service = HttpContext.getMetadataService(request);
        BundleTypeId bundleTypeId = StringUtil.stringToBundleTypeId(asiString);
        return service.getBundleType(bundleTypeId);
    }

    /**
     * Utility method to replace the property type with the same name in a master list of property types.
     * 
     * @param propertyTypes
     *            The list of properrty types
     * @param propertyType
     *            The new entry replacing the matching one in the list
     * @param request
     *            The request object
     * @return list A List of property types
     */
    public static List setPropertyType(List propertyTypes, PropertyType propertyType,
                    HttpServletRequest request) {

        // Both null checks throw IllegalStateException with a localized message rather than
        // returning the list unchanged.
        if (propertyTypes == null) {
            String message =
                            MessageHelper.construct("com.exception.field.definitions.not.null", request);
            throw new IllegalStateException(message);
        }

        if (propertyType == null) {
            String message = MessageHelper.construct("com.exception.field.definition.not.null", request);
            throw new IllegalStateException(message);
        }

        int size = propertyTypes.size();
        for (int index = 0; index < size; index++) {
            PropertyType masterPropertyType = (PropertyType)propertyTypes.get(index);
            // The name match is case-sensitive. Every entry with that name is replaced, not just
            // the first. If no name matches, the list is unchanged. The passed list is modified in
            // place and the same instance is returned.
            if (masterPropertyType.getName().equals(propertyType.getName())) {
                propertyTypes.set(index, propertyType);
            }
        }
        return propertyTypes;
    }

    /**
     * Called by the process method to update enum values for the property Type.
     * 
     * @param request
     *            The HttpServletRequest instance
     * @param bundleType
     *            The BundleType instance
     * @param propertyType
     *            The PropertyType property type.
     * @param enumValues
     *            The updated enum values.
     * @exception Exception
     *                if error occurs
     */
    public static void updateEnumValues(HttpServletRequest request, BundleType bundleType,
                    PropertyType propertyType, List enumValues) throws Exception {

        // Changes are saved through a clone, but the passed propertyType's enum type and the list
        // obtained from bundleType are both modified in place along the way.
        BundleType localBundleType = (BundleType)bundleType.clone();
        ArrayList propertyTypes = bundleType.getPropertyTypes();
        EnumType enumType = propertyType.getEnumType();
        // enumValues must be an ArrayList; any other List implementation throws ClassCastException
        // here.
        enumType.setValues((ArrayList)enumValues);
        propertyType.setEnumType(enumType);
        // The updated property replaces the entry whose name matches exactly. With no match, the
        // clone is saved with the list unchanged.
        propertyTypes = (ArrayList)FieldGroupUtil.setPropertyType(propertyTypes, propertyType, request);
        localBundleType.setPropertyTypes(propertyTypes);
        MetaDataService service = HttpContext.getMetadataService(request);
        // The bundle type returned by the service is discarded here.
        service.updateBundleType(localBundleType);
    }

    /**
     * @param enumType
     *            The enum type
     * @param changedEnumVals
     *            The changed enum values
     * @return The sorted enum values
     */
    public static List getSortedEnumValues(EnumType enumType, List changedEnumVals) {
        List enumValues = enumType.getValues();
        // Changed values are removed by EnumVal.equals before the remaining values are keyed by
        // their order. The list being modified is the one returned by enumType.getValues().
        enumValues.removeAll(changedEnumVals);
        Map enumVals = new HashMap();
        int len = enumValues.size();
        for (int index = 0; index < len; index++) {
            EnumVal enumVal = (EnumVal)enumValues.get(index);
            // Entries are keyed by object order, so if two remaining values share an order, only
            // the later one is kept.
            enumVals.put(new Integer(enumVal.getObjectOrder()), enumVal);
        }
        // The changed values are merged in by Util.putItems, and the result follows the iteration
        // order of the map it returns.
        Map newMap = Util.putItems(enumVals, changedEnumVals);
        List sortedEnumVals = new ArrayList();
        sortedEnumVals.addAll(newMap.values());
        return sortedEnumVals;
    }

    /**
     * Updates a bundle type
     * 
     * @param bundleType
     *            The actual bundleType which has to be updated
     * @param propertyType
     *            The entry replacing the matching one in the Property types list of a bundle type
     * @param request
     *            The request object
     * @throws Exception
     *             if any error occurs
     */

    public static void updateBundleType(BundleType bundleType, PropertyType propertyType,
                    HttpServletRequest request) throws Exception {

        BundleType localBundleType = null;

        MetaDataService metadataService = HttpContext.getMetadataService(request);
        ArrayList propertyTypes = bundleType.getPropertyTypes();
        // A null property list throws before anything is sent to the service.
        if (propertyTypes == null) {
            String message =
                            MessageHelper.construct("com.exception.field.definitions.not.null", request);
            throw new IllegalStateException(message);
        }

        propertyTypes = (ArrayList)setPropertyType(propertyTypes, propertyType, request);
        bundleType.setPropertyTypes(propertyTypes);
        // The caller's bundleType, with its replaced property, is what gets sent; a null response
        // is treated as "field group not found".
        localBundleType = metadataService.updateBundleType(bundleType);

        if (localBundleType == null) {
            String message = MessageHelper.construct("com.exception.field.group.not.found", request);
            throw new IllegalStateException(message);
        }
        // The property list from the service response is copied back onto the caller's instance,
        // so the caller sees the result as returned by the update.
        propertyTypes = localBundleType.getPropertyTypes();
        bundleType.setPropertyTypes(propertyTypes);
    }

    /**
     * Comparison is made against each element in the list. The comparison is an equalsIgnoreCase
     * comparison of the enum value names.
     * 
     * @param enumValues
     *            A list of enum values
     * @param enumVal
     *            An enum value which needs to be compared with all elements of enumValues
     * @return True if the enumVal is present in the list enumValues otherwise false
     */

    public static boolean checkEnumValue(List enumValues, EnumVal enumVal) {
        int size = enumValues.size();
        for (int index = 0; index < size; index++) {
            EnumVal enumObject = (EnumVal)enumValues.get(index);
            // Names are compared ignoring case; an element or enumVal with a null name throws
            // NullPointerException.
            if (enumObject.getName().equalsIgnoreCase(enumVal.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Utility method that returns the selected EnumVal.
     * 
     * @param propertyType
     *            The self associated property type.
     * @param enumValId
     *            The EnumValId value.
     * @return The enumVal associated to the property type.
     */
    public static EnumVal getEnumVal(PropertyType propertyType, EnumValId enumValId) {
        EnumVal enumVal = null;
        EnumType enumType = propertyType.getEnumType();
        List values = enumType.getValues();
        int size = values.size();
        for (int index = 0; index < size; index++) {
            EnumVal loopEnumVal = (EnumVal)values.get(index);
            // Matching uses EnumValId.equals. The first match is returned, and null is returned
            // when nothing matches.
            if (loopEnumVal.getEnumValId().equals(enumValId)) {
                return loopEnumVal;
            }
        }
        return enumVal;
    }

}

package com.prilaro.apps.common.tree.node;

import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;

import javax.servlet.http.HttpServletRequest;

/**
 * @class PropertyTypeNode
 * 
 * Generic PropertyTypeNode Class
 */
public class PropertyTypeNode extends ObjectTreeNode 
{
    private static final long serialVersionUID = -1568015148577113455L;
    
    /**
     * BundleTypeId
     */
    private BundleTypeId _bundleTypeId = null;

    /**
     * Constructor: sets underlying object
     * 
     * @param propertyType PropertyType
     * @param bundleTypeId BundleTypeId
     * @param level int level of node in tree
     */        
    public PropertyTypeNode(PropertyType propertyType, BundleTypeId bundleTypeId, int level)
    {
        // Node type is always "propertyType", whichever constructor is used.
        super("propertyType", level, propertyType);
        
        _bundleTypeId = bundleTypeId;
    }
    
    /**
     * Constructor: retrieves reference information from request 
     * and queries appropriate service using metadata SDK to retrieve underlying object reference.
     * 
     * @param nodeValue String
     * @param level int level of node in tree
     * @param request HttpServletRequest
     * @throws OpenpagesServiceException 
     * @throws OpenpagesSessionException 
     * @throws BundleTypeNotFoundException 
     */
    public PropertyTypeNode( String nodeValue, int level, HttpServletRequest request) throws OpenpagesServiceException,OpenpagesSessionException, BundleTypeNotFoundException 
    {
        super("propertyType", level, null);
        
        // Expects two dot-separated parts: property type id at index 0 and bundle type id at index
        // 1. Fewer parts throw ArrayIndexOutOfBoundsException.
        String[] nodePortions = nodeValue.split("\\.");
        _bundleTypeId = StringUtil.stringToBundleTypeId(nodePortions[1]);
        
        PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(nodePortions[0]);
        
        MetaDataService metadataService = HttpContext.getMetadataService(request);
        
        // The bundle type is fetched first, because the property type is resolved from within it.
        BundleType bundleType = metadataService.getBundleType(_bundleTypeId);
        
        PropertyType propertyType = bundleType.getPropertyType(propertyTypeId);
      
        setObject(propertyType);
    }        
    
    /**
     * Returns Node identity string [name].[value]
     * 
     * @return String Node identity string
     */
    public String getNodeIdentity()
    {
        return getNodeName() + "." + getNodeValue();
    }    

    /**
     * Returns Node value string [value].[bundletypeid]
     * 
     * @return String Node value string
     */    
    public String getNodeValue()
    {
        String nodeValue = super.getNodeValue();
        // For example, base value "4" with bundle type id 8 gives "4.8", the form the string
        // constructor splits.
        if (_bundleTypeId != null)
            nodeValue += "." + _bundleTypeId.toString();
        
        return nodeValue;
    }

    
    /**
     * Gets Underlying PropertyType object wrapped by this node.
     * 
     * @return PropertyType PropertyType object wrapped by this node.
     */
    public PropertyType getPropertyType()
    {
        return (PropertyType)getObject();
    }    

    /**
     * Gets Property Type id of node
     * 
     * @return PropertyTypeId PropertyTypeId id of wrapped object
     */
    public PropertyTypeId getPropertyTypeId()
    {
        // Assumes the wrapped object is a PropertyType; any other type fails the cast.
        return ((PropertyType)getObject()).getPropertyTypeId();
    }    

    /**
     * Get Bundle Type Id
     * 
     * @return bundleTypeId bundleTypeId
     */
    public BundleTypeId getBundleTypeId()
    {
        return _bundleTypeId;
    }
}

package com.prilaro.apps.common.tree.node;

import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;

import javax.servlet.http.HttpServletRequest;

/**
 * @class ProfileObjectTypeNode
 * 
 * Generic ProfileObjectTypeNode Class
 */
public class ProfileObjectTypeNode extends ObjectTreeNode 
{
    private static final long serialVersionUID = 783220585868141081L;
    
    private ObjectProfileId _objectProfileId = null;

    /**
     * Constructor: sets underlying object
     * 
     * @param profileObjectType ProfileObjectType
     * @param objectProfileId ObjectProfileId
     * @param level int level of node in tree
     */        
    public ProfileObjectTypeNode(ProfileObjectType profileObjectType, ObjectProfileId objectProfileId, int level)
    {
        // Node type is always "profileObjectType", whichever constructor is used.
        super("profileObjectType", level, profileObjectType);
        
        _objectProfileId = objectProfileId;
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
     * @throws ProfileNotFoundException 
     */
    public ProfileObjectTypeNode( String nodeValue, int level, HttpServletRequest request) throws OpenpagesServiceException,OpenpagesSessionException, ProfileNotFoundException 
    {
        super("profileObjectType", level, null);
        
        // Expects two dot-separated parts: profile object type id at index 0 and object profile id
        // at index 1. Fewer parts throw ArrayIndexOutOfBoundsException.
        String[] nodePortions = nodeValue.split("\\.");
        // Only the profile id is kept as a field. The type id is read back later from the wrapped
        // object.
        _objectProfileId = StringUtil.stringToObjectProfileId(nodePortions[1]);
        
        ProfileObjectTypeId profileObjectTypeId = StringUtil.stringToProfileObjectTypeId(nodePortions[0]);
        
        ProfileObjectType profileObjectType = ObjectProfileUtil.getObjectType(request,
                _objectProfileId,
                profileObjectTypeId);
        
        setObject(profileObjectType);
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
     * Returns Node value string [value].[objectprofileid]
     * 
     * @return String Node value string
     */    
    public String getNodeValue()
    {
        String nodeValue = super.getNodeValue();
        // For example, base value "3" with profile id 2 gives "3.2", the two-part form the string
        // constructor expects.
        if (_objectProfileId != null)
            nodeValue += "." + _objectProfileId.toString(); 
    
        return nodeValue;
    }

    
    /**
     * Gets Underlying ProfileObjectType object wrapped by this node.
     * 
     * @return ProfileObjectType ProfileObjectType object wrapped by this node.
     */
    public ProfileObjectType getProfileObjectType()
    {
        return (ProfileObjectType)getObject();
    }    

    /**
     * Gets Profile Object Type id of node
     * 
     * @return ProfileObjectTypeId ProfileObjectTypeId id of wrapped object
     */
    public ProfileObjectTypeId getProfileObjectTypeId()
    {
        // Assumes the wrapped object is a ProfileObjectType; any other type fails the cast.
        return ((ProfileObjectType)getObject()).getObjectTypeId();
    }    

    /**
     * Get Object ProfileId
     * 
     * @return objectProfileId objectProfileId
     */
    public ObjectProfileId getObjectProfileId()
    {
        return _objectProfileId;
    }
}

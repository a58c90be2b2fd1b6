package com.prilaro.apps.common.tree.node;

import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.metadata.ContentTypeId;

import javax.servlet.http.HttpServletRequest;

/**
 * @class ProfileObjectFieldNode
 * 
 * Generic ProfileObjectFieldNode Class
 */
public class ProfileObjectFieldNode extends ObjectTreeNode 
{
    private static final long serialVersionUID = 4304751574986222378L;
    
    private ObjectProfileId      _objectProfileId = null;
    private ProfileObjectTypeId  _profileObjectTypeId = null;

    /**
     * Constructor: sets underlying object
     * 
     * @param propertyTypeField PropertyTypeField
     * @param objectProfileId ObjectProfileId
     * @param profileObjectTypeId ProfileObjectTypeId
     * @param level int level of node in tree
     */        
    public ProfileObjectFieldNode(PropertyTypeField propertyTypeField, ObjectProfileId objectProfileId, ProfileObjectTypeId profileObjectTypeId, int level)
    {
        // Node type is always "objectField", whichever constructor is used.
        super("objectField", level, propertyTypeField);
        
        _objectProfileId = objectProfileId;
        _profileObjectTypeId = profileObjectTypeId;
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
    public ProfileObjectFieldNode( String nodeValue, int level, HttpServletRequest request) throws OpenpagesServiceException,OpenpagesSessionException, ProfileNotFoundException 
    {
        super("objectField", level, null);
        
        // Expects three dot-separated parts: field id at index 0, profile object type id at index
        // 1 and object profile id at index 2. Fewer parts throw ArrayIndexOutOfBoundsException.
        String[] nodePortions = nodeValue.split("\\.");
        _objectProfileId = StringUtil.stringToObjectProfileId(nodePortions[2]);
        _profileObjectTypeId = StringUtil.stringToProfileObjectTypeId(nodePortions[1]);
        
        ProfileFieldId profileFieldId = StringUtil.stringToProfileFieldId(nodePortions[0]);
        
        // Both ids must already be stored, because the field is looked up inside the object type
        // they identify.
        ProfileObjectType profileObjectType = ObjectProfileUtil.getObjectType(request,
                _objectProfileId,
                _profileObjectTypeId);
        
        PropertyTypeField propertyTypeField = ObjectProfileUtil.getPropertyTypeField(profileObjectType, profileFieldId);
        
        setObject(propertyTypeField);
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
     * Returns Node value string [value].[profileobjecttypeid].[objectprofileid]
     * 
     * @return String Node value string
     */    
    public String getNodeValue()
    {
        String nodeValue = super.getNodeValue();
        // The ids are appended only when both are set, so a node built with either id null yields
        // the bare base value. For example, base value "7" with type id 3 and profile id 2 gives
        // "7.3.2", which matches the indices the string constructor reads.
        if (_objectProfileId != null && _profileObjectTypeId != null)
            nodeValue += "." + _profileObjectTypeId.toString() + "." + _objectProfileId.toString();
    
        return nodeValue;
    }

    
    /**
     * Gets Underlying PropertyTypeField object wrapped by this node.
     * 
     * @return PropertyTypeField PropertyTypeField object wrapped by this node.
     */
    public PropertyTypeField getPropertyTypeField()
    {
        return (PropertyTypeField)getObject();
    }    

    /**
     * Gets Underlying PropertyTypeField object wrapped by this node, optionally updating object first
     * 
     * @param refreshObject Boolean flag to refresh object
     * @param request HttpServletRequest
     * @throws OpenpagesServiceException 
     * @throws ProfileNotFoundException 
     * @throws OpenpagesSessionException 
     * @return PropertyTypeField object wrapped by this node.
     */
    public PropertyTypeField getPropertyTypeField(boolean refreshObject, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException
    {
        // With refreshObject false, no service call is made and the current wrapped object is
        // returned.
        if (refreshObject)
        {
            //load the object type again so we can get the new copy and refresh the object
            
        ProfileObjectType profileObjectType = ObjectProfileUtil.getObjectType(request,
                _objectProfileId,
                _profileObjectTypeId);
        
        // The field id is read from the current wrapped object, so a field must already be wrapped
        // before it can be refreshed.
        PropertyTypeField propertyTypeField = ObjectProfileUtil.getPropertyTypeField(profileObjectType, getPropertyTypeField().getFieldId());
        
        // Replaces the wrapped field with the newly fetched copy; later getters see the refreshed
        // object.
        setObject(propertyTypeField);
        }
        
        return getPropertyTypeField();
    }
    
    /**
     * Gets Profile Field id of node
     * 
     * @return ProfileFieldId ProfileFieldId id of wrapped object
     */
    public ProfileFieldId ProfileFieldId()
    {
        // Despite its type-like name, this returns the field id of the wrapped PropertyTypeField.
        return ((PropertyTypeField)getObject()).getFieldId();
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
    
    /**
     * Get Profile Object Type Id
     * 
     * @return profileObjectTypeId profileObjectTypeId
     */
    public ProfileObjectTypeId getProfileObjectTypeId()
    {
        return _profileObjectTypeId;
    }        
    
    
    /**
     * Retrieves content type id of the profile object type this field belongs to
     * 
     * @param request HttpServletRequest
     * @return ContentTypeId ContentTypeId of the profile object type.
     * @throws OpenpagesServiceException 
     * @throws OpenpagesSessionException 
     * @throws ProfileNotFoundException 
     */
    public ContentTypeId getContentTypeId(HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException
    {
        // Fetches the profile from the admin service on every call; nothing is cached on the node.
        AdminService adminService = HttpContext.getAdminService(request);
        ObjectProfile objectProfile = adminService.getObjectProfile(_objectProfileId);
        // Fully qualified because a different ObjectProfileUtil is already imported under the same
        // simple name.
        ProfileObjectType profileObjectType = com.prilaro.apps.service.util.ObjectProfileUtil.getProfileObjectType(objectProfile, _profileObjectTypeId);
        
        return profileObjectType.getContentTypeId();
    }
}

package com.prilaro.apps.common.tree.node;

import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.ProfileNotFoundException;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectTypeId;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.i18n.I18NApplicationString;

import javax.servlet.http.HttpServletRequest;

/**
 * @class ProfileObjectViewNode
 * 
 * Generic ProfileObjectViewNode Class
 */
public class ProfileObjectViewNode extends ObjectTreeNode 
{
    private static final long serialVersionUID = -8556279357501116886L;
    private ObjectProfileId     _objectProfileId = null;
    private ProfileObjectTypeId _profileObjectTypeId = null;
    
    /**
     * Constructor: sets underlying object
     * 
     * @param profileView ProfileView
     * @param objectProfileId ObjectProfileId
     * @param profileObjectTypeId ProfileObjectTypeId
     * @param title I18NApplicationString node title; the view type name is used when null
     * @param level int level of node in tree
     */        
    public ProfileObjectViewNode(AbstractView profileView, ObjectProfileId objectProfileId, ProfileObjectTypeId profileObjectTypeId, I18NApplicationString title, int level)
    {
        // Node type is always "objectView", whichever constructor is used.
        super("objectView", level, profileView);

        _objectProfileId = objectProfileId;
        _profileObjectTypeId = profileObjectTypeId;
        
        // A given title wins over the view's type name. When both title and view are null, no
        // title is set here.
        if (title != null)
            setNodeTitle(title.getTranslatedString());
        else if (title == null && profileView != null)
            setNodeTitle(profileView.getViewTypeName());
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
    public ProfileObjectViewNode( String nodeValue, int level, HttpServletRequest request) throws OpenpagesServiceException,OpenpagesSessionException,ProfileNotFoundException 
    {
        super("objectView", level, null);
        
        // Expects three dot-separated parts: view id at index 0, profile object type id at index 1
        // and object profile id at index 2. Fewer parts throw ArrayIndexOutOfBoundsException.
        String[] nodePortions = nodeValue.split("\\.");
        _objectProfileId = StringUtil.stringToObjectProfileId(nodePortions[2]);
        _profileObjectTypeId = StringUtil.stringToProfileObjectTypeId(nodePortions[1]);
        
        ProfileViewId profileViewId = StringUtil.stringToProfileViewId(nodePortions[0]);
        
        // The view is looked up inside the object type, so both stored ids must be parsed first.
        ProfileObjectType profileObjectType = ObjectProfileUtil.getObjectType(request,
                _objectProfileId,
                _profileObjectTypeId);
        
        AbstractView profileView = ObjectProfileUtil.getAbstractView(profileObjectType, profileViewId);
        
        setObject(profileView);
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
        // Both ids must be set for either to be appended. For example, base value "9" with type id
        // 3 and profile id 2 gives "9.3.2".
        if (_objectProfileId != null && _profileObjectTypeId != null)
            nodeValue += "." + _profileObjectTypeId.toString() + "." + _objectProfileId.toString();
    
        return nodeValue;
    }

    
    /**
     * Gets view id of the ProfileObjectView object wrapped by this node.
     * 
     * @return ProfileViewId id of the wrapped view.
     */
    public ProfileViewId getProfileViewId()
    {
        // Assumes the wrapped object is an AbstractView; any other type fails the cast.
        return ((AbstractView)getObject()).getViewId();
    }    

    
    /**
     * Gets Underlying ProfileObjectView object wrapped by this node.
     * 
     * @return AbstractView wrapped by this node.
     */
    public AbstractView getProfileView()
    {
        return (AbstractView)getObject();
    }    
    
    /**
     * Gets Underlying ProfileObjectView object wrapped by this node, optionally updating object first
     * 
     * @param refreshObject Boolean flag to refresh object
     * @param request HttpServletRequest
     * @throws OpenpagesServiceException 
     * @throws ProfileNotFoundException 
     * @throws OpenpagesSessionException 
     * @return AbstractView object wrapped by this node.
     */
    public AbstractView getProfileView(boolean refreshObject, HttpServletRequest request) throws OpenpagesServiceException, OpenpagesSessionException, ProfileNotFoundException
    {
        // With refreshObject false, no service call is made and the current view is returned.
        if (refreshObject)
        {
            //load the view details again so we can get the new copy and refresh the object
            
        AbstractView profileView = ObjectProfileUtil.getViewDetails(request,
                _objectProfileId,
                _profileObjectTypeId,
                getProfileViewId());
        
        // Replaces the wrapped view with the newly fetched copy.
        setObject(profileView);
        }
        
        return getProfileView();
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
}

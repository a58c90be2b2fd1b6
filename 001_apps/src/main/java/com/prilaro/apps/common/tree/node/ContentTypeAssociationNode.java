package com.prilaro.apps.common.tree.node;

import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.tree.ObjectTreeNode;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.ContentTypeAssociationId;
import com.prilaro.sdk.metadata.ContentTypeId;

import javax.servlet.http.HttpServletRequest;

/**
 * @class ContentTypeAssociationNode
 * 
 * Generic ContentTypeAssociationNode class
 */
public class ContentTypeAssociationNode extends ObjectTreeNode 
{
    /**
     * Fixed so that serialized nodes stay readable while the serialized form is unchanged; change
     * it only when that form changes.
     */
    private static final long serialVersionUID = 824278259554234176L;
    
    /**
     * ContentTypeId of node
     */
    private ContentTypeId _contentTypeId = null;

    /**
     * Constructor: sets underlying object
     * 
     * @param association ContentTypeAssociation
     * @param type node type
     * @param contentTypeId ContentTypeId ContentTypeId
     * @param level int level of node in tree
     */        
    public ContentTypeAssociationNode(ContentTypeAssociation association, String type, ContentTypeId contentTypeId, int level)
    {
        super(type, level, association);
        _contentTypeId = contentTypeId;
    }
    
    /**
     * Constructor: retrieves reference information from request 
     * and queries appropriate service using metadata SDK to retrieve underlying object reference.
     * 
     * @param nodeValue Node Value ([associationid].[contenttypeid])
     * @param nodeType node type
     * @param level int level of node in tree
     * @param request HttpServletRequest
     * 
     * @throws OpenpagesException
     */
    public ContentTypeAssociationNode(String nodeValue, String nodeType, int level, HttpServletRequest request) throws OpenpagesException
    {
        // The wrapped object starts as null and is set at the end, once the ids in nodeValue have
        // been parsed and looked up.
        super(nodeType, level, null );
        
        // Splits on a literal dot, since split takes a regex. Index 0 is the association id and
        // index 1 the content type id. A value with fewer than two parts throws
        // ArrayIndexOutOfBoundsException.
        String[] nodePortions = nodeValue.split("\\.");
        // get id of the ContentTypeId
        _contentTypeId = StringUtil.stringToContentTypeId(nodePortions[1]);
        // now find the correct association object
        ContentTypeAssociationId contentTypeAssocId = StringUtil.stringToContentTypeAssociationId(nodePortions[0]);
        
        ContentTypeAssociation contentTypeAssociation;
        
        // Only the exact type "parentContentType" uses the parent lookup. Any other type,
        // including null, uses the plain association lookup. The two helpers take their arguments
        // in different orders.
        if ( "parentContentType".equals(nodeType) )
        {        
            contentTypeAssociation = ObjectTypeUtil.getParentAssociationObject(contentTypeAssocId, _contentTypeId, request);
        }
        else
        {
            contentTypeAssociation = ObjectTypeUtil.getAssociationObject(request, contentTypeAssocId, _contentTypeId);
        }
        
        setObject(contentTypeAssociation);
    }        
    
    /**
     * Returns Node identity string [name].[value]
     * 
     * @return String Node identity string
     */
    public String getNodeIdentity()
    {
        // The node value already holds dots, so the identity has one more dot-separated part than
        // the value.
        return getNodeName() + "." + getNodeValue();
    }    

    /**
     * Returns Node value string [value].[contenttypeid]
     * 
     * @return String Node value string
     */    
    public String getNodeValue()
    {
        // When a content type id is set, it is appended so the result has the two-part form the
        // string constructor splits. For example, a base value of "12" with content type id 5
        // gives "12.5".
        String nodeValue = super.getNodeValue();
        
        if(_contentTypeId != null)
            nodeValue += "." + _contentTypeId.toString();
        
        return nodeValue;
    }

    
    /**
     * Gets Underlying Content Type Association object wrapped by this node.
     * 
     * @return ContentTypeAssociation Content Type Association object wrapped by this node.
     */
    public ContentTypeAssociation getContentTypeAssociation()
    {
        return (ContentTypeAssociation)getObject();
    }    


    /**
     * Gets Underlying Content Type Association Id object wrapped by this node.
     * 
     * @return ContentTypeAssociationId Content Type Association Id object wrapped by this node.
     */
    public ContentTypeAssociationId getContentTypeAssociationId()
    {
        // Assumes the wrapped object is a ContentTypeAssociation; any other type fails the cast.
        return ((ContentTypeAssociation)getObject()).getAssociationId();
    }    
    
   /**
     * Get Content Type Id
     * 
     * @return contentTypeId contentTypeId
     */
    public ContentTypeId getContentTypeId( )
    {
        return _contentTypeId;
    }
    
}

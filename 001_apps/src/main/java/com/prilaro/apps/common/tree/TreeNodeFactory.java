/*
 * Builds the tree node for a node-type key, choosing the node class by exact string match. Each
 * branch checks that the supplied object has the matching type and that the parameters it needs
 * are present in the map. A recognised branch takes ids from the parameter objects and passes them
 * on, with -1 as the last constructor argument. A branch that fails a check throws
 * IllegalStateException instead of returning null. Any key not listed, null included, falls
 * through to a generic ObjectTreeNode wrapping the object as given.
 */
package com.prilaro.apps.common.tree;

import com.prilaro.apps.common.globalSearch.GlobalSearchTreeNode;
import com.prilaro.apps.common.tree.node.ContentTypeAssociationNode;
import com.prilaro.apps.common.tree.node.ProfileObjectFieldNode;
import com.prilaro.apps.common.tree.node.ProfileObjectTypeNode;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.apps.common.tree.node.PropertyTypeNode;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.ObjectProfile;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeAssociation;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class TreeNodeFactory
{
    public static TreeNode getTreeNode(String nodeType, AbstractObject nodeObject, Map<String, Object> nodeParameters,
                                       HttpServletRequest request)
    {
        // With the literal on the left, a null nodeType matches no branch and reaches the generic
        // fallback instead of throwing.
        if ("profileObjectType".equals(nodeType))
        {
            if (nodeObject != null && nodeObject instanceof ProfileObjectType)
            {
                // Only key presence is checked, so a key mapped to null passes here and the later
                // getObjectProfileId call throws NullPointerException; a null parameter map throws
                // at this containsKey call.
                if (!nodeParameters.containsKey("objectProfile"))
                {
                    throw new IllegalStateException("Missing parameter: objectProfile");
                }
                ProfileObjectType profileObjectType = (ProfileObjectType) nodeObject;
                // The cast expects an ObjectProfile under this key; any other type throws
                // ClassCastException rather than the IllegalStateException used for missing keys.
                ObjectProfile objectProfile = (ObjectProfile) nodeParameters.get("objectProfile");
                return new ProfileObjectTypeNode(profileObjectType, objectProfile.getObjectProfileId(), -1);
            }
            else
            {
                throw new IllegalStateException("Invalid obect, expected: ProfileObjectType");
            }
        }
        else if ("objectField".equals(nodeType))
        {
            if (nodeObject != null && nodeObject instanceof PropertyTypeField)
            {
                if (!nodeParameters.containsKey("objectProfile"))
                {
                    throw new IllegalStateException("Missing parameter: objectProfile");
                }
                // The field node needs both the profile id and the object type id, so both keys
                // must be present before any cast is made.
                if (!nodeParameters.containsKey("profileObjectType"))
                {
                    throw new IllegalStateException("Missing parameter: profileObjectType");
                }
                PropertyTypeField field = (PropertyTypeField) nodeObject;
                ObjectProfile objectProfile = (ObjectProfile) nodeParameters.get("objectProfile");
                ProfileObjectType profileObjectType = (ProfileObjectType) nodeParameters.get("profileObjectType");
                return new ProfileObjectFieldNode(field, objectProfile.getObjectProfileId(), profileObjectType
                        .getObjectTypeId(), -1);
            }
            else
            {
                throw new IllegalStateException("Invalid obect, expected: PropertyTypeField");
            }
        }
        else if ("objectView".equals(nodeType))
        {
            if (nodeObject != null && nodeObject instanceof AbstractView)
            {
                if (!nodeParameters.containsKey("objectProfile"))
                {
                    throw new IllegalStateException("Missing parameter: objectProfile");
                }
                if (!nodeParameters.containsKey("profileObjectType"))
                {
                    throw new IllegalStateException("Missing parameter: profileObjectType");
                }
                AbstractView view = (AbstractView) nodeObject;
                ObjectProfile objectProfile = (ObjectProfile) nodeParameters.get("objectProfile");
                ProfileObjectType profileObjectType = (ProfileObjectType) nodeParameters.get("profileObjectType");
                // The title is optional because containsKey never checks it; when the key is
                // absent, get returns null and the view node is built with a null title.
                I18NApplicationString titleString = (I18NApplicationString) nodeParameters.get("titleString");

                return new ProfileObjectViewNode(view, objectProfile.getObjectProfileId(), profileObjectType
                        .getObjectTypeId(), titleString, -1);
            }
            else
            {
                throw new IllegalStateException("Invalid obect, expected: AbstractView");
            }
        }
        else if ("propertyType".equals(nodeType))
        {
            if (nodeObject != null && nodeObject instanceof PropertyType)
            {
                if (!nodeParameters.containsKey("bundleType"))
                {
                    throw new IllegalStateException("Missing parameter: bundleType");
                }
                PropertyType parentType = (PropertyType) nodeObject;
                BundleType bundleType = (BundleType) nodeParameters.get("bundleType");
                return new PropertyTypeNode(parentType, bundleType.getBundleTypeId(), -1);
            }
            else
            {
                throw new IllegalStateException("Invalid obect, expected: PropertyType");
            }
        }
        else if ("associatedContentType".equals(nodeType)
                || "parentContentType".equals(nodeType))
        {
            // Both association keys share this branch; the key itself is passed to
            // ContentTypeAssociationNode, and it is the only argument that differs between the two
            // cases here.
            if (nodeObject != null && nodeObject instanceof ContentTypeAssociation)
            {
                if (!nodeParameters.containsKey("contentType"))
                {
                    throw new IllegalStateException("Missing parameter: contentType");
                }
                ContentTypeAssociation assoc = (ContentTypeAssociation) nodeObject;
                ContentType contentType = (ContentType) nodeParameters.get("contentType");
                return new ContentTypeAssociationNode(assoc, nodeType, contentType.getContentTypeId(), -1);
            }
            else
            {
                throw new IllegalStateException("Invalid obect, expected: ContentTypeAssociation");
            }
        }
        else if ("fts".equals(nodeType))
        {
            // The search branch never inspects nodeObject, so it may be null; only the searchTerms
            // value is used, and a non-String value there throws ClassCastException.
            if (!nodeParameters.containsKey("searchTerms"))
            {
                throw new IllegalStateException("Missing parameter: searchTerms");
            }
            String searchTerms = (String) nodeParameters.get("searchTerms");
            return new GlobalSearchTreeNode(nodeType, -1, searchTerms);
        }
        // Fallback for every other key: nodeObject is neither type-checked nor null-checked here
        // and nodeParameters is never read, so a null map is accepted on this path.
        return new ObjectTreeNode(nodeType, -1, nodeObject);
    }
}

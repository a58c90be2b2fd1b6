/*
 * A node in a tree of activity views, where each node pairs an abstract view with a profile object
 * type and an object type id path string, and its child nodes are set after construction. Lookups
 * walk this tree: direct children can be matched by content type id and an optional view type
 * name, a depth-first search finds a node by path suffix, and a preorder walk collects every
 * object type id once. Each traversal iterates the child list, so setChildActivityViews must have
 * been called first, on every node reached.
 */
package com.prilaro.apps.sosa.activityview;

import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.metadata.ContentTypeId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a Activity View (ActivityView) definition for OpenPagesApplications.
 *
 */
public class ActivityView
{
   private AbstractView _abstractView = null;
   private ProfileObjectType _profileObjectType = null;
   private List<ActivityView> _childActivityViews = null;
   private String _objectTypeIdPath = null;
   
   /**
    * Package-private, so nodes are built inside this package; children are not set here and stay
    * null until setChildActivityViews.
    */
   ActivityView(AbstractView abstractView, ProfileObjectType profileObjectType, String objectTypeIdPath) 
   {
      _abstractView = abstractView;
      _profileObjectType = profileObjectType; 
      _objectTypeIdPath = objectTypeIdPath;
   }
   
   public ContentTypeId getObjectTypeId()
   {
      return getProfileObjectType().getContentTypeId();
   }
   
   /**
    * Only the immediate children are read, in list order, and duplicate type ids are kept, unlike
    * getAllDescendentObjectTypeIds.
    */
   public List<ContentTypeId> getAssociatedChildObjectTypeIds()
   {
      List<ContentTypeId> objectTypeIds = new ArrayList<ContentTypeId>();
   
      for (ActivityView childActivityView : getChildActivityViews()) 
      {
         objectTypeIds.add(childActivityView.getProfileObjectType().getContentTypeId());
      }
      
      return objectTypeIds;
   }
   
   
   public List<ContentTypeId> getAllDescendentObjectTypeIds()
   {
      List<ContentTypeId> objectTypeIds = new ArrayList<ContentTypeId>();
   
      _getAllDescendentObjectTypeIds(objectTypeIds);      
      
      return objectTypeIds;
   }
   
   
   /**
    * Preorder: this node's id is added before its children are visited, and the contains check
    * (equals-based) keeps each id at its first position, so a type reached twice is listed once.
    */
   private void _getAllDescendentObjectTypeIds(List<ContentTypeId> objectTypeIds)
   {
      if (!objectTypeIds.contains(getObjectTypeId()))
      {
         objectTypeIds.add(getObjectTypeId());
      }
      
      for (ActivityView childActivityView : getChildActivityViews()) 
      {
         childActivityView._getAllDescendentObjectTypeIds(objectTypeIds);
      }
   }
   
   
   
   public ActivityView getChildActivityView(ContentTypeId objectTypeId)
   {
      return getChildActivityView(objectTypeId, null);
   }
   
   /**
    * The first child in list order whose type id matches wins; a null viewTypeName accepts any
    * view type, otherwise the child's view type name must also be equal, and null comes back when
    * nothing matches.
    */
   public ActivityView getChildActivityView(ContentTypeId objectTypeId, String viewTypeName) 
   {   
      for (ActivityView childActivityView : getChildActivityViews()) 
      {
         String childViewTypeName = childActivityView.getAbstractView().getViewTypeName();
         
         if (childActivityView.getObjectTypeId().equals(objectTypeId)) 
         {
            if ((viewTypeName == null) || (childViewTypeName.equals(viewTypeName)))
            {
               return childActivityView;
            }
         }
      }
      
      return null;
   }
   
   /**
    * This node is tested before its children, and the search returns the first match found
    * depth-first, so a shallower or earlier-listed node shadows later ones with the same suffix.
    */
   public ActivityView getActivityViewWithPathEndingIn(String objectTypeIdPath)
   {
      if (getObjectTypeIdPath().endsWith(objectTypeIdPath))
      {
         return this;
      }
      else
      {
         for (ActivityView childActivityView : getChildActivityViews())
         {
            ActivityView match = childActivityView.getActivityViewWithPathEndingIn(objectTypeIdPath);
            
            if (match != null)
            {
               return match;
            }
         }
         
         return null;
      }
   }   
      
   
   public AbstractView getAbstractView()
   {
      return _abstractView;
   }

   
   public void setAbstractView(AbstractView abstractView)
   {
      _abstractView = abstractView;
   }

   
   public ProfileObjectType getProfileObjectType()
   {
      return _profileObjectType;
   }

   
   public void setProfileObjectType(ProfileObjectType profileObjectType)
   {
      _profileObjectType = profileObjectType;
   }

   
   /**
    * The live list is returned, so changes made through it alter the tree.
    */
   public List<ActivityView> getChildActivityViews()
   {
      return _childActivityViews;
   }

   
   public void setChildActivityViews(List<ActivityView> childActivityViews)
   {
      _childActivityViews = childActivityViews;
   }

   
   public String getObjectTypeIdPath()
   {
      return _objectTypeIdPath;
   }

   
   public void setObjectTypeIdPath(String objectTypeIdPath)
   {
      _objectTypeIdPath = objectTypeIdPath;
   }


}

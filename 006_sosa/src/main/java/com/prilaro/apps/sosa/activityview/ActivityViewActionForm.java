/*
 * Struts form state for an activity view page: a label, association body definitions, visible body
 * item form ids, an associated content pane URL and a file upload flag. clear() puts every field
 * back to its initial value after the parent's clear, so a reused form carries nothing over from
 * an earlier request. The label and definition list start non-null, while the form ids and URL
 * start as null.
 */
package com.prilaro.apps.sosa.activityview;

import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.sosa.activityview.detail.DetailBodyLoaderAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActivityViewActionForm extends ResourceSummaryActionForm
{
   private String _activityLabel = "";
   private List<DetailBodyLoaderAction.AssocBodyDefStruct> _associationBodyDefinitions =
      new ArrayList<DetailBodyLoaderAction.AssocBodyDefStruct>();
   private Collection<String> _visibleBodyItemFormIds = null;
   private String _associatedContentPaneUrl = null;
   private boolean _fileUpload = false;
   
   
   @Override
   public void clear()
   {
      super.clear();
      
      _activityLabel = "";
      // A new list is assigned instead of emptying the old one, so a list obtained earlier from
      // the getter keeps its contents.
      _associationBodyDefinitions = new ArrayList<DetailBodyLoaderAction.AssocBodyDefStruct>();
      _visibleBodyItemFormIds = null;
      _associatedContentPaneUrl = null;
      _fileUpload = false;
   }

   
   public String getActivityLabel()
   {
      return _activityLabel;
   }

   
   public void setActivityLabel(String activityLabel)
   {
      _activityLabel = activityLabel;
   }

   
   /**
    * Returns the stored list itself, so callers adding to it change this form.
    */
   public List<DetailBodyLoaderAction.AssocBodyDefStruct> getAssociationBodyDefinitions()
   {
      return _associationBodyDefinitions;
   }

   
   public void setAssociationBodyDefinitions(List<DetailBodyLoaderAction.AssocBodyDefStruct> bodyDefinitions)
   {
      _associationBodyDefinitions = bodyDefinitions;
   }
   

   public Collection<String> getVisibleBodyItemFormIds()
   {
      return _visibleBodyItemFormIds;
   }

   
   public void setVisibleBodyItemFormIds(Collection<String> visibleBodyItemFormIds)
   {
      _visibleBodyItemFormIds = visibleBodyItemFormIds;
   }

   
   public String getAssociatedContentPaneUrl()
   {
      return _associatedContentPaneUrl;
   }

   
   public void setAssociatedContentPaneUrl(String associatedContentPaneUrl)
   {
      _associatedContentPaneUrl = associatedContentPaneUrl;
   }


   public boolean isFileUpload() {
      return _fileUpload;
   }

   public void setFileUpload(boolean _fileUpload) {
   	this._fileUpload = _fileUpload;
   }
}

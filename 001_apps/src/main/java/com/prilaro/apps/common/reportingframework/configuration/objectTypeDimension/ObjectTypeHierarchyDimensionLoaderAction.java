package com.prilaro.apps.common.reportingframework.configuration.objectTypeDimension;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.reportingframework.configuration.AbstractDimensionLoaderAction;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.common.OpenpagesException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loader action for displaying the Object Type Hierarchy Dimension Create/Update page.
 * 
 */
public class ObjectTypeHierarchyDimensionLoaderAction
   extends AbstractDimensionLoaderAction
{

   /**
    *  {@inheritDoc}
    */
   @Override
   protected void doLoad(AbstractActionForm abstractActionForm_,
                         ActionErrors errors_,
                         ComponentContext componentContext_,
                         HttpServletRequest request_,
                         HttpServletResponse response_,
                         ServletContext servletContext_)
   throws Exception
   {
   
      // If errors were set in a pre-loader action prevent further action.
      ActionErrors existingErrors = fetchErrors(request_);
      // When an earlier loader has recorded errors, the form is left untouched and the cache is
      // not initialized.
      if (!existingErrors.isEmpty()) return;

      // Force creation/access to the object type cache.
      ObjectTypeHierarchyDimensionUtil.initializeCache(request_);

      ObjectTypeHierarchyDimensionActionForm form = (ObjectTypeHierarchyDimensionActionForm)abstractActionForm_;
      
      loadActionForm(form, componentContext_, request_);
   
   }

   private void loadActionForm(ObjectTypeHierarchyDimensionActionForm actionForm_,
                               ComponentContext componentContext_,
                               HttpServletRequest request_)
   throws OpenpagesException
   {
      // If we are working with the form that was submitted by the user -
      // because of a refresh operation - we base ourselves on the current hierarchy
      // in that form.  Otherwise we either create a new hierarchy object or
      // load an existent one.
      //
      Hierarchy dimension = null;
      
      // Determine if we have a modelObject or not and if this is
      // from a 'refresh' or 'updateObjectTypes' operation.
      String submitAction = request_.getParameter("submitAction");
      String id = request_.getParameter("objectId");

      // For refresh and updateObjectTypes, the hierarchy already held by the submitted form is
      // reused. Reloading it would discard the levels edited by
      // ObjectTypeHierarchyDimensionAction.
      if ("refresh".equals(submitAction) || ObjectTypeHierarchyDimensionActionForm.SUBMIT_ACTION_UPDATE_OBJECT_TYPES.equals(submitAction))
      {
         dimension = actionForm_.getHierarchy();
      }
      else
      {
         // A missing or blank objectId means a new dimension is created rather than an existing
         // one loaded.
         if (StringUtil.isGood(id))
         {  // Existing hierarchy.
            HierarchyId dimensionId =StringUtil.stringToHierarchyId(id);
            dimension = ObjectTypeHierarchyDimensionUtil.retrieve(dimensionId, request_);
         }
         else
         {
            // Instantiate a new dimension.
            dimension = ObjectTypeHierarchyDimensionUtil.instantiateDimensionObject();
         }
      }

      // This must run before setRootSelectorWidgetAttributes, which reads the form's
      // rootSelectionId and the hierarchy's levels.
      ObjectTypeHierarchyDimensionUtil.populateActionForm(actionForm_, dimension, componentContext_, request_);
      
      setMode(actionForm_, componentContext_, request_);
      setRootSelectorWidgetAttributes(actionForm_,request_);

      // On refresh and updateObjectTypes the labels posted with the form stay.
      if (!"refresh".equals(submitAction) && !ObjectTypeHierarchyDimensionActionForm.SUBMIT_ACTION_UPDATE_OBJECT_TYPES.equals(submitAction))
      {
         setTranslations(actionForm_, dimension, request_);
      }
   }
   
   /**
    * Handles the data loading necessary to initialize the attributes/configuration
    * used by the custom widget that will be used to capture the "root object
    * type" of the hierarchy.
    */
   protected void setRootSelectorWidgetAttributes(ObjectTypeHierarchyDimensionActionForm actionForm_,
                                                  HttpServletRequest request_)
   throws OpenpagesException
   {
      // This builds a single object literal: "{", the options fragment, a comma, the initial
      // selection fragment, then fieldName. It relies on both helpers returning member fragments
      // without enclosing braces.
      StringBuilder sb = new StringBuilder("{");
      sb.append( ObjectTypeHierarchyDimensionUtil.getRootSelectorOptionsJson(request_) );
      sb.append(",");
      sb.append( ObjectTypeHierarchyDimensionUtil.getInitialRootSelectionJson(actionForm_.getRootSelectionId(), actionForm_.getHierarchy().getLevels(), request_) );
      sb.append(",");
      // The field name must match the form property rootSelectionId so the widget's value is
      // posted into setRootSelectionId.
      sb.append("fieldName:'rootSelectionId'");
      sb.append("}");
      actionForm_.setDropDownSelectorAttributes(sb.toString());
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected AbstractActionForm createActionFormInstance()
   {
      return new ObjectTypeHierarchyDimensionActionForm();
   }
}

package com.prilaro.apps.common.reportingframework.configuration.objectTypeDimension;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.ObjectUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyLevel;
import com.prilaro.sdk.admin.datamodel.HierarchyLevelId;
import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ObjectTypeHierarchyDimensionAction extends BaseAction
{
   @Override
   protected ActionForward dispatchAction(AbstractActionForm actionForm_,
                                          ActionMapping mapping_,
                                          ActionErrors errors_,
                                          HttpServletRequest request_,
                                          HttpServletResponse response_)
   throws Exception
   {
      // Pick up the submit action prior to performing the super class action.
      String submitAction = actionForm_.getSubmitAction();
      // updateObjectTypes is handled here before the base dispatch; every other submit action,
      // including create, update and refresh, goes on to the superclass.
      if (ObjectTypeHierarchyDimensionActionForm.SUBMIT_ACTION_UPDATE_OBJECT_TYPES.equals(submitAction))
      {
         return handleObjectTypeSelection(actionForm_, mapping_, errors_, request_);
      }
      return super.dispatchAction(actionForm_, mapping_, errors_, request_, response_);
   }

   @Override
   protected ActionForward handleCreate(AbstractActionForm actionForm_,
                                        ActionMapping mapping_,
                                        ActionErrors errors_,
                                        HttpServletRequest request_)
   throws Exception
   {
      // The cast assumes this action is mapped only to an ObjectTypeHierarchyDimensionActionForm;
      // any other form type throws ClassCastException.
      ObjectTypeHierarchyDimensionActionForm dimensionActionForm = (ObjectTypeHierarchyDimensionActionForm)actionForm_;
      ObjectTypeHierarchyDimensionUtil.createDimension(dimensionActionForm, request_);
      // The form is cleared only after createDimension returns. If that call throws, the user's
      // entries stay in the form.
      dimensionActionForm.clear();

      return mapping_.findForward("success");
   }

   @Override
   protected ActionForward handleUpdate(AbstractActionForm actionForm_,
                                        ActionMapping mapping_,
                                        ActionErrors errors_,
                                        HttpServletRequest request_)
   throws Exception
   {
      ObjectTypeHierarchyDimensionActionForm dimensionActionForm = (ObjectTypeHierarchyDimensionActionForm)actionForm_;
      ObjectTypeHierarchyDimensionUtil.updateDimension(dimensionActionForm, request_);
      // As in handleCreate, the form is cleared only after a successful updateDimension.
      dimensionActionForm.clear();

      return mapping_.findForward("success");
   }

   /**
    * Cuts the form's hierarchy back to the level matching "rootObjectTypeId", then appends the
    * level or levels for "selectedObjectTypeId". Returns to the input page so the edit can
    * continue. Both parameters are required and throw IllegalStateException when absent.
    */
   protected ActionForward handleObjectTypeSelection(AbstractActionForm actionForm_,
                                                     ActionMapping mapping_,
                                                     ActionErrors errors_,
                                                     HttpServletRequest request_)
   throws Exception
   {
      ObjectTypeHierarchyDimensionActionForm dimensionActionForm = (ObjectTypeHierarchyDimensionActionForm)actionForm_;

      // Obtain the "rootObjectTypeId" (a composite ID for the root value
      // from which the new hierarchy selection will be appended) from the request.
      String compositeRootObjectTypeId = RequestUtil.getValue(request_,"rootObjectTypeId");
      if (!StringUtil.isGood(compositeRootObjectTypeId))
      {
         throw new IllegalStateException("'rootObjectTypeId' was not found in the request");
      }

      // Convert the composite root object type id to it's individual ID.
      ObjectId rootId = ObjectUtil.extractObjectId(compositeRootObjectTypeId);

      // Obtain the "selectedObjectTypeId" (a composite ID for the new selection
      // that is to be appended to the hierarchy) from the request.
      String selectedObjectTypeId = RequestUtil.getValue(request_,"selectedObjectTypeId");
      // Only null is rejected here. An empty value passes this check and goes on to the "-1"
      // comparison and the cache lookup.
      if (selectedObjectTypeId == null)
      {
         throw new IllegalStateException("'selectedObjectTypeId' was not found in the request");
      }

      // Truncate the hierarchy at the position that matches the root id.
      Hierarchy hierarchy = dimensionActionForm.getHierarchy();
      // Levels are removed from and appended to this same list returned by getLevels().
      List<HierarchyLevel> levels = hierarchy.getLevels();

      // Search for the root in the existing levels, removing entries
      // as we go prior to reaching that node.
      boolean rootHierarchyLevelFound = false;

      // Start at the last element and work return to the zeroth position.
      // THERE MUST ALWAYS BE AT LEAST ONE LEVEL. So we stop the iteration
      // at this point at the first element, even if no match occurs -
      // which should never happen.
      for ( int i = (levels.size()-1) ; i > 0 && !rootHierarchyLevelFound ; i-- )
      {
         HierarchyLevel level = levels.get(i);

         // A ContentTypeId root is matched against a level's content type. A HierarchyLevelId root
         // is matched against the level's associated hierarchy level. A root of any other ObjectId
         // type never matches.
         if ((rootId instanceof ContentTypeId && ((ContentTypeId)rootId).equals(level.getContentTypeId()))
             ||
             (rootId instanceof HierarchyLevelId && ((HierarchyLevelId)rootId).equals(level.getAssociatedHierarchyLevelId())))
         {
            rootHierarchyLevelFound = true;
         }
         else
         {
            levels.remove(i);
         }
      }

      // Now build additional hierarchy levels to match the
      // selectedObjectType from the root position ("-1" means no selection).
      //
      if (!selectedObjectTypeId.equals("-1"))
      {
         // Obtain the SDK object from the cache.
         AbstractObject selection = ObjectTypeHierarchyDimensionUtil.getCachedObject(selectedObjectTypeId, request_);

         // A cached object of any other type, or none, appends nothing. The list is then left
         // truncated at the root.
         if (selection instanceof ContentTypeSummary)
         {
            // Convert the new selected Content Type into a HierarchyLevel and
            // save it into the levels list.
            levels.add(ObjectTypeHierarchyDimensionUtil.instantiateLevelObject((ContentTypeSummary)selection, hierarchy.getHierarchyId()));
         }
         else if (selection instanceof Hierarchy)
         {  // If the new selection is a Hierarchy, then we just append its levels.
            Hierarchy recursiveHierarchy = (Hierarchy)selection;

            List<HierarchyLevel> rhLevels = recursiveHierarchy.getLevels();
            for (HierarchyLevel rhLevel : rhLevels)
            {
               // Each copied level is built with this dimension's hierarchy id rather than the id
               // of the selected hierarchy.
               levels.add(ObjectTypeHierarchyDimensionUtil.instantiateLevelObject(rhLevel, hierarchy.getHierarchyId()));
            }
         }
         else if (selection instanceof HierarchyLevel)
         {  // If the new selection is a HierarchyLevel, then we just append it.
            levels.add(ObjectTypeHierarchyDimensionUtil.instantiateLevelObject((HierarchyLevel)selection, hierarchy.getHierarchyId()));
         }
      }

      return mapping_.getInputForward();
   }


   @Override
   protected ActionForward handleRefresh(AbstractActionForm actionForm_,
                                         ActionMapping mapping_,
                                         ActionErrors errors_,
                                         HttpServletRequest request_)
   throws Exception
   {
      ObjectTypeHierarchyDimensionActionForm dimensionActionForm = (ObjectTypeHierarchyDimensionActionForm)actionForm_;

      Hierarchy hierarchy = dimensionActionForm.getHierarchy();

      // Regenerate the levels using the currently selected root.
      List<HierarchyLevel> levels = ObjectTypeHierarchyDimensionUtil.generateLevels(dimensionActionForm.getRootSelectionId(), hierarchy.getHierarchyId(), request_);
      // Replace the levels in the Hierarchy.
      hierarchy.setLevels(levels);

      return mapping_.getInputForward();
   }


   /**
    * <p>
    * Writes a JSON document describing the child object types of the
    * <code>request</code>'s "objectTypeId" to the response.
    * </p>
    * 
    * @param request_
    *           the HttpServletRequest
    * @param response_
    *           the HttpServletResponse
    * @throws Exception
    */
   public void ajaxGetChildObjectTypes(HttpServletRequest request_,
                                              HttpServletResponse response_)
   throws Exception
   {
      String rootObjectTypeId = request_.getParameter("objectTypeId");

      //
      // Parameters expected: 
      //      objectTypeId: {String}
      //      includeDescendants: {Boolean} (defaults to false)
      //
      Boolean includeDescendants = StringConstants.TRUE.equalsIgnoreCase(request_.getParameter("includeDescendants"));

      // Produce the JSON output.
      final String json = ObjectTypeHierarchyDimensionUtil.getChildObjectTypesJSON(rootObjectTypeId, includeDescendants, request_);
      
      response_.setContentType("application/json;charset=UTF-8");
      response_.getWriter().print(json);
   }

}

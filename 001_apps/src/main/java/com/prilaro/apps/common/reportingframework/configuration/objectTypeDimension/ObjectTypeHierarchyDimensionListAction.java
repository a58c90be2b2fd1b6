/*
 * Handles the delete, enable and disable requests for a single hierarchy. Each handler follows the
 * same steps: read the "objectId" request parameter, throw IllegalStateException if
 * StringUtil.isGood rejects it, convert it to a HierarchyId, pass it to
 * ObjectTypeHierarchyDimensionUtil, then forward to "success". Delete calls the util's delete
 * method; enable and disable both call its update method and differ only in the boolean flag they
 * pass.
 */
package com.prilaro.apps.common.reportingframework.configuration.objectTypeDimension;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.datamodel.HierarchyId;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  Strut Action for working with Object Type Hierarchy Dimensions.
 */
public class ObjectTypeHierarchyDimensionListAction
   extends BaseAction
{

   /**
    * {@inheritDoc}
    */
   @Override
   protected ActionForward handleDelete(AbstractActionForm actionForm_,
                                        ActionMapping mapping_,
                                        ActionErrors errors_,
                                        HttpServletRequest request_)
   throws Exception
   {
      String id = request_.getParameter("objectId");
      // A missing or unusable id stops the request here, before any conversion or service call.
      if (!StringUtil.isGood(id))
      {
         throw new IllegalStateException("ObjectId not found in the request");
      }

      // The id string is turned into the typed HierarchyId that the util methods take.
      HierarchyId hierarchyId = StringUtil.stringToHierarchyId(id);
      ObjectTypeHierarchyDimensionUtil.delete(hierarchyId, request_);
      
      return mapping_.findForward("success");
   }
   
   /**
    * Enables the hierarchy identified by the request's "objectId".
    */
   protected ActionForward handleEnable(AbstractActionForm actionForm_,
                                        ActionMapping mapping_,
                                        ActionErrors errors_,
                                        HttpServletRequest request_)
   throws Exception
   {
      String id = request_.getParameter("objectId");
      if (!StringUtil.isGood(id))
      {
         throw new IllegalStateException("ObjectId not found in the request");
      }
      
      HierarchyId hierarchyId = StringUtil.stringToHierarchyId(id);
      // Passing true is the only thing that makes this the enable path; handleDisable is otherwise
      // the same.
      ObjectTypeHierarchyDimensionUtil.update(hierarchyId, true, request_);
      
      return mapping_.findForward("success");
   }

   /**
    * Disables the hierarchy identified by the request's "objectId".
    */
   protected ActionForward handleDisable(AbstractActionForm actionForm_,
                                         ActionMapping mapping_,
                                         ActionErrors errors_,
                                         HttpServletRequest request_)
   throws Exception
   {
      String id = request_.getParameter("objectId");
      if (!StringUtil.isGood(id))
      {
         throw new IllegalStateException("ObjectId not found in the request");
      }
      
      HierarchyId hierarchyId = StringUtil.stringToHierarchyId(id);
      // Passing false here, against true in handleEnable, decides between disabling and enabling
      // the same hierarchy.
      ObjectTypeHierarchyDimensionUtil.update(hierarchyId, false, request_);

      // The outcome does not affect the result: every request that gets this far ends on the same
      // "success" forward.
      return mapping_.findForward("success");
   }
}

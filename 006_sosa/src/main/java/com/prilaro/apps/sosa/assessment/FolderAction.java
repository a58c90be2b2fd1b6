package com.prilaro.apps.sosa.assessment;

import com.prilaro.apps.common.resource.ResourceSummaryActionForm;
import com.prilaro.apps.common.util.InvalidStateException;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/**
 * Resolves the default folder from the object type name on the form instead of from the request.
 */
public class FolderAction extends com.prilaro.apps.common.file.FolderAction
{
  /** Get the default folder resource id.
   * Let this be determined by the associated object type name.
    @param form The ActionForm associated with this request.
    @param request The HttpServletRequest associated with this request.
    @exception Exception if an unexpected error occurs.
  */

  protected ResourceId getDefaultFolderId(ResourceSummaryActionForm form, HttpServletRequest request) throws Exception
  {
      String objectTypeName = form.getObjectTypeName();
      // A null or unusable type name raises InvalidStateException with code -50505 and
      // "ObjectTypeName" as its argument. No folder lookup is attempted.
      if ( !StringUtil.isGood(objectTypeName) )
      {
          ArrayList args = new ArrayList();
          args.add("ObjectTypeName");
          throw new InvalidStateException( InvalidStateException.ACTIONFORM_PARAMETER_INVALID, args );
      }
      return AssessmentClient.getRootFolderResourceId(objectTypeName, request);
  }
}

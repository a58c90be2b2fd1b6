package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.util.ResourceUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * ResourceAction
 * 
 * Base class for repository actions.
 * 
 */
public class ResourceAction extends BaseAction
{
  /**
   * determineErrorArguments
   * 
   * @param e
   *            Throwable
   * @param actionForm
   *            AbstractActionForm
   * @param request
   *            HttpServletRequest
   * @return Object[]
   */
  protected Object[] determineErrorArguments(Throwable e,
    AbstractActionForm actionForm, HttpServletRequest request)
  {
    // Delegates to ResourceUtil so every repository action builds error-message arguments the same
    // way.
    return ResourceUtil.determineErrorArguments(e, actionForm, request);
  }
}

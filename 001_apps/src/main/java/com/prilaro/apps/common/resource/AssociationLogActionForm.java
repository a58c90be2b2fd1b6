/*
 * Wraps one association log for display; LogComparator sorts these forms by the wrapped log's
 * modified date.
 */
package com.prilaro.apps.common.resource;

import com.prilaro.sdk.repository.AssociationLog;

public class AssociationLogActionForm extends AbstractLogActionForm
{
  private AssociationLog _associationLog;

  public AssociationLog getLog()
  {
    return _associationLog;
  }
  
  public void setLog(AssociationLog log)
  {
    _associationLog =log;
  }
  
}

/*
 * Orders log entries newest first by modified date, for either resource logs or association log
 * forms; any other pair compares as equal.
 */
package com.prilaro.apps.common.resource;

import com.prilaro.sdk.repository.ResourceLog;

import java.util.Comparator;

/**
 * LogComparator
 */
public final class LogComparator implements Comparator
{
  public int compare(Object o1, Object o2)
  {
    int result = 0;

    if ( (o1 instanceof ResourceLog) && (o2 instanceof ResourceLog))
    {
      result = compare( (ResourceLog)o1, (ResourceLog)o2);
    }
    else if ( (o1 instanceof AssociationLogActionForm)
           && (o2 instanceof AssociationLogActionForm))
    {
      result = compare( (AssociationLogActionForm)o1, (AssociationLogActionForm)o2);
    }

    // Stays 0 when the two objects are not of the same supported type, so a stable sort keeps
    // their relative order.
    return result;
  }

  private int compare(ResourceLog log1, ResourceLog log2)
  {
    // we want the highest number(latest date) to appear first
    final int BIGGER_FIRST = -1;

    // Negating compareTo reverses natural date order, so a later date sorts before an earlier one.
    return BIGGER_FIRST * (log1.getModifyDate()
                           .compareTo(log2.getModifyDate()));
  }

  private int compare(AssociationLogActionForm form1,
                      AssociationLogActionForm form2)
  {
    // we want the highest number(latest date) to appear first
    final int BIGGER_FIRST = -1;

    // Same reversal, applied to the dates of the wrapped association logs.
    return BIGGER_FIRST * (form1.getLog()
                           .getModifiedDate()
                           .compareTo(form2.getLog()
                                      .getModifiedDate()));
  }
}

package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.repository.ResourceSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a Struts ActionForm used for displaying
 * resource audit trail data.
 */
public class ResourceAuditTrailActionForm extends AbstractActionForm{

  // The audit trail entries
  private List _auditTrailLog;

  // The resource summary (resource object without the bundles)
  private ResourceSummary _summary;

  /**
   * Default Constructor.
   */
  public ResourceAuditTrailActionForm()
  {
    // clear() gives both fields empty, non-null values, so a form built without arguments never
    // returns null from its getters.
    clear();
  }

  /**
   * Constructor
   * @param summary
   * @param auditTrailLog
   */
  public ResourceAuditTrailActionForm( ResourceSummary summary, List auditTrailLog ) {
      // Runs clear() first so the setters below overwrite its defaults; null arguments are stored
      // as null.
      this();
      setResourceSummary( summary );
      setAuditTrailLog( auditTrailLog );
      }

  /**
   * Sets the resource summary (resource object without bundle info)
   * @param summary
   */
  public void setResourceSummary(ResourceSummary summary) {
      _summary = summary;
      }

  /**
   * @return the resource summary
   */
  public ResourceSummary getSummary() {
      return _summary;
      }

  /**
   * Sets the audit trail entries
   * @param auditTrailLog
   */
  public void setAuditTrailLog( List auditTrailLog ) {
      this._auditTrailLog = auditTrailLog;
      }

  /**
   * @return the audit trail entries
   */
  public List getAuditTrailLog() {
      return _auditTrailLog;
      }

  /**
   * This method clear out values so that the ActionForm
   * can be reused.
   */
  public void clear() {
    //Clears fields from AbstractActionForm.
    super.clear();

    // Clear out the list fields
    _summary = new ResourceSummary();
    _auditTrailLog = new ArrayList();
  }
}

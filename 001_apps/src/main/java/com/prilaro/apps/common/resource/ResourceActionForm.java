package com.prilaro.apps.common.resource;

import com.prilaro.sdk.repository.Resource;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * This class is a Struts ActionForm used for displaying
 * ResourceSummary values.
 */
public class ResourceActionForm extends ResourceSummaryActionForm
{
  /**
   * Starts as an empty Resource rather than null, so getResource() on a new form returns an
   * object; clear() restores the same state.
   */
  private com.prilaro.sdk.repository.Resource resource = new com.prilaro.sdk.repository.Resource();

  /**
   * Holds the bundle action forms built by the loader. getBundles() returns this list itself, so
   * changes made through the getter change the form.
   */
  private java.util.ArrayList bundleActionForms = new java.util.ArrayList();

  // The key used to get the ActionForm defined in
  // struts-config.xml  
  public static String KEY = "ResourceActionForm";

  /**
   * Default Constructor.
   */
  public ResourceActionForm()
  {
  }

  /**
   * @return the full resource (aka ResourceFull)  for this form
   */
  public Resource getResource() {
    return resource;
    }

  /**
   * Sets the full resource (aka ResourceFull) for this form
   * @param resource
   */
  public void setResource( Resource resource ) {
    this.resource = resource;
    }
      
  public ArrayList getBundles() {
    return bundleActionForms;
    }
  
  public void setBundles(ArrayList bundles ) {
    // The list is stored as given; a null argument leaves getBundles() returning null until
    // clear() runs.
    this.bundleActionForms = bundles;
    }
  
  /**
   * This method clear out values so that the ActionForm
   * can be reused.
   */
  public void clear() {
    //Clears fields from AbstractActionForm and AbstractResourceActionForm.
    super.clear();

    // Clear out the list fields
    resource = new Resource();
    bundleActionForms = new ArrayList();
  }
  
  /**
   * Validates the properties that have been set from this HTTP request,
   * and returns an <i>ActionErrors</i> object that encapsulates any
   * validation errors that have been found. If no errors are found, 
   * return <code>null</code> or an <code>ActionErrors</code> object
   * with no recorded error messages.
   * 
   * @param mapping The mapping used to select this instance
   * @param request The servlet request we are processing
   * @return Return any errors that occured
   */
  public ActionErrors validate(ActionMapping mapping, 
                               HttpServletRequest request) {

    // Call the super validate method. This is necessary
    // because the super class does common validation.
    ActionErrors errors = super.validate(mapping,request);

    // Adds no checks of its own; the result is exactly what the superclass returned, including
    // null.
    return errors;
  }  
}

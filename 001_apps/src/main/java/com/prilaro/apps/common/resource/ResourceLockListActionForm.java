package com.prilaro.apps.common.resource;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a Struts ActionForm used for displaying
 * a list of resource locks
 */
public class ResourceLockListActionForm extends AbstractResourceActionForm
{
  /**
   * The setter stores the caller's list itself, so later changes to that list show up in this
   * form.
   */
  private List<ResourceLockActionForm> _resourceLockActionForms 
    = new ArrayList<ResourceLockActionForm>();

  // The key used to get the ActionForm defined in
  // struts-config.xml
  public static String KEY = "ResourceLockListActionForm";

  /**
   * Default Constructor.
   */
  public ResourceLockListActionForm()
  {
  }

  /**
   * Sets the collection of ResourceLockActionForm
   * @param resourceLockActionForms collection of ResourceLockActionForm
   */
  public void setResourceLockActionForms( List<ResourceLockActionForm> resourceLockActionForms ) {
    // A null argument is stored as is; clear() replaces it with a new empty list.
    this._resourceLockActionForms = resourceLockActionForms;
    }

  /**
   * @return the collection of ResourceLockActionForm 
   */
  public List<ResourceLockActionForm> getResourceLockActionForms() {
    return _resourceLockActionForms;
    }

  /**
   * This method clear out values so that the ActionForm
   * can be reused.
   */
  public void clear() {
    //Clears fields from AbstractActionForm and AbstractResourceActionForm.
    super.clear();

    // Clear out the list fields
    _resourceLockActionForms = new ArrayList<ResourceLockActionForm>();
  }
}

package com.prilaro.apps.common.resource;

import com.prilaro.sdk.repository.ResourceLock;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * This class is a Struts ActionForm used for displaying
 * resource lock fields.
 */
public class ResourceLockActionForm extends AbstractResourceActionForm
{
  /**
   * The constructor replaces this lock; the default matters only after clear().
   */
  private ResourceLock _lock = new ResourceLock();
  private String _owner = "";
  private String _type = "";

  // The key used to get the ActionForm defined in
  // struts-config.xml
  public static String KEY = "ResourceLockActionForm";

  /**
   * Constructor.
   * @param lock 
   */
  public ResourceLockActionForm(ResourceLock lock)
  {
    // There is no no-argument constructor, so every instance is built with a lock. A null lock is
    // stored as is, and getCreated and getIsInherited then throw NullPointerException.
    _lock = lock;
  }

  /**
   * @return the wrapped ResourceLock
   */
  public ResourceLock getLock() 
  {
    return _lock;
  }
  
  /**
   * Set the wrapped ResourceLock object
   * @param lock
   */
  public void setLock( ResourceLock lock ) 
  {
    _lock = lock;
  }

  /**
   * @return name of owner
   */
  public String getOwner() {
    return _owner;
    }

  /**
   * Sets the owner
   * @param owner
   */
  public void setOwner(String owner) {
    this._owner = owner;
    }

  /**
   * @return type string
   */
  public String getType() {
    return _type;
    }

  /**
   * Sets the type
   * @param type
   */
  public void setType(String type) {
    this._type = type;
    }

  /**
   * @return  the created date of this lock
   */
  public Date getCreated() 
  {
    // Read from the wrapped lock on each call. Owner and type are separate fields and are not
    // taken from the lock.
    return _lock.getCreatedOn();
  }

  /**
   * @return boolean indicating if this is an inherited lock.
   */
  public boolean getIsInherited() 
  {
    return _lock.getIsInherited();
  }

  /**
   * This method clear out values so that the ActionForm
   * can be reused.
   */
  public void clear() {
    //Clears fields from AbstractActionForm.
    super.clear();

    // Clear out the list fields
    _lock = new ResourceLock();
    // Empty strings rather than null, matching the initial values.
    _owner = "";
    _type = "";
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
   * @return Any errors that occured
   */
  public ActionErrors validate(ActionMapping mapping,
                               HttpServletRequest request )
  {
    // Create a new ActionErrors object
    ActionErrors errors =  new ActionErrors();

    // Always an empty ActionErrors; super.validate is not called.
    return errors;
  }
}

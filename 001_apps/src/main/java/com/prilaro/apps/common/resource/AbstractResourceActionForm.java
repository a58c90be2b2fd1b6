package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.AbstractListActionForm;
import com.prilaro.apps.common.util.StringUtil;

/**
 * AbstractResourceActionForm 
 * 
 * Maintains state for a file (resource)
 */
public class  AbstractResourceActionForm extends AbstractListActionForm
{
  /**
   * Length limits shared with subclasses. Nothing in this class checks them.
   */
  protected static final int FILENAME_MAX_LENGTH    = 252;
  protected static final int DESCRIPTION_MAX_LENGTH = 2048;
  /**
   * String fields start empty rather than null, and clear() restores these same defaults. When
   * adding a field, update both places.
   */
  private String             _resourceId            = "";
  protected String           _name                  = "";
  private String             _contentTypeId         = "";
  private String[]           _selectedResources     = new String[0];
  private String             _location              = "";
  /**
   * Move, rename and delete are enabled by default, and clear() sets them back to true.
   */
  private boolean            _canMoveAction         = true;
  private boolean            _canRenameAction       = true;
  private boolean            _canDeleteAction       = true;
  private String             _fullPath              = "";
  
  /**
   * getResourceId
   * 
   * @return String
   */
  public String getResourceId()
  {
    return _resourceId;
  }

  /**
   * sets the resource Id
   * 
   * @param resourceId
   *            String
   */
  public void setResourceId(String resourceId)
  {
    _resourceId = resourceId;
  }

  /**
   * sets the file name
   * 
   * @param objectName
   *            String
   */
  public void setName(String objectName)
  {
    _name = objectName;
  }

  /**
   * get the file name
   * 
   * @return String
   */
  public String getName()
  {
    // strip off a trailing .txt extension
    String objectName = _name;

    // Only a trailing lowercase ".txt" is removed, so "notes.txt" returns "notes" while
    // "notes.TXT" is returned unchanged. This means getName does not always return what setName
    // stored.
    if (StringUtil.isGood(objectName) && objectName.endsWith(".txt"))
    {
      objectName = StringUtil.removeExtension(objectName);
    }

    return objectName;
  }

  /**
   * getContentTypeId
   * 
   * @return String
   */
  public String getContentTypeId()
  {
    return _contentTypeId;
  }

  /**
   * set the content type id
   * 
   * @param contentTypeId
   *            String
   */
  public void setContentTypeId(String contentTypeId)
  {
    _contentTypeId = contentTypeId;
  }

  /**
   * sets the selected resources to perform operations on
   * 
   * @param resources
   *            String[]
   */
  public void setSelectedResources(String[] resources)
  {
    // The caller's array is stored itself. Later changes to it show through getSelectedResources.
    _selectedResources = resources;
  }

  /**
   * gets the selected resources
   * 
   * @return String[]
   */
  public String[] getSelectedResources()
  {
    return _selectedResources;
  }
  
  public void setLocation(String location)
  {
    _location = location;
  }
  
  public String getLocation()
  {
    return _location;
  }
  
  
  
  public boolean getCanDeleteAction()
  {
    return _canDeleteAction;
  }

  public boolean getCanMoveAction()
  {
    return _canMoveAction;
  }

  public boolean getCanRenameAction()
  {
    return _canRenameAction;
  }
  
  public void setCanDeleteAction(boolean canDeleteAction)
  {
    _canDeleteAction = canDeleteAction;
  }

  public void setCanMoveAction(boolean canMoveAction)
  {
    _canMoveAction = canMoveAction;
  }

  public void setCanRenameAction(boolean canRenameAction)
  {
    _canRenameAction = canRenameAction;
  }

  public String getFullPath()
  {
    return _fullPath;
  }
  
  public void setFullPath(String fullPath)
  {
    _fullPath = fullPath;
  }

  /**
   * clears the form
   */
  public void clear()
  {
    // The parent resets first, so this class's defaults are applied after its reset.
    super.clear();
    _resourceId = "";
    _name = "";
    _contentTypeId = "";
    _selectedResources = new String[0];
    _location = "";
    _canDeleteAction = true;
    _canMoveAction = true;
    _canRenameAction = true;
    _fullPath = "";
  }
}

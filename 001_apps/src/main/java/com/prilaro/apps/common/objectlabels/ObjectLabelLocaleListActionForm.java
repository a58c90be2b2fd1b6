/*
 * Form carrying the per-locale label entries shown for one object type, with the type name and a
 * plural flag stored as a string. The constructor and clear both start from a new empty list, an
 * empty type and "false".
 */
package com.prilaro.apps.common.objectlabels;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.ArrayList;
import java.util.List;

public class ObjectLabelLocaleListActionForm extends AbstractActionForm
{

  /**
   * Raw list; this form does not fix the type of its entries.
   */
  private List _objectLabelLocales;
  private String _objectType;
  private String _hasPluralLabel;
  
  public ObjectLabelLocaleListActionForm()
  {
    super();
    _objectLabelLocales = (List)new ArrayList();
    _objectType = "";
    _hasPluralLabel = Boolean.toString(false);
  }
  
  public String getObjectType()
  {
    return _objectType;
  }
  
  public void setObjectType(final String objectType)
  {
    _objectType = objectType;
  }
  
  public List getObjectLabelLocales()
  {
    return _objectLabelLocales;
  }

  public void setObjectLabelLocales(final List objectLabelLocales)
  {
    _objectLabelLocales = objectLabelLocales;
  }
  
  public String getHasPluralLabel(){
    return _hasPluralLabel;
  }
  public void setHasPluralLabel(final String hasPlural){
    this._hasPluralLabel = hasPlural;
  }
  
  public void clear()
  {
    _objectLabelLocales = (List)new ArrayList();
    _objectType = "";
    _hasPluralLabel = Boolean.toString(false);
  }

}

package com.prilaro.apps.common.resource;

import java.util.ArrayList;

/**
 * LabelListActionForm
 */
public class LabelListActionForm extends AbstractResourceActionForm
{
  /**
   * The list and both selections default to empty rather than null. clear() restores the same
   * defaults after the parent's reset.
   */
  private ArrayList _labelActionForms   = new ArrayList();
  private String[]  _selectedLabels     = new String[0];
  private String    _selectedLabel      = "";

  /** 
   * Struts action name.
   */
  public static String KEY;

  static {
    KEY = "LabelListActionForm";
  }

  
  /**
   * Sets the label action form list.
   * @param labelActionForms
   *          ArrayList
   */
  public void setLabelActionForms(ArrayList labelActionForms)
  {
    _labelActionForms = labelActionForms;
  }

  /**
   * Returns the label action form list.
   * @return ArrayList
   */
  public ArrayList getLabelActionForms()
  {
    return _labelActionForms;
  }

  /**
   * Sets the selected labels.
   * @param labels
   *          String[]
   */
  public void setSelectedLabels(String[] labels)
  {
    // The caller's array is stored itself, not a copy.
    _selectedLabels = labels;
  }

  /**
   * Gets the selected labels
   * @return String[]
   */
  public String[] getSelectedLabels()
  {
    return _selectedLabels;
  }

  /**
   * Sets the selected label.
   * @param label
   *          String
   */
  public void setSelectedLabel(String label)
  {
    _selectedLabel = label;
  }

  /**
   * Returns the selected label
   * @return String
   */  
  public String getSelectedLabel()
  {
    return _selectedLabel;
  }

  /**
   * Clears the action form.
   */
  public void clear()
  {
    super.clear();
    _labelActionForms = new ArrayList();
    _selectedLabels   = new String[0];
    _selectedLabel    = "";
  }
}

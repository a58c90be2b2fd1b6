package com.prilaro.apps.common.resource;

import com.prilaro.apps.common.actionForm.PopupListElementActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;

import java.util.List;

/**
 * A row in an object list, made of its field elements and its drop-down popup elements.
 */
public interface IObjectListRow
{
  /**
   * Set all field in this one-shot
   */
  public  void                           setFieldList(List<RowElementActionForm> fieldList);

  /**
   * Add a field to the list of fields.
   */
  public void addToFieldList(RowElementActionForm element);

  /**
   * Add a field to the list at a specified index.
   */
  public void addToFieldList(RowElementActionForm element, int index);

  /**
   * List of drop down components
   */
  public void                            setPopupList(List<PopupListElementActionForm> popupList);

  public  List<PopupListElementActionForm> getPopupList();

  /**
   * Add a single element to the popup list.
   * 
   * @param element
   */
  public void addToPopupList(PopupListElementActionForm element);
  
  abstract public List<RowElementActionForm>            getElements();
}

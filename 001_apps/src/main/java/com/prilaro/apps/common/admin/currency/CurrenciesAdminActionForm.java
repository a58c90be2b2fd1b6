package com.prilaro.apps.common.admin.currency;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form for the currency list page. It holds one CurrencyAdminActionForm per row, which the loader
 * orders by ISO code.
 */
public class CurrenciesAdminActionForm extends AbstractActionForm {

  private List _currencyAdminActionForms = null; // list of CurrencyAdminActionForms
  private String _baseIsoCode = null;

  //
  // Table properties
  //
  // Selected items.
  //
  private String[] _selectedItems = new String[0];


  @Override
  public void clear() {
    super.clear();
    _currencyAdminActionForms = null;
    _baseIsoCode = null;
    // Reset to an empty array rather than null, so the selected items are never null right after
    // clear().
    _selectedItems = new String[0];
  }



  @Override
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
    ActionErrors errors = new ActionErrors();

    // Validate each currency form
    Iterator iter = _currencyAdminActionForms.iterator();
    while (iter.hasNext()) {
      CurrencyAdminActionForm caActionFrom = (CurrencyAdminActionForm) iter.next();
      // Errors from every row are merged, so all invalid rates are reported in one response.
      errors.add(caActionFrom.validate(mapping, request));
    }
    return errors;
  }



  /**
   * @return Returns the currencyAdminActionForms.
   */
  public List getCurrencyAdminActionForms() {
    return _currencyAdminActionForms;
  }



  /**
   * @param currencyAdminActionForms The currencyAdminActionForms to set.
   */
  public void setCurrencyAdminActionForms(List currencyAdminActionForms) {
    _currencyAdminActionForms = currencyAdminActionForms;
  }



  /**
   * @param index the position of the currency form.
   * @return Returns the currencyAdminActionForm at the given index.
   */
  public CurrencyAdminActionForm getCurrencyAdminActionForm(int index) {
    // Indexed accessor for per-row bean properties. The index must fall within the row list.
    return (CurrencyAdminActionForm) _currencyAdminActionForms.get(index);
  }



  public String getBaseIsoCode() {
    return _baseIsoCode;
  }



  /**
   * @param baseIsoCode The baseIsoCode to set.
   */
  public void setBaseIsoCode(String baseIsoCode) {
    _baseIsoCode = baseIsoCode;
  }

  
  /**
   * Set selected items.
   * 
   * @param selectedItems the selected items.
   */
  public void setSelectedItems(String[] selectedItems) {
    _selectedItems = selectedItems;
  }

  /**
   * Return selected items.
   * 
   * @return the selected items.
   */
  public String[] getSelectedItems() {
    return _selectedItems;
  }



}

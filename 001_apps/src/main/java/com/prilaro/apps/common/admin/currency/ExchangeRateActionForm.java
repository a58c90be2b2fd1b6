package com.prilaro.apps.common.admin.currency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.sdk.admin.currency.ExchangeRate;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * One row of a currency's exchange rate history. It holds display-ready strings filled by
 * CurrencyAdminLoaderAction.
 */
public class ExchangeRateActionForm extends AbstractActionForm {

  private ExchangeRate _exchangeRate = null;

  //
  // ISO code.
  //
  private String _isoCode = null;

  //
  // The Base Currency ISO code
  //
  private String _baseIsoCode = null;

  //
  // Exchange Rate
  // 
  private String _exchangeRateValue = null;

  /**
   * Start date.
   */
  private String _startDate = null;

  /**
   * End date.
   */
  private String _endDate = null;

  /**
   * Creator.
   */
  private String _createdBy = null;



  @Override
  public void clear() {
    super.clear();
    _exchangeRate = null;
    _isoCode = null;
    _baseIsoCode = null;
    _exchangeRateValue = null;
    _startDate = null;
    _endDate = null;
    // Every field goes back to null so a reused instance shows no stale row data.
    _createdBy = null;
  }



  /**
   * Validate form input.
   * 
   * @param mapping the action mapping instance.
   * @param request the HTTPServletRequest instance.
   * @return the action errors instance.
   */
  @Override
  public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {

    // Adds no checks beyond those of AbstractActionForm.
    ActionErrors errors = super.validate(mapping, request);

    return errors;
  }



  /**
   * Retrieve the baseIsoCode.
   * 
   * @return Returns the baseIsoCode.
   */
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
   * @return Returns the exchangeRateValue.
   */
  public String getExchangeRateValue() {
    return _exchangeRateValue;
  }



  /**
   * @param exchangeRateValue The exchangeRateValue to set.
   */
  public void setExchangeRateValue(String exchangeRateValue) {
    // This holds formatted text for display, not a parsed number.
    _exchangeRateValue = exchangeRateValue;
  }


  public String getCreatedBy() {
    return _createdBy;
  }



  public void setCreatedBy(String createdBy) {
    _createdBy = createdBy;
  }



  public String getEndDate() {
    return _endDate;
  }



  public void setEndDate(String endDate) {
    _endDate = endDate;
  }



  public ExchangeRate getExchangeRate() {
    return _exchangeRate;
  }



  public void setExchangeRate(ExchangeRate exchangeRate) {
    _exchangeRate = exchangeRate;
  }



  /**
   * @return Returns the isoCode.
   */
  public String getIsoCode() {
    return _isoCode;
  }



  /**
   * @param isoCode The isoCode to set.
   */
  public void setIsoCode(String isoCode) {
    _isoCode = isoCode;
  }



  public String getStartDate() {
    return _startDate;
  }



  public void setStartDate(String startDate) {
    _startDate = startDate;
  }

}

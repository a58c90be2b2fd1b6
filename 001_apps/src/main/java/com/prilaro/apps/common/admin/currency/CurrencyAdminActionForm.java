package com.prilaro.apps.common.admin.currency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.ExchangeRate;

import java.text.ParseException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Form for a single currency. It serves as a row on the list page and as the detail page.
 */
public class CurrencyAdminActionForm extends AbstractActionForm {

  static final Log logger = LoggerFactory.getLogger();
  
  private Currency _currency = null;
  private List _exchangeRateActionForms = null; // list of ExchangeRateActionForms

  //
  // Name.
  //
  private String _name;

  //
  // ISO code.
  //
  private String _isoCode;

  //
  // Symbol.
  //
  private String _symbol;

  //
  // Latest exchange rate.
  //
  private ExchangeRate _exchangeRate = null;

  //
  // Exchange Rate in string format. 
  private String _exchangeRateValue = null;
  /**
   * Creation date.
   */
  private String _creationDate = null;

  /**
   * Creator.
   */
  private String _createdBy = null;

  /**
   * Modification date.
   */
  private String _modificationDate = null;

  /**
   * Modifier.
   */
  private String _modifiedBy = null;

  
  //
  // Enabled indicator.
  //
  private boolean _enabled = true;

  @Override
  public void clear() {
    super.clear();
    _currency = null;
    _exchangeRateActionForms = null;
    _name = null;
    _isoCode = null;
    _exchangeRate = null;
    _exchangeRateValue = null;
    _creationDate = null;
    _createdBy = null;
    _modificationDate = null;
    _modifiedBy = null;
    // Resets to true, matching the field's initial value.
    _enabled = true;
    _symbol = null;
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

    ActionErrors errors = new ActionErrors();
    // Starts false, so any path that does not prove a positive number ends in the error.
    boolean validData = false;

    // A blank or missing value skips parsing and fails.
    if(StringUtil.isGood(_exchangeRateValue)){
      try{
    	Number temp = I18NClient.parseNumber(_exchangeRateValue, 2, request);
        // The value must be strictly above zero, so "0" and "-1.5" are rejected.
        if(temp.doubleValue() > 0){
          validData = true;
        }      
      } catch (ParseException ne){
          validData=false;
      } catch (Exception ex) {
        String msg = RequestUtil.getMessage(request, "com.exception.unknown"); 
        logger.error(msg,ex);
      }
    }
    
    if(!validData){
      // The ISO code is the message argument, so the error names the row it belongs to.
      Object[] args = {_isoCode};
      ErrorHandler.handleError(-11105, errors, false, args, request);
    }
    
    return errors;
  }



  /**
   * Retrieve the currency.
   * 
   * @return Returns the currency.
   */
  public Currency getCurrency() {
    return _currency;
  }



  /**
   * Set the currency.
   * 
   * @param currency The currency to set.
   */
  public void setCurrency(Currency currency) {
    _currency = currency;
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


    /**
   * @return Returns the symbol.
   */
  public String getSymbol() {
    return _symbol;
  }



  /**
   * @param symbol The symbol to set.
   */
  public void setSymbol(String symbol) {
    _symbol = symbol;
  }


  /**
   * @return Returns the name.
   */
  public String getName() {
    return _name;
  }



  /**
   * @param name The name to set.
   */
  public void setName(String name) {
    _name = name;
  }



  /**
   * Enable/disable currency.
   * 
   * @return Returns the enable flag, which will be true if currency is enabled.
   */
  public boolean getEnabled() {
    return _enabled;
  }



  /**
   * Enable or disable the currency.
   * 
   * @param enabled The enabled flag to set, which should be true if the item is to be enabled.
   */
  @Override
  public void setEnabled(boolean enabled) {
    // Overrides the base form's setter so the flag lands in this form's field.
    _enabled = enabled;
  }



  /**
   * @return Returns the exchangeRate.
   */
  public ExchangeRate getExchangeRate() {
    return _exchangeRate;
  }



  /**
   * @param exchangeRate The exchangeRate to set.
   */
  public void setExchangeRate(ExchangeRate exchangeRate) {
    _exchangeRate = exchangeRate;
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
    _exchangeRateValue = exchangeRateValue;
  }
  /**
   * @return Returns the exchangeRateActionForms.
   */
  public List getExchangeRateActionForms() {
    return _exchangeRateActionForms;
  }



  /**
   * @param exchangeRateActionForms The list of ExchangeRateActionForm objects to set.
   */
  public void setExchangeRateActionForms(List exchangeRateActionForms) {
    _exchangeRateActionForms = exchangeRateActionForms;
  }



  /**
   * Retrieve the creator of the currency.
   * 
   * @return the creator of the currency
   */
  public String getCreatedBy() {
    return _createdBy;
  }



  /**
   * Set the creator of the currency.
   * 
   * @param createdBy the creator of the currency
   */
  public void setCreatedBy(String createdBy) {
    _createdBy = createdBy;
  }



  /**
   * Retrieve the creation date of the currency.
   * 
   * @return the creation date of the currency
   */
  public String getCreationDate() {
    return _creationDate;
  }



  /**
   * Set the creation date of the currency.
   * 
   * @param creationDate the creation date of the currency
   */
  public void setCreationDate(String creationDate) {
    _creationDate = creationDate;
  }



  /**
   * Retrieve the modifier of the currency.
   * 
   * @return the modifier of the currency
   */
  public String getModifiedBy() {
    return _modifiedBy;
  }



  /**
   * Set the modifier of the currency.
   * 
   * @param modifiedBy the modifier of the currency
   */
  public void setModifiedBy(String modifiedBy) {
    _modifiedBy = modifiedBy;
  }



  /**
   * Retrieve the modification date of the currency.
   * 
   * @return the modification date of the currency
   */
  public String getModificationDate() {
    return _modificationDate;
  }



  /**
   * Set the modification date of the currency.
   * 
   * @param modificationDate the modification date of the currency
   */
  public void setModificationDate(String modificationDate) {
    _modificationDate = modificationDate;
  }

}

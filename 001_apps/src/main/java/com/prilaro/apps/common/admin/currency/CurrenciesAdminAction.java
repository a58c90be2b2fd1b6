/*
 * Struts action for the currencies admin page. Update saves changed exchange rates, enable enables
 * the selected currencies and then saves changed rates, delete disables the selected currencies,
 * and add and upload only forward elsewhere. The form is a CurrenciesAdminActionForm holding one
 * CurrencyAdminActionForm per listed currency plus an array of selected item strings. Rate saving
 * goes through updateExchangeRates, which gathers only the rates whose entered value differs from
 * the loaded one and sends them to AdminClient in one call.
 */
package com.prilaro.apps.common.admin.currency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.ExchangeRate;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CurrenciesAdminAction extends BaseAction {


  //
  // Action mapping path forward for enable submit.
  //
  private static final String FORWARD_ENABLE  = "enable";


  @Override
  public ActionForward handleCancel(HttpServletRequest request, ActionMapping mapping) throws Exception {
    // Stays null unless the request was cancelled, so only a cancelled request yields the "cancel"
    // forward.
    ActionForward cancelForward = null;
    
    if (isCancelled(request)) {
      cancelForward = mapping.findForward("cancel");
    }
    return cancelForward;
  }



  @Override
  protected ActionForward handleUpdate(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
      HttpServletRequest request) throws Exception {

    // Rates are saved before forwarding; any exception from parsing or from AdminClient propagates
    // instead of reaching the "success" forward.
    updateExchangeRates(abstractActionForm, errors, request);

    return mapping.findForward("success");
  }



  private void updateExchangeRates(AbstractActionForm abstractActionForm, ActionErrors errors, HttpServletRequest request)
      throws Exception {

    CurrenciesAdminActionForm actionForm = (CurrenciesAdminActionForm) abstractActionForm;
    List currencyAdminActionForms = actionForm.getCurrencyAdminActionForms();
    List modifiedExchangeRates = new ArrayList(); // will be list of ExchangeRate

    // Check each form in the list
    Iterator itr = currencyAdminActionForms.iterator();
    while (itr.hasNext()) {
      CurrencyAdminActionForm nextForm = (CurrencyAdminActionForm) itr.next();
      updateExchangeRate(nextForm, modifiedExchangeRates, errors, request);
    }

    // Handle the currencies having modified exchange rates
    if (modifiedExchangeRates.size() > 0) {
      // All changed rates go to AdminClient together in a single call.
      AdminClient.setExchangeRates(modifiedExchangeRates, request);
    }
  }



  private void updateExchangeRate(CurrencyAdminActionForm actionForm, List modifiedExchangeRates, ActionErrors errors,
      HttpServletRequest request) throws Exception {

    ExchangeRate exchangeRate = actionForm.getExchangeRate();
    // The entered text is parsed back through I18NClient with the request, mirroring how the
    // loader formatted the rate with getFormattedNumber.
    Number exchangeRateDouble = I18NClient.parseNumber(actionForm.getExchangeRateValue(), 2, request);
    // Only add an exchange rate to the modified list if it actually changed value
    if (exchangeRateDouble.doubleValue() != exchangeRate.getRate()) {
      // The new rate and the current time as the as-of date are set on the object returned by
      // clone, not on the form's own ExchangeRate.
      ExchangeRate exRate = (ExchangeRate) exchangeRate.clone();
      exRate.setRate(exchangeRateDouble.doubleValue());
      exRate.setAsOfDate(new Date());
      modifiedExchangeRates.add(exRate);
    }
  }



  @Override
  protected ActionForward handleUpload(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors,
      HttpServletRequest request) throws Exception {
    // No data is processed here; the request only moves to the "next" forward.
    return mapping.findForward("next");
  }



  @Override
  protected ActionForward handleAdd(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
      HttpServletRequest request) throws Exception {

    // Add does no work itself and only forwards to the path named by FORWARD_ENABLE.
    return mapping.findForward(FORWARD_ENABLE);
  }



  /**
   * Handle enable submit.
   * 
   * @param abstractActionForm the action form instance.
   * @param mapping the action mapping instance.
   * @param errors the action error container.
   * @param request the HttpServletRequest request.
   * @return the action forward.
   */
  protected ActionForward handleEnable(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
      HttpServletRequest request) throws Exception {

    CurrenciesAdminActionForm actionForm = (CurrenciesAdminActionForm) abstractActionForm;
    String[] selections = actionForm.getSelectedItems();
    List currencyIds = new ArrayList();

    // Lookups run only when StringUtil.isGood accepts the selection array; otherwise currencyIds
    // stays empty and enableCurrencies is not called.
    if (StringUtil.isGood(selections)) {
      // Get CurrencyId for each selected item
      for (int i = 0; i < selections.length; i++) {
        // One AdminClient lookup per selection; three selections cost three getCurrency calls
        // followed by one enableCurrencies call.
        Currency currency = AdminClient.getCurrency(selections[i], request);
        currencyIds.add(currency.getCurrencyId());
      }
    }

    // Enable selected currencies
    if (currencyIds.size() > 0) {
      AdminClient.enableCurrencies(currencyIds, request);
    }

    // Process any changes to exchange rates
    updateExchangeRates(actionForm, errors, request);

    return mapping.findForward("success");
  }



  @Override
  protected ActionForward handleDelete(AbstractActionForm abstractActionForm, ActionMapping mapping, ActionErrors errors,
      HttpServletRequest request) throws Exception {

    CurrenciesAdminActionForm actionForm = (CurrenciesAdminActionForm) abstractActionForm;
    String[] selections = actionForm.getSelectedItems();
    List currencyIds = new ArrayList();

    if (StringUtil.isGood(selections)) {
      // Get CurrencyId for each selected item
      for (int i = 0; i < selections.length; i++) {
        Currency currency = AdminClient.getCurrency(selections[i], request);
        currencyIds.add(currency.getCurrencyId());
      }
    }

    // Disable selected currencies
    if (currencyIds.size() > 0) {
      // Unlike enable, delete does not call updateExchangeRates, so rate edits sent with it are
      // not saved.
      AdminClient.disableCurrencies(currencyIds, request);
    }

    return mapping.findForward("success");
  }
}

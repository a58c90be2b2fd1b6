package com.prilaro.apps.common.admin.currency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.ExchangeRate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Retrieves exchange rates.
 */
public class CurrenciesAdminLoaderAction extends AbstractResourceLoaderAction {


  /**
   * Load form data.
   * 
   * <p>The following component context attribute shall be present:
   * <dl>
   * <dt>mode</dt>
   * <dd>The string value of 'enable' to list disabled currencies; any other value
   * lists enabled currencies.</dd>
   * </dl>
   *
   * @param abstractActionForm the action form instance.
   * @param errors the action errors.
   * @param componentContext the component context instance.
   * @param request the HttpServletRequest parameter.
   * @param response the HTTPServletReponse parameter.
   * @param servletContext the servletContext instance.
   * @throws Exception if an exeption occurs during execution.
   */
  @Override
  protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext,
      HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {

    // Skip loading when saved errors exist.
    ActionErrors saveErrors = fetchErrors(request);
    // Returning before clear() keeps the values the user submitted instead of replacing them with
    // stored ones.
    if (saveErrors != null && saveErrors.size() > 0) {
      return;
    }

    // Get the action form and clear it to allow updates
    CurrenciesAdminActionForm actionForm = (CurrenciesAdminActionForm) abstractActionForm;
    // Cleared first so rows and selections from an earlier request do not carry over.
    actionForm.clear();

    Currency baseCurrency = AdminClient.getBaseCurrency(request);
    actionForm.setBaseIsoCode(baseCurrency.getIsoCode());

    // Get the mode - "delete" or "enable"
    String mode = (String) componentContext.getAttribute("mode");

    List currencyAdminActionForms = createCurrencyAdminActionForms(request, mode);

    actionForm.setCurrencyAdminActionForms(currencyAdminActionForms);
  }


  protected List createCurrencyAdminActionForms(HttpServletRequest request, String mode) throws Exception {

    List list = new ArrayList(); // List of CurrencyAdminActionForms sorted by ISO code.
    List currencies = null;

    // "enable" lists the disabled currencies, which are the ones that can be enabled. Any other
    // value lists enabled currencies. The mode must be non-null.
    if (mode.equals("enable")) {
      currencies = AdminClient.getDisabledCurrencies(request);
    } else {
      currencies = AdminClient.getEnabledCurrencies(request);
    }

    // Process each currency object.
    Iterator itr = currencies.iterator();
    // A TreeMap keyed by ISO code gives ascending ISO order. If two currencies share a code, the
    // later one replaces the earlier.
    Map sortedForms = new TreeMap();
    while (itr.hasNext()) {
      Currency nextCurrency = (Currency) itr.next();
      // This makes one rate lookup per currency.
      ExchangeRate currentRate = AdminClient.getExchangeRate(nextCurrency.getCurrencyId(), request);
      CurrencyAdminActionForm nextForm = createCurrencyAdminActionForm(nextCurrency, currentRate, request);

      sortedForms.put(nextForm.getIsoCode(), nextForm);
    }

    list.addAll(sortedForms.values());

    return list;
  }



  protected CurrencyAdminActionForm createCurrencyAdminActionForm(Currency currency, ExchangeRate exchangeRate, HttpServletRequest request)
      throws Exception {

    CurrencyAdminActionForm actionForm = new CurrencyAdminActionForm();
    actionForm.setCurrency(currency);
    actionForm.setIsoCode(currency.getIsoCode());
    actionForm.setName(currency.getName());
    actionForm.setExchangeRate(exchangeRate);
    // The user edits this text. The update action parses it back and compares it with the stored
    // rate.
    actionForm.setExchangeRateValue(getFormattedNumber(new Double(exchangeRate.getRate()), request));

    // Set modification info
    actionForm.setModificationDate(getFormattedDate(exchangeRate.getModifyDate(), request));

    actionForm.setEnabled(currency.getIsEnabled());

    // Set the parameters used by the link for the url.
    Map linkParameters = createLinkParameters(currency);
    actionForm.setLinkParameters(linkParameters);

    return actionForm;
  }



  /**
   * These are the parameters of the row link. The currencyId is what CurrencyAdminLoaderAction
   * reads back.
   */
  protected Map createLinkParameters(Currency currency) {

    Map linkParameters = new HashMap();
    linkParameters.put("submitAction", "link");
    linkParameters.put("currencyId", currency.getCurrencyId());

    return linkParameters;
  }



  @Override
  protected AbstractActionForm createActionFormInstance() {
    return new CurrenciesAdminActionForm();

  }
}

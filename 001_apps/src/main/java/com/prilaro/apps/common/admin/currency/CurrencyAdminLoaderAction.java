package com.prilaro.apps.common.admin.currency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.resource.AbstractResourceLoaderAction;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.CurrencyId;
import com.prilaro.sdk.admin.currency.ExchangeRate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the detail page for the currency named by the currencyId request parameter, including its
 * exchange rate history.
 */
public class CurrencyAdminLoaderAction extends AbstractResourceLoaderAction {

  /**
   * The request attribute for baseCodeMap caches base ISO codes looked up by getBaseIsoCode.
   */
  private static final String REQUEST_ATTRIBUTE_BASE_CODE_MAP  = "baseCodeMap";


  /**
   * Load form data.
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
    CurrencyAdminActionForm actionForm = (CurrencyAdminActionForm) abstractActionForm;
    // The page lists the rates, so the list is set before the lookups: when they fail, the page
    // still shows, with their error.
    actionForm.setExchangeRateActionForms(new ArrayList());
    String currencyIdStr = request.getParameter("currencyId");
    CurrencyId currencyId = null;
    // A missing id, or one that does not parse, leaves currencyId null; the lookup then reports
    // the currency as not found.
    try{
      currencyId = StringUtil.stringToCurrencyId(currencyIdStr);
    } catch (NumberFormatException nfe) { }
    loadCurrencyAdminActionForm(currencyId, actionForm, errors, componentContext, request);
  }  


  protected void loadCurrencyAdminActionForm(CurrencyId currencyId, CurrencyAdminActionForm actionForm, ActionErrors errors, ComponentContext componentContext, HttpServletRequest request)
      throws Exception {

    // The currency and its history are both fetched by the same id.
    Currency currency = AdminClient.getCurrency(currencyId, request);
    List exchangeRateHistory = AdminClient.getExchangeRateHistory(currencyId, request);

    // Set the basic details
    actionForm.setIsoCode(currency.getIsoCode());

    actionForm.setSymbol(currency.getSymbol());

    actionForm.setName(currency.getName());

    actionForm.setCreationDate(getFormattedDate(currency.getCreatedOn(), request));

    actionForm.setCreatedBy(getActorDisplayName(currency.getCreatedBy(), request));

    actionForm.setModificationDate(getFormattedDate(currency.getModifiedOn(), request));

    actionForm.setModifiedBy(getActorDisplayName(currency.getModifiedBy(), request));

    actionForm.setEnabled(currency.getIsEnabled());

    //Set exchangeRateActionForms
    List exchangeRateActionForms = createExchangeRateActionForms(currency, exchangeRateHistory, request);

    actionForm.setExchangeRateActionForms(exchangeRateActionForms);

  }



  /**
   * Builds one form per history entry, in the order getExchangeRateHistory returns them.
   */
  protected List createExchangeRateActionForms(Currency currency, List exchangeRateHistory, HttpServletRequest request) throws Exception {
    List exchangeRateActionForms = new ArrayList();

    // Process each exchangeRate object.
    Iterator itr = exchangeRateHistory.iterator();
    while (itr.hasNext()) {
      ExchangeRate nextRate = (ExchangeRate) itr.next();
      ExchangeRateActionForm nextRateForm = new ExchangeRateActionForm();

      // The base code comes through the per-request cache, so many entries sharing a base cost one
      // lookup.
      nextRateForm.setBaseIsoCode(getBaseIsoCode(nextRate.getBaseCurrencyId(), request));
      nextRateForm.setExchangeRateValue(getFormattedNumber(new Double(nextRate.getRate()), request));
      nextRateForm.setStartDate(getFormattedDate(nextRate.getStartDate(), request));
      nextRateForm.setEndDate(getFormattedDate(nextRate.getEndDate(), request));
      nextRateForm.setCreatedBy(getActorDisplayName(nextRate.getCreatedBy(), request));
      //
      // Add the form to the list.
      //
      exchangeRateActionForms.add(nextRateForm);
    }
    return exchangeRateActionForms;
  }
  

  /**
   * The cache lives only as long as the request. A lookup hits only when CurrencyId instances are
   * equal under equals and hashCode.
   */
  private String getBaseIsoCode(CurrencyId baseCurrencyId, HttpServletRequest request) throws Exception {

    Map map = (Map) request.getAttribute("baseCodeMap");
    if (map == null) {
      map = new HashMap();
      request.setAttribute("baseCodeMap", map);
    }
    String baseIsoCode = (String) map.get(baseCurrencyId);
    // A null ISO code is not a cache hit, so that base is looked up again on the next call.
    if (baseIsoCode == null) {
      baseIsoCode = AdminClient.getCurrency(baseCurrencyId, request).getIsoCode();
      map.put(baseCurrencyId, baseIsoCode);
    }

    return baseIsoCode;
  }



  @Override
  protected AbstractActionForm createActionFormInstance() {
    return new CurrencyAdminActionForm();
  }

}

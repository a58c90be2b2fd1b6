/*
 * Handles an exchange-rates file upload. ExchangeRateParser reads the file from
 * ExchangeRatesUploadActionForm into a list of rates, and the whole list goes to
 * AdminClient.setExchangeRates before the request forwards to "success".
 */
package com.prilaro.apps.common.admin.currency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.sdk.admin.currency.ExchangeRateException;
import com.prilaro.sdk.admin.currency.ExchangeRateParser;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

public class ExchangeRatesUploadAction extends BaseAction {


  /**
   * Parses the uploaded exchange rates file and stores the exchange rates.
   */
  @Override
  protected ActionForward handleUpload(AbstractActionForm actionForm, ActionMapping mapping, ActionErrors errors, HttpServletRequest request) throws Exception {
    try {
      ExchangeRatesUploadActionForm uploadActionForm = (ExchangeRatesUploadActionForm) actionForm;
      FormFile file = uploadActionForm.getExchangeRatesFile();
      List modifiedExchangeRates = ExchangeRateParser.getExchangeRates(file.getInputStream());

      // Reached only after parsing succeeds, so a file that fails to parse stores no rates.
      AdminClient.setExchangeRates(modifiedExchangeRates, request);

    } catch (ExchangeRateException e) {
      // Only ExchangeRateException is routed to handleException, whose forward replaces "success";
      // other exceptions propagate.
      return handleException(e, actionForm, mapping, errors, request);
    }
    return mapping.findForward("success");
  }
}

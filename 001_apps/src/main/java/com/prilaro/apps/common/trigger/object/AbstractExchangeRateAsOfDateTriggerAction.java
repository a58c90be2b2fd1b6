/*
 * Writes an exchange rate onto a currency property of each resource, using the rate in effect on a
 * date that the subclass supplies. For each resource it reads that date, finds the currency
 * property named by an action attribute, turns its local-code enum value into an ISO code, and
 * asks the admin service for that currency's rate on the date. A resource with no date or no
 * resolvable code is skipped and its rate is left as it was.
 */
package com.prilaro.apps.common.trigger.object;

import com.prilaro.apps.service.util.ObjectPropertyUtil;
import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.currency.Currency;
import com.prilaro.sdk.admin.currency.ExchangeRate;
import com.prilaro.sdk.admin.currency.ExchangeRateException;
import com.prilaro.sdk.repository.CurrencyProperty;
import com.prilaro.sdk.repository.Property;
import com.prilaro.sdk.repository.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Gets the Exchange Rate for a Currency Property, based on a given As of Date.
 */
public abstract class AbstractExchangeRateAsOfDateTriggerAction extends AbstractResourceTriggerAction {


	public static final String ATTR_CURRENCY_FIELD 							= "currency.field";
	
	public static final String ATTR_MISSING_EXCHANGE_RATE_AS_OF_DATE_KEY 	= "missing.exchange.rate.as.of.date.key";
	

	
	public AbstractExchangeRateAsOfDateTriggerAction(
			OpenpagesSession session,
			Map<String, Object> triggerAttributes
			) {
		super(session, triggerAttributes);
	}



	@Override
	protected void processResources(List<Resource> resources) throws Exception {

		

		// iterate through each Resource and fetch the exchange rate.
		for(Resource resource : resources) {

			AdminService adminService = getOpenpagesSession().getAdminService();
			
			// Get as of date
			Date date = getAsOfDate(resource);
	        if (date == null) { continue; }
	        
	     // Get the Currency
	    	CurrencyProperty currencyProperty = (CurrencyProperty)(Object)getPropertyByPathAttribute(ATTR_CURRENCY_FIELD, resource);
	    	Property localCodeProperty = currencyProperty.getLocalCodeProperty();	        
			// The local code is stored as an enum integer, so it is mapped back to its enum value
			// name, and that name is the ISO code passed to getCurrency.
			String isoCode = ObjectPropertyUtil.findEnumValNameByValue((Integer)localCodeProperty.getValue(), localCodeProperty.getPropertyType().getEnumType());
			if (isoCode == null) { continue; }
			
			// Get the exchange rate
			Currency currency = adminService.getCurrency(isoCode);
			ExchangeRate exchangeRate = null;
			try {
				exchangeRate = adminService.getExchangeRate(currency.getCurrencyId(), date);
			} catch (ExchangeRateException ere) {
				// Only code -11104 becomes a localized message, built from the key in the
				// missing-rate attribute with the ISO code and formatted date as parameters; any
				// other code is rethrown unchanged.
				if (ere.getCode() != -11104) {
					throw ere;
				}
				List<Object> params = new ArrayList<Object>();
				// currency ISO
				params.add(currency.getIsoCode());
				// formatted date
				params.add(format(date, 2, -1));
				throwException(getGoodActionAttribute(ATTR_MISSING_EXCHANGE_RATE_AS_OF_DATE_KEY), params , ere, getOpenpagesSession());
			}
	
			// Set the exchange rate on the main Currency object.
			Property exchangeRateProperty = currencyProperty.getExchangeRateProperty();
			exchangeRateProperty.setValue(exchangeRate.getRate());
			
		}
		
	}


	/**
	 * Returning null makes processResources skip the resource.
	 */
	public abstract Date getAsOfDate(Resource resource) throws Exception;

	

}

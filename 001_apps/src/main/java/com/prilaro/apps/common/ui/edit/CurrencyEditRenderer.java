/*
 * Renders a currency value as a fieldset containing a currency-code select, a local-amount input
 * and an exchange-rate input, plus a readonly base-amount input when conversion is shown.
 * renderEditableField calls the prepare methods in a fixed order, and each appends to one shared
 * StringBuffer. When conversion is hidden, the exchange rate is still submitted through a hidden
 * input. Every input id is the prefix from prepareFormFieldId plus a suffix such as ".localCode",
 * and getWidgetInputIds and getOriginalFieldValueMap repeat those suffixes so the widget data
 * lines up with the markup. Stored amounts are reformatted with the container's number formats
 * whenever they parse as numbers.
 */
package com.prilaro.apps.common.ui.edit;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.propertyForm.EnumValWrapper;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.ui.ICurrencyDisplayDataContainer;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.i18n.util.I18NSorter;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.jsp.JspException;

public class CurrencyEditRenderer extends AbstractEditRenderer{
	/**
	 * Values for the HTML size attribute of the amount and exchange-rate text inputs.
	 */
	private static final String AMOUNT_FIELD_SIZE = "15";
	private static final String EXCHANGE_RATE_FIELD_SIZE = "10";
	
	public CurrencyEditRenderer(IDisplayDataContainer container, String formName, String formFieldName, String pageMode) { 
		super(container, formName, formFieldName, pageMode);
	}
	
	/**
	 * The cast requires the container to implement ICurrencyDisplayDataContainer; any other
	 * container causes a ClassCastException here.
	 */
	protected ICurrencyDisplayDataContainer getCurrencyDisplayDataContainer() {
		return (ICurrencyDisplayDataContainer) getDisplayDataContainer();
	}
	
	@Override
	protected List<String> getWidgetInputIds() {
		List<String> list = new ArrayList<String>();
		String fieldIdPrefix = prepareFormFieldId();
		list.add(fieldIdPrefix + ".localCode");
		list.add(fieldIdPrefix + ".localAmount");
		list.add(fieldIdPrefix + ".exchangeRate");

		// The base amount id is listed only when conversion is shown, which is the only case in
		// which renderEditableField writes that input.
		if(((ICurrencyDisplayDataContainer)getDisplayDataContainer()).getShowConversion()) {
			list.add(fieldIdPrefix + ".baseAmount");
		}
		return list;
	}
	
	public String renderEditableField() throws Exception {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<");
		buffer.append("fieldset");
		buffer.append(HtmlStringUtil.prepareAttribute("id", prepareFormFieldId()));
		buffer.append(">");
		buffer.append("\n");
		String legendStr;
		if(getCurrencyDisplayDataContainer().getShowConversion()) {
			legendStr = getMessage("com.dda.currency.field.long.message");
		}
		else {
			legendStr = getMessage("com.dda.currency.field.short.message");
		}
		buffer.append("<");
		buffer.append("legend");
		buffer.append(">");
		buffer.append("\n");
		buffer.append(legendStr);
		buffer.append("</legend>");
		buffer.append("\n");
		
		// Output order is the local code and amount first, then either the visible exchange rate
		// and base amount, or just the hidden exchange rate.
		prepareLocalFields(buffer);
		if(getCurrencyDisplayDataContainer().getShowConversion()) {
			prepareExchangeRateField(buffer);		 
			prepareBaseAmountField(buffer); 
		}
		else {
			// Without conversion, the rate is still written as a hidden input with the same name
			// and id, so it is still posted with the form and still has its usual id.
			prepareHiddenExchangeRateField(buffer);
		}
		buffer.append("</fieldset>");
		return buffer.toString();
	}
	
	protected void prepareLocalFields(StringBuffer buffer) throws JspException {
		Map<String, String> attributes = new HashMap<String, String>();
		// A span with no attributes groups the select and the amount input.
		HtmlStringUtil.writeElement("span", attributes, buffer);
		prepareLocalCodeField(buffer);
		prepareLocalAmountField(buffer);		
		buffer.append("</span>");
		buffer.append("\n");
	}
	
	protected void prepareLocalCodeField(StringBuffer buffer) throws JspException{
		// Binds the select to the indexed form property path; for example, index 3 gives
		// "propertyActionForm[3].complexProperty.codeActionForm.value".
		String nameValue = "propertyActionForm["  + getIndexNumber()+ "].complexProperty.codeActionForm.value"; 
		String fieldId = prepareFormFieldId() + ".localCode";
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("name", nameValue);	
		attributes.put("onchange", "updateCurrencyFields(this);");
		attributes.put("id", fieldId);
		if(getCurrencyDisplayDataContainer().getShowConversion()) {
			attributes.put("title", getMessage("com.dda.currency.isocode.change.message"));
		}
		HtmlStringUtil.writeElement("select", attributes, buffer);
		// This list is sorted in place by label before the options are written.
		List<EnumValWrapper> currencyCodes = getCurrencyDisplayDataContainer().getCodeDisplayDataContainer().getEnumVals();
		try {
			sortEnumValWrapper(currencyCodes);
		} catch(Exception e) {
			throw new JspException("Exception in CurrencyEditRenderer prepareLocalCodeField():" + e.toString());		
		}
		for (EnumValWrapper enumValWrapper: currencyCodes)	{
			// An option is marked selected when its name equals the container's current code
			// value.
			boolean selected = getCurrencyDisplayDataContainer().getCodeDisplayDataContainer().getValue().equals(enumValWrapper.getEnumVal().getName());
			buffer.append("\n");
			HtmlStringUtil.writeOption(enumValWrapper.getEnumLabel(), enumValWrapper.getEnumVal().getName(), null, selected, buffer);
		}	
		buffer.append("\n");
		buffer.append("</select>");
		buffer.append("\n");
	}
	
	/**
	 * Inserts each wrapper into a TreeMap keyed by its label under the default locale's
	 * comparator, then refills the list in that order; labels that compare as equal collapse into
	 * one entry, the later wrapper winning, so the list can get shorter.
	 */
	private void sortEnumValWrapper(List<EnumValWrapper> currencyCodes) throws Exception {
		Comparator comparator =I18NSorter.getStrictComparator(I18NClient.getDefaultLocale(), 0); 
		TreeMap<String, EnumValWrapper> treemap = new TreeMap<String, EnumValWrapper>(comparator); 
		for (EnumValWrapper enumWrapper : currencyCodes) {
			treemap.put(enumWrapper.getEnumLabel(), enumWrapper);            
		}
		currencyCodes.clear();
		currencyCodes.addAll(treemap.values());
	}
	
	
	
	protected void prepareLocalAmountField(StringBuffer buffer) throws JspException {
		String nameValue = "propertyActionForm["  + getIndexNumber() + "]" + ".complexProperty.amountActionForm.value"; 
		String fieldId = prepareFormFieldId() + ".localAmount";
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("type", "text");
		attributes.put("name", nameValue);
		attributes.put("size", AMOUNT_FIELD_SIZE);
		ICurrencyDisplayDataContainer container = getCurrencyDisplayDataContainer();
		if(container.getShowConversion()) {
			attributes.put("title", getMessage("com.dda.currency.value.change.message"));
		}
		// Starts with the raw stored value, which is kept unless a currency code is set and an
		// amount format exists.
		String value = container.getAmountDisplayDataContainer().getValue();
		try {
    		// If the amount fails to parse, for example "12a", the NumberFormatException is
    		// swallowed and the raw text is shown as stored; any other exception is wrapped in a
    		// JspException. With a grouping, two-decimal format, "1234.5" would become "1,234.50".
    		if (StringUtil.isGood(container.getCodeDisplayDataContainer().getValue()) && container.getAmountNumberFormat() != null) {
                final String localAmount = container.getAmountDisplayDataContainer().getValue();
    			value = container.getAmountNumberFormat().format(Double.parseDouble(localAmount));
    		}
    	}
    	catch (NumberFormatException e) {
    		// do nothing
    	} catch(Exception e) {
			throw new JspException("Exception in CurrencyEditRenderer prepareLocalAmountField():" + e.toString());		
		}
		attributes.put("value", value);
		// The key-up handler checks the typed amount, and both change and blur trigger the
		// currency update, so leaving the field also refreshes the dependent values.
		attributes.put("onkeyup", "checkAmtField(this);");
		attributes.put("onchange", "updateCurrencyFields(this);");
		attributes.put("onblur", "updateCurrencyFields(this);");
		attributes.put("id", fieldId);
		HtmlStringUtil.writeElement("input", attributes, true, buffer);	
	}
	
	
	protected void prepareExchangeRateField(StringBuffer buffer) {
		String value = getCurrencyDisplayDataContainer().getExchangeRateDisplayDataContainer().getValue();
		boolean readOnly = getCurrencyDisplayDataContainer().getExchangeRateReadOnly();
		Map<String, String> spanAttributes = new HashMap<String, String>();
		
		HtmlStringUtil.writeElement("span", spanAttributes, buffer);
		String exchangeRateLabel = "";
		exchangeRateLabel = getMessage("com.label.currency.exchangerate");
		String exlabelFieldId = prepareFormFieldId() + ".exchangeRateLabel";
		// The label span is hidden only when the rate is read-only and has no usable value.
		prepareLabel(exchangeRateLabel, null, readOnly && !StringUtil.isGood(value) ? "display: none;" : null, exlabelFieldId, buffer);	
		String nameValue = "propertyActionForm["  + getIndexNumber() + "]" + ".complexProperty.exchangeRateActionForm.value"; 
		String fieldId = prepareFormFieldId() + ".exchangeRate";
		Map<String, String> inputAttributes = new HashMap<String, String>();
		inputAttributes.put("type", "text");
		inputAttributes.put("name", nameValue);
		if(getCurrencyDisplayDataContainer().getShowConversion()) {
			inputAttributes.put("title", getMessage("com.dda.currency.value.change.message"));
		}
		inputAttributes.put("size", EXCHANGE_RATE_FIELD_SIZE);
		inputAttributes.put("value", value);
		inputAttributes.put("onkeyup", "checkExRateField(this);");
		inputAttributes.put("onblur", "updateCurrencyFields(this);");
		inputAttributes.put("id", fieldId);
		// A read-only rate gets the derived-value class, and tabindex -1 takes it out of the tab
		// order.
		if(readOnly) {
			inputAttributes.put("class", "currencyDerivedValue");
			inputAttributes.put("tabindex", "-1");
		}
		String localCode = getCurrencyDisplayDataContainer().getCodeDisplayDataContainer().getValue();
		String baseCode = getCurrencyDisplayDataContainer().getBaseCodeDisplayDataContainer().getValue();
		// The input is also made readonly when the local code equals the base code, for example
		// when both are "USD", even if the read-only flag is off.
		if(readOnly || baseCode.equals(localCode)){
			inputAttributes.put("readonly", "readonly");
		}
		HtmlStringUtil.writeElement("input", inputAttributes, true, buffer);
		buffer.append("</span>");
	}
	
	protected void prepareHiddenExchangeRateField(StringBuffer buffer) {
		String nameValue = "propertyActionForm["  + getIndexNumber() + "]" + ".complexProperty.exchangeRateActionForm.value"; 
		String fieldId = prepareFormFieldId() + ".exchangeRate";
		String exchangeRateValue = getCurrencyDisplayDataContainer().getExchangeRateDisplayDataContainer().getValue();
		Map<String, String> inputAttributes = new HashMap<String, String>();
		inputAttributes.put("type", "hidden");
		inputAttributes.put("name", nameValue);
		inputAttributes.put("value", exchangeRateValue);
		inputAttributes.put("id", fieldId);
		// Unlike the visible rate, this input follows the container's general read-only flag
		// rather than the exchange-rate flag.
		if(getCurrencyDisplayDataContainer().getIsReadOnly()) {
			inputAttributes.put("readonly", "readonly");
		}
		HtmlStringUtil.writeElement("input", inputAttributes, true,buffer);
	}

	protected void prepareLabel(String label, String cssClass, String style, String id, StringBuffer buffer) {
		Map<String, String> spanAttributes = new HashMap<String, String>();
		// A class attribute is written only for a usable class string, but style and id are
		// written for any non-null value.
		if(StringUtil.isGood(cssClass)) {
			spanAttributes.put("class", cssClass);
		}
		if(style != null) {
			spanAttributes.put("style", style);
		}
		if(id != null) { 
			spanAttributes.put("id", id);
		}
		HtmlStringUtil.writeElement("span", spanAttributes, buffer);
		buffer.append(label);
		buffer.append("</span>");
	}

	protected void prepareBaseAmountField(StringBuffer buffer) throws JspException{
		Map<String, String> spanAttributes = new HashMap<String, String>();
		HtmlStringUtil.writeElement("span", spanAttributes, buffer);

		String baseCodeFieldId = prepareFormFieldId() + ".baseCode";
		String nameValue = "propertyActionForm[" + getIndexNumber() + "]"
				+ ".complexProperty."
				+ "baseAmountActionForm."
				+ "value";
		String baseAmountFieldId = prepareFormFieldId() + ".baseAmount";		
		String value = getCurrencyDisplayDataContainer().getBaseAmountDisplayDataContainer().getValue();	
    	try {
    		// Reformats the base amount with the base-amount format; on a NumberFormatException
    		// the raw stored value is kept.
    		NumberFormat numberFormat = getCurrencyDisplayDataContainer().getBaseAmountNumberFormat();
            final String baseAmountValue = getCurrencyDisplayDataContainer().getBaseAmountDisplayDataContainer().getValue();
    		value = numberFormat.format(Double.parseDouble(baseAmountValue));
    	}
    	catch (NumberFormatException e) {
    		// do nothing
    	}
		// The base code label is hidden when the base amount has no usable value.
		prepareLabel(getCurrencyDisplayDataContainer().getBaseCodeIsoLabel(), null, StringUtil.isGood(value) ? null : "display: none;", baseCodeFieldId, buffer);
		Map<String, String> inputAttributes = new HashMap<String, String>();
		inputAttributes.put("type", "text");
		inputAttributes.put("name", nameValue);
		inputAttributes.put("size", AMOUNT_FIELD_SIZE);
		inputAttributes.put("value", value);
		// The base amount is always derived: it is readonly, styled as a derived value and removed
		// from the tab order.
		inputAttributes.put("class", "currencyDerivedValue");
		inputAttributes.put("tabindex", "-1");
		inputAttributes.put("id", baseAmountFieldId);
		inputAttributes.put("readonly", "readonly");		
		HtmlStringUtil.writeElement("input", inputAttributes, true, buffer);		
		buffer.append("</span>");	
	}
	
	@Override
	protected Map<String, String[]> getOriginalFieldValueMap() {
		Map<String, String[]> map = new HashMap<String, String[]>();
		ICurrencyDisplayDataContainer displayDataContainer = (ICurrencyDisplayDataContainer) getDisplayDataContainer();
		map.put(prepareFormFieldId() + ".localCode", displayDataContainer.getCodeDisplayDataContainer().getOriginalValues());
		map.put(prepareFormFieldId() + ".exchangeRate", displayDataContainer.getExchangeRateDisplayDataContainer().getOriginalValues());
		map.put(prepareFormFieldId() + ".localAmount", displayDataContainer.getAmountDisplayDataContainer().getOriginalValues());
		// The base amount's original values are added unless the container is a two-field type,
		// keyed by the same ".baseAmount" suffix the markup uses.
		if(!displayDataContainer.isTwoFieldType()) {
			map.put(prepareFormFieldId() + ".baseAmount", displayDataContainer.getBaseAmountDisplayDataContainer().getOriginalValues());
		}
		return map;
	}
}

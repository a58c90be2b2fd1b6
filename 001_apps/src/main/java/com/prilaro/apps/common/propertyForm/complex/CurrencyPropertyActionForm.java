/*
 * Form for a currency complex property whose value is held in five child forms: code, amount,
 * exchange rate, base code and base amount. Validation runs in a fixed order. First the children's
 * required flags are cleared. Then this form adds a single required error if the combined value is
 * invalid. Finally each child's own validation errors are merged in. The display container
 * accessors return the child forms directly. Formatting data (decimal places, formatted values,
 * ISO label, number formats, conversion and read-only flags) is set from outside and only stored
 * here.
 */
package com.prilaro.apps.common.propertyForm.complex;

import com.prilaro.apps.common.propertyForm.PropertyActionForm;
import com.prilaro.apps.common.propertyForm.PropertyFormUtil;
import com.prilaro.apps.common.ui.ICurrencyDisplayDataContainer;
import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.sdk.metadata.CurrencyPropertyType;

import java.text.NumberFormat;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class CurrencyPropertyActionForm extends PropertyActionForm implements ICurrencyDisplayDataContainer {
    /*****************************************************
     * Instance Variables
     *****************************************************/
    // These children action forms correspond to the byte level property action forms of a complex type.
    private PropertyActionForm _codeActionForm;
    private PropertyActionForm _amountActionForm;
    private PropertyActionForm _exchangeRateActionForm;
    private PropertyActionForm _baseCodeActionForm;
    private PropertyActionForm _baseAmountActionForm;

    // Whether this complex type shows the conversion to the base currency
    private Boolean _showConversion;
    // Whether the exchange rate for this complex type is read-only
    private Boolean _exchangeRateReadOnly;
    /**
     * Boxed so it can be null until set; getDecimalPlaces unboxes it and throws
     * NullPointerException while it is null, including after clear().
     */
    private Integer _decimalPlaces;

    // Computed values
    private String _completeFormattedValue;
    private String _formattedExchangeRate;
    private String _baseCodeIsoLabel;
    // Number formats
    private NumberFormat _amountNumberFormat;
    private NumberFormat _baseAmountNumberFormat;

    /*****************************************************
     * Methods
     *****************************************************/
    @Override
    public boolean isTwoFieldType() {
        // Assumes the property's type is a CurrencyPropertyType; any other type makes this cast
        // throw ClassCastException.
        CurrencyPropertyType complexType = (CurrencyPropertyType) getProperty().getPropertyType();
        return complexType.getIsTwoField();
    }

    /**
     * Checks if the value of this form is valid. It is valid iff the amount and code action forms are valid,
     * and for types that are not two-field also the exchange rate action form.
     */
    @Override
    public boolean isValueValid() {
        // Base code and base amount are never consulted. If amount and code are valid but the
        // exchange rate is not, a two-field type counts as valid while any other type does not.
        if (isTwoFieldType()) {
            if (getAmountActionForm().isValueValid()
                    && getCodeActionForm().isValueValid()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (getAmountActionForm().isValueValid()
                    && getCodeActionForm().isValueValid()
                    && getExchangeRateActionForm().isValueValid()) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public ActionErrors validate(
            ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = new ActionErrors();

        // Reset the sub level properties isRequired property to false. That way it's the
        // super property that'll handle the required error messages
        resetNestedPropertiesRequiredProperty();
        // If the property is required and its value is not valid, add the required error
        if (getIsRequired() && !isValueValid()) {
            // Reported once for the whole currency value, using this form's label and element id.
            PropertyFormUtil.addRequiredErrorMsg(this, mapping, request, errors);
        }

        // Figure out errors on the individual properties
        ActionErrors byteLevelActionErrors = null;
        // All five children are validated whatever the required check found, the exchange rate
        // even for two-field types, so format errors can appear together with the required error.
        byteLevelActionErrors = getCodeActionForm().validate(mapping, request);
        errors.add(byteLevelActionErrors);
        byteLevelActionErrors = getAmountActionForm().validate(mapping,
                request);
        errors.add(byteLevelActionErrors);
        byteLevelActionErrors = getExchangeRateActionForm().validate(mapping,
                request);
        errors.add(byteLevelActionErrors);
        byteLevelActionErrors = getBaseCodeActionForm().validate(mapping,
                request);
        errors.add(byteLevelActionErrors);
        byteLevelActionErrors = getBaseAmountActionForm().validate(mapping,
                request);
        errors.add(byteLevelActionErrors);

        return errors;
    }

    @Override
    public void clear() {
        // After this the child form fields are null, so validate and
        // resetNestedPropertiesRequiredProperty throw until the children are set again.
        // _showConversion, _exchangeRateReadOnly, _formattedExchangeRate and _baseCodeIsoLabel
        // keep their values.
        super.clear();

        // Clear the child byte level action forms
        _codeActionForm = null;
        _amountActionForm = null;
        _exchangeRateActionForm = null;
        _baseCodeActionForm = null;
        _baseAmountActionForm = null;

        _decimalPlaces = null;

        _completeFormattedValue = null;

        _amountNumberFormat = null;
        _baseAmountNumberFormat = null;
    }

    /**
     * True only when both code forms exist and their values are equal, for example "EUR" and
     * "EUR". A null value on the code form throws NullPointerException.
     */
    public boolean getInBaseCurrency() {
        if ((_codeActionForm != null)
                && (_baseCodeActionForm != null)
                && _codeActionForm.getValue().equals(
                        _baseCodeActionForm.getValue())) {
            return true;
        } else {
            return false;
        }
    }

    /*****************************************************
     * Accessor/Mutator Methods
     *****************************************************/
    public PropertyActionForm getAmountActionForm() {
        return _amountActionForm;
    }

    public void setAmountActionForm(PropertyActionForm amountActionForm) {
        _amountActionForm = amountActionForm;
    }

    public PropertyActionForm getBaseAmountActionForm() {
        return _baseAmountActionForm;
    }

    public void setBaseAmountActionForm(
            PropertyActionForm baseAmountActionForm) {
        _baseAmountActionForm = baseAmountActionForm;
    }

    public PropertyActionForm getBaseCodeActionForm() {
        return _baseCodeActionForm;
    }

    public void setBaseCodeActionForm(PropertyActionForm baseCodeActionForm) {
        _baseCodeActionForm = baseCodeActionForm;
    }

    public PropertyActionForm getCodeActionForm() {
        return _codeActionForm;
    }

    public void setCodeActionForm(PropertyActionForm codeActionForm) {
        _codeActionForm = codeActionForm;
    }

    public PropertyActionForm getExchangeRateActionForm() {
        return _exchangeRateActionForm;
    }

    public void setExchangeRateActionForm(
            PropertyActionForm exchangeRateActionForm) {
        _exchangeRateActionForm = exchangeRateActionForm;
    }

    @Override
    public boolean getShowConversion() {
        // Unboxes, so this throws until setShowConversion has been called.
        return _showConversion.booleanValue();
    }

    public void setShowConversion(boolean showConversion) {
        _showConversion = new Boolean(showConversion);
    }

    public int getDecimalPlaces() {
        return _decimalPlaces.intValue();
    }

    public void setDecimalPlaces(int decimalPlaces) {
        _decimalPlaces = new Integer(decimalPlaces);
    }

    @Override
    public boolean getExchangeRateReadOnly() {
        // Unboxes, so this throws until setExchangeRateReadOnly has been called.
        return _exchangeRateReadOnly.booleanValue();
    }

    public void setExchangeRateReadOnly(boolean exchangeRateReadOnly) {
        _exchangeRateReadOnly = new Boolean(exchangeRateReadOnly);
    }

    @Override
    public String getCompleteFormattedValue() {
        return _completeFormattedValue;
    }

    public void setCompleteFormattedValue(String completeFormattedValue) {
        _completeFormattedValue = completeFormattedValue;
    }

    public String getFormattedExchangeRate() {
        return _formattedExchangeRate;
    }

    public void setFormattedExchangeRate(String formattedExchangeRate) {
        _formattedExchangeRate = formattedExchangeRate;
    }

    @Override
    public String getBaseCodeIsoLabel() {
        return _baseCodeIsoLabel;
    }

    public void setBaseCodeIsoLabel(String baseCodeIsoLabel) {
        _baseCodeIsoLabel = baseCodeIsoLabel;
    }

    @Override
    public NumberFormat getAmountNumberFormat() {
        return _amountNumberFormat;
    }

    public void setAmountNumberFormat(NumberFormat amountNumberFormat) {
        _amountNumberFormat = amountNumberFormat;
    }

    @Override
    public NumberFormat getBaseAmountNumberFormat() {
        return _baseAmountNumberFormat;
    }

    public void setBaseAmountNumberFormat(NumberFormat baseAmountNumberFormat) {
        _baseAmountNumberFormat = baseAmountNumberFormat;
    }

    // Helper method that resets all the nested properties' isRequired flag to false
    public void resetNestedPropertiesRequiredProperty() {
        // Requires all five child forms to be set; a null child throws NullPointerException.
        _codeActionForm.setIsRequired(false);
        _amountActionForm.setIsRequired(false);
        _exchangeRateActionForm.setIsRequired(false);
        _baseCodeActionForm.setIsRequired(false);
        _baseAmountActionForm.setIsRequired(false);
    }

    /**
     * The composite has no single value of its own; its content lives in the child forms.
     */
    @Override
    public String getValue() {
        return "";
    }

    // Implementation of ICurrencyDisplayDataContainer
    @Override
    public IDisplayDataContainer getAmountDisplayDataContainer() {
        // Each display container accessor hands back the matching child form, which is null after
        // clear().
        return getAmountActionForm();
    }

    @Override
    public IDisplayDataContainer getCodeDisplayDataContainer() {
        return getCodeActionForm();
    }

    @Override
    public IDisplayDataContainer getExchangeRateDisplayDataContainer() {
        return getExchangeRateActionForm();
    }

    @Override
    public IDisplayDataContainer getBaseAmountDisplayDataContainer() {
        return getBaseAmountActionForm();
    }

    @Override
    public IDisplayDataContainer getBaseCodeDisplayDataContainer() {
        return getBaseCodeActionForm();
    }
}

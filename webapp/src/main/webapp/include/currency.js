/*
 * Stand-in for the platform's page scripts of a currency field (CurrencyEditRenderer), whose
 * elements have the ids <field>.localCode, .localAmount, .exchangeRate, .exchangeRateLabel,
 * .baseCode and .baseAmount: the amount and the rate take only numbers; the exchange rate is open
 * while the chosen currency is not the base currency (whose rate is 1) unless the field shows it read
 * only, and takes the rate of the currency chosen (the page's currency.ex_<code>); the base amount
 * shown is the amount at the rate.
 */
function currencyFieldPart(input, part) {
	return document.getElementById(input.id.substring(0, input.id.lastIndexOf(".")) + "." + part);
}

/** The number a text of the field holds, or NaN. */
function currencyFieldNumber(text) {
	text = text ? text.replace(/,/g, "") : "";
	return /^-?(\d+\.?\d*|\.\d+)$/.test(text) ? parseFloat(text) : NaN;
}

/** Keeps the digits, separators and a leading minus of the text typed. */
function checkAmtField(input) {
	var kept = input.value.replace(/[^0-9.,\-]/g, "").replace(/(?!^)-/g, "");
	if (kept != input.value) {
		input.value = kept;
	}
}

/** Keeps the digits and the decimal point of the rate typed. */
function checkExRateField(input) {
	var kept = input.value.replace(/[^0-9.]/g, "");
	if (kept != input.value) {
		input.value = kept;
	}
}

function updateCurrencyFields(input) {
	var code = currencyFieldPart(input, "localCode"), amount = currencyFieldPart(input, "localAmount");
	var rate = currencyFieldPart(input, "exchangeRate"), baseCode = currencyFieldPart(input, "baseCode");
	var baseAmount = currencyFieldPart(input, "baseAmount"), rateLabel = currencyFieldPart(input, "exchangeRateLabel");
	if (rate && rate.type != "hidden" && code && baseCode && rate.className != "currencyDerivedValue") {
		var isBase = code.value == baseCode.textContent;
		if (isBase) {
			rate.value = "1";
		} else if (input == code && typeof currency != "undefined" && currency["ex_" + code.value]) {
			rate.value = currency["ex_" + code.value];
		}
		rate.readOnly = isBase;
		if (rateLabel) {
			rateLabel.style.display = "";
		}
	}
	if (baseAmount) {
		var value = currencyFieldNumber(amount && amount.value) * currencyFieldNumber(rate && rate.value);
		baseAmount.value = isNaN(value) ? "" : value.toFixed(2);
		if (baseCode) {
			baseCode.style.display = isNaN(value) ? "none" : "";
		}
	}
}

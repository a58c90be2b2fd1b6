/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

import java.util.Date;

import com.prilaro.sdk.security.ActorId;

public class Currency implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private CurrencyId currencyId;
	private String isoCode;
	private String name;
	private String symbol;
	private int fractionDigits;
	private boolean isBase;
	private boolean isEnabled;
	private ActorId createdBy;
	private Date createdOn;
	private ActorId modifiedBy;
	private Date modifiedOn;

	public CurrencyId getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(CurrencyId currencyId) {
		this.currencyId = currencyId;
	}

	public String getIsoCode() {
		return isoCode;
	}

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public int getFractionDigits() {
		return fractionDigits;
	}

	public void setFractionDigits(int fractionDigits) {
		this.fractionDigits = fractionDigits;
	}

	public boolean getIsBase() {
		return isBase;
	}

	public void setIsBase(boolean isBase) {
		this.isBase = isBase;
	}

	public boolean getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public ActorId getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(ActorId createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public ActorId getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(ActorId modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Date getModifiedOn() {
		return modifiedOn;
	}

	public void setModifiedOn(Date modifiedOn) {
		this.modifiedOn = modifiedOn;
	}
}

/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.currency;

import java.util.Date;

import com.prilaro.sdk.security.ActorId;

public class ExchangeRate implements Cloneable, java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private CurrencyId currencyId;
	private CurrencyId baseCurrencyId;
	private double rate;
	private Date asOfDate;
	private Date startDate;
	private Date endDate;
	private Date modifyDate;
	private ActorId createdBy;

	public CurrencyId getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(CurrencyId currencyId) {
		this.currencyId = currencyId;
	}

	public CurrencyId getBaseCurrencyId() {
		return baseCurrencyId;
	}

	public void setBaseCurrencyId(CurrencyId baseCurrencyId) {
		this.baseCurrencyId = baseCurrencyId;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public Date getAsOfDate() {
		return asOfDate;
	}

	public void setAsOfDate(Date asOfDate) {
		this.asOfDate = asOfDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public ActorId getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(ActorId createdBy) {
		this.createdBy = createdBy;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}

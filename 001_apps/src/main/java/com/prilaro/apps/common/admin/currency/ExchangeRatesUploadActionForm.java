/*
 * Holds the uploaded exchange-rate file and rejects it before the action runs unless it is usable.
 * validate returns empty errors only for a non-null file with a non-empty name, a non-zero size
 * and a name ending in ".csv". Otherwise it returns errors built by ErrorHandler with code -11106.
 * The file name field is only kept by its accessors, and validate does not read it.
 */
package com.prilaro.apps.common.admin.currency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Form for uploading exchange rate file.
 */
public class ExchangeRatesUploadActionForm extends AbstractActionForm
{
    private String _exchangeRatesFileName   = null;
    /**
     * Stays null until setExchangeRatesFile is called, and validate treats null as a missing
     * upload.
     */
    private FormFile _exchangeRatesFile = null;
    
    /**
     * Requires a non-empty uploaded file whose name ends with ".csv".
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
    	ActionErrors errors = new ActionErrors();
        // The tests short-circuit from left to right, so getFileName and getFileSize run only on a
        // non-null file. The suffix test is case-sensitive, so "rates.CSV" fails while "rates.csv"
        // passes.
        if (_exchangeRatesFile == null || 
        		!StringUtil.isGood(_exchangeRatesFile.getFileName()) || 
        		_exchangeRatesFile.getFileSize() == 0 || 
        		!_exchangeRatesFile.getFileName().endsWith(".csv"))
        {
        	ErrorHandler.handleError(-11106, errors, false, new Object[] {}, request);
        	return errors;
        }
        return errors;
    }
    

    /**
     * @return the exchangeRatesFileName
     */
    public String getExchangeRatesFileName() {
        return _exchangeRatesFileName;
    }

    /**
     * @param ratesFileName the exchangeRatesFileName to set
     */
    public void setExchangeRatesFileName(String ratesFileName) {
        this._exchangeRatesFileName = ratesFileName;
    }

    /**
     * @return the exchangeRatesFile
     */
    public FormFile getExchangeRatesFile() {
        return _exchangeRatesFile;
    }

    /**
     * @param ratesFile the exchangeRatesFile to set
     */
    public void setExchangeRatesFile(FormFile ratesFile) {
        this._exchangeRatesFile = ratesFile;
    }    

}

/*
 * A Struts form bean for an encryption key store being viewed or edited. Along with the key it
 * holds a confirmation passcode, the resubmit token, the algorithms to choose from and the
 * progress of a background process. The selected algorithm is not kept in a field of its own: its
 * getter and setter read and write the held key's algorithm id, matched against algorithmList. So
 * the list and the key must be in place before setSelectedAlgoId is applied. validate reports one
 * "required" error for each blank key field and for the confirmation passcode.
 */
package com.prilaro.apps.common.encryptionKeys;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.security.EncryptionAlgorithm;
import com.prilaro.sdk.security.OPKeyStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class EncryptionKeyActionForm extends AbstractActionForm
{

	private static final long	serialVersionUID	= 8022485676591737844L;
	/**
	 * Starts as an empty key store; the loader replaces it with the stored or submitted key.
	 */
	private OPKeyStore			encryptionKey		= new OPKeyStore();
	private Map<String, String>	linkParams			= new HashMap<String, String>();
	private String              passcode            = "";
	private String              tokenForEncryptionKey = "";
	private Boolean             isFinished      = false;
	/**
	 * -1 means no progress value has been read into this form yet.
	 */
	private int percentComplete	= -1;
	private List<EncryptionAlgorithm> algorithmList = new ArrayList<EncryptionAlgorithm>();
	
	public OPKeyStore getEncryptionKey()
	{
		return encryptionKey;
	}

	public void setEncryptionKey(OPKeyStore ek)
	{
		encryptionKey = ek;
	}
	
	public void setLinkParams(Map<String, String> linkParams)
	{
		this.linkParams = linkParams;
	}

	public Map<String, String> getLinkParams()
	{
		return linkParams;
	}

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }

    public String getTokenForEncryptionKey() {
        return tokenForEncryptionKey;
    }

    public void setTokenForEncryptionKey(String tokenForEncryptionKey) {
        this.tokenForEncryptionKey = tokenForEncryptionKey;
    }

    public List<EncryptionAlgorithm> getAlgorithmList() {
		return algorithmList;
	}

	public void setAlgorithmList(List<EncryptionAlgorithm> algorithmList) {
		this.algorithmList = algorithmList;
	}
	
	/**
	 * Returns the listed id whose text matches the key's algorithm id, ignoring case, in its
	 * spelling from the list. For example, a key holding "abc" with "ABC" listed returns "ABC". It
	 * returns "-1" when the list is empty or nothing matches.
	 */
	public String getSelectedAlgoId()
	{
		String result = "-1";
		for (EncryptionAlgorithm algo : algorithmList)
		{
			if(algo.getAlgorithmId().equalsIgnoreCase(encryptionKey.getAlgorithmId()))
			{
				result = algo.getAlgorithmId();
				break;
			}
		}
		return result; 
	}

	/**
	 * Every listed id ending with the given value is written to the key in turn, so the last match
	 * in the list wins. For example, "B" matches both "AB" and "B". If nothing matches, the key's
	 * algorithm id stays as it was.
	 */
	public void setSelectedAlgoId(String selectedAlgoId)
	{
		for (EncryptionAlgorithm algo : algorithmList)
		{
			if (algo.getAlgorithmId().endsWith(selectedAlgoId))
			{
				encryptionKey.setAlgorithmId(algo.getAlgorithmId());
			}
		}
	}

    public int getPercentComplete() {
		return percentComplete;
	}

	public void setPercentComplete(int percentComplete) {
		this.percentComplete = percentComplete;
	}

	@Override
	public boolean isEnabled() {
		return encryptionKey.isEnabled();
	}

	public Boolean getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(Boolean isFinished) {
		this.isFinished = isFinished;
	}

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {

		// All checks run, so every blank field is reported at once rather than only the first. A
		// value counts as blank when StringUtil.isGood rejects it.
		ActionErrors errors = new ActionErrors();

        if (!StringUtil.isGood(encryptionKey.getName()))
		{
			this.addRequiredFieldError(errors,
					"com.label.encryption.key.name", request);
		}

		if (!StringUtil.isGood(encryptionKey.getKeyPairAlias()))
		{
			this.addRequiredFieldError(errors,
					"com.label.encryption.key.alias", request);
		}

        if (!StringUtil.isGood(encryptionKey.getLocation()))
        {
            this.addRequiredFieldError(errors,
                    "com.label.encryption.key.location", request);
        }

        if (!StringUtil.isGood(encryptionKey.getPassword()))
        {
            this.addRequiredFieldError(errors,
                    "com.label.encryption.key.passcode", request);
        }

        if (!StringUtil.isGood(this.passcode))
        {
            this.addRequiredFieldError(errors,
                    "com.label.encryption.key.re.passcode", request);
        }

        if (!StringUtil.isGood(encryptionKey.getAlgorithmId()))
        {
            this.addRequiredFieldError(errors,
                    "com.label.encryption.key.algorithm", request);
        }

        return errors;
	}
	
	/**
	 * Builds the field label from the message key. If the lookup throws, the raw key is used.
	 * Colons are stripped, so "Name:" becomes "Name". The error is added under the empty property
	 * name.
	 */
	private void addRequiredFieldError(ActionErrors errors, String fieldKey, HttpServletRequest request)
	{
		String label = "";
		try
		{
			label = I18NClient
					.getApplicationText(fieldKey, request);
		}
		catch (Exception e)
		{
			label = fieldKey;
		}

		label = label.replace(":", "");
		ErrorHandler.addErrorForProperty(errors, "",
				"com.exception.property.required", label);
	}
		
}

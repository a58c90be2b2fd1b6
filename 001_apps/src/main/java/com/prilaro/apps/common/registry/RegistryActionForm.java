/*
 * Struts form bean for the registry entry create and edit pages, holding one entry summary, an
 * array of selected registry ids and a map of link parameters. Struts calls validate, which
 * returns no errors when the submit action is "cancel" and otherwise runs validateName.
 * validateName checks the entry name through RegistryUtil and limits the value to 4000 characters,
 * reporting both checks under the "name" property. clear swaps every field for a fresh empty
 * instance so a reused form starts blank.
 */
package com.prilaro.apps.common.registry;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.aurora.util.ValidationUtil;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Action Form to handle Registry settings creation/edition.
 */
public class RegistryActionForm extends AbstractActionForm {
	/**
	 * setLinkParameters replaces this map outright rather than merging into it.
	 */
	private Map _linkMap = new HashMap();
	/**
	 * Starts as an empty array, so callers can read its length before any selection is bound.
	 */
	private String[] _selectedRegistries = new String[0];
	/**
	 * A default summary lets the page bind to it and lets getRegistryEntrySummary return a
	 * non-null value before a loader sets a real entry.
	 */
	private RegistryEntrySummary _registrySummary = new RegistryEntrySummary();

	public void setRegistryEntrySummary(RegistryEntrySummary registrySummary) {
		_registrySummary = registrySummary;
	}

	public RegistryEntrySummary getRegistryEntrySummary() {
		return _registrySummary;
	}

	/**
	 * @see com.prilaro.apps.common.AbstractActionForm#setLinkParameters(Map)
	 */
	@Override
	public void setLinkParameters(Map params) {
		_linkMap = params;
	}

	/**
	 * @see com.prilaro.apps.common.AbstractActionForm#getLinkParameters()
	 */
	@Override
	public Map getLinkParameters() {
		return _linkMap;
	}

	public String[] getSelectedRegistries() {
		return _selectedRegistries;
	}

	public void setSelectedRegistries(String[] registries) {
		_selectedRegistries = registries;
	}

	@Override
	public void clear() {
		// Fresh instances rather than clearing the existing ones, so any caller still holding the
		// old map or summary is not affected.
		_linkMap = new HashMap();
		_selectedRegistries = new String [0];
		_registrySummary = new RegistryEntrySummary();
	}
	
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {	
		ActionErrors errors = new ActionErrors();
		//If actionContext = cancel, then don't call validate name.
		if ("cancel".equals(getSubmitAction())) {
			// An empty ActionErrors lets Struts go on to the action, so a cancel is never blocked
			// by invalid input.
			return errors;
		}
		
		// server-side validation
		validateName(mapping, request, errors);
		return errors;
	}

	protected void validateName(ActionMapping mapping, HttpServletRequest request, ActionErrors errors) {
		//Validate the name
		if (_registrySummary != null) {
			String name = _registrySummary.getName();
			// The flag is true when the summary has no value, as with the folder entries that
			// RegistryTreeAction creates after nulling the value.
			RegistryUtil.validateName(name, _registrySummary.getValue() == null, errors);
			String registryValue = _registrySummary.getValue();
			// A null value skips the length check. The error arguments carry the character count,
			// the encoded length and the 4000 limit, so the message can show whichever one went
			// over.
			if (registryValue != null && !ValidationUtil.isValidLength(registryValue, 0, REGISTRY_VALUE_MAX_LENGTH, REGISTRY_VALUE_MAX_LENGTH)) {
				Object [] args = new Object[] { 
		            	new Integer(registryValue.length()),
		            	new Integer(ValidationUtil.getEncodedStringLength(registryValue)),
		            	new Integer(REGISTRY_VALUE_MAX_LENGTH)
		        };
				// The value-length error is attached to the name property.
				ErrorHandler.addErrorForProperty(errors, NAME ,"com.validate.registry.invalid.name.value.length", args);

			}
		}
		
	}
	
	private static final String NAME = "name";
	private static final int REGISTRY_VALUE_MAX_LENGTH = 4000;
}

/*
 * Extends the property form with a list of derived-field resources and a map from string keys to
 * maps of link parameters, both readable and replaceable through getters and setters. Clear resets
 * the inherited state first, then gives both fields new empty collections.
 */
package com.prilaro.apps.common.propertyForm;

import com.prilaro.apps.common.ui.view.IDerivedFieldDisplayDataContainer;
import com.prilaro.sdk.repository.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DerivedFieldActionForm
    extends PropertyActionForm implements IDerivedFieldDisplayDataContainer {
	private List<Resource> _derivedFieldResourceList = new ArrayList<Resource>();
	private Map<String, Map<String, String>> _derivedFieldLinkParameters = new HashMap<String, Map<String,String>>();

	public List<Resource> getDerivedFieldResourceList()
	{
		return _derivedFieldResourceList;
	}

	public void setDerivedFieldResourceList(List<Resource> resources)
	{
		_derivedFieldResourceList = resources;
	}

	public Map<String, Map<String, String>> getDerivedFieldLinkParameters() {
		return _derivedFieldLinkParameters;
	}

	public void setDerivedFieldLinkParameters(
			Map<String, Map<String, String>> derivedFieldLinkParameters) {
		this._derivedFieldLinkParameters = derivedFieldLinkParameters;
	}

	public void clear()
	{
		super.clear();

		// New instances are assigned rather than emptied in place, so a list or map earlier
		// returned by a getter or passed to a setter keeps its contents.
		_derivedFieldResourceList = new ArrayList<Resource>();
		_derivedFieldLinkParameters = new HashMap<String, Map<String, String>>();
    }
}

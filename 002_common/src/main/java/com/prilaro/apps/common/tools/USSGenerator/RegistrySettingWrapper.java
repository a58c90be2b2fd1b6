/*
 * Holds a group name, empty by default, and the ordered list of RegistryEntrySummary entries added
 * to it; getRegistrySettings returns the live list.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.ArrayList;
import java.util.List;

public class RegistrySettingWrapper {
	
	private String _name = "";
	private List _registrySettings = new ArrayList();
	
	public RegistrySettingWrapper() {
		super();
	}
	
	public void addRegistrySetting(RegistryEntrySummary registryEntry) {
		 _registrySettings.add(registryEntry);
	}
	public List getRegistrySettings() {
		return _registrySettings;
	}
	public String getName() {
		return _name;
	}
	
	public void setName(String name) {
		_name = name;
	}

}

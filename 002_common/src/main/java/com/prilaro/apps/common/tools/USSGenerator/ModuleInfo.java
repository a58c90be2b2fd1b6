/*
 * Names a module and collects its bundle types.
 */
package com.prilaro.apps.common.tools.USSGenerator;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModuleInfo {

	private String _name = "";
	/**
	 * A LinkedHashSet keeps bundles in insertion order; BundleType does not override equals, so
	 * only re-adding the same instance is ignored.
	 */
	private Set _bundles = new LinkedHashSet();


  public ModuleInfo(String moduleName){
  
  	_name = moduleName;
  }
  public ModuleInfo(){}

	public String getName() {
		
		return _name;
	}

	public void addbundle(BundleType bundleType) {
		
		_bundles.add(bundleType);
	}

	public void setName(String name) {
		
		_name = name;
	}

	public Set getBundles() {
		return _bundles;
	}
	public void setBundles(Set bundles) {
		_bundles = bundles;
	}

}

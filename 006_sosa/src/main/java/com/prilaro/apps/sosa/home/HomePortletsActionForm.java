package com.prilaro.apps.sosa.home;

import com.prilaro.apps.common.AbstractActionForm;

import java.util.Collection;
import java.util.Collections;
import java.util.TreeMap;

/**
 * clear() restores the same defaults as the field initialisers, so the two must be changed
 * together.
 */
public class HomePortletsActionForm extends AbstractActionForm {
	/**
	 * Starts as an immutable empty list, so getPortletDefinitions returns null only if a caller
	 * has set null.
	 */
	private Collection<TreeMap<Short, PortletDefinition>> _portletDefinitions = Collections.emptyList();
    private Boolean myWorkHomePageCanBePersonalized = true;
    private String portletIDs = "";

	/**
	 * Return a Collection of columns, each of which is a TreeMap keyed by Ordinal with a
     * value of PortletDefinition
	 *
	 * @return Collection of columns
	 */
	public Collection<TreeMap<Short, PortletDefinition>> getPortletDefinitions() {
		return _portletDefinitions;
	}

	/**
	 * Cache off the given collection of portlet definitions.
	 *
	 * @param portletDefinitions The collection to cache off the given portlet definitions into.
	 */
	public void setPortletDefinitions( Collection<TreeMap<Short, PortletDefinition>> portletDefinitions ) {
		_portletDefinitions = portletDefinitions;
	}

	/**
	* True if myWorkHomePageCanBePersonalized reg key is set to "true"
	*
	* @param myWorkHomePageCanBePersonalized
	*/

	public void setMyWorkHomePageCanBePersonalized(boolean myWorkHomePageCanBePersonalized) {
		this.myWorkHomePageCanBePersonalized = myWorkHomePageCanBePersonalized;
	}


	public Boolean getMyWorkHomePageCanBePersonalized() {
		return myWorkHomePageCanBePersonalized;
	}

	public String getPortletIDs() {
		return portletIDs;
	}

	public void setPortletIDs(String id) {
		portletIDs = id;
	}
	
	@Override
	public void clear() {
		super.clear();
		myWorkHomePageCanBePersonalized = true;
		_portletDefinitions = Collections.emptyList();
	    portletIDs = "";
	}
	
}

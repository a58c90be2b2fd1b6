package com.prilaro.apps.sosa.home;

import com.prilaro.apps.common.PageActionForm;

import java.util.Collections;
import java.util.List;

/**
 * The form bean for home jsp
 *
 */
public class HomeActionForm extends PageActionForm
{
    public static final String KEY = "HomeActionForm";
    /**
     * Starts as an empty list so getTabDefinitions never returns null before the setter runs.
     * clear() puts back this same default.
     */
    private List<TabDefinition> _tabDefinitions = Collections.emptyList();
    
	/**
	* Returns a list of the tab definitions.
	*/
	public List<TabDefinition> getTabDefinitions()
	{
	    return _tabDefinitions;
	}
	
	/**
	 * Sets the list of tab definitions.
	 */
	public void setTabDefinitions(List<TabDefinition> portletDefinitions)
	{
	    _tabDefinitions = portletDefinitions;
	}

	public void clear() {
		super.clear();
		// Resets to the same empty default as the field initializer, not to null.
		_tabDefinitions = Collections.emptyList();
		
	}
}

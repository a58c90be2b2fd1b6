package com.prilaro.apps.common.ui.view;

import com.prilaro.apps.common.ui.IDisplayDataContainer;
import com.prilaro.sdk.repository.Resource;

import java.util.List;
import java.util.Map;

/**
 * Any container that wraps resource with derived fields, must implement this interface.
 */
public interface IDerivedFieldDisplayDataContainer extends IDisplayDataContainer{
	/***
	 * Return the list of derived field resources.
	 */
	public List<Resource> getDerivedFieldResourceList();
	
	/***
	 * Return the link parameters of the derived fields.
	 */
	public Map<String, Map<String, String>> getDerivedFieldLinkParameters();
}

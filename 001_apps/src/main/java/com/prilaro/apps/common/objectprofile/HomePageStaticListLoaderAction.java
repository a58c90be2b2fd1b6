/*
 * Fills a home-page list form with the home page items that are not yet saved in the registry
 * entry for the home page, so only unsaved items are offered for selection. doLoad clears the
 * previous selection and gets every label/value pair from ObjectProfileUtil. It passes them to
 * excludeExistingItems, which reads the entry's comma-separated value and wraps each remaining
 * pair in its own HomePageActionForm. createActionFormInstance supplies the HomePageListActionForm
 * that doLoad casts its argument to.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

public class HomePageStaticListLoaderAction extends AbstractBodyLoaderAction {

	@Override
	protected void doLoad(AbstractActionForm abstractActionForm, ActionErrors errors, ComponentContext componentContext,
		HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) throws Exception {
		HomePageListActionForm homePageListActionForm = (HomePageListActionForm) abstractActionForm;
		// clear any previous selection
		homePageListActionForm.setSelectedItems(new String[] {});
		// take all home page item values (label and value pairs) and filter out the items
		// already saved in the registry entry for the home page.
		List<LabelValueBean> items = ObjectProfileUtil.getHomePageItemValues(request);
		List<HomePageActionForm> excludeItems = excludeExistingItems(items, request);
		homePageListActionForm.setActionForms(excludeItems);
    }

	/**
	 * Matching uses List.contains, so an item is dropped only when its value equals one of the
	 * split registry tokens exactly. For example, a registry value "a,b" with items valued a, b
	 * and c leaves only c. Input order is kept, and each kept item gets its own new form.
	 */
	private List<HomePageActionForm> excludeExistingItems(List<LabelValueBean> originalValueList, HttpServletRequest request) throws Exception
	{
		String entryPath = ObjectProfileUtil.getHomePageEntryPath(request);
		RegistryEntrySummary registryEntrySummary = RegistryUtil.getRegistryEntrySummary(entryPath, request );
		String registryValue = registryEntrySummary.getValue();
		List<String> excludedList = StringUtil.split(registryValue, ",");
		List<HomePageActionForm> returnList = new ArrayList();
		for (LabelValueBean returnBean : originalValueList)
		{
			
			String value = returnBean.getValue();
			// Items whose value is not among the saved tokens are the only ones wrapped and
			// returned.
			if ( ! excludedList.contains(value) )
            {
            	HomePageActionForm homePageActionForm = new HomePageActionForm();
            	homePageActionForm.setHomePageItem(returnBean);
                returnList.add(homePageActionForm);
            }
		}
		return returnList;
	}
		   
		    
	/**
	 * doLoad casts its form argument to this type, so the two must stay in step or the cast fails.
	 */
	@Override
	protected AbstractActionForm createActionFormInstance()
	{
	     return new HomePageListActionForm();
	}

}

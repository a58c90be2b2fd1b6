package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.BaseAction;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

/**
 * Attaches the chosen home page items to the profile by putting their keys in front of its
 * registry entry.
 */
@SuppressWarnings("deprecation")
public class HomePageListAction extends BaseAction {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.BaseAction#handleAttach(com.prilaro.apps.common
	 * .AbstractActionForm, org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionErrors,
	 * javax.servlet.http.HttpServletRequest)
	 */
	protected ActionForward handleAttach(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception
	{
		HomePageListActionForm homePageListActionForm = (HomePageListActionForm) actionForm;
		String[] selectedItems = homePageListActionForm.getSelectedItems();
		List<HomePageActionForm> items = new ArrayList<HomePageActionForm>();
		int selectedItemsSize = selectedItems.length;
		HomePageActionForm homePageActionForm = null;
		String value;
		// get the label/values based on value
		LabelValueBean labelBeanValue = null;
		// Every selected key must resolve to an item, since a null from getHomePageItem fails at
		// getValue.
		for (int i = 0; i < selectedItemsSize; i++) {
			homePageActionForm = new HomePageActionForm();
			labelBeanValue = ObjectProfileUtil.getHomePageItem(
					selectedItems[i], request);
			value = labelBeanValue.getValue();
			// Stored under the key "myReports", which the list loader skips because reports get
			// their own listing row.
			if (value.equals("My Reports")) {
				labelBeanValue
						.setValue("myReports");
			}

			homePageActionForm.setHomePageItem(labelBeanValue);
			items.add(homePageActionForm);
		}

		String entryPath = ObjectProfileUtil.getHomePageEntryPath(request);
		String entryValue = ObjectProfileUtil.setHomePageEntryValues(items,
				request);

		RegistryEntrySummary profileItemsSummary = RegistryUtil
				.getRegistryEntrySummary(entryPath, request);
		String oldValue = profileItemsSummary.getValue();
		String newValue = StringUtil.isGood(oldValue) ? oldValue : entryValue;
		// New keys go in front of the existing ones. The test is a plain substring check, so when
		// oldValue already contains entryValue, oldValue is saved as it is.
		if (StringUtil.isGood(oldValue) && oldValue.indexOf(entryValue) < 0) {
			newValue = entryValue + ","
					+ oldValue;
		}

		ObjectProfileUtil.saveRegistryEntries(entryPath, newValue, request);

		// update the actionform with the newly added labelvalue beans to the
		// registry key
		homePageListActionForm.setActionForms(items);

		// reset the selected items to empty
		homePageListActionForm.setSelectedItems(new String[0]);

		return mapping.findForward("success");
	}
}

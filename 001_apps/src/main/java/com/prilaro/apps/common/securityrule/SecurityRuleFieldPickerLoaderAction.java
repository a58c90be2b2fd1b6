/*
 * Loads the security rule field picker page. It fills the form with selectable object types and
 * settles which type is selected. It then publishes that type's system and custom fields, plus the
 * widget strings, as filter attributes. It runs after SecurityRuleFieldPickerAction's update,
 * whose changed flag decides whether the earlier form state survives.
 */
package com.prilaro.apps.common.securityrule;

import com.ibm.json.java.JSONArray;
import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.filter.FilterUtil;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeUtil;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetadataCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

public class SecurityRuleFieldPickerLoaderAction extends AbstractBodyLoaderAction {
	
	@Override
	protected void doLoad(AbstractActionForm form, ActionErrors messages,
			ComponentContext componentContext, HttpServletRequest request,
			HttpServletResponse response, ServletContext ctx) throws Exception {

		SecurityRuleFieldPickerActionForm frm = (SecurityRuleFieldPickerActionForm)form;
		List <LabelValueBean> RLSObjectTypes  = new ArrayList<LabelValueBean>();
		
		// Unless a change was just flagged, the form is wiped, so a plain load takes its selection
		// from the request parameter. The flag is reset so that the next load clears again.
		if (frm.getObjectTypeChanged() == false)
			frm.clear();
		frm.setObjectTypeChanged(false);
		List<ContentType> objectTypes = ObjectTypeUtil.getContentTypes(request);
		for (ContentType ot : objectTypes)
		{
			// Leaves out the SOXProject type and every type of category 4, the same filter
			// SecurityRulesListLoaderAction applies.
			if (!"SOXProject".equals(ot.getName()) && ot.getCategoryId() != 4)
			{
				String label = I18NClient.getObjectTypeLabel(ot, false, request);
				// A type named X with singular label Y shows as "X (Y)", while the option value
				// stays the bare name X.
				label = ot.getName() + " ("+label+")";
				LabelValueBean lvb = new LabelValueBean (label, ot.getName());
				RLSObjectTypes.add(lvb);
			}
		}
		frm.setRLSObjectTypes(RLSObjectTypes);

		
		String objectTypeName = frm.getSelectedObjectTypeName();
		// Falls back to the OBJECTTYPE parameter only when StringUtil.isGood rejects the form's
		// current selection.
		if (StringUtil.isGood(objectTypeName) == false)
		{
			objectTypeName = request.getParameter("OBJECTTYPE");
			frm.setSelectedObjectTypeName(objectTypeName);
		}

		// Update the page attributes
		JSONArray jsAry = new JSONArray();
		ContentType objectType = MetadataCache.getContentType (objectTypeName);
		
		// System fields go into the array before the selected type's custom fields, and the
		// serialized "fields" attribute keeps that order.
		FilterUtil.fetchSystemFields(jsAry, false, request);
		FilterUtil.fetchCustomFields(jsAry, objectType, request, true);
		
		Map<String, String> attributes = new HashMap<String, String>();
		PageParameters parameters = PageParameterUtil.get(request);
		
		attributes.putAll(PageParameterUtil.createMap(parameters));
		attributes.put("fields", jsAry.serialize());
		attributes.put("strings", FilterUtil.getSerializedWidgetStrings(request));
		FilterUtil.updateDojoFilterDefAttributes (attributes, request);
		

	}
	
    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new SecurityRuleFieldPickerActionForm();
    }
}

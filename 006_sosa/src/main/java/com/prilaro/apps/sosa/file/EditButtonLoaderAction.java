/*
 * Decides whether the edit button is enabled and adds tree-context parameters to its link. For
 * files and OPX files, setButtonMode uses checkout state when checkout is enabled in configuration
 * and the lock flag when it is not; other resources use the inherited reporting-period rules.
 * addTreeContextParametersToUrl loads the primary resource under the selected reporting-period
 * label and appends its tree link parameters to the URL's query string.
 */
package com.prilaro.apps.sosa.file;

import com.prilaro.apps.common.ButtonLoaderActionForm;
import com.prilaro.apps.common.resource.ResourceClient;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.tree.TreeContextUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.sosa.SOXConfiguration;
import com.prilaro.apps.sosa.SosaClient;
import com.prilaro.apps.sosa.reportingperiod.CheckReportingPeriodButtonLoaderAction;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.common.InvalidArgumentException;
import com.prilaro.sdk.repository.LabelId;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;
import com.prilaro.sdk.repository.ResourceSummary;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class EditButtonLoaderAction extends CheckReportingPeriodButtonLoaderAction {

	protected void setButtonMode(ResourceSummary resourceSummary, ButtonLoaderActionForm buttonForm, HttpServletRequest request) throws Exception {
		
		// A null summary is rejected with an invalid-argument error naming "resource" before any
		// of the checks below run.
		if (resourceSummary == null) {
			List params = new ArrayList();
			params.add("resource");
			throw new InvalidArgumentException(-127, params);		
		}
		
		// if the resource is a file (SOX_File) then checkout is the determining factor
		if (((SOXUtil.isFile(resourceSummary,request) == true) || (SOXUtil.isOPXFile(resourceSummary,request) == true))) { 
		
			boolean isCheckoutEnabled = SOXConfiguration.isFileCheckoutEnabled(request);
			if (isCheckoutEnabled == false) {
				// button is disabled in edit mode if file is locked
				buttonForm.setDisabled(resourceSummary.getIsLocked());
			} else if (resourceSummary.getCheckedOut() == true) {
				// it only makes sense to enable this button if the user has
				// checked this one out
				User user = HttpContext.getUserContext(request).getUser();
				ActorId checkoutByActorId = resourceSummary.getCheckedOutBy();
				ActorId usersActorId = user.getActorId();
				// If the file is checked out but no checkout actor is recorded, the disabled flag
				// is left as it was.
				if (checkoutByActorId != null) {
					if (checkoutByActorId.equals(usersActorId) == true) {
						buttonForm.setDisabled(false);
					} else {
						buttonForm.setDisabled(true);
					}
				}
			} else {
				// item has NOT been checked out, so you can't edit
				buttonForm.setDisabled(true);	
			}
		} else {
			super.setButtonMode(resourceSummary, buttonForm, request);
		}		
	}
	
	public String addTreeContextParametersToUrl(PageParameters parameters, String url, HttpServletRequest request) throws Exception	{

		if (parameters == null) {
			return url;
		}
		// getPrimary() must be non-null here, since both the type name and the object ID come from
		// it.
		String objectTypeName = parameters.getPrimary().getTypeName();
		LabelId masterLabelId = SosaClient.getReportingPeriodSelection(request);
		Resource resource = ResourceClient.getResource(new ResourceId(parameters.getPrimary().getObjectId()), masterLabelId, request);
		if ((objectTypeName == null) || (resource == null)) {
			return url;
		}

		String treeContextString = "";
		Map linkParameterMap = TreeContextUtil.getLinkParameters(resource, objectTypeName, request);
		// Each entry becomes "&key=value" with no URL encoding, so entries a=1 and b=2 give
		// "&a=1&b=2".
		for (Iterator iter = linkParameterMap.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry)iter.next();
			treeContextString += "&" + entry.getKey() + "=" + entry.getValue();
		}
		if (treeContextString.length() == 0) {
			return url;
		}

		// The leading '&' is dropped when it would follow '?': "view.do" and "view.do?" both
		// become "view.do?a=1&b=2", while "view.do?x=9" becomes "view.do?x=9&a=1&b=2".
		if (url.indexOf("?") == -1) {
			url = url + "?" + treeContextString.substring(1);
		} else {
			if ( url.endsWith("?")) {
				url = url + treeContextString.substring(1);
			} else {
				url = url + treeContextString;
			}
		}
		return url;

	}

}

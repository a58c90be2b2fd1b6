/*
 * Fills the activity view selector form for the current page. doLoad sets the forward URL,
 * resolves the profile object type from the page parameters, and turns that type's "activity"
 * category views into select options. It then stores the current view id as the default selection.
 * getViewOptions builds the localized label/value pairs, and createActionFormInstance supplies the
 * form type that doLoad casts to.
 */
package com.prilaro.apps.sosa.activityview;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.html.SelectOptionWrapper;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.i18n.I18NObjectProfileViewString;
import com.prilaro.sdk.i18n.LocaleId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class ActivityViewSelectorLoaderAction extends AbstractBodyLoaderAction {

    @Override
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors, ComponentContext componentContext, HttpServletRequest request,
            HttpServletResponse response, ServletContext servletContext) throws Exception {
        // The cast holds because createActionFormInstance creates this same form type.
        ActivityViewSelectorActionForm activityViewsActionForm = (ActivityViewSelectorActionForm) actionForm;
        PageParameters pageParameters = getParameters(componentContext, request);
        String forwardUrl = assembleForwardUrl(pageParameters, componentContext, request);
        activityViewsActionForm.setForwardUrl(forwardUrl);

        ProfileObjectType relatedProfileObjectType = ActivityViewUtil.getProfileObjectType(pageParameters, request);
        // A missing object type aborts the load with an IllegalStateException whose message
        // includes the user context and page parameters, so only the forward URL has been set on
        // the form by then.
        if (relatedProfileObjectType == null) {
            String errorMessage = new StringBuilder("Invalid ProfileObjectType\n")
                .append(HttpContext.getUserContext(request).toString()).append("\n")
                .append(pageParameters.toString()).toString();
            throw new IllegalStateException(errorMessage);
        }
        // Only views in the "activity" category of the resolved object type become candidates for
        // the drop down.
        List<IProfileView> views = ObjectProfileUtil.getViewsBasedOnCategory(relatedProfileObjectType, "activity", request);
        activityViewsActionForm.setActivityViews(getViewOptions(views, request));

        ProfileViewId currentViewId = ActivityViewUtil.getProfileViewId(pageParameters, request);
        // Stored as the id's string form so it can match an option value, which getViewOptions
        // builds from the same toString.
        activityViewsActionForm.setCurrentViewId(currentViewId.toString());
    }

    protected List<SelectOptionWrapper> getViewOptions(List<IProfileView> views, HttpServletRequest request) throws Exception {
        LocaleId localeId = I18NClient.getCurrentUserLocale(request).getLocaleId();
        List<SelectOptionWrapper> options = new ArrayList<SelectOptionWrapper>();
        // Sorts the passed list in place, so the options follow the natural ordering of
        // IProfileView and the caller's list is reordered too.
        Collections.sort(views);
        for (IProfileView view : views) {
            // Disabled views get no option at all, so they cannot be chosen from the selector.
            if (view.getIsDisabled()) {
                continue;
            }
            String lclTxt = null;
            //  detail views use a label from the message resources.
            if ("Detail".equals(view.getViewTypeName())) {
                lclTxt = RequestUtil.getMessage(request, "com.label.activityview.detailview");
            } else {
                // Non-detail views take their label from the view's localized object string in the
                // current user's locale.
                I18NObjectProfileViewString viewString = (I18NObjectProfileViewString)I18NClient.getObjectString(view.getViewId(), localeId, request);
                lclTxt = viewString.getName();
            }
            // Each option pairs the display text with the view id string that the page submits.
            options.add(new SelectOptionWrapper(lclTxt, view.getViewId().toString()));
        }
        return options;
    }

    @Override
    protected AbstractActionForm createActionFormInstance() {
        return new ActivityViewSelectorActionForm();
    }
}

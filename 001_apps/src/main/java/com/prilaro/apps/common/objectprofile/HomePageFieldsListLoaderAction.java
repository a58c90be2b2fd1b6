/*
 * Fills a HomePageFilterListActionForm for each tile of the field pages, guided by the tile
 * attributes table.type, object.field.type and form.mode. In edit mode, it takes the query id from
 * the request parameter named by currentNode. It then loads the object type from the query
 * definition for standard fields, or from a form kept in the session for report fragment fields.
 * The included table lists the home-page view's fields of the requested kind, and the excluded
 * table lists the rest through ObjectProfileUtil.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.AbstractView;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.common.QueryDefinitionId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class HomePageFieldsListLoaderAction extends AbstractObjectProfileLoaderAction
{
    /**
     * Session key read for report fragment fields, and the form stored there supplies the object
     * type.
     */
    private static final String STANDARD_FIELD_ACTION_FORM = "HomePageFilterListActionForm";

    /**
     * Selections are reset on every load, so no checkbox stays ticked between tiles. The excluded
     * table reads the view name and row forms that the included branch put on the form. It
     * therefore depends on the included tile having loaded into the same form first.
     */
    @Override
    protected void doLoad(AbstractActionForm abstractActionForm,
                          ActionErrors errors,
                          ComponentContext componentContext,
                          HttpServletRequest request,
                          HttpServletResponse response,
                          ServletContext servletContext) throws Exception
    {
        HomePageFilterListActionForm actionForm = (HomePageFilterListActionForm) abstractActionForm;
        actionForm.setSelectedItems(new String[0]);
        String tableType = (String) componentContext.getAttribute("table.type");
        String objectFieldType = (String) componentContext
                .getAttribute("object.field.type");
        String mode = (String)componentContext.getAttribute("form.mode");

        if ("edit".equals(mode))
        {
            // currentNode holds the name of another request parameter that carries the node's
            // value. Without it, loading stops before either table is filled.
            String currentNodeKey = RequestUtil.getValue(request, "currentNode");
            if (!StringUtil.isGood(currentNodeKey))
            {
                return;
            }

            String nodeValue = RequestUtil.getValue(request, currentNodeKey);
            if ("standard.field".equals(objectFieldType))
            {
                QueryDefinitionId queryDefinitionId = StringUtil
                    .stringToQueryDefinitionId(nodeValue);
                ProfileObjectType objectType = ObjectProfileUtil.getProfileObjectType(
                    queryDefinitionId, request);               
                actionForm.setObjectType(objectType);
            }
            else if ("report.fragment.field".equals(objectFieldType))
            {
                HttpSession session = request.getSession();
                HomePageFilterListActionForm standardFieldActionForm = (HomePageFilterListActionForm) session
                    .getAttribute(STANDARD_FIELD_ACTION_FORM);
                actionForm.setObjectType(standardFieldActionForm.getObjectType());
            }
            // The query id is set for both field kinds, and also when object.field.type matches
            // neither.
            actionForm.setQueryId(nodeValue);
        }

        if ("included.field".equals(tableType))
        {
            ProfileObjectType objectType = actionForm.getObjectType();
            // The home-page view is found by the object type's content type id. Its name, id and
            // type id are kept on the form, and handleSave later uses the id.
            AbstractView objectView = (AbstractView) ObjectProfileUtil.getHomePageView(
                    objectType.getContentTypeId(),request);

            List<AbstractObjectProfileActionForm> viewFieldActionForms = populateObjectViewFieldActionForms(
                    objectView, componentContext, objectType, request);

            actionForm.setActionForms(viewFieldActionForms);
            actionForm.setViewTypeName(objectView.getViewTypeName());
            actionForm.setViewId(objectView.getViewId().getId());
            actionForm.setViewTypeId(objectView.getViewTypeId().getId());
        }
        else if ("excluded.field".equals(tableType))
        {
            List invisibleForms = ObjectProfileUtil.populateInvisibleForm(actionForm
                    .getViewTypeName(), actionForm.getActionForms(), actionForm.getObjectType(),
                    request, objectFieldType);
            actionForm.setInvisibleForms(invisibleForms);
        }
    }

    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        return new HomePageFilterListActionForm();
    }

    /**
     * Builds one row form for each field of the view that getUpdatedView returns, keeping only
     * fields of the requested kind. A missing view is logged and thrown as IllegalStateException,
     * and a view with no field list gives an empty list. For example, fields with data types 1, 10
     * and 4 give two standard rows or one report fragment row.
     */
    @Override
    protected List<AbstractObjectProfileActionForm> populateObjectViewFieldActionForms(
                                                                                       AbstractView objectView,
                                                                                       ComponentContext context,
                                                                                       ProfileObjectType objectType,
                                                                                       HttpServletRequest request)
            throws Exception
    {

        List<AbstractObjectProfileActionForm> actionForms = new ArrayList<AbstractObjectProfileActionForm>();

        AbstractView updatedView = getUpdatedView(objectType, objectView);

        if (updatedView == null)
        {
            String message = MessageHelper.construct(
                "com.exception.profile.object.type.view.not.found", request);
            logger.error(message);

            throw new IllegalStateException(message);
        }

        // The updated view is cast to FieldView to reach its ordered field list.
        List<ProfileFieldOrder> objectFields = ((FieldView) updatedView).getFields();
        if (objectFields == null)
        {
            return actionForms;
        }
        MetaDataService metaDataService = HttpContext.getMetadataService(request);

        PropertyType propertyType;
        AbstractObjectProfileActionForm objectFieldForm;
        String objectFieldType = (String) context
                .getAttribute("object.field.type");

        // Standard fields take every data type except 10, report fragment fields only data type 10
        for (ProfileFieldOrder objectField : objectFields)
        {
            propertyType = metaDataService.getPropertyType(objectField.getPropertyTypeId());
            if ("standard.field".equals(objectFieldType)
                    && (propertyType.getDataType() != 10)
                    || "report.fragment.field".equals(objectFieldType)
                    && (propertyType.getDataType() == 10))
            {
                objectFieldForm = createObjectViewFieldActionForm(objectField, objectType,
                                                                  propertyType, false,
                                                                  request);
                actionForms.add(objectFieldForm);
            }
        }

        // Only report fragment rows are sorted by name, and only when there are at least two.
        // Standard rows keep the order of the view.
        if (  "report.fragment.field".equals(objectFieldType) 
           && actionForms.size() > 1) 
        {
            ObjectProfileUtil.sortFieldsByName(actionForms, request);
        }

        return actionForms;
    }
}

package com.prilaro.apps.common.reportingframework.configuration.factsdimensions;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.base.BodyItem;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.datamodel.Hierarchy;
import com.prilaro.sdk.admin.datamodel.HierarchyId;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * This action is used to populate a form for configuring facts and dimension
 * settings for the specified object type and its fields.
 */
public class FactsDimensionsLoaderAction extends AbstractBodyLoaderAction
{
    protected void doLoad(AbstractActionForm actionForm, ActionErrors errors, ComponentContext tileContext,
                          final HttpServletRequest request, HttpServletResponse response, ServletContext context) throws Exception
    {
        // If errors are already stored on the request, loading stops here. The form is left as it
        // came in, and none of the fields below are set.
        ActionErrors previousErrors = fetchErrors(request);
        if (previousErrors.size() > 0)
        {
            return;
        }

        FactsDimensionsActionForm ourForm = (FactsDimensionsActionForm) actionForm;

        String objectTypeId = String.valueOf(PageParameterUtil.getPrimaryTypeId(ourForm.getParameters()));
        ourForm.setObjectTypeId(objectTypeId);

        String objectTypeName = PageParameterUtil.getPrimaryTypeName(ourForm.getParameters());
        ourForm.setObjectTypeName(objectTypeName);

        // The content type is looked up by the name just set on the form. Its localized label also
        // becomes the page title below.
        ContentType objectType = HttpContext.getMetadataService(request).getContentType(ourForm.getObjectTypeName());
        String objectTypeLabel = I18NClient.getObjectTypeLabel(objectType, false, request);
        ourForm.setObjectTypeLabel(objectTypeLabel);

        ourForm.setTitleText(ourForm.getObjectTypeLabel());

        // Fill the date and facts fields
        setFactsAndDimensions(ourForm, request);

        // Body items come only from the tile's "bodyList" attribute.
        List<BodyItem> bodyItems = getBodyItems(ourForm.getParameters(),tileContext, request, context);

        if (bodyItems != null && !bodyItems.isEmpty())
        {
            // Set the body items on the ActionForm.
            ourForm.setBodyItems(bodyItems);
        }
        else
        {
            // An empty body list fails the whole load instead of rendering a page without body
            // items.
            throw new IllegalStateException("Body list is not specified");
        }
    }

    /**
     * Creates a new instance of FactsDimensionsActionForm
     */
    protected AbstractActionForm createActionFormInstance()
    {
        return new FactsDimensionsActionForm();
    }

    /**
     * Gets the body items for the definition names listed in the tiles context
     *
     * @param declaredParameters the declared page parameters that specifies which object the list is viewing
     * @param tileContext   The tiles context holding the list of body definition names
     * @param request       The servlet request
     * @param context       The servlet context
     * @return  A list of body items, never null
     * @throws Exception    There was a problem building the body items
     */
    @SuppressWarnings("unchecked")
    protected List<BodyItem> getBodyItems(PageParameters declaredParameters, ComponentContext tileContext,
                                            HttpServletRequest request, ServletContext context) throws Exception
    {
        List<BodyItem> bodyItems = new ArrayList<BodyItem>();

        // Precondition: the tile must define "bodyList" as a list of strings. One BodyItem is made
        // per name, in list order, and all share the same declared parameters.
        List<String> itemDefinitionNames = (List<String>) tileContext.getAttribute("bodyList");

        for (String itemDefName : itemDefinitionNames)
        {
            BodyItem item = new BodyItem(itemDefName, declaredParameters);
            bodyItems.add(item);
        }
        return bodyItems;
    }


    /**
     * Fill the appropriate facts and dimension fields from the specified meta data
     * and put them into the actionForm.
     *
     * @param ourForm
     * the actionForm for the facts and dimensions page
     * @param request
     * the HttpServletRequest
     * @throws Exception
     * if there is an error retrieving the meta data
     */
    protected void setFactsAndDimensions(FactsDimensionsActionForm ourForm,
                                         HttpServletRequest request) throws Exception
    {

        String objectTypeName = PageParameterUtil.getPrimaryTypeName(ourForm.getParameters());
        ContentTypeId contentTypeId = new ContentTypeId(PageParameterUtil.getPrimaryTypeId(ourForm.getParameters()));

        MetaDataService mdService = HttpContext.getMetadataService(request);
        AdminService admiService = HttpContext.getAdminService(request);

        // When the submitted input is being redisplayed, date associations come from the form.
        // Numeric and enum lists are then not rebuilt, but date fields always are.
        boolean preserveInput = ourForm.getPreserveUserInput();

        // Fill date dimension associations
        Map<PropertyTypeId, List<HierarchyId>> dateDimensionAssociations;
        if (preserveInput)
        {
            dateDimensionAssociations = FactsDimensionsUtil.getDateDimensionAssociationsFromForm(ourForm);
        }
        else
        {
            dateDimensionAssociations = FactsDimensionsUtil.getDateDimensionAssociations(contentTypeId, admiService);
        }

        // Fill the list of available date dimension types
        List<Hierarchy> enabledDateDimensionTypes = FactsDimensionsUtil.getEnabledDateDimensionTypes(admiService);
        // The column count is the number of enabled date dimension types plus one, and never below
        // 2. For example, 0 enabled types gives 2 columns and 3 gives 4.
        ourForm.setDateDimensionTypeColumnCount(Math.max(enabledDateDimensionTypes.size() + 1, 2)); // never less than 2 columns
        ourForm.setDateDimensionTypes(FactsDimensionsUtil.getDateDimensionTypeNames(enabledDateDimensionTypes, request));

        List<FactsDimensionsField> numericPropertyTypes = new ArrayList<FactsDimensionsField>();
        List<FactsDimensionsField> enumPropertyTypes = new ArrayList<FactsDimensionsField>();
        List<FactsDimensionsField> datePropertyTypes = new ArrayList<FactsDimensionsField>();

        ContentType ct = mdService.getContentType(objectTypeName);

        List<BundleType> bundles = new ArrayList<BundleType>();
        bundles.addAll(ct.getBundleTypes());

        // make sure system bundle is added
        BundleType system = mdService.getBundleType("System Fields");
        // Same rule as for the type's own bundles: System Fields is added last and only once.
        if (!bundles.contains(system))
        {
            bundles.add(system);
        }

        // identify and fill all dimension and facts fields for the specified object type
        for (BundleType bt : bundles)
        {
            ArrayList<PropertyType> bundleFields = bt.getPropertyTypes();

            for (PropertyType pt: bundleFields)
            {
                String i18nFieldName;
                String fieldName;

                // skip excluded fields
                if (FactsDimensionsUtil.fieldIsExcluded(pt.getPropertyTypeId(), contentTypeId, request))
                {
                    continue;
                }

                // fill number fields
                int dataType = pt.getDataType();
                // Data types 1, 2 and 5 feed the numeric list, flagged by isFact. Fields from the
                // System Fields bundle are kept out of this list only. Nothing is added while
                // preserving input.
                if (1 == dataType || 2 == dataType || 5 == dataType)
                {
                    if (!preserveInput)
                    {
                        // omit system bundle fields
                        if (!"System Fields".equals(bt.getName()))
                        {
                            i18nFieldName = I18NClient.getFieldString(pt.getPropertyTypeId(), request).getSingularLabel();
                            fieldName = pt.getName();

                            FactsDimensionsField fdField = new FactsDimensionsField(bt.getName(), fieldName, i18nFieldName, pt.getPropertyTypeId().getId(), pt.getIsFact());
                            FactsDimensionsUtil.setTooltipText(fdField, request);
                            numericPropertyTypes.add(fdField);
                        }
                    }
                }
                else if (7 == dataType && !preserveInput)
                {
                    i18nFieldName = I18NClient.getFieldString(pt.getPropertyTypeId(), request).getSingularLabel();
                    fieldName = pt.getName();

                    FactsDimensionsField fdField = new FactsDimensionsField(bt.getName(), fieldName, i18nFieldName, pt.getPropertyTypeId().getId(), pt.getIsDimension());
                    FactsDimensionsUtil.setTooltipText(fdField, request);

                    // Of the dependencies this field controls, only those with behavior 4 that are
                    // not disabled become nested entries. Each entry uses the dependent field's
                    // own bundle name, and its flag comes from the dependency's isDimension.
                    List<Dependency> dependencies = mdService.getDependenciesByController(ct.getContentTypeId(), pt.getPropertyTypeId());

                    List<FactsDimensionsField> dependencyNames = new ArrayList<FactsDimensionsField>();

                    for (Dependency dP : dependencies)
                    {
                        if (4 == dP.getBehavior()
                            && !dP.getIsDisabled())
                        {
                            PropertyTypeId ID = dP.getPropertyTypeId();
                            PropertyType pT = mdService.getPropertyType(ID);
                            BundleType bundleType = mdService.getBundleType(pT.getBundleTypeId());

                            String displayPropertyI18NLabel = I18NClient.getFieldString(ID, request).getSingularLabel();
                            FactsDimensionsField fdField2 = new FactsDimensionsField(bundleType.getName(), pT.getName(), displayPropertyI18NLabel, dP.getPropertyTypeId().getId(), dP.getIsDimension());
                            FactsDimensionsUtil.setTooltipText(fdField2, request);

                            dependencyNames.add(fdField2);
                        }
                    }

                    fdField.setDependencies(dependencyNames);
                    enumPropertyTypes.add(fdField);
                }
                else if (4 == dataType)
                {
                    i18nFieldName = I18NClient.getFieldString(pt.getPropertyTypeId(), request).getSingularLabel();
                    fieldName = pt.getName();

                    FactsDimensionsField fdField = new FactsDimensionsField(bt.getName(), fieldName, i18nFieldName, pt.getPropertyTypeId().getId(), pt.getIsDimension());
                    FactsDimensionsUtil.setTooltipText(fdField, request);

                    // fill date dimensions field list
                    FactsDimensionsUtil.setDateDimensions(fdField, dateDimensionAssociations.get(pt.getPropertyTypeId()), enabledDateDimensionTypes, request);

                    datePropertyTypes.add(fdField);
                }
            }
        }

        // Fill the action form's field lists.
        if (!preserveInput)
        {
            ourForm.setNumericFields(numericPropertyTypes);
            ourForm.setEnumFields((enumPropertyTypes));
        }
        ourForm.setDateFields(datePropertyTypes);
    }
}

/*
 * Builds a label-sorted list of rows for a facts-and-dimensions listing tile, and the tile's
 * "type" attribute picks which kind of list. For "objectType" it walks each field of the primary
 * object type's bundles, plus the system bundle, and keeps only fields that FactsDimensionsUtil
 * reports as having facts or a dimension. For "reportingframework" it lists content types whose
 * type code is 3, each with its facts and dimension flags and a map of link parameters from
 * assembleLinkParameters. Both lists are sorted with a locale-aware label comparison that falls
 * back to plain string order if that comparison throws.
 */
package com.prilaro.apps.common.reportingframework.configuration.factsdimensions;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.fieldgroup.FieldDefinitionActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objecttype.ObjectTypeActionForm;
import com.prilaro.apps.common.state.PageParameter;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.state.PageParameters;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NPropertyTypeString;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeSummary;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 *
 * Load all object types and fields that have facts or dimensions into actionForm.
 *
 * The Action exposes methods to generate url parameters for links to the facts and dimensions configuration page.
 */
public class FactsDimensionsListLoaderAction extends AbstractBodyLoaderAction
{

    /**
     * Compared against the tile's "type" attribute, and also passed as the submit action when
     * building each object type's link parameters.
     */
    private final String REPORTING_FRAMEWORK = "reportingframework";

    @Override
    protected void doLoad(AbstractActionForm form, ActionErrors errors, ComponentContext tileContext,
                          final HttpServletRequest request, HttpServletResponse response, ServletContext context) throws Exception
    {
        // The cast succeeds because createActionFormInstance supplies this form class; any other
        // form type would throw ClassCastException here.
        FactsDimensionsListActionForm ourForm = (FactsDimensionsListActionForm) form;

        MetaDataService mdService = HttpContext.getMetadataService(request);
        AdminService admiService = HttpContext.getAdminService(request);

        // The string literal comes first, so a missing "type" attribute falls through to the
        // empty-list branch instead of throwing.
        if ("objectType".equals(tileContext.getAttribute("type")))
        {
            List<FieldDefinitionActionForm> fieldDefinitionActionForms = new ArrayList();

            // The primary type comes from the page parameters, so the field list always describes
            // the object type the page was opened for.
            ContentTypeId primaryId = new ContentTypeId(PageParameterUtil.getPrimaryTypeId(ourForm.getParameters()));
            ContentType primaryContentType = mdService.getContentType(primaryId);
            List<BundleType> bundles = new ArrayList<BundleType>();

            bundles.addAll(primaryContentType.getBundleTypes());

            // make sure system bundle is added
            BundleType system = mdService.getBundleType("System Fields");
            // This depends on BundleType equality and stops system fields from being scanned twice
            // when the type already includes that bundle.
            if (!bundles.contains(system))
            {
                bundles.add(system);
            }

            String label;
            PropertyType propertyType;
            FieldDefinitionActionForm actionForm;
            boolean fieldHasFacts;
            boolean fieldHasDimension;

            for (BundleType bt : bundles)
            {
                ArrayList<PropertyType> bundleFields = bt.getPropertyTypes();

                for (PropertyType pt: bundleFields)
                {
                    fieldHasFacts = FactsDimensionsUtil.fieldHasFacts(pt, request);
                    // The dimension check takes the primary type id as well as the field, so the
                    // same field can be flagged differently under different object types.
                    fieldHasDimension = FactsDimensionsUtil.fieldHasDimension(primaryId, pt, mdService, admiService, request);

                    // A field is listed if either flag is true, and both flags are stored so the
                    // view can show each one on its own.
                    if (fieldHasFacts || fieldHasDimension) {
                        actionForm = new FieldDefinitionActionForm(pt);

                        actionForm.setHasDimensions(fieldHasDimension);
                        actionForm.setHasFacts(fieldHasFacts);

                        // @TODO handle label and i18n label in a consistent manner throughout app.
                        // Check prop def exists first before getting label
                        I18NPropertyTypeString propTypeString = I18NClient.getFieldString(pt.getPropertyTypeId(),request);

                        // When no localized field string exists, the raw field name is used as the
                        // label, so every row still gets a sortable label.
                        if (propTypeString != null)
                        {
                            label = propTypeString.getSingularLabel();
                            actionForm.setLabel(label);
                        }
                        else
                        {
                            label = pt.getName();
                            actionForm.setLabel(label);
                        }
                        fieldDefinitionActionForms.add(actionForm);
                    }
                }
            }

            // sort the list of fields
            FieldDefinitionActionForm[] fieldsFormArray = fieldDefinitionActionForms.toArray(new FieldDefinitionActionForm[0]);
            // The list is sorted as an array and then wrapped with Arrays.asList, so the list
            // handed to the form has a fixed size.
            Arrays.sort(fieldsFormArray, new Comparator<FieldDefinitionActionForm>()
            {
                public int compare(FieldDefinitionActionForm dimension1, FieldDefinitionActionForm dimension2)
                {
                    try
                    {
                        return I18NClient.compare(dimension1.getLabel(), dimension2.getLabel(), false, request);
                    }
                    catch (Exception e)
                    {
                        // The fallback compares with ordinal, case-sensitive order, so "Zebra"
                        // sorts before "apple" if the locale-aware comparison fails.
                        return dimension1.getLabel().compareTo(dimension2.getLabel());
                    }
                }
            });

            // convert back to list
            ourForm.setActionForms(Arrays.asList(fieldsFormArray));
        }
        else if (REPORTING_FRAMEWORK.equals(tileContext.getAttribute("type")))
        {
            List<ObjectTypeActionForm> objectTypeActionForms = new ArrayList();

            // get all object type
            List<ContentTypeSummary> contentTypes = mdService.getContentTypeList();
            ObjectTypeActionForm otActionForm;
            boolean objectTypeHasFacts;
            boolean objectTypeHasDimensions;

            for (ContentTypeSummary ct: contentTypes)
            {
                // Each summary is resolved to a full ContentType with one metadata call per type,
                // because the type code check and the flag utilities work on ContentType.
                ContentType contentType = mdService.getContentType(ct.getContentTypeId());
                // Only content types whose getType() returns 3 become rows, and every other type
                // is skipped.
                if (3 == contentType.getType())
                {
                    objectTypeHasFacts = FactsDimensionsUtil.objectTypeHasFacts(contentType, request);
                    objectTypeHasDimensions = FactsDimensionsUtil.objectTypeHasDimensions(contentType, mdService, admiService, request);

                    otActionForm = new ObjectTypeActionForm(contentType);
                    // The singular localized label is used both for display and as the sort key
                    // below.
                    otActionForm.setSingularLabel(I18NClient.getObjectTypeLabel(contentType, false, request));

                    otActionForm.setHasDimensions(objectTypeHasDimensions);
                    otActionForm.setHasFacts(objectTypeHasFacts);

                    // generate parameters to display facts and dimensions configuration form
                    otActionForm.setLinkParameters(assembleLinkParameters(contentType.getName(), REPORTING_FRAMEWORK, request));

                    objectTypeActionForms.add(otActionForm);
                }
            }

            // sort the list of object types
            ObjectTypeActionForm[] ots = objectTypeActionForms.toArray(new ObjectTypeActionForm[0]);
            Arrays.sort(ots, new Comparator<ObjectTypeActionForm>()
            {
                public int compare(ObjectTypeActionForm ot1, ObjectTypeActionForm ot2)
                {
                    try
                    {
                        return I18NClient.compare(ot1.getSingularLabel(), ot2.getSingularLabel(), false, request);
                    }
                    catch (Exception e)
                    {
                        return ot1.getSingularLabel().compareTo(ot2.getSingularLabel());
                    }
                }
            });

            // convert back to list
            ourForm.setActionForms(Arrays.asList(ots));
        }
        else
        {
            // Any other "type" value still sets a list, so the view gets an empty list rather than
            // none.
            ourForm.setActionForms(new ArrayList());
        }
    }


    /**
     * This supplies the form class that doLoad casts to.
     */
    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        return new FactsDimensionsListActionForm();
    }

    /** Generate default set of link parameters to be used by action form links */
    public static Map<String, String> assembleLinkParameters(String objectTypeName, String submitAction, HttpServletRequest request) throws OpenpagesException
    {
        // Submit and source contexts are the same parameter object, so the link both returns to
        // and acts on this object type.
        PageParameter contextSubmit = PageParameterUtil.assembleParameter(objectTypeName, request);
        PageParameter contextSource = contextSubmit;

        // The map from PageParameterUtil holds the encoded page parameters, and the entries below
        // are added to it.
        Map<String, String> linkParams = PageParameterUtil.createMap(new PageParameters(contextSubmit, contextSource));
        // The "link" value is written for every call, whatever submitAction was passed in.
        linkParams.put("submitAction", "link");

        // Add token to form
        String token = (String) request.getSession().getAttribute("org.apache.struts.action.TOKEN");

        // The Struts transaction token is copied from the session only when StringUtil.isGood
        // accepts it. Otherwise the map has no token entry.
        if (StringUtil.isGood(token))
        {
            linkParams.put("org.apache.struts.taglib.html.TOKEN", token);
        }
        return linkParams;
    }

}

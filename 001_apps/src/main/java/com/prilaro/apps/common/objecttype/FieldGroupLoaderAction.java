/*
 * Builds the list of field-group bundle types that can still be added to the context content type.
 * It takes every bundle type the metadata service returns, drops those already on the content
 * type, and drops templates. It then wraps the rest as summary forms with the inherited
 * createFieldGroupActionForms and binds them to a FieldGroupListActionForm.
 */
package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

public class FieldGroupLoaderAction extends FieldGroupListLoaderAction {

	@Override
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		FieldGroupListActionForm fieldGroupListActionForm = (FieldGroupListActionForm) abstractActionForm;

        // Get all the non-template bundle types not yet associated to this Container Type
        ContentType contentType = PageParameterUtil.getContextObjectType( request );
        // These are the bundle types already attached to the content type; removeAll below strips
        // them from the full list by list equality.
        ArrayList bundleTypeList = contentType.getBundleTypes();
        MetaDataService service = HttpContext.getMetadataService(request);
        List bundleTypes = service.getBundleTypeList();
        bundleTypes.removeAll(bundleTypeList);
        // A ListIterator is used so templates can be removed while walking the list, which a plain
        // for-each loop would not allow.
        ListIterator iter = bundleTypes.listIterator();
        while (iter.hasNext()) {
            BundleType bundle = (BundleType) iter.next();
            if (bundle.getIsTemplate()) {
                iter.remove();
            }
        }

        // When every bundle type is already attached or is a template, nothing is bound and the
        // form's summary list keeps whatever it held before.
        if( bundleTypes != null && bundleTypes.size() != 0 ) {
	        // Convert the bundles into action elements.
	        List actionForms = createFieldGroupActionForms( bundleTypes, componentContext, request,
	            servletContext );
	
	        // bind our collection of ContentTypeSummary ActionForms
	        fieldGroupListActionForm.setObjectSummaryActionForms( actionForms );
        }
	}

	@Override
	public AbstractActionForm createActionFormInstance() {
		// Keeps the same form type as the parent, so FieldGroupListActionForm casts stay valid for
		// this page.
		return new FieldGroupListActionForm();
	}

}

package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;

import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Lists the file types not yet attached to the context object type, so the user can pick ones to
 * add.
 */
public class FileTypeLoaderAction extends FileTypeListLoaderAction {

	protected void doLoad(final AbstractActionForm form, final ActionErrors errors, final ComponentContext context,
			final HttpServletRequest request, final HttpServletResponse response, final ServletContext servlet) throws Exception {

		// cast the form to the file type list form
		final FileTypeListActionForm otlForm = (FileTypeListActionForm) form;

		// get all file types from the metadata service
		MetaDataService mds = HttpContext.getMetadataService(request);
		// The list is narrowed in place by removeAll below.
		List fileTypes = mds.getFileTypeList();

		// This takes the object type from the request context, not from the primary type id that
		// the parent class uses.
		ContentType ot = PageParameterUtil.getContextObjectType(request);
		// removeAll matches entries by FileTypeSummary.equals, so only equal summaries are
		// dropped.
		List fileTypesList = ot.getFileTypes();

		// keep only the file types the object type does not already have
		fileTypes.removeAll(fileTypesList);

		// get the file type actionForms
		List ofs = createFileTypeActionForms(fileTypes, context, request, servlet);

		// set the action forms on the loader action form
		otlForm.setObjectSummaryActionForms(ofs);
	}
}

package com.prilaro.apps.common.objecttype;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.FileTypeSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Loads the file types attached to the primary object type named in the page parameters and
 * exposes them as a sorted list of action forms.
 */
public class FileTypeListLoaderAction extends AbstractBodyLoaderAction {

	protected void doLoad(final AbstractActionForm form, final ActionErrors errors, final ComponentContext context,
			final HttpServletRequest request, final HttpServletResponse response, final ServletContext servlet) throws Exception {

		// cast the form to the file type list form
		final FileTypeListActionForm otlForm = (FileTypeListActionForm) form;

		// get the primary type id from the page parameters
		ContentType ot = ObjectTypeUtil.getContentType(request,
				new ContentTypeId(PageParameterUtil.getPrimaryTypeId(otlForm.getParameters())));

		// get the file type actionForms
		List<FileTypeSummary> fileTypes = ot.getFileTypes();
		// The helper sorts fileTypes in place, so the object type's own list is reordered as well.
		List<FileTypeActionForm> ofs = createFileTypeActionForms(fileTypes, context, request, servlet);

		// set the action forms on the loader action form
		otlForm.setObjectSummaryActionForms(ofs);
	}

	protected List<FileTypeActionForm> createFileTypeActionForms(List<FileTypeSummary> fileTypes, ComponentContext context,
			final HttpServletRequest request, ServletContext servlet) {

		List<FileTypeActionForm> retList = new ArrayList<FileTypeActionForm>();
		// A null input gives an empty list, so callers never get null back.
		if (fileTypes == null)
			return retList;

		// sort the file types by extension
		Collections.sort(fileTypes, new Comparator<FileTypeSummary>() {
			// The fallback is chosen separately for each comparison, so one sort can mix the i18n
			// order and the plain order.
			public int compare(FileTypeSummary fts1, FileTypeSummary fts2) {

				// compare based on i18n values if available
				try {
					// The plain fallback compares by UTF-16 code unit and is case-sensitive, for
					// example "PDF" sorts before "doc".
					return I18NClient.compare(fts1.getFileExtension(), fts2.getFileExtension(), false, request);
				} catch (Exception e) {

					// fall back to a plain string comparison
					return fts1.getFileExtension().compareTo(fts2.getFileExtension());
				}
			}
		});

		// Forms are added in sorted order, one per summary, so the result has the same size as the
		// input.
		for (int i = 0, iu = fileTypes.size(); i < iu; ++i) {
			FileTypeSummary fts = fileTypes.get(i);
			FileTypeActionForm of = new FileTypeActionForm(fts);
			retList.add(of);
		}

		return retList;
	}

	/**
	 * doLoad casts its form to this type, so subclasses that reuse doLoad must keep returning a
	 * FileTypeListActionForm.
	 */
	public AbstractActionForm createActionFormInstance() {
		return new FileTypeListActionForm();
	}
}

/*
 * Holds the state of the object views list page: the object type being shown, the ObjectViewForm
 * rows and a separate list of invisible rows, on top of the selection and submit action kept by
 * the base form. validate skips back and cancel. It checks the submitted order values for
 * updateOrder and stops detail or list views from being deleted.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.GenericValidator;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ObjectViewsListActionForm extends AbstractObjectProfileActionForm {

	public static String KEY = "ObjectViewsListActionForm";

	private ProfileObjectType _objectType = null;

	private List _objectSummaryForms = new ArrayList();

	private List _invisibleForms = new ArrayList();

	public void setObjectType(ProfileObjectType objectType) {
		_objectType = objectType;
	}

	public List getObjectSummaryForms() {
		return _objectSummaryForms;
	}

	public void setObjectSummaryForms(List objectViewForms) {
		_objectSummaryForms = objectViewForms;
	}

	public ProfileObjectType getObjectType() {
		return _objectType;
	}

	public List getInvisibleForms() {
		return _invisibleForms;
	}

	public void setInvisibleForms(List invisibleForms) {
		_invisibleForms = invisibleForms;
	}

	@Override
	public void clear() {
		// Resets the base form first, then replaces the object type and both lists with new empty
		// instances.
		super.clear();
		_objectType = new ProfileObjectType();
		_objectSummaryForms = new ArrayList();
		_invisibleForms = new ArrayList();
	}

	@Override
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {

		ActionErrors errors = new ActionErrors();

		ArrayList elementsList = new ArrayList();

		if ("back".equals(getSubmitAction())
				|| "cancel".equals(getSubmitAction())) {
			return errors;
		}

		String submitAction = getSubmitAction();

		// Each row i is checked against the request parameter objectHidden{i}, the same names that
		// handleUpdateOrder reads. Blank values are ignored, and each non-integer or repeated
		// value adds an error.
		if ("updateOrder".equalsIgnoreCase(submitAction)
				&& _objectSummaryForms != null && _objectSummaryForms.size() > 0) {

			int listSize = _objectSummaryForms.size();

			String objectOrder = "";
			for (int i = 0; i < listSize; i++) {
				objectOrder = RequestUtil.getValue(request,
						"objectHidden" + i);
				if (StringUtil.isGood(objectOrder)) {
					boolean objectOrderValidationStatus = GenericValidator
							.isInt(objectOrder);
					if (!objectOrderValidationStatus) {
						ErrorHandler
								.addErrorForProperty(errors,
										"objectOrder",
										"com.exception.invalid.object.order");
					} else {
						// Duplicates are compared as strings, so "3" and "3" clash, but "3" and
						// "03" do not.
						if (!elementsList.contains(objectOrder)) {
							elementsList.add(objectOrder);
						} else {
							ErrorHandler
									.addErrorForProperty(
											errors,
											"objectOrder",
											"com.exception.duplicate.object.order");
						}
					}
				}
			}
		}

		// For delete, each selected id is parsed as a long and matched against the row object ids.
		// A match named "detail" or "list", in any case, blocks the delete.
		if (submitAction.equalsIgnoreCase("delete")) {
			String[] selectedItems = getSelectedItems();
			int listSize = selectedItems.length;
			int formsSize = _objectSummaryForms.size();

			ObjectViewForm viewForm = null;
			String viewName = "";
			if (listSize > 0) {
				for (int i = 0; i < listSize; i++) {
					for (int j = 0; j < formsSize; j++) {
			            viewForm = (ObjectViewForm) _objectSummaryForms.get(j);
						viewName = viewForm.getName();

						if (viewForm.getObjectId() == Long
								.parseLong(selectedItems[i])) {
							if ((viewName.equalsIgnoreCase("detail") || viewName
									.equalsIgnoreCase("list"))) {
								// The size check keeps this to one message, even when several
								// protected views are selected.
								if (errors.size() < 1)
									ErrorHandler
											.addErrorForProperty(
													errors,
													"viewTypeName",
													"com.profile.type.view.cannot.exclude");
								// Clearing the selection does not stop the outer loop, because it
								// still iterates over the local copy of the selected array; the
								// break only ends the scan of rows for the current id.
								setSelectedItems(new String[] {});
								break;
							}
						}
					}
				}

				return errors;
			}

		}
		return errors;
	}

}

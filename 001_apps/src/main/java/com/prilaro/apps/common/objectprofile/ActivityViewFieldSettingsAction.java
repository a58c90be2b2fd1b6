/*
 * Drives the field-settings step of the activity view editor: choosing which rows of an object
 * type are selected, adding, relinking and removing section rows, and moving the wizard step
 * forward or back. Each handler works on the ActivityViewDetailActionForm kept across requests.
 * The update, add and order handlers find the target object type by path, change its rows, then
 * let the helper bean renumber them through updateOrder or updateOrderListing. The form's listing
 * flag decides whether the regular selected state or the listing-selected state is read and
 * changed.
 */
package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.util.ErrorHandler;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.i18n.LocaleId;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ActivityViewFieldSettingsAction extends
		ActivityViewAction {
	public static final String SECTION_NAME = "sectionName";

	/**
	 * Brings the object type's rows in line with the ids posted from the form. Rows already
	 * enabled are counted first, so newly ticked rows are ordered after them: with 3 rows
	 * selected, two newly ticked rows get orders 4 and 5. Unticked rows get -1 until the helper
	 * bean renumbers.
	 */
	@Override
	protected ActionForward handleUpdate(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {

		ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;

		String[] selectedItems = new String[0];
		if (!detailActionForm.isListing()) {
			selectedItems = detailActionForm.getSelectedItems();
		} else {
			selectedItems = detailActionForm.getSelectedListingItems();
		}

		List<Long> selectedIds = new ArrayList<Long>();

		for (String item : selectedItems) {
			// A blank or non-numeric posted item makes new Long throw NumberFormatException before
			// any row is changed.
			selectedIds.add(new Long(item));
		}
		ActivityViewObjectType actObjectType = detailActionForm
				.findActivityViewObject(detailActionForm.getParentObjectIdPath());
		List<ActivityViewRowType> actViewRows = actObjectType
				.getFieldAndSectionRows();

		List<ActivityViewRowType> actViewRowsForListing = actObjectType
				.getFieldRows();
		// This count is taken before any change and includes section and disabled rows, which the
		// loops below skip.
		int numEnabled = 0;
		if (!detailActionForm.isListing()) {
			for (ActivityViewRowType actViewRow : actViewRows) {
				if (actViewRow.isSelected()) {
					numEnabled++;
				}
			}
		} else {
			for (ActivityViewRowType actViewRow : actViewRowsForListing) {
				if (actViewRow.isListingSelected()) {
					numEnabled++;
				}
			}
		}

		if (!detailActionForm.isListing()) {
			for (ActivityViewRowType actViewRow : actViewRows) {

				// Section and disabled rows keep their state whatever was posted.
				if (actViewRow.isSectionType() || actViewRow.isDisabled()) {
					continue;
				}

				// selected row will become unselected
				if (actViewRow.isSelected()
						&& !selectedIds.contains(actViewRow.getId())) {
					actViewRow.setSelected(false);
					// An order of -1 takes the row out of the ordering until updateOrder
					// renumbers.
					actViewRow.setObjectOrder(-1);

				}

				// unselected row will become selected
				if (!actViewRow.isSelected()
						&& selectedIds.contains(actViewRow.getId())) {
					actViewRow.setSelected(true);
					numEnabled++;
					actViewRow.setObjectOrder(numEnabled);
				}

			}
		} else {
			for (ActivityViewRowType actViewRow : actViewRowsForListing) {

				// In listing mode the row named Name is also skipped, so its listing selection
				// never changes here.
				if (actViewRow.isSectionType()
						|| "Name".equals(actViewRow.getName())
						|| actViewRow.isDisabled()) {
					continue;
				}

				// selected row will become unselected
				if (actViewRow.isListingSelected()
						&& !selectedIds.contains(actViewRow.getId())) {
					actViewRow.setListingSelected(false);
					actViewRow.setObjectOrder(-1);

				}

				// unselected row will become selected
				if (!actViewRow.isListingSelected()
						&& selectedIds.contains(actViewRow.getId())) {
					actViewRow.setListingSelected(true);
					numEnabled++;
					actViewRow.setObjectOrder(numEnabled);
				}

			}
		}

		// Renumbering runs after all flags change, so gaps and -1 orders left by the loops are
		// resolved in one pass.
		if (!detailActionForm.isListing()) {
			detailActionForm.getHelperBean().updateOrder(detailActionForm,
					actObjectType);
		} else {
			detailActionForm.getHelperBean().updateOrderListing(detailActionForm,
					actObjectType);
		}

		return mapping.findForward("success");

	}

	/**
	 * Adds a new section row to the object type at getParentObjectIdPath, after name validation
	 * and a duplicate check. On any validation or duplicate error the form is returned unchanged
	 * with errors filled in.
	 */
	@Override
	protected ActionForward handleAdd(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {

		ActionForward af = mapping.findForward("success");
		ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;

		/* Validates the Section Name */
		detailActionForm.validateSectionName(mapping, request, errors);

		if (!errors.isEmpty()) {
			return af;
		}

		ActivityViewObjectType actViewObjType = detailActionForm
				.findActivityViewObject(detailActionForm.getParentObjectIdPath());

		/* Check the section name exist or not */
		List<ActivityViewRowType> activityViewRows = detailActionForm
				.getAcivityViewRows();

		// Duplicates are checked by exact name among section rows with the same parent node path,
		// so a name may repeat under another object type; a match reports error -2018 with the
		// name as its argument.
		for (ActivityViewRowType row : activityViewRows) {
			if (row.isSectionType()
					&& row.getParentNodePath().equals(
							actViewObjType.getNodePath())
					&& row.getName().equals(detailActionForm.getSectionName())) {
				String args[] = new String[1];
				args[0] = detailActionForm.getSectionName();
				ErrorHandler.handleError(-2018, errors, false, args, request);
				return af;
			}
		}

		List<ActivityViewRowType> actViewRows = actViewObjType
				.getFieldAndSectionRows();

		ActivityViewRowType selectedRow = null;

		// Holds the order of the last row of this object type seen before the selected row; it
		// stays 1 when no such row is met.
		int lastOrder = 1;

		for (ActivityViewRowType row : actViewRows) {
			if (actViewObjType.getNodePath().equals(row.getParentNodePath())) {
				lastOrder = row.getObjectOrder();
			}

			// The scan stops at the row whose id equals the selected row id; with no match
			// selectedRow stays null.
			if (row.getId() == detailActionForm.getSelectedRowId()) {
				selectedRow = row;
				break;
			}
		}

		ActivityViewRowType row = new ActivityViewRowType(
				actViewObjType.getNodePath());
		row.setProfileObjectTypeId(actViewObjType.getProfileObjectTypeId());
		// The id -1 is given to every section row added here.
		row.setId(-1L);
		row.setName(detailActionForm.getSectionName());
		// Zero means no row profile id; handleLink sets a nonzero value to carry over the id of
		// the row being relinked.
		if(detailActionForm.getRowProfileId()!=0L){
			row.setRowProfileId(detailActionForm.getRowProfileId());
		}
		row.setSelected(true);
		// row type 1 marks a section row
		row.setRowType(ActivityViewRowType.SECTION_TYPE);

		row.setNameI18NLabels(detailActionForm.getSectionNameI18NLabels());
		
		String sectionLabelName =getSectionLabel(detailActionForm.getSectionNameI18NLabels(),detailActionForm.getSectionName(),request);
		row.setLabel(sectionLabelName);
		
		// Reset the I18N section name labels after adding to the rows
		detailActionForm.resetSectionNameI18NLabels(request);
		
		// With no display fields the section goes after lastOrder; otherwise it takes the selected
		// row's order, or 1 if none matched, and updateOrder settles any clash.
		if (actViewObjType.getDisplayFields().isEmpty()) {
			row.setObjectOrder(lastOrder + 1);
		} else {
			// if selectedRow is not found then simply add it in beginning
			if (selectedRow != null) {
				row.setObjectOrder(selectedRow.getObjectOrder());
			} else {
				row.setObjectOrder(1);
			}
		}

		actViewRows.add(row);

		detailActionForm.getHelperBean().updateOrder(detailActionForm,
				actViewObjType);
		return af;
	}
	
	/**
	 * Picks the label whose locale equals the current user's locale. When no label matches, or the
	 * match fails StringUtil.isGood, the plain section name is returned: labels for two other
	 * locales give back sectionName.
	 */
	private String getSectionLabel(List<I18NTranslationDialogString> labels,String sectionName,HttpServletRequest request) throws Exception{
		LocaleId localeId = I18NClient.getCurrentUserLocale(request).getLocaleId();
		String sectionLabel="";
		for(I18NTranslationDialogString I18NSectionString : labels){
			if(localeId.equals(I18NSectionString.getLocaleId())){
				sectionLabel = I18NSectionString.getNameLabel();
				break;
			}
		}
		if(!StringUtil.isGood(sectionLabel)){
			sectionLabel = sectionName;
		}
		return sectionLabel;
	}

	@Override
	protected ActionForward handleUpdateOrder(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {

		ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;
		// The objectType request parameter holds the object type path; if it fails
		// StringUtil.isGood nothing is reordered and success is still forwarded.
		String objectTypePath = RequestUtil.getValue(request,
				"objectType");
		if (StringUtil.isGood(objectTypePath)) {
			ActivityViewObjectType actViewObjType = detailActionForm
					.findActivityViewObject(objectTypePath);
			detailActionForm.setObjectTypeName(objectTypePath);
			ActivityViewHelperBean bean = detailActionForm.getHelperBean();
			if (!detailActionForm.isListing()) {
				// Checkbox properties for every object type are refreshed before this one is
				// reordered.
				bean.updatedCheckBoxPropertiesForAllObjectTypes(
						detailActionForm, request);
				bean.updateOrder(detailActionForm, actViewObjType);

			} else {
				bean.updateOrderListing(detailActionForm, actViewObjType);
			}

		}

		return mapping.findForward("success");

	}

	/**
	 * Re-creates the section row at the posted index: its name, labels and row profile id are
	 * copied to the form, the old row is unselected by the private delete, and handleAdd builds a
	 * new row from those values. The row profile id is set back to 0 so later adds don't reuse it.
	 */
	@Override
	protected ActionForward handleLink(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {

		ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;

		// Integer.valueOf throws NumberFormatException if the row parameter is missing or not
		// numeric.
		int rowIndex = Integer.valueOf(RequestUtil.getValue(request,
				"row"));

		List<ActivityViewRowType> actViewNewRows = detailActionForm
				.getAcivityViewRows();

		ActivityViewRowType row = actViewNewRows.get(rowIndex);

		detailActionForm.setSectionName(row.getName());
		detailActionForm.setSectionNameI18NLabels(row.getNameI18NLabels());
		detailActionForm.setRowProfileId(row.getRowProfileId());
		handleDelete(detailActionForm, rowIndex);
		ActionForward af = handleAdd(actionForm, mapping, errors, request);
		detailActionForm.setRowProfileId(0L);
		return af;

	}

	@Override
	protected ActionForward handleDelete(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception {

		ActivityViewDetailActionForm detailActionForm = (ActivityViewDetailActionForm) actionForm;

		// The selected row id is used by the private delete as a position in the rows list.
		long rowid = detailActionForm.getSelectedRowId();

		handleDelete(detailActionForm, rowid);

		return mapping.findForward("success");
	}

	/**
	 * Rows are not removed: the section row whose position in getAcivityViewRows equals rowid is
	 * marked unselected, then updateOrder runs for each object type whose node path equals that
	 * row's parent node path. A rowid pointing at a field row changes nothing.
	 */
	private void handleDelete(ActivityViewDetailActionForm detailActionForm,
			long rowid) throws Exception {

		List<ActivityViewRowType> actViewNewRows = detailActionForm
				.getAcivityViewRows();

		for (ActivityViewRowType row : actViewNewRows) {
			if (row.isSectionType()) {
				if (actViewNewRows.indexOf(row) == rowid) {
					row.setSelected(false);
					for (ActivityViewObjectType actViewObjType : detailActionForm
							.getObjectTypes()) {
						if (actViewObjType.getNodePath().equals(
								row.getParentNodePath())) {

							detailActionForm.getHelperBean().updateOrder(
									detailActionForm, actViewObjType);
						}
					}
				}
			}
		}

	}
	
	@Override
	protected ActionForward handleNext(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception  {
		ActivityViewDetailActionForm detailForm = (ActivityViewDetailActionForm)actionForm;
		// gotoStep must hold an integer; the loader action sets it to 1, so the first next gives
		// 2.
		int currentStep = Integer.parseInt(detailForm.getGotoStep());

		currentStep++;

		detailForm.setGotoStep(Integer.toString(currentStep));

		if(!detailForm.isListing()){
			// In non-listing mode checkbox properties for all object types are refreshed before
			// leaving the step.
			detailForm.getHelperBean().updatedCheckBoxPropertiesForAllObjectTypes(detailForm, request);
		}
		return mapping.findForward("next");
	}
	
	@Override
	protected ActionForward handleBack(AbstractActionForm actionForm,
			ActionMapping mapping, ActionErrors errors,
			HttpServletRequest request) throws Exception  {
		ActivityViewDetailActionForm detailForm = (ActivityViewDetailActionForm)actionForm;
		int currentStep = Integer.parseInt(detailForm.getGotoStep());
		
		// No lower bound is kept, so going back from step 1 gives 0.
		currentStep--;
		
		detailForm.setGotoStep(Integer.toString(currentStep));
		if(!detailForm.isListing()){
			detailForm.getHelperBean().updatedCheckBoxPropertiesForAllObjectTypes(detailForm, request);
		}
		return mapping.findForward("back");
	}

}

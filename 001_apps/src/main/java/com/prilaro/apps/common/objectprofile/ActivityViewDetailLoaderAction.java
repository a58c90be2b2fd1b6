package com.prilaro.apps.common.objectprofile;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.i18n.I18NTranslationDialogString;
import com.prilaro.apps.common.tree.node.ProfileObjectViewNode;
import com.prilaro.sdk.admin.objectprofile.FieldView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Tiles body loader that fills an ActivityViewDetailActionForm for the activity view editor. The
 * form keeps its state across requests, so the full load runs only once per form.
 */
public class ActivityViewDetailLoaderAction extends AbstractBodyLoaderAction {
	protected AbstractActionForm createActionFormInstance() {
		return new ActivityViewDetailActionForm();
	}

	/**
	 * The view-initialized flag is set on every call, even when the early return follows.
	 * Initialized is set only at the very end, so if any step throws, the next load starts over.
	 */
	protected void doLoad(AbstractActionForm abstractActionForm,
			ActionErrors errors, ComponentContext componentContext,
			HttpServletRequest request, HttpServletResponse response,
			ServletContext servletContext) throws Exception {
		ActivityViewDetailActionForm detailForm = (ActivityViewDetailActionForm) abstractActionForm;
		// the loading below runs only once per form
		detailForm.setViewInitialized(true);
		if (detailForm.isInitialized()) {
			return;
		}
		
		if(detailForm.isDetailView()){
			detailForm.getHelperBean().updatedSectionProperty(detailForm);
			detailForm.getHelperBean().populateNonSectionFields(detailForm, detailForm.getObjectTypes());
		}
		
		if (detailForm.getHelperBean() == null) {
			ActivityViewHelperBean helperBean = new ActivityViewHelperBean(
					request);
			detailForm.setHelperBean(helperBean);
		}
		// Need to reset section name i18n labels to ensure
		// they are always initialized                  
		detailForm.resetSectionNameI18NLabels(request);

		// get profileId from Request scope and set it
		detailForm.setObjectProfileId(ObjectProfileUtil
				.getObjectProfileId(request));

		// The tile must supply "mode". A null value fails at the comparison below, and any value
		// other than "edit" (in any case) loads the object types for a new view.
		String mode = (String) componentContext
				.getAttribute("mode");

		// set mode to root form
		detailForm.setMode(mode);

		// get helperBean ref
		ActivityViewHelperBean helperBean = detailForm.getHelperBean();
		if (mode.equalsIgnoreCase("edit")) {
			ProfileObjectViewNode treeNode = ObjectProfileUtil
					.getProfileObjectViewNode(request);
			FieldView rootFieldView = (FieldView) treeNode.getObject().clone();
			// Detail is checked apart from the chain below. A type name matching none of the four
			// leaves the form's previous view type in place.
			if (rootFieldView.getViewTypeName().equals(
					"Detail")) {
				detailForm.setDetailView(true);
				detailForm.setViewType("Detail");
				helperBean.updatedSectionProperty(detailForm);
			}
			boolean isGridView = rootFieldView.getViewTypeName().equals(
					"Grid");
			if (isGridView) {
				detailForm.setViewType("Grid");
				detailForm.setGuidance(rootFieldView.getGuidance());
			} else if (rootFieldView.getViewTypeName().equals(
					"MOE Top")) {
				detailForm.setViewType("MOE Top");
			}else if (rootFieldView.getViewTypeName().equals(
					"Creation")) {
				detailForm.setViewType("Creation");
				detailForm.setViewSelector(rootFieldView.getIsViewSelector());
			}
			detailForm.setName(rootFieldView.getName());
			detailForm.setDescription(rootFieldView.getDescription());
				
			/* populate object types starting from the root.
			 * When Creation View is being edited- only direct Children are
			 * considered and not the entire hierarchy
			 */
			
			if("Creation".equals(rootFieldView.getViewTypeName())){
				detailForm.setObjectTypes(helperBean
						.populateDirectChildObjectTypesFromRoot(request,
								!detailForm.isDetailView()));
			}else{
				detailForm.setObjectTypes(helperBean.populateObjectTypesFromRoot(request,
						!detailForm.isDetailView()));
			}
			
			// root objecttype is at index 0
			ActivityViewObjectType rootObjectType = detailForm
					.getObjectTypes().get(0);
			// set root field view data
			rootObjectType.setFieldView(rootFieldView);

			/*
			 * populate children and all fields and sections data with already
			 * existing data
			 */
			if (!detailForm.isDetailView()) {
				// set enabled on form if root field view is marked
				// enabled
				boolean isEnabled = !rootFieldView.getIsDisabled();
				detailForm.setEnabled(isEnabled);
				// Grid views get one map that covers both name and guidance. Other views get only
				// the "name" key.
				Map<String, List<I18NTranslationDialogString>> translationMap = new HashMap<String, List<I18NTranslationDialogString>>();
				if ("Grid".equals(detailForm.getViewType())) {
					translationMap = I18NClient
							.getTranslationDialogStringsForGriveView(
									detailForm.getName(),
									detailForm.getGuidance(),
									rootFieldView.getViewId(), request);
				} else {
					List<I18NTranslationDialogString> translations = I18NClient
							.getTranslationDialogStrings(detailForm.getName(),
									rootFieldView.getViewId(), request);
					translationMap.put("name", translations);
				}
				detailForm.setTranslations(translationMap);
				// now populate children with FV data - levels continue till there
				helperBean.populateChildObjectTypesWithFVData(rootObjectType,
						"ChildHier", request);

				// Listing (ChildList) data is loaded only for views that are neither Grid nor
				// Creation. The same rule applies per object type in the loop below.
				if (!"Grid"
						.equals(detailForm.getViewType())
						&& !"Creation".equals(detailForm.getViewType())) {
					helperBean.populateChildObjectTypesWithFVData(rootObjectType,
							"ChildList", request);
				}
			}

			// Flattens the tree depth-first with the root first. This list replaces the object
			// types set above.
			List<ActivityViewObjectType> allObjTypes = new ArrayList<ActivityViewObjectType>();
			allObjTypes.add(rootObjectType);

			// Add all children underneath rootObjectType - levels will continue
			// until end
			addAllChildren(allObjTypes, rootObjectType);
			detailForm.setObjectTypes(allObjTypes);
			/*
			 * populate available fields and sections for all the object types.
			 * it will populate available fields and available sections for all
			 * the object types
			 */
			helperBean.populateAvailableFields(detailForm.getObjectTypes(),
					false, detailForm.isDetailView(), isGridView, request);

			/*
			 * now time to populate selected(i.e. existing except root OT)
			 * fields and child objecttypes with existing data
			 */
			for (ActivityViewObjectType actViewObjType : allObjTypes) {

				// Unselected object types keep only the available fields loaded above.
				if (!actViewObjType.isSelected()) {
					continue;
				}
				helperBean.populateFieldsAndSectionsWithFVData(actViewObjType,
						detailForm, request);

				if (!"Grid"
						.equals(detailForm.getViewType())
						&& !"Creation".equals(detailForm.getViewType())) {
					helperBean.populateFieldsWithFVDataForListingObjectTypes(
							actViewObjType, detailForm, request);
				}

			}

		} else {

			/*
			 * populate only the objecttypes and leave all other init processing
			 * for later
			 */
			if("Creation".equals(detailForm.getViewType())){
				// Without an existing view, the object types are loaded with true. The edit path
				// passes !isDetailView instead.
				detailForm.setObjectTypes(helperBean.populateDirectChildObjectTypesFromRoot(request, true));
			}else{
			detailForm.setObjectTypes(helperBean.populateObjectTypesFromRoot(
					request, true));
			}
			boolean isGridView = "Grid"
					.equals(detailForm.getViewType());
			/*
			 * populate available fields for all the existing object types
			 */
			helperBean.populateAvailableFields(detailForm.getObjectTypes(),
					true, detailForm.isDetailView(), isGridView, request);
			if (!detailForm.isListing()) {
				detailForm.resetAcivityViewRows();
			} else {
				detailForm.resetListingRows();
			}

		}
		String formMode = (String) componentContext
				.getAttribute("form.mode");

		// In view form mode, the associated object types are set from the full object type list.
		if ("view".equals(formMode)) {
			detailForm
					.setAssociatedObjectTypes(detailForm.getObjectTypes());
		}
		
		// All Fields received and Sections displayed should be in sync for Detail Views
		if(detailForm.isDetailView()){
			helperBean.populateNonSectionFields(detailForm, detailForm.getObjectTypes());
		}

		// The wizard always restarts at step 1 after a load. handleNext and handleBack parse this
		// value as an integer.
		detailForm.setGotoStep("1");
		detailForm.setInitialized(true);
	}

	/**
	 * Inserts each node's children right after it, then recurses, giving pre-order. Example: root
	 * R with children A and B, where A has child A1: [R] becomes [R, A, B], then [R, A, A1, B].
	 * The position comes from indexOf, so the first equal entry wins. Leaf children are skipped
	 * because they would add nothing.
	 */
	private void addAllChildren(List<ActivityViewObjectType> allObjectTypes,
			ActivityViewObjectType objectType) {

		allObjectTypes.addAll(allObjectTypes.indexOf(objectType) + 1,
				objectType.getChildObjectTypes());

		for (ActivityViewObjectType chObjType : objectType
				.getChildObjectTypes()) {
			if (!chObjType.getChildObjectTypes().isEmpty()) {
				addAllChildren(allObjectTypes, chObjType);
			}
		}
	}

}

package com.prilaro.apps.sosa;

import com.prilaro.apps.common.actionForm.PopupListElementActionForm;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.resource.IObjectListRow;
import com.prilaro.apps.common.tree.TreeContext;
import com.prilaro.apps.common.tree.TreeNodeActionForm;
import com.prilaro.apps.common.util.BundlePropertyUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.apps.sosa.util.SOXUtil;
import com.prilaro.sdk.admin.objectprofile.FieldView;
import com.prilaro.sdk.admin.objectprofile.IProfileObjectField;
import com.prilaro.sdk.admin.objectprofile.IProfileView;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldId;
import com.prilaro.sdk.admin.objectprofile.ProfileFieldOrder;
import com.prilaro.sdk.admin.objectprofile.ProfileObjectType;
import com.prilaro.sdk.admin.objectprofile.ProfileViewId;
import com.prilaro.sdk.admin.objectprofile.PropertyTypeField;
import com.prilaro.sdk.admin.registry.Registry;
import com.prilaro.sdk.repository.RepositoryService;
import com.prilaro.sdk.repository.Resource;
import com.prilaro.sdk.repository.ResourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * Builds the action forms for the folder tree.
 *
 *
 */
public class ObjectFolderTreeLoaderAction extends ObjectFolderLoaderAction
{
	/**
	 * Creates the action form for the indicated resource
	 */
	protected TreeNodeActionForm createTreeNodeActionForm(
		Resource resource,
		ProfileObjectType profileObjectType,
		String objectProfileViewType,
		int levelIndex,
		int indentInterval,
		List ancestorNodes,
		TreeContext treeContext,
		ActionErrors errors,
		ComponentContext componentContext,
		HttpServletRequest request,
		ServletContext servletContext
		)
		 throws Exception
	{

		// The object type name is read once here and reused for the relative path, the root folder
		// lookup and the OPX check below.
		String objectTypeName = getObjectTypeName(componentContext, servletContext, request);

		//
		// Call super to build the action form such that it can be used as a subfolder action form.
		//

		TreeNodeActionForm actionForm =
			super.createTreeNodeActionForm(
				resource,
				profileObjectType,
				"Folder",
				levelIndex,
				indentInterval,
				treeContext.getNodes(),
				treeContext,
				errors,
				componentContext,
				request,
				servletContext);


		//
		// The top-level node is not shown as a link.
		//
		
		if (levelIndex == 0)
		{
			// Only the level-0 node is made non-linking; deeper nodes keep whatever the superclass
			// set.
			actionForm.setLinkName(false);	
		}

		//
		// Set the relative path; for automated testing also the full path of folders.
		//
		
		String relativePath = SOXUtil.getRelativePath(objectTypeName, resource, request);
		// The parent path is set on every node before the root handling, because the root branch
		// also reuses relativePath as its display name.
		actionForm.setParentPath(relativePath); 
		
		// The registry flag defaults to false, so full paths are only added when it is explicitly
		// switched on. For example, a folder with relative path "A/B" gets full path "folder:A/B".
		if(Registry.getBooleanValue("/OpenPages/Applications/Common/Configuration/Automated Testing", false)){
			if(resource.getIsFolder()){
				// Set the full path for the folder.
				actionForm.setFullPath(new StringBuilder(
					"folder:")
                    .append(relativePath).toString());
			}
		}

		//
		// Handle root folder and system folder.
		//

		RepositoryService repositoryService = HttpContext.getRepositoryService(request);
		ResourceId folderId = resource.getResourceId();

		// The branches are exclusive and the root is tested first, so the root folder never takes
		// the system-folder branch. The root is not treated as root when the object type is an OPX
		// file.
		if (SosaClient.getRootFolderResourceId(objectTypeName, request).equals(resource.getResourceId()) && !SOXUtil.isOPXFile(objectTypeName, request))
		{
			// The root is labelled with its relative path, is always expanded, and cannot be
			// collapsed, deleted, renamed or moved.
			actionForm.setName(relativePath);
			actionForm.setCollapsed(false);
			actionForm.setCanCollapse(false);
			actionForm.setCanDeleteAction(false);
			actionForm.setCanRenameAction(false);
			actionForm.setCanMoveAction(false);
		}else if (SosaClient.getReportingPeriodSelection(request) == null && resource.getIsFolder() && repositoryService.isSystemGeneratedFolder(folderId)){
			//Prevent user from performing delete, rename, move action against the system gen folders
			actionForm.setCanDeleteAction(false);
			actionForm.setCanRenameAction(false);
			actionForm.setCanMoveAction(false);
		}

		else if(!resource.getIsFolder() && !SOXUtil.isFile(resource, request)&& !SOXUtil.isOPXFile(resource, request)){
			// Only entries that are neither folders, files nor OPX files lose their extension. The
			// popup flag is set only if addElementToRowActionForm has already put report fragments
			// in the popup list.
			actionForm.setName(StringUtil.removeExtension(resource.getName()));
			if (actionForm.getPopupList().size() > 0)
			{
				actionForm.setHasPopupList(true);
			};
		}

		return actionForm;

	} // createTreeNodeActionForm

	/**
	 * Override to determine if the element should be added as a popup list or normal field list element.
	 */
	protected void addElementToRowActionForm(
		IObjectListRow	rowActionForm,
		RowElementActionForm rowElementActionForm,
		PropertyTypeField propertyTypeField,
      HttpServletRequest request
		)
		throws Exception
	{
		// Null elements are ignored and added to neither list.
		if (rowElementActionForm == null) return;


		// Data type 10 is a report fragment.
		if (BundlePropertyUtil.getPropertyDataType(propertyTypeField, request) == 10)
		{
			// A report-fragment element that is not a PopupListElementActionForm goes into neither
			// list and is dropped.
			if (rowElementActionForm instanceof PopupListElementActionForm)
			{
				rowActionForm.addToPopupList((PopupListElementActionForm)rowElementActionForm);
			}
		}
		else
      {
			// Every non-fragment element becomes a normal column cell.
			rowActionForm.addToFieldList(rowElementActionForm);
      }
	}

   /**
	 * Builds the column headings; report fragments share a single heading.
	 */
	protected List<String> createColumnHeadings(
		ProfileObjectType profileObjectType,
		ProfileViewId profileViewId,
		ComponentContext context,
		ServletContext servletContext,
		HttpServletRequest request)
   throws Exception
   {
		List<String> headingList = new ArrayList<String>();

		boolean hasReportFragments = false;

		// The view is cast to FieldView below, so any other view implementation throws
		// ClassCastException.
		IProfileView iProfileView = profileObjectType.getView(profileViewId);

		//assume that only folder view has field order; not the best thing but it works.
		FieldView fieldView = (FieldView)iProfileView;
		List<ProfileFieldOrder> orderedFields = fieldView.getFields();
		Iterator iterator = orderedFields.iterator();

		while (iterator.hasNext())
		{
			ProfileFieldOrder profileFieldOrder = (ProfileFieldOrder)iterator.next();
			ProfileFieldId fieldId = profileFieldOrder.getFieldId();
			// Fields that are not PropertyTypeField add no heading at all.
			IProfileObjectField field = profileObjectType.getField(fieldId);
			if (field instanceof PropertyTypeField)
			{
				PropertyTypeField propertyTypeField = (PropertyTypeField) field;

				String heading = createColumnHeading(propertyTypeField, request);

				// Data type 10 is a report fragment.
				if (BundlePropertyUtil.getPropertyDataType(propertyTypeField, request) == 10)
				{
					// Fragments get no column each; a single combined heading is appended after
					// the loop.
					hasReportFragments = true;
				}
				else
				{
					//do not add the "Name" field to the folder view headings
					if (fieldView.getViewTypeName().equals("Folder") && "Name".equals(field.getName()))
					{
						// The Name field is skipped only when the view type is "Folder"; other
						// views keep it.
						continue;
					}
					// Null headings are skipped, so headingList can be shorter than the field
					// count.
					if( heading!= null)
					{
						headingList.add(heading);
					}

				}
			}
		}

		if (hasReportFragments)
		{
			// This heading is added once, last, however many fragments exist. It matches the
			// single popup cell that setRowElements appends at the end of each row.
			headingList.add(RequestUtil.getMessage(request, "com.column.heading.reports"));
		}

		return headingList;

 } // createColumnHeadings



	protected void setRowElements(IObjectListRow rowActionForm,
      Resource resource,
      ProfileObjectType profileObjectType,
      ProfileViewId profileViewId,
      ComponentContext context,
      ServletContext servletContext,
      HttpServletRequest request)
	throws Exception
	{
		// The superclass fills the field and popup lists through addElementToRowActionForm, so the
		// popup list can only be inspected after this call.
		super.setRowElements(rowActionForm, resource, profileObjectType, profileViewId, context, servletContext, request);

		//
		// Check for popup list (report fragments).
		//

		if (rowActionForm.getPopupList().size() > 0)
		{
			//
			// Form tag on the cell, need one to pass the resourceId
			//
			PopupListElementActionForm popupCell = new PopupListElementActionForm(resource.getObjectId().toString(),"Popup List", "");

			//
			// Remove anything that we don't want to see.
			//

			List<PopupListElementActionForm> popupList = rowActionForm.getPopupList();
			// Removal goes through the iterator so the list can be changed while it is being
			// walked.
			Iterator<PopupListElementActionForm> it = popupList.iterator();

			while (it.hasNext())
			{
				PopupListElementActionForm form = it.next();
				if (form.getIsFLSHidden())
				{
					// Entries flagged getIsFLSHidden are dropped from the row's popup list itself,
					// not from a separate list.
					it.remove();
				}
			}

			//
			// Finally check to see if anything is in the popup list
			//

			if (popupList.size() > 0)
			{
				//
				// Sort according to name.
				//

				Collections.sort(popupList, new Comparator<RowElementActionForm>()
				{
					// This is a locale-aware comparison through I18NClient; any exception falls
					// back to a case-insensitive String comparison.
					public int compare(RowElementActionForm form1, RowElementActionForm form2)
					{
						try
						{
							return I18NClient.compare(form1.getNameLabel(),
								form2.getNameLabel(),
								false,
								request		);
						}
						catch (Exception e)
						{
							return form1.getNameLabel().compareToIgnoreCase(form2.getNameLabel());
						}
					}
	            });
				
				// The cell holds the filtered, name-sorted list.
				popupCell.setActionForms(popupList);
				popupCell.setIsPopupList(true);
			}
			else
			{
				//
				// Every entry in the popup list is hidden; show the cell as confidential.
				//

				String labelConfidential = I18NClient.getApplicationText("com.acl.confidential", request);
				// When every fragment was hidden, the cell shows the confidential label and is
				// itself marked hidden.
				popupCell.setValue(labelConfidential);
				popupCell.setIsFLSHidden(true);
			}

			// Exactly one popup cell is appended per row, after the regular fields, so it lines up
			// with the reports heading added last.
			rowActionForm.addToFieldList(popupCell);

		} // if
		
		

	} // setRowElements


} // ObjectFolderTreeLoaderAction

/*
 * Loads the body of a copy-controllers page. In "create" mode it fetches the current dependency
 * and collects the property ids of its controllers. It then builds one FieldDependencyActionForm
 * row for each field in each field group that is not one of those controllers. Each row gets the
 * field id, name, group tooltip and icon. createDependencyActionForms also builds a
 * "behavior:fieldId," string from each field's existing dependencies and stores it on the list
 * form. In any other mode the list is set empty, and in both cases the load is marked successful.
 */
package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

public class FieldDependencyCopyControllersLoaderAction extends AbstractBodyLoaderAction {

	@Override
	protected void doLoad(
			AbstractActionForm abstractActionForm,
			ActionErrors errors,
			ComponentContext componentContext,
			HttpServletRequest request,
			HttpServletResponse response,
			ServletContext servletContext) throws Exception
	{

		String mode = getActionFormMode(componentContext, request);

		FieldDependencyListActionForm form = (FieldDependencyListActionForm)abstractActionForm;
		// Earlier selections are dropped on every load.
		form.setSelectedItems(new String[0]);
		List<FieldDependencyActionForm> actionForms = new ArrayList<FieldDependencyActionForm>();
		form.setMode(mode);

		if ("create".equals(mode))
		{
			DependencyId dependencyId = DependencyUtil.getDependencyId(request);
			ContentType contentType = PageParameterUtil.getContextObjectType(request);
			// Each map key is a field group name; each LabelValueBean value is a property id in
			// string form, which is parsed below.
			Map<String,List<LabelValueBean>> propertiesMap = DependencyUtil.getFieldsAssociatedToObject(contentType,null,false,request);

			//get Dependency property
			MetaDataService service = HttpContext.getMetadataService(request);
			Dependency dependency = service.getDependency(dependencyId);
			//get controllers of Dependency property
			List<Controller> controllerList = dependency.getControllers();
			// contains below compares through PropertyTypeId.equals, so a field is excluded only
			// when its parsed id equals a controller's id.
			List<PropertyTypeId> controllerProperties = new ArrayList<PropertyTypeId>();
			for(Controller controller : controllerList) {
				controllerProperties.add(controller.getPropertyTypeId());
			}

			service.getDependencies(contentType.getContentTypeId());
			//Process FieldGroupBundle by Bundle. Each bundle has list of fieldGroups
			Iterator itr = propertiesMap.entrySet().iterator();
			while(itr.hasNext()) {
				Map.Entry<String, List> entry =(Map.Entry<String, List>)itr.next();
				String bundleName = entry.getKey();
				List<LabelValueBean> propertiesList = (List<LabelValueBean>)entry.getValue();

				// Get Only dependent properties for controller properties selection.
				List<PropertyTypeId> dependentProperties = new ArrayList<PropertyTypeId>();
				for(LabelValueBean propertyObject : propertiesList) {
					// Each listed field is turned back into a PropertyTypeId so it can be compared
					// with the controller ids.
					PropertyTypeId propertyTypeId = StringUtil.stringToPropertyTypeId(propertyObject.getValue());
					if(!controllerProperties.contains(propertyTypeId))
						dependentProperties.add(propertyTypeId);
				}
				// Rows are built per field group and then added to a single list in map iteration
				// order.
				List<FieldDependencyActionForm> bundleActionForms = createDependencyActionForms(form, bundleName, dependentProperties, request);
				actionForms.addAll(bundleActionForms);
			}// end of while loop
		}
		// Outside "create" mode this is the empty list made above.
		form.setActionForms(actionForms);

		abstractActionForm.setLoadStatusSuccess();
	}

	/**
	 * Builds one row per property, in list order, labelled with the given group name. ids starts
	 * empty in each call and is stored on the list form only when it ends up non-empty.
	 */
	protected List<FieldDependencyActionForm> createDependencyActionForms(FieldDependencyListActionForm fieldDependencyListActionForm, String fieldGroupName, List<PropertyTypeId> propertyList, HttpServletRequest request) throws Exception {
		List<FieldDependencyActionForm> actionForms = new ArrayList<FieldDependencyActionForm>();
		ContentType contentType = PageParameterUtil.getContextObjectType(request);
		List<Dependency> dependencies = null;
		MetaDataService service = HttpContext.getMetadataService(request);
		String ids = "";
		for(PropertyTypeId propertyTypeId : propertyList) {
			FieldDependencyActionForm form = new FieldDependencyActionForm();
			//set dependent field Id and name
			form.setDependentFieldId(StringUtil.objectIdToString(propertyTypeId));
			form.setFieldGroupName(fieldGroupName);
			form.setDependentField(service.getPropertyType(propertyTypeId).getName());
			// The tooltip is the "com.label.fieldGroup.tooltip" message formatted with the group
			// name.
			String dependentFieldToolTip = RequestUtil.getMessage(request, "com.label.fieldGroup.tooltip", fieldGroupName);
			form.setDependentFieldToolTip(dependentFieldToolTip);
			//collect the behaviors of the dependencies where this field is dependent
			dependencies = service.getDependencies(contentType.getContentTypeId(), propertyTypeId);
			if(dependencies!= null && !dependencies.isEmpty())
			{
				// For example, a field "42" with dependencies of behaviors 8 and 16 adds
				// "8:42,16:42," to ids.
				ids = setFieldIds(ids, form, dependencies);
			}

			//Set Icons
			List<String> icons = new ArrayList<String>();
			// Every row gets the same field icon.
			icons.add("/images/icon-field.gif");
			form.setIcons(icons);
			//add this to field list
			actionForms.add(form);
		}
		if(StringUtil.isGood(ids))
			fieldDependencyListActionForm.setFieldIds(ids);
		return actionForms;
	}

	// Appends "behavior:fieldId," for each behavior 8, 12 and 16 found in the list
	private String setFieldIds(String ids, FieldDependencyActionForm form, List<Dependency> dependencyList) {
		// Dependencies with other behaviors add nothing. Two dependencies with the same listed
		// behavior add the same pair twice.
		for(Dependency dependencyObject : dependencyList) {

			if(dependencyObject.getBehavior() == 8)
				ids =ids + "8:" + form.getDependentFieldId()+",";

			if(dependencyObject.getBehavior() == 12)
				ids = ids+ "12:" + form.getDependentFieldId()+",";

			if(dependencyObject.getBehavior() == 16)
				ids =  ids+ "16:" + form.getDependentFieldId() + ",";
		}
		return ids;
	}

	@Override
	public AbstractActionForm createActionFormInstance()
	{
		// The loader's form is a FieldDependencyListActionForm, and doLoad casts to that type.
		return new FieldDependencyListActionForm();
	}

}

package com.prilaro.apps.common.objecttype.dependency;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.AbstractBodyLoaderAction;
import com.prilaro.apps.common.actionForm.RowElementActionForm;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.resource.ResourceRowActionForm;
import com.prilaro.apps.common.state.PageParameterUtil;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.EnumValId;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.dependency.Controller;
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.Dependency;
import com.prilaro.sdk.metadata.dependency.DependencyAssociation;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;
import org.apache.struts.util.LabelValueBean;

/**
 * This class is responsible for showing Dependent Picklist Mapping Page of 
 * Dependent/Required Fields functionality. 
 */
public class DependentPicklistMappingLoaderAction extends AbstractBodyLoaderAction
{

    /**
     * Contains the implementation of the member specific Body
     * requirements.
     *
     * @param abstractActionForm   The Action Formd.
     * @param errors A list of errors entries.
     * @param context The tile component context.
     * @param request The http request object.
     * @param response The http response object.
     * @param application The servlet context.
     * @throws Exception if this method fails
     */
    @Override
    protected void doLoad( AbstractActionForm abstractActionForm,
                           ActionErrors errors,
                           ComponentContext context,
                           HttpServletRequest request,
                           HttpServletResponse response,
                           ServletContext application )
        throws Exception
    {

        MetaDataService service = HttpContext.getMetadataService( request );
        PicklistActionForm actionForm = (PicklistActionForm) abstractActionForm;

        // get the dependent and controlling picklist property type ids
        PicklistMappingActionForm picklistMappingActionForm = actionForm.getPicklistMappingActionForm();

        // The same mode is set on both forms, so the save step reads the mode the page was loaded
        // in.
        String mode = getActionFormMode( context, request );

        actionForm.setMode( mode );
        picklistMappingActionForm.setMode( mode );

        // set the ids for edit
        if( "edit".equals( mode ) )
        {
            // In edit mode only the controller whose id matches is loaded. If none matches, the
            // controlling field and mapping ids keep their current form values.
            ControllerId controllerId = DependencyUtil.getControllerId(request);
            // get the dependency object 
            Dependency dependency = service.getDependency(controllerId);

            PropertyTypeId dependentFieldId = dependency.getPropertyTypeId();

            // save the full dependency
            actionForm.setDependency( dependency );

            // get the dependent field
            actionForm.setDependentField( StringUtil.objectIdToString(dependentFieldId) );

            // get all the controllers 
            List<Controller> controllers = dependency.getControllers();

            for( Controller controller : controllers )
            {
                // if current controller value id does not match controller value 
                // id in the controller object then continue
                if( controller.getControllerId().getId() != controllerId.getId() )
                {
                    continue;
                }

                PropertyTypeId controllerFieldId = controller.getPropertyTypeId();

                // set the controller field id
                actionForm.setControllingField( StringUtil.objectIdToString( controllerFieldId ) );

                List<DependencyAssociation> associations = controller.getAssociations();

                // Each pair is written as "dependent:controller" followed by a comma, for example
                // "3:1,4:1,". The save step drops the final character, so the trailing comma must
                // stay.
                String picklistMappingIds = "";

                for( DependencyAssociation association : associations )
                {
                    // get the controller and dependent picklist ids
                    picklistMappingIds += getMappingId( association.getControllerValueId(), association.getDependentValueId() ).concat( "," );
                }

                // set the ids
                picklistMappingActionForm.setIds( picklistMappingIds );

                // we don't need to examine other controllers so break from loop
                break;
            }
        }

        // In create mode these ids come from the form as validated by DependentPicklistAction.
        PropertyTypeId controllingFieldId = StringUtil.stringToPropertyTypeId(actionForm.getControllingField());
        PropertyType controllingField = service.getPropertyType( controllingFieldId );
        picklistMappingActionForm.setControllingField( controllingField.getName() );

        PropertyTypeId dependentFieldId = StringUtil.stringToPropertyTypeId(actionForm.getDependentField());
        PropertyType dependentField = service.getPropertyType( dependentFieldId );
        picklistMappingActionForm.setDependentField( dependentField.getName() );

        // get the owner object type
        ContentType objectType = PageParameterUtil.getContextObjectType( actionForm.getParameters(), request );

        // Each field's group name fills the shared tooltip message for that field.
        String dependentFieldGroupName = DependencyUtil.getFieldGroup( objectType, dependentFieldId, request );
        String controllingFieldGroupName = DependencyUtil.getFieldGroup( objectType, controllingFieldId, request );

        Object[] dependentPicklistArgs = new Object[] { dependentFieldGroupName };
        String dependentPicklistInfo = RequestUtil.getMessage( request, "com.label.fieldGroup.tooltip", dependentPicklistArgs );

        Object[] controllingPicklistArgs = new Object[] { controllingFieldGroupName };
        String controllingPicklistInfo = RequestUtil.getMessage( request, "com.label.fieldGroup.tooltip", controllingPicklistArgs );

        actionForm.setControllingFieldText( controllingPicklistInfo );
        actionForm.setDependentFieldText( dependentPicklistInfo );

        Object[] dependentControllingPicklistArgs = new Object[] { dependentField.getName(), controllingField.getName() };
        String dependentControllingPicklistInfo = RequestUtil.getMessage( request,
                                                                                "com.label.selected.dependent.controlling.picklist.information",
                                                                                dependentControllingPicklistArgs );
        actionForm.setDependentControllingText( dependentControllingPicklistInfo );

        // convert the dependent and controlling picking into list of resource row formd
        List<ResourceRowActionForm> actionForms = createDependentRowActionForms( dependentField, controllingField, request );

        // set the resource row formd
        picklistMappingActionForm.setActionForms( actionForms );

        // get the list of column headings
        List<LabelValueBean> columnHeadings = createColumnHeadings( dependentField, controllingField, request );

        // set the column headings
        picklistMappingActionForm.setColumnHeadings( columnHeadings );

        // This clears any selection left on the mapping form before the page is built.
        picklistMappingActionForm.setSelectedItems( null );

        actionForm.setPicklistMappingActionForm( picklistMappingActionForm );
    }



    /**
     * Returns the list of rows which contain the values of dependent picklist.
     *
     * @param dependentField property type of the dependent field
     * @param controllingField property type of the controlling field
     * @return the list of row formds containing the values of dependent picklist
     * @throws Exception if the load operation fails
     */
    private List<ResourceRowActionForm> createDependentRowActionForms( PropertyType dependentField,
                                                                            PropertyType controllingField,
                                                                            HttpServletRequest request )
        throws Exception
    {
        // get the list of values of the dependent picklist
        List<ResourceRowActionForm> actionForms = new ArrayList<ResourceRowActionForm>();
        List<EnumVal> dependentFieldValues = dependentField.getEnumType().getValues();

        // A null list of dependent values yields no rows. An empty list also yields none.
        if( dependentFieldValues == null )
        {
            return actionForms;
        }

        for( EnumVal dependentValue : dependentFieldValues )
        {
            // the list to contain the row for each dependent picklist value
            // store the label value bean
            List<RowElementActionForm> elements = new ArrayList<RowElementActionForm>();

            RowElementActionForm element;

            // Only the value whose order is 1 gets the field label in its first cell. If no value
            // has order 1, no row shows the label.
            boolean isFirstRow = dependentValue.getObjectOrder() == 1;

            // the first column will contain dependent picklist name (for the first row) and
            // values of dependent picklist in the remaining columns
            element = getFieldLabelElement( dependentField, isFirstRow, request );

            // now add the row element to the list
            elements.add( element );
            // The label is looked up once per dependent value and reused in every cell of its row.
            String dependentLabel = I18NClient.getEnumString( dependentValue.getEnumValId(), request ).getLabel();
            // now add values of controlling picklist in remaining columns

            List<EnumVal> controllingFieldValues = controllingField.getEnumType().getValues();

            // This builds one cell per controlling value. For example, 3 dependent values and 2
            // controlling values give 3 rows of 1 label cell plus 2 mapping cells.
            for( EnumVal controllerValue : controllingFieldValues )
            {
                // create a new value
                String populatingValue = getMappingId( controllerValue.getEnumValId(), dependentValue.getEnumValId() );

                // The cell value is the pair id that the save step parses. The cell is grouped
                // under the dependent value's object id.
                element = new RowElementActionForm( populatingValue, dependentValue.getObjectId().toString(), dependentLabel );

                // now add the row element to the list
                elements.add( element );
            }

            // create a row formd and add the list of elements
            actionForms.add( new ResourceRowActionForm( dependentValue.getObjectId().toString(), elements ) );
        }

        return actionForms;
    }



    /**
     * Returns the list of column headings
     *
     * @param dependentField   The property type of the dependent field.
     * @param controllingField The property type of the controlling field.
     * @return   The list of column headings.
     */
    protected List<LabelValueBean> createColumnHeadings( PropertyType dependentField,
                                                            PropertyType controllingField,
                                                            HttpServletRequest request )
        throws Exception
    {
        // The first heading is the controlling field label followed by ":". Each following heading
        // carries the ids of every cell in its column.
        List<LabelValueBean> headings = new ArrayList<LabelValueBean>();

        // add the heading for the first column
        LabelValueBean labelValue = new LabelValueBean( controllingField.getName(), I18NClient.getPropertyTypeSingularLabel( controllingField, request ) + ":" );

        headings.add( labelValue );

        // now adds values of controlling picklist as remaining column headings
        List<EnumVal> controllerValues = controllingField.getEnumType().getValues();

        for( EnumVal controllerValue : controllerValues )
        {
            StringBuffer buf = new StringBuffer();
            List<EnumVal> dependentValues = dependentField.getEnumType().getValues();

            for( EnumVal dependentValue : dependentValues )
            {
                // Commas go only between pairs, so no trailing comma is added. For example,
                // controlling value 1 with dependent values 3 and 4 gives "3:1,4:1".
                if( buf.length() > 0 )
                {
                    buf.append( "," );
                }
                buf.append( getMappingId( controllerValue.getEnumValId(), dependentValue.getEnumValId() ) );
            }

            labelValue = new LabelValueBean( buf.toString(), I18NClient.getEnumString( controllerValue.getEnumValId(), request ).getLabel() );

            headings.add( labelValue );
        }

        return headings;
    }



    /**
     * Returns a row element with the given content
     *
     * @param dependentField   The property type of the dependent field.
     * @param isFirstRow A flag indicating if this row is the first row.
     * @return   The row element.
     */
    private RowElementActionForm getFieldLabelElement( PropertyType dependentField,
                                                            boolean isFirstRow,
                                                            HttpServletRequest request )
        throws Exception
    {
        if( isFirstRow )
        {
            String dependentFieldName = I18NClient.getPropertyTypeSingularLabel( dependentField, request );

            return new RowElementActionForm( dependentField.getName(),
                                             dependentField.getName(),
                                             dependentFieldName + ":" );
        }

        // return an empty element for all rows other then first row
        return new RowElementActionForm( "", "", "" );
    }



    /**
     * Returns the id of the mapping of dependent picklist value to
     * the controlling picklist value in the format dependentValueId:controllerValueId
     *
     * @param controller   The controller picklist value id.
     * @param dependent The dependent picklist value id .
     * @return   The value.
     */
    private String getMappingId( EnumValId controller,
                                 EnumValId dependent )
    {
        // The dependent id comes first even though the parameters list the controller first. The
        // save step reads index 0 as the dependent and index 1 as the controller, so this order
        // must not change.
        return dependent.toString() + ":" + controller.toString();
    }



    /**
     * Creates a new picklistActionForm object that contains the field values
     * submitted in a form.
     *
     * @return The action form.
     */
    @Override
    protected AbstractActionForm createActionFormInstance()
    {
        return new PicklistActionForm();
    }

}

/*
 * Fills the field definition detail form for a Struts Tiles page, either blank for a new field or
 * from a clone of the property type currently selected. doLoad drives the work: it reads the mode,
 * copies flags and default values into the form in a shape that depends on the numeric data type
 * code, then calls setAttributeList to prune the attribute names the page shows, and finally sets
 * mode, icon and label. setComputationAttributes builds the rows of computation handler inputs,
 * using stored values for the current handler and registry-backed defaults otherwise.
 * setScriptVariables adds an encryption toggle warning for the page script when a property type
 * node is current.
 */
package com.prilaro.apps.common.fieldgroup;

import com.prilaro.apps.common.AbstractActionForm;
import com.prilaro.apps.common.admin.AdminClient;
import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.registry.RegistryUtil;
import com.prilaro.apps.common.taglib.html.HtmlStringUtil;
import com.prilaro.apps.common.tree.node.PropertyTypeNode;
import com.prilaro.apps.common.util.HttpContext;
import com.prilaro.apps.common.util.MessageHelper;
import com.prilaro.apps.common.util.RenderScriptVariablesUtil;
import com.prilaro.apps.common.util.RequestUtil;
import com.prilaro.apps.common.util.StringUtil;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.registry.RegistryEntrySummary;
import com.prilaro.sdk.metadata.CurrencyPropertyType;
import com.prilaro.sdk.metadata.EnumType;
import com.prilaro.sdk.metadata.EnumVal;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.computation.ComputationHandlerDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.tiles.ComponentContext;

/**
 * loads the FieldDefinition form
 *
 */
public class FieldDefinitionDetailLoaderAction
    extends AbstractFieldGroupLoaderAction
{
    public FieldDefinitionDetailLoaderAction()
    {
        super();
    }


    //===================================================================
    // Protected Method doLoad
    //===================================================================
    protected void doLoad( AbstractActionForm      actionForm,
                           ActionErrors             errors,
                           ComponentContext        context,
                           HttpServletRequest         request,
                           HttpServletResponse       response,
                           ServletContext       servletContext )
       throws Exception
    {		
		// Errors left by an earlier request mean the submitted form is being shown again, so the
		// method stops before reloading any values. Only the script variables are refreshed; the
		// attribute list, mode, icon and label are not set in this pass.
		ActionErrors existingErrors = fetchErrors( request );		
		if( existingErrors.size() > 0 )
		{
            setScriptVariables( request );
			return;
		}

        FieldDefinitionActionForm fieldDefinitionActionForm = (FieldDefinitionActionForm)actionForm; 
        
        // A missing or empty mode fits neither branch below, so it ends the load with an
        // IllegalStateException carrying a localized message rather than an ActionError.
        String mode = getActionFormMode( context, request );
        if( ! StringUtil.isGood( mode ) )
        {
            // Unexpected error
            String message = MessageHelper.construct( "com.exception.mode.not.specified", request );

            throw new IllegalStateException( message );
        }
  
        if( "create".equals( mode ) )
        {
            // Create mode starts from an empty form, and passing null as the handler name makes
            // setComputationAttributes list every computation attribute with its default value.
            fieldDefinitionActionForm.clear();
            
            setComputationAttributes( null, null, fieldDefinitionActionForm, request );
        }
        else
        {
            PropertyType currentPropertyType = FieldGroupUtil.getPropertyType( request );
            
            // Need to clone so that the original type is unchanged.
            PropertyType propertyType = (PropertyType)currentPropertyType.clone();
            // Need to set the GenericObject on the actionForm.
            fieldDefinitionActionForm.setGenericObject( propertyType );
            
            fieldDefinitionActionForm.setRequired( propertyType.getIsRequired() );
            fieldDefinitionActionForm.setEncrypted( propertyType.getIsEncrypted() );
            // The same flag is stored twice so the form keeps the loaded encryption state apart
            // from the editable one.
            fieldDefinitionActionForm.setOriginallyEncrypted( propertyType.getIsEncrypted() );
            fieldDefinitionActionForm.setFtsEnabled( propertyType.getIsFtsEnabled() );
            
            // Only types flagged as computed pass their handler name and stored attribute values,
            // so the form shows those saved values; other existing types get no computation rows
            // here.
            if( propertyType.getIsComputed() )
            {
                setComputationAttributes( propertyType.getComputationHandlerDefinition().getName(),
                                          propertyType.getComputationHandlerAttributeValues(),
                                          fieldDefinitionActionForm,
                                          request );
            }
            
            ComputationHandlerDefinition handlerDef = propertyType.getComputationHandlerDefinition();
            // The form's computed flag is narrower than getIsComputed: it is true only when a
            // handler definition exists and its name equals this one literal, and setAttributeList
            // reads it to decide which rows to keep.
            fieldDefinitionActionForm.setComputed( handlerDef != null && 
                                                   handlerDef.getName().equals( "CognosComputationHandler" ) );
            
            fieldDefinitionActionForm.setlabel( com.prilaro.apps.common.i18n.I18NClient.getPropertyTypeSingularLabel( propertyType, request ) );

            Object defaultValue = propertyType.getDefaultValue();
            
            // Each branch below shapes the default value for its data type code; codes not listed
            // fall to the final branch, which shows the default as plain text.
            int dataType = propertyType.getDataType();
            
            if( dataType == 7 )
            {
                boolean isMultiValued = propertyType.getIsMultiValued();
                fieldDefinitionActionForm.setMultiValued( isMultiValued );
                
                // The system administration flag is only fetched for single-valued fields of this
                // code; otherwise the form keeps whatever value it already holds.
                if( ! isMultiValued )
                {
                    AdminService adminService = HttpContext.getAdminService( request );
                    
                    boolean isInSystemAdminMode = adminService.isInSystemAdministrationMode();
                    fieldDefinitionActionForm.setIsSystemAdminMode( isInSystemAdminMode );
                }
                
                if( defaultValue != null )
                {
                    // A multi-valued default is held as a list, and only its first element is used
                    // as the default.
                    if( isMultiValued )
                    {
                        defaultValue = ((ArrayList)defaultValue).get( 0 );
                    }
                    
                    // The stored default is an enum value number. The loop looks for the EnumVal
                    // whose value equals it and puts that entry's name into both form fields; for
                    // example, a stored 2 with values {1 'Low', 2 'High'} shows 'High'. If nothing
                    // matches, neither field is set.
                    Integer enumDefaultValueIndex = (Integer)defaultValue;
                    
                    EnumType enumType = propertyType.getEnumType();
                    ArrayList enumValues = enumType.getValues();
                    int enumValuesSize = enumValues.size();

                    // The loop does not stop at a match, so if two entries share a value the last
                    // matching name wins.
                    for( int i = 0; i < enumValuesSize; i++ )
                    {
                        EnumVal enumVal = (EnumVal)enumValues.get( i );

                        Integer enumValIndex = enumVal.getValue();

                        if( enumDefaultValueIndex.equals( enumValIndex ) )
                        {
                            String enumDefaultString = enumVal.getName();
                            defaultValue = enumDefaultString;
                            // This sets the enumDefaultValue
                            fieldDefinitionActionForm.setEnumDefaultValue( enumDefaultString );
                            // This sets the FieldDefinitionActionForm's defaultValue
                            fieldDefinitionActionForm.setDefaultValue( enumDefaultString );
                        }
                    }
                }
            }            
            else if( dataType == 6 )
            {
                // This sets the booleanDefaultValue
                fieldDefinitionActionForm.setBooleanDefaultValue( propertyType.getDefaultValue() );
                // The raw default goes to the boolean field unchanged, but display text is set
                // only when the default really is a Boolean, using the localized true or false
                // label.
                if( propertyType.getDefaultValue() != null && propertyType.getDefaultValue() instanceof Boolean )
                {
                    // This sets the FieldDefinitionActionForm's defaultValue to the displayed word.
                    String booleanMessageKey = ((Boolean)propertyType.getDefaultValue()).booleanValue() 
                                                ? "com.label.boolean.true"
                                                : "com.label.boolean.false";
                    fieldDefinitionActionForm.setDefaultValue( RequestUtil.getMessage( request, booleanMessageKey ) );
                }
            }
            else if( dataType == 5 || 
                     dataType == 2 || 
                     dataType == 1 )
            {
                // Max, min and default are formatted with a precision of 2, or 1 for code 1; for
                // example a default of 3.456 is passed to formatNumber with precision 2 for codes
                // 5 and 2 and with precision 1 for code 1.
                int displayPrecision = 2;
                
                if( dataType == 1 )
                {
                    displayPrecision = 1;
                }
                
                fieldDefinitionActionForm.setMaxValue( I18NClient.formatNumber( (Number)propertyType.getMaxValue(), displayPrecision, request ) );
                fieldDefinitionActionForm.setMinValue( I18NClient.formatNumber( (Number)propertyType.getMinValue(), displayPrecision, request ) );
                
                fieldDefinitionActionForm.setDefaultValue( I18NClient.formatNumber( (Number)defaultValue, displayPrecision, request ) );
                
                if( dataType == 5 )
                {
                    // The cast relies on this block running only for code 5. A two-field currency
                    // type turns the conversion option off, and the base currency code comes from
                    // the admin client.
                    boolean isTwoField = ((CurrencyPropertyType)propertyType).getIsTwoField();
                    fieldDefinitionActionForm.setIncludeConversion( !( isTwoField ) );
                    
                    fieldDefinitionActionForm.setBaseCurrencyCode( AdminClient.getBaseCurrency( request ).getIsoCode() );
                }
            }
            else if( dataType == 11 )
            {
                // For this code the length qualifier is loaded, and setAttributeList later hides
                // the default value row.
                fieldDefinitionActionForm.setStringSize( propertyType.getLengthQualifier() );
            }
            else
            {
                // In view mode line breaks in the default are kept for HTML output through
                // HtmlStringUtil; other modes get the plain string, and a null default becomes an
                // empty string in both.
                if( "view".equals( mode ) )
                {
                    fieldDefinitionActionForm.setDefaultValue( ( defaultValue == null ) 
                                                               ? "" 
                                                               : HtmlStringUtil.keepBreaks( defaultValue.toString() ) );
                }
                else
                {
                    fieldDefinitionActionForm.setDefaultValue( ( defaultValue == null ) 
                                                               ? "" 
                                                               : defaultValue.toString() );                  
                }
            }
            // Script variables are only set for an existing field; create mode skips this call.
            setScriptVariables( request );
        }
        
        // Pruning comes after the generic object and computed flag are set, because
        // setAttributeList reads the data type and computed flag from the form.
        setAttributeList( fieldDefinitionActionForm, mode, context );
        
        fieldDefinitionActionForm.setMode( mode );
        fieldDefinitionActionForm.setIcon( "/images/icon-field.gif" );
        
        fieldDefinitionActionForm.setObjectTypeLabel( getFieldDefinitionObjectTypeLabel( request ) );  
    }

    
    /**
     * Chooses the warning shown when the encryption option is toggled: an encrypted field gets the
     * decrypt warning and any other field the encrypt warning. The text is looked up in the
     * application resources and registered as the 'toggleTip' variable in the 'messages' group;
     * without a property type node nothing is added.
     */
    private void setScriptVariables( HttpServletRequest request )
        throws Exception
    {
        // A new field (create mode) has no property type node of its own yet.
        PropertyType propertyType = HttpContext.getTreeContext( request ).getCurrentTreeNode() instanceof PropertyTypeNode
                                    ? FieldGroupUtil.getPropertyType( request ) : null;
		 
        if( propertyType != null )
        {
            String key = propertyType.getIsEncrypted() ? "com.warning.field.definition.decrypt"
                                                       : "com.warning.field.definition.encrypt";

            String msg = I18NClient.getApplicationText( key, request );			                    
            RenderScriptVariablesUtil.addScriptVariable( "toggleTip", "messages", msg, request );
        }
    }
    
    /**
     * Builds the computation attribute rows from the ComputationAttribute enumeration. With a null
     * handler name every attribute is listed with its registry default; with a name, only
     * attributes of that handler are kept and their values come from the stored map, so two of
     * five attributes belonging to handler X yield two rows with X's saved values.
     */
    private void setComputationAttributes( String currentHandlerName, 
                                           Map currentAttributeValues,
                                           FieldDefinitionActionForm actionForm,
                                           HttpServletRequest request )
    {
        List<ComputationHandlerAttributeWrapper> handlerAttributes = new ArrayList<ComputationHandlerAttributeWrapper>();
        for( ComputationAttribute attribute : ComputationAttribute.values() )
        {
            String attributeValue = null;
            // equals is called on the attribute's handler name, so a null currentHandlerName never
            // matches and sends every attribute to the default lookup.
            if( attribute.getHandlerName().equals( currentHandlerName ) )
            {
                attributeValue = (String)currentAttributeValues.get( attribute.getName() );
            }
            else
            {
                attributeValue = getComputationAttributeDefaultValue( attribute, request );
            }
            // Values looked up for other handlers' attributes are dropped here unless no handler
            // is set, and a null value becomes an empty string so each row has text.
            if( currentHandlerName == null || attribute.getHandlerName().equals( currentHandlerName ) )
            {
                if( attributeValue == null )
                {
                    attributeValue = "";
                }
                handlerAttributes.add( new ComputationHandlerAttributeWrapper( attribute.getName(),
                                                                               attributeValue,
                                                                               attribute.getMessageKey(), 
                                                                               attribute.getInputType(),
                                                                               attribute.isRequired(),
                                                                               attribute.getUnits() ) );
            }
        }
        actionForm.setComputationAttributes( handlerAttributes );
    }
    
    /**
     * Starts from a copy of the 'table.field.list' tile attribute so removals leave the shared
     * list untouched, then removes rows that do not apply. Create mode keeps every name.
     * List.remove on an absent name does nothing, so a name hit by several rules is harmless.
     * Example: a non-computed code 11 field loses enumVals, computed, computationAttributes,
     * multiValued, currencyConversion and defaultValue, keeps stringSize and encrypted, and loses
     * minValue and maxValue if the form reports it as not numeric.
     */
    protected void setAttributeList( FieldDefinitionActionForm fieldDefinitionActionForm, String mode, ComponentContext context )
    {
        List<String> attributeList = new ArrayList<String>( (List)context.getAttribute( "table.field.list" ) );
        
        if( ! "create".equals( mode ) )
        {
            attributeList.remove( "enumVals" );
            
            PropertyType propertyType = fieldDefinitionActionForm.getGenericObject();
            int dataType = propertyType.getDataType();
            
            // Computed fields and codes 10 and 12 take the else branch, which hides the default,
            // range, multi-value and conversion rows; code 12 is the only case there that keeps
            // the required row.
            if( ! fieldDefinitionActionForm.getComputed() && 
                dataType != 10 && 
                dataType != 12 )
            {
                attributeList.remove( "computed" );
                attributeList.remove( "computationAttributes" );
            }
            else
            {
                if( dataType != 12 )
                {
                    attributeList.remove( "required" );
                }
                
                attributeList.remove( "defaultValue" );
                attributeList.remove( "multiValued" );
                attributeList.remove( "minValue" );
                attributeList.remove( "maxValue" );
                attributeList.remove( "currencyConversion" );
                
                if( ! fieldDefinitionActionForm.getComputed() )
                {
                    // Editable, non-computed
                    attributeList.remove( "computed" );
                }
            }
            
            if( dataType != 7 )
            {
                attributeList.remove( "multiValued" );
            }
            
            if( ! fieldDefinitionActionForm.getIsNumeric() )
            {
                attributeList.remove( "minValue" );
                attributeList.remove( "maxValue" );
            }
            
            if( dataType != 5 )
            {
                attributeList.remove( "currencyConversion" );
            }
            
            if( dataType != 11 )
            {
                attributeList.remove( "stringSize" );
            }
            
            if( ! fieldDefinitionActionForm.getCanSetDefaultValue() || 
                dataType == 4 || 
                dataType == 11 )
            {
                attributeList.remove( "defaultValue" );
            }
            
            if( dataType != 3 && dataType != 11 )
            {
                attributeList.remove( "encrypted" );
            }
        }
        fieldDefinitionActionForm.setAttributeList( attributeList );
    }
    
    /**
     * Looks up the registry entry named by the attribute's default key and returns its value. No
     * key, a missing entry, or any exception during the lookup all give an empty string; an entry
     * holding null returns null, which setComputationAttributes turns into an empty string.
     */
    private String getComputationAttributeDefaultValue( ComputationAttribute attribute, HttpServletRequest request )
    {
        String key = attribute.getDefaultValueKey();
        String defaultValue = "";
        if( StringUtil.isGood( key ) )
        {
            try
            {
                RegistryEntrySummary entry = RegistryUtil.getRegistryEntrySummary( key, request );
                if( entry != null )
                {
                    defaultValue = entry.getValue();
                }
            }
            catch( Exception e ){ }
        }
        return defaultValue;
    }

    //===================================================================
    // Method createActionFormInstance
    //===================================================================
    public AbstractActionForm createActionFormInstance()
    {
        // doLoad casts the form to FieldDefinitionActionForm, so this factory must return that
        // type.
        return new FieldDefinitionActionForm();
    }
}

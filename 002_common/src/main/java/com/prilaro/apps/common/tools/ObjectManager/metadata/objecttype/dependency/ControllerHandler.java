/*
 * Handles the controller element of a field dependency, which names the field (name) whose values
 * control others and the field group (fieldGroup) it belongs to. On import, readXML resolves both
 * names against the target's metadata for the content type held by the grandparent
 * FieldDependencyHandler. It checks that the group belongs to that content type, directly or
 * nested inside one of its bundle types, and that the field has an accepted data type, then
 * registers a new Controller with the parent DependentControllerHandler. Each failure sets isValid
 * to false and, on most paths, reports a validation error. In validate mode it instead checks that
 * the group and field exist either among the definitions already read from the XML or in the
 * target, and reports missing ones. On export, toXML writes each controller's names and passes its
 * value associations to ControllerValueHandler.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.objecttype.dependency;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.common.OpenpagesRuntimeException;
import com.prilaro.sdk.metadata.BundleType;
import com.prilaro.sdk.metadata.BundleTypeId;
import com.prilaro.sdk.metadata.BundleTypeNotFoundException;
import com.prilaro.sdk.metadata.ContentType;
import com.prilaro.sdk.metadata.ContentTypeId;
import com.prilaro.sdk.metadata.ContentTypeNotFoundException;
import com.prilaro.sdk.metadata.MetaDataService;
import com.prilaro.sdk.metadata.PropertyType;
import com.prilaro.sdk.metadata.PropertyTypeId;
import com.prilaro.sdk.metadata.PropertyTypeNotFoundException;
import com.prilaro.sdk.metadata.dependency.Controller;

import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

public class ControllerHandler
    extends AbstractObjectManagerHandler
{
    /* xml configuration tags */
    public final static String  XML_CONFIG_CONTROLLER            = "controller";
    public final static String  XML_CONFIG_CONTROLLER_VALUE      = "controllerValue";
    public final static String  XML_ATTR_VALUE_FIELDGROUP        = "fieldGroup";
    public final static String  XML_ATTR_VALUE_NAME              = "name";
    public final static String  XML_ATTR_VALUE_OPERATOR          = "operator";
    public final static String  XML_CONFIG_CONTROLLERS           = "controllers";

    private Controller          controller;
    private PropertyType        fieldDefinition;
    private BundleTypeId        controllerFieldGroup;
    private String              objectTypeName;
    /**
     * Reset to true at the start of each import read and set to false on every failure path;
     * callers read it through getIsValid.
     */
    private boolean             isValid = true;

    public ControllerHandler( ObjectManagerSession session, Locator documentLocator )
    {
        super( session, documentLocator, TYPE_OBJECT );
    }

    public boolean getIsValid()
    {
    	return this.isValid;
    }

    public BundleTypeId getControllerFieldGroup()
    {
    	return this.controllerFieldGroup;
    }
    public PropertyType getFieldDefinition()
    {
    	return this.fieldDefinition;
    }
	@Override
	public String getDTDElement()
	{
		return XML_CONFIG_CONTROLLER;
	}

	@Override
	public String getId()
	{
		return XML_CONFIG_CONTROLLER;
	}

	/**
	 * A controller must hold one or more controllerValue elements and carry both name and
	 * fieldGroup. The controllerValue DTD is appended here, so this call returns the declarations
	 * for both levels.
	 */
	@Override
	public String getDTD()
	{
        StringBuffer sbDTDElements = new StringBuffer();

        sbDTDElements.append("<!ELEMENT ");
        sbDTDElements.append(XML_CONFIG_CONTROLLER);
        sbDTDElements.append(" (");
        sbDTDElements.append(XML_CONFIG_CONTROLLER_VALUE);
        sbDTDElements.append("+)>\r\n");

        sbDTDElements.append("<!ATTLIST ");
        sbDTDElements.append(XML_CONFIG_CONTROLLER);
        sbDTDElements.append(" ");
        sbDTDElements.append(XML_ATTR_VALUE_NAME);
        sbDTDElements.append(" CDATA #REQUIRED>\r\n");

        sbDTDElements.append("<!ATTLIST ");
        sbDTDElements.append(XML_CONFIG_CONTROLLER);
        sbDTDElements.append(" ");
        sbDTDElements.append(XML_ATTR_VALUE_FIELDGROUP);
        sbDTDElements.append(" CDATA #REQUIRED>\r\n");

        /* get <controllerValue> DTD */
        ControllerValueHandler controllerValueHandler = new ControllerValueHandler( this.session,this.documentLocator  );
        sbDTDElements.append( controllerValueHandler.getDTD());

        // the <controller> DTD elements
        return( sbDTDElements.toString() );
	}

	@Override
	protected void readXML(String nameSpaceURI, String localName,
			String qName, Attributes attrList)
	{
		// The import branch resolves against the target's metadata; the validate branch only
		// checks that the referenced names exist and reports the result.
		if( !isValidateMode() )
		{
			String fieldGroupName = getValue( attrList, XML_ATTR_VALUE_FIELDGROUP );
			// After invalidAttributeValue reports a bad name, this method continues to the lookups
			// below with the same value.
			if( this.bValidation && !isNameValid( fieldGroupName )  )
    		{
    			invalidAttributeValue( XML_ATTR_VALUE_FIELDGROUP, fieldGroupName);
    		}
			String controllerName = getValue( attrList, XML_ATTR_VALUE_NAME );
			if( this.bValidation && !isNameValid( controllerName )  )
    		{
    			invalidAttributeValue( XML_ATTR_VALUE_NAME , controllerName);
    		}
			try
			{
				this.isValid = true;
				// FieldDependencyHandler is the grandparent handler, and its content type id
				// identifies the object type this controller belongs to.
				FieldDependencyHandler fdh = getFieldDependencyHandler();
				ContentTypeId ctId = fdh.getContentTypeId();
				// With no content type id the controller is marked invalid here without a
				// validation error or a status change.
				if (ctId == null)
				{
					this.isValid = false;
					return;
				}
				//  We don't want to include any controlled values that exist in the System Fields bundle type that is shared
				//  amongst all object types.
				if( fieldGroupName.equals("System Fields") )
    			{
	    			this.objectTypeName =  fdh.getObjectTypeName();
	                String[] args ={XML_CONFIG_CONTROLLER , this.objectTypeName };
	    			validationError( getMessage("com.om.error.invaliad.system.field.dependency",args) );
					setStatus( STATUS_VALIDATION_ERROR );
					this.fieldDefinition = null;
					this.isValid = false;
					return;
    			}
				MetaDataService mds = getMetaDataService();
				// The group id is stored before the membership check below, so
				// controllerFieldGroup is set even when the group turns out not to belong to the
				// content type.
				BundleTypeId fieldGroupId = mds.getBundleTypeId( fieldGroupName );
				this.controllerFieldGroup = fieldGroupId;
				ContentType ct  = mds.getContentType( ctId );
				boolean found = false;
				List<BundleType> bTypes = ct.getBundleTypes();
				// The group counts as belonging if it is one of the content type's own bundle
				// types, or failing that, the nested bundle type of any property in them; for
				// example, a group "Details" nested as a property of a bundle "Main" passes the
				// second check.
				for( BundleType bt : bTypes )
				{
					if( bt.getName().equals(fieldGroupName) )
					{
						found = true;
						break;
					}
				}
				if( !found )
				{
					for( BundleType bt : bTypes )
					{
						List<PropertyType> pt = bt.getPropertyTypes();
						for( PropertyType p : pt )
						{
							if( p.getNestedBundleType() != null && p.getNestedBundleType().getName().equals(fieldGroupName) )
							{
								found = true;
							}
						}
					}
				}
				if( !found )
				{
					validationError( "The bundle type (" + fieldGroupName+ ") exists in the target but does not belong to content type (" + ct.getName() + ")." );
					setStatus( STATUS_VALIDATION_ERROR );
					this.isValid =false;
					return;
				}
				// The field is looked up by name inside the resolved group; if it is not there,
				// PropertyTypeNotFoundException is reported below as a missing name.
				this.fieldDefinition = mds.getPropertyType( fieldGroupId , controllerName );
                PropertyTypeId propertyTypeId = this.fieldDefinition.getPropertyTypeId();
                int dataType = this.fieldDefinition.getDataType();
                // Only fields whose data type code is 7 or 3 may act as controllers; any other
                // code is rejected here.
                if( dataType != 7 && dataType != 3 )
                {
                	validationError(getMessage("com.om.error.invalid.controlling.field")) ;
                	setStatus( STATUS_VALIDATION_ERROR );
                	this.isValid = false;
                	return;
                }
                // The controller carries only the content type id and the controlling field's id
                // when it is handed to the parent DependentControllerHandler.
                this.controller = new Controller();
                this.controller.setContentTypeId(ctId);
                this.controller.setPropertyTypeId(propertyTypeId);
                getControllersHandler().addController( this.controller );
			}
			catch( BundleTypeNotFoundException bnf)
			{
		    	String[] args ={XML_ATTR_VALUE_FIELDGROUP , fieldGroupName };
		    	validationError( getMessage("com.om.error.object.doesnot.exist", args) ) ;
		    	this.isValid =false;
		    	setStatus( STATUS_VALIDATION_ERROR );
			}
			catch( PropertyTypeNotFoundException pnf)
			{
		    	String[] args ={ XML_ATTR_VALUE_NAME, controllerName };
		    	validationError( getMessage("com.om.error.object.doesnot.exist", args) ) ;
		    	this.isValid =false;
		    	setStatus( STATUS_VALIDATION_ERROR );
			}
			catch( Exception e )
			{
				this.isValid =false;
				printException( "", e );
			}
		}
		else
		{
			controllerValidation(qName, attrList);
		}
	}

	/**
	 * Translates the definition behavior  String value to the appropriate qualifier int
	 */
	public int getBehavior( String type)
	{
		int behavior = 0;
		if( "XML_ATTR_VALUE_REQUIRED".equals(type) )
		{
			behavior = 4;
		}
		else if( "XML_ATTR_VALUE_REQUIRED".equals(type) )
		{
			behavior = 16;
		}
		else if( "XML_ATTR_VALUE_VISIBLE".equals(type) )
		{
			behavior = 8;
		}
		else if( "XML_ATTR_VALUE_READONLY".equals(type) )
		{
			behavior = 12;
		}
		return behavior;
	}
	/**
	 * Writes the given list of controllers as XML
	 */
	public void toXML( Writer xmlOutput, List controllers ) throws Throwable
	{
		Iterator itr = controllers.iterator();
		while( itr.hasNext() )
		{
			Controller controller = (Controller)itr.next();
			writeElementStart( xmlOutput , XML_CONFIG_CONTROLLER, 5, false );
			PropertyType fieldDefinition = getMetaDataService().getPropertyType( controller.getPropertyTypeId() );

			String controllerName = fieldDefinition.getName();

			String fieldGroupName = null;
			ContentTypeId contentTypeId = controller.getContentTypeId();
			ContentType objectType = getMetaDataService().getContentType( contentTypeId );
			List bundleTypes = objectType.getBundleTypes();
			// The name is already captured, so the variable is reused as the per-bundle lookup
			// result.
			fieldDefinition = null;
			BundleType bundleType = null;
			Iterator bundleList = bundleTypes.iterator();
			// The first bundle type that holds the property supplies the group name.
			while( bundleList.hasNext() )
			{
				bundleType = (BundleType) bundleList.next();
		        fieldDefinition  = bundleType.getPropertyType( controller.getPropertyTypeId());
		        if( fieldDefinition != null )
		        {
		        	fieldGroupName = bundleType.getName();
		        	break;
		        }
			}
	        // Only when no direct bundle type holds the property, the nested bundle types of their
	        // properties are searched; the loop condition and the null check keep the first match.
	        // If neither search finds it, fieldGroupName stays null when written.
	        for( int i = 0; fieldGroupName == null && i < bundleTypes.size(); i++ )
	        {
	        	List<PropertyType> props = ((BundleType) bundleTypes.get(i)).getPropertyTypes();
	        	for( PropertyType p : props )
	        	{
	        		BundleType nested = p.getNestedBundleType();
	        		if( fieldGroupName == null && nested != null && nested.getPropertyType( controller.getPropertyTypeId()) != null )
	        		{
	        			fieldGroupName = nested.getName();
	        		}
	        	}
	        }
			writeAttribute( xmlOutput, XML_ATTR_VALUE_NAME, controllerName ,5);
			writeAttribute( xmlOutput, XML_ATTR_VALUE_FIELDGROUP, fieldGroupName ,5);
			writeElementEnd( xmlOutput , XML_CONFIG_CONTROLLER, 5, false , true);

			/* get the controller value associations */
			List associations = controller.getAssociations();

			/* write <controllerValues> elements */
			ControllerValueHandler contValueHandler = new ControllerValueHandler( this.session , this.documentLocator );
			contValueHandler.toXML( xmlOutput, associations  );
			writeElementEnd( xmlOutput , XML_CONFIG_CONTROLLER, 5, true , true);
		}
	}
	public PropertyType getPropertyType()
	{
		return this.fieldDefinition;
	}
	public Controller getController()
	{
		return this.controller;
	}
	/**
	 * The parent handler must be a DependentControllerHandler, otherwise the cast throws
	 * ClassCastException.
	 */
	public DependentControllerHandler getControllersHandler()
	{
		return (DependentControllerHandler) getParentHandler();
	}
	/**
	 * The handler two levels up must be a FieldDependencyHandler for the same reason.
	 */
	public FieldDependencyHandler getFieldDependencyHandler()
	{
		return( FieldDependencyHandler ) getParentHandler().getParentHandler();
	}
	/**
	 * Acts only on the controller element itself and sends every result from the validation
	 * service to the report. After that, it returns early if isValidThroughValidation rejects
	 * those results.
	 */
	public  void controllerValidation( String qName , Attributes attrList)
	{
		if( qName.equals( XML_CONFIG_CONTROLLER ) )
		{
			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName, attrList);

			for( ValidationResult result : results )
			{
				sendToValidationReport(result);
			}
			String thisFieldGroupName = attrList.getValue( XML_ATTR_VALUE_FIELDGROUP );
        	this.controllerBundleType = thisFieldGroupName;
			String thisFieldName = attrList.getValue( XML_ATTR_VALUE_NAME );
        	this.controllerPropertyType = thisFieldName;
 			boolean fieldGroupinXML = false;
    	    boolean fieldGroupinTarget = false;
    	    boolean fieldNameinXML = false;
    	    boolean fieldNameinTarget = false;
    	    // Ensure of course that the specified values are valid.
    	    if( !isValidThroughValidation( results)) return;
        	try
    		{

    			/* look for the field group among the bundle types in the XML */
    			for (Iterator bundleIter = this.bundleTypesFromXML.iterator(); bundleIter.hasNext();)
    			{
    			    AttributesImpl attrs = (AttributesImpl)bundleIter.next();
    			    if (attrs.getValue(XML_ATTR_VALUE_NAME) != null && attrs.getValue(XML_ATTR_VALUE_NAME).equals(thisFieldGroupName))
    	            {
    			    	fieldGroupinXML = true;
    	            	break;
    	            }
    			}
    			// The target's content type is searched only when the group was not already
    			// defined in the XML.
    			if (!fieldGroupinXML)
    			{
		            /* now check the content type */
		            ContentType ct = this.session.getOpenpagesSession().getMetaDataService().getContentType(this.dependencyContentType);
	
		            if (ct != null)
		            {
		                for (Iterator bundleIter = ct.getBundleTypes().iterator(); bundleIter.hasNext(); )
		                {
		                    BundleType bt = (BundleType)bundleIter.next();
	
		                    if (bt.getName().equals(thisFieldGroupName))
		                    {
		                    	fieldGroupinTarget = true;
		                        break;
		                    }
		                }
		            }
    			}
		        /* look for the field among the XML properties of the field group */
    			if( this.propertyTypesFromXML.containsKey( thisFieldGroupName))
				{
    				List<AttributesImpl> fields = this.propertyTypesFromXML.get( thisFieldGroupName );
    				if( fields != null )
    				{
		    			for ( AttributesImpl atts : fields )
		    			{
		    				String name = atts.getValue(XML_ATTR_VALUE_NAME);
		    				if( name.equals( thisFieldName) )
		    				{
		    					fieldNameinXML = true;
		    				}
		    			}
    				}
				}
    			if( !fieldNameinXML)
    			{
		            /* now check the bundle type */
		            BundleType bt = this.session.getOpenpagesSession().getMetaDataService().
		            	getBundleType(thisFieldGroupName);
		            if (bt != null)
		            {
		                for (Iterator pIter = bt.getPropertyTypes().iterator(); pIter.hasNext();)
		                {
		                    PropertyType pt = (PropertyType)pIter.next();
	
		                    if (pt.getName().equals(thisFieldName))
		                    {
		                        fieldNameinTarget = true;
		                        break;
		                    }
		                }
		            }
    			}
    		}
    		catch( OpenpagesSessionException ose )
    		{
    		}
    		catch( OpenpagesServiceException ose )
    		{
    		}
    		catch( ContentTypeNotFoundException ctnf)
    		{
    		}
    		catch( BundleTypeNotFoundException btnf)
    		{
    		}
    		catch( OpenpagesRuntimeException ore)
    		{
       		}
    		finally
    		{
    			// Also runs after the lookup exceptions above are caught and ignored, so a failed
    			// lookup leaves its flag false and is reported as missing. For example, a group
    			// found neither in the XML nor in the target yields one invalid result carrying
    			// the dependencyMissingMessage for fieldGroup.
    			ValidationResult result = null;
    			if( (!fieldGroupinXML) && (!fieldGroupinTarget) )
    			{
                   	result = new ValidationResult();
                	result.setIsValid(false);
                	result.setType(-1);
                	result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_CONTROLLER, XML_ATTR_VALUE_FIELDGROUP, thisFieldGroupName));
                	sendToValidationReport(result);
    			}
    			if( (!fieldNameinXML) && (!fieldNameinTarget) )
    	        {
                    result = new ValidationResult();
                	result.setIsValid(false);
                	result.setType(-1);
                	result.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_CONTROLLER, XML_ATTR_VALUE_NAME, thisFieldName));
                	sendToValidationReport(result);
    			}
    		}
		}
	}
}

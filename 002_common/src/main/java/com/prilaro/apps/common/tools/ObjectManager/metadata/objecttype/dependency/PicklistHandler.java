/*
 * Reads a dependentPicklist element that links a controlling picklist field to a dependent one on
 * an object type, and then validates it, verifies it against the target, or saves it. In validate
 * mode only name and existence checks run. Otherwise readXML resolves both fields and their field
 * groups through the metadata service and builds a Dependency holding one Controller. Any failed
 * check clears processPicklist, and save then skips the element. save uses checkPicklistExists to
 * choose between updating a stored dependency and adding the new one. toXML goes the other way and
 * writes stored dependencies back as elements.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.objecttype.dependency;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;
import com.prilaro.apps.service.validation.ValidationServiceUtil;
import com.prilaro.sdk.OpenpagesServiceException;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.cache.CacheException;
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
import com.prilaro.sdk.metadata.dependency.ControllerId;
import com.prilaro.sdk.metadata.dependency.Dependency;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Handler for one dependentPicklist element. Its parent handler must be a PicklistSetHandler,
 * because getPicklistSetHandler casts to it and the content type comes from there. State built by
 * readXML is read later by save, checkPicklistExists and the getters, so readXML has to run before
 * them.
 */
public class PicklistHandler extends AbstractObjectManagerHandler
{

	/**
	 * Element and attribute names. Parsing, the DTD text and toXML all share them, so renaming one
	 * changes the XML format in all three places.
	 */
	public static final String XML_CONFIG_PICKLIST = "dependentPicklist";
	public static final String XML_CONFIG_IS_DIMENSION = "isDimension";
	public static final String XML_CONFIG_CONTROLLING_FIELD = "controllingField";
	public static final String XML_CONFIG_CONTROLLING_FIELDGROUP = "controllingFieldGroup";
	public static final String XML_CONFIG_DEPENDENT_FIELD = "dependentField";
	public static final String XML_CONFIG_DEPENDENT_FIELDGROUP = "dependentFieldGroup";
	public static final String XML_CONFIG_ENABLED = "enabled";
	public static final String XML_CONFIG_SUPPLIED_BY_VENDOR = "suppliedByVendor";

	/**
	 * Built fresh by each non-validate readXML. In verify mode it is then replaced by a clone of
	 * the stored dependency, or set to null when none is stored. checkPicklistExists dereferences
	 * it.
	 */
	private Dependency dependency;
	/**
	 * Raw attribute text. It is copied into the dependency only when isValidValue accepts it.
	 */
	private String isDimension;
	private PropertyType controllingPropertyType;
	private PropertyType dependentPropertyType;
	private BundleType controllingFieldGroup;
	private BundleType dependentFieldGroup;
	/**
	 * Starts true and is cleared by any failed lookup or check. save writes only while it is true.
	 * clearAll sets it back to true, and setPicklistStatus lets code outside this class change it.
	 */
	private boolean processPicklist = true;
	/**
	 * The single controller built from the controlling field. checkPicklistExists merges it into a
	 * stored dependency, and it is null after clearAll.
	 */
	private Controller controller;
	/**
	 * Raw name strings from the element. Lookups and error messages use them after the metadata
	 * objects have been resolved.
	 */
	private String controllingFieldName;
	private String controllingFieldGroupName;
	private String dependentFieldName;
	private String dependentFieldGroupName;
	private String enabled;
	private String suppliedByVendor;
	/**
	 * Registers with TYPE_OBJECT through the base handler. All per-element fields keep their
	 * defaults until readXML runs.
	 */
	public PicklistHandler(ObjectManagerSession session, Locator documentLocator)
	{
		super(session, documentLocator, TYPE_OBJECT);

	}

	/**
	 * Set by readXML once the controlling group name resolves to a BundleType.
	 */
	public BundleType getControllerFieldGroup()
	{
		return controllingFieldGroup;
	}

	/**
	 * Set by readXML once the dependent group name resolves to a BundleType.
	 */
	public BundleType getDependentFieldGroup()
	{
		return dependentFieldGroup;
	}

	/**
	 * Reports whether save will write this element; see processPicklist.
	 */
	public boolean getProcessPicklist()
	{
		return this.processPicklist;
	}

	/**
	 * getId returns this same string, so the handler is identified by its element name.
	 */
	public String getDTDElement()
	{
		return XML_CONFIG_PICKLIST;
	}

	public String getId()
	{
		return getDTDElement();
	}

	/**
	 * Builds the DTD fragment for this element, with each declaration ended by CRLF. Six
	 * attributes are required and suppliedByVendor is optional.
	 */
	public String getDTD()
	{
		StringBuffer sbDTDElements = new StringBuffer();

		// The content model allows exactly one controllingValue child, which
		// writePicklistControllerValues produces on export.
		sbDTDElements.append("<!ELEMENT " + XML_CONFIG_PICKLIST + " (controllingValue )>\r\n");

		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_PICKLIST + " " + XML_CONFIG_IS_DIMENSION + " CDATA #REQUIRED>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_PICKLIST + " " + XML_CONFIG_CONTROLLING_FIELD + " CDATA #REQUIRED>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_PICKLIST + " " + XML_CONFIG_CONTROLLING_FIELDGROUP + " CDATA #REQUIRED>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_PICKLIST + " " + XML_CONFIG_DEPENDENT_FIELD + " CDATA #REQUIRED>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_PICKLIST + " " + XML_CONFIG_DEPENDENT_FIELDGROUP + " CDATA #REQUIRED>\r\n");
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_PICKLIST + " " + XML_CONFIG_ENABLED + " CDATA #REQUIRED>\r\n");
		// IMPLIED, which matches readXML treating a missing suppliedByVendor as leave-unset rather
		// than as an error.
		sbDTDElements.append("<!ATTLIST " + XML_CONFIG_PICKLIST + " " + XML_CONFIG_SUPPLIED_BY_VENDOR + " CDATA #IMPLIED>\r\n");

		return sbDTDElements.toString();
	}

	public String getControllingFieldGroupName()
	{
		return this.controllingFieldGroupName;
	}

	public String getDependentFieldGroupName()
	{
		return this.dependentFieldGroupName;
	}

	/**
	 * Entry point for one start tag. Validate mode only runs dependentPicklistValidation and
	 * builds nothing. Otherwise it builds the dependency from the attributes, resolves the
	 * controlling side and then the dependent side, and each side reports its own errors.
	 * Non-verify mode then checks that the two fields differ. Verify mode compares against the
	 * stored dependency.
	 */
	protected void readXML(String namespaceURI, String localName, String qName, Attributes attrList)
	{
		if (isValidateMode())
		{
			dependentPicklistValidation(qName,attrList);
		}
		else
		{
			// A null content type means the parent has no object type to attach to. The element is
			// then dropped without an error report, and the dependency stays null.
			ContentTypeId contentTypeId = getPicklistSetHandler().getContentTypeId();

			if (contentTypeId == null)
			{
				this.processPicklist = false;
				return;
			}

			// Behavior 4 and logical operator 1 are fixed here. checkPicklistExists only considers
			// stored dependencies whose behavior is also 4.
			this.dependency = new Dependency();
			dependency.setBehavior(4);
			dependency.setLogicalOperator(1);
			dependency.setContentTypeId(contentTypeId);

			isDimension = getValue(attrList, XML_CONFIG_IS_DIMENSION);
			if (isValidValue(isDimension))
			{
				// Boolean.valueOf is true only for "true" in any letter case. For example "True"
				// gives true, while "yes" or "1" gives false.
				dependency.setIsDimension(Boolean.valueOf(isDimension));
			}

			// Each name check runs only when bValidation is set. A bad name is reported, but the
			// value is still used for the lookups below.
			this.controllingFieldName = getValue(attrList, XML_CONFIG_CONTROLLING_FIELD);
			if (bValidation && !isNameValid(this.controllingFieldName))
			{
				invalidAttributeValue(XML_CONFIG_CONTROLLING_FIELD, this.controllingFieldName);
			}

			this.controllingFieldGroupName = getValue(attrList, XML_CONFIG_CONTROLLING_FIELDGROUP);
			if (bValidation && !isNameValid(this.controllingFieldGroupName))
			{
				invalidAttributeValue(XML_CONFIG_CONTROLLING_FIELDGROUP, this.controllingFieldGroupName);
			}

			this.dependentFieldName = getValue(attrList, XML_CONFIG_DEPENDENT_FIELD);
			if (bValidation && !isNameValid(this.dependentFieldName))
			{
				invalidAttributeValue(XML_CONFIG_DEPENDENT_FIELD, this.dependentFieldName);
			}

			this.dependentFieldGroupName = getValue(attrList, XML_CONFIG_DEPENDENT_FIELDGROUP);
			if (bValidation && !isNameValid(this.dependentFieldGroupName))
			{
				invalidAttributeValue(XML_CONFIG_DEPENDENT_FIELDGROUP, this.dependentFieldGroupName);
			}

			this.enabled = getValue(attrList, XML_CONFIG_ENABLED);

			if (bValidation && !isNameValid(this.enabled))
			{
					invalidAttributeValue(XML_CONFIG_ENABLED, this.enabled);
			}
			// The flag stored here is whatever isDependencyEnabled returns for the raw attribute.
			// toXML passes the stored flag back through the same method to produce the enabled
			// attribute.
			boolean isDisabled  = FieldDependencyHandlerUtil.isDependencyEnabled(this.enabled);
			dependency.setIsDisabled(isDisabled);

			// When the attribute is absent, the dependency's vendor flag is left as it was, and
			// the field stays null for later messages.
			this.suppliedByVendor = getValue(attrList, XML_CONFIG_SUPPLIED_BY_VENDOR);
			if (this.suppliedByVendor != null)
			{
				dependency.setIsSuppliedByVendor(Boolean.valueOf(suppliedByVendor));
			}

			// Controlling side. A missing group or field, or a field whose data type is not 7,
			// reports the problem, sets status -2 and clears processPicklist. Reading continues so
			// that the dependent side is also checked and reported. Any other exception is
			// printed and clears processPicklist.
			try
			{
				MetaDataService mds = getMetaDataService();
				ContentType ct = mds.getContentType(contentTypeId);
				// The group is looked up by name first, and validateFieldGroup then checks that it
				// belongs to this object type.
				BundleTypeId bundleTypeId = mds.getBundleTypeId(this.controllingFieldGroupName);
				controllingFieldGroup = mds.getBundleType(bundleTypeId);
				
				// compares two constants, so this check never fires
				if ("name".equals("System Fields")) 
				{
					validationError( getMessage("com.om.error.invalid.system.field.dependency") );
					this.setStatus(STATUS_VALIDATION_ERROR);
					this.processPicklist = false;
				}
				
				
				// Reports a mismatch without throwing, so the property lookup below still runs and
				// can add more errors.
				validateFieldGroup(ct, controllingFieldGroup);

				// The field is looked up inside the named group. A missing field throws
				// PropertyTypeNotFoundException, which is handled below.
				this.controllingPropertyType = mds.getPropertyType(bundleTypeId, this.controllingFieldName);
				PropertyTypeId propertyTypeId = controllingPropertyType.getPropertyTypeId();
				int dataType = controllingPropertyType.getDataType();
				// A wrong data type is reported, but the controller is still built and added.
				// Verify mode therefore still has a controller to compare.
				if( dataType != 7 )
				{
					validationError( getMessage("com.om.error.invalid.controlling.field") );
					this.setStatus(STATUS_VALIDATION_ERROR);
					this.processPicklist = false;
				}
				
				controller = new Controller();
				controller.setContentTypeId(contentTypeId);
				controller.setPropertyTypeId(propertyTypeId);
				dependency.addController(controller);

			}
			catch (com.prilaro.sdk.metadata.BundleTypeNotFoundException btnfe)
			{
				// Message arguments are the attribute name followed by the value given in the XML,
				// so a missing group reads as controllingFieldGroup plus that name.
				String args[] = { XML_CONFIG_CONTROLLING_FIELDGROUP, this.controllingFieldGroupName };
				validationError( getMessage("com.om.error.object.doesnot.exist", args) );
				this.setStatus(STATUS_VALIDATION_ERROR);
				this.processPicklist = false;
			}

			catch (PropertyTypeNotFoundException ptnfe)
			{
				String args[] = { XML_CONFIG_CONTROLLING_FIELD, this.controllingFieldName };
				validationError( getMessage("com.om.error.object.doesnot.exist", args) );
				this.setStatus(STATUS_VALIDATION_ERROR);
				this.processPicklist = false;
			}

			catch (Exception e)
			{
				// When this is reached before the controller was created, controller stays null.
				// The cleared flag keeps the equality check further down from dereferencing it.
				printException("", e);
				this.processPicklist = false;
			}

			try
			{
				MetaDataService mds = getMetaDataService();
				ContentType ct = mds.getContentType(contentTypeId);
				// Mirrors the controlling side, but the resolved field becomes the dependency's
				// own property type rather than a controller.
				BundleTypeId bundleTypeId = mds.getBundleTypeId(this.dependentFieldGroupName);
				dependentFieldGroup = mds.getBundleType(bundleTypeId);
				
				// compares two constants, so this check never fires
				if ("name".equals("System Fields")) 
				{
					validationError( getMessage("com.om.error.invalid.system.field.dependency") );
					this.setStatus(STATUS_VALIDATION_ERROR);
					this.processPicklist = false;
				}

				
				validateFieldGroup(ct, dependentFieldGroup);

				dependentPropertyType = mds.getPropertyType(bundleTypeId, dependentFieldName);
				PropertyTypeId dependentPropertyTypeId = dependentPropertyType.getPropertyTypeId();
				int dataType = dependentPropertyType.getDataType();
				if( dataType != 7 )
				{
					validationError( getMessage("com.om.error.invalid.controlling.field") );
					this.setStatus(STATUS_VALIDATION_ERROR);
					this.processPicklist = false;
				}
				
				// checkPicklistExists queries stored dependencies by this id, so it must be set
				// before save or verification.
				dependency.setPropertyTypeId(dependentPropertyTypeId);

			}
			catch (BundleTypeNotFoundException btnfe)
			{
				String args[] = { XML_CONFIG_DEPENDENT_FIELDGROUP, this.dependentFieldGroupName };
				validationError( getMessage("com.om.error.object.doesnot.exist", args) );
				this.setStatus(STATUS_VALIDATION_ERROR);
				this.processPicklist = false;
			}

			catch (PropertyTypeNotFoundException ptnfe)
			{
				String args[] = { XML_CONFIG_DEPENDENT_FIELD, this.dependentFieldName };
				validationError( getMessage("com.om.error.object.doesnot.exist", args) );
				this.setStatus(STATUS_VALIDATION_ERROR);
				this.processPicklist = false;
			}

			catch (Exception e)
			{
				printException("", e);
				this.processPicklist = false;
			}
			// Runs only when both sides resolved. A field cannot control itself. For example,
			// controllingField Status and dependentField Status in the same group give equal ids,
			// so Status is reported and the element is skipped. This path does not change the
			// status.
			if( ! ( isVerifyMode() ) && processPicklist )
			{
				if (this.dependency.getPropertyTypeId().equals(this.controller.getPropertyTypeId()))
				{
					String args[] = { this.dependentFieldName};
					validationError( getMessage("com.om.error.invalid.dependent.field", args) );
					this.processPicklist = false;
				}
			}
			if( isVerifyMode() )
			{
				// In verify mode this returns the first stored behavior-4 dependency unchanged. It
				// returns null when none exists or when any exception is raised during the lookup.
				Dependency verifyDependency = checkPicklistExists();
				if(verifyDependency != null)
				{
					if( ! dependency.getPropertyTypeId().equals(verifyDependency.getPropertyTypeId())  )
					{
						String args[] = { XML_CONFIG_PICKLIST, XML_CONFIG_DEPENDENT_FIELD, this.dependentPropertyType.getName()};
						verificationError(getMessage("com.om.verification.object.notfound", args));
					}
					// readXML adds at most one controller, so only the first entry matters here.
					Controller depController = dependency.getControllers().isEmpty() ? null : dependency.getControllers().get(0);
					Controller verifyController = null;
					List<Controller> controllers = verifyDependency.getControllers();
					// Looks for the stored controller on the same controlling field. A null
					// depController never matches, which leads to the not-found branch.
					for(Controller controllerObject : controllers)
					{
						if (depController != null && controllerObject.getPropertyTypeId().equals(depController.getPropertyTypeId()))
						{
							verifyController = controllerObject;
							break;
						}
					}
					if( verifyController != null )
					{
						try
						{
							FieldDependencyHandlerUtil.getPropertyType(session, depController.getContentTypeId(), depController.getPropertyTypeId());
							if( ! depController.getPropertyTypeId().equals(verifyController.getPropertyTypeId()) )
							{
								String args[] = { XML_CONFIG_PICKLIST, XML_CONFIG_CONTROLLING_FIELD, String.valueOf(dependency.getIsDisabled())};
								verificationError(getMessage("com.om.verification.object.notfound", args));
							}
							//Verify if controllingfieldgroups for depController and targetobject are same.
							BundleType controllerbundleType = FieldDependencyHandlerUtil.getFieldGroup(session, depController.getContentTypeId(), depController.getPropertyTypeId());
							BundleType verifyBundleType = FieldDependencyHandlerUtil.getFieldGroup(session, verifyController.getContentTypeId() , verifyController.getPropertyTypeId());
							// Compares group ids. The message names the group taken from the XML
							// side.
							if( ! controllerbundleType.getBundleTypeId().equals(verifyBundleType.getBundleTypeId()) )
							{
								String args[] = { XML_CONFIG_PICKLIST, XML_CONFIG_CONTROLLING_FIELDGROUP, controllerbundleType.getName()};
								verificationError(getMessage("com.om.verification.object.notfound", args));
							}
							//Verify if dependentfieldgroup for Dependency and targetobject are same.
							BundleType dependentbundleType = FieldDependencyHandlerUtil.getFieldGroup(session, dependency.getContentTypeId(), dependency.getPropertyTypeId());
							verifyBundleType = FieldDependencyHandlerUtil.getFieldGroup(session, verifyDependency.getContentTypeId() , verifyDependency.getPropertyTypeId());
							
							if( ! dependentbundleType.getBundleTypeId().equals(verifyBundleType.getBundleTypeId()) )
							{
								String args[] = { XML_CONFIG_PICKLIST, XML_CONFIG_DEPENDENT_FIELDGROUP, dependentbundleType.getName()};
								verificationError(getMessage("com.om.verification.object.notfound", args));
							}
						}
						catch( Exception e )
						{
							// Lookup failures here are only printed, and the enabled and vendor
							// comparisons below still run.
							printException("", e);
						}
						if( ! ( dependency.getIsDisabled() == verifyDependency.getIsDisabled() ) )
						{
							String args[] = { XML_CONFIG_PICKLIST , XML_CONFIG_ENABLED , this.enabled};
							verificationError(getMessage("com.om.verification.object.notfound", args));
						}
						if( ! ( dependency.getIsSuppliedByVendor() == verifyDependency.getIsSuppliedByVendor() ) )
						{
							// When suppliedByVendor was absent from the element, the value shown
							// in this message is null.
							String args[] = { XML_CONFIG_PICKLIST , XML_CONFIG_SUPPLIED_BY_VENDOR , this.suppliedByVendor };
							verificationError(getMessage("com.om.verification.object.notfound", args));
						}
					}
					else
					{
						// The stored dependency exists but has no controller on this controlling
						// field, so a single error names the controlling field.
						String args[] = {XML_CONFIG_PICKLIST, XML_CONFIG_CONTROLLING_FIELD, this.controllingFieldName};
						verificationError(getMessage("com.om.verification.object.notfound", args));
					}
					// After verification the handler holds the stored state instead of the XML
					// state, so getController and later callers see the target's objects.
					this.dependency = (Dependency)verifyDependency.clone();
					this.controller = verifyController != null ? (Controller)verifyController.clone() : null;
				}
				else
				{
					controller = null;
					dependency = null;
					// For example, dependentField Region and controllingField Country give the
					// attribute text "dependentField , controllingField" and the value "( Region ,
					// Country )".
					String args[] = {XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELD + " , " + 
									XML_CONFIG_CONTROLLING_FIELD, "( " + dependentFieldName + " , "+controllingFieldName + " )" };
					verificationError(getMessage("com.om.verification.object.notfound", args));
				}
			}
		}
	}

	/**
	 * Queries for a stored dependency even when processPicklist is false. A non-null result means
	 * an update with the merged clone, and null means adding the dependency built by readXML. Any
	 * exception is printed and the status becomes skipped, so nothing propagates from here.
	 */
	public void save() throws Throwable
	{
		try
		{

			Dependency clonedDependencyObject = checkPicklistExists();
			if (this.processPicklist)
			{
				if (clonedDependencyObject != null)
				{
					// The clone already holds this element's controller and flags, so the update
					// carries the XML values onto the stored dependency.
					getMetaDataService().updateDependency(clonedDependencyObject,false);
					// 4 for UPDATE
					this.setStatus(STATUS_UPDATED);
				}
				else
				{
					getMetaDataService().addDependency(dependency,false);
					// 3 for ADD
					this.setStatus(STATUS_CREATED);
				}
			}
			else
			{
				this.setStatus(STATUS_SKIPPED);
			}

		}
		catch (Exception e)
		{
			printException("", e);
			this.setStatus(STATUS_SKIPPED);
		}
	}

	/**
	 * Writes one dependentPicklist element for each controller of each dependency. A dependency
	 * with two controllers yields two elements that share the same dependent field. The
	 * controllingPropertyType and dependentPropertyType fields are overwritten as a side effect.
	 */
	public void toXML(Writer xmlOutput, ContentType contentType, List<Dependency> dependencyList) throws Throwable
	{
		for(Dependency dependency : dependencyList)
		{
			List<Controller> controllers = dependency.getControllers();
			for(Controller controllerObject : controllers)
			{
				writeElementStart(xmlOutput, PicklistHandler.XML_CONFIG_PICKLIST, 3, false);
				ContentTypeId controllingContentTypeId = controllerObject.getContentTypeId();
				PropertyTypeId controllingPropertyTypeId = controllerObject.getPropertyTypeId();
				// Attributes are written in the order the DTD declares them.
				writeAttribute(xmlOutput, XML_CONFIG_IS_DIMENSION, String.valueOf(dependency.getIsDimension()), 3);
				controllingPropertyType = getMetaDataService().getPropertyType(controllingPropertyTypeId);
				writeAttribute(xmlOutput, XML_CONFIG_CONTROLLING_FIELD, controllingPropertyType.getName(), 3);
				//For each controllingFieldObject, find its fieldGroup and set that as controllingFieldGroup
				BundleType contrllingbundleType = FieldDependencyHandlerUtil.getFieldGroup(session, controllingContentTypeId, controllingPropertyTypeId);
				writeAttribute(xmlOutput, XML_CONFIG_CONTROLLING_FIELDGROUP, contrllingbundleType.getName() , 3);
				dependentPropertyType = getMetaDataService().getPropertyType(dependency.getPropertyTypeId());
				writeAttribute(xmlOutput, XML_CONFIG_DEPENDENT_FIELD, dependentPropertyType.getName(), 3);
				//For each dependentFieldObject, find its fieldGroup and set that as dependentFieldGroup
				BundleType dependentBundleType = FieldDependencyHandlerUtil.getFieldGroup(session, dependency.getContentTypeId(), dependency.getPropertyTypeId());
				writeAttribute(xmlOutput, XML_CONFIG_DEPENDENT_FIELDGROUP, dependentBundleType.getName(), 3);
				boolean enabled = FieldDependencyHandlerUtil.isDependencyEnabled( String.valueOf(dependency.getIsDisabled()) ); 
				writeAttribute(xmlOutput, XML_CONFIG_ENABLED, String.valueOf(enabled), 3);
				// Always written, so re-importing the output always sets the vendor flag
				// explicitly.
				writeAttribute(xmlOutput, XML_CONFIG_SUPPLIED_BY_VENDOR, String.valueOf(dependency.getIsSuppliedByVendor()), 3);
				writeElementEnd(xmlOutput, PicklistHandler.XML_CONFIG_PICKLIST, 3, false, true);

				// The controllingValue content is written between the two writeElementEnd calls,
				// which differ only in their first flag.
				writePicklistControllerValues(xmlOutput, dependency, controllerObject);
				writeElementEnd(xmlOutput, PicklistHandler.XML_CONFIG_PICKLIST, 3, true, true);
			}
		}
	}

	
	protected void verifyContent()
	{

	}

	
	// resets the per-element state
	protected void clearAll()
	{
		// Only the dependency objects and the flag are reset. The name strings and field groups
		// keep their old values until the next readXML assigns them.
		dependency = null ;
			controllingPropertyType = null ;
			dependentPropertyType = null ;
		processPicklist = true;
		controller = null ;
			
	}
	/**
	 * Throws ClassCastException if the parent is any other handler type.
	 */
	public PicklistSetHandler getPicklistSetHandler()
	{
		return (PicklistSetHandler) getParentHandler();
	}

	/**
	 * Asks the parent each time rather than caching, so it reflects the parent's current state.
	 */
	public ContentTypeId getContentTypeId()
	{
		return getPicklistSetHandler().getContentTypeId();
	}
	
	public Controller getController()
	{
		return this.controller;
	}
	
	public PropertyType getControllingPropertyType()
	{
		return this.controllingPropertyType;
	}
	
	public PropertyType getDependentPropertyType()
	{
		return this.dependentPropertyType;
	}

	public void setPicklistStatus( boolean status )
	{
		this.processPicklist = status;
	}
	/**
	 * Looks only at the first stored behavior-4 dependency on the dependent field. In verify mode
	 * it returns that object as is. Otherwise it returns a clone with this element's controller
	 * merged in. It returns null when the parent has no content type, when nothing matches, or
	 * when any exception occurs. The query uses the dependency's content type, not the parent's.
	 */
	private Dependency checkPicklistExists()
	{
		boolean dependencyExists = false;
		boolean controllerExists = false;
		try
		{
			ContentTypeId contentTypeId = this.getPicklistSetHandler().getContentTypeId();
			if( contentTypeId == null )
				return null;
			List dependencies = getMetaDataService().getDependencies(dependency.getContentTypeId(), dependency.getPropertyTypeId() );
			
			Iterator itr = dependencies.iterator();
			while (itr.hasNext())
			{
				Dependency dependencyObject = (Dependency) itr.next();
				if (dependency.getBehavior() == 4 && dependencyObject.getBehavior() == 4)
				{
					dependencyExists = true;
					List<Controller> controllerList = dependencyObject.getControllers();
					Dependency clonedDependencyObject = null;
					if( ! isVerifyMode() )
					{
						// For example, with stored controllers A and B, an XML controller on A
						// yields a clone holding B and the new A, with the flags from the XML.
						for(Controller controllingObject : controllerList )
						{
							if (controllingObject.getPropertyTypeId().equals(controller.getPropertyTypeId()))
							{
								controllerExists = true;
								clonedDependencyObject = (Dependency) dependencyObject.clone();
								ControllerId controllerId = controllingObject
										.getControllerId();
								// The old controller is removed first so the field does not appear
								// twice once the new one is added.
								clonedDependencyObject.removeController(controllerId);
	
								clonedDependencyObject.setIsDisabled(dependency.getIsDisabled());
								clonedDependencyObject.setIsSuppliedByVendor(dependency.getIsSuppliedByVendor());
								clonedDependencyObject.setLogicalOperator(dependency.getLogicalOperator());
	
								clonedDependencyObject.addController(controller);
								clonedDependencyObject.setIsDimension(dependency.getIsDimension());
	
								return clonedDependencyObject;
							}
						}
						if (!controllerExists)
						{
							// No stored controller matched, so the clone keeps its stored flags
							// and only gains this controller. For example, stored A and B plus an
							// XML controller on C gives A, B and C.
							clonedDependencyObject = (Dependency) dependencyObject.clone();
							clonedDependencyObject.addController(controller);
							return clonedDependencyObject;
						}
					}
					else
					{
						return dependencyObject;
					}
				}

			}
		}
		catch (Exception e)
		{
			printException("", e);
		}
		return null;
	}

	/**
	 * A new child handler is created for each controller and shares this handler's session and
	 * locator.
	 */
	private void writePicklistControllerValues( Writer xmlOutput, Dependency dependency, Controller controllerObject ) throws Throwable
	{
		PicklistControllerValueHandler picklistControllerValueHandler = new PicklistControllerValueHandler(session, this.documentLocator);
		picklistControllerValueHandler.toXML(xmlOutput, dependency, controllerObject);
	}

	/**
	 * Passes when the group sits directly on the content type. Otherwise it passes when any
	 * property of the given group nests one of the content type's groups. For example, a group
	 * whose field nests a group listed on the object type passes the second loop. On failure it
	 * only reports and clears processPicklist. It throws only what the metadata calls throw.
	 */
	private void validateFieldGroup(ContentType contentType, BundleType bundleType) 
	throws CacheException, OpenpagesSessionException, OpenpagesServiceException,
		ContentTypeNotFoundException, Exception
	{
		List<BundleType> bTypes = contentType.getBundleTypes();
		boolean foundFieldGroup = false;
		for (BundleType bt : bTypes) 
		{
			if ( bundleType.getBundleTypeId().equals(bt.getBundleTypeId() ) ) 
			{
				foundFieldGroup = true;
				break;
			}
		}
		
		if (!foundFieldGroup) 
		{
			for (BundleType bt : bTypes) 
			{
				List<PropertyType> pt = bundleType.getPropertyTypes();
				for (PropertyType propertyType : pt) 
				{
					if( propertyType.getNestedBundleType() != null && propertyType.getNestedBundleType().getBundleTypeId().equals( bt.getBundleTypeId() ) )
					{
						foundFieldGroup = true;
					}
				}
			}
		}
		
		if (!foundFieldGroup) 
		{
			validationError( "The bundle type (" + bundleType.getName() + ") exists in the target but does not " + 
					"exist for object type (" + contentType.getName() + ").");
			this.setStatus(STATUS_VALIDATION_ERROR);
			this.processPicklist = false;
		}
	}
	
	/**
	 * Runs only for dependentPicklist tags. It sends every rule result from
	 * ValidationServiceManager to the report. When isValidThroughValidation accepts them, it
	 * checks that each of the four names is declared earlier in the XML or exists in the target.
	 * At most one missing item is reported, checked in the order controlling field, controlling
	 * group, dependent field, dependent group.
	 */
	public void dependentPicklistValidation(String qName, Attributes attrList)
	{
		if(qName.equals(XML_CONFIG_PICKLIST))
		{
			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(qName,attrList);
			
			 
			Iterator resultIterator = results.iterator();
			while(resultIterator.hasNext())
			{
				ValidationResult vr = (ValidationResult) (resultIterator.next());
		        sendToValidationReport(vr);
			}
			boolean inXMLControllingFieldGroupName = false;
			boolean inXMLDependentFieldGroupName = false;
			boolean inXMLControllingFieldName = false;
			boolean inXMLDependentFieldName = false;
			
			boolean inTargetControllingFieldGroupName = false;
			boolean inTargetDependentFieldGroupName = false;
			boolean inTargetControllingFieldName = false;
			boolean inTargetDependentFieldName = false;
			
			// Read directly from the attributes, so an absent attribute gives null and cannot
			// match any name.
			String thisControllingFieldGroupName = attrList.getValue(XML_CONFIG_CONTROLLING_FIELDGROUP);
			
			String thisDependentFieldGroupName = attrList.getValue(XML_CONFIG_DEPENDENT_FIELDGROUP);
			String thisDependentFieldName = attrList.getValue(XML_CONFIG_DEPENDENT_FIELD);
			String thisControllingFieldName = attrList.getValue(XML_CONFIG_CONTROLLING_FIELD);
			
			
			try
			{
				if (isValidThroughValidation(results))
				{
					// bundleTypesFromXML holds the attribute sets of field groups already seen in
					// the document, matched here by their name attribute.
					Iterator bundleTypeFromXmlIterator = bundleTypesFromXML.iterator();
					while (bundleTypeFromXmlIterator.hasNext())
					{
						AttributesImpl attrs = (AttributesImpl) bundleTypeFromXmlIterator.next();
						if (attrs.getValue("name") != null && attrs.getValue("name").equals(thisControllingFieldGroupName))
						{
							inXMLControllingFieldGroupName =  true;
						}
						if (attrs.getValue("name") != null && attrs.getValue("name").equals(thisDependentFieldGroupName))
						{
							inXMLDependentFieldGroupName =  true;
						}
					}
					//Now check if you can find it in the target as well.
					if(!inXMLControllingFieldGroupName )
					{
						// The target is consulted only when the XML lacks the group.
						// dependencyContentType names the object type to search.
						ContentType ct = session.getOpenpagesSession().getMetaDataService().getContentType(dependencyContentType);
						if(ct != null)
						{
							Iterator bundleTypeIterator = ct.getBundleTypes().iterator();
							while (bundleTypeIterator.hasNext())
							{
								BundleType bt = (BundleType)bundleTypeIterator.next();
								if (bt.getName().equals(thisControllingFieldGroupName))
								{
									inTargetControllingFieldGroupName =  true;
									break;
								}
							}
						}
					}
					//Now check if you can find it in the target as well.
					if(!inXMLDependentFieldGroupName )
					{
						ContentType ct = session.getOpenpagesSession().getMetaDataService().getContentType(dependencyContentType);
						if(ct != null)
						{
							Iterator bundleTypeIterator = ct.getBundleTypes().iterator();
							while (bundleTypeIterator.hasNext())
							{
								BundleType bt = (BundleType)bundleTypeIterator.next();
								if (bt.getName().equals(thisDependentFieldGroupName))
								{
									inTargetDependentFieldGroupName =  true;
									break;
								}
							}
						}
					}
					
					//Now check if the controlling field is in the same bundle in the XML
					if (propertyTypesFromXML.get(thisControllingFieldGroupName) != null)
					{
						if(propertyTypesFromXML.get(thisControllingFieldGroupName).isEmpty() == false)
						{
							ArrayList<AttributesImpl> propertyTypes = propertyTypesFromXML.get(thisControllingFieldGroupName);
							Iterator pTIterator = propertyTypes.iterator();
							while (pTIterator.hasNext())
							{
								AttributesImpl pt = (AttributesImpl) pTIterator.next();
								
								if (pt.getValue("name").equals(thisControllingFieldName))
								{
									inXMLControllingFieldName =  true;
								}
								
							}
						}
					}
					//Now check if you can find it in the target as well.
					if(!inXMLControllingFieldName )
					{
						// A group missing from the target throws BundleTypeNotFoundException. That
						// jumps to the handler below and skips the dependent-side checks.
						BundleType bundleType = session.getOpenpagesSession().getMetaDataService().getBundleType(thisControllingFieldGroupName);
						Iterator propertyTypeIterator = bundleType.getPropertyTypes().iterator();
						while (propertyTypeIterator.hasNext())
						{
							PropertyType pt = (PropertyType)propertyTypeIterator.next();
							if (pt.getName().equals(thisControllingFieldName))
							{
								inTargetControllingFieldName =  true;
								break;
							}
						}
					}
					//Now check if the dependent field is in the same bundle in the XML
					if (propertyTypesFromXML.get(thisDependentFieldGroupName) != null)
					{
						if(propertyTypesFromXML.get(thisDependentFieldGroupName).isEmpty() == false)
						{
							ArrayList<AttributesImpl> propertyTypes = propertyTypesFromXML.get(thisDependentFieldGroupName);
							Iterator pTIterator = propertyTypes.iterator();
							while (pTIterator.hasNext())
							{
								AttributesImpl pt = (AttributesImpl) pTIterator.next();
								
								if (pt.getValue("name").equals(thisDependentFieldName))
								{
									inXMLDependentFieldName =  true;
								}
								
							}
						}
					}
					//Now check if you can find it in the target as well.
					if(!inXMLDependentFieldName )
					{
						BundleType bundleType = session.getOpenpagesSession().getMetaDataService().getBundleType(thisDependentFieldGroupName);
						Iterator propertyTypeIterator = bundleType.getPropertyTypes().iterator();
						while (propertyTypeIterator.hasNext())
						{
							PropertyType pt = (PropertyType)propertyTypeIterator.next();
							if (pt.getName().equals(thisDependentFieldName))
							{
								inTargetDependentFieldName =  true;
								break;
							}
						}
					}
					
				}
			}
			catch(OpenpagesSessionException e)
			{
				// report the first missing dependency
				ValidationResult depResult = new ValidationResult();
				// The report depends on how far the flags got before the failure. For example, if
				// the lookup of the controlling group throws, the controlling field flags are both
				// still false, so the controlling field is the item reported.
				if(!inXMLControllingFieldName && !inTargetControllingFieldName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELD,thisControllingFieldName));
					sendToValidationReport(depResult);
				} else if(!inXMLControllingFieldGroupName && !inTargetControllingFieldGroupName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELDGROUP,thisControllingFieldGroupName));
					sendToValidationReport(depResult);
				} else if(!inXMLDependentFieldName && !inTargetDependentFieldName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELD,thisDependentFieldName));
					sendToValidationReport(depResult);
				} else if(!inXMLDependentFieldGroupName && !inTargetDependentFieldGroupName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELDGROUP,thisDependentFieldGroupName));
					sendToValidationReport(depResult);
				}
				return;
			}
			catch(OpenpagesServiceException e)
			{
				// report the first missing dependency
				ValidationResult depResult = new ValidationResult();
				if(!inXMLControllingFieldName && !inTargetControllingFieldName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELD,thisControllingFieldName));
					sendToValidationReport(depResult);
				} else if(!inXMLControllingFieldGroupName && !inTargetControllingFieldGroupName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELDGROUP,thisControllingFieldGroupName));
					sendToValidationReport(depResult);
				} else if(!inXMLDependentFieldName && !inTargetDependentFieldName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELD,thisDependentFieldName));
					sendToValidationReport(depResult);
				} else if(!inXMLDependentFieldGroupName && !inTargetDependentFieldGroupName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELDGROUP,thisDependentFieldGroupName));
					sendToValidationReport(depResult);
				}
				return;
			}
			catch(ContentTypeNotFoundException e)
			{
				// report the first missing dependency
				ValidationResult depResult = new ValidationResult();
				if(!inXMLControllingFieldName && !inTargetControllingFieldName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELD,thisControllingFieldName));
					sendToValidationReport(depResult);
				} else if(!inXMLControllingFieldGroupName && !inTargetControllingFieldGroupName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELDGROUP,thisControllingFieldGroupName));
					sendToValidationReport(depResult);
				} else if(!inXMLDependentFieldName && !inTargetDependentFieldName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELD,thisDependentFieldName));
					sendToValidationReport(depResult);
				} else if(!inXMLDependentFieldGroupName && !inTargetDependentFieldGroupName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELDGROUP,thisDependentFieldGroupName));
					sendToValidationReport(depResult);
				}
				return;
			}
			catch( BundleTypeNotFoundException e)
			{
				// report the first missing dependency
				ValidationResult depResult = new ValidationResult();
				if(!inXMLControllingFieldName && !inTargetControllingFieldName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELD,thisControllingFieldName));
					sendToValidationReport(depResult);
				} else if(!inXMLControllingFieldGroupName && !inTargetControllingFieldGroupName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELDGROUP,thisControllingFieldGroupName));
					sendToValidationReport(depResult);
				} else if(!inXMLDependentFieldName && !inTargetDependentFieldName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELD,thisDependentFieldName));
					sendToValidationReport(depResult);
				} else if(!inXMLDependentFieldGroupName && !inTargetDependentFieldGroupName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELDGROUP,thisDependentFieldGroupName));
					sendToValidationReport(depResult);
				}
				return;
			}
			catch (Throwable t)
			{
				// report the first missing dependency, then rethrow
				ValidationResult depResult = new ValidationResult();
				// Same ordered report as the other handlers, but the throwable is rethrown to the
				// caller afterward instead of returning.
				if(!inXMLControllingFieldName && !inTargetControllingFieldName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELD,thisControllingFieldName));
					sendToValidationReport(depResult);
				} else if(!inXMLControllingFieldGroupName && !inTargetControllingFieldGroupName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELDGROUP,thisControllingFieldGroupName));
					sendToValidationReport(depResult);
				} else if(!inXMLDependentFieldName && !inTargetDependentFieldName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELD,thisDependentFieldName));
					sendToValidationReport(depResult);
				} else if(!inXMLDependentFieldGroupName && !inTargetDependentFieldGroupName){
					depResult.setIsValid(false);
					depResult.setType(-1);
					depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELDGROUP,thisDependentFieldGroupName));
					sendToValidationReport(depResult);
				}
				throw t;
			}
			
			// report the first missing dependency
			ValidationResult depResult = new ValidationResult();
			// Normal path. When several items are missing only the first in the order is sent; for
			// example, a missing dependent field and dependent group report only the field.
			if(!inXMLControllingFieldName && !inTargetControllingFieldName){
				depResult.setIsValid(false);
				depResult.setType(-1);
				depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELD,thisControllingFieldName));
				sendToValidationReport(depResult);
			} else if(!inXMLControllingFieldGroupName && !inTargetControllingFieldGroupName){
				depResult.setIsValid(false);
				depResult.setType(-1);
				depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_CONTROLLING_FIELDGROUP,thisControllingFieldGroupName));
				sendToValidationReport(depResult);
			} else if(!inXMLDependentFieldName && !inTargetDependentFieldName){
				depResult.setIsValid(false);
				depResult.setType(-1);
				depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELD,thisDependentFieldName));
				sendToValidationReport(depResult);
			} else if(!inXMLDependentFieldGroupName && !inTargetDependentFieldGroupName){
				depResult.setIsValid(false);
				depResult.setType(-1);
				depResult.setMessage(ValidationServiceUtil.dependencyMissingMessage(XML_CONFIG_PICKLIST,XML_CONFIG_DEPENDENT_FIELDGROUP,thisDependentFieldGroupName));
				sendToValidationReport(depResult);
			}
		}
	}

}

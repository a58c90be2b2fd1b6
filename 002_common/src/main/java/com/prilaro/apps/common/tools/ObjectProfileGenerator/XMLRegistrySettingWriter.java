/*
 * Writes a registry configuration XML file in one step during construction. The given map becomes
 * registryEntry elements under a registry element inside a configuration root. When
 * ObjectProfileGeneratorUtil.isORMModule() reports true, five fixed reserved-actor entries with
 * descriptions are appended. The document is built in memory with JDOM and then written as UTF-8
 * to the output path. Any failure while building or saving is logged and swallowed, so the caller
 * gets an object either way and the file may be missing or incomplete.
 */
package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.apps.common.util.StringConstants;
import com.prilaro.aurora.common.logging.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.jdom.Document;
import org.jdom.Element;

public class XMLRegistrySettingWriter
{

	/**
	 * Built by addRegistrySettingConfigaration and read by save, so it must exist before save
	 * runs.
	 */
	private Document				document;
	private static final String		REGISTRY								= "registry";
	private static final String		REGISTRY_ENTRY							= "registryEntry";
	private static final String		HIDDEN									= "hidden";
	private static final String		ENCRYPTED								= "encrypted";
	private static final String		PROTECTED								= "protected";
	private static final String		VALUE									= "value";
	private static final String		ORM_USERS								= "ORMUsers";
	private static final String		REGISTRY_KEY_FILTER_ACTORS				= "/OpenPages/Applications/Common/Access Control List Administration/Filter Actors";
	private static final String		REGISTRY_KEY_ADMINISTRATIVE_USER_DESCRIPTION = "Administrative user is a root user, who has all administrative application permission .Value should be OpenPages Administrative User Name.";
	private static final String		REGISTRY_KEY_ADMINISTRATIVE_GROUP_DESCRIPTION = "In order to have administrative-level permissions, users must be part of this group. Administrators can create users and groups through the OpenPages user interface. Value should be OpenPages Administrative Group Name.";
	private static final String		REGISTRY_KEY_APPLICATION_ROOT_GROUP_DESCRIPTION = "This group is a container for all users who are part of the OpenPages Application. Every Application user will be a part of this group through inheritance. Value should be OpenPages Application Root Group name.";
	private static final String		REGISTRY_KEY_FILTER_ACTORS_DESCRIPTION	= "The list of Actors which get filtered out and will not appear in the drop down actors list in the Access Control List Page.";
	private static final String		REGISTRY_KEY_ACTOR_SELECTOR_STARTING_GROUP_DESCRIPTION	= "Controls which group is displayed at the beginning of the selection hierarchy.";
	/**
	 * One comma-separated string stored as a single attribute value, not one entry per actor.
	 */
	private static final String		REGISTRY_VALUE_FILTER_ACTORS 	  	  = "Openpages, OPSystem, OPAdministrators, OPAdministrator, OPTasksUsers, ORMAdministrators, ORMAdministrator, ORMUsers, WorkflowAdministrators, WorkflowJobOwners, WorkflowHierarchicalJobOwners";
	private static final String		REGISTRY_VALUE_ADMINISTRATIVE_USER 		 = "ORMAdministrator";
	private static final String		REGISTRY_VALUE_ADMINISTRATIVE_GROUP 	 = "ORMAdministrators";
	private static final String		REGISTRY_VALUE_APPLICATION_ROOT_GROUP	 = ORM_USERS;
	private static final String		REGISTRY_VALUE_ACTOR_SELECTOR_STARTING_GROUP	 = ORM_USERS;

	/**
	 * Maps entry name to value; both are cast to String, so other types raise a ClassCastException
	 * that the constructor catches and logs.
	 */
	private Map						_registrySettings;

	/**
	 * Logger
	 */
	private static final Log		logger									= LoggerFactory.getLogger();

	/**
	 * The map is stored before the document is built from it, and the document exists before save
	 * writes it. An exception from any step is caught here and logged with its cause.
	 */
	public XMLRegistrySettingWriter(String outputFilePath, Map registrySetting)
	{
		try
		{
			_registrySettings = registrySetting;
			addRegistrySettingConfigaration();
			save(new File(outputFilePath));
		}
		catch (Exception ex)
		{
			final String MESSAGE = "The requested operation could not be completed.";
			logger.error(MESSAGE, ex);
		}

	}

	/**
	 * Each call replaces the document with a new root carrying a fixed xmlFormatVersion attribute.
	 */
	private void addRegistrySettingConfigaration() throws Exception
	{
		Element configuration = new Element("openpagesConfiguration");
		configuration.setAttribute("xmlFormatVersion", "1.23");
		this.document = new Document(configuration);
		addRegistry(configuration);

	}

	/**
	 * Map entries are added first and the reserved actor entries after them, so the file lists
	 * them in that order; the second group depends only on the module check, not on the map.
	 */
	private void addRegistry(Element configuration) throws Exception
	{
		Element registry = new Element(REGISTRY);
		configuration.addContent(registry);
		addRegistryEntry(registry);		
		if(ObjectProfileGeneratorUtil.isORMModule()) {
		addReservedActorNamesRegistrySettings(registry, "/OpenPages/Applications/Common/Reserved Actor Names/Administrative User", REGISTRY_VALUE_ADMINISTRATIVE_USER,
				REGISTRY_KEY_ADMINISTRATIVE_USER_DESCRIPTION);
		addReservedActorNamesRegistrySettings(registry, "/OpenPages/Applications/Common/Reserved Actor Names/Administrative Group", REGISTRY_VALUE_ADMINISTRATIVE_GROUP,
				REGISTRY_KEY_ADMINISTRATIVE_GROUP_DESCRIPTION);
		addReservedActorNamesRegistrySettings(registry, "/OpenPages/Applications/Common/Reserved Actor Names/Application Root Group", REGISTRY_VALUE_APPLICATION_ROOT_GROUP,
				REGISTRY_KEY_APPLICATION_ROOT_GROUP_DESCRIPTION);
		addReservedActorNamesRegistrySettings(registry, REGISTRY_KEY_FILTER_ACTORS, REGISTRY_VALUE_FILTER_ACTORS,
				REGISTRY_KEY_FILTER_ACTORS_DESCRIPTION);
		addReservedActorNamesRegistrySettings(registry, "/OpenPages/Applications/Common/Actor Selector/Starting Group", REGISTRY_VALUE_ACTOR_SELECTOR_STARTING_GROUP,
				REGISTRY_KEY_ACTOR_SELECTOR_STARTING_GROUP_DESCRIPTION);
		}

	}

	private void addRegistryEntry(Element registry) throws Exception
	{
		// Iteration order, and so the entry order in the file, follows the map's own key order; a
		// HashMap gives no fixed order.
		for (Iterator registrySettingItr = this._registrySettings.keySet().iterator(); registrySettingItr.hasNext();)
		{
			String registryName = (String) registrySettingItr.next();
			String value = (String) _registrySettings.get(registryName);
			Element registryEntry = new Element(REGISTRY_ENTRY);
			registryEntry.setAttribute("name", registryName);
			registryEntry.setAttribute(HIDDEN, StringConstants.FALSE);
			registryEntry.setAttribute(ENCRYPTED, StringConstants.FALSE);
			// Map entries get no description attribute, unlike the reserved actor entries; every
			// entry is written as not hidden, not encrypted and protected.
			registryEntry.setAttribute(PROTECTED, StringConstants.TRUE);
			registryEntry.setAttribute(VALUE, value);
			registry.addContent(registryEntry);
		}
	}

	/**
	 * Uses the same flags as map entries plus a description; name is the full registry path and
	 * actorName becomes the value attribute.
	 */
	private void addReservedActorNamesRegistrySettings(Element registry, String name, String actorName, String description) {		
		
		Element reservedActorsRegistryEntry = new Element(REGISTRY_ENTRY);
		reservedActorsRegistryEntry.setAttribute("name", name);
		reservedActorsRegistryEntry.setAttribute("description", description);
		reservedActorsRegistryEntry.setAttribute(HIDDEN, StringConstants.FALSE);
		reservedActorsRegistryEntry.setAttribute(ENCRYPTED, StringConstants.FALSE);
		reservedActorsRegistryEntry.setAttribute(PROTECTED, StringConstants.TRUE);
		reservedActorsRegistryEntry.setAttribute(VALUE, actorName);
		registry.addContent(reservedActorsRegistryEntry);
		
	}

	private void save(File file) throws IOException
	{
		XMLStringOutputter outputter = new XMLStringOutputter();
		outputter.setNewlines(true);
		outputter.setEncoding("UTF-8");
		outputter.setIndentSize(4);
		// The writer encodes with UTF-8, the same encoding name given to the outputter; if the
		// path cannot be opened, the exception is thrown here and reaches the constructor.
		Writer fileWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try
		{
			outputter.output(this.document, fileWriter);
		}
		finally
		{
			// Closes the file even when output fails; that failure still propagates to the
			// constructor.
			fileWriter.close();
		}
	}

}

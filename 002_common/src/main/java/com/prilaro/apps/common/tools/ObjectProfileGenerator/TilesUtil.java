package com.prilaro.apps.common.tools.ObjectProfileGenerator;

import com.prilaro.aurora.common.logging.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility methods for Tiles handling
 * <p>
 */
public class TilesUtil
{
	/**
	 * Logger
	 */
	private static final Log logger = LoggerFactory.getLogger();
	/** Display type property key. */
	public static final String DISPLAY_TYPE_KEY = "display.type";
	public static final String DISPLAY_TYPE_UNSPECIFIED = "unspecified";
	public static final String DISPLAY_TYPE_TEXT_BOX = "text.box";
	/**
	 * PropertyVO compares display type names with these values using equals, so spelling and case
	 * must match exactly.
	 */
	public static final String DISPLAY_TYPE_TEXT_AREA = "text.area";
	public static final String DISPLAY_TYPE_RICH_TEXT = "rich.text.area";
	public static final String DISPLAY_TYPE_USER_SELECT = "select.user";
	public static final String DISPLAY_TYPE_GROUP_SELECT = "select.group";
	public static final String DISPLAY_TYPE_USER_GROUP_SELECT = "select.user.group";
	public static final String DISPLAY_TYPE_USER_SELECT_DROPDOWN = "select.user.dropdown";
	public static final String DISPLAY_TYPE_USER_SELECT_SUBGROUP_KEY = "select.user.group.include.subgroups";
	public static final String DISPLAY_TILE = "tile.display";
	public static final String EDIT_TILE = "tile.edit";
	/** Field maximum length system property key. */
	protected static final String FIELD_MAXIMUM_LENGTH_KEY = "field.length.maximum";
	/** Display Tile system property key. */
	protected static final String DISPLAY_TILE_KEY = "tile.display";
	/** Edit Tile system property key. */
	protected static final String EDIT_TILE_KEY = "tile.edit";
	/** Number of columns property key. */
	public static final String COLUMN_SIZE = "column.size";
	/** Number of rows property key. */
	public static final String ROW_SIZE = "row.size";
	/** Key used when custom label value put */
	public static final String LABEL_KEY = "label";
	public static final String TILES_XML_INCLUDE_SUB_GROUPS_STRING = "includeSubGroups";
	public static final String TILES_XML_MIN_ACCESS_STRING = "minimumAccess";
	public static final String TILES_XML_DEFINITIONS_STRING = "tiles-definitions";
	public static final String TILES_XML_DEFINITION_STRING = "definition";
	public static final String TILES_XML_EXTENDS_STRING = "extends";
	public static final String TILES_XML_DEFINITION_NAME_STRING = "name";
	public static final String TILES_XML_PUT_STRING = "put";
	public static final String TILES_XML_PUT_NAME_STRING = "name";
	public static final String TILES_XML_INCLUDE_DELETED_STRING = "includeDeleted";
	public static final String TILES_XML_INCLUDE_DISABLED_STRING = "includeDisabled";
	public static final String TILES_XML_PUTLIST_STRING = "putList";
	public static final String TILES_XML_TYPES_LIST_STRING = "types.list";
	public static final String TILES_XML_PUTLIST_NAME_STRING = "name";
	public static final String TILES_XML_VALUE = "value";
	// xml stuff
	public static final String TILES_BUNDLE_NAME = "bundle.name";
	public static final String TILES_BUNDLE = "bundle";
	public static final String TILES_SYSTEM_PROPERTY = "system";
	public static final String TILES_PROPERTY_NAME = "property.name";
	public static final String TILES_PROPERTY = "property";
	/**
	 * Holds the same value as DISPLAY_TYPE_KEY.
	 */
	public static final String TILES_DISPLAY_TYPE = "display.type";
	public static final String TILES_PROPERTY_LIST = "property.list";
	public static final String TILES_PROPERTY_TYPE = "type";
	public static final String TILES_XML_ADD_STRING = "add";
	public static final String TILES_XML_VALUE_STRING = "value";
	public static final String TILES_XML_ROOT_GROUPS = "root.groups";
	public static final String TILES_XML_STARTING_GROUP = "startingGroup";
	public static final String TILES_XML_LIST_STRING = "List";
	public static final String TILES_XML_TREE_STRING = "Folder";
	public static final String TILES_XML_PROP_STRING = "Prop";
	public static final String TILES_XML_LIST_CONFIG_BODY = "list.config.body";
	public static final String TILES_XML_TREE_CONFIG_BODY = "tree.config.body";
	public static final String TILES_XML_PROP_BODY = "prop.body";
	public static final String TILES_XML_DISPLAY_STRING = "Display";
	public static final String TILES_XML_DETAIL_STRING = "Detail";
	public static final String TILES_XML_PLUG_IN = "plug-in";
	public static final String TILES_XML_SET_PROPERTY = "set-property";
	public static final String TEXT_AREA = "textarea.property";
	public static final String TILES_DEFINITION_CONFIG = "definitions-config";
	public static final String BASE_CURRENCY_DEFINITION = "base.currency";


	/**
	 * Take Element source and merge it into Element target
	 * 
	 * @param target
	 *            the target of the merging.
	 * @param source
	 *            the source which is to be merged into the target.
	 * 
	 */
	public static void mergeElements(Element target, Element source)
	{
		// getElementsByTagName matches put elements at any depth below source, not only direct
		// children.
		NodeList srcDefs = source.getElementsByTagName(TILES_XML_PUT_STRING);
		// Go through all the source nodes and add the ones missing
		// from the destination
		int len = srcDefs.getLength();
		for (int i = 0; i < len; ++i)
		{
			String nm = ((Element) srcDefs.item(i)).getAttribute(TILES_XML_PUT_NAME_STRING);

			// checkDefinition rescans target on every pass, so a name repeated in source is
			// appended only once. Names already in target are skipped whatever their case: a
			// source put named "Tab" is skipped when target holds "tab".
			if (! checkDefinition(target, nm))
			{
				// A deep import copies the element, its attributes and all of its child
				// nodes, so the nested content of the put is carried over.
				Node n = target.getOwnerDocument().importNode(srcDefs.item(i), true);
				// Appended as a direct child at the end of target.
				target.appendChild(n);
			}
		}
	}

	/**
	 * Take Element merged and check specified node
	 * 
	 * @param target
	 *            the Element to scan
	 * @param name
	 *            the node name to find
	 * 
	 */
	public static boolean checkDefinition(Element target, String name)
	{
		NodeList destDefs = target.getElementsByTagName(TILES_XML_PUT_STRING);
		// Look for a put node with the given name, ignoring case
		int len = destDefs.getLength();
		for (int i = 0; i < len; ++i)
		{
			String nm = ((Element) destDefs.item(i)).getAttribute(TILES_XML_PUT_NAME_STRING);

			// The match ignores case, and a null name never matches, so the method returns false
			// for it.
			if (nm.equalsIgnoreCase(name))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps every definition name to its element across all documents. Keys are case-sensitive, and
	 * a name found in a later document replaces the earlier entry. Both arrays must be non-null,
	 * otherwise the error is logged and IllegalArgumentException is thrown.
	 */
	public static Map getTileDefProperties(Document[] tileDefDocs, String[] tilesConfigPaths)
	{
		Map props = new HashMap();
		if (tileDefDocs == null)
		{
			String MESSAGE = "Documents are not specified";
			logger.error(MESSAGE);
			throw new IllegalArgumentException(MESSAGE);
		}

		if (tilesConfigPaths == null)
		{
			String MESSAGE = "Config tile definition files arenot found in the path";
			logger.error(MESSAGE);
			throw new IllegalArgumentException(MESSAGE);
		}

		int tileDefDocsLength = tileDefDocs.length;
		for (int j = 0; j < tileDefDocsLength; j++)
		{
			// Definitions at any depth in the document are included.
			NodeList tiles = tileDefDocs[j].getElementsByTagName(TILES_XML_DEFINITION_STRING);
			int tilesLength = tiles.getLength();
			for (int i = 0; i < tilesLength; i++)
			{
				Element tileNode = (Element) tiles.item(i);
				String nm = tileNode.getAttribute(TILES_XML_DEFINITION_NAME_STRING);
				props.put(nm, tileNode);
			}
		}
		return props;
	}

}

package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

/**
 * 
 *  correspondingDefinitionKeys() returns an empty array, because the source keys of an actor node
 *  look something like this:
 *  
 *  LT.actor.firstName.sampleUser
 *  
 *  and have no matching definition key. This also means that the translated strings of actors
 *  are not cross verified against a definition file.
 */
public class ActorNode extends AbstractSourceNode {
	
	 /**
	  * "name" is required but never translated; the three name parts are translated but not
	  * required.
	  */
	 private static final String[] _requiredAttributes = new String[]{
		 	//name of the actor
		 	"name",
		 	//actor description
		 	"description"
		};
	  private static String[] _translationAttributes = new String[]{ 
			  "description",
			  "firstName",
			  "middleName",
			  "lastName"
	  };

	public ActorNode(Element node, XMLDocument parent) {
		super(node, parent);
	}

	@Override
	protected String[] requiredAttributes() {
		return _requiredAttributes;
	}

	@Override
	public String[] translationAttributes() {
		return _translationAttributes;
	}
	@Override
	public String getNodeElementName() {
		return "actor";
	}
	
	@Override
	public String getNotes(String attribute) {
		// Notes exist only for the four translation attributes; any other attribute gets null.
		if(attribute.equals("description"))
		{
			return "Description for actor \""+get("name")+"\"";
		}
		else if(attribute.equals("firstName"))
		{
			return "First name of actor \""+get("name")+"\"";
		}
		else if(attribute.equals("middleName"))
		{
			return "Middle name of actor \""+get("name")+"\"";
		}
		else if(attribute.equals("lastName"))
		{
			return "Last name of actor \""+get("name")+"\"";
		}
		return null;
	}
	
	@Override
	public String[] getUniqueKeys() {
		String[] keys = new String[translationAttributes().length];
		
		for(int i=0; i< translationAttributes().length; i++)
		{
			// The actor name comes last, e.g. actor "user1" gives "LT.actor.firstName.user1"; keys
			// stay parallel to translationAttributes.
			keys[i] = "LT.actor."+translationAttributes()[i]+"."+get("name");
		}
		
		return keys;
	}
	
	@Override
	public String[] correspondingDefinitionKeys() {
			// Empty, so no definition node is looked up for actors.
			return new String[]{};
	}
}

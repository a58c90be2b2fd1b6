package com.prilaro.apps.session;

import com.prilaro.sdk.repository.SetId;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-session application context handed to every service call along with the
 * SecurityToken. It holds named attributes set on the OPAppSession.
 */
public class OPAppContext implements Serializable {

	private static final long serialVersionUID = -6172931464388305128L;

	/**	Attribute key for the association set id of the session. */
	public static final String SET_ID = "setId";

	private Map attributes = new HashMap();

	public void setAttribute( String key, Object value ) {
		attributes.put( key, value );
	}

	public Object getAttribute( String key ) {
		return attributes.get( key );
	}

	/**
	 * @return the association set id stored under SET_ID, or null if none was set
	 */
	public SetId getSetId() {
		return (SetId) attributes.get( SET_ID );
	}

}

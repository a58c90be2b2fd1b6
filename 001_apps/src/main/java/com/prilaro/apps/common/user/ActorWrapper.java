/*
 * Plain holder that pairs an Actor with a name and a display name, each set and read on its own;
 * nothing here derives one value from another, so callers fill all three.
 */
package com.prilaro.apps.common.user;

import com.prilaro.sdk.security.Actor;

public class ActorWrapper {

	public static final String DISPLAY_NAME = "displayName";
	
	private String displayName;
	private Actor _actor;
	private String _name;
	
	public Actor getActor() {
		return _actor;
	}
	
	public void setActor(Actor actor) {
		_actor = actor;
	}
	
	public String getName() {
		return _name;
	}
	
	public void setName(String name) {
		_name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
}

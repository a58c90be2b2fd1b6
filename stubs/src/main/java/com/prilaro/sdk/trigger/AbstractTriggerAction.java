/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger;

import com.prilaro.sdk.OpenpagesSession;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class AbstractTriggerAction {

	private final OpenpagesSession session;
	private final Map<String, Object> actionAttributes;

	public AbstractTriggerAction(OpenpagesSession session, Map<String, Object> actionAttributes) {
		this.session = session;
		this.actionAttributes = actionAttributes;
	}

	protected Object process(Object[] args) {
		throw new UnsupportedOperationException();
	}

	protected OpenpagesSession getOpenpagesSession() {
		return session;
	}

	protected TriggerContext getContext() {
		return TriggerContext.get();
	}

	protected Object getActionAttribute(String name) {
		return actionAttributes == null ? null : actionAttributes.get(name);
	}

	protected String getGoodActionAttribute(String name) {
		Object value = getActionAttribute(name);
		return value instanceof String && isGood((String) value) ? ((String) value).trim() : null;
	}

	protected List<String> getActionAttributeNames() {
		return actionAttributes == null ? new ArrayList<String>() : new ArrayList<String>(actionAttributes.keySet());
	}

	protected boolean isGood(String value) {
		return value != null && value.trim().length() > 0;
	}

	protected Object getTriggerData(String name) {
		throw new UnsupportedOperationException();
	}

	protected Object getReturnedObject() {
		throw new UnsupportedOperationException();
	}

	protected Date getPreStartedAt() {
		throw new UnsupportedOperationException();
	}

	protected Date getOperationStartedAt() {
		throw new UnsupportedOperationException();
	}

	protected Date getPostStartedAt() {
		throw new UnsupportedOperationException();
	}

	protected Object getNamedParameterValue(String name) {
		throw new UnsupportedOperationException();
	}

	protected String format(Date date, int dateStyle, int timeStyle) {
		throw new UnsupportedOperationException();
	}

	protected void throwException(String messageKey, List parameters, Throwable cause, OpenpagesSession session) {
		throw new UnsupportedOperationException();
	}
}

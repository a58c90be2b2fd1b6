/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger;

import com.prilaro.sdk.OpenpagesSession;
import com.prilaro.sdk.common.ErrorMessage;
import com.prilaro.sdk.common.ErrorMessageId;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.i18n.I18NCache;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.apache.commons.logging.LogFactory;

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
		return getContext() == null ? null : getContext().triggerData.get(name);
	}

	protected Object getReturnedObject() {
		return getTriggerData(TriggerFramework.RETURNED_OBJECT);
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

	/** The value the running trigger is handed under that name: its trigger data, else the context's attribute. */
	protected Object getNamedParameterValue(String name) {
		Object value = getTriggerData(name);
		return value != null || getContext() == null ? value : getContext().getContextAttribute(name);
	}

	/** Called by the framework once the operation is done; an action that changed the operation's arguments undoes it here. */
	protected void cleanUp() {
	}

	/** The date in the given DateFormat styles (a negative time style: the date alone). */
	protected String format(Date date, int dateStyle, int timeStyle) {
		return (timeStyle < 0 ? DateFormat.getDateInstance(dateStyle) : DateFormat.getDateTimeInstance(dateStyle, timeStyle)).format(date);
	}

	/**
	 * Ends the operation with the application string of the key (in the locale of the session's
	 * user), its {0}, {1} ... filled with the parameters: the one parameter of the exception, whose
	 * code's error string shows it.
	 */
	protected void throwException(String messageKey, List parameters, Throwable cause, OpenpagesSession session) {
		String text = messageKey;
		try {
			I18NApplicationString string = I18NCache.getApplicationString(messageKey, session.getLocaleId());
			if (string != null && string.getTranslatedString() != null) {
				text = string.getTranslatedString();
			}
		} catch (Exception e) {
			// the key itself stands for a string the configuration lacks
		}
		if (parameters != null && !parameters.isEmpty()) {
			text = MessageFormat.format(text, parameters.toArray());
		}
		if (cause != null) {
			LogFactory.getLog(getClass()).warn(text, cause);
		}
		List<Object> texts = new ArrayList<Object>();
		texts.add(text);
		throw new TriggerException(new ErrorMessage(new ErrorMessageId(TriggerException.TRIGGER_ERROR), text), texts, cause);
	}
}

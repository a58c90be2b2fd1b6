package com.prilaro.apps.common.ajax;

import com.prilaro.aurora.common.logging.LoggerFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;

/**
 * Maintains a map of all currently executing ajax requests.
 *
 * This utility provides a means of cancelling an ajax request.
 */
public class AjaxRequestListener {
	/* Data Members */
	private static final Log logger = LoggerFactory.getLogger();
	/**
	 * Maps a session-scoped id to the set of handlers currently running under it. Entries are
	 * created on first registration and removed when the last handler leaves or on cancel.
	 */
	private static final Map handlersMap = new HashMap();

	public static void registerHandler(String ajaxSessionId,
			IAjaxRequestHandler newHandler) {
		// The per-session set is fetched under the map lock but changed under its own lock, so
		// different sessions do not block each other.
		HashSet handlers = getHandlers(ajaxSessionId);
		boolean current;

		// Add the new one
		synchronized (handlers) {
			// A set already dropped from the map is out of reach of a cancel, so it is not used.
			current = isCurrentHandlers(ajaxSessionId, handlers);
			// A handler already in the set is not added twice; Set semantics mean registering it
			// again changes nothing.
			if (current && handlers.add(newHandler))
				logger.debug("Registered handler for session:  " //$NON-NLS-1$
						+ ajaxSessionId);
		}
		if (!current)
			registerHandler(ajaxSessionId, newHandler);
	}

	public static void unregisterHandler(String ajaxSessionId,
			IAjaxRequestHandler handler) {
		HashSet handlers;
		synchronized (handlersMap) {
			handlers = (HashSet) handlersMap.get(ajaxSessionId);
		}

		// Nothing to do if the set for this session is already gone
		if (handlers == null)
			return;

		synchronized (handlers) {
			// Try to remove the handler
			if (handlers.remove(handler)) {
				logger
						.debug("Unregistered handler for session:  " //$NON-NLS-1$
								+ ajaxSessionId);

				// If we just removed the last one then clear out the map for this session
				if (handlers.size() == 0) {
					// An emptied set is dropped so the map does not keep one entry per past
					// session; a newer set that replaced it after a cancel stays.
					synchronized (handlersMap) {
						if (handlersMap.get(ajaxSessionId) == handlers)
							handlersMap.remove(ajaxSessionId);
					}
					logger.debug("Cleaned out all handlers for session:  " //$NON-NLS-1$
							+ ajaxSessionId);
				} // END if no more handlers left for ajaxSessionId
			} // END if we were able to remove the handler
		} // END synchronized
	}

	public static void cancelHandlerRequests(String ajaxSessionId) {
		// Grab all the handlers
		HashSet handlers = removeHandlers(ajaxSessionId);

		// If we didn't get any handlers then jump out
		if (handlers == null) {
			return;
		}

		// Iterate over each handler and cancel the request associated to it
		synchronized (handlers) {
			Iterator itr = handlers.iterator();
			while (itr.hasNext()) {
				IAjaxRequestHandler handler = (IAjaxRequestHandler) itr.next();
				handler.cancelRequest();
				logger
						.debug("Cancelled one handler request for session:  " //$NON-NLS-1$
								+ ajaxSessionId);
			}
		} // END synchronized
	}

	private static boolean isCurrentHandlers(String ajaxSessionId, HashSet handlers) {
		synchronized (handlersMap) {
			return handlersMap.get(ajaxSessionId) == handlers;
		} // END synchronized
	}

	private static HashSet getHandlers(String ajaxSessionId) {
		// Synchronize around the map while we retrieve the handlers for this session
		synchronized (handlersMap) {
			// Add a set of handlers for this session if one doesn't exist yet
			if (!handlersMap.containsKey(ajaxSessionId)) {
				handlersMap.put(ajaxSessionId, new HashSet());
			}

			// Get the set of handlers for this session
			return (HashSet) handlersMap.get(ajaxSessionId);
		} // END synchronized
	}

	private static HashSet removeHandlers(String ajaxSessionId) {
		HashSet handlers = null;

		// Synchronize around the map while we remove the handlers for this session
		synchronized (handlersMap) {
			handlers = (HashSet) handlersMap.remove(ajaxSessionId);
		} // END synchronized

		return handlers;
	}
}

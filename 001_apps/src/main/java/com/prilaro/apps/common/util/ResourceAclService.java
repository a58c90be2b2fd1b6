/*
 * Serves JSON requests that read and change resource ACLs, list candidate users and groups, add
 * members to groups, associate actors with object profiles and load message texts. doPost hands
 * off to doGet, which checks the session, gets the AuroraSession, reads the "action" parameter and
 * sends it either to ResourceAclHelper or to a private helper here. Each branch yields a JSON
 * string with a "status" flag and usually "details". Any exception becomes such a failure JSON,
 * and interceptErrorMessage then swaps some failure details for localized text. Helpers that
 * change data run inside an OPTransaction that commits on success and rolls back when an exception
 * is caught.
 */
package com.prilaro.apps.common.util;

import com.prilaro.apps.common.i18n.I18NClient;
import com.prilaro.apps.common.objectprofile.ObjectProfileUtil;
import com.prilaro.apps.common.user.UserClient;
import com.prilaro.apps.session.OPAppSession;
import com.prilaro.aurora.clientapi.AuroraSession;
import com.prilaro.aurora.clientapi.asset.AssetClient;
import com.prilaro.aurora.common.logging.LoggerFactory;
import com.prilaro.aurora.common.objectid.ResourceId;
import com.prilaro.aurora.common.valueobject.ResourceSummaryVO;
import com.prilaro.aurora.common.valueobject.ResourceVersionSummaryVO;
import com.prilaro.aurora.service.common.IllegalOperationException;
import com.prilaro.aurora.webapp.util.ResourceAclHelper;
import com.prilaro.aurora.webapp.util.ResourceAclHelper.JSONList;
import com.prilaro.aurora.webapp.util.ResourceAclHelper.JSONMap;
import com.prilaro.sdk.OpenpagesSessionException;
import com.prilaro.sdk.admin.AdminService;
import com.prilaro.sdk.admin.ErrorMessageCache;
import com.prilaro.sdk.admin.objectprofile.ObjectProfileId;
import com.prilaro.sdk.common.OPTransaction;
import com.prilaro.sdk.common.OpenpagesException;
import com.prilaro.sdk.i18n.I18NApplicationString;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;
import com.prilaro.sdk.security.SecurityService;
import com.prilaro.sdk.security.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.UndeclaredThrowableException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;

public class ResourceAclService extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static final Log logger = LoggerFactory.getLogger();
	/**
	 * Default cap on the number of actors getActors asks for when the request carries no limitSize
	 * parameter.
	 */
	private static final int LIMIT_SIZE = 200;
	/**
	 * Name of the group whose actor id getActors always treats as already found when it filters
	 * candidates for a group.
	 */
	private static final String OPENPAGES_GROUP = "OpenPages";

	public static final String PARAM_ACTION = "action";
	public static final String PARAM_USER_ID = "userId";
	public static final String PARAM_ACTOR_ID = "actorId";
	public static final String PARAM_ACTOR_NAME = "actorName";
	public static final String PARAM_RESOURCE = "resource";
	public static final String PARAM_FILTER = "filter";
	public static final String PARAM_PAGESIZE = "pageSize";
	public static final String PARAM_PAGEINDEX = "pageIndex";
	public static final String PARAM_LIMITSIZE = "limitSize";
	public static final String PARAM_ACLVALUE = "aclValue";
	public static final String PARAM_OPTIONS = "options";
	public static final String PARAM_MANAGE = "manage";
	public static final String PARAM_ASSOCIATE = "associate";
	public static final String PARAM_PROFILE_ID = "profileId";
	public static final String PARAM_UNAME = "uName";
	public static final String PARAM_FNAME = "fName";
	public static final String PARAM_LNAME = "lName";
	public static final String PARAM_EMAIL = "email";

	public static final String ACTION_GET_USERS_AND_GROUPS = "getUsrsAndGrps";
	public static final String ACTION_GET_ACLS = "getAcls";
	public static final String ACTION_VALIDATE_ACL = "validateAcl";
	public static final String ACTION_VALIDATE_ACTOR = "validateActor";
	public static final String ACTION_LOAD_MESSAGES = "loadMessages";
	public static final String ACTION_CREATE_ACL = "createAcl";
	public static final String ACTION_ADD_ACTOR = "addActor";
	public static final String ACTION_DELETE_ACL = "deleteAcl";
	public static final String ACTION_UPDATE_ACL = "updateAcl";
	public static final String PARAM_GROUP_ACTOR_ID = "groupActorId";

	/**
	 * Returns true only for a non-null string with at least one non-whitespace character, so ""
	 * and "  " both count as absent. Every optional parameter in this servlet goes through this
	 * check.
	 */
	public boolean isValidQueryString(String qs) {
		if(qs != null && qs.trim().length() > 0)
			return true;
		return false;
	}

	@Override
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		String jsonResponse = "";
		String action = "";

		// The session checks come before the action is read, so an expired session fails even for
		// an unknown action. Every Exception thrown in this block, ServletException included, is
		// caught below and sent back as JSON rather than as a servlet error.
		try {

			boolean isValidSession = HttpContext.isValidSession(request);

			if (!isValidSession) {
				throw new OpenpagesSessionException(null,
						ErrorMessageCache.getMessage(-48), null, null);
			}

			OPAppSession opSession = HttpContext.getOpenpagesSession(request);
			if (opSession == null) {
				throw new ServletException("AuroraSession is expired");
			}
			AuroraSession auroraSession = opSession.getAuroraSession();
			if (auroraSession == null) {
				throw new ServletException("AuroraSession is expired");
			}

			// Kept in the outer variable so the catch block can still pass the action to
			// interceptErrorMessage.
			action = request.getParameter(PARAM_ACTION);

			if (!isValidQueryString(action)) {
				throw new ServletException("Missing Action Param");
			}

			if (ACTION_GET_USERS_AND_GROUPS.equals(action)) {
				jsonResponse = getActors(auroraSession, request);

			} else if (ACTION_GET_ACLS.equals(action)) {
				String resource = request.getParameter(PARAM_RESOURCE);

				if (resource == null) {
					throw new ServletException("missing resource parameter");
				}
				String associateStr = request.getParameter(PARAM_ASSOCIATE);
				String filterStr = request.getParameter(PARAM_FILTER);
				// pageIndex and pageSize have no default: a missing or non-numeric value throws
				// NumberFormatException, which the catch block turns into a status-false response.
				int pageIndex = Integer.parseInt(request
						.getParameter(PARAM_PAGEINDEX));
				int pageSize = Integer.parseInt(request
						.getParameter(PARAM_PAGESIZE));
				// A blank value gives false; Boolean.parseBoolean gives true only for "true" in
				// any case. The flag and its negation go in as the last two arguments, so exactly
				// one of them is true.
				boolean isAssociate = isValidQueryString(associateStr) ? Boolean.parseBoolean(associateStr) : false;
				filterStr = isValidQueryString(filterStr) ? filterStr : "";

				jsonResponse = ResourceAclHelper.getInstance().getResourceAcls(
						auroraSession, resource, filterStr, pageIndex,
						pageSize, isAssociate, !isAssociate);

			} else if (ACTION_VALIDATE_ACL.equals(action)) {
				String resource = request.getParameter(PARAM_RESOURCE);

				if (resource == null) {
					throw new ServletException("missing resource parameter");
				}
				String userId = request.getParameter(PARAM_USER_ID);

				jsonResponse = ResourceAclHelper.getInstance().validateAcl(
						auroraSession, resource, userId);

			} else if (ACTION_CREATE_ACL.equals(action)) {
				String resource = request.getParameter(PARAM_RESOURCE);

				if (resource == null) {
					throw new ServletException("missing resource parameter");
				}
				String aclValueStr = request.getParameter(PARAM_ACLVALUE);
				String associateStr = request.getParameter(PARAM_ASSOCIATE);
				boolean isAssociate = isValidQueryString(associateStr) ? Boolean.parseBoolean(associateStr) : false;
				String userId = request.getParameter(PARAM_USER_ID);

				// Without a userId the call works in bulk: the request body is read as a JSON list
				// of entries.
				if (!isValidQueryString(userId)) {
					JSONList list = getPayloadList(request);

					jsonResponse = ResourceAclHelper.getInstance().createAcls(
							auroraSession, resource, list, aclValueStr,
							isAssociate, !isAssociate);

				} else {
					jsonResponse = ResourceAclHelper.getInstance().createAcl(
							auroraSession, resource, userId, aclValueStr,
							isAssociate, !isAssociate);
				}

			} else if (ACTION_DELETE_ACL.equals(action)) {
				String resource = request.getParameter(PARAM_RESOURCE);
				
				if (resource == null) {
					throw new ServletException("missing resource parameter");
				}
				String userId = request.getParameter(PARAM_USER_ID);

				if (!isValidQueryString(userId)) {
					JSONList list = getPayloadList(request);

					jsonResponse = ResourceAclHelper.getInstance().deleteAcls(
							auroraSession, resource, list);

				} else {
					jsonResponse = ResourceAclHelper.getInstance().deleteAcl(
							auroraSession, resource, userId);
				}

			} else if (ACTION_UPDATE_ACL.equals(action)) {
				String resource = request.getParameter(PARAM_RESOURCE);
				String userId = request.getParameter(PARAM_USER_ID);

				if (!isValidQueryString(userId)) {
					// Reads the body the same way getPayloadList does: lines are joined with no
					// separator, then parsed and cast to JSONList.
					BufferedReader reader = request.getReader();
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();
					String data = sb.toString();
					JSONList list = (JSONList) ResourceAclHelper
							.deJSONize(data);

					jsonResponse = ResourceAclHelper.getInstance().updateAcls(
							auroraSession, resource, list);

				} else {
					String aclValueStr = request.getParameter(PARAM_ACLVALUE);

					// A single-user update needs an aclValue; it is trimmed before it reaches the
					// helper.
					if (!isValidQueryString(aclValueStr)) {
						throw new ServletException("unrecognized acl value");
					}
					String associateStr = request.getParameter(PARAM_ASSOCIATE);
					boolean isAssociate = isValidQueryString(associateStr) ? Boolean.parseBoolean(associateStr) : false;

					jsonResponse = ResourceAclHelper
							.getInstance().updateAcl(auroraSession, resource,
									userId, aclValueStr.trim(), isAssociate, !isAssociate);
				}
			} else if (ACTION_VALIDATE_ACTOR.equals(action)) {
				String actorName = request.getParameter(PARAM_ACTOR_NAME);
				String sActorId = request.getParameter(PARAM_ACTOR_ID);
				String sProfileId = request.getParameter(PARAM_PROFILE_ID);
				// The actorId parameter is required. With a profileId the check is against the
				// profile's associated actors, otherwise against membership of the group named by
				// actorName. Without an actorId the response is a status-false map and nothing is
				// thrown.
				if (isValidQueryString(sActorId)) {
					long actorId = Long.parseLong(sActorId);
					if (isValidQueryString(sProfileId)) {
						long profileId = Long.parseLong(sProfileId);
						jsonResponse = validateProfileActor(request, profileId,
								actorId);
					} else {
						jsonResponse = validateActor(request, auroraSession,
								actorName, actorId);
					}
				} else {
					JSONMap jsonObj = new JSONMap();
					jsonObj.put("status", false);
					jsonObj.put("details", "Invalid Actor Id");
					jsonResponse = jsonObj.toString();
				}
			} else if (ACTION_ADD_ACTOR.equals(action)) {
				String actorName = request.getParameter(PARAM_ACTOR_NAME);
				String sActorId = request.getParameter(PARAM_ACTOR_ID);
				String sProfileId = request.getParameter(PARAM_PROFILE_ID);
				String groupActorId = request.getParameter(PARAM_GROUP_ACTOR_ID);
				// profileId comes first, then actorName. With both actorName and actorId, one
				// member is added to the group named actorName. With actorName but no actorId, the
				// body list is added to the group given by the groupActorId parameter, not the one
				// named by actorName.
				if (isValidQueryString(sProfileId)) {
					long profileId = Long.parseLong(sProfileId);
					JSONList list = getPayloadList(request);
					jsonResponse = associateActorsToProfile(request,
							auroraSession, profileId, list);
				} else if (isValidQueryString(actorName)) {
					if (isValidQueryString(sActorId)) {
						long actorId = Long.parseLong(sActorId);
						jsonResponse = addActor(request, auroraSession,
								actorName, actorId);
					} else {
						JSONList list = getPayloadList(request);
						jsonResponse = addActors(request, auroraSession, list, groupActorId);
					}
				} else {
					JSONMap jsonObj = new JSONMap();
					jsonObj.put("status", false);
					jsonObj.put("details", "Missing Params");
					jsonResponse = jsonObj.toString();
				}

			} else if (ACTION_LOAD_MESSAGES.equals(action)) {
				// The body must be a JSON list of message keys.
				JSONList list = getPayloadList(request);
				jsonResponse = loadMessages(request, auroraSession, list);

			} else {
				throw new ServletException(
						new StringBuilder("unrecognized action: ").append(
								action).toString());
			}

		} catch (final Exception iOEx) {
			JSONMap jsonObj = new JSONMap();
			jsonObj.put("status", false);
			jsonObj.put("details", formatExceptionMessage(iOEx));
			if (iOEx instanceof UndeclaredThrowableException) {
				UndeclaredThrowableException uthEx = (UndeclaredThrowableException) iOEx;
				Throwable error = uthEx.getUndeclaredThrowable();
				if (error instanceof IllegalOperationException) {
					int errorCode = ((IllegalOperationException) error).getErrorCode();
					jsonObj.put("errorCode", Integer.toString(errorCode));
				}
			}
			// The full stack trace goes into the log, and the client gets only the short message
			// from formatExceptionMessage.
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			iOEx.printStackTrace(printWriter);
			logger.error(writer.toString());
			jsonResponse = jsonObj.toString();
			jsonResponse = interceptErrorMessage(request, jsonResponse, action);
			logger.error(new StringBuilder(
					"Error occured while processing AJAX request").append(iOEx)
					.toString());
		}

		// Runs on every response, success or failure; interceptErrorMessage changes "details" only
		// when "status" is false.
		jsonResponse = interceptErrorMessage(request, jsonResponse, action);

		response.setContentType("application/json; charset=utf-8");
		response.setHeader("Cache-Control", "no-cache");
		PrintWriter printWriter = response.getWriter();
		printWriter.print(jsonResponse);

	}

	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		// POST is treated the same as GET, so actions that read a JSON body from getPayloadList
		// work with either method.
		doGet(request, response);
	}

	public String getActors(AuroraSession auroraSession,
			final HttpServletRequest request) throws Exception {
		String fNameParam = request.getParameter(PARAM_FNAME);
		String lNameParam = request.getParameter(PARAM_LNAME);
		String uNameParam = request.getParameter(PARAM_UNAME);
		String eMailParam = request.getParameter(PARAM_EMAIL);
		final int operator = 0;

		final String resource = request.getParameter(PARAM_RESOURCE);
		final String sActorName = request.getParameter(PARAM_ACTOR_NAME);
		final String sProfileId = request.getParameter(PARAM_PROFILE_ID);
		String limit = request.getParameter(PARAM_LIMITSIZE);
		String optionsStr = request.getParameter(PARAM_OPTIONS);

		// Falls back to LIMIT_SIZE (200) when limitSize is blank; a non-numeric value throws
		// NumberFormatException.
		int limitSize = isValidQueryString(limit) ? Integer.parseInt(limit) : LIMIT_SIZE;
		// The operator value passed to the helper below is fixed at 0, while options comes from
		// the request and defaults to 0.
		final int options = isValidQueryString(optionsStr) ? Integer.parseInt(optionsStr) : 0;

		final SecurityService security = HttpContext
				.getSecurityService(request);
		// Fetched once, before the predicate runs for each candidate, so every isValid call can
		// compare against this group id.
		final ActorId opEveryoneGroupId = security.getGroupWithoutMembers(
				OPENPAGES_GROUP).getActorId();

		// The resource's current ACL set is fetched up front, even though the predicate uses it
		// only when neither profileId nor actorName is given.
		final Set nativeSetAcls = ResourceAclHelper.getInstance().getACLs(
				auroraSession, resource);

		final List<User> actorsAssociatedToProfile;
		// Profile actors are loaded once here so the predicate doesn't reload them for each
		// candidate id.
		if (isValidQueryString(sProfileId)) {
			long lprofileId = Long.parseLong(sProfileId);
			ObjectProfileId profileId = new ObjectProfileId(lprofileId);
			actorsAssociatedToProfile = ObjectProfileUtil
					.getActorsAssociatedToProfile(profileId, request);
		} else {
			actorsAssociatedToProfile = null;
		}

		String jsonResponse = ResourceAclHelper.getInstance()
				.getUsersAndGroupsAsJson(auroraSession, resource, uNameParam,
						fNameParam, lNameParam, eMailParam,
						new ResourceAclHelper.DisplayNamePredicate() {
							// Builds a display name for an actor id. The admin format string is
							// tried first, then the general one. If neither exists or the chosen
							// text is empty, the generator's default format is used.
							public String generateDisplayName(long id)
									throws Exception {
								String name = null;
								ActorId actorId = new ActorId(id);
								Actor actor = UserClient.getActor(actorId,
										request);
								I18NApplicationString adminAppText = I18NClient
										.getApplicationString(
												"com.admin.display.name.format",
												request);
								I18NApplicationString displayAppText = I18NClient
										.getApplicationString(
												"com.display.name.format",
												request);
								String formatString = null;
								if (adminAppText != null) {
									formatString = adminAppText
											.getTranslatedString();
								} else if (displayAppText != null) {
									formatString = displayAppText
											.getTranslatedString();
								}

								if (formatString != null
										&& formatString.length() > 0) {
									name = DisplayNameGenerator
											.generateDisplayName(actor,
													formatString, request);
								} else {
									name = DisplayNameGenerator
											.generateDisplayName(actor, request);
								}

								return name;
							}
						}, new ResourceAclHelper.ValidatePredicate() {
							// Returns the negation of isFound, so it is true only for a candidate
							// the active filter doesn't match. Filters are checked in this order:
							// profileId, then actorName, then resource. With none of them, isFound
							// stays true and every candidate gets false.
							public boolean isValid(long userId) throws Exception {
								boolean isFound = true;
								if (isValidQueryString(sProfileId)) {
									isFound = false;
									if (actorsAssociatedToProfile != null) {
										for (int i = 0; i < actorsAssociatedToProfile
												.size(); i++) {
											User cActor = actorsAssociatedToProfile
													.get(i);
											ActorId cid = cActor.getActorId();
											if (cid != null
													&& cid.getId() == userId) {
												isFound = true;
												break;
											}
										}
									}
								} else if (isValidQueryString(sActorName)) {
									// In this mode the groupActorId parameter must be present and
									// numeric, or Long.parseLong throws out of the predicate.
									String groupActorId = request
											.getParameter(PARAM_GROUP_ACTOR_ID);
									ActorId actorId = new ActorId(Long
											.parseLong(groupActorId));
									ActorId aUserId = new ActorId(userId);
									// A candidate counts as found if it is the group itself, is
									// the group named by OPENPAGES_GROUP, or is a member of the
									// group or has it as a member. Example: groupActorId 10 and
									// candidate 10 give isFound true, so isValid returns false.
									isFound = (actorId.getId() == aUserId
											.getId())
											|| (opEveryoneGroupId.getId() == userId)
											|| security.isUserMemberOfGroup(
													actorId, aUserId, false,
													true)
											|| security.isUserMemberOfGroup(
													aUserId, actorId, false,
													true);
								} else if (isValidQueryString(resource)) {
									// In resource mode a candidate counts as found when the ACL
									// set from getACLs contains its id.
									isFound = nativeSetAcls.contains(userId);
								}

								return !isFound;
							}
						}, options, operator, limitSize);

		return jsonResponse;
	}

	private boolean isErrorCode(String errMsg, int errorCode) {
		// Pads the code to five digits without grouping, so 3002 becomes "03002". The check is a
		// substring match, so any message that contains those five digits matches. A null or empty
		// message gives false.
		String errorCodeFormat = "{0,number,00000}";
		String errorCodeString = MessageFormat.format(errorCodeFormat,
				new Integer(errorCode));
		if (errMsg != null && errMsg.length() > 0) {
			return errMsg.contains(errorCodeString);
		}
		return false;
	}

	/**
	 * Returns the JSON unchanged when there is no valid session, and also when any exception
	 * occurs while rewriting, for example if the response isn't a JSON map or the resource id
	 * isn't numeric.
	 */
	private String interceptErrorMessage(HttpServletRequest request,
			String jsonResponse, String action) {

		try {
			AuroraSession auroraSession = null;
			boolean isValidSession = HttpContext.isValidSession(request);
			if (isValidSession) {
				OPAppSession opSession = HttpContext
						.getOpenpagesSession(request);
				if (opSession != null) {
					auroraSession = opSession.getAuroraSession();
				}
			}

			if (auroraSession == null) {
				return jsonResponse;
			}

			JSONMap jsonObj = (JSONMap) ResourceAclHelper
					.deJSONize(jsonResponse);
			Object status = jsonObj.get("status");
			Object detailsObj = jsonObj.get("details");
			String details = (detailsObj != null && detailsObj instanceof String) ? ((String) detailsObj)
					: "";
			// Only failed responses are rewritten. Create and update map code 03002 to a folder or
			// file access message that names the resource, and other failures to the message for
			// their errorCode. Delete maps 03002 to a fixed message.
			if (status != null && status instanceof Boolean
					&& !((Boolean) status).booleanValue()) {
				if (ACTION_UPDATE_ACL.equals(action)
						|| ACTION_CREATE_ACL.equals(action)) {
					if (isErrorCode(details, 3002)) {
						String resource = request
								.getParameter(PARAM_RESOURCE);
						AssetClient assetClient = auroraSession
								.getAssetClientInstance();
						// The resource parameter must parse as a long; if it doesn't, the
						// exception falls through to the catch, which returns the original JSON.
						ResourceId resourceId = new ResourceId(
								Long.parseLong(resource));
						ResourceVersionSummaryVO resVersionSummary = assetClient
								.getResourceWithLabels(resourceId);

						if (resVersionSummary != null
								&& resVersionSummary.getSummary() != null) {
							ResourceSummaryVO resSummary = resVersionSummary
									.getSummary();
							String resourceName = resSummary.getName();
							I18NApplicationString accessErrorAppText;
							if (resSummary.getIsFolder()) {
								accessErrorAppText = I18NClient
										.getApplicationString(
												"com.exception.folder.access",
												request);
							} else {
								accessErrorAppText = I18NClient
										.getApplicationString(
												"com.exception.file.access",
												request);
							}
							String errFormatString = null;
							// If the message text is missing or the resource has no name,
							// "details" keeps the original exception text.
							if (accessErrorAppText != null && resourceName != null && resourceName.length() > 0) {

								errFormatString = accessErrorAppText
										.getTranslatedString();

								// Fills the resource name into the localized pattern and trims the
								// result.
								errFormatString = StringUtil.formatMessage(
										errFormatString, new Object[] { resourceName }).trim();

								jsonObj.put("details", errFormatString);
							}
						}
					} else {
						String localizedErrorMessage = getLocalizedACLErrorMessage(
								jsonObj, request);

						if (localizedErrorMessage != null) {
							jsonObj.put("details", localizedErrorMessage);
						}
					}
				} else if (ACTION_DELETE_ACL.equals(action)) {
					// For delete, the 03002 message carries no resource name, and "details" is
					// replaced only when the localized text exists.
					if (isErrorCode(details, 3002)) {

						I18NApplicationString accessErrorAppText = I18NClient
								.getApplicationString(
										"com.exception.resources.delete",
										request);
						String errFormatString = null;
						if (accessErrorAppText != null) {
							errFormatString = accessErrorAppText
									.getTranslatedString();

							jsonObj.put("details", errFormatString);
						}
					} else {
						String localizedErrorMessage = getLocalizedACLErrorMessage(
								jsonObj, request);

						if (localizedErrorMessage != null) {
							jsonObj.put("details", localizedErrorMessage);
						}
					}
				}
			}
			return jsonObj.toString();
		} catch (Exception ex) {
			return jsonResponse;
		}

	}

	/**
	 * Takes the exception's message, or for an UndeclaredThrowableException the wrapped
	 * throwable's message, with null becoming "". It then drops everything before the first "OP-"
	 * (digits optional). Example: "Failed: OP-01234 denied" becomes "OP-01234 denied".
	 */
	private String formatExceptionMessage(final Exception iOEx) {
		final Pattern OP_PATTERN = Pattern.compile("OP-\\d*");
		String message = iOEx.getMessage();
		if (iOEx instanceof OpenpagesException) {
			final OpenpagesException t = (OpenpagesException) iOEx;
			message = t.getMessage();
		} else if (iOEx instanceof UndeclaredThrowableException) {
			UndeclaredThrowableException uthEx = (UndeclaredThrowableException) iOEx;
			Throwable error = uthEx.getUndeclaredThrowable();
			message = error.getMessage();
		}
		if (message == null) {
			message = "";
		}
		final Matcher m = OP_PATTERN.matcher(message);
		if (m.find()) {
			message = message.substring(m.start());
		}
		return message;
	}

	/**
	 * Joins the body lines without separators, so line breaks are lost, and parses the result. A
	 * body that isn't a JSON list fails the cast with ClassCastException. The reader can be used
	 * only once per request, so each action calls this at most once.
	 */
	private JSONList getPayloadList(HttpServletRequest request)
			throws Exception {
		BufferedReader reader = request.getReader();
		StringBuilder sb = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		reader.close();
		String data = sb.toString();

		return (JSONList) ResourceAclHelper.deJSONize(data);
	}

	/**
	 * Each list entry that is a map with a valid userId is resolved to an actor. Groups are
	 * expanded into their users, and the resulting ids are associated with the profile in a single
	 * call inside one transaction.
	 */
	protected String associateActorsToProfile(HttpServletRequest request,
			AuroraSession auroraSession, long lprofileId, JSONList userIds)
			throws Exception {
		OPTransaction transaction = null;
		JSONMap jsonObj = new JSONMap();
		try {

			transaction = TransactionUtil.getTransaction(request);
			transaction.begin();
			AdminService adminService = HttpContext
					.getAdminService(request);
			ObjectProfileId profileId = new ObjectProfileId(lprofileId);

			// A HashSet keeps each actor once, even when it is listed directly and also reached
			// through a group.
			Set<ActorId> actorIdSet = new HashSet<ActorId>();
			Collection<User> userList = null;

			for (Object obj : userIds) {
				if (obj instanceof JSONMap) {
					JSONMap item = (JSONMap) obj;
					String jUserId = (String) item.get(PARAM_USER_ID);
					if (isValidQueryString(jUserId)) {
						ActorId actorId = new ActorId(Long.parseLong(jUserId));
						Actor actor = UserClient.getActor(actorId, request);

						if (actor.isGroup()) {
							userList = UserClient.getUsers(actorId, true, true,
									request);
							Iterator<User> itUsers = userList.iterator();
							while (itUsers.hasNext()) {
								actorIdSet.add(itUsers.next().getActorId());
							}
						} else {
							actorIdSet.add(actorId);
						}
					}
				}
			}

			List<ActorId> actorIdList = new ArrayList<ActorId>(actorIdSet);
			adminService.associateActorsToObjectProfile(profileId, actorIdList);

			transaction.commit();
			jsonObj.put("status", true);
		} catch (OpenpagesException e) {
			if (transaction != null) {
				try {
					transaction.rollback();
				} catch (OpenpagesException ex) {
					jsonObj.put("details", formatExceptionMessage(ex));
				}
			}
			logger.error(e);
			jsonObj.put("status", false);
		} catch (RuntimeException e) {
			rollbackQuietly(transaction);
			throw e;
		}
		return jsonObj.toString();
	}

	/**
	 * A null transaction is ignored, and a rollback failure is only logged, so it never replaces
	 * the exception the caller is handling.
	 */
	private void rollbackQuietly(OPTransaction transaction) {
		if (transaction != null) {
			try {
				transaction.rollback();
			} catch (OpenpagesException ex) {
				logger.error(ex);
			}
		}
	}

	/**
	 * Adds each entry's userId as a member of the group p_groupActorId inside one transaction, so
	 * one failure rolls back every addition. The group id is parsed inside the loop, so a bad
	 * groupActorId throws only if at least one entry has a valid userId.
	 */
	private String addActors(final HttpServletRequest request,
			final AuroraSession auroraSession, final JSONList userIds, String p_groupActorId)
			throws Exception {
		final JSONMap jsonObj = new JSONMap();
		OPTransaction opTransaction = null;
		try {

			opTransaction = TransactionUtil.getTransaction(request);

			opTransaction.begin();

			for (Object obj : userIds) {
				if (obj instanceof JSONMap) {
					JSONMap item = (JSONMap) obj;
					String userId = (String) item.get(PARAM_USER_ID);
					if (isValidQueryString(userId)) {
						ActorId actorId = new ActorId(Long.parseLong(p_groupActorId));
						ActorId memberId = new ActorId(Long.parseLong(userId));
						UserClient.addGroupMember(memberId, actorId,
								request);
					}
				}
			}
			opTransaction.commit();
			jsonObj.put("status", true);
		} catch (OpenpagesException e) {
			if (opTransaction != null) {
				try {
					opTransaction.rollback();
				} catch (OpenpagesException ex) {
					jsonObj.put("details", formatExceptionMessage(ex));
				}
			}
			logger.error(e);
			jsonObj.put("status", false);
			// This overwrites any rollback failure message set just above with the original
			// exception's message.
			jsonObj.put("details", formatExceptionMessage(e));
		} catch (RuntimeException e) {
			rollbackQuietly(opTransaction);
			throw e;
		}
		return jsonObj.toString();
	}

	/**
	 * Resolves the group by name, then adds the single member inside a transaction that begins
	 * only after the lookup. Only OpenpagesException is turned into a failure map; other
	 * exceptions go up to doGet.
	 */
	private String addActor(final HttpServletRequest request,
			final AuroraSession auroraSession, final String actorName,
			long userId) throws Exception {
		final JSONMap jsonObj = new JSONMap();
		OPTransaction opTransaction = null;
		try {

			opTransaction = TransactionUtil.getTransaction(request);

			HttpContext.getSecurityService(request);
			auroraSession.getAdminClientInstance();
			ActorId actorId = ResourceAclHelper.getInstance().getActorId(
					auroraSession, actorName);
			ActorId memberId = new ActorId(userId);
			opTransaction.begin();
			UserClient.addGroupMember(memberId, actorId, request);
			opTransaction.commit();
			jsonObj.put("status", true);
		} catch (OpenpagesException e) {
			// Rollback is tried even when the failure came before begin, for example during the
			// name lookup.
			if (opTransaction != null) {
				try {
					opTransaction.rollback();
				} catch (OpenpagesException ex) {
					jsonObj.put("details", formatExceptionMessage(ex));
				}
			}
			logger.error(e);
			jsonObj.put("status", false);
			jsonObj.put("details", formatExceptionMessage(e));
		}
		return jsonObj.toString();
	}

	/**
	 * Status stays true unless userId is among the profile's associated actors. Any exception,
	 * including a failed lookup, gives status false with no details.
	 */
	private String validateProfileActor(HttpServletRequest request,
			long lprofileId, long userId) {
		final JSONMap jsonObj = new JSONMap();
		try {
			ObjectProfileId profileId = new ObjectProfileId(lprofileId);
			List<User> actorsAssociatedToProfile = ObjectProfileUtil
					.getActorsAssociatedToProfile(profileId, request);
			jsonObj.put("status", true);
			for (int i = 0; i < actorsAssociatedToProfile.size(); i++) {
				User cActor = actorsAssociatedToProfile.get(i);
				ActorId id = cActor.getActorId();
				if (id != null && id.getId() == userId) {
					jsonObj.put("status", false);
				}
			}
		} catch (Exception e) {
			logger.error(e);
			jsonObj.put("status", false);
		}
		return jsonObj.toString();
	}

	/**
	 * Status is true when the user is not a member of the group named actorName. Only
	 * OpenpagesException is caught here; other exceptions go up to doGet.
	 */
	private String validateActor(final HttpServletRequest request,
			final AuroraSession auroraSession, final String actorName,
			long luserId) throws Exception {
		final JSONMap jsonObj = new JSONMap();
		try {
			final SecurityService security = HttpContext
					.getSecurityService(request);
			auroraSession.getAdminClientInstance();
			ActorId actorId = ResourceAclHelper.getInstance().getActorId(
					auroraSession, actorName);
			ActorId userId = new ActorId(luserId);
			jsonObj.put("status", !security.isUserMemberOfGroup(actorId,
					userId, false, true));
		} catch (OpenpagesException e) {
			logger.error(e);
			jsonObj.put("status", false);
			jsonObj.put("details", formatExceptionMessage(e));
		}

		return jsonObj.toString();
	}

	/**
	 * Entries that aren't strings are skipped, and a repeated key keeps its last message.
	 * "details" holds a nested map from key to message text.
	 */
	private String loadMessages(HttpServletRequest request,
			AuroraSession auroraSession, JSONList msgs) throws Exception {
		JSONMap jsonObj = new JSONMap();
		auroraSession.getAssetClientInstance();
		JSONMap messagesObj = new JSONMap();
		for (Object obj : msgs) {
			if (obj instanceof String) {
				String key = (String) obj;
				String message = RequestUtil.getMessage(request, key);
				messagesObj.put(key, message);
			}
		}
		jsonObj.put("status", true);
		jsonObj.put("details", messagesObj);
		return jsonObj.toString();
	}

	private String getLocalizedACLErrorMessage(JSONMap tempJsonObj,
			HttpServletRequest request) throws Exception {

		// Returns null when no string errorCode exists, and the caller then leaves "details" as it
		// is. A non-numeric code throws, and interceptErrorMessage answers that by returning the
		// original JSON.
		Object errorsObj = tempJsonObj.get("errorCode");
		if (errorsObj != null && errorsObj instanceof String) {
			int errorCode = Integer.valueOf(((String) errorsObj));
			Object[] args = new Object[] {};
			String errorMessage = ErrorHandler.getLocalizedErrorString(
					errorCode, args, request);

			return errorMessage;
		}
		return null;
	}
}

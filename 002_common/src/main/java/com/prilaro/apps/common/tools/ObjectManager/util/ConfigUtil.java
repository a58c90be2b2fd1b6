/*
 * Translates between an ActorId and an actor name through the session's security service. Each
 * method swallows any lookup exception and returns null, so a null result covers both an unknown
 * actor and a failed call.
 */
package com.prilaro.apps.common.tools.ObjectManager.util;

import com.prilaro.apps.session.OPAppSession;
import com.prilaro.sdk.security.Actor;
import com.prilaro.sdk.security.ActorId;

public class ConfigUtil {

  public ConfigUtil() {
  }

  public static String getActorName(OPAppSession oSession, ActorId actorId){

    String strActorName = null;

    Actor actor = null;

    try{

      actor = oSession.getSecurityService().getActor(actorId);


    } catch (Exception e){

      actor = null;

    }


    if (actor != null){
      strActorName = actor.getName();
    }

    return strActorName;

  }

  public static ActorId getActorId(OPAppSession oSession, String strActorName){

    ActorId actorId = null;

    Actor actor = null;

    try{

      actor = oSession.getSecurityService().getActor(strActorName);


    } catch (Exception e){

      actor = null;

    }


    if (actor != null){
      actorId = actor.getActorId();
    }

    return actorId;

  }
}

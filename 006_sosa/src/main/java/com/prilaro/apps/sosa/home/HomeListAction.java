/*
 * Home page list action that adds only a class-level logger from LoggerFactory to its parent.
 */
package com.prilaro.apps.sosa.home;

import com.prilaro.apps.sosa.SosaListAction;
import com.prilaro.aurora.common.logging.LoggerFactory;

import org.apache.commons.logging.Log;

/**
 * The home page class.
 */
public class HomeListAction extends SosaListAction
{
	static Log logger = LoggerFactory.getLogger();
}

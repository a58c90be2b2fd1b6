/*
 * Declares no members of its own; all behaviour comes from Environment.
 */
package com.prilaro.apps.service.util;

import com.prilaro.aurora.common.Environment;

@SuppressWarnings("deprecation")
public class ServiceUtil extends Environment {

}

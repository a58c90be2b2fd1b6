package com.prilaro.apps.session;

import com.prilaro.sdk.LoginOptions;

/**
 * Used with the OPAppSessionFactory to indicate how this session will establish 
 * connection with the AuroraService
 */
public class AuthenticationOptions extends LoginOptions {

}

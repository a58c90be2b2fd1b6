package com.prilaro.apps.sosa.objecttype;

public class SecurityRulesException extends Throwable
{
	public SecurityRulesException( int kind )
	{
	    this.kind = kind;
	}

	int kind;	// correlated with the error codes in SecurityRulesConsts
}

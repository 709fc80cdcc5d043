/*
 * Serializable holder of a login flag, loginName and emailToPdf, without accessors.
 */
package com.prinorex.bean;

import java.io.Serializable;

public class User implements Serializable {
	private boolean isLogin;
	private String loginName;
	private String emailToPdf;
}

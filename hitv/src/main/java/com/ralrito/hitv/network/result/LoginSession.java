/*
 * Response pairing a token object with a user object, both null until set.
 */
package com.ralrito.hitv.network.result;

import com.ralrito.hitv.data.TokenObject;
import com.ralrito.hitv.data.UserObject;
import com.ralrito.hitv.network.base.BaseInfo;

public class LoginSession extends BaseInfo {

	public TokenObject token;

	public UserObject user;

}

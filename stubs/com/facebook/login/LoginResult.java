// Stand-in for the Facebook SDK's LoginResult: a successful login of the local account.
package com.facebook.login;

public class LoginResult {
}

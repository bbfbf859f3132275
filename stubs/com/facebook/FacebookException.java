// Stand-in for the Facebook SDK's FacebookException: the error a callback is given (the
// stand-in's login and dialogs do not fail).
package com.facebook;

public class FacebookException extends RuntimeException {
}

// Stand-in for the Facebook SDK's FacebookOperationCanceledException: an operation cancelled.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
}

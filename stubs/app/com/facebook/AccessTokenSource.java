// Stand-in for the Facebook SDK's token source enum: no sign-in here, so no token ever has a source.
package com.facebook;

public enum AccessTokenSource {
}

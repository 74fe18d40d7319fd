/*
 * Serializable record of one access token with its expiry, last refresh time, permission list and
 * source, all filled in by a single constructor.
 */
package app.core;

import com.facebook.AccessTokenSource;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public final class AccessTokenRecord implements Serializable {
   public Date expirationTime;
   public Date lastRefresh;
   private List<String> permissions;
   public AccessTokenSource source;
   public String token;

   /**
    * Stores each argument as given, with no null checks and no copies of the dates or the
    * permission list.
    */
   public AccessTokenRecord(String token, Date expirationTime, Date lastRefresh, List<String> permissions, AccessTokenSource source) {
      this.token = token;
      this.expirationTime = expirationTime;
      this.lastRefresh = lastRefresh;
      this.permissions = permissions;
      this.source = source;
   }
}

/*
 * Adapts the Logger base class to Android's log and prefixes each message with the bracketed
 * simple name of the class it was built for. debug and info write under tag "NMSP" at ERROR and
 * WARN, and warn writes there at INFO. trace and error write under "NMSP_" at DEBUG and VERBOSE.
 */
package app.core;

import android.util.Log;

import java.io.IOException;

import unnamed.Logger;

public final class NmspLogger extends Logger {
   private String className;

   public NmspLogger(Class<?> type) {
      // Only the simple name is kept, so same-named classes in different packages share a prefix.
      this.className = type.getSimpleName();
   }

   @Override
   public final void debug(String message) {
      // toString is called on the message, so a null message throws NullPointerException.
      Log.e("NMSP", "[" + this.className + "] " + message.toString());
   }

   @Override
   public final boolean isDebugEnabled() {
      // Each enabled check tests the same tag and priority its write uses: Log.ERROR,
      // matching debug's Log.e.
      return Log.isLoggable("NMSP", Log.ERROR);
   }

   @Override
   public final void info(String message) {
      Log.w("NMSP", "[" + this.className + "] " + message.toString());
   }

   @Override
   public final boolean isInfoEnabled() {
      return Log.isLoggable("NMSP", Log.WARN);
   }

   @Override
   public final void warn(String message) {
      Log.i("NMSP", "[" + this.className + "] " + message.toString());
   }

   @Override
   public final boolean isWarnEnabled() {
      return Log.isLoggable("NMSP", Log.INFO);
   }

   @Override
   public final void trace(String message) {
      Log.d("NMSP_", "[" + this.className + "] " + message.toString());
   }

   @Override
   public final boolean isTraceEnabled() {
      return Log.isLoggable("NMSP_", Log.DEBUG);
   }

   @Override
   public final void error(String message) {
      Log.v("NMSP_", "[" + this.className + "] " + message.toString());
   }

   @Override
   public final void errorWithCause(String message, IOException cause) {
      // The stack trace goes to standard error here and also into the log through the cause passed
      // to Log.e.
      cause.printStackTrace();
      Log.e("NMSP", "[" + this.className + "] " + message.toString(), cause);
   }

   @Override
   public final boolean isEnabled() {
      // Tests the tag and priority that error writes with.
      return Log.isLoggable("NMSP_", Log.VERBOSE);
   }
}

/*
 * Runs a one-time setup with the channel id and device id, then forwards pause, resume and event
 * calls; a shared initialized flag gates pause and resume, and reset clears it. Exceptions are
 * logged, not rethrown.
 */
package com.pelnevex.book;

import android.content.Context;

import com.pelnevex.booklib.log.Logger;

public final class StatisticsHelper
{
  private static int sessionTimeout;
  private static String channelId;
  private static boolean initialized = false;

  static
  {
    sessionTimeout = AppConfig2.getInstance().sessionTimeout;
    channelId = AppConfig2.getInstance().channelId;
  }

  public static void start()
  {
    try
    {
      if (!initialized)
      {
        com.c.a.a_2.a(channelId);
        com.c.a.a_2.b(ApplicationInit.deviceId);
        com.c.a.b_2.a();
        // Set only after all three calls return; if one throws, the flag stays false and the next
        // start runs them again from the first.
        initialized = true;
      }
      return;
    }
    catch (Exception e)
    {
      Logger.error(e);
    }
  }

  public static void reset()
  {
    initialized = false;
  }

  public static void pause(Context context)
  {
    if (initialized)
    {
      try
      {
        com.c.a.b_2.b(context);
        return;
      }
      catch (Exception e)
      {
        Logger.error(e);
      }
    }
  }

  public static void resume(Context context)
  {
    if (initialized)
    {
      try
      {
        com.c.a.b_2.a(context);
        return;
      }
      catch (Exception e)
      {
        Logger.error(e);
      }
    }
  }

  public static void logEvent(Context context, int eventId, String value)
  {
    if (!initialized)
    {
      start();
      // An event sent before setup first runs start and then pause with the given context; the
      // event is still sent even if start failed.
      pause(context);
    }
    try
    {
      com.c.a.b_2.a(context, String.valueOf(eventId), value);
      return;
    }
    catch (Exception e)
    {
      Logger.error(e);
    }
  }
}

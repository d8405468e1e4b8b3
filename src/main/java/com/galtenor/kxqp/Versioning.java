/*
 * Sets a view's background from a drawable or resource id, using setBackground on API 16 and newer
 * and setBackgroundDrawable below that.
 */
package com.galtenor.kxqp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class Versioning
{
  public static void setBackground(View view, Drawable drawable)
  {
    // setBackground exists only from API 16; the return keeps the older call from also running.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
    {
      view.setBackground(drawable);
      return;
    }
    view.setBackgroundDrawable(drawable);
  }
  
  public static void setBackgroundDrawable(int resId, View view, Context context)
  {
    // Ids of zero or below leave the background unchanged.
    if (resId > 0)
    {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      {
        view.setBackground(context.getResources().getDrawable(resId));
        return;
      }
      view.setBackgroundDrawable(context.getResources().getDrawable(resId));
    }
  }
  
  /**
   * Same as the Context overload, but looks the drawable up in the given Resources directly.
   */
  public static void setBackgroundDrawable(int resId, View view, Resources resources)
  {
    if (resId > 0)
    {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
      {
        view.setBackground(resources.getDrawable(resId));
        return;
      }
      view.setBackgroundDrawable(resources.getDrawable(resId));
    }
  }
}

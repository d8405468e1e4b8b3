package com.galtenor.kxqp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Chooses the background setter by API level: setBackground from API 16, setBackgroundDrawable
 * before that.
 */
public class Versioning
{
  public static void setBackground(View paramView, Drawable paramDrawable)
  {
    if (Build.VERSION.SDK_INT >= 16)
    {
      paramView.setBackground(paramDrawable);
      return;
    }
    paramView.setBackgroundDrawable(paramDrawable);
  }
  
  public static void setBackgroundDrawable(int paramInt, View paramView, Context paramContext)
  {
    // A resource id of 0 or below leaves the background unchanged.
    if (paramInt > 0)
    {
      if (Build.VERSION.SDK_INT >= 16)
      {
        paramView.setBackground(paramContext.getResources().getDrawable(paramInt));
        return;
      }
      paramView.setBackgroundDrawable(paramContext.getResources().getDrawable(paramInt));
    }
  }
  
  public static void setBackgroundDrawable(int paramInt, View paramView, Resources paramResources)
  {
    if (paramInt > 0)
    {
      if (Build.VERSION.SDK_INT >= 16)
      {
        paramView.setBackground(paramResources.getDrawable(paramInt));
        return;
      }
      paramView.setBackgroundDrawable(paramResources.getDrawable(paramInt));
    }
  }
}

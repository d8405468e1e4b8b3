/*
 * Runs a share action chosen by the "gpath" extra of the starting intent. onCreate records the
 * saved state and context, sets a class loader on Reflecting if none is set yet, applies a
 * transparent dialog theme, and passes the extra to oneKeyShare. The values "qq", "googleplus" and
 * "facebook" each build a handler object by class name through Reflecting. Any other value becomes
 * a link shown in a dialog whose two items call shareText on a WxUtil instance and then finish the
 * activity. onActivityResult forwards results to the reflected handler that matches the stored
 * platform, then finishes.
 */
package com.galtenor.kxqp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenor.kxqp.ui.TextShare;
import com.galtenor.kxqp.util.InstalledAppChecker;
import com.galtenor.kxqp.util.Reflecting;

public class ShareActivity extends Activity {
	private static final String TAG = "ShareActivity";
	private Context shareContext;
	private Bundle savedState; //传递给Facebook,不能为空
	/**
	 * Each handler is created by oneKeyShare and stays null unless its branch ran;
	 * onActivityResult relays results to them.
	 */
	private Object facebookShare;
	private Object googlePlusShare;
	private Object qqShare;
	public static final int CHANNEL_MYAPPS = 0;
	public static final int CHANNEL_GOOGLE = 1;
	/**
	 * Picks the DOWNLOAD_URL entry used when no platform is given: 0 selects the first entry and 1
	 * the second.
	 */
	public static final int CHANNEL = CHANNEL_MYAPPS;
	public static final String[] DOWNLOAD_URL = 
		{	
			"http://app.qq.com/#id=detail&appid=0000000000",//myapps
			"https://play.google.com/store/apps/details?id=com.example.multiaccount"//google play
		}
	;
	public static String DOWNLOAD_URL2 = "http://mp.weixin.qq.com/s?__biz=EXAMPLE_BIZ_ID&mid=0000000000&idx=1&sn=00000000000000000000000000000000";

	private String sharePlatform; //存储分享类型	
	private Dialog mDialog = null;
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		shareContext = this;
		// Only the first run sets the shared loader; a loader already set elsewhere is kept.
		if(Reflecting.mClassLoader == null){
			Reflecting.mClassLoader = this.getApplicationContext().getClassLoader();			
		}
		// The style id is resolved by name from this package at run time.
		setTheme(getResources().getIdentifier("Dialog.transparent","style", getPackageName()));
        Intent intent = getIntent();
        // The extra holds either a platform key or, for the default branch, a ready link; null or
        // empty falls back to DOWNLOAD_URL[CHANNEL].
        sharePlatform = intent.getStringExtra("gpath");
        oneKeyShare(sharePlatform);
    }
    
    
	public void oneKeyShare(String platform){
		String pkgName = shareContext.getPackageName();
		String textshare = TextShare.textshare;
		String downloadUrl = null;

		// Keys are compared ignoring case, so "QQ" also picks this branch.
		if("qq".equalsIgnoreCase(platform)) {
			if(!InstalledAppChecker.isInstalled(shareContext, "com.tencent.mobileqq")) {
				finish();
			} 
			
			// argClass and argObj are passed in parallel, one type per argument in the same order.
			Class[] argClass = {Activity.class, String.class };
			Object[] argObj = {this, textshare};
			qqShare = Reflecting.getObj(argClass, argObj, "com.galtenor.kxqp.share.exec.ShareQQ");
			// Returning skips the dialog below; these handlers are reached again only through
			// onActivityResult.
			return;
		} else if("googleplus".equalsIgnoreCase(platform)) {
			Class[] argClass = {Activity.class, String.class };
			Object[] argObj = {this, textshare};
			googlePlusShare = Reflecting.getObj(argClass, argObj, "com.galtenor.kxqp.share.exec.ShareGooglePlus");
			return;
		} else if("facebook".equalsIgnoreCase(platform)) {
			// Only this handler also receives savedState, so it gets three arguments instead of
			// two.
			Class[] argClass = {Activity.class, Bundle.class, String.class };
			Object[] argObj = {this, savedState, textshare};
			facebookShare = Reflecting.getObj(argClass, argObj, "com.galtenor.kxqp.share.exec.ShareFacebook");
			return;
		} else {			
			//分享没有选择的时候默认分享到微信
			if(platform == null||platform.length() == 0) {
				// With CHANNEL at 0, this is the first DOWNLOAD_URL entry.
				downloadUrl = DOWNLOAD_URL[CHANNEL];
			} else {
				downloadUrl = platform;
			}
		}
		
		// Both strings are looked up by name; the shown text is the share message, a newline, the
		// download label, a space, then the link.
		int resId = shareContext.getResources().getIdentifier("wx_share_content", "string", pkgName);
		int resId2 = shareContext.getResources().getIdentifier("download_url", "string", pkgName);
		//分享到dialog
		String content = shareContext.getResources().getString(resId)+"\n"+shareContext.getResources().getString(resId2)+" "+downloadUrl;
		showShareDialog(content);
	}
	
	@Deprecated
	@Override  
	protected Dialog onCreateDialog(int id) { 
		// Only delegates; the share dialog is built in showShareDialog.
		return super.onCreateDialog(id);		
	}
	
	private void showShareDialog( final String content){
		// The dialog and its listener are built once per activity instance. The listener keeps the
		// content from that first build, so a later call with new text still shares the first
		// text.
		if(mDialog == null){
			LayoutInflater inflater = LayoutInflater.from(shareContext);
			View layout = inflater.inflate(getResources().getIdentifier(
					"dialog_share_about", "layout",  shareContext.getPackageName()),null,false);
			int id = shareContext.getResources().getIdentifier("custom_dialog_theme", "style", shareContext.getPackageName());
			mDialog = new Dialog(shareContext,id);
			id = shareContext.getResources().getIdentifier("dialog_transparent_bg", "drawable", shareContext.getPackageName());
			// Every asset here is resolved by name, so renaming a resource breaks this only at run
			// time, not at build time.
			mDialog.getWindow().setBackgroundDrawable(shareContext.getResources().getDrawable(id));
			mDialog.setContentView(layout);
			
			// 设置顶部TAB的背景
	        //绑定并初始化
			id = shareContext.getResources().getIdentifier("about_top_lay", "id", shareContext.getPackageName());
	        // The top and bottom backgrounds are optional: a layout without these view ids skips
	        // them, while the item views below must exist.
	        if ( id > 0) {
	        	RelativeLayout topLay = layout.findViewById(id);
	        	id = shareContext.getResources().getIdentifier("gamebox_top_bg", "drawable", shareContext.getPackageName());
		        topLay.setBackgroundDrawable(shareContext.getResources().getDrawable(id));	 
	        }
	        
	        id = shareContext.getResources().getIdentifier("about_viewswitcher", "id", shareContext.getPackageName());
	        if ( id > 0) {
	        	LinearLayout bottomSwitcher = layout.findViewById(id);	        
	        	id = shareContext.getResources().getIdentifier("gamebox_bottom_bg", "drawable", shareContext.getPackageName());
	        	bottomSwitcher.setBackgroundDrawable(shareContext.getResources().getDrawable(id));
	        }
	       
			//Wechat session
	        TextView sessionItem = layout.findViewById(shareContext.getResources().getIdentifier("about_item_1", "id", shareContext.getPackageName()));
	        // onClick switches on this tag (1 or 2) to choose how shareText is called.
	        sessionItem.setTag(1);		    
	        id = shareContext.getResources().getIdentifier("seting_item_bg", "drawable", shareContext.getPackageName());
	        sessionItem.setBackgroundDrawable(shareContext.getResources().getDrawable(id));	        
	        id = shareContext.getResources().getIdentifier("icon64_wx_logo", "drawable", shareContext.getPackageName());
	        Drawable sessionIcon = shareContext.getResources().getDrawable(id);
	        // Both icons are scaled to this same 50 dp square, converted to pixels.
	        int size = GameUtilExt.dip2px(shareContext, 50.0f);
	        sessionIcon = GameUtilExt.zoomDrawable(sessionIcon, size, size);
	        sessionItem.setCompoundDrawablesWithIntrinsicBounds(sessionIcon, null, null, null);
	        
	        //Wechat moments
	        TextView momentsItem =  layout.findViewById(shareContext.getResources().getIdentifier("about_item_2", "id", shareContext.getPackageName()));
	        momentsItem.setTag(2);
	        id = shareContext.getResources().getIdentifier("seting_item_bg", "drawable", shareContext.getPackageName());
	        momentsItem.setBackgroundDrawable(shareContext.getResources().getDrawable(id));
	        
	        id = shareContext.getResources().getIdentifier("icon_res_download_moments", "drawable", shareContext.getPackageName());
	        Drawable momentsIcon = shareContext.getResources().getDrawable(id);	 
	        momentsIcon = GameUtilExt.zoomDrawable(momentsIcon, size, size);
	        momentsItem.setCompoundDrawablesWithIntrinsicBounds(momentsIcon, null, null, null);
	        
	        // Wechat favorites
	        TextView favoritesItem = layout.findViewById(shareContext.getResources().getIdentifier("about_item_3", "id", shareContext.getPackageName()));	        
	        // The third item stays in the layout but is hidden and gets no listener.
	        favoritesItem.setVisibility(View.GONE);
	        
	        View.OnClickListener go = new View.OnClickListener() {
				@Override
				public void onClick(View view) {					

					Class claZz = Reflecting.getClass("com.galtenor.kxqp.share.exec.WxUtil");
					// getInstance is called on the class loaded by name, with shareContext as its
					// Context argument.
					Object obj = Reflecting.invokeMethod(Context.class, shareContext, "getInstance", claZz);
					// Tags are stored as Integer and read back through toString and parseInt.
					switch(Integer.parseInt(view.getTag().toString())){
					case 1:
						// The boolean is false for item 1 and true for item 2; it is the only
						// difference between the two calls.
						Reflecting.invokeMethod(new Class[]{boolean.class, String.class}
							,new Object[]{false, content} , "shareText", obj);
						if(mDialog != null) {
							mDialog.dismiss();
						}
						break;
					case 2:
						Reflecting.invokeMethod(new Class[]{boolean.class, String.class}
							,new Object[]{true, content} , "shareText", obj);
						if(mDialog != null) {
							mDialog.dismiss();
						}						
						break;
					}
					// Any click on either item finishes the activity after the share call returns.
					finish();
				}
				
			};
			sessionItem.setOnClickListener(go);
			momentsItem.setOnClickListener(go);
		}
		
		
		// isShowing keeps a reused dialog from being shown twice.
		if(!mDialog.isShowing()){
			mDialog.show();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
	   // These are independent ifs, but sharePlatform holds one value, so at most one matches;
	   // each forwards the same three arguments.
	   if("qq".equalsIgnoreCase(sharePlatform)){
			Reflecting.invokeMethod(new Class[] {int.class, int.class, Intent.class}
				,new Object[] {requestCode, resultCode, data}, "onActivityResult", qqShare);
	   } if("googleplus".equalsIgnoreCase(sharePlatform)) {
		   // This handler receives the result through isFromGooglePlus rather than
		   // onActivityResult.
		   Reflecting.invokeMethod(new Class[] {int.class, int.class, Intent.class}
				,new Object[] {requestCode, resultCode, data}, "isFromGooglePlus", googlePlusShare);
	   } if("facebook".equalsIgnoreCase(sharePlatform)) {
		   Reflecting.invokeMethod(new Class[] {int.class, int.class, Intent.class}
				,new Object[] {requestCode, resultCode, data}, "onActivityResult", facebookShare);
	   }
	   // Finishes after forwarding unless a handler or an earlier step already did.
	   if(!this.isFinishing()){
	   		finish();
	   }
	}
	
	
}

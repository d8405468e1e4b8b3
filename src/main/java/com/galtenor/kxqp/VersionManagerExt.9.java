package com.galtenor.kxqp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 版本管理
 *
 */
public class VersionManagerExt {
	/** 
	 * 平台的服务器地址
	 */
	private static String PLAT_URL = "http://folder.example";
	/**
	 * 游戏的服务器地址
	 */
	private static String GAME_URL = "http://folder.example";
	private static Map mOpenedList;
 	Context context = null;
	private Object mTransferSync;
 
	/**
	 * 按程序文件名从应用列表文件中删除对应的条目
	 * @param filename
	 * @param type
	 */
	public synchronized void removeFromAppListFile(String filename, int type) {
		String appList = getAppListFileName(type);
	 
		String appListFileName = getCfgRootPath() + "game_res/3rd/config/" + appList;
		String appListFileTmpName = getCfgRootPath() + "game_res/3rd/config/" + appList + ".tmp";
		String listContent = getAppListFileContent(appListFileName);
		if (listContent == null) {
			return;
		}
		if (filename != null) {
			mOpenedList.remove(filename);
		}
		
		StringBuilder xmlSb = new StringBuilder(listContent);
		String sft = "glib=\"" + filename + "\"";
		int ili = xmlSb.indexOf(sft);
		if (ili <= 0) {
			return;
		}
		int indexOfClose = xmlSb.indexOf("/>", ili);
		int index = 0;
		int indexOfOpen = 0;
		// 找到包含该条目结束符的 <glist 起始位置
		while (index >= 0 && index < xmlSb.length()) {
			indexOfOpen = xmlSb.indexOf("/>", index);
			if (indexOfOpen != indexOfClose) {
				indexOfOpen = index + 1;
				index = xmlSb.indexOf("<glist", indexOfOpen);
			} else {
				if(index == 0){
					index = xmlSb.indexOf("<glist", index);
				}
				break;
			}
		}
		xmlSb.delete(index, indexOfClose+2);
 		
		Log.d("VersionManagerExt", "removeFromAppListFile() ======= "  + filename);
		
		
		File saveFile = new File(appListFileTmpName);
		
	    try {
	    	if (!saveFile.exists()) {
	    		File dir = saveFile.getParentFile();
	    		dir.mkdirs();
	    	} else {
	    		saveFile.delete();
	    	}
	     	saveFile.createNewFile();

	     	OutputStreamWriter outw = new OutputStreamWriter(new FileOutputStream(saveFile), "UTF-8");
	     	BufferedWriter bufw = new BufferedWriter(outw);
	     	bufw.write(xmlSb.toString());
	     	bufw.close();
	     	
	     	//覆盖原文件
	     	File newf = new File(appListFileTmpName);
	     	newf.renameTo(new File(appListFileName));
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * 
	 * @param gid
	 * @param filename
	 */
	public synchronized void removeFromAppListFile(String gid, String filename) {
		removeFromAppListFile(gid, filename, 0);
	}
	
	/**
	 * 按游戏id从应用列表文件中删除对应的条目
	 * @param gid
	 * @param filename
	 * @param type
	 */
	public synchronized void removeFromAppListFile(String gid, String filename, int type) {
		String appList = getAppListFileName(type);
	 
		String appListFileName = getCfgRootPath() + "game_res/3rd/config/" + appList;
		String appListFileTmpName = getCfgRootPath() + "game_res/3rd/config/" + appList + ".tmp";
		String listContent = getAppListFileContent(appListFileName);
		if (listContent == null) {
			return;
		}
		
		StringBuilder xmlSb = new StringBuilder(listContent);
		String sft = "<glist gid=\"" + gid + "\"";
		int ili = xmlSb.indexOf(sft);
		if (ili < 0) {
			return;
		}
		if (filename != null) {
			mOpenedList.remove(filename);
		}
		int indexOfClose = xmlSb.indexOf("/>", ili);
		xmlSb.delete(ili, indexOfClose+2);
 		
		File saveFile = new File(appListFileTmpName);
		
	    try {
	    	if (!saveFile.exists()) {
	    		File dir = saveFile.getParentFile();
	    		dir.mkdirs();
	    	} else {
	    		saveFile.delete();
	    	}
	     	saveFile.createNewFile();

	     	OutputStreamWriter outw = new OutputStreamWriter(new FileOutputStream(saveFile), "UTF-8");
	     	BufferedWriter bufw = new BufferedWriter(outw);
	     	bufw.write(xmlSb.toString());
	     	bufw.close();
	     	
	     	//覆盖原文件
	     	File newf = new File(appListFileTmpName);
	     	newf.renameTo(new File(appListFileName));
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * 由程序文件名从插件列表中删除该插件显示
	 * @param glib
	 */
	public void removeInstalledGameFromAppListFile(String glib) {
		removeInstalledGameFromAppListFile(glib, 0);
	}
	
	/**
	 * 由程序文件名从插件列表中删除该插件显示
	 * @param glib
	 */
	public void removeInstalledGameFromAppListFile(String glib, int type) {
		if (glib == null || glib.length() == 0) {
			return;
		}
		List<SearchedGame> gamelist = getAllProviderApps(false);
		if (gamelist == null || gamelist.size() == 0) {
			return;
		}
		SearchedGame r = null;
		for (SearchedGame g : gamelist) {
			if (!glib.equals(g.gameLib)) {
				continue;
			}
			if (g.downloadStatus == 5) {
				r = g;
				break;
			}
		}
		if (r != null) {
			removeFromAppListFile(r.gameId, r.gameLib, type);
		}
	}
	/**
	 * 删除旧版本残余的文件或目录
	 * @param checkdir 游戏目录
	 * @param filename 程序文件名
	 * @param gameType 游戏类型，为0时删除so、resource和sound，否则删除jar相关文件
	 */
	public void removeOldVersion(String checkdir, String filename, int gameType) {
		if (checkdir == null) {
 			return;
		}
		Log.d("VersionManagerExt", "removeOldVersion checkdir=" + checkdir
				+ " gameLib=" + filename
				+ " gameType=" + gameType);
		
		File f = new File(checkdir + "config/" + filename + ".cfg");
		if (!f.exists()) {
			return;
		}
		f.delete();

		if (gameType == 0) {
			if (!checkdir.startsWith("/data")) {
				new File(checkdir + "shared/lib" + filename + ".so").delete();
			}
			new File(checkdir + "resource/" + filename + "resource").delete();
			del(checkdir + "sound/" + filename + "sound");
		} else {
			new File(checkdir + "jar/" + filename + ".jar").delete();
			File dloadingCfg = new File(checkdir + "downloading/" + filename
					+ ".cfg");
			dloadingCfg.delete();

			new File(checkdir + "jar/" + filename + ".jar.dload").delete();
		}
	}
	public void shareApk(String apkfile) {
	 
		GameUtilExt dlt = GameUtilExt.getIntance();
		StringBuilder getUrl = new StringBuilder(GameConfig.GAME_URL + "/shareapk.php");
		getUrl.append("?chid=" + GameUtilExt.getApkMainCh(context));
		getUrl.append("&md5=" + dlt.computeFileMd5(apkfile));
		getUrl.append("&len=" + (new File(apkfile)).length());
 
		BasicHttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParameters, 30 * 1000);
		Log.d("VersionManagerExt", "shareApk getURL = " + getUrl);
		HttpGet httpGet = new HttpGet(getUrl.toString());
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpResponse response = null;
		try {
			response = httpclient.execute(httpGet);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (response != null && response.getStatusLine().getStatusCode() == 200) {
			String result = null;
			try {
				result = EntityUtils.toString(response.getEntity());
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String content = "";
			if (result != null) {
				content = result;
			}
 
			ByteArrayInputStream input = null;
			if (content != null && !content.trim().equals("")) {
				input = new ByteArrayInputStream(content.getBytes());
			}
			Log.d("VersionManagerExt", "shareApk result =" + result);
			XmlPullParser xmlParser = Xml.newPullParser();
			try {
				xmlParser.setInput(input, "UTF-8");
				int eventType = xmlParser.getEventType();
				String startTag = null;
				String upFlag = null;
				String md5 = "";
				String name = "";
				int id = 0;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						startTag = xmlParser.getName();
						if (startTag.equalsIgnoreCase("listpack")) {
							upFlag = xmlParser.getAttributeValue(null, "upflag");
							Log.d("VersionManagerExt", "shareApk upflag = " + upFlag);
						} else if (upFlag.equals("1") && startTag.equalsIgnoreCase("glist")) {
 
							md5 = xmlParser.getAttributeValue(null, "umd5");
							name = xmlParser.getAttributeValue(null, "us");
							id = Integer.parseInt(xmlParser.getAttributeValue(null, "up"));
							startTransfer(apkfile, name, id, md5);
 
						} else if (upFlag.equals("0") && startTag.equalsIgnoreCase("glist")) {
							md5 = xmlParser.getAttributeValue(null, "gpath");
							xmlParser.getAttributeValue(null, "gsize");
							xmlParser.getAttributeValue(null, "dmd5");
							Log.d("VersionManagerExt", "shareApk gpath = " + md5);
							Intent intent = new Intent(context.getPackageName() + ".share");
							intent.putExtra("gpath", md5);
							context.sendBroadcast(intent);
 
						} 
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					eventType = xmlParser.next();
				}
				input.close();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	public void startTransfer(String file, String server, int port, String md5) {
	
		
		DataOutputStream output = null;
		DataInputStream input = null;
		Socket socket = null;
		RandomAccessFile localfile = null;
		int length = 0;
		try {
			byte[] byteBuffer = new byte[32 * 1024];
			synchronized (mTransferSync) {
	 
				File localFile = new File(file);
				if (!localFile.exists()) {
					return;
				}
				long filesize = localFile.length();
				InetSocketAddress server1 = new InetSocketAddress(server, port);
				server1.getHostName();
		
				socket = new Socket();
				socket.connect(server1, 15 * 1000);
				output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				input =new DataInputStream(new BufferedInputStream(socket.getInputStream()));
				int s;
				int uflag = 0;
				if (GameJNIExt.b()) {
					uflag |= 0x02;
				}
				String bb = "len=" + filesize + ";md5=" + md5 + ";chid="
						+ GameUtilExt.getIntance().getApkMainCh()
						+";uflag=" + uflag + "\r\n";
				output.write(bb.getBytes());
				output.flush();
 
				// 读取服务器应答，直到遇到换行符
				int eofindex = -1;
				int cfindex = -1;
				while (length < byteBuffer.length
						&& (s = input.read(byteBuffer, length, byteBuffer.length - length)) != -1) {
					new String(byteBuffer, length, s);
					for (int i = 0; i < s; i++) {
						if (byteBuffer[length + i] == 13) {
							cfindex = length + i;
						} else if (byteBuffer[length + i] == 10) {
							eofindex = length + i;
							break;
						}
					}
					length += s;
					if (eofindex >= 0) {
						break;
					}
 
				}
 
				if (eofindex >= 0) {
					
					if (cfindex >= 0) {
						eofindex --;
					}
					String stemp = new String(byteBuffer, 0, eofindex);
					String stmp[] = stemp.split(";");
					// 应答的第一项为续传的偏移量
					stemp = stmp[0].substring(stmp[0].indexOf("=") + 1);
					int offset = Integer.parseInt(stemp.trim());
					if (offset < 0 || offset > filesize) {
						throw new IOException("offset out of range: " + offset);
					}
					localfile = new RandomAccessFile(file, "r");
					Log.d("VersionManagerExt", "startTransfer of = " + stemp);
					localfile.seek(offset);
					length = 0;
					while ((s = localfile.read(byteBuffer, 0, byteBuffer.length)) != -1) {
							
						output.write(byteBuffer, 0, s);
						output.flush();
						length += s;
					}
 
					output.flush();
					socket.shutdownOutput();
					
					shareApk(file);
					
				} else {
					Log.d("VersionManagerExt", "no EOF");
				}
	 
			}
		} catch (IOException e) {
			Log.d("VersionManagerExt", "startTransfer IOException");
			e.printStackTrace();
			Intent intent = new Intent(context.getPackageName() + ".share");
			intent.putExtra("error", true);
			context.sendBroadcast(intent);
		} 
		catch (Exception o) {
			Log.d("VersionManagerExt", "startTransfer Exception");
			o.printStackTrace();
			Intent intent = new Intent(context.getPackageName() + ".share");
			intent.putExtra("error", true);
			context.sendBroadcast(intent);
		} 
		finally {
 
			Log.d("VersionManagerExt", "startTransfer length: " + length);
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
				}
			}
			if (localfile != null) {
				try {
					localfile.close();
				} catch (Exception e) {
				}
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
				}
			}
	 
		}
	}
	public void setContext(Context context) {
		if (context == null) {
			return;
		}
 
		this.context = context.getApplicationContext();
		if (GameUtilExt.getIntance().getContext() == null) {
			GameUtilExt.getIntance().setContext(context);
		}
		if (mOpenedList == null) {
			mOpenedList = new HashMap();
			initOpenedList();
		}
	}
	/**
	 * 设置平台的服务器地址
	 */
	public void setPlatformUrl(String url) {
		if (url != null && url.length() > 0) {
			PLAT_URL = url;
		}
	}
	
	/**
	 * 设置游戏的服务器地址
	 */
	public void setGameUrl(String url) {
		if (url != null && url.length() > 0) {
			GAME_URL = url;
		}
	}
	public void searchDefaultInstalledGame() {
		
	}
	
	/**
	 * 保存主版本号 
	 * @param version 版本号
	 */
	public void saveMainVersionToFile(String version) {
		if (version == null || version.trim().length() == 0) {
 			return;
		}
		String s = "";
		File f = new File(getOwnAppRootDir(0) + "game_res/verinfo.cfg");
		
		try {
			if (f.exists()) {
				InputStreamReader inStrReader = new InputStreamReader(new FileInputStream(f), "UTF-8");
				BufferedReader bufIn = new BufferedReader(inStrReader);
				String line = null;
				// 一次读入一行，直到读入null为文件结束
				while ((line = bufIn.readLine()) != null) {
					s = s + line;
				}
				inStrReader.close();
				if (s.length() > 0) {
					StringBuilder xmlSb = new StringBuilder(s);
					String sft = "<main";
					int ili = xmlSb.indexOf(sft);
					if (ili >= 0) {
						sft = "version=";
						ili = xmlSb.indexOf(sft, ili + 5);
						if (ili >= 0) {
							int ix = xmlSb.indexOf("\"", ili);
							int iy = xmlSb.indexOf("\"", ix + 1);
							if (ix >= 0 && iy >= 0) {
								xmlSb.delete(ix+1, iy);
								xmlSb.insert(ix+1, version);
								s = xmlSb.toString();
							}
						}
					}
				}
			}
			if (s.length() == 0) {
				s = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";
				s = s + "<verinfo>\n";
				s = s + "<main version=\"" + version + "\" />\n";
				s = s + "</verinfo>";
			}
	 		
			if (!f.exists()) {
				File dir = f.getParentFile();
				dir.mkdirs();
				f.createNewFile();
			} else {
				f.delete();
			}
			OutputStreamWriter outw = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
			BufferedWriter bufw = new BufferedWriter(outw);
			bufw.write(s);
			bufw.close();
			if (Build.VERSION.SDK_INT < 11) {
				context.getSharedPreferences("platform", Context.MODE_PRIVATE).edit()
				.putString("current_main_version", version)
				.commit();			
			} else {
				context.getSharedPreferences("platform", Context.MODE_MULTI_PROCESS).edit()
				.putString("current_main_version", version)
				.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存compVersion版本号 
	 * @param version 版本号 
	 */
	public void saveCompVersionToFile(String version) {
		if (version == null || version.trim().length() == 0) {
 			return;
		}
	 
		String fname = getOwnAppRootDir(0) + "game_res/compVersion";
		
		File f = new File(fname);
		
	     try {
	    	if (f.exists()) {
	    		f.delete();
	    	}
	    	File dir = f.getParentFile();
 		    dir.mkdirs();
	     	FileOutputStream outputfile = new FileOutputStream(f);
	     	outputfile.write(version.getBytes());
	     	outputfile.flush();
	     	outputfile.close();
	     	if (Build.VERSION.SDK_INT < 11) {
				context.getSharedPreferences("platform", Context.MODE_PRIVATE).edit()
				.putString("current_version", version)
				.commit();			
			} else {
				context.getSharedPreferences("platform", Context.MODE_MULTI_PROCESS).edit().putString("current_version", version).commit();
			}
			
	    } catch (Exception e) {
	    	e.printStackTrace();
	    } 
	}
	
	public void saveBaiduVersionToFile(String version) {
		saveVersionToFileByKey(version, "bd");
 	}
	
	
	/**
	 * 按关键字保存版本号
	 * @param version 版本号
	 * @param keyword 关键字
	 */
	public void saveVersionToFileByKey(String version, String keyword) {
		GameUtilExt.saveVersionToFileByKey(context, version, keyword);
 	}
	
 

}

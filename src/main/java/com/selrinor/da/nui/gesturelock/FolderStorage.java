/*
 * Saves a list of FolderInfo records as an XML file under the app's data directory and reads them
 * back. saveFolders writes every record to a temporary file and then swaps it in for the real one.
 * loadFolders pull-parses that file into a fresh list. updateFolder loads the whole list, merges
 * one changed record by uid and saves the whole list again, and callers share one lazily created
 * instance.
 */
package com.selrinor.da.nui.gesturelock;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class FolderStorage {
    public static FolderStorage instance;

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two racing threads from each creating one.
     */
    public static FolderStorage getInstance(){
        if(instance == null) {
            synchronized (FolderStorage.class) {
                if (instance == null) {
                    instance = new FolderStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronised on the instance, so saves through getInstance never interleave on the shared
     * temporary file. IO errors are printed and swallowed, so the caller cannot tell that a save
     * failed.
     */
    public synchronized void saveFolders(Context context, List<FolderInfo> folders){
        File file = new File(getFolderDir(context), FILE_NAME);
        File tempFile = new File(getFolderDir(context), "FolderInfo_temp.xml");

        // A temporary file left over from an earlier save is removed so createNewFile starts
        // empty; otherwise the directory is created for a first save.
        if (!tempFile.exists()) {
            tempFile.getParentFile().mkdirs();
        } else {
            tempFile.delete();
        }

        // write to a temporary file first, then replace the real one
        try {
            tempFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(tempFile);
            XmlSerializer xmlSerializer = Xml.newSerializer();
            xmlSerializer.setOutput(fos, "UTF-8");
            xmlSerializer.startDocument("UTF-8", true);
            xmlSerializer.startTag(null, "folders");
            // Each record becomes a FolderInfo element with uid as its only attribute and name and
            // position as children, which is the layout loadFolders reads back with attribute
            // index 0.
            for(FolderInfo f : folders){
                xmlSerializer.startTag(null, "FolderInfo");
                {
                    xmlSerializer.attribute(null, "uid", "" + f.getUid());
                }
                xmlSerializer.startTag(null, "name");
                xmlSerializer.text(f.getname());
                xmlSerializer.endTag(null, "name");
                xmlSerializer.startTag(null, "position");
                xmlSerializer.text("" + f.getPosition());
                xmlSerializer.endTag(null, "position");
                xmlSerializer.endTag(null, "FolderInfo");
            }
            xmlSerializer.endTag(null, "folders");
            xmlSerializer.endDocument();
            fos.flush();
            fos.close();

            // The old file is replaced only after the new one is fully written; an exception while
            // writing skips this, leaving the previous file in place.
            if(file.exists()){
                file.delete();
            }
            tempFile.renameTo(file);
        }catch (IOException e){
            e.printStackTrace();
        }
    }


    public String getFolderDir(Context context){
        String packageName = context.getPackageName();
        return context.getApplicationInfo().dataDir + "/.dygameres.apps/";
    }

    /**
     * Returns an empty list when nothing has been saved yet. A parse or number error is caught,
     * and the list then holds only the records completed before it.
     */
    public List<FolderInfo> loadFolders(Context context){
        File file = new File(getFolderDir(context) + FILE_NAME);

        List<FolderInfo> folderList = new ArrayList<FolderInfo>();
        if (!file.exists()){
            return folderList;
        }

        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fileInputStream, "UTF-8");
            FolderInfo folder = null;
            for(int i = parser.getEventType(); i != XmlPullParser.END_DOCUMENT; i = parser.next()){
                switch (i){
                    case XmlPullParser.START_TAG:
                        // The first start tag is the root folders element, so the object made
                        // there is the one the first FolderInfo then fills; after each record
                        // closes, the next start tag makes a new one.
                        if(folder == null){
                            folder = new FolderInfo();
                        }

                        if ("FolderInfo".equals(parser.getName())) {
                            folder.setUid(Integer.valueOf(parser.getAttributeValue(0)));
                        }
                        if("name".equals(parser.getName())){
                            folder.setname(parser.nextText());
                        }
                        if("position".equals(parser.getName())){
                            folder.setPosition(Integer.valueOf(parser.nextText()));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("FolderInfo".equals(parser.getName())) {
                            folderList.add(folder);
                            folder = null;
                        }
                        break;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return folderList;
    }

    /**
     * Does nothing if the directory is missing, the argument is null or no stored uid matches. The
     * loop does not break, so with duplicate uids the last match is updated.
     */
    public void updateFolder(Context aContext, FolderInfo aFolder) throws Exception{
        File folder = new File(getFolderDir(aContext));
        if (!folder.exists()) {
            return;
        }
        if(aFolder == null){
            return;
        }

        List<FolderInfo> all = loadFolders(aContext);
        FolderInfo target = null;
        for(FolderInfo f : all){
            if(f.getUid() == aFolder.getUid()){
                target = f;
            }
        }
        if(target == null) return;

        target.update(aFolder);
        saveFolders(aContext, all);
    }

    public static String FILE_NAME = "FolderInfo.xml";
}

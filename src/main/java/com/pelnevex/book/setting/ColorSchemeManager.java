/*
 * Fetches the available color schemes from a server feed, downloads each scheme's preview
 * thumbnail to local storage and keeps the list in one shared instance. getColorSchemes builds the
 * request URL with a session id and has parseColorSchemes read the XML. It then gives each entry a
 * thumbnail path, checks with isWithinDir that the path stays in the thumbnail directory, and
 * downloads thumbnails not yet on disk. The list is cached only when the whole pass succeeds. On
 * failure the method returns null, and the next call tries again.
 */
package com.pelnevex.book.setting;

import android.app.Activity;

import com.pelnevex.book.BookUrls;
import com.pelnevex.book.download.HttpMethod;
import com.pelnevex.book.download.NetworkState;
import com.pelnevex.book.zone.sessionmanage.SessionManager;
import com.pelnevex.booklib.util.XmlUtil;
import com.pelnevex.booklib.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 主题配色信息管理器，单例，提供配色方案资讯
 * */
public final class ColorSchemeManager
{
    //单例模式，私有唯一实例
    private static ColorSchemeManager instance = null;
    //主题配色列表
    private List<ColorSchemeInfo> schemes = null;
    //主Activity
    private Activity activity = null;
    
    /**
     * 私有化构造函数，初始化参数的值
     * @param at
     * 传入的Activity类型的参数
     * */
    private ColorSchemeManager(Activity at)
    { activity = at; }
    
    /**
     * 获取唯一实例
     * @param at
     * 首次创建实例时使用的Activity对象
     * @return
     * 生成的唯一实例对象
     * */
    public static ColorSchemeManager getInstance(Activity at)
    {
        // The Activity matters only on the first call; later calls return the existing instance
        // and ignore at.
        ColorSchemeManager colorSchemeManager = null;
        //若instance参数的值不为空
        if (instance != null)
            colorSchemeManager = instance;
        else
        {
            colorSchemeManager = new ColorSchemeManager(at);
            instance = colorSchemeManager;
        }
        return colorSchemeManager;
    }
    
    /**
     * 从服务端获取可用的配色方案
     * */
    public final List<ColorSchemeInfo> getColorSchemes()
    {
        List<ColorSchemeInfo> colorSchemeInfoList;
        //主题配色方案不为空
        if (schemes != null)
        {
            colorSchemeInfoList = schemes;
        }else
        {
            String zoneConfUrl = BookUrls.resourceDataFeedUrl;
            String attachTagUrl;
            // The logged-in session's id is used only when both the session and its id exist.
            if (SessionManager.getSession() != null
                    && SessionManager.getSessionId() != null)
            {//已登录时使用当前会话的sessionid
                // Parameters are joined with "&", so resourceDataFeedUrl must already carry a
                // query string.
                attachTagUrl = zoneConfUrl + "&"+"sessionid"+"=" + SessionManager.getSessionId();
            }
            else
            {//否则使用默认的sessionid
                attachTagUrl = zoneConfUrl+"&"+"sessionid"+"="+"AGUAPQA4bqJbMQAyADAANwAxADgAMQA3ADAAJgBzAGkAZwBuAD0ANgBkADgAZAA4AGMAMQBjADEAZQAzADAANABkADUAMgA5AGIAMwA0ADQAMgBkADYAOQA4AGMAMQBmAGIAZgBiACYAcABsAGEAdABmAG8AcgBtAD0AMQAmAGwAbwBnAGkAbgA9ADIAaQBtAGUAaQA9ACYAaQBtAHMAaQA9ACYAdABpAG0AZQA9ADIAMAAxADAAMAAyADAAOQAwADgANQAxADEAMgAmAG4AYQBtAGUAPQAxADIAMAA3ADEAOAAxADcAMAAmAGEAYwBjAG8AdQBuAHQAPQByAGUAZgBsAG8AdwBlAHIAJgBuAGkAYwBrAG4AYQBt";
            }
            //得到配色方案缩略图的本地目录
            String localSchemePath = StoragePaths.getFullPath("/download/colorscheme/schemethumb/");
            //将这个路径的缩略图文件创建成File对象，以使用File提供的方法
            File file = new File(localSchemePath);
            //若这个文件不存在
            if (!file.exists())
                file.mkdirs();
            try
            {
                //下载并解析配色方案列表
                colorSchemeInfoList = parseColorSchemes(attachTagUrl);
                // Each scheme's name becomes its thumbnail file name plus ".png".
                for (int i = 0; i < colorSchemeInfoList.size(); i++)
                {
                    //主题缩略图文件的本地路径
                    String localThumPath = StoragePaths.getFullPath("/download/colorscheme/schemethumb/"
                            +colorSchemeInfoList.get(i).getName()+".png");
                    File localThumImg = new File(localThumPath);
                    // An entry whose path leaves the thumbnail directory is skipped, left with a
                    // null localPath and not downloaded. For example, name "../x" resolves to
                    // ".../colorscheme/x.png".
                    if (!isWithinDir(file, localThumImg))
                        continue;
                    colorSchemeInfoList.get(i).setLocalPath(localThumPath);
                    // An existing file with the same name is reused, so a changed preview on the
                    // server is not downloaded again.
                    if (!localThumImg.exists())
                    {
                        NetworkState.create(HttpMethod.get).download(colorSchemeInfoList.get(i).getPreview(), localThumPath);
                    }
                }
                // The cache is assigned only after the loop finishes, so a failure partway through
                // caches nothing.
                schemes = colorSchemeInfoList;
                return colorSchemeInfoList;
            } catch (Exception e)
            { colorSchemeInfoList = null; }
        }
        return colorSchemeInfoList;
    }
    
    /**
     * 判断文件是否位于指定目录之内
     * */
    private static boolean isWithinDir(File dir, File target)
    {
        try
        {
            // A trailing separator is added so sibling names don't match: base "/a/thumb/" rejects
            // "/a/thumbs/x.png". An IOException counts as outside.
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator))
                base = base + File.separator;
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e)
        { return false; }
    }
    
    /**
     * 从服务端获取配色方案列表并解析
     * @param url
     * 请求地址
     * @return
     * 解析得到的配色方案列表，结果不成功或没有数据时为null
     * */
    private static List<ColorSchemeInfo> parseColorSchemes(String url)
    {
        Document document = NetworkState.create(HttpMethod.get).getDocument(url);
        Element docRoot = document.getDocumentElement();
        String code = XmlUtil.getText(docRoot, "resultState/code");
        List<Element> eles = null;
        List<ColorSchemeInfo> colorSchemeinfos = null;
        // Items are read only when resultState/code is exactly "0"; each data/item fills preview,
        // name and downloadurl, and leaves note and localPath unset.
        if ("0".equals(code))
        {
            //得到符合路径的所有的标签Element的集合
            eles = XmlUtil.getElements(docRoot, "data/item");
            // A missing or empty item list gives null rather than an empty list.
            if (eles != null && !eles.isEmpty())
            {
                colorSchemeinfos = new ArrayList<ColorSchemeInfo>();
                for (Element ele : eles)
                {
                    ColorSchemeInfo schemeInfo = new ColorSchemeInfo();
                    schemeInfo.setPreview(XmlUtil.getText(ele, "preview"));
                    schemeInfo.setName(XmlUtil.getText(ele, "name"));
                    schemeInfo.setDownloadUrl(XmlUtil.getText(ele, "downloadurl"));
                    colorSchemeinfos.add(schemeInfo);
                }
            }
        }
        return colorSchemeinfos;
    }
}

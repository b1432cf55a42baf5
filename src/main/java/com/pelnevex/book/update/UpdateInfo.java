package com.pelnevex.book.update;

import com.nd.android.smartupdate.Response;

/**
 * 下载信息类
 * 
 */
public final class UpdateInfo {
    
    /**
     * 返回状态st，0表示成功，1表示失败
     */
    private int status;
    /**
     * 下载路径
     */
    private String fileUrl;
    /**
     * 更新的内容，也用来显示提示信息
     */
    private String content;
    /**
     * 最新版本号
     */
    private String version;
    
    // 以下为赞助版支持附属字段
    /**
     * 赞助的ID
     */
    private int id;
    /**
     * 赞助的名称
     */
    private String name;
    /**
     * 赞助的描述
     */
    private String description;
    /**
     * 赞助的链接
     */
    private String link;
    /**
     * 赞助的包名
     */
    private String packageName;
    /**
     * 赞助的版本号
     */
    private String packageVersion;
    /**
     * 下载时是否自动选中复选框
     */
    private int checked;
    /**
     * 标记是否需要下载赞助版
     */
    private boolean found = false;
    /**
     * 储存SmartUpdate回调信息
     */
    private Response response;
    
    public UpdateInfo() {
        super();
    }
    
    public UpdateInfo(UpdateInfo info) {
        super();
        status = info.status;
        fileUrl = info.fileUrl;
        content = info.content;
        version = info.version;
        id = info.id;
        name = info.name;
        description = info.description;
        link = info.link;
        packageName = info.packageName;
        packageVersion = info.packageVersion;
        checked = info.checked;
        found = info.found;
        response = info.response;
        info.response = null;
    }

    /**
     * 获取返回状态
     * @return int
     */
    public final int getStatus() {
        return status;
    }

    /**
     * 设置返回状态
     * @param status int
     */
    public final void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取下载路径
     * @return String
     */
    public final String getFileUrl() {
        return fileUrl;
    }

    /**
     * 设置下载路径
     * @param fileUrl String
     */
    public final void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
    
    /**
     * 获取提示信息
     * @return String
     */
    public final String getContent() {
        return content;
    }
    
    /**
     * 设置提示信息
     * @param content String
     */
    public final void setContent(String content) {
        this.content = content;
    }
    
    /**
     * 获取最新版本号
     * @return String
     */
    public final String getVersion() {
        return version;
    }
    
    /**
     * 设置最新版本号
     * @param version String
     */
    public final void setVersion(String version) {
        this.version = version;
    }

    /**
     * 获取赞助新ID
     * @return int
     */
    public final int getId() {
        return id;
    }

    /**
     * 设置赞助的ID
     * @param id int
     */
    public final void setId(int id) {
        this.id = id;
    }

    /**
     * 设置赞助的名称
     * @param name String
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * 获取赞助的描述
     * @return String
     */
    public final String getDescription() {
        return description;
    }

    /**
     * 设置赞助的描述
     * @param description String
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    /**
     * 获取赞助下载的链接
     * @return String
     */
    public final String getLink() {
        return link;
    }

    /**
     * 设置赞助下载的链接
     * @param link String
     */
    public final void setLink(String link) {
        this.link = link;
    }

    /**
     * 获取赞助的包名
     * @return String
     */
    public final String getPackageName() {
        return packageName;
    }

    /**
     * 设置赞助的包名
     * @param packageName String
     */
    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }
    
    /**
     * 获取复选框的选中状态
     * @return int
     */
    public final int getChecked() {
        return checked;
    }

    /**
     * 设置复选框的选中状态
     * @param checked int
     */
    public final void setChecked(int checked) {
        this.checked = checked;
    }
    
    /**
     * 获取是否需要下载赞助版
     * @return boolean
     */
    public final boolean isFound() {
        return found;
    }
    
    public final void markFound() {
        this.found = true;
    }
    
    /**
     * 获取SmartUpdate的回调信息
     * @return Response
     */
    public final Response getResponse() {
        return response;
    }
    
    /**
     * 设置SmartUpdate的回调信息
     * @param response
     */
    public final void setResponse(Response response) {
        this.response = response;
    }
}

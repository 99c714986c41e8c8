/*
 * Plain configuration holder of public flags, integers, strings and string arrays, with no logic
 * of its own; unset booleans read false, ints read zero and references read null.
 */
package com.zenlador.ui.network.model.entities;

/**
 * 控制器
 * */
public class Controller {

    public int GCADShowSwitch;

    /**
     * 游戏入口是否显示
     * * */
    public boolean GCGameOpen;


    /**
     * 内置视频播放器的动态加载的js文件地址
     * */
    public String GCVideoJS;
    /**
     * 内置视频播放器的动态加载的UA地址
     * */
    public String GCVideoUA;
    /**
     *  检查新版本下载的地址
     * */

    public String GCUpdateDownLoadUrl;

    public String GCPincoDownLoadUrl;
    public boolean GCShowPincoRecommend;
    public boolean GCSupportIPay;
    public boolean GCChannelShowTaoBaoAD;
    public boolean GCWeicoChannels;
    /**
     * 频道1第一个是否显示热门微博
     * */
    public boolean GCChannelShowHotWeibo;

    /**
     * Integer setting that reads zero when unset, like the other numeric field here.
     */
    public int GCGameBrowserType;
    /**
     * 游戏链接拦截链接的正则表达式
     * */
    public String GCGameUrlPatternEx;

    /**
     * 不需要进行广告拦截的网站,
     * */
    public String[] GCExcludeWebsite;

    /**
     * String array of hosts; it is null, not empty, when never assigned.
     */
    public String[] GCIncludeGamesHost;

    public String GCTestUrl;

    public String[] GCMusicRecommendationList;


}

/*
 * Holds one table, shared across the process, that maps emoticon text tokens to image file names.
 * The single instance is built when the class is first initialized. Its constructor fills a
 * LinkedHashMap once, so lookups by token and iteration in insertion order both come from the same
 * map. Callers reach it through getInstance().getGeneral(). No method here adds or removes entries
 * after construction, but the map is handed out directly rather than as a copy, so changes made by
 * one caller are seen by every other.
 */
package com.zenlador.ui.network.model.entities;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 微博表情类
 */

public class SmilFace {
    /**
     * Created eagerly in the static initializer. JVM class initialization guarantees that every
     * thread calling getInstance sees this one fully built object, without any locking here.
     */
    private static SmilFace instance = new SmilFace();
    /**
     * Keys are the exact token strings, most wrapped in square brackets. Values are bare file
     * names with no directory part.
     */
    private Map<String, String> general;

    /**
     * Private, so the static field above is the only place an instance is ever created, and the
     * table is filled exactly once.
     */
    private SmilFace() {
        // A LinkedHashMap keeps keys in put order. Iterating the entries therefore yields "→_→"
        // first, then "[吃瓜]", and so on down to "[霹雳]". A plain HashMap would lose that order.
        general = new LinkedHashMap<>();

        // The one key without square brackets. Lookups are exact string matches, so only this
        // precise arrow sequence finds guolai's neighbour entry d_zuiyou.png.
        general.put("→_→", "d_zuiyou.png");
        general.put("[吃瓜]", "chigua.png");
        general.put("[跪了]", "guile_mobile.png");
        general.put("[哆啦A梦微笑]", "jqmweixiao_mobile.png");
        general.put("[哆啦A梦花心]", "dorahaose_mobile.png");
        general.put("[哆啦A梦吃惊]", "dorachijing_mobile.png");
        general.put("[喵喵]", "d_miao.png");
        general.put("[doge]", "d_doge.png");
        general.put("[允悲]", "d_yunbei.png");
        general.put("[笑而不语]", "d_heiheihei.png");
        general.put("[憧憬]", "d_xingxingyan.png");
        general.put("[并不简单]", "d_bingbujiandan.png");
        general.put("[费解]", "d_feijie.png");
        // Shares guolai.png with "[过来]" further down. Two tokens map to one file, so going from a
        // file name back to a token is not unique.
        general.put("[来]", "guolai.png");
        general.put("[拳头]", "h_quantou.png");
        general.put("[给力]", "geili.png");
        general.put("[神马]", "shenma.png");
        general.put("[浮云]", "w_fuyun.png");
        general.put("[威武]", "weiwu.png");
        general.put("[围观]", "weiguan.png");
        general.put("[抱抱]", "d_baobao.png");
        general.put("[吃惊]", "d_chijing.png");
        general.put("[顶]", "d_ding.png");
        general.put("[二哈]", "d_erha.png");
        general.put("[害羞]", "d_haixiu.png");
        general.put("[坏笑]", "d_huaixiao.png");
        general.put("[骷髅]", "d_kulou.png");
        general.put("[懒得理你]", "d_landelini.png");
        general.put("[浪]", "d_lang.png");
        general.put("[傻眼]", "d_shayan.png");
        general.put("[生病]", "d_shengbing.png");
        // Shares d_shenshou.png with "[草泥马]" below. A lookup by either token returns the same
        // image name.
        general.put("[神兽]", "d_shenshou.png");
        general.put("[失望]", "d_shiwang.png");
        general.put("[摊手]", "d_tanshou.png");
        general.put("[舔屏]", "d_tian.png");
        general.put("[委屈]", "d_weiqu.png");
        general.put("[污]", "d_wu.png");
        general.put("[熊猫]", "d_xiongmao.png");
        general.put("[嘘]", "d_xu.png");
        // Uppercase, while "[good]", "[ok]" and "[haha]" are lowercase. Map lookups are
        // case-sensitive, so "[no]" or "[GOOD]" would return null.
        general.put("[NO]", "h_buyao.png");
        general.put("[加油]", "h_jiayou.png");
        general.put("[作揖]", "h_zuoyi.png");
        general.put("[微笑]", "hehe.png");
        general.put("[嘻嘻]", "xixi.png");
        general.put("[哈哈]", "haha.png");
        general.put("[爱你]", "aini.png");
        general.put("[晕]", "yun.png");
        general.put("[泪]", "lei.png");
        general.put("[挖鼻]", "wabishi.png");
        general.put("[抓狂]", "zhuakuang.png");
        general.put("[哼]", "heng.png");
        general.put("[酷]", "ku.png");
        general.put("[偷笑]", "touxiao.png");
        general.put("[可爱]", "keai.png");
        general.put("[怒]", "nu.png");
        general.put("[汗]", "han.png");
        general.put("[睡]", "shuijiao.png");
        general.put("[钱]", "qian.png");
        general.put("[衰]", "shuai2.png");
        general.put("[闭嘴]", "bizui.png");
        general.put("[鄙视]", "bishi.png");
        general.put("[馋嘴]", "chanzui.png");
        general.put("[色]", "huaxin.png");
        general.put("[鼓掌]", "guzhang.png");
        general.put("[悲伤]", "beishang.png");
        general.put("[思考]", "sikao.png");
        general.put("[亲亲]", "qinqin.png");
        general.put("[怒骂]", "numa.png");
        general.put("[太开心]", "taikaixin.png");
        general.put("[白眼]", "landelini.png");
        general.put("[右哼哼]", "youhengheng.png");
        general.put("[左哼哼]", "zuohengheng.png");
        general.put("[吐]", "tu.png");
        general.put("[可怜]", "kelian.png");
        general.put("[哈欠]", "dahaqi.png");
        general.put("[挤眼]", "zuoguilian.png");
        general.put("[疑问]", "yiwen.png");
        general.put("[困]", "kun.png");
        general.put("[感冒]", "ganmao.png");
        general.put("[拜拜]", "baibai.png");
        general.put("[黑线]", "heixian.png");
        general.put("[阴险]", "yinxian.png");
        general.put("[笑cry]", "xiaoku.png");
        general.put("[打脸]", "dalian.png");
        general.put("[互粉]", "f_hufen.png");
        general.put("[男孩儿]", "nanhaier.png");
        general.put("[女孩儿]", "nvhaier.png");
        general.put("[奥特曼]", "aoteman.png");
        general.put("[猪头]", "d_zhutou.png");
        general.put("[兔子]", "d_tuzi.png");
        // Second key mapped to d_shenshou.png; see "[神兽]" above.
        general.put("[草泥马]", "d_shenshou.png");
        general.put("[握手]", "h_woshou.png");
        general.put("[耶]", "h_ye.png");
        general.put("[good]", "h_good.png");
        general.put("[弱]", "ruo.png");
        general.put("[不要]", "buyao.png");
        general.put("[ok]", "h_ok.png");
        general.put("[赞]", "h_zan.png");
        // Second key mapped to guolai.png; see "[来]" above.
        general.put("[过来]", "guolai.png");
        general.put("[haha]", "h_haha.png");
        general.put("[月亮]", "w_yueliang.png");
        general.put("[太阳]", "w_taiyang.png");
        general.put("[微风]", "w_weifeng.png");
        general.put("[沙尘暴]", "w_shachenbao.png");
        general.put("[下雨]", "w_xiayu.png");
        general.put("[雪]", "xue.png");
        general.put("[雪人]", "w_xueren.png");
        general.put("[落叶]", "w_luoye.png");
        general.put("[鲜花]", "w_xianhua.png");
        general.put("[心]", "l_xin.png");
        general.put("[伤心]", "l_shangxin.png");
        general.put("[萌]", "meng.png");
        general.put("[囧]", "jiong.png");
        general.put("[织]", "zhi.png");
        general.put("[喜]", "xi.png");
        general.put("[围脖]", "weibo.png");
        general.put("[手套]", "shoutao.png");
        general.put("[绿丝带]", "o_lvsidai.png");
        general.put("[蛋糕]", "o_dangao.png");
        general.put("[咖啡]", "o_kafei.png");
        general.put("[西瓜]", "o_xigua.png");
        general.put("[冰棍]", "o_binggun.png");
        general.put("[干杯]", "o_ganbei.png");
        general.put("[蜡烛]", "lazhu.png");
        general.put("[发红包]", "o_fahongbao.png");
        general.put("[飞机]", "o_feiji.png");
        general.put("[自行车]", "o_zixingche.png");
        general.put("[礼物]", "o_liwu.png");
        general.put("[照相机]", "o_zhaoxiangji.png");
        general.put("[风扇]", "fengshan.png");
        general.put("[话筒]", "o_huatong.png");
        general.put("[钟]", "o_zhong.png");
        general.put("[足球]", "o_zuqiu.png");
        general.put("[电影]", "o_dianying.png");
        general.put("[音乐]", "o_yinyue.png");
        general.put("[肥皂]", "d_feizao.png");
        general.put("[炸鸡啤酒]", "d_zhajipijiu.png");
        general.put("[小章鱼]", "xiaozhangyu.png");
        general.put("[笑哈哈]", "lxh_xiaohaha.png");
        general.put("[好爱哦]", "lxh_haoaio.png");
        general.put("[噢耶]", "lxh_oye.png");
        general.put("[偷乐]", "lxh_toule.png");
        general.put("[泪流满面]", "lxh_leiliumanmian.png");
        general.put("[巨汗]", "lxh_juhan.png");
        general.put("[抠鼻屎]", "lxh_koubishi.png");
        general.put("[求关注]", "lxh_qiuguanzhu.png");
        general.put("[好喜欢]", "lxh_haoxihuan.png");
        general.put("[崩溃]", "lxh_bengkui.png");
        general.put("[好囧]", "lxh_haojiong.png");
        general.put("[震惊]", "lxh_zhenjing.png");
        general.put("[别烦我]", "lxh_biefanwo.png");
        general.put("[不好意思]", "lxh_buhaoyisi.png");
        general.put("[羞嗒嗒]", "lxh_xiudada.png");
        general.put("[得意地笑]", "lxh_deyidexiao.png");
        general.put("[纠结]", "lxh_jiujie.png");
        general.put("[给劲]", "lxh_geijin.png");
        general.put("[悲催]", "lxh_beicui.png");
        general.put("[甩甩手]", "lxh_shuaishuaishou.png");
        general.put("[好棒]", "lxh_haobang.png");
        general.put("[瞧瞧]", "lxh_qiaoqiao.png");
        general.put("[不想上班]", "lxh_buxiangshangban.png");
        general.put("[困死了]", "lxh_kunsile.png");
        general.put("[许愿]", "lxh_xuyuan.png");
        general.put("[丘比特]", "lxh_qiubite.png");
        general.put("[有鸭梨]", "lxh_youyali.png");
        general.put("[想一想]", "lxh_xiangyixiang.png");
        general.put("[躁狂症]", "lxh_zaokuangzheng.png");
        general.put("[转发]", "lxh_zhuanfa.png");
        general.put("[互相膜拜]", "lxh_xianghumobai.png");
        general.put("[雷锋]", "lxh_leifeng.png");
        general.put("[杰克逊]", "lxh_jiekexun.png");
        general.put("[玫瑰]", "lxh_meigui.png");
        general.put("[hold住]", "lxh_holdzhu.png");
        general.put("[群体围观]", "lxh_quntiweiguan.png");
        general.put("[推荐]", "lxh_tuijian.png");
        general.put("[赞啊]", "lxh_zana.png");
        general.put("[被电]", "lxh_beidian.png");
        // A new put appended after this line goes to the end of the iteration order. Putting a key
        // that is already present only replaces its value and keeps its original position in the
        // LinkedHashMap.
        general.put("[霹雳]", "lxh_pili.png");
    }

    /**
     * Returns the same object on every call, so all callers share one map.
     */
    public static SmilFace getInstance() {
        return instance;
    }

    /**
     * Returns the live map, not a copy. Any put or remove by a caller changes the table for every
     * other caller, and nothing here synchronizes such changes.
     */
    public Map<String, String> getGeneral() {
        return general;
    }
}

// Stand-in for JiaoZi's JZVideoPlayerManager: the player that is playing now.
package cn.jzvd;

public final class JZVideoPlayerManager {
    private static JZVideoPlayer sCurrent;

    private JZVideoPlayerManager() {
    }

    public static JZVideoPlayer getCurrentJzvd() {
        return sCurrent;
    }

    static void setCurrentJzvd(JZVideoPlayer player) {
        sCurrent = player;
    }
}

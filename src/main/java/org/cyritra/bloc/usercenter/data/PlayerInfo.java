/*
 * Holds the player's level and VIP level in one process-wide instance; setLevels writes both
 * together and the getters read them back.
 */
package org.cyritra.bloc.usercenter.data;

/**
 * The player's levels as the bloc pages take them.
 */
public class PlayerInfo {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final PlayerInfo instance = new PlayerInfo();
    private int level;
    private int vipLevel;
    private int rankLevel;

    public static PlayerInfo getInstance() {
        return instance;
    }

    public void setLevels(int level, int vipLevel) {
        this.level = level;
        this.vipLevel = vipLevel;
    }

    public int getLevel() {
        return level;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getRankLevel() {
        return rankLevel;
    }
}

package com.welvavan.sdk.login.data;

/**
 * The player's profile from the server; msg is the server's word on a failed reply.
 */
public class ProfileInfo {
    public String avatar;
    public String nickName;
    public int level;
    public int growth;
    public int levelGrowth;
    public int localGrowth;
    public String msg;
}

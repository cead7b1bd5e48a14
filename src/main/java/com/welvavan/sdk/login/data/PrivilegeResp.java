package com.welvavan.sdk.login.data;

import java.util.ArrayList;

/**
 * The privileges of the player's VIP level; msg is the server's word on a failed reply.
 */
public class PrivilegeResp {
    public String msg;
    public ArrayList<String> privileges = new ArrayList<>();
}

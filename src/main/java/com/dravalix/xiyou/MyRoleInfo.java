package com.dravalix.xiyou;

import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;

/**
 * The game's role, with the fields the SDK role info lacks. Level and gold balance are parsed as
 * numbers by the SDK, so they start as "0".
 */
public class MyRoleInfo extends ZenvovoRoleInfo {
	public String profession = "";
	public long createRoleTime = 0;
	public String userID = "";
	public String gameUnion = "";
	public String gameUnionID = "";
	public long upgrade_time = 0;
	public long battleValue = 0;

	public MyRoleInfo() {
		setRoleLevel("0");
		setGameGoldBalance("0");
	}
}

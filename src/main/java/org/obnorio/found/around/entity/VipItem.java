/*
 * A claimed VIP card: its own id plus a reference to the Vip it came from, whose details are read
 * through that object.
 */
package org.obnorio.found.around.entity;

import org.obnorio.entity.AEntity;

/**
 * 附近-用户领取的VIP卷
 * 
 */
public class VipItem extends AEntity {
	private static final long serialVersionUID = 2659480191547322386L;

	private Vip belongVip; // 所属VIP卷

	public Vip getBelongVip() {
		return belongVip;
	}

	public void setBelongVip(Vip belongVip) {
		this.belongVip = belongVip;
	}
}

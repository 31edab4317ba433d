/*
 * A claimed coupon: its own id plus a reference to the Coupon it came from, whose details are read
 * through that object.
 */
package org.obnorio.found.around.entity;

import org.obnorio.entity.AEntity;

/**
 * 附近-用户领取的优惠卷
 * 
 */
public class CouponItem extends AEntity {
	private static final long serialVersionUID = -3318095236727708152L;

	private Coupon belongCoupon; // 所属优惠卷

	public Coupon getBelongCoupon() {
		return belongCoupon;
	}

	public void setBelongCoupon(Coupon belongCoupon) {
		this.belongCoupon = belongCoupon;
	}
}

/*
 * A second-hand market post with its poster, school, optional anonymity and images; the poster and
 * images are held as objects, the school as an id.
 */
package org.obnorio.found.freemarket.entity;

import java.util.List;
import org.obnorio.entity.AEntity;
import org.obnorio.user.entity.User;

/**
 * 二手市场-信息实体
 * 
 */
public class Info extends AEntity {
	private static final long serialVersionUID = -7402113958316827451L;

	/** 全部类别(不按类别筛选) */
	public static final String TYPE_ALL = null;

	private String type; // 类别(book/digital/live/other)
	/**
	 * Only the flag is stored; the name shown for an anonymous post is not chosen in this class.
	 */
	private Integer isAnonymous; // 是否匿名(0:否/1:是)
	private String description; // 描述
	private String postDate; // 发布时间
	private Integer schoolId; // 所属学校ID
	private User belongUser; // 发布者
	private List<InfoImage> images; // 图片

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getIsAnonymous() {
		return isAnonymous;
	}

	public void setIsAnonymous(Integer isAnonymous) {
		this.isAnonymous = isAnonymous;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPostDate() {
		return postDate;
	}

	public void setPostDate(String postDate) {
		this.postDate = postDate;
	}

	public Integer getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

	public User getBelongUser() {
		return belongUser;
	}

	public void setBelongUser(User belongUser) {
		this.belongUser = belongUser;
	}

	/**
	 * Returns the stored list itself, so changes made through it alter this post; it is null until
	 * setImages runs.
	 */
	public List<InfoImage> getImages() {
		return images;
	}

	public void setImages(List<InfoImage> images) {
		this.images = images;
	}
}

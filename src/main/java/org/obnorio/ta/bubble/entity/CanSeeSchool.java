/*
 * Holds two Integer ids on AEntity, one row for each school that can be viewed, with plain
 * accessors that do no checks.
 */
package org.obnorio.ta.bubble.entity;

import org.obnorio.entity.AEntity;

public class CanSeeSchool extends AEntity {
	private static final long serialVersionUID = -3945466589323433482L;

	/** 可以查看的学校的学校id之一 */
	private Integer schoolId;

	/** 查看者的id */
	private Integer canSeeSchoolId;
	
	public Integer getCanSeeSchoolId() {
		return canSeeSchoolId;
	}

	public void setCanSeeSchoolId(Integer canSeeSchoolId) {
		this.canSeeSchoolId = canSeeSchoolId;
	}
	
	public Integer getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(Integer schoolId) {
		this.schoolId = schoolId;
	}

}

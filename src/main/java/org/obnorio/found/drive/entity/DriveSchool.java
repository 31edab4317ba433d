/*
 * Driving school entity with no fields beyond those of AEntity.
 */
package org.obnorio.found.drive.entity;

import org.obnorio.entity.AEntity;

public class DriveSchool extends AEntity {

	private static final long serialVersionUID = 1533624571185958706L;

}
